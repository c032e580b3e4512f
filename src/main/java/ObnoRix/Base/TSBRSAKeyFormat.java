package ObnoRix.Base;

/** The format of an RSA key: plain PKCS#1, or one restricted to OAEP or to PSS. */
public enum TSBRSAKeyFormat
{
  rsaPKCS1,
  rsaOAEP,
  rsaPSS;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBRSAKeyFormat fpcValueOf(int value)
  {
    return values()[value];
  }
}
