/*
 * Declares the VISCII 8-bit Vietnamese charset on top of TPlTableCharset and adds only its alias
 * list, category and description strings. No conversion code appears here, so encoding and
 * decoding are inherited from TPlTableCharset. Each constructor passes its argument, if any,
 * straight to the base class. Each static create overload binds a callable to the matching
 * create__fpcvirtualclassmethod__ overload, which returns an instance built by the corresponding
 * constructor.
 */
package ObnoRix.Base;

 // \brief A charset for 8-bit Vietnamese contents.<br><code>$(Category_Charsets)</code>
 // \details VISCII (Vietnamese Standard Code for Information Interchange) is an 8-bit Vietnamese charset. This
 // implementation is based on VISCII 1.1.
public class TPlVISCII extends TPlTableCharset
{
	public String getAliases()
	{
		String result = "";
		// Three names separated by commas with no spaces.
		result = "viscii,csVISCII,viscii1.1-1";
		return result;
	}
	
	//\brief Human-readable charset category. Returns 'South-West Asian'.
	
	public String getCategory()
	{
		String result = "";
		result = "South-West Asian";
		return result;
	}
	
	//\brief Human-readable charset full description (English). Returns 'Vietnamese (VISCII)'.
	
	public String getDescription()
	{
		String result = "";
		result = "Vietnamese (VISCII)";
		return result;
	}
	
	//\brief Constructor. Instantiates a TPlVISCII instance.
	
	public TPlVISCII()
	{
		super();
	}
	
	//\brief Allocation-free constructor.
	
	public TPlVISCII(boolean NoInit)
	{
		super(NoInit);
	}
	
	/**
	 * Passes the shift value to TPlTableCharset unchanged.
	 */
	public TPlVISCII(int Shift)
	{
		super(Shift);
	}
	
	protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class _cls)
	{
		boolean result = false;
		// Returns whatever the TPlTableCharset version returns for the same class.
		result = TPlTableCharset.allowSerializationData__fpcvirtualclassmethod__(_cls);
		return result;
	}
	
	public static TPlVISCII create__fpcvirtualclassmethod__(Class _cls)
	{
		Object typedConstObj = null;
		TPlVISCII Result = new TPlVISCII();
	
	
		return Result;
	}
	
	public static TPlVISCII create(Class _cls)
	{
		TPlVISCII.CreateNoArgs _procVar_ = new TPlVISCII.CreateNoArgs();
		Object typedConstObj = null;
		Class<?>[] argTypes = new Class<?>[1];
		argTypes[0] = Class.class;
	
		// The callable targets _cls and names the single-Class create__fpcvirtualclassmethod__
		// overload; it is deep-copied into _procVar_, whose invoke returns the new instance.
		new TPlVISCII.CreateNoArgs(_cls, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(_procVar_);
		return _procVar_.invoke();
	}
	
	public static TPlVISCII create__fpcvirtualclassmethod__(Class _cls, int Shift)
	{
		Object typedConstObj = null;
		TPlVISCII Result = new TPlVISCII(Shift);
	
	
		return Result;
	}
	
	public static TPlVISCII create(Class _cls, int Shift)
	{
		TPlVISCII.CreateWithInt _procVar_ = new TPlVISCII.CreateWithInt();
		Object typedConstObj = null;
		Class<?>[] argTypes = new Class<?>[2];
		argTypes[0] = Class.class;
		argTypes[1] = Integer.TYPE;
	
		// The Class and int parameter types select the (Class, int) overload; invoke is given only
		// Shift.
		new TPlVISCII.CreateWithInt(_cls, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(_procVar_);
		return _procVar_.invoke(Shift);
	}
	
	public static TPlVISCII create__fpcvirtualclassmethod__(Class _cls, boolean NoInit)
	{
		Object typedConstObj = null;
		TPlVISCII Result = new TPlVISCII(NoInit);
	
	
		return Result;
	}
	
	public static TPlVISCII create(Class _cls, boolean NoInit)
	{
		TPlVISCII.CreateWithBool _procVar_ = new TPlVISCII.CreateWithBool();
		Object typedConstObj = null;
		Class<?>[] argTypes = new Class<?>[2];
		argTypes[0] = Class.class;
		argTypes[1] = Boolean.TYPE;
	
		// The Class and boolean parameter types select the (Class, boolean) overload; invoke is
		// given only NoInit.
		new TPlVISCII.CreateWithBool(_cls, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(_procVar_);
		return _procVar_.invoke(NoInit);
	}
	
	protected static boolean allowSerializationData(Class _cls)
	{
		boolean result = false;
		result = TPlTableCharset.allowSerializationData(_cls);
		return result;
	}
	
	static 
	{
		// Runs the typed-constant helper when the class is initialized; its body is empty.
		TPlVISCII.fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	/**
	 * Callable holding a target, a method name and parameter types; invoke passes an empty
	 * argument array to invokeObjectFunc and casts the result to TPlVISCII.
	 */
	private static final class CreateNoArgs extends org.freepascal.rtl.FpcBaseProcVarType
	{
		public CreateNoArgs(Object inst, String methodName, Class<?>[] argTypes) {super(inst, methodName, argTypes);}
		public CreateNoArgs(org.freepascal.rtl.TMethod meth) {super(meth);}
		public CreateNoArgs() {super();}
	
		public final TPlVISCII invoke()
		{
			TPlVISCII result = null;
			Object[] args = new Object[0];
			result = (TPlVISCII) invokeObjectFunc(args);
			return result;
		}
	}
	
	/**
	 * Same wrapper for one boolean argument, boxed into the argument array.
	 */
	private static final class CreateWithBool extends org.freepascal.rtl.FpcBaseProcVarType
	{
		public CreateWithBool(Object inst, String methodName, Class<?>[] argTypes) {super(inst, methodName, argTypes);}
		public CreateWithBool(org.freepascal.rtl.TMethod meth) {super(meth);}
		public CreateWithBool() {super();}
	
		public final TPlVISCII invoke(boolean NoInit)
		{
			TPlVISCII result = null;
			Object[] args = new Object[1];
			args[0] = NoInit;
			result = (TPlVISCII) invokeObjectFunc(args);
			return result;
		}
	}
	
	/**
	 * Same wrapper for one int argument, boxed into the argument array.
	 */
	private static final class CreateWithInt extends org.freepascal.rtl.FpcBaseProcVarType
	{
		public CreateWithInt(Object inst, String methodName, Class<?>[] argTypes) {super(inst, methodName, argTypes);}
		public CreateWithInt(org.freepascal.rtl.TMethod meth) {super(meth);}
		public CreateWithInt() {super();}
	
		public final TPlVISCII invoke(int Shift)
		{
			TPlVISCII result = null;
			Object[] args = new Object[1];
			args[0] = Shift;
			result = (TPlVISCII) invokeObjectFunc(args);
			return result;
		}
	}	
}
