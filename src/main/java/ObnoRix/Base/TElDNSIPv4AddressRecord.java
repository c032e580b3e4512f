package ObnoRix.Base;

/**
 * DNS A resource record (RFC 1035, 3.4.1): one IPv4 address, kept in dotted-decimal form.
 */
public class TElDNSIPv4AddressRecord extends TElDNSResourceRecord
{
  protected String FAddress = "";

  @Override
  protected int calcRData()
  {
    return 4;
  }

  @Override
  protected void saveRData(byte[][] Buffer, int[] Index)
  {
    SBDNSSECUtils.writeIPv4Address(FAddress, Buffer, Index);
  }

  public TElDNSIPv4AddressRecord()
  {
    super();
    setResourceType(TSBDNSResourceType.dnsIPv4Address);
  }

  @Override
  public void assign(TElDNSResourceRecord Source)
  {
    super.assign(Source);
    if (Source instanceof TElDNSIPv4AddressRecord)
      FAddress = ((TElDNSIPv4AddressRecord) Source).FAddress;
  }

  /**
   * RDATA shorter than 4 bytes leaves the address empty.
   */
  @Override
  public void read(byte[] Buffer, short[] Offset)
  {
    super.read(Buffer, Offset);
    FAddress = "";
    if ((FData != null ? FData.length : 0) >= 4)
      FAddress = (FData[0] & 0xFF) + "." + (FData[1] & 0xFF) + "." + (FData[2] & 0xFF) + "." + (FData[3] & 0xFF);
  }

  public String getAddress()
  {
    return FAddress;
  }
}
