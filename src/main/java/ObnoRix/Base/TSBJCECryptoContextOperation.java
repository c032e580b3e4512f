package ObnoRix.Base;

/** The operation a JCE crypto context was prepared for. */
public enum TSBJCECryptoContextOperation
{
  ccoUndefined,
  ccoEncrypt,
  ccoDecrypt,
  ccoSign,
  ccoVerify,
  ccoSignDetached,
  ccoVerifyDetached,
  ccoHash,
  ccoMac;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBJCECryptoContextOperation fpcValueOf(int value)
  {
    return values()[value];
  }
}
