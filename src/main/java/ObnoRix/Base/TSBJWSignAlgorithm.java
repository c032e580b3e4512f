package ObnoRix.Base;

/** A JWS "alg" (RFC 7518 section 3.1), in the order of SBJWCrypto.SSignAlgorithmValues and TElJWSignature's switch cases. */
public enum TSBJWSignAlgorithm
{
  jwsalUnknown,
  jwsalHS256,
  jwsalHS384,
  jwsalHS512,
  jwsalRS256,
  jwsalRS384,
  jwsalRS512,
  jwsalES256,
  jwsalES384,
  jwsalES512,
  jwsalPS256,
  jwsalPS384,
  jwsalPS512,
  jwsalNone;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBJWSignAlgorithm fpcValueOf(int value)
  {
    return values()[value];
  }
}
