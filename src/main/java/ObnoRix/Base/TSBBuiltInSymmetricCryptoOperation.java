package ObnoRix.Base;

/** What a built-in cipher is set up for. */
public enum TSBBuiltInSymmetricCryptoOperation
{
  coNone,
  coEncryption,
  coDecryption;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBBuiltInSymmetricCryptoOperation fpcValueOf(int value)
  {
    return values()[value];
  }
}
