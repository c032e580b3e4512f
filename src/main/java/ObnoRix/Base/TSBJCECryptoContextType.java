package ObnoRix.Base;

/** The JCA engine a JCE crypto context holds. */
public enum TSBJCECryptoContextType
{
  cctUndefined,
  cctSymCrypto,
  cctPKICrypto,
  cctHash,
  cctMac;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBJCECryptoContextType fpcValueOf(int value)
  {
    return values()[value];
  }
}
