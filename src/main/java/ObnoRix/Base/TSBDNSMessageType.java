package ObnoRix.Base;

/** Kind of a DNS message: a query, or (ordinal 1, the QR bit of the header) a response. */
public enum TSBDNSMessageType
{
  dnsQuery,
  dnsResponse;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBDNSMessageType fpcValueOf(int value)
  {
    return values()[value];
  }
}
