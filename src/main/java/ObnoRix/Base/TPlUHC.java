/*
 * Declares a character set whose conversion behaviour is inherited from TPlTableCharset, so the
 * class itself only forwards constructors and serialization checks and supplies factory methods.
 * Each public create(Class, ...) overload builds a typed proc-var holder bound to cls_arg_ and to
 * the static create__fpcvirtualclassmethod__ overload with the same extra parameter, then invokes
 * it, so that static overload produces the object. The three factory families mirror the three
 * constructors: no argument, an int Shift and a boolean NoInit.
 */
package ObnoRix.Base;

public class TPlUHC extends TPlTableCharset {
	/**
	 * Runs the typed-constant initialiser once at class load; in this class the helper's body is
	 * empty.
	 */
	static
	{
		fpc_init_typed_consts_helper();
	}
	/**
	 * Answers exactly what TPlTableCharset answers for cls_arg_, adding no rule of its own;
	 * allowSerializationData below does the same.
	 */
	protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls_arg_)
	{
		boolean result_arg_ = false;
		result_arg_ = TPlTableCharset.allowSerializationData__fpcvirtualclassmethod__(cls_arg_);
		return result_arg_;
	}
	
	public TPlUHC()
	{
	super();
	}
	
	/**
	 * Shift and NoInit are handed unchanged to the TPlTableCharset constructors.
	 */
	public TPlUHC(int Shift)
	{
	super(Shift);
	}
	
	public TPlUHC(boolean NoInit)
	{
	super(NoInit);
	}
	protected static boolean allowSerializationData(Class cls_arg_)
	{
		boolean result_arg_ = false;
		result_arg_ = TPlTableCharset.allowSerializationData(cls_arg_);
		return result_arg_;
	}
	/**
	 * Target of the binding made in create(Class): builds a fresh TPlUHC through the public
	 * no-argument constructor.
	 */
	public static TPlUHC create__fpcvirtualclassmethod__ (Class cls_arg_) {
		TPlUHC result_arg_ = null;
		result_arg_ = new TPlUHC();
		return result_arg_;
	}
	
	/**
	 * Typed wrapper whose invoke passes an empty argument array to invokeObjectFunc and casts the
	 * returned object to TPlUHC, so a result of any other type throws ClassCastException.
	 */
	private static final class __fpc_virtualclassmethod_pv_t11 extends	org.freepascal.rtl.FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t11 (Object instance, String methodName, Class[] args) {
			super(instance, methodName, args);
		}
		
		public __fpc_virtualclassmethod_pv_t11 (org.freepascal.rtl.TMethod meth) {
			super(meth);
		}
		
		public __fpc_virtualclassmethod_pv_t11 () {
			super();
		}
		
		public final TPlUHC invoke () {
			TPlUHC result_arg_ = null;
			Object[] args = new Object[0];
			result_arg_ =  (TPlUHC) invokeObjectFunc(args);
			return result_arg_;
		}
	}
	
	public static TPlUHC create(Class cls_arg_) {
		TPlUHC result_arg_ = null;
		// An empty holder is made first and filled by fpcDeepCopy below, so invoke runs against
		// the binding built from cls_arg_.
		org.freepascal.rtl.FpcBaseProcVarType procvar_arg_ = new  __fpc_virtualclassmethod_pv_t11();
		__fpc_virtualclassmethod_pv_t11 procvartyped_arg_ = (__fpc_virtualclassmethod_pv_t11) procvar_arg_;
		// The type list states the target overload's signature, Class first, then any extra
		// parameter.
		Class<?>[] procvarargs_arg_ = new Class<?>[1];
		int i_arg_ = 0;
		procvarargs_arg_[i_arg_++] = Class.class;
		
		new __fpc_virtualclassmethod_pv_t11( cls_arg_, "create__fpcvirtualclassmethod__", procvarargs_arg_).fpcDeepCopy(procvartyped_arg_);
		result_arg_ = procvartyped_arg_.invoke();
		return result_arg_;
	}
	
	public static TPlUHC create__fpcvirtualclassmethod__ (Class cls_arg_, int Shift) {
		TPlUHC result_arg_ = null;
		result_arg_ = new TPlUHC(Shift);
		return result_arg_;
	}
	
	/**
	 * Same shape as the no-argument wrapper, but invoke boxes Shift into a one-element argument
	 * array.
	 */
	private static final class __fpc_virtualclassmethod_pv_t21 extends	org.freepascal.rtl.FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t21 (Object instance, String methodName, Class[] args) {
			super(instance, methodName, args);
		}
		
		public __fpc_virtualclassmethod_pv_t21 (org.freepascal.rtl.TMethod meth) {
			super(meth);
		}
		
		public __fpc_virtualclassmethod_pv_t21 () {
			super();
		}
		
		public final TPlUHC invoke (int Shift) {
			TPlUHC result_arg_ = null;
			Object[] args = new Object[1];
			args[0] = Shift;
			result_arg_ =  (TPlUHC) invokeObjectFunc(args);
			return result_arg_;
		}
	}
	
	/**
	 * Int factory: binds to create__fpcvirtualclassmethod__(Class, int), whose body builds new
	 * TPlUHC(Shift).
	 */
	public static TPlUHC create(Class cls_arg_, int Shift) {
		TPlUHC result_arg_ = null;
		org.freepascal.rtl.FpcBaseProcVarType procvar_arg_ = new  __fpc_virtualclassmethod_pv_t21();
		__fpc_virtualclassmethod_pv_t21 procvartyped_arg_ = (__fpc_virtualclassmethod_pv_t21) procvar_arg_;
		Class<?>[] procvarargs_arg_ = new Class<?>[2];
		int i_arg_ = 0;
		procvarargs_arg_[i_arg_++] = Class.class;
		// Integer.TYPE is the class of primitive int, so the overload taking int is named rather
		// than one taking Integer.
		procvarargs_arg_[i_arg_++] = Integer.TYPE;
		
		new __fpc_virtualclassmethod_pv_t21( cls_arg_, "create__fpcvirtualclassmethod__", procvarargs_arg_).fpcDeepCopy(procvartyped_arg_);
		result_arg_ = procvartyped_arg_.invoke(Shift);
		return result_arg_;
	}
	
	public static TPlUHC create__fpcvirtualclassmethod__ (Class cls_arg_, boolean NoInit) {
		TPlUHC result_arg_ = null;
		result_arg_ = new TPlUHC(NoInit);
		return result_arg_;
	}
	
	private static final class __fpc_virtualclassmethod_pv_t31 extends	org.freepascal.rtl.FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t31 (Object instance, String methodName, Class[] args) {
			super(instance, methodName, args);
		}
		
		public __fpc_virtualclassmethod_pv_t31 (org.freepascal.rtl.TMethod meth) {
			super(meth);
		}
		
		public __fpc_virtualclassmethod_pv_t31 () {
			super();
		}
		
		public final TPlUHC invoke (boolean NoInit) {
			TPlUHC result_arg_ = null;
			Object[] args = new Object[1];
			args[0] = NoInit;
			result_arg_ =  (TPlUHC) invokeObjectFunc(args);
			return result_arg_;
		}
	}
	
	/**
	 * Boolean.TYPE names the primitive boolean parameter of create__fpcvirtualclassmethod__(Class,
	 * boolean), whose body builds new TPlUHC(NoInit).
	 */
	public static TPlUHC create(Class cls_arg_, boolean NoInit) {
		TPlUHC result_arg_ = null;
		org.freepascal.rtl.FpcBaseProcVarType procvar_arg_ = new  __fpc_virtualclassmethod_pv_t31();
		__fpc_virtualclassmethod_pv_t31 procvartyped_arg_ = (__fpc_virtualclassmethod_pv_t31) procvar_arg_;
		Class<?>[] procvarargs_arg_ = new Class<?>[2];
		int i_arg_ = 0;
		procvarargs_arg_[i_arg_++] = Class.class;
		procvarargs_arg_[i_arg_++] = Boolean.TYPE;
		
		new __fpc_virtualclassmethod_pv_t31( cls_arg_, "create__fpcvirtualclassmethod__", procvarargs_arg_).fpcDeepCopy(procvartyped_arg_);
		result_arg_ = procvartyped_arg_.invoke(NoInit);
		return result_arg_;
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
}
