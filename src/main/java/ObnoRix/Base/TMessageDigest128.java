/*
 * Record of four int fields A to D. fpcDeepCopy assigns each of them into the target, which must
 * be a TMessageDigest128 or the cast throws ClassCastException.
 */
package ObnoRix.Base;

public final class TMessageDigest128 extends org.freepascal.rtl.FpcBaseRecordType
{
  public int A;
  public int B;
  public int C;
  public int D;

  static
  {
    fpc_init_typed_consts_helper();
  }

  public final void fpcDeepCopy(org.freepascal.rtl.FpcBaseRecordType result)
  {
    TMessageDigest128 res = null;

    res = (TMessageDigest128)(result);

    res.A = A;
    res.B = B;
    res.C = C;
    res.D = D;
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

}
