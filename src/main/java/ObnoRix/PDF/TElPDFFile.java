package ObnoRix.PDF;

import ObnoRix.Base.SBUtils;
import java.util.ArrayList;
import java.util.HashMap;
import org.freepascal.rtl.TObject;

/**
 * The object table of a PDF file: its indirect objects by number, the document catalog (object 1)
 * and the cross-reference of the objects that the next incremental update writes.
 */
public class TElPDFFile extends TObject
{
  protected HashMap<Integer, TElPDFIndirect> FObjects = new HashMap<Integer, TElPDFIndirect>();
  protected int FNextObjNum = 1;
  protected TElPDFIndirect FRoot;
  protected ArrayList<TElPDFIndirect> FXref = new ArrayList<TElPDFIndirect>();

  /** A new file holds its catalog, << /Type /Catalog >>, as object 1. */
  public TElPDFFile()
  {
    super();
    TElPDFDictionary Catalog = new TElPDFDictionary(this);
    TElPDFName Type = new TElPDFName(this);
    Type.setName("Catalog");
    Catalog.add(SBUtils.bytesOfString("Type"), Type);
    FRoot = addIndirect(Catalog);
  }

  public TElPDFDictionary getCatalog()
  {
    return (TElPDFDictionary) FRoot.getObj();
  }

  /** Makes Obj the file's next indirect object (generation 0). */
  public TElPDFIndirect addIndirect(TElPDFObject Obj)
  {
    TElPDFIndirect Ind = new TElPDFIndirect(this, FNextObjNum, 0, Obj);
    FObjects.put(FNextObjNum, Ind);
    FNextObjNum++;
    return Ind;
  }

  public TElPDFIndirect getIndirect(int ObjNum, int GenNum)
  {
    TElPDFIndirect Ind = FObjects.get(ObjNum);
    return (Ind != null && Ind.getGenNum() == GenNum) ? Ind : null;
  }
}
