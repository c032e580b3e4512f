/*
 * Pairs an allocation callback with a release callback. The two-argument constructor sets both,
 * while the no-argument constructor leaves them null.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class ISzAlloc  extends TObject
{
  public TAlloc Alloc;
  public TFree Free;

  public static void fpc_init_typed_consts_helper()
  {
  }
  static
  {
    fpc_init_typed_consts_helper();
  }

  public ISzAlloc(TAlloc pAlloc, TFree pFree)
  {
    Alloc = pAlloc;
    Free = pFree;
  }

  public ISzAlloc()
  {
  }
}
