/*
 * Wraps a target method as a callable that takes a data object and an int length and returns
 * nothing.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TMf_Skip_Func extends FpcBaseProcVarType {
  public TMf_Skip_Func( Object inst, String methodName, Class[] customData ) {super(inst, methodName, customData);};
  public TMf_Skip_Func( TMethod meth ) {super(meth);};
  public TMf_Skip_Func() {};
  
  public final void invoke( Object Data, int Length ) {
    Object[] arguments = new Object[2];
    arguments[0] = Data;
    // Length is autoboxed to Integer so it fits the Object argument array.
    arguments[1] = Length;
    invokeObjectFunc(arguments);
  }
};
