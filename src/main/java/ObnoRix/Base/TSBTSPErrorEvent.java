/*
 * Wraps a handler that is told about a failed TSP request through a sender and an integer result
 * code. invoke passes the two arguments on; a Callback can be bound in place of a named method,
 * with its parameter types listed in its constructor.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/** Represents errors during TSP requests processing. */
public final class TSBTSPErrorEvent extends FpcBaseProcVarType 
{
  public TSBTSPErrorEvent(Object inst, String methodName, Class[] argTypes)
  {
    super(inst, methodName, argTypes);
  }

  public TSBTSPErrorEvent(TMethod meth)
  {
    super(meth);
  }

  public TSBTSPErrorEvent()
  {
    super();
  }

  public final void invoke(TObject Sender, int ResultCode)
  {
    Object[] args = new Object[2];
    Object[] argsAlias = args;
    argsAlias[0] = Sender;
    // ResultCode is boxed to Integer to fit the Object argument array.
    argsAlias[1] = ResultCode;
    invokeObjectFunc(args);
  }

  public interface Callback 
  {
    void tsbtspErrorEventCallback(TObject Sender, int ResultCode);
  }

  public TSBTSPErrorEvent(Callback callback)
  {
    Class[] types = new Class[2];
    Class[] typesAlias = types;
    typesAlias[0]= TObject.class;
    // Integer.TYPE matches the primitive int parameter of the Callback.
    typesAlias[1]= Integer.TYPE;
    FpcBaseProcVarType procVarType = new FpcBaseProcVarType(callback, "tsbtspErrorEventCallback", types);
    procVarType.method.fpcDeepCopy(this.method);
  }

}
