/*
 * Wraps a target method as a callable that takes one data object and returns nothing.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TMf_Init_Func extends FpcBaseProcVarType {
  public TMf_Init_Func( Object inst, String methodName, Class[] customData ) {super(inst, methodName, customData);};
  public TMf_Init_Func( TMethod meth ) {super(meth);};
  public TMf_Init_Func() {};
  
  /**
   * Data goes into a one-element argument array, and any value the target returns is ignored.
   */
  public final void invoke( Object Data ) {
    Object[] arguments = new Object[1];
    arguments[0] = Data;
    invokeObjectFunc(arguments);
  }
};
