package ObnoRix.Base;

/** A JSON Web Key's "kty" (SBJWCrypto.SKeyTypeValues: "", "EC", "oct", "RSA"). */
public enum TSBJWKeyType
{
  jwkUnknown,
  jwkEllipticCurve,
  jwkOctetSequence,
  jwkRSA;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBJWKeyType fpcValueOf(int value)
  {
    return values()[value];
  }
}
