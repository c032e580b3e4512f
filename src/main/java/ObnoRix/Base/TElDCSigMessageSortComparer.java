package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/** Orders DC messages by ID, so the hash of a signed request does not depend on the order messages were added in. */
public class TElDCSigMessageSortComparer extends TObject implements java.util.Comparator<Object>
{
  public TElDCSigMessageSortComparer()
  {
    super();
  }

  @Override
  public int compare(Object A, Object B)
  {
    return ((TElDCBaseMessage) A).getID().compareTo(((TElDCBaseMessage) B).getID());
  }
}
