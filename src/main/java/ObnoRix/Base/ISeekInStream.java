/*
 * Holder for two function fields, Read and Seek, that other code supplies; it has no logic.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class ISeekInStream  extends TObject
{
  public TRead Read;
  public TSeek Seek;

  public static void fpc_init_typed_consts_helper()
  {
  }
  static
  {
    fpc_init_typed_consts_helper();
  }
}
