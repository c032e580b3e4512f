/*
 * Holder for a single Read function field; it adds no logic.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class ISeqInStream  extends TObject
{
  public TRead Read;

  public static void fpc_init_typed_consts_helper()
  {
  }
  static
  {
    fpc_init_typed_consts_helper();
  }
}
