/*
 * Record of six long fields A to F. fpcDeepCopy assigns each of them into the target, which must
 * be a TMessageDigest384 or the cast throws ClassCastException.
 */
package ObnoRix.Base;

public final class TMessageDigest384 extends org.freepascal.rtl.FpcBaseRecordType
{
  public long A;
  public long B;
  public long C;
  public long D;
  public long E;
  public long F;

  static
  {
    fpc_init_typed_consts_helper();
  }

  public final void fpcDeepCopy(org.freepascal.rtl.FpcBaseRecordType result)
  {
    TMessageDigest384 res = null;

    res = (TMessageDigest384)(result);

    res.A = A;
    res.B = B;
    res.C = C;
    res.D = D;
    res.E = E;
    res.F = F;
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

}
