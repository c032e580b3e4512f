package ObnoRix.Base;

/** Which certificates a DC request asks the signing side to return. */
public enum TSBDCRequestedCertificatesOption
{
  rcoNone,
  rcoSigningOnly;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBDCRequestedCertificatesOption fpcValueOf(int value)
  {
    return values()[value];
  }
}
