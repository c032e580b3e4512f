/*
 * A subclass of TPlTableCharset that adds no instance behaviour: its three constructors pass their
 * argument to the parent, and both allowSerializationData methods return the parent's answer. The
 * rest is a virtual-constructor scheme. Each public create overload takes a Class, binds a nested
 * procedure wrapper to that class's static create__fpcvirtualclassmethod__ with a matching
 * parameter list, invokes it and casts the result to TPlKS_X_1001. The factories declared here
 * build the instance with the constructor that takes the same argument.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlKS_X_1001 extends TPlTableCharset
{
	/**
	 * Calls fpc_init_typed_consts_helper once, when the class is initialised; that helper has an
	 * empty body in this class.
	 */
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class inst)
	{
		int ResultCode = 0;
		boolean Result = TPlTableCharset.allowSerializationData__fpcvirtualclassmethod__(inst);
		return Result;
	}
	
	public TPlKS_X_1001()
	{
		super();
	}
	
	public TPlKS_X_1001(int Shift)
	{
		super(Shift);
	}
	
	public TPlKS_X_1001(boolean NoInit)
	{
		super(NoInit);
	}
	
	protected static boolean allowSerializationData(Class c)
	{
		int ResultCode = 0;
		boolean Result = TPlTableCharset.allowSerializationData(c);
		return Result;
	}
	
	/**
	 * This is the target that create(Class) looks up by name; it builds the object with the
	 * no-argument constructor whatever class arrives in inst.
	 */
	public static TPlKS_X_1001 create__fpcvirtualclassmethod__(Class inst)
	{
		Object Instance = null;
		TPlKS_X_1001 Result = new TPlKS_X_1001();
		return Result;
	}
	
	// Virtual class constructor: dispatches by reflection to the
	// create__fpcvirtualclassmethod__ overload of the given class.
	public static TPlKS_X_1001 create(Class c)
	{
		// m starts unbound and is passed to fpcDeepCopy on a wrapper built from c, the method name
		// and ArgTypes; the call below goes through m.
		TNoArgProcedure m = new TNoArgProcedure();
		Object Instance = null;
		Class[] ArgTypes = new Class[] {
			Class.class
		};
		new TNoArgProcedure(c, "create__fpcvirtualclassmethod__", ArgTypes).fpcDeepCopy(m);
		TPlKS_X_1001 Result = m.invoke();
		return Result;
	}
	
	public static TPlKS_X_1001 create__fpcvirtualclassmethod__(Class inst, int Shift)
	{
		Object Instance = null;
		TPlKS_X_1001 Result = new TPlKS_X_1001(Shift);
		return Result;
	}
	
	public static TPlKS_X_1001 create(Class c, int Shift)
	{
		// Same sequence as create(Class), but with int.class added to ArgTypes so that the (Class,
		// int) factory is chosen; invoke boxes Shift into the argument array.
		TIntegerProcedure m = new TIntegerProcedure();
		Object Instance = null;
		Class[] ArgTypes = new Class[] {
			Class.class,int.class
		};
		new TIntegerProcedure(c, "create__fpcvirtualclassmethod__", ArgTypes).fpcDeepCopy(m);
		TPlKS_X_1001 Result = m.invoke(Shift);
		return Result;
	}
	
	public static TPlKS_X_1001 create__fpcvirtualclassmethod__(Class inst, boolean NoInit)
	{
		Object Instance = null;
		TPlKS_X_1001 Result = new TPlKS_X_1001(NoInit);
		return Result;
	}
	
	public static TPlKS_X_1001 create(Class c, boolean NoInit)
	{
		// Chooses the (Class, boolean) factory in the same way and passes NoInit through
		// unchanged.
		TBooleanProcedure m = new TBooleanProcedure();
		Object Instance = null;
		Class[] ArgTypes = new Class[] {
			Class.class,boolean.class
		};
		new TBooleanProcedure(c, "create__fpcvirtualclassmethod__", ArgTypes).fpcDeepCopy(m);
		TPlKS_X_1001 Result = m.invoke(NoInit);
		return Result;
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	
	/**
	 * Typed wrapper for a call with no extra arguments; create uses the parameterless constructor
	 * for the empty target that fpcDeepCopy fills.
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
		
		public final TPlKS_X_1001 invoke()
		{
			TPlKS_X_1001 Result = null;
			Object[] Args = new Object[] {
			};
			Result = (TPlKS_X_1001)invokeObjectFunc(Args);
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
		
		public final TPlKS_X_1001 invoke(int Shift)
		{
			TPlKS_X_1001 Result = null;
			Object[] Args = new Object[] {
				Shift
			};
			// If the bound factory returns an object that is not a TPlKS_X_1001, this cast throws
			// ClassCastException; a null result passes through.
			Result = (TPlKS_X_1001)invokeObjectFunc(Args);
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
		
		public final TPlKS_X_1001 invoke(boolean NoInit)
		{
			TPlKS_X_1001 Result = null;
			Object[] Args = new Object[] {
				NoInit
			};
			// Boxes NoInit as a Boolean so that it fits the Object[] that invokeObjectFunc takes.
			Result = (TPlKS_X_1001)invokeObjectFunc(Args);
			return Result;
		}
		
	}
	
}
