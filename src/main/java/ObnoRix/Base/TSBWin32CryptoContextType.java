package ObnoRix.Base;

/** The kind of a Win32 crypto context (TElWin32CryptoContext.init sorts algorithms into them). */
public enum TSBWin32CryptoContextType
{
  cctUndefined,
  cctSymCrypto,
  cctPKICrypto,
  cctHash;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBWin32CryptoContextType fpcValueOf(int value)
  {
    return values()[value];
  }
}
