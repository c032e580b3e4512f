// Stand-in for the PDF document, the host program that loads a security handler (the product's PDF
// engine, which this project doesn't hold): it only holds the file that a handler reads and changes,
// with the members that the handlers call.
package ObnoRix.PDF;

import org.freepascal.rtl.TObject;

public class TElPDFDocument extends TObject
{
  protected TElPDFFile FPDFFile = new TElPDFFile();

  public TElPDFFile getPDFFile()
  {
    return FPDFFile;
  }
}
