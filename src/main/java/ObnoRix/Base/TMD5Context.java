/*
 * Record with a long size, a 64-byte buffer with its fill count and four int fields A to D. clone
 * and fpcDeepCopy assign the scalars and copy the buffer through the runtime's shallow array copy
 * into the target's own buffer, so the buffer is not shared.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class TMD5Context extends org.freepascal.rtl.FpcBaseRecordType
{
  public long Size;
  /**
   * Allocated inline so a fresh target from clone already has a buffer to receive the copy.
   */
  public byte[] Buffer = new byte[64];
  public int BufSize;
  public int A;
  public int B;
  public int C;
  public int D;

  static
  {
    fpc_init_typed_consts_helper();
  }

  public final Object clone()
  {
    TMD5Context copy = new TMD5Context();
    Object result = null;

    result = copy;

    copy.Size = Size;
    system.fpc_copy_shallow_array(Buffer, copy.Buffer, -1, -1);
    copy.BufSize = BufSize;
    copy.A = A;
    copy.B = B;
    copy.C = C;
    copy.D = D;

    return result;
  }

  public final void fpcDeepCopy(org.freepascal.rtl.FpcBaseRecordType result)
  {
    TMD5Context res = null;

    res = (TMD5Context)(result);

    res.Size = Size;
    system.fpc_copy_shallow_array(Buffer, res.Buffer, -1, -1);
    res.BufSize = BufSize;
    res.A = A;
    res.B = B;
    res.C = C;
    res.D = D;
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

}
