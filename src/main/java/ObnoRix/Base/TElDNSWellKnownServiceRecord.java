package ObnoRix.Base;

/**
 * DNS WKS resource record (RFC 1035, 3.4.2): an IPv4 address, an IP protocol number and a bit
 * map of the ports served (bit 0 of the first byte, its most significant bit, is port 0).
 */
public class TElDNSWellKnownServiceRecord extends TElDNSResourceRecord
{
  protected String FAddress = "";
  protected byte FProtocol;
  protected byte[] FBitMap = new byte[0];

  @Override
  protected int calcRData()
  {
    return 5 + (FBitMap != null ? FBitMap.length : 0);
  }

  @Override
  protected void saveRData(byte[][] Buffer, int[] Index)
  {
    SBDNSSECUtils.writeIPv4Address(FAddress, Buffer, Index);
    Buffer[0][Index[0]] = FProtocol;
    Index[0]++;
    int L = FBitMap != null ? FBitMap.length : 0;
    if (L > 0)
    {
      SBUtils.sbMove(FBitMap, 0, Buffer[0], Index[0], L);
      Index[0] += L;
    }
  }

  public TElDNSWellKnownServiceRecord()
  {
    super();
    setResourceType(TSBDNSResourceType.dnsWellKnownService);
  }

  @Override
  public void assign(TElDNSResourceRecord Source)
  {
    super.assign(Source);
    if (Source instanceof TElDNSWellKnownServiceRecord)
    {
      FAddress = ((TElDNSWellKnownServiceRecord) Source).FAddress;
      FProtocol = ((TElDNSWellKnownServiceRecord) Source).FProtocol;
      FBitMap = SBUtils.cloneArray(((TElDNSWellKnownServiceRecord) Source).FBitMap);
    }
  }

  /**
   * RDATA shorter than the 5 fixed bytes leaves every field empty.
   */
  @Override
  public void read(byte[] Buffer, short[] Offset)
  {
    super.read(Buffer, Offset);
    FAddress = "";
    FProtocol = 0;
    FBitMap = new byte[0];
    int Len = FData != null ? FData.length : 0;
    if (Len < 5)
      return;
    FAddress = (FData[0] & 0xFF) + "." + (FData[1] & 0xFF) + "." + (FData[2] & 0xFF) + "." + (FData[3] & 0xFF);
    FProtocol = FData[4];
    FBitMap = SBUtils.cloneArray(FData, 5, Len - 5);
  }
}
