package ObnoRix.PDF;

/**
 * An indirect object "N G obj ... endobj" of a PDF file. Once added to the file's cross-reference
 * (xrefAdd), it is written with the next incremental update.
 */
public class TElPDFIndirect extends TElPDFObject
{
  protected int FObjNum;
  protected int FGenNum;
  protected TElPDFObject FObj;
  protected boolean FXrefAdded;

  public TElPDFIndirect(TElPDFFile PDFFile, int ObjNum, int GenNum, TElPDFObject Obj)
  {
    super(PDFFile);
    FObjNum = ObjNum;
    FGenNum = GenNum;
    FObj = Obj;
    Obj.FParent = this;
  }

  public int getObjNum()
  {
    return FObjNum;
  }

  public int getGenNum()
  {
    return FGenNum;
  }

  public TElPDFObject getObj()
  {
    return FObj;
  }

  public boolean getXrefAdded()
  {
    return FXrefAdded;
  }

  /** Puts the object into the file's cross-reference, so it is written with the update. */
  public void xrefAdd()
  {
    FPDFFile.FXref.add(this);
    FXrefAdded = true;
  }

  public void xrefAddOnce()
  {
    if (!FXrefAdded)
      xrefAdd();
  }
}
