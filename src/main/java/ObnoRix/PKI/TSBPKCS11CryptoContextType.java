package ObnoRix.PKI;

/** The kind of a PKCS#11 crypto context (1 symmetric and 2 public-key, as prepareOperation tests them). */
public enum TSBPKCS11CryptoContextType
{
  cctUndefined,
  cctSymCrypto,
  cctPKICrypto,
  cctHash,
  cctHMAC;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBPKCS11CryptoContextType fpcValueOf(int value)
  {
    return values()[value];
  }
}
