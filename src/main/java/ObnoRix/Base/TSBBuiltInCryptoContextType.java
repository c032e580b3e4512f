package ObnoRix.Base;

/** The engine a built-in crypto context runs: ordinal 1 a symmetric cipher, 2 a public-key algorithm, 3 a hash or MAC. */
public enum TSBBuiltInCryptoContextType
{
  cctUndefined,
  cctSymCrypto,
  cctPKICrypto,
  cctHash;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBBuiltInCryptoContextType fpcValueOf(int value)
  {
    return values()[value];
  }
}
