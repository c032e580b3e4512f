package ObnoRix.Base;

/** An EC JSON Web Key's "crv" (SBJWCrypto.SECCurveValues: "", "P-256", "P-384", "P-521"). */
public enum TSBJWECCurve
{
  jwecUnknown,
  jwecP256,
  jwecP384,
  jwecP521;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBJWECCurve fpcValueOf(int value)
  {
    return values()[value];
  }
}
