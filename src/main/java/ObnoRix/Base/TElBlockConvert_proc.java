/*
 * Typed wrapper that calls a stored method by reflection with five arguments: an input buffer and
 * start index, an array of output byte arrays, an output start index and a boolean flag. A
 * Callback implementation can be wrapped through the constructor that builds the argument types.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TElBlockConvert_proc extends FpcBaseProcVarType
{
	public interface Callback {
		void tElBlockConvert_procCallback(byte[] inBuf, int inStartIdx, byte[][] outBuf, int outStartIdx, boolean finalize);
	}

	public TElBlockConvert_proc(Object inst, String methodName, Class[] argTypes) {
		super(inst, methodName, argTypes);
	}

	public TElBlockConvert_proc(TMethod meth) {
		super(meth);
	}

	public TElBlockConvert_proc() {
	}

	public TElBlockConvert_proc(Callback callback) throws ClassNotFoundException
	{
		// "[B" and "[[B" are the JVM names for byte[] and byte[][]. This list must match the
		// Callback signature so that the method lookup succeeds.
		Class[] argTypes = new Class[] { Class.forName("[B"), int.class, Class.forName("[[B"), int.class, boolean.class};
		// Builds a temporary proc-var for the callback and copies its resolved method into this
		// instance's method field.
		new FpcBaseProcVarType(callback, "tElBlockConvert_procCallback", argTypes).method.fpcDeepCopy(method);
	}

	public final void invoke(byte[] InBuf, int In_StartIdx, byte[][] OutBuf, int Out_StartIdx, boolean Flag) {
		Object[] args = new Object[] {InBuf, In_StartIdx, OutBuf, Out_StartIdx, Flag};
		invokeObjectFunc(args);
	}
}
