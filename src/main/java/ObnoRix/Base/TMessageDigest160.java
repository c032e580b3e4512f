/*
 * Record of five int fields A to E. fpcDeepCopy assigns each of them into the target, which must
 * be a TMessageDigest160 or the cast throws ClassCastException.
 */
package ObnoRix.Base;

public final class TMessageDigest160 extends org.freepascal.rtl.FpcBaseRecordType
{
  public int A;
  public int B;
  public int C;
  public int D;
  public int E;

  static
  {
    fpc_init_typed_consts_helper();
  }

  public final void fpcDeepCopy(org.freepascal.rtl.FpcBaseRecordType result)
  {
    TMessageDigest160 res = null;

    res = (TMessageDigest160)(result);

    res.A = A;
    res.B = B;
    res.C = C;
    res.D = D;
    res.E = E;
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

}
