/*
 * Record of ten int fields in two groups of five, A1 to E1 and A2 to E2. fpcDeepCopy assigns all
 * ten into the target, which must be a TMessageDigest320 or the cast throws ClassCastException,
 * and it allocates nothing.
 */
package ObnoRix.Base;

public final class TMessageDigest320 extends org.freepascal.rtl.FpcBaseRecordType
{
  public int A1;
  public int B1;
  public int C1;
  public int D1;
  public int E1;
  public int A2;
  public int B2;
  public int C2;
  public int D2;
  public int E2;

  static
  {
    fpc_init_typed_consts_helper();
  }

  public final void fpcDeepCopy(org.freepascal.rtl.FpcBaseRecordType result)
  {
    TMessageDigest320 res = null;

    res = (TMessageDigest320)(result);

    res.A1 = A1;
    res.B1 = B1;
    res.C1 = C1;
    res.D1 = D1;
    res.E1 = E1;
    res.A2 = A2;
    res.B2 = B2;
    res.C2 = C2;
    res.D2 = D2;
    res.E2 = E2;
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

}
