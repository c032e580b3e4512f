package ObnoRix.PKI;

/** What the PKCS#11 crypto key is about to do with the attribute sets it passes to the OnAttributesPrepared event. */
public enum TSBPKCS11CryptoObjectOperation
{
  pcooGenerateKey,
  pcooGenerateKeyPair,
  pcooCreateSecretKey,
  pcooCreatePublicKey,
  pcooCreatePrivateKey,
  pcooCreateDomainParams;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBPKCS11CryptoObjectOperation fpcValueOf(int value)
  {
    return values()[value];
  }
}
