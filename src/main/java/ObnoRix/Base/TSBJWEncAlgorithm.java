package ObnoRix.Base;

/** A JWE content encryption "enc" (RFC 7518 section 5.1), in the order of SBJWCrypto.SEncAlgorithmValues and TElJWEncryption's switch cases. */
public enum TSBJWEncAlgorithm
{
  jwealA128CBC_HS256,
  jwealA192CBC_HS384,
  jwealA256CBC_HS512,
  jwealA128GCM,
  jwealA192GCM,
  jwealA256GCM;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBJWEncAlgorithm fpcValueOf(int value)
  {
    return values()[value];
  }
}
