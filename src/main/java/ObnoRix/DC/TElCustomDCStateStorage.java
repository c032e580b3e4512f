package ObnoRix.DC;

import ObnoRix.Base.TSBBaseObject;

/** Base of the stores where a DC request factory keeps its pending async states. */
public abstract class TElCustomDCStateStorage extends TSBBaseObject
{
  public TElCustomDCStateStorage()
  {
    super();
  }
}
