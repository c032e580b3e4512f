package ObnoRix.PDF;

/** A reference "N G R" to an indirect object of the same file. */
public class TElPDFRef extends TElPDFObject
{
  protected int FObjNum;
  protected int FGenNum;

  public TElPDFRef(TElPDFFile PDFFile, int ObjNum, int GenNum)
  {
    super(PDFFile);
    FObjNum = ObjNum;
    FGenNum = GenNum;
  }

  /** The indirect object referred to, or null when the file holds none under that number. */
  public TElPDFIndirect getObj()
  {
    return FPDFFile.getIndirect(FObjNum, FGenNum);
  }
}
