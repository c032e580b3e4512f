/*
 * Holder for a single public Progress field, with no logic of its own.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class ICompressProgress  extends TObject
{
  public TProgress Progress;

  public static void fpc_init_typed_consts_helper()
  {
  }
  static
  {
    fpc_init_typed_consts_helper();
  }
}
