package ObnoRix.PKIPDF;

/** The PAdES signature kinds, in the order of their SubFilters: adbe.pkcs7.detached, ETSI.CAdES.detached, ETSI.RFC3161. */
public enum TSBPAdESSignatureType
{
  pastBasic,
  pastEnhanced,
  pastDocumentTimestamp;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBPAdESSignatureType fpcValueOf(int value)
  {
    return values()[value];
  }
}
