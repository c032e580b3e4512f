package ObnoRix.PDF;

import org.freepascal.rtl.TObject;

/** An object of a PDF file (name, number, string, array, dictionary, stream, reference, indirect object). */
public class TElPDFObject extends TObject
{
  protected TElPDFFile FPDFFile;
  /** The array, dictionary, stream or indirect object that holds this one; null at the top. */
  protected TElPDFObject FParent;

  public TElPDFObject(TElPDFFile PDFFile)
  {
    super();
    FPDFFile = PDFFile;
  }

  public TElPDFObject getParent()
  {
    return FParent;
  }
}
