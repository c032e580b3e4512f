package ObnoRix.PDF;

/** A PDF name object (/Name). */
public class TElPDFName extends TElPDFObject
{
  protected String FName = "";

  public TElPDFName(TElPDFFile PDFFile)
  {
    super(PDFFile);
  }

  public String getName()
  {
    return FName;
  }

  public void setName(String Value)
  {
    FName = Value;
  }
}
