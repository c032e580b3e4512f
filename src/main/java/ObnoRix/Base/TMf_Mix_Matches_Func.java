/*
 * Wraps a target method as a callable that takes a data object, a start index and an int array,
 * and returns an int.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TMf_Mix_Matches_Func extends FpcBaseProcVarType {
  public TMf_Mix_Matches_Func( Object inst, String methodName, Class[] customData ) {super(inst, methodName, customData);};
  public TMf_Mix_Matches_Func( TMethod meth ) {super(meth);};
  public TMf_Mix_Matches_Func() {};
  
  public final int invoke( Object Data, int Start, int [] Matches ) {
    int Result = 0;
    Object[] arguments = new Object[3];
    arguments[0] = Data;
    arguments[1] = Start;
    arguments[2] = Matches;
    // The result is cast to Integer and unboxed, so a null result throws NullPointerException and
    // a non-Integer result throws ClassCastException, rather than yielding zero.
    Result = ((Integer) invokeObjectFunc(arguments)).intValue();
    return Result;
  }
};
