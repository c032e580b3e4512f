package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/** One TimeStampAndCRL of a timestamped-data message (RFC 5544): the encoded time-stamp token, an optional encoded CRL and the encoding of the whole record. */
public class TElPKCS7TimestampAndCRL extends TObject
{
  byte[] FEncodedTimestamp = new byte[0];
  byte[] FEncodedCRL = new byte[0];
  byte[] FEncodedValue = new byte[0];

  public TElPKCS7TimestampAndCRL()
  {
    super();
  }

  public byte[] getEncodedTimestamp()
  {
    return FEncodedTimestamp;
  }

  public void setEncodedTimestamp(byte[] Value)
  {
    FEncodedTimestamp = SBUtils.cloneArray(Value);
  }

  public byte[] getEncodedCRL()
  {
    return FEncodedCRL;
  }

  public void setEncodedCRL(byte[] Value)
  {
    FEncodedCRL = SBUtils.cloneArray(Value);
  }

  public byte[] getEncodedValue()
  {
    return FEncodedValue;
  }

  public void setEncodedValue(byte[] Value)
  {
    FEncodedValue = SBUtils.cloneArray(Value);
  }
}
