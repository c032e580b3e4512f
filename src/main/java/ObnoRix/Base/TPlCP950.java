/*
 * Describes the Windows-950 Traditional Chinese charset as a mixed charset built from two
 * component charset classes: the CP950 table data and Big Five. The components are held in a
 * static array. The overridden getCharsetsCount, getCharsetClass and getCharsetShift expose them
 * to the TPlMixedCharset base, alongside fixed alias, category and description strings. Instances
 * come from the constructors or from the static create overloads. Each create overload binds a
 * procedure-variable object to the given class and a create__fpcvirtualclassmethod__ overload,
 * then calls through it.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlCP950 extends TPlMixedCharset {
	/**
	 * Order matters: index 0 is the CP950 table data and index 1 is Big Five, and the array length
	 * must match what getCharsetsCount returns.
	 */
	static Class<? extends TPlCharset>[] charsetClasses = new Class[2];
	static {
		charsetClasses[0] = TPlCP950Data.class;
		charsetClasses[1] = TPlBigFive.class;
		fpc_init_typed_consts_helper();
	}

	
	@Override
    protected Class getCharsetClass(int Index) {
		Class<? extends TPlCharset> result = null;
		result = charsetClasses[Index];
		return result;
	}

	
	@Override
    protected int getCharsetsCount() {
		int result = 0;
		result = 2;
		return result;
	}

	
	@Override
    protected int getCharsetShift(int Index) {
		int result = 0;
		result = 0;
		return result;
	}

	
	@Override
    public String getAliases() {
		String result = "";
		result = "cp950,windows-950,950";
		return result;
	}

	
	@Override
    public String getCategory() {
		String result = "";
		result = "Chinese";
		return result;
	}

	
	@Override
    public String getDescription() {
		String result = "";
		result = "Chinese Traditional (Windows-950)";
		return result;
	}

	/**
	 * Returns exactly what TPlMixedCharset gives for c.
	 */
	protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class c){
		boolean Result;
		boolean result;
		Result = TPlMixedCharset.allowSerializationData__fpcvirtualclassmethod__(c);
		result = Result;
		return result;
	}

	public TPlCP950(){
	}
	public TPlCP950(int Shift){
		super(Shift);
	}
	public TPlCP950(boolean NoInit){
		super(NoInit);
	}
	
	protected static boolean allowSerializationData(Class c) {
		return TPlMixedCharset.allowSerializationData(c);
	}
	public static TPlCP950 create__fpcvirtualclassmethod__(Class c) {
		TPlCP950 Result = null;
		TPlCP950 result;
		Result = new TPlCP950();
		result = Result;
		return result;
	}
	/**
	 * Builds a procedure variable bound to c and the create__fpcvirtualclassmethod__ overload
	 * taking a Class, copies it into proc with fpcDeepCopy, then calls through proc. The result is
	 * cast to TPlCP950, so the bound method must return one.
	 */
	public static TPlCP950 create(Class c) {
		CreateNoArgs proc = new CreateNoArgs();
		TPlCP950 Result = null;
		((CreateNoArgs)new CreateNoArgs(c,"create__fpcvirtualclassmethod__",new Class[]{Class.class})).fpcDeepCopy(proc);
		Result = ((CreateNoArgs)proc).invoke();
		return Result;
	}
	public static TPlCP950 create__fpcvirtualclassmethod__(Class c, int Shift) {
		TPlCP950 Result = null;
		TPlCP950 result;
		Result = new TPlCP950(Shift);
		result = Result;
		return result;
	}
	/**
	 * Same route as create(Class), with CreateShift.invoke boxing Shift into the argument array,
	 * e.g. Shift 3 becomes Integer 3.
	 */
	public static TPlCP950 create(Class c, int Shift) {
		CreateShift proc = new CreateShift();
		TPlCP950 Result = null;
		((CreateShift)new CreateShift(c,"create__fpcvirtualclassmethod__",new Class[]{Class.class,Integer.TYPE})).fpcDeepCopy(proc);
		Result = ((CreateShift)proc).invoke(Shift);
		return Result;
	}
	public static TPlCP950 create__fpcvirtualclassmethod__(Class c, boolean NoInit) {
		TPlCP950 Result = null;
		TPlCP950 result;
		Result = new TPlCP950(NoInit);
		result = Result;
		return result;
	}
	public static TPlCP950 create(Class c, boolean NoInit) {
		CreateNoInit proc = new CreateNoInit();
		TPlCP950 Result = null;
		((CreateNoInit)new CreateNoInit(c,"create__fpcvirtualclassmethod__",new Class[]{Class.class,Boolean.TYPE})).fpcDeepCopy(proc);
		Result = ((CreateNoInit)proc).invoke(NoInit);
		return Result;
	}

	public static void fpc_init_typed_consts_helper(){
		
	}
	/**
	 * Typed wrapper over FpcBaseProcVarType: invoke packs its arguments into an Object array and
	 * casts whatever invokeObjectFunc returns to TPlCP950.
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

		public final TPlCP950 invoke(){
			TPlCP950 Result = null;
			Object[] args = new Object[]{};
			Result = (TPlCP950)invokeObjectFunc(args);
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

		public final TPlCP950 invoke(int Shift){
			TPlCP950 Result = null;
			Object[] args = new Object[]{Shift};
			Result = (TPlCP950)invokeObjectFunc(args);
			return Result;
		}
	}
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

		public final TPlCP950 invoke(boolean NoInit){
			TPlCP950 Result = null;
			Object[] args = new Object[]{NoInit};
			Result = (TPlCP950)invokeObjectFunc(args);
			return Result;
		}
	}
}
