package ObnoRix.Base;

/** The RSA scheme of TElRSAPublicKeyCrypto, in the order of TSBBuiltInRSAPublicKeyCryptoType. */
public enum TSBRSAPublicKeyCryptoType
{
  rsapktPKCS1,
  rsapktOAEP,
  rsapktPSS,
  rsapktSSL3;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBRSAPublicKeyCryptoType fpcValueOf(int value)
  {
    return values()[value];
  }
}
