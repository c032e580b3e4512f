/*
 * Provides the table-based charset class that serves as component 0 of the Windows-950 mixed
 * charset. It adds no table or mapping code of its own, so its behaviour comes from
 * TPlTableCharset. The three constructors forward to the matching parent constructors. Each static
 * create overload builds a procedure-variable object bound to the given class and a
 * create__fpcvirtualclassmethod__ overload, then calls through it to obtain the instance.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlCP950Data extends TPlTableCharset {
	static {
		
		fpc_init_typed_consts_helper();
	}

	/**
	 * Returns exactly what TPlTableCharset gives for c.
	 */
	protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class c){
		boolean Result;
		boolean result;
		Result = TPlTableCharset.allowSerializationData__fpcvirtualclassmethod__(c);
		result = Result;
		return result;
	}

	/**
	 * Leaves all setup to the parent's no-argument constructor.
	 */
	public TPlCP950Data(){
	}
	public TPlCP950Data(int Shift){
		super(Shift);
	}
	public TPlCP950Data(boolean NoInit){
		super(NoInit);
	}
	
	protected static boolean allowSerializationData(Class c) {
		return TPlTableCharset.allowSerializationData(c);
	}
	public static TPlCP950Data create__fpcvirtualclassmethod__(Class c) {
		TPlCP950Data Result = null;
		TPlCP950Data result;
		Result = new TPlCP950Data();
		result = Result;
		return result;
	}
	/**
	 * The temporary CreateNoArgs is copied into proc by fpcDeepCopy and then dropped. The call
	 * goes through proc, and its result is cast to TPlCP950Data.
	 */
	public static TPlCP950Data create(Class c) {
		CreateNoArgs proc = new CreateNoArgs();
		TPlCP950Data Result = null;
		((CreateNoArgs)new CreateNoArgs(c,"create__fpcvirtualclassmethod__",new Class[]{Class.class})).fpcDeepCopy(proc);
		Result = ((CreateNoArgs)proc).invoke();
		return Result;
	}
	public static TPlCP950Data create__fpcvirtualclassmethod__(Class c, int Shift) {
		TPlCP950Data Result = null;
		TPlCP950Data result;
		Result = new TPlCP950Data(Shift);
		result = Result;
		return result;
	}
	/**
	 * CreateShift.invoke boxes Shift into the argument list, and the value reaches the Shift
	 * constructor unchanged.
	 */
	public static TPlCP950Data create(Class c, int Shift) {
		CreateShift proc = new CreateShift();
		TPlCP950Data Result = null;
		((CreateShift)new CreateShift(c,"create__fpcvirtualclassmethod__",new Class[]{Class.class,Integer.TYPE})).fpcDeepCopy(proc);
		Result = ((CreateShift)proc).invoke(Shift);
		return Result;
	}
	public static TPlCP950Data create__fpcvirtualclassmethod__(Class c, boolean NoInit) {
		TPlCP950Data Result = null;
		TPlCP950Data result;
		Result = new TPlCP950Data(NoInit);
		result = Result;
		return result;
	}
	/**
	 * NoInit takes the same route and ends at the parent's boolean constructor.
	 */
	public static TPlCP950Data create(Class c, boolean NoInit) {
		CreateNoInit proc = new CreateNoInit();
		TPlCP950Data Result = null;
		((CreateNoInit)new CreateNoInit(c,"create__fpcvirtualclassmethod__",new Class[]{Class.class,Boolean.TYPE})).fpcDeepCopy(proc);
		Result = ((CreateNoInit)proc).invoke(NoInit);
		return Result;
	}

	public static void fpc_init_typed_consts_helper(){
		
	}
	/**
	 * invoke passes an empty argument array, and the returned object is cast to TPlCP950Data.
	 */
	private static final class CreateNoArgs extends FpcBaseProcVarType {
		public CreateNoArgs(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}
		public CreateNoArgs(TMethod meth) {
			super(meth);
		}
		public CreateNoArgs() {
			super();
		}

		public final TPlCP950Data invoke(){
			TPlCP950Data Result = null;
			Object[] args = new Object[]{};
			Result = (TPlCP950Data)invokeObjectFunc(args);
			return Result;
		}
	}
	private static final class CreateShift extends FpcBaseProcVarType {
		public CreateShift(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}
		public CreateShift(TMethod meth) {
			super(meth);
		}
		public CreateShift() {
			super();
		}

		public final TPlCP950Data invoke(int Shift){
			TPlCP950Data Result = null;
			Object[] args = new Object[]{Shift};
			Result = (TPlCP950Data)invokeObjectFunc(args);
			return Result;
		}
	}
	/**
	 * Differs from CreateShift only in the boxed argument type: invoke wraps NoInit as a Boolean
	 * before calling invokeObjectFunc.
	 */
	private static final class CreateNoInit extends FpcBaseProcVarType {
		public CreateNoInit(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}
		public CreateNoInit(TMethod meth) {
			super(meth);
		}
		public CreateNoInit() {
			super();
		}

		public final TPlCP950Data invoke(boolean NoInit){
			TPlCP950Data Result = null;
			Object[] args = new Object[]{NoInit};
			Result = (TPlCP950Data)invokeObjectFunc(args);
			return Result;
		}
	}
}
