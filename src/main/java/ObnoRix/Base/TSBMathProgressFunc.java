/*
 * Holds a callable that takes one TObject and returns a boolean, made from a target and method
 * name, a TMethod or a Callback; invoke wraps Data in a one-element array for the inherited
 * invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBMathProgressFunc extends FpcBaseProcVarType
{
  public TSBMathProgressFunc(Object inst, String methodName, Class[] argTypes) {super(inst, methodName, argTypes);}
  public TSBMathProgressFunc(TMethod meth) {super(meth);}
  public TSBMathProgressFunc() {super();}
  public final boolean invoke(TObject Data)
  {
    Object[] args = new Object[1];{
      Object[] argSlots = args;
      argSlots[0] = Data;
    }boolean result = false;
    // The reply must be a Boolean; null makes the unboxing throw NullPointerException.
    result = ((Boolean)invokeObjectFunc(args)).booleanValue();
    return result;
  }

  public TSBMathProgressFunc(Callback callback) {
    Class[] types = new Class[1];
    {
      Class[] typeSlots = types;
      typeSlots[0] = TObject.class;
    }
    // bind the callback's interface method and take over its method record
    FpcBaseProcVarType procVar = new FpcBaseProcVarType(callback, "tsbMathProgressFuncCallback", types);
    procVar.method.fpcDeepCopy(method);
  }
  public interface Callback
  {
    boolean tsbMathProgressFuncCallback(TObject Data);
  }
}
