package ObnoRix.Base;

/**
 * DNS MX resource record (RFC 1035, 3.3.9): a 16-bit preference and the exchange host name.
 */
public class TElDNSMailExchangeRecord extends TElDNSResourceRecord
{
  protected short FPreference;
  protected String FExchange = "";

  @Override
  protected int calcRData()
  {
    return 2 + (FExchange == null ? 0 : FExchange.length()) + 2;
  }

  @Override
  protected void saveRData(byte[][] Buffer, int[] Index)
  {
    SBUtils.swapUInt16(FPreference, Buffer, Index);
    SBDNSSECUtils.writeDomainName(FExchange, Buffer, Index);
  }

  public TElDNSMailExchangeRecord()
  {
    super();
    setResourceType(TSBDNSResourceType.dnsMailExchange);
  }

  @Override
  public void assign(TElDNSResourceRecord Source)
  {
    super.assign(Source);
    if (Source instanceof TElDNSMailExchangeRecord)
    {
      FPreference = ((TElDNSMailExchangeRecord) Source).FPreference;
      FExchange = ((TElDNSMailExchangeRecord) Source).FExchange;
    }
  }

  /**
   * The exchange name is read from the whole message, since it may be compressed.
   */
  @Override
  public void read(byte[] Buffer, short[] Offset)
  {
    int Start = (Offset[0] & 0xFFFF) + 2;
    super.read(Buffer, Offset);
    if ((FData != null ? FData.length : 0) >= 3)
    {
      FPreference = SBUtils.swapUInt16(FData, 0);
      short[] Pos = new short[] { (short) (Start + 2) };
      FExchange = SBDNSSECUtils.readDomainName(Buffer, Pos);
    }
  }

  public short getPreference()
  {
    return FPreference;
  }

  public void setPreference(short value)
  {
    FPreference = value;
  }

  public String getExchange()
  {
    return FExchange;
  }

  public void setExchange(String value)
  {
    FExchange = value;
  }
}
