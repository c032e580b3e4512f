package ObnoRix.Base;

/** DNS response codes, in the order of SBDNSSECUtils.responseCodeToRCode (RCODE 0..10, then the extended codes 16..22, then the private range); ordinal 0 is an unknown code. */
public enum TSBDNSResponseCode
{
  dnsUnknownResponse,
  dnsNoError,
  dnsInvalidRequest,
  dnsServerError,
  dnsNameError,
  dnsNotImplemented,
  dnsQueryRefused,
  dnsNameExists,
  dnsRRSetExists,
  dnsRRSetNotExists,
  dnsNotAuthoritative,
  dnsNotInZone,
  dnsInvalidVersion,
  dnsSignatureFailure,
  dnsKeyNotRecognized,
  dnsSignatureTimeout,
  dnsInvalidKeyMode,
  dnsDuplicateKeyName,
  dnsAlgorithmNotSupported,
  dnsBadTruncation,
  dnsPrivate;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBDNSResponseCode fpcValueOf(int value)
  {
    return values()[value];
  }
}
