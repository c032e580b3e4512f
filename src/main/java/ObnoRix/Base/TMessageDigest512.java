/*
 * Record of eight long fields in two groups, A1 to D1 and A2 to D2. fpcDeepCopy assigns all eight
 * into the target, which must be a TMessageDigest512 or the cast throws ClassCastException.
 */
package ObnoRix.Base;

public final class TMessageDigest512 extends org.freepascal.rtl.FpcBaseRecordType
{
  public long A1;
  public long B1;
  public long C1;
  public long D1;
  public long A2;
  public long B2;
  public long C2;
  public long D2;

  static
  {
    fpc_init_typed_consts_helper();
  }

  public final void fpcDeepCopy(org.freepascal.rtl.FpcBaseRecordType result)
  {
    TMessageDigest512 res = null;

    res = (TMessageDigest512)(result);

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
