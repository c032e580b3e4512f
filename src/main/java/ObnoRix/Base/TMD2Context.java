/*
 * Record with a long size, a fill count and three 16-byte arrays. clone and fpcDeepCopy assign the
 * scalars and pass the arrays through the runtime's shallow array copy into the target's own
 * arrays. Because the target's arrays are never reassigned, source and copy do not share array
 * objects.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class TMD2Context extends org.freepascal.rtl.FpcBaseRecordType
{
  public long Size;
  public byte[] Checksum;
  public byte[] Buffer;
  public int BufSize;
  public byte[] State;

  static
  {
    fpc_init_typed_consts_helper();
  }

  /**
   * Allocating the arrays here means every instance, including one made by clone, already has
   * arrays to copy into.
   */
  public TMD2Context()
  {
    TMD2Context context = this;
    context.Checksum = new byte[16];
    context.Buffer = new byte[16];
    context.State = new byte[16];
  }

  public final Object clone()
  {
    TMD2Context copy = new TMD2Context();
    Object result = null;

    result = copy;

    copy.Size = Size;
    system.fpc_copy_shallow_array(Checksum, copy.Checksum, -1, -1);
    system.fpc_copy_shallow_array(Buffer, copy.Buffer, -1, -1);
    copy.BufSize = BufSize;
    system.fpc_copy_shallow_array(State, copy.State, -1, -1);

    return result;
  }

  public final void fpcDeepCopy(org.freepascal.rtl.FpcBaseRecordType result)
  {
    TMD2Context res = null;

    res = (TMD2Context)(result);

    res.Size = Size;
    system.fpc_copy_shallow_array(Checksum, res.Checksum, -1, -1);
    system.fpc_copy_shallow_array(Buffer, res.Buffer, -1, -1);
    res.BufSize = BufSize;
    system.fpc_copy_shallow_array(State, res.State, -1, -1);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

}
