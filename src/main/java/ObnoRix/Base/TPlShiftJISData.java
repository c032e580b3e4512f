/*
 * Declares a TPlTableCharset subclass that adds no data or overrides of its own. Its three
 * constructors pass straight to the parent, and its allowSerializationData methods return the
 * parent's answer for the same class. The create methods bind the static
 * create__fpcvirtualclassmethod__ overload whose parameters match (Class), (Class, int) or (Class,
 * boolean) on a caller-given class. They invoke it through a proc-var object and cast the result
 * to TPlShiftJISData. TPlShiftJIS lists this class first among its components.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlShiftJISData extends TPlTableCharset
{
	static
	{
		fpc_init_typed_consts_helper();
	}

	protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class c)
	{
		int i = 0;
		boolean result = TPlTableCharset.allowSerializationData__fpcvirtualclassmethod__(c);
		return result;
	}


	public TPlShiftJISData()
	{
	}


	public TPlShiftJISData(int Shift)
	{
		super(Shift);
	}


	public TPlShiftJISData(boolean NoInit)
	{
		super(NoInit);
	}


	protected static boolean allowSerializationData(Class c)
	{
		int i = 0;
		boolean result = TPlTableCharset.allowSerializationData(c);
		return result;
	}


	public static TPlShiftJISData create__fpcvirtualclassmethod__(Class c)
	{
		Object o = null;
		TPlShiftJISData result = new TPlShiftJISData();
		return result;
	}

	private static final class CreateNoArgsProc extends FpcBaseProcVarType
	{
		public CreateNoArgsProc(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}


		public CreateNoArgsProc(TMethod meth)
		{
			super(meth);
		}


		public CreateNoArgsProc()
		{
		}


		public final TPlShiftJISData invoke()
		{
			TPlShiftJISData result = null;
			Object[] os = new Object[0];
			Object[] os1 = os;
			result = (TPlShiftJISData) invokeObjectFunc(os);
			return result;
		}
	}

	public static TPlShiftJISData create(Class c)
	{
		// pv starts unbound; the proc var built against c is deep-copied into it before invoke is
		// called.
		CreateNoArgsProc pv = new CreateNoArgsProc();
		Object o = null;
		Class[] cs = new Class[1];
		cs[0] = Class.class;
		((CreateNoArgsProc) new CreateNoArgsProc(c, "create__fpcvirtualclassmethod__", cs)).fpcDeepCopy(pv);
		TPlShiftJISData result = ((CreateNoArgsProc) pv).invoke();
		return result;
	}


	/**
	 * This receives c but builds the instance directly with new, so the result is exactly a
	 * TPlShiftJISData whatever c is.
	 */
	public static TPlShiftJISData create__fpcvirtualclassmethod__(Class c, int Shift)
	{
		Object o = null;
		TPlShiftJISData result = new TPlShiftJISData(Shift);
		return result;
	}

	private static final class CreateShiftProc extends FpcBaseProcVarType
	{
		public CreateShiftProc(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}


		public CreateShiftProc(TMethod meth)
		{
			super(meth);
		}


		public CreateShiftProc()
		{
		}


		public final TPlShiftJISData invoke(int Shift)
		{
			TPlShiftJISData result = null;
			Object[] os = new Object[1];
			os[0] = Shift;
			result = (TPlShiftJISData) invokeObjectFunc(os);
			return result;
		}
	}

	public static TPlShiftJISData create(Class c, int Shift)
	{
		CreateShiftProc pv = new CreateShiftProc();
		Object o = null;
		Class[] cs = new Class[2];
		Class[] cs1 = cs;
		cs1[0] = Class.class;
		// Integer.TYPE, not Integer.class, so the lookup matches the primitive int parameter of
		// the overload above.
		cs1[1] = Integer.TYPE;
		((CreateShiftProc) new CreateShiftProc(c, "create__fpcvirtualclassmethod__", cs)).fpcDeepCopy(pv);
		TPlShiftJISData result = ((CreateShiftProc) pv).invoke(Shift);
		return result;
	}


	public static TPlShiftJISData create__fpcvirtualclassmethod__(Class c, boolean NoInit)
	{
		Object o = null;
		TPlShiftJISData result = new TPlShiftJISData(NoInit);
		return result;
	}

	private static final class CreateNoInitProc extends FpcBaseProcVarType
	{
		public CreateNoInitProc(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}


		public CreateNoInitProc(TMethod meth)
		{
			super(meth);
		}


		public CreateNoInitProc()
		{
		}


		public final TPlShiftJISData invoke(boolean NoInit)
		{
			TPlShiftJISData result = null;
			Object[] os = new Object[1];
			// NoInit is autoboxed to Boolean for the Object[] argument list. The receiving
			// overload takes a primitive boolean, which create matches with Boolean.TYPE.
			os[0] = NoInit;
			result = (TPlShiftJISData) invokeObjectFunc(os);
			return result;
		}
	}

	public static TPlShiftJISData create(Class c, boolean NoInit)
	{
		CreateNoInitProc pv = new CreateNoInitProc();
		Object o = null;
		Class[] cs = new Class[2];
		Class[] cs1 = cs;
		cs1[0] = Class.class;
		cs1[1] = Boolean.TYPE;
		((CreateNoInitProc) new CreateNoInitProc(c, "create__fpcvirtualclassmethod__", cs)).fpcDeepCopy(pv);
		// invoke throws ClassCastException if the method bound on c returns something that is not
		// a TPlShiftJISData.
		TPlShiftJISData result = ((CreateNoInitProc) pv).invoke(NoInit);
		return result;
	}

	  public static void fpc_init_typed_consts_helper()
	{
	}
}
