/*
 * Record of three key buffers, a data buffer with its fill count, a size and five int fields A to
 * E. initialize sizes the buffers with the runtime's set-length helper to 64, 64, 84 and 64 bytes.
 * fpcInitializeRec resets them to empty arrays, and fpcDeepCopy assigns every field, so the arrays
 * are shared.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class TMACSHA1Context extends org.freepascal.rtl.FpcBaseRecordType
{
  public byte[] NKey;
  public byte[] iKey;
  public byte[] oKey;
  public int Size;
  public byte[] Buffer;
  public int BufSize;
  public int A;
  public int B;
  public int C;
  public int D;
  public int E;

  static
  {
    fpc_init_typed_consts_helper();
  }

  public final void initialize()
  {
    // Call initialize before the buffers are indexed; after fpcInitializeRec they have length
    // zero.
    NKey = (byte[])system.fpc_setlength_dynarr_generic(NKey, new byte[64], false, true);
    iKey = (byte[])system.fpc_setlength_dynarr_generic(iKey, new byte[64], false, true);
    oKey = (byte[])system.fpc_setlength_dynarr_generic(oKey, new byte[84], false, true);
    Buffer = (byte[])system.fpc_setlength_dynarr_generic(Buffer, new byte[64], false, true);
  }

  public final void fpcDeepCopy(org.freepascal.rtl.FpcBaseRecordType result)
  {
    TMACSHA1Context res = null;

    res = (TMACSHA1Context)(result);

    res.NKey = NKey;
    res.iKey = iKey;
    res.oKey = oKey;
    res.Size = Size;
    res.Buffer = Buffer;
    res.BufSize = BufSize;
    res.A = A;
    res.B = B;
    res.C = C;
    res.D = D;
    res.E = E;
  }

  public final void fpcInitializeRec()
  {
    NKey = new byte[0];
    iKey = new byte[0];
    oKey = new byte[0];
    Buffer = new byte[0];
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

}
