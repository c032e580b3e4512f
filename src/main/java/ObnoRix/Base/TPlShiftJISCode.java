/*
 * Converts between JIS X 0208 row/cell codes and Shift-JIS lead/trail bytes, and names TPlJIS_0208
 * as the base charset class for TPlConvertingCharset. convertFrom and convertTo are inverse
 * arithmetic mappings. Each reads and overwrites the first element of two one-element int arrays,
 * so each array acts as an in/out parameter. The create methods resolve and invoke the static
 * create__fpcvirtualclassmethod__ overload on a caller-given class, in the same way as
 * TPlShiftJIS.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlShiftJISCode extends TPlConvertingCharset
{
	static
	{
		fpc_init_typed_consts_helper();
	}

	// JIS X 0208 row/cell pair to Shift-JIS lead/trail bytes
	protected void convertFrom(int []C1, int []C2)
	{
		int T1 = 0;
		int T2 = 0;
		// Rows and cells are expected in 33..126; subtracting 33 makes them 0..93. No range check
		// is made.
		T1 = C1[0] - 33;
		// Each lead byte covers two rows, and an odd-offset row puts its cells 94 higher in the
		// trail range. Example: row 48, cell 33 gives T1 15 and T2 0 + 94 = 94.
		T2 = (C2[0] - 33) + ((T1 & 1) * 94);
		T1 = T1 >>> 1;
		// Lead bytes skip 160..223: T1 0..30 maps to 129..159, and T1 31..46 maps to 224..239. In
		// the example T1 is 7, so C1 becomes 136.
		if (T1 >= 31)
			C1[0] = T1 + 193;
		else
			C1[0] = T1 + 129;
		// Trail byte 127 is never produced: T2 0..62 maps to 64..126, and T2 63..187 maps to
		// 128..252. The example's 94 becomes 159, giving the pair 136, 159.
		if (T2 >= 63)
			C2[0] = T2 + 65;
		else
			C2[0] = T2 + 64;
	}

	// Shift-JIS lead/trail bytes to JIS X 0208 row/cell pair
	protected void convertTo(int[] C1, int[] C2)
	{
		int T1 = 0;
		int T2 = 0;
		T1 = C1[0];
		T2 = C2[0];
		// Undoes the lead-byte gap. Values of 224 and up subtract 193, lower values subtract 129,
		// leaving the pair index.
		if (T1 >= 224)
			T1 -= 193;
		else
			T1 -= 129;
		// Trail bytes from 128 up sit one above their index because 127 is skipped, so 159 gives
		// 94.
		if (T2 >= 128)
			T2 -= 65;
		else
			T2 -= 64;
		C1[0] = (T1 << 1) + 33;
		// An index of 94 or more means the odd row of the pair. The row is bumped and the cell
		// brought back into 0..93, so 136, 159 returns row 48, cell 33.
		if (T2 >= 94)
		{
			C1[0]++;
			T2 -= 94;
		}
		C2[0] = T2 + 33;
	}

	protected Class getBaseCharsetClass()
	{
		Class <? extends TPlCharset> result = null;
		// Fixed to TPlJIS_0208, the charset whose row/cell pairs convertFrom and convertTo
		// translate.
		result = TPlJIS_0208.class;
		return result;
	}


	public TPlShiftJISCode()
	{
	}


	public TPlShiftJISCode(int Shift)
	{
		super(Shift);
	}


	public TPlShiftJISCode(boolean NoInit)
	{
		super(NoInit);
	}


	protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class c)
	{
		int i = 0;
		boolean result = TPlConvertingCharset.allowSerializationData__fpcvirtualclassmethod__(c);
		return result;
	}


	public static TPlShiftJISCode create__fpcvirtualclassmethod__(Class c)
	{
		Object o = null;
		TPlShiftJISCode result = new TPlShiftJISCode();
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


		public final TPlShiftJISCode invoke()
		{
			TPlShiftJISCode result = null;
			Object[] os = new Object[0];
			Object[] os1 = os;
			result = (TPlShiftJISCode) invokeObjectFunc(os);
			return result;
		}
	}

	public static TPlShiftJISCode create(Class c)
	{
		CreateNoArgsProc pv = new CreateNoArgsProc();
		Object o = null;
		Class[] cs = new Class[1];
		cs[0] = Class.class;
		((CreateNoArgsProc) new CreateNoArgsProc(c, "create__fpcvirtualclassmethod__", cs)).fpcDeepCopy(pv);
		TPlShiftJISCode result = ((CreateNoArgsProc) pv).invoke();
		return result;
	}


	public static TPlShiftJISCode create__fpcvirtualclassmethod__(Class c, int Shift)
	{
		Object o = null;
		TPlShiftJISCode result = new TPlShiftJISCode(Shift);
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


		public final TPlShiftJISCode invoke(int Shift)
		{
			TPlShiftJISCode result = null;
			Object[] os = new Object[1];
			os[0] = Shift;
			result = (TPlShiftJISCode) invokeObjectFunc(os);
			return result;
		}
	}

	public static TPlShiftJISCode create(Class c, int Shift)
	{
		CreateShiftProc pv = new CreateShiftProc();
		Object o = null;
		Class[] cs = new Class[2];
		Class[] cs1 = cs;
		cs1[0] = Class.class;
		cs1[1] = Integer.TYPE;
		((CreateShiftProc) new CreateShiftProc(c, "create__fpcvirtualclassmethod__", cs)).fpcDeepCopy(pv);
		TPlShiftJISCode result = ((CreateShiftProc) pv).invoke(Shift);
		return result;
	}


	public static TPlShiftJISCode create__fpcvirtualclassmethod__(Class c, boolean NoInit)
	{
		Object o = null;
		TPlShiftJISCode result = new TPlShiftJISCode(NoInit);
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


		public final TPlShiftJISCode invoke(boolean NoInit)
		{
			TPlShiftJISCode result = null;
			Object[] os = new Object[1];
			os[0] = NoInit;
			result = (TPlShiftJISCode) invokeObjectFunc(os);
			return result;
		}
	}

	public static TPlShiftJISCode create(Class c, boolean NoInit)
	{
		CreateNoInitProc pv = new CreateNoInitProc();
		Object o = null;
		Class[] cs = new Class[2];
		Class[] cs1 = cs;
		cs1[0] = Class.class;
		cs1[1] = Boolean.TYPE;
		((CreateNoInitProc) new CreateNoInitProc(c, "create__fpcvirtualclassmethod__", cs)).fpcDeepCopy(pv);
		TPlShiftJISCode result = ((CreateNoInitProc) pv).invoke(NoInit);
		return result;
	}


  protected static boolean allowSerializationData(Class c)
	{
		int i = 0;
		boolean result = TPlConvertingCharset.allowSerializationData(c);
		return result;
	}


	public static void fpc_init_typed_consts_helper()
	{
	}
}
