package ObnoRix.Base;

/** Result of a certificate check: valid, self-signed (valid but not issued by a trusted CA), invalid (the reason tells why), the storage failed, or the chain was not validated. */
public enum TSBCertificateValidity
{
  cvOk,
  cvSelfSigned,
  cvInvalid,
  cvStorageError,
  cvChainUnvalidated;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBCertificateValidity fpcValueOf(int value)
  {
    return values()[value];
  }
}
