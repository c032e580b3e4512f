package ObnoRix.Base;

/** How ECIES splits the derived bytes: the cipher key first then the MAC key, or the other way round. */
public enum TSBECIESKDFInterpretation
{
  kiEncMac,
  kiMacEnc;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBECIESKDFInterpretation fpcValueOf(int value)
  {
    return values()[value];
  }
}
