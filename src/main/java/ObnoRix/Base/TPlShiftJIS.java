/*
 * Describes the Shift-JIS charset as a mix of three component charsets and builds instances
 * through reflective factories. The static initializer fills charsetClasses with TPlShiftJISData,
 * TPlShiftJISCode and TPlISO_8859_1, in that order. getCharsetClass and getCharsetsCount expose
 * that table to TPlMixedCharset, and getCharsetShift reports 0 for every component. Each create
 * method binds the static create__fpcvirtualclassmethod__ overload with matching parameter types
 * on a caller-given class, then invokes it, so the class passed in picks which overload body runs.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlShiftJIS extends TPlMixedCharset
{
	/**
	 * Shared by all instances and filled once by the static block below. Its length must stay
	 * equal to the value getCharsetsCount returns.
	 */
	static Class <? extends TPlCharset> [] charsetClasses;

	protected Class getCharsetClass(int Index)
	{
		Class <? extends TPlCharset> result = null;
		// Index must lie in 0..2; any other value throws ArrayIndexOutOfBoundsException.
		result = charsetClasses[Index];
		return result;
	}


	protected int getCharsetsCount()
	{
		int result = 0;
		// Fixed at 3 to match the three entries charsetClasses receives, so adding or removing a
		// component means changing both.
		result = 3;
		return result;
	}


	protected int getCharsetShift(int Index)
	{
		int result = 0;
		// The same shift of 0 is returned for every Index; the argument is not read.
		result = 0;
		return result;
	}


	public String getAliases()
	{
		String result = "";
		// A single comma-separated string of nine names with no spaces.
		result = "shift_jis,csShiftJIS,csWindows31J,ms_Kanji,shift-jis,x-ms-cp932,x-sjis,cp932,932";
		return result;
	}


	public String getCategory()
	{
		String result = "";
		result = "Japanese";
		return result;
	}


	public String getDescription()
	{
		String result = "";
		result = "Japanese (Shift-JIS)";
		return result;
	}


	protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class c)
	{
		int i = 0;
		// Adds nothing of its own: the answer is whatever TPlMixedCharset gives for c.
		boolean result = TPlMixedCharset.allowSerializationData__fpcvirtualclassmethod__(c);
		return result;
	}


	public TPlShiftJIS()
	{
	}


	public TPlShiftJIS(int Shift)
	{
		super(Shift);
	}


	public TPlShiftJIS(boolean NoInit)
	{
		super(NoInit);
	}


	protected static boolean allowSerializationData(Class c)
	{
		int i = 0;
		boolean result = TPlMixedCharset.allowSerializationData(c);
		return result;
	}


	public static TPlShiftJIS create__fpcvirtualclassmethod__(Class c)
	{
		Object o = null;
		TPlShiftJIS result = new TPlShiftJIS();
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


		public final TPlShiftJIS invoke()
		{
			TPlShiftJIS result = null;
			Object[] os = new Object[0];
			Object[] os1 = os;
			// invokeObjectFunc returns Object, so this cast throws ClassCastException if the
			// method bound on c returns something other than a TPlShiftJIS.
			result = (TPlShiftJIS) invokeObjectFunc(os);
			return result;
		}
	}

	public static TPlShiftJIS create(Class c)
	{
		CreateNoArgsProc pv = new CreateNoArgsProc();
		Object o = null;
		Class[] cs = new Class[1];
		// This one-element list selects the (Class) overload of create__fpcvirtualclassmethod__
		// out of the three.
		cs[0] = Class.class;
		((CreateNoArgsProc) new CreateNoArgsProc(c, "create__fpcvirtualclassmethod__", cs)).fpcDeepCopy(pv);
		TPlShiftJIS result = ((CreateNoArgsProc) pv).invoke();
		return result;
	}


	public static TPlShiftJIS create__fpcvirtualclassmethod__(Class c, int Shift)
	{
		Object o = null;
		TPlShiftJIS result = new TPlShiftJIS(Shift);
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


		public final TPlShiftJIS invoke(int Shift)
		{
			TPlShiftJIS result = null;
			Object[] os = new Object[1];
			// Shift is autoboxed to Integer to fit the Object[] argument list. create bound the
			// proc var with Integer.TYPE, which matches the primitive int parameter.
			os[0] = Shift;
			result = (TPlShiftJIS) invokeObjectFunc(os);
			return result;
		}
	}

	public static TPlShiftJIS create(Class c, int Shift)
	{
		CreateShiftProc pv = new CreateShiftProc();
		Object o = null;
		Class[] cs = new Class[2];
		Class[] cs1 = cs;
		cs1[0] = Class.class;
		cs1[1] = Integer.TYPE;
		((CreateShiftProc) new CreateShiftProc(c, "create__fpcvirtualclassmethod__", cs)).fpcDeepCopy(pv);
		TPlShiftJIS result = ((CreateShiftProc) pv).invoke(Shift);
		return result;
	}


	public static TPlShiftJIS create__fpcvirtualclassmethod__(Class c, boolean NoInit)
	{
		Object o = null;
		TPlShiftJIS result = new TPlShiftJIS(NoInit);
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


		public final TPlShiftJIS invoke(boolean NoInit)
		{
			TPlShiftJIS result = null;
			Object[] os = new Object[1];
			os[0] = NoInit;
			result = (TPlShiftJIS) invokeObjectFunc(os);
			return result;
		}
	}

	public static TPlShiftJIS create(Class c, boolean NoInit)
	{
		CreateNoInitProc pv = new CreateNoInitProc();
		Object o = null;
		Class[] cs = new Class[2];
		Class[] cs1 = cs;
		cs1[0] = Class.class;
		cs1[1] = Boolean.TYPE;
		((CreateNoInitProc) new CreateNoInitProc(c, "create__fpcvirtualclassmethod__", cs)).fpcDeepCopy(pv);
		TPlShiftJIS result = ((CreateNoInitProc) pv).invoke(NoInit);
		return result;
	}


	static
	{
		charsetClasses = new Class[3];
		charsetClasses[0] = TPlShiftJISData.class;
		charsetClasses[1] = TPlShiftJISCode.class;
		charsetClasses[2] = TPlISO_8859_1.class;
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper()
	{
	}
}
