/*
 * Record pairing an outer key buffer with an embedded TSHA256Context. initialize sizes oKey to 64
 * bytes and then initializes Ctx. clone and fpcDeepCopy share oKey but pass Ctx to its own
 * fpcDeepCopy, which writes into the target's separate Ctx instance.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class TMACSHA256Context extends org.freepascal.rtl.FpcBaseRecordType
{
  public byte[] oKey;
  /**
   * Created inline so every record, including one made by clone, has its own Ctx for fpcDeepCopy
   * to write into.
   */
  public TSHA256Context Ctx = new TSHA256Context();

  static
  {
    fpc_init_typed_consts_helper();
  }

  public final void initialize()
  {
    oKey = (byte[])system.fpc_setlength_dynarr_generic(oKey, new byte[64], false, true);
    Ctx.initialize();
  }

  public final Object clone()
  {
    TMACSHA256Context copy = new TMACSHA256Context();
    Object result = null;

    result = copy;

    copy.oKey = oKey;
    Ctx.fpcDeepCopy(copy.Ctx);

    return result;
  }

  public final void fpcDeepCopy(org.freepascal.rtl.FpcBaseRecordType result)
  {
    TMACSHA256Context res = null;

    res = (TMACSHA256Context)(result);

    res.oKey = oKey;
    Ctx.fpcDeepCopy(res.Ctx);
  }

  public final void fpcInitializeRec()
  {
    oKey = new byte[0];
    Ctx.fpcInitializeRec();
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

}
