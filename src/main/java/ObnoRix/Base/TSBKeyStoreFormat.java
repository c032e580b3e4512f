package ObnoRix.Base;

/** How a secret key is saved: the bare key blob, or wrapped in PKCS#8 (ordinal 1). */
public enum TSBKeyStoreFormat
{
  ksfRaw,
  ksfPKCS8;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBKeyStoreFormat fpcValueOf(int value)
  {
    return values()[value];
  }
}
