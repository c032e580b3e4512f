package ObnoRix.Base;

/**
 * DNS AAAA resource record (RFC 3596): one IPv6 address, kept as eight 4-digit hex groups (the
 * form SBDNSSECUtils.iPv6ToString gives and writeIPv6Address takes).
 */
public class TElDNSIPv6AddressRecord extends TElDNSResourceRecord
{
  protected String FAddress = "";

  @Override
  protected int calcRData()
  {
    return 16;
  }

  @Override
  protected void saveRData(byte[][] Buffer, int[] Index)
  {
    SBDNSSECUtils.writeIPv6Address(FAddress, Buffer, Index);
  }

  public TElDNSIPv6AddressRecord()
  {
    super();
    setResourceType(TSBDNSResourceType.dnsIPv6Address);
  }

  @Override
  public void assign(TElDNSResourceRecord Source)
  {
    super.assign(Source);
    if (Source instanceof TElDNSIPv6AddressRecord)
      FAddress = ((TElDNSIPv6AddressRecord) Source).FAddress;
  }

  /**
   * RDATA shorter than 16 bytes leaves the address empty.
   */
  @Override
  public void read(byte[] Buffer, short[] Offset)
  {
    super.read(Buffer, Offset);
    FAddress = "";
    if ((FData != null ? FData.length : 0) >= 16)
      FAddress = SBDNSSECUtils.iPv6ToString(FData);
  }

  public String getAddress()
  {
    return FAddress;
  }
}
