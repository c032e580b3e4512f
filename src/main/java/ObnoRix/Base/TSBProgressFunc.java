/*
 * Holds a callable that takes a total, a current count, a TObject data value and a TSBBoolean
 * cancel flag and returns nothing. It can be made from a target and method name, a TMethod or a
 * Callback, and invoke boxes the longs and passes all four arguments in that order to the
 * inherited invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBProgressFunc extends FpcBaseProcVarType
{
  public TSBProgressFunc(Object inst, String methodName, Class[] argTypes) {super(inst, methodName, argTypes);}
  public TSBProgressFunc(TMethod meth) {super(meth);}
  public TSBProgressFunc() {super();}
  public final void invoke(long Total, long Current, TObject Data, TSBBoolean Cancel)
  {
    Object[] args = new Object[4];{
      Object[] argSlots = args;
      argSlots[0] = Total;
      argSlots[1] = Current;
      argSlots[2] = Data;
      // Cancel goes in as the object itself, so a handler's change to it is visible to the caller.
      argSlots[3] = Cancel;
    }invokeObjectFunc(args);
  }

  public TSBProgressFunc(Callback callback) {
    Class[] types = new Class[4];
    {
      Class[] typeSlots = types;
      typeSlots[0] = Long.TYPE;
      typeSlots[1] = Long.TYPE;
      typeSlots[2] = TObject.class;
      typeSlots[3] = TSBBoolean.class;
    }
    // bind the callback's interface method and take over its method record
    FpcBaseProcVarType procVar = new FpcBaseProcVarType(callback, "tsbProgressFuncCallback", types);
    procVar.method.fpcDeepCopy(method);
  }
  public interface Callback
  {
    void tsbProgressFuncCallback(long Total, long Current, TObject Data, TSBBoolean Cancel);
  }
}
