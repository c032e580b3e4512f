package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/** Decides for an exception caught inside the library whether it is passed on (true) or dropped. */
public abstract class TElCustomExceptionHandler extends TObject
{
  public abstract boolean handleException(Exception Exception);
}
