/*
 * Holder for a single Write function field; it adds no logic.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class ISeqOutStream  extends TObject
{
  public TWrite Write;

  public static void fpc_init_typed_consts_helper()
  {
  }
  static
  {
    fpc_init_typed_consts_helper();
  }
}
