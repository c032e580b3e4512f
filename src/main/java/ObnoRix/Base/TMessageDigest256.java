/*
 * Record of eight int fields in two groups, A1 to D1 and A2 to D2. fpcDeepCopy assigns all eight
 * into the target, which must be a TMessageDigest256 or the cast throws ClassCastException.
 */
package ObnoRix.Base;

public final class TMessageDigest256 extends org.freepascal.rtl.FpcBaseRecordType
{
  public int A1;
  public int B1;
  public int C1;
  public int D1;
  public int A2;
  public int B2;
  public int C2;
  public int D2;

  static
  {
    fpc_init_typed_consts_helper();
  }

  public final void fpcDeepCopy(org.freepascal.rtl.FpcBaseRecordType result)
  {
    TMessageDigest256 res = null;

    res = (TMessageDigest256)(result);

    res.A1 = A1;
    res.B1 = B1;
    res.C1 = C1;
    res.D1 = D1;
    res.A2 = A2;
    res.B2 = B2;
    res.C2 = C2;
    res.D2 = D2;
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

}
