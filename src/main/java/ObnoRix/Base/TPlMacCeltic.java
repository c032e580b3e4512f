/*
 * Describes a character set with three fixed strings: an alias list, the category "Central
 * European" and the description "Celtic (Mac)". Each getter returns its literal on every call and
 * reads no state. Apart from these strings, it defers to TPlASCII: constructors forward their
 * argument, and both allowSerializationData methods return the parent's result. The create
 * overloads resolve a static create__fpcvirtualclassmethod__ on a given Class by reflection, call
 * it through one of three nested wrappers, and cast the result to TPlMacCeltic.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlMacCeltic extends TPlASCII
{
	static
	{
		// Runs once at class initialisation; the helper it calls has an empty body here.
		fpc_init_typed_consts_helper();
	}
	
	@Override
	public String getAliases()
	{
		String Result = "";
		// Holds all aliases in a single comma-separated string with no spaces, so splitting on ","
		// gives the two names "x-mac-celtic" and "macceltic".
		Result = "x-mac-celtic,macceltic";
		return Result;
	}
	
	@Override
	public String getCategory()
	{
		String Result = "";
		// Returns the same category text as TPlMacCentralEuropean and TPlMacCroatian, so grouping
		// charsets by this string places all three together.
		Result = "Central European";
		return Result;
	}
	
	@Override
	public String getDescription()
	{
		String Result = "";
		Result = "Celtic (Mac)";
		return Result;
	}
	
	protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class inst)
	{
		int ResultCode = 0;
		boolean Result = TPlASCII.allowSerializationData__fpcvirtualclassmethod__(inst);
		return Result;
	}
	
	public TPlMacCeltic()
	{
		super();
	}
	
	public TPlMacCeltic(int Shift)
	{
		super(Shift);
	}
	
	public TPlMacCeltic(boolean NoInit)
	{
		super(NoInit);
	}
	
	protected static boolean allowSerializationData(Class c)
	{
		int ResultCode = 0;
		boolean Result = TPlASCII.allowSerializationData(c);
		return Result;
	}
	
	/**
	 * Serves as the reflective target for create(Class); the object is built with the no-argument
	 * constructor, and inst plays no part in building it.
	 */
	public static TPlMacCeltic create__fpcvirtualclassmethod__(Class inst)
	{
		Object Instance = null;
		TPlMacCeltic Result = new TPlMacCeltic();
		return Result;
	}
	
	// Virtual class constructor: dispatches by reflection to the
	// create__fpcvirtualclassmethod__ overload of the given class.
	public static TPlMacCeltic create(Class c)
	{
		// m is created empty, receives the binding through fpcDeepCopy below, and is then invoked.
		TNoArgProcedure m = new TNoArgProcedure();
		Object Instance = null;
		// Puts Class first, matching the (Class) parameter list of the factory that this lookup
		// names.
		Class[] ArgTypes = new Class[] {
			Class.class
		};
		new TNoArgProcedure(c, "create__fpcvirtualclassmethod__", ArgTypes).fpcDeepCopy(m);
		TPlMacCeltic Result = m.invoke();
		return Result;
	}
	
	public static TPlMacCeltic create__fpcvirtualclassmethod__(Class inst, int Shift)
	{
		Object Instance = null;
		TPlMacCeltic Result = new TPlMacCeltic(Shift);
		return Result;
	}
	
	public static TPlMacCeltic create(Class c, int Shift)
	{
		// Follows the create(Class) pattern, with int.class in ArgTypes so that the lookup selects
		// the (Class, int) factory.
		TIntegerProcedure m = new TIntegerProcedure();
		Object Instance = null;
		Class[] ArgTypes = new Class[] {
			Class.class,int.class
		};
		new TIntegerProcedure(c, "create__fpcvirtualclassmethod__", ArgTypes).fpcDeepCopy(m);
		TPlMacCeltic Result = m.invoke(Shift);
		return Result;
	}
	
	public static TPlMacCeltic create__fpcvirtualclassmethod__(Class inst, boolean NoInit)
	{
		Object Instance = null;
		TPlMacCeltic Result = new TPlMacCeltic(NoInit);
		return Result;
	}
	
	public static TPlMacCeltic create(Class c, boolean NoInit)
	{
		// Selects the (Class, boolean) factory in the same way; NoInit is passed through
		// unchanged.
		TBooleanProcedure m = new TBooleanProcedure();
		Object Instance = null;
		Class[] ArgTypes = new Class[] {
			Class.class,boolean.class
		};
		new TBooleanProcedure(c, "create__fpcvirtualclassmethod__", ArgTypes).fpcDeepCopy(m);
		TPlMacCeltic Result = m.invoke(NoInit);
		return Result;
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	
	private static final class TNoArgProcedure extends FpcBaseProcVarType
	{
		
		public TNoArgProcedure(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}
		
		public TNoArgProcedure(TMethod meth)
		{
			super(meth);
		}
		
		public TNoArgProcedure()
		{
			super();
		}
		
		public final TPlMacCeltic invoke()
		{
			TPlMacCeltic Result = null;
			Object[] Args = new Object[] {
			};
			Result = (TPlMacCeltic)invokeObjectFunc(Args);
			return Result;
		}
		
	}
	
	
	/**
	 * Typed wrapper for calls that carry one int; invoke places Shift, boxed, into the argument
	 * array.
	 */
	private static final class TIntegerProcedure extends FpcBaseProcVarType
	{
		
		public TIntegerProcedure(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}
		
		public TIntegerProcedure(TMethod meth)
		{
			super(meth);
		}
		
		public TIntegerProcedure()
		{
			super();
		}
		
		public final TPlMacCeltic invoke(int Shift)
		{
			TPlMacCeltic Result = null;
			Object[] Args = new Object[] {
				Shift
			};
			Result = (TPlMacCeltic)invokeObjectFunc(Args);
			return Result;
		}
		
	}
	
	
	private static final class TBooleanProcedure extends FpcBaseProcVarType
	{
		
		public TBooleanProcedure(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}
		
		public TBooleanProcedure(TMethod meth)
		{
			super(meth);
		}
		
		public TBooleanProcedure()
		{
			super();
		}
		
		public final TPlMacCeltic invoke(boolean NoInit)
		{
			TPlMacCeltic Result = null;
			Object[] Args = new Object[] {
				NoInit
			};
			// Casts the factory result; an object of any other type causes ClassCastException, and
			// a null result is returned unchanged.
			Result = (TPlMacCeltic)invokeObjectFunc(Args);
			return Result;
		}
		
	}
	
}
