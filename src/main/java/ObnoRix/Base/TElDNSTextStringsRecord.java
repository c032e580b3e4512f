package ObnoRix.Base;

/**
 * DNS TXT resource record (RFC 1035, 3.3.14): one or more character-strings, each at most 255
 * bytes with a length byte before it.
 */
public class TElDNSTextStringsRecord extends TElDNSResourceRecord
{
  protected TElStringList FStrings = new TElStringList();

  @Override
  protected int calcRData()
  {
    int result = 0;
    for (int I = 0; I < FStrings.getCount(); I++)
    {
      byte[] B = SBUtils.bytesOfString(FStrings.getString(I));
      result += (B != null ? B.length : 0) + 1;
    }
    return result;
  }

  @Override
  protected void saveRData(byte[][] Buffer, int[] Index)
  {
    for (int I = 0; I < FStrings.getCount(); I++)
      SBDNSSECUtils.writeString(FStrings.getString(I), Buffer, Index);
  }

  public TElDNSTextStringsRecord()
  {
    super();
    setResourceType(TSBDNSResourceType.dnsTextStrings);
  }

  @Override
  public void Destroy()
  {
    Object[] Ref = new Object[] { FStrings };
    SBUtils.freeAndNil(Ref);
    FStrings = (TElStringList) Ref[0];
    super.Destroy();
  }

  @Override
  public void assign(TElDNSResourceRecord Source)
  {
    super.assign(Source);
    if (Source instanceof TElDNSTextStringsRecord)
      FStrings.assign(((TElDNSTextStringsRecord) Source).FStrings);
  }

  /**
   * A length byte that runs past the RDATA takes only the bytes that are there.
   */
  @Override
  public void read(byte[] Buffer, short[] Offset)
  {
    super.read(Buffer, Offset);
    FStrings.clear();
    int Len = FData != null ? FData.length : 0;
    int I = 0;
    while (I < Len)
    {
      int L = Math.min(FData[I] & 0xFF, Len - I - 1);
      FStrings.add(SBUtils.stringOfBytes(FData, I + 1, L));
      I += L + 1;
    }
  }

  public TElStringList getStrings()
  {
    return FStrings;
  }
}
