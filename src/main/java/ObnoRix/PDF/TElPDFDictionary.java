package ObnoRix.PDF;

import ObnoRix.Base.SBUtils;
import java.util.ArrayList;

/**
 * A PDF dictionary: the array of its values, each under a name. A name appears once: adding under
 * a name that is present replaces its value.
 */
public class TElPDFDictionary extends TElPDFArray
{
  protected ArrayList<byte[]> FNames = new ArrayList<byte[]>();

  public TElPDFDictionary(TElPDFFile PDFFile)
  {
    super(PDFFile);
  }

  protected int indexOfName(byte[] Name)
  {
    for (int i = 0; i < FNames.size(); i++)
      if (SBUtils.compareContent(FNames.get(i), Name))
        return i;
    return -1;
  }

  public void add(byte[] Name, TElPDFObject Obj)
  {
    int i = indexOfName(Name);
    if (i >= 0)
      FItems.set(i, Obj);
    else
    {
      FNames.add(SBUtils.cloneArray(Name));
      FItems.add(Obj);
    }
    Obj.FParent = this;
  }

  public void add(String Name, TElPDFObject Obj)
  {
    add(SBUtils.bytesOfString(Name), Obj);
  }

  /** The value under Name, or null. */
  public TElPDFObject getItemByName(byte[] Name)
  {
    int i = indexOfName(Name);
    return i >= 0 ? FItems.get(i) : null;
  }

  public void removeItemByName(String Name)
  {
    int i = indexOfName(SBUtils.bytesOfString(Name));
    if (i >= 0)
    {
      FNames.remove(i);
      FItems.remove(i);
    }
  }
}
