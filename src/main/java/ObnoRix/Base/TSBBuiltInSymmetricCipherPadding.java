package ObnoRix.Base;

/** Padding of the last block of a built-in cipher: ordinal 1 repeats the pad length (PKCS#5), 2 zero-pads with the data size last (ANSI X9.23). */
public enum TSBBuiltInSymmetricCipherPadding
{
  cpNone,
  cpPKCS5,
  cpANSIX923;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBBuiltInSymmetricCipherPadding fpcValueOf(int value)
  {
    return values()[value];
  }
}
