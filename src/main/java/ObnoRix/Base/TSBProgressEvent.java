/*
 * Holds a callable that takes a sender, a total, a current count and a TSBBoolean cancel flag and
 * returns nothing. It can be made from a target and method name, a TMethod or a Callback, and
 * invoke boxes the two longs to Long and passes the four arguments in that order to the inherited
 * invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBProgressEvent extends FpcBaseProcVarType
{
  public TSBProgressEvent(Object inst, String methodName, Class[] argTypes) {super(inst, methodName, argTypes);}
  public TSBProgressEvent(TMethod meth) {super(meth);}
  public TSBProgressEvent() {super();}
  public final void invoke(TObject Sender, long Total, long Current, TSBBoolean Cancel)
  {
    Object[] args = new Object[4];{
      Object[] argSlots = args;
      argSlots[0] = Sender;
      argSlots[1] = Total;
      argSlots[2] = Current;
      argSlots[3] = Cancel;
    }invokeObjectFunc(args);
  }

  public TSBProgressEvent(Callback callback) {
    Class[] types = new Class[4];
    {
      Class[] typeSlots = types;
      typeSlots[0] = TObject.class;
      // Total comes before Current and both are long, so swapping them would still match these
      // types.
      typeSlots[1] = Long.TYPE;
      typeSlots[2] = Long.TYPE;
      typeSlots[3] = TSBBoolean.class;
    }
    // bind the callback's interface method and take over its method record
    FpcBaseProcVarType procVar = new FpcBaseProcVarType(callback, "tsbProgressEventCallback", types);
    procVar.method.fpcDeepCopy(method);
  }
  public interface Callback
  {
    void tsbProgressEventCallback(TObject Sender, long Total, long Current, TSBBoolean Cancel);
  }
}
