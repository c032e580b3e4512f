package ObnoRix.Base;

/** The operation a built-in crypto context was prepared for, in the ordinals that estimateOutputSize maps (1 encrypt .. 6 detached verify). */
public enum TSBBuiltInCryptoContextOperation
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

  public static TSBBuiltInCryptoContextOperation fpcValueOf(int value)
  {
    return values()[value];
  }
}
