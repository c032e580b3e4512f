package ObnoRix.Base;

/** Padding of the last block at the TElSymmetricCrypto level. */
public enum TSBSymmetricCipherPadding
{
  cpNone,
  cpPKCS5,
  cpANSIX923;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBSymmetricCipherPadding fpcValueOf(int value)
  {
    return values()[value];
  }
}
