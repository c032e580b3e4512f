package ObnoRix.Base;

/** Which providers the built-in provider manager allows: ordinal 0 all of them, 1 only the Win32 provider in FIPS mode. */
public enum TSBCryptoEngineType
{
  cetDefault,
  cetFIPS;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBCryptoEngineType fpcValueOf(int value)
  {
    return values()[value];
  }
}
