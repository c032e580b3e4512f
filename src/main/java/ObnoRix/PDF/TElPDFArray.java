package ObnoRix.PDF;

import java.util.ArrayList;

/** A PDF array: objects in order; each added object gets the array as its parent. */
public class TElPDFArray extends TElPDFObject
{
  protected ArrayList<TElPDFObject> FItems = new ArrayList<TElPDFObject>();
  /** Whether the object is written out when the file is saved. */
  protected boolean FRender;

  public TElPDFArray(TElPDFFile PDFFile)
  {
    super(PDFFile);
  }

  public int getCount()
  {
    return FItems.size();
  }

  public TElPDFObject getItems(int Index)
  {
    return FItems.get(Index);
  }

  public int add(TElPDFObject Obj)
  {
    FItems.add(Obj);
    Obj.FParent = this;
    return FItems.size() - 1;
  }

  public void setRender(boolean Value)
  {
    FRender = Value;
  }
}
