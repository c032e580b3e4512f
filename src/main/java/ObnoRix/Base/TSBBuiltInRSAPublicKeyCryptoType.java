package ObnoRix.Base;

/** The RSA scheme of the built-in provider; ordinal 3 is the raw SSL3 signature (no algorithm prefix). */
public enum TSBBuiltInRSAPublicKeyCryptoType
{
  rsapktPKCS1,
  rsapktOAEP,
  rsapktPSS,
  rsapktSSL3;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBBuiltInRSAPublicKeyCryptoType fpcValueOf(int value)
  {
    return values()[value];
  }
}
