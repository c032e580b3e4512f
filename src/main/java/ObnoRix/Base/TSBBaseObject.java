/*
 * Base object with a Tag slot: getTag and setTag store and return a TObject reference exactly as
 * given.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TSBBaseObject extends TObject
{
  public TObject getTag()
  {
    TObject result = null;
    result = FTag;
    return result;
  }

  public void setTag(TObject newValue)
  {
    FTag = newValue;
  }

  protected TObject FTag;

  static
  {
    fpc_init_typed_consts_helper();
  }

  public static void fpc_init_typed_consts_helper()
  {
  }
}
