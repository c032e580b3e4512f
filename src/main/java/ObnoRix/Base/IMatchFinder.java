/*
 * Record of five function-typed fields that other code assigns and invokes; the class stores them
 * and has no behaviour of its own.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class IMatchFinder  extends TObject
{
  public TMf_Init_Func Init;
  public TMf_GetNumAvailableBytes_Func GetNumAvailableBytes;
  public TMf_GetPointerToCurrentPos_Func GetPointerToCurrentPos;
  public TMf_GetMatches_Func GetMatches;
  public TMf_Skip_Func Skip;

  public static void fpc_init_typed_consts_helper()
  {
  }
  static
  {
    fpc_init_typed_consts_helper();
  }
}
