package ObnoRix.PDF;

/** A PDF string object: its bytes (the Contents entry of a signature dictionary holds the signature this way). */
public class TElPDFString extends TElPDFObject
{
  protected byte[] FValue = new byte[0];

  public TElPDFString(TElPDFFile PDFFile)
  {
    super(PDFFile);
  }

  public byte[] getValue()
  {
    return FValue;
  }

  public void setValue(byte[] Value)
  {
    FValue = Value;
  }
}
