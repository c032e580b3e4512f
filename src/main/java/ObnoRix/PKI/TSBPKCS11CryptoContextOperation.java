package ObnoRix.PKI;

/** The operation a PKCS#11 crypto context was made for, in the SB_OPTYPE_ order (1 encrypt, 2 decrypt, 5/6 detached sign/verify, 7 hash) that TElPKCS11CryptoContext.prepareOperation tests. */
public enum TSBPKCS11CryptoContextOperation
{
  ccoUndefined,
  ccoEncrypt,
  ccoDecrypt,
  ccoSign,
  ccoVerify,
  ccoSignDetached,
  ccoVerifyDetached,
  ccoHash;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBPKCS11CryptoContextOperation fpcValueOf(int value)
  {
    return values()[value];
  }
}
