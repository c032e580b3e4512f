/*
 * Describes a character set by three constant strings: aliases, the category "Central European"
 * and the description "Croatian (Mac)". No getter reads any state. Constructors and the
 * serialization check defer to TPlASCII. The create overloads choose a static
 * create__fpcvirtualclassmethod__ on the given Class by name and parameter list, call it through a
 * nested wrapper typed for no extra argument, one int or one boolean, and cast what comes back to
 * TPlMacCroatian.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlMacCroatian extends TPlASCII
{
	static
	{
		// Executes when the class is initialised; the helper it calls does nothing in this class.
		fpc_init_typed_consts_helper();
	}
	
	@Override
	public String getAliases()
	{
		String Result = "";
		// Holds three aliases in one comma-separated string, one of them purely numeric; splitting
		// on "," gives "x-mac-croatian", "10082" and "maccroatian".
		Result = "x-mac-croatian,10082,maccroatian";
		return Result;
	}
	
	@Override
	public String getCategory()
	{
		String Result = "";
		// Returns the same category string as the other Mac Central European charset classes, so
		// they compare equal on category.
		Result = "Central European";
		return Result;
	}
	
	@Override
	public String getDescription()
	{
		String Result = "";
		Result = "Croatian (Mac)";
		return Result;
	}
	
	protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class inst)
	{
		int ResultCode = 0;
		boolean Result = TPlASCII.allowSerializationData__fpcvirtualclassmethod__(inst);
		return Result;
	}
	
	public TPlMacCroatian()
	{
		super();
	}
	
	public TPlMacCroatian(int Shift)
	{
		super(Shift);
	}
	
	public TPlMacCroatian(boolean NoInit)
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
	 * Serves as the reflective target of create(Class); it returns a new instance made with the
	 * no-argument constructor and leaves inst unused.
	 */
	public static TPlMacCroatian create__fpcvirtualclassmethod__(Class inst)
	{
		Object Instance = null;
		TPlMacCroatian Result = new TPlMacCroatian();
		return Result;
	}
	
	// Virtual class constructor: dispatches by reflection to the
	// create__fpcvirtualclassmethod__ overload of the given class.
	public static TPlMacCroatian create(Class c)
	{
		// Starts m empty; fpcDeepCopy below copies the binding into it before invoke runs.
		TNoArgProcedure m = new TNoArgProcedure();
		Object Instance = null;
		Class[] ArgTypes = new Class[] {
			Class.class
		};
		new TNoArgProcedure(c, "create__fpcvirtualclassmethod__", ArgTypes).fpcDeepCopy(m);
		TPlMacCroatian Result = m.invoke();
		return Result;
	}
	
	public static TPlMacCroatian create__fpcvirtualclassmethod__(Class inst, int Shift)
	{
		Object Instance = null;
		TPlMacCroatian Result = new TPlMacCroatian(Shift);
		return Result;
	}
	
	public static TPlMacCroatian create(Class c, int Shift)
	{
		// Repeats the create(Class) steps with int.class added, so that the (Class, int) factory
		// is the one resolved.
		TIntegerProcedure m = new TIntegerProcedure();
		Object Instance = null;
		Class[] ArgTypes = new Class[] {
			Class.class,int.class
		};
		new TIntegerProcedure(c, "create__fpcvirtualclassmethod__", ArgTypes).fpcDeepCopy(m);
		TPlMacCroatian Result = m.invoke(Shift);
		return Result;
	}
	
	public static TPlMacCroatian create__fpcvirtualclassmethod__(Class inst, boolean NoInit)
	{
		Object Instance = null;
		TPlMacCroatian Result = new TPlMacCroatian(NoInit);
		return Result;
	}
	
	public static TPlMacCroatian create(Class c, boolean NoInit)
	{
		// Resolves the (Class, boolean) factory the same way and forwards NoInit.
		TBooleanProcedure m = new TBooleanProcedure();
		Object Instance = null;
		Class[] ArgTypes = new Class[] {
			Class.class,boolean.class
		};
		new TBooleanProcedure(c, "create__fpcvirtualclassmethod__", ArgTypes).fpcDeepCopy(m);
		TPlMacCroatian Result = m.invoke(NoInit);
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
		
		public final TPlMacCroatian invoke()
		{
			TPlMacCroatian Result = null;
			Object[] Args = new Object[] {
			};
			Result = (TPlMacCroatian)invokeObjectFunc(Args);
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
		
		public final TPlMacCroatian invoke(int Shift)
		{
			TPlMacCroatian Result = null;
			Object[] Args = new Object[] {
				Shift
			};
			// Boxes Shift into the argument array before the call and casts the result; a
			// non-matching type throws ClassCastException.
			Result = (TPlMacCroatian)invokeObjectFunc(Args);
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
		
		public final TPlMacCroatian invoke(boolean NoInit)
		{
			TPlMacCroatian Result = null;
			Object[] Args = new Object[] {
				NoInit
			};
			// Casts the result of the bound boolean factory back to TPlMacCroatian; a null result
			// is returned as null.
			Result = (TPlMacCroatian)invokeObjectFunc(Args);
			return Result;
		}
		
	}
	
}
