package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/** The OCSP responses of a signed message (the [1] revocation entries of type id-pkix-ocsp-response). */
public class TElOCSPResponseStorage extends TObject
{
  ArrayList FList;

  public TElOCSPResponseStorage()
  {
    super();
    FList = new ArrayList();
  }

  @Override
  public void Destroy()
  {
    clear();
    Object[] ref = new Object[] { FList };
    SBUtils.freeAndNil(ref);
    FList = (ArrayList) ref[0];
    super.Destroy();
  }

  /** Adds a copy of Resp (the caller keeps and frees its own object); returns its index. */
  public int add(TElOCSPResponse Resp)
  {
    TElOCSPResponse Copy = new TElOCSPResponse();
    Copy.assign(Resp);
    return FList.add_2(Copy);
  }

  public void clear()
  {
    for (int i = 0; i <= FList.getCount() - 1; i++)
      ((TElOCSPResponse) FList.getItem(i)).Free();
    FList.clear();
  }

  public int getCount()
  {
    return FList.getCount();
  }

  public TElOCSPResponse getResponse(int Index)
  {
    return (TElOCSPResponse) FList.getItem(Index);
  }
}
