package ObnoRix.Base;

/**
 * The operation a Win32 crypto context was made for, in the SB_OPTYPE_ order (1 encrypt, 2
 * decrypt, 5/6 detached sign/verify, 7 hash) that TElWin32CryptoContext.prepareOperation tests.
 */
public enum TSBWin32CryptoContextOperation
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

  public static TSBWin32CryptoContextOperation fpcValueOf(int value)
  {
    return values()[value];
  }
}
