/*
 * Shared base for Unicode charsets: adds a byte-order flag that reset() clears and reports the
 * category "Unicode". The rest is class-parameterised construction in three forms (no argument,
 * int Shift, boolean NoInit). Each create(SelfClass, ...) overload binds a private proc-var
 * wrapper to the static create__fpcvirtualclassmethod__ with matching parameters on SelfClass,
 * deep-copies it into a local and invokes it, casting the result to TPlCustomUTF.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Custom UTF
 */
public class TPlCustomUTF extends TPlCharset {

	/**
	 * Cleared by reset(); not read anywhere in this class.
	 */
	boolean fByteOrderBE;

	public void reset() {
		// The parent clears its own state before this layer's flag is cleared.
		super.reset();
		fByteOrderBE = false;
	}

	/**
	 * Subclasses inherit this category unless they override it.
	 */
	public String getCategory() {
		String result = "";
		result = "Unicode";
		return result;
	}

	/**
	 * Adds no rule; the answer is whatever TPlCharset gives for the same class.
	 */
	protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class SelfClass) {
		int LocalSelf = 0;
		boolean result = TPlCharset.allowSerializationData__fpcvirtualclassmethod__(SelfClass);
		return result;
	}

	public TPlCustomUTF() {
	}

	public TPlCustomUTF(int Shift) {
		super(Shift);
	}

	public TPlCustomUTF(boolean NoInit) {
		super(NoInit);
	}

	protected static boolean allowSerializationData(Class SelfClass) {
		int LocalSelf = 0;
		boolean result = TPlCharset.allowSerializationData(SelfClass);
		return result;
	}

	/**
	 * create(Class) finds this method by name and parameter types, so both must stay as written.
	 */
	public static TPlCustomUTF create__fpcvirtualclassmethod__(Class SelfClass) {
		TPlCustomUTF LocalSelf = null;
		TPlCustomUTF result = new TPlCustomUTF();
		return result;
	}

	public static TPlCustomUTF create(Class SelfClass) {
		CreateNoArgProc FpcVar_Create = new CreateNoArgProc();
		TPlCustomUTF LocalSelf = null;
		((CreateNoArgProc) new CreateNoArgProc(SelfClass, "create__fpcvirtualclassmethod__", new Class<?>[] { Class.class }))
				.fpcDeepCopy(FpcVar_Create);
		// The cast inside invoke throws ClassCastException if the bound method returns an object
		// that is not a TPlCustomUTF.
		TPlCustomUTF result = FpcVar_Create.invoke();
		return result;
	}

	/**
	 * Reached from create(Class, int); renaming it or changing its parameters breaks that lookup.
	 */
	public static TPlCustomUTF create__fpcvirtualclassmethod__(Class SelfClass, int Shift) {
		TPlCustomUTF LocalSelf = null;
		TPlCustomUTF result = new TPlCustomUTF(Shift);
		return result;
	}

	public static TPlCustomUTF create(Class SelfClass, int Shift) {
		CreateShiftProc FpcVar_Create1 = new CreateShiftProc();
		TPlCustomUTF LocalSelf = null;
		((CreateShiftProc) new CreateShiftProc(SelfClass, "create__fpcvirtualclassmethod__", new Class<?>[] { Class.class, int.class }))
				.fpcDeepCopy(FpcVar_Create1);
		TPlCustomUTF result = FpcVar_Create1.invoke(Shift);
		return result;
	}

	public static TPlCustomUTF create__fpcvirtualclassmethod__(Class SelfClass, boolean NoInit) {
		TPlCustomUTF LocalSelf = null;
		TPlCustomUTF result = new TPlCustomUTF(NoInit);
		return result;
	}

	/**
	 * Same pattern for NoInit: the bound method's parameter list must match Class and boolean.
	 */
	public static TPlCustomUTF create(Class SelfClass, boolean NoInit) {
		CreateNoInitProc FpcVar_Create2 = new CreateNoInitProc();
		TPlCustomUTF LocalSelf = null;
		((CreateNoInitProc) new CreateNoInitProc(SelfClass, "create__fpcvirtualclassmethod__", new Class<?>[] { Class.class, boolean.class }))
				.fpcDeepCopy(FpcVar_Create2);
		TPlCustomUTF result = FpcVar_Create2.invoke(NoInit);
		return result;
	}

	/**
	 * Each invoker passes its arguments as an Object array to invokeObjectFunc and casts the
	 * result.
	 */
	private static final class CreateNoArgProc extends FpcBaseProcVarType {

		public CreateNoArgProc(Object instance, String methodName, Class<?>[] methodParams) {
			super(instance, methodName, methodParams);
		}

		public CreateNoArgProc(TMethod Self) {
			super(Self);
		}

		public CreateNoArgProc() {
		}

		public final TPlCustomUTF invoke() {
			TPlCustomUTF result = null;
			result = (TPlCustomUTF) invokeObjectFunc(new Object[] {});
			return result;
		}
	}

	private static final class CreateShiftProc extends FpcBaseProcVarType {

		public CreateShiftProc(Object instance, String methodName, Class<?>[] methodParams) {
			super(instance, methodName, methodParams);
		}

		public CreateShiftProc(TMethod Self) {
			super(Self);
		}

		public CreateShiftProc() {
		}

		public final TPlCustomUTF invoke(int Shift) {
			TPlCustomUTF result = null;
			result = (TPlCustomUTF) invokeObjectFunc(new Object[] { Shift });
			return result;
		}
	}

	private static final class CreateNoInitProc extends FpcBaseProcVarType {

		public CreateNoInitProc(Object instance, String methodName, Class<?>[] methodParams) {
			super(instance, methodName, methodParams);
		}

		public CreateNoInitProc(TMethod Self) {
			super(Self);
		}

		public CreateNoInitProc() {
		}

		public final TPlCustomUTF invoke(boolean NoInit) {
			TPlCustomUTF result = null;
			result = (TPlCustomUTF) invokeObjectFunc(new Object[] { NoInit });
			return result;
		}
	}

	/**
	 * Empty hook run once by the static initializer.
	 */
	public static void fpc_init_typed_consts_helper() {
	}

	static {
		fpc_init_typed_consts_helper();
	}
}
