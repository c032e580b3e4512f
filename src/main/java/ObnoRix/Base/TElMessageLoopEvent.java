/*
 * Wraps a no-argument method that returns a boolean as a callable event value, built from an
 * object and method name, from a TMethod or from a Callback.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TElMessageLoopEvent extends  org.freepascal.rtl.FpcBaseProcVarType
{
	public TElMessageLoopEvent(Object inst, String methodName, Class[] args) {
		super(inst, methodName, args);
	}
	
	public TElMessageLoopEvent(TMethod meth) {
		super(meth);
	}

	public TElMessageLoopEvent() {
		super();
	}

	final public boolean invoke() {
		Object[] args = new Object[0];
		return (boolean)invokeObjectFunc(args);
	}
	   
	public interface Callback { boolean tElMessageLoopEventCallback(); }
	public TElMessageLoopEvent(Callback callback) {
		Class[] arguments = new Class[0];
		// Binds a temporary wrapper to the callback, then copies its method into this instance's
		// own method field.
		new org.freepascal.rtl.FpcBaseProcVarType(callback, "tElMessageLoopEventCallback", arguments).method.fpcDeepCopy(method);
	}
}
