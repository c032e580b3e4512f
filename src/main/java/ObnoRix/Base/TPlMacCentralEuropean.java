/*
 * Describes a character set by three literal strings: an alias list, the category "Central
 * European" and the description "Central European (Mac)". These are returned fresh on every call,
 * and no instance state is touched. Construction and the allowSerializationData check are
 * forwarded to TPlASCII. The create overloads bind a nested procedure wrapper to the static
 * create__fpcvirtualclassmethod__ of a caller-supplied Class, with a parameter list of (Class),
 * (Class, int) or (Class, boolean). They then invoke the wrapper and cast the result to
 * TPlMacCentralEuropean.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlMacCentralEuropean extends TPlASCII
{
	static
	{
		// Triggers fpc_init_typed_consts_helper once, during class initialisation; the helper has
		// an empty body in this class.
		fpc_init_typed_consts_helper();
	}
	
	@Override
	public String getAliases()
	{
		String Result = "";
		// Lists eight aliases in one comma-separated string, one of them entirely numeric; any
		// consumer must split on "," to see them as separate names.
		Result = "x-mac-ce,mac-ce,x-mac-centeuro,cmac,macce,maccentraleurope,10029,x-mac-latin2";
		return Result;
	}
	
	@Override
	public String getCategory()
	{
		String Result = "";
		// Uses the same category text as the Celtic and Croatian Mac charsets, so a comparison by
		// this string groups them together.
		Result = "Central European";
		return Result;
	}
	
	@Override
	public String getDescription()
	{
		String Result = "";
		Result = "Central European (Mac)";
		return Result;
	}
	
	protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class inst)
	{
		int ResultCode = 0;
		boolean Result = TPlASCII.allowSerializationData__fpcvirtualclassmethod__(inst);
		return Result;
	}
	
	public TPlMacCentralEuropean()
	{
		super();
	}
	
	public TPlMacCentralEuropean(int Shift)
	{
		super(Shift);
	}
	
	public TPlMacCentralEuropean(boolean NoInit)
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
	 * Serves as the lookup target of create(Class); it builds the instance with the no-argument
	 * constructor, whatever class is passed in inst.
	 */
	public static TPlMacCentralEuropean create__fpcvirtualclassmethod__(Class inst)
	{
		Object Instance = null;
		TPlMacCentralEuropean Result = new TPlMacCentralEuropean();
		return Result;
	}
	
	// Virtual class constructor: dispatches by reflection to the
	// create__fpcvirtualclassmethod__ overload of the given class.
	public static TPlMacCentralEuropean create(Class c)
	{
		// The empty wrapper m receives its binding through fpcDeepCopy from a wrapper built on c,
		// the method name and ArgTypes.
		TNoArgProcedure m = new TNoArgProcedure();
		Object Instance = null;
		Class[] ArgTypes = new Class[] {
			Class.class
		};
		new TNoArgProcedure(c, "create__fpcvirtualclassmethod__", ArgTypes).fpcDeepCopy(m);
		TPlMacCentralEuropean Result = m.invoke();
		return Result;
	}
	
	public static TPlMacCentralEuropean create__fpcvirtualclassmethod__(Class inst, int Shift)
	{
		Object Instance = null;
		TPlMacCentralEuropean Result = new TPlMacCentralEuropean(Shift);
		return Result;
	}
	
	public static TPlMacCentralEuropean create(Class c, int Shift)
	{
		// Mirrors create(Class), but adds int.class so that the (Class, int) factory is chosen;
		// Shift reaches it through invoke.
		TIntegerProcedure m = new TIntegerProcedure();
		Object Instance = null;
		Class[] ArgTypes = new Class[] {
			Class.class,int.class
		};
		new TIntegerProcedure(c, "create__fpcvirtualclassmethod__", ArgTypes).fpcDeepCopy(m);
		TPlMacCentralEuropean Result = m.invoke(Shift);
		return Result;
	}
	
	public static TPlMacCentralEuropean create__fpcvirtualclassmethod__(Class inst, boolean NoInit)
	{
		Object Instance = null;
		TPlMacCentralEuropean Result = new TPlMacCentralEuropean(NoInit);
		return Result;
	}
	
	public static TPlMacCentralEuropean create(Class c, boolean NoInit)
	{
		// Uses the same lookup with boolean.class, so that the (Class, boolean) factory is chosen.
		TBooleanProcedure m = new TBooleanProcedure();
		Object Instance = null;
		Class[] ArgTypes = new Class[] {
			Class.class,boolean.class
		};
		new TBooleanProcedure(c, "create__fpcvirtualclassmethod__", ArgTypes).fpcDeepCopy(m);
		TPlMacCentralEuropean Result = m.invoke(NoInit);
		return Result;
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	
	/**
	 * Typed wrapper for a call with no extra arguments; create uses its parameterless constructor
	 * to make the empty target.
	 */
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
		
		public final TPlMacCentralEuropean invoke()
		{
			TPlMacCentralEuropean Result = null;
			Object[] Args = new Object[] {
			};
			// The cast requires the bound factory to return a TPlMacCentralEuropean or null; any
			// other type throws ClassCastException.
			Result = (TPlMacCentralEuropean)invokeObjectFunc(Args);
			return Result;
		}
		
	}
	
	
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
		
		public final TPlMacCentralEuropean invoke(int Shift)
		{
			TPlMacCentralEuropean Result = null;
			Object[] Args = new Object[] {
				Shift
			};
			Result = (TPlMacCentralEuropean)invokeObjectFunc(Args);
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
		
		public final TPlMacCentralEuropean invoke(boolean NoInit)
		{
			TPlMacCentralEuropean Result = null;
			Object[] Args = new Object[] {
				NoInit
			};
			// NoInit is autoboxed to Boolean inside the Object[] given to invokeObjectFunc, and
			// the returned object is cast back to this class.
			Result = (TPlMacCentralEuropean)invokeObjectFunc(Args);
			return Result;
		}
		
	}
	
}
