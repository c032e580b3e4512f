/*
 * Typed wrapper that calls a stored method by reflection with an input buffer and a start index.
 * It follows the same pattern as the five-argument block converter.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TElBlockProcess_proc extends FpcBaseProcVarType
{
	public interface Callback {
		void tElBlockProcess_procCallback(byte[] inBuf, int startIdx);
	}

	public TElBlockProcess_proc(Object inst, String methodName, Class[] argTypes) {
		super(inst, methodName, argTypes);
	}

	public TElBlockProcess_proc(TMethod meth) {
		super(meth);
	}

	public TElBlockProcess_proc() {
	}

	public TElBlockProcess_proc(Callback callback) throws ClassNotFoundException
	{
		// "[B" is the JVM name for byte[]. The two types must match tElBlockProcess_procCallback
		// for the lookup.
		Class[] argTypes = new Class[] { Class.forName("[B"), int.class};
		// The callback's method is copied into this instance's method field, which invoke then
		// calls.
		new FpcBaseProcVarType(callback, "tElBlockProcess_procCallback", argTypes).method.fpcDeepCopy(method);
	}

	public final void invoke(byte[] InBuf, int StartIdx) {
		Object[] args = new Object[] {InBuf, StartIdx};
		invokeObjectFunc(args);
	}
}
