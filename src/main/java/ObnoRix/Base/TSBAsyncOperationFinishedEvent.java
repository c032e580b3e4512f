/*
 * Wraps a handler told that an asynchronous operation has ended; invoke boxes the success flag and
 * sends it with the sender through invokeObjectFunc to the bound method.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBAsyncOperationFinishedEvent extends FpcBaseProcVarType
{
  public TSBAsyncOperationFinishedEvent(Object inst,String methodName, Class[] aParamsTypes)
  {
    super(inst, methodName, aParamsTypes);
  }
  
  public TSBAsyncOperationFinishedEvent(TMethod meth)
  {
    super(meth);
  }

  public TSBAsyncOperationFinishedEvent()
  {
    super();
  }

  public final void invoke(TObject Sender, boolean Success)
  {
    Object[] aMethodArgs = new Object[]
    {
      Sender, Success
    };
    invokeObjectFunc(aMethodArgs);
  }

  public interface Callback
  {
    void tsbAsyncOperationFinishedEventCallback(TObject Sender, boolean Success);
  }

  /**
   * Binds a temporary proc-var to intf's callback with parameters (TObject, boolean) and copies
   * its method into this instance.
   */
  public TSBAsyncOperationFinishedEvent(Callback intf)
  {
    super();
    new FpcBaseProcVarType(intf,"tsbAsyncOperationFinishedEventCallback", new Class[] { TObject.class, boolean.class}).method.fpcDeepCopy(method);
  }
}
