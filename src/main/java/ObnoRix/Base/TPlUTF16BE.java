/*
 * Big-endian variant of TPlUTF16 that changes only how units are written, the default byte-order
 * flag, and the names and description it reports; all decoding is inherited. writeChar swaps each
 * unit before the parent's little-endian writer runs, and because writeFileHeader and
 * convertFromUCS both call writeChar, byte-order marks and surrogate pairs come out big-endian
 * too. The inherited readers swap each unit while fByteOrderBE is true, which reset and the
 * no-argument constructor set. The static create methods bind to create__fpcvirtualclassmethod__
 * overloads just as in TPlUTF16.
 */
package ObnoRix.Base;

public class TPlUTF16BE extends TPlUTF16 {
	static
	{
		fpc_init_typed_consts_helper();
	}
	/**
	 * Restores big-endian reading, e.g. after an inherited decoder met a raw 0xFEFF mark and
	 * cleared the flag.
	 */
	public void reset()
	{
		fByteOrderBE = true;
	}
	
	public void writeChar(short c)
	{
		int char_arg_ = c & 0xffff;
		// Example: 0x0041 swaps to 0x4100, which the parent writes low byte first as 00 41; the
		// header mark 0xFEFF likewise comes out as FE FF.
		super.writeChar((short) (ObnoRix.Base.SBChSConv.swapWord((short) char_arg_) & 0xffff));
		return;
	}
	
	public String getAliases()
	{
		String result_arg_ = "";
		result_arg_ = "utf-16BE,unicodeFFFE,1201";
		return result_arg_;
	}
	
	public TPlUTF16BE()
	{
		super();
		// Set after super() so this class's byte order replaces whatever the parent constructor
		// left.
		fByteOrderBE = true;
	}
	
	/**
	 * The NoInit and Shift constructors leave fByteOrderBE as the parent constructors set it;
	 * calling reset selects big-endian.
	 */
	public TPlUTF16BE(boolean NoInit)
	{
		super(NoInit);
	}
	
	public TPlUTF16BE(int Shift)
	{
		super(Shift);
	}
	
	public String getDescription()
	{
		String result_arg_ = "";
		result_arg_ = "Unicode (UTF-16 Big Endian)";
		return result_arg_;
	}
	
	/**
	 * Answers exactly what TPlUTF16 answers for cls_arg_; allowSerializationData below does the
	 * same.
	 */
	protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls_arg_)
	{
		boolean result_arg_ = false;
		result_arg_ = TPlUTF16.allowSerializationData__fpcvirtualclassmethod__(cls_arg_);
		return result_arg_;
	}
	
	/**
	 * Target of the binding in create(Class); the no-argument constructor it uses also sets
	 * big-endian order.
	 */
	public static TPlUTF16BE create__fpcvirtualclassmethod__ (Class cls_arg_) {
		TPlUTF16BE result_arg_ = null;
		result_arg_ = new TPlUTF16BE();
		return result_arg_;
	}
	
	private static final class __fpc_virtualclassmethod_pv_t249 extends	org.freepascal.rtl.FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t249 (Object instance, String methodName, Class[] args) {
			super(instance, methodName, args);
		}
		
		public __fpc_virtualclassmethod_pv_t249 (org.freepascal.rtl.TMethod meth) {
			super(meth);
		}
		
		public __fpc_virtualclassmethod_pv_t249 () {
			super();
		}
		
		public final TPlUTF16BE invoke () {
			TPlUTF16BE result_arg_ = null;
			Object[] args = new Object[0];
			result_arg_ =  (TPlUTF16BE) invokeObjectFunc(args);
			return result_arg_;
		}
	}
	
	/**
	 * Binds to the static overload above on cls_arg_, invokes it with no arguments and casts the
	 * result to TPlUTF16BE.
	 */
	public static TPlUTF16BE create(Class cls_arg_) {
		TPlUTF16BE result_arg_ = null;
		org.freepascal.rtl.FpcBaseProcVarType procvar_arg_ = new  __fpc_virtualclassmethod_pv_t249();
		__fpc_virtualclassmethod_pv_t249 procvartyped_arg_ = (__fpc_virtualclassmethod_pv_t249) procvar_arg_;
		Class<?>[] procvarargs_arg_ = new Class<?>[1];
		int i_arg_ = 0;
		procvarargs_arg_[i_arg_++] = Class.class;
		
		new __fpc_virtualclassmethod_pv_t249( cls_arg_, "create__fpcvirtualclassmethod__", procvarargs_arg_).fpcDeepCopy(procvartyped_arg_);
		result_arg_ = procvartyped_arg_.invoke();
		return result_arg_;
	}
	
	/**
	 * Builds through the NoInit constructor, so the byte-order flag is not set here.
	 */
	public static TPlUTF16BE create__fpcvirtualclassmethod__ (Class cls_arg_, boolean NoInit) {
		TPlUTF16BE result_arg_ = null;
		result_arg_ = new TPlUTF16BE(NoInit);
		return result_arg_;
	}
	
	private static final class __fpc_virtualclassmethod_pv_t259 extends	org.freepascal.rtl.FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t259 (Object instance, String methodName, Class[] args) {
			super(instance, methodName, args);
		}
		
		public __fpc_virtualclassmethod_pv_t259 (org.freepascal.rtl.TMethod meth) {
			super(meth);
		}
		
		public __fpc_virtualclassmethod_pv_t259 () {
			super();
		}
		
		public final TPlUTF16BE invoke (boolean NoInit) {
			TPlUTF16BE result_arg_ = null;
			Object[] args = new Object[1];
			args[0] = NoInit;
			result_arg_ =  (TPlUTF16BE) invokeObjectFunc(args);
			return result_arg_;
		}
	}
	
	/**
	 * Boolean.TYPE names the primitive boolean parameter of the target overload; NoInit is boxed
	 * by invoke.
	 */
	public static TPlUTF16BE create(Class cls_arg_, boolean NoInit) {
		TPlUTF16BE result_arg_ = null;
		org.freepascal.rtl.FpcBaseProcVarType procvar_arg_ = new  __fpc_virtualclassmethod_pv_t259();
		__fpc_virtualclassmethod_pv_t259 procvartyped_arg_ = (__fpc_virtualclassmethod_pv_t259) procvar_arg_;
		Class<?>[] procvarargs_arg_ = new Class<?>[2];
		int i_arg_ = 0;
		procvarargs_arg_[i_arg_++] = Class.class;
		procvarargs_arg_[i_arg_++] = Boolean.TYPE;
		
		new __fpc_virtualclassmethod_pv_t259( cls_arg_, "create__fpcvirtualclassmethod__", procvarargs_arg_).fpcDeepCopy(procvartyped_arg_);
		result_arg_ = procvartyped_arg_.invoke(NoInit);
		return result_arg_;
	}
	
	public static TPlUTF16BE create__fpcvirtualclassmethod__ (Class cls_arg_, int Shift) {
		TPlUTF16BE result_arg_ = null;
		result_arg_ = new TPlUTF16BE(Shift);
		return result_arg_;
	}
	
	private static final class __fpc_virtualclassmethod_pv_t269 extends	org.freepascal.rtl.FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t269 (Object instance, String methodName, Class[] args) {
			super(instance, methodName, args);
		}
		
		public __fpc_virtualclassmethod_pv_t269 (org.freepascal.rtl.TMethod meth) {
			super(meth);
		}
		
		public __fpc_virtualclassmethod_pv_t269 () {
			super();
		}
		
		public final TPlUTF16BE invoke (int Shift) {
			TPlUTF16BE result_arg_ = null;
			Object[] args = new Object[1];
			args[0] = Shift;
			result_arg_ =  (TPlUTF16BE) invokeObjectFunc(args);
			return result_arg_;
		}
	}
	
	/**
	 * Int factory: binds to create__fpcvirtualclassmethod__(Class, int), whose body uses the Shift
	 * constructor, which also leaves the flag unset.
	 */
	public static TPlUTF16BE create(Class cls_arg_, int Shift) {
		TPlUTF16BE result_arg_ = null;
		org.freepascal.rtl.FpcBaseProcVarType procvar_arg_ = new  __fpc_virtualclassmethod_pv_t269();
		__fpc_virtualclassmethod_pv_t269 procvartyped_arg_ = (__fpc_virtualclassmethod_pv_t269) procvar_arg_;
		Class<?>[] procvarargs_arg_ = new Class<?>[2];
		int i_arg_ = 0;
		procvarargs_arg_[i_arg_++] = Class.class;
		procvarargs_arg_[i_arg_++] = Integer.TYPE;
		
		new __fpc_virtualclassmethod_pv_t269( cls_arg_, "create__fpcvirtualclassmethod__", procvarargs_arg_).fpcDeepCopy(procvartyped_arg_);
		result_arg_ = procvartyped_arg_.invoke(Shift);
		return result_arg_;
	}
	
	protected static boolean allowSerializationData(Class cls_arg_)
	{
		boolean result_arg_ = false;
		result_arg_ = TPlUTF16.allowSerializationData(cls_arg_);
		return result_arg_;
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
}
