package ObnoRix.Base;

/** Mode of a symmetric cipher at the TElSymmetricCrypto level, in the order SBSymmetricCrypto's conversions imply. */
public enum TSBSymmetricCryptoMode
{
  cmDefault,
  cmECB,
  cmCBC,
  cmCTR,
  cmCFB8,
  cmGCM,
  cmCCM,
  cmAEADChaCha20Poly1305;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBSymmetricCryptoMode fpcValueOf(int value)
  {
    return values()[value];
  }
}
