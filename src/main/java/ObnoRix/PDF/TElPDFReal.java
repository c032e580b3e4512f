package ObnoRix.PDF;

/** A PDF number object; integers are numbers with no fraction. */
public class TElPDFReal extends TElPDFObject
{
  protected double FValue;

  public TElPDFReal(TElPDFFile PDFFile)
  {
    super(PDFFile);
  }

  public int getIntValue()
  {
    return (int) FValue;
  }

  public void setIntValue(int Value)
  {
    FValue = Value;
  }
}
