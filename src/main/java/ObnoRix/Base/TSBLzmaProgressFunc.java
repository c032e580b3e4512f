/*
 * Holds a callable that takes a processed count, a total and a TSBBoolean cancel flag. It can be
 * made from a target and method name, a TMethod or a Callback, and invoke boxes the two longs to
 * Long and passes all three arguments to the inherited invokeObjectFunc, ignoring its return
 * value.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TSBLzmaProgressFunc extends FpcBaseProcVarType
{
  public TSBLzmaProgressFunc(Object inst, String methodName, Class[] argTypes) {super(inst, methodName, argTypes);}
  public TSBLzmaProgressFunc(TMethod meth) {super(meth);}
  public TSBLzmaProgressFunc() {super();}
  public final void invoke(long Processed, long Total, TSBBoolean Cancel)
  {
    Object[] args = new Object[3];{
      Object[] argSlots = args;
      argSlots[0] = Processed;
      argSlots[1] = Total;
      // Cancel is passed as the object reference, so a handler that changes that object changes
      // the caller's instance.
      argSlots[2] = Cancel;
    }invokeObjectFunc(args);
  }

  public TSBLzmaProgressFunc(Callback callback) {
    Class[] types = new Class[3];
    {
      Class[] typeSlots = types;
      typeSlots[0] = Long.TYPE;
      typeSlots[1] = Long.TYPE;
      typeSlots[2] = TSBBoolean.class;
    }
    // bind the callback's interface method and take over its method record
    FpcBaseProcVarType procVar = new FpcBaseProcVarType(callback, "tsbLzmaProgressFuncCallback", types);
    procVar.method.fpcDeepCopy(method);
  }
  public interface Callback
  {
    void tsbLzmaProgressFuncCallback(long Processed, long Total, TSBBoolean Cancel);
  }
}
