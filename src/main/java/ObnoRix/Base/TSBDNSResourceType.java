package ObnoRix.Base;

/** DNS resource record types, in the order of SBDNSSECUtils.resourceTypeToCode (ordinal 0 is an unknown type, 20 the query for all types). */
public enum TSBDNSResourceType
{
  dnsUnknownResource,
  dnsIPv4Address,
  dnsNameServer,
  dnsCanonicalName,
  dnsStartOfAuthority,
  dnsWellKnownService,
  dnsDomainNamePointer,
  dnsHostInfo,
  dnsMailInfo,
  dnsMailExchange,
  dnsTextStrings,
  dnsIPv6Address,
  dnsServiceLocation,
  dnsExtensions,
  dnsDelegationSigner,
  dnsSignature,
  dnsNextSecure,
  dnsPublicKey,
  dnsNextSecure3,
  dnsNextSecure3Param,
  dnsAll;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBDNSResourceType fpcValueOf(int value)
  {
    return values()[value];
  }
}
