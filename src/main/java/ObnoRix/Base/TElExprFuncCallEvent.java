/*
 * Holds a bound callback for expression function calls and forwards each invocation to it. A
 * handler is bound by method name and parameter types, and invoke passes the sender, the name, a
 * copied argument array and the result holder through. ResultValue is not copied, so anything the
 * handler stores in it is visible to the caller.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public final class TElExprFuncCallEvent extends FpcBaseProcVarType
{
	/**
	 * Implemented by handlers; the Callback constructor binds to this method by its exact name.
	 */
	public interface Callback
	{
		void tElExprFuncCallEventCallback(TObject Sender, String VarName, Object[] Arguments, Object[] ResultValue);
	}

	public final void invoke(TObject Sender, String VarName, Object[] Arguments, Object[] ResultValue)
	{
		// Arguments is passed by value, so hand a shallow copy to the handler
		Object[] ArgumentsCopy = new Object[Arguments != null ? Arguments.length : 0];
		system.fpc_copy_shallow_array(Arguments, ArgumentsCopy, -1, -1);
		Arguments = ArgumentsCopy;
		Object[] __args = new Object[] {Sender, VarName, Arguments, ResultValue};
		invokeObjectFunc(__args);
	}

	public TElExprFuncCallEvent(Callback Handler) throws ClassNotFoundException
	{
		// Class.forName on the Object[] descriptor supplies the parameter type of both array
		// arguments, which is where the declared ClassNotFoundException comes from.
		super(Handler, "tElExprFuncCallEventCallback", new Class[] {TObject.class, String.class, Class.forName("[Ljava.lang.Object;"), Class.forName("[Ljava.lang.Object;")});
	}

	public TElExprFuncCallEvent(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TElExprFuncCallEvent(TMethod meth)
	{
		super(meth);
	}

	public TElExprFuncCallEvent()
	{
		super();
	}
}
