package ObnoRix.Base;

/** The format of a DSA key (FIPS 186 parameters). */
public enum TSBDSAKeyFormat
{
  dsaFIPS;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBDSAKeyFormat fpcValueOf(int value)
  {
    return values()[value];
  }
}
