package ObnoRix.Base;

/**
 * DNS HINFO resource record (RFC 1035, 3.3.2): the CPU and operating system character-strings.
 */
public class TElDNSHostInfoRecord extends TElDNSResourceRecord
{
  protected String FCPU = "";
  protected String FOS = "";

  @Override
  protected int calcRData()
  {
    byte[] C = SBUtils.bytesOfString(FCPU);
    byte[] O = SBUtils.bytesOfString(FOS);
    return (C != null ? C.length : 0) + 1 + (O != null ? O.length : 0) + 1;
  }

  @Override
  protected void saveRData(byte[][] Buffer, int[] Index)
  {
    SBDNSSECUtils.writeString(FCPU, Buffer, Index);
    SBDNSSECUtils.writeString(FOS, Buffer, Index);
  }

  public TElDNSHostInfoRecord()
  {
    super();
    setResourceType(TSBDNSResourceType.dnsHostInfo);
  }

  @Override
  public void assign(TElDNSResourceRecord Source)
  {
    super.assign(Source);
    if (Source instanceof TElDNSHostInfoRecord)
    {
      FCPU = ((TElDNSHostInfoRecord) Source).FCPU;
      FOS = ((TElDNSHostInfoRecord) Source).FOS;
    }
  }

  @Override
  public void read(byte[] Buffer, short[] Offset)
  {
    super.read(Buffer, Offset);
    FCPU = "";
    FOS = "";
    int Len = FData != null ? FData.length : 0;
    if (Len == 0)
      return;
    int L = Math.min(FData[0] & 0xFF, Len - 1);
    FCPU = SBUtils.stringOfBytes(FData, 1, L);
    int I = L + 1;
    if (I < Len)
      FOS = SBUtils.stringOfBytes(FData, I + 1, Math.min(FData[I] & 0xFF, Len - I - 1));
  }

  public String getCPU()
  {
    return FCPU;
  }

  public void setCPU(String value)
  {
    FCPU = value;
  }

  public String getOS()
  {
    return FOS;
  }

  public void setOS(String value)
  {
    FOS = value;
  }
}
