package ObnoRix.Base;

/** The Diffie-Hellman scheme. */
public enum TSBDHPublicKeyCryptoType
{
  dhpktPKCS1,
  dhpktRaw;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBDHPublicKeyCryptoType fpcValueOf(int value)
  {
    return values()[value];
  }
}
