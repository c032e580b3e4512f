package ObnoRix.Base;

/** The package kinds that a licence key can enable. */
public enum TSBLicenseType
{
  ltPKI,
  ltPDF;

  public final int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBLicenseType fpcValueOf(int Ordinal)
  {
    return values()[Ordinal];
  }
}
