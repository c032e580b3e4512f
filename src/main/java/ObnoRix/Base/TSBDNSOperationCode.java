package ObnoRix.Base;

/** DNS operation codes, in the order of SBDNSSECUtils.operationCodeToOpCode; ordinal 0 is an unknown operation. */
public enum TSBDNSOperationCode
{
  dnsUnknownOperation,
  dnsStandardQuery,
  dnsInverseQuery,
  dnsStatusRequest,
  dnsNotification,
  dnsUpdate;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBDNSOperationCode fpcValueOf(int value)
  {
    return values()[value];
  }
}
