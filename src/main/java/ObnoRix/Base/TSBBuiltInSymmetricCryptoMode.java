package ObnoRix.Base;

/** Mode of a built-in cipher, in the order TElBuiltInSymmetricCrypto's mode checks imply (CCM before GCM here). */
public enum TSBBuiltInSymmetricCryptoMode
{
  cmDefault,
  cmECB,
  cmCBC,
  cmCTR,
  cmCFB8,
  cmCCM,
  cmGCM,
  cmAEADChaCha20Poly1305;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBBuiltInSymmetricCryptoMode fpcValueOf(int value)
  {
    return values()[value];
  }
}
