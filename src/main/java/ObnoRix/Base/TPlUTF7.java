/*
 * Fills in the UTF-7 details that TPlCustomUTF7 leaves open: the shift bytes, the test for
 * characters that may appear directly, and both directions of the base64 alphabet mapping, plus
 * the names under which the encoding is offered. getBase64 hard-codes the order A–Z, a–z, 0–9,
 * '+', '/'. getBase64Char reads SBChSConv.UTF7Base64Chars, so that table must list the same order
 * for the two to invert each other. The create overloads build instances through
 * create__fpcvirtualclassmethod__ on the class passed in.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlUTF7 extends TPlCustomUTF7
{
	public TPlUTF7()
	{
		super();
		// Only the no-argument constructor sets the shift bytes, to ASCII '+' (0x2b) and '-'
		// (0x2d). The Shift and NoInit constructors leave them as the base class sets them.
		fShiftIn = (byte)0x2b;
		fShiftOut = (byte)0x2d;
	}
	
	public TPlUTF7(int Shift)
	{
		super(Shift);
	}
	
	public TPlUTF7(boolean NoInit)
	{
		super(NoInit);
	}
	
	@Override
	protected boolean isInDirectSet(int Char)
	{
		boolean result;
		// Only the low byte is tested, so a value such as 0x0141 is checked as 0x41 ('A').
		result = SBChSConv.UTF7DirectSet.contains(Char & 0x000000ff);
		return result;
	}
	
	@Override
	protected int getBase64(byte value)
	{
		short Char = (short)(value & 0xff);
		int result;
		result = -1;
		// Each switch on a difference with a single case 0 is an equality test. Here 0x2b ('+')
		// gives 62, and below 0x2f ('/') gives 63.
		switch ((short)(Char & 0x00ff)-0x2b)
		{
			case 0:
			{
				result = (byte)62;
			}
			break;
			default:
			{
				switch ((short)(Char & 0x00ff)-0x2f)
				{
					case 0:
					{
						result = (byte)63;
					}
					break;
					default:
					{
						// Digits map to 52..61. For example, '5' (0x35) gives 0x35 + 0x34 - 0x30 =
						// 57.
						if ((short)(Char & 0x00ff)>=0x30 && (short)(Char & 0x00ff)<=0x39)
						{
							result = (byte)(Char + 0x34 - 0x30);
						}
						else
						{
							// Upper-case letters map to 0..25 and lower-case letters to 26..51;
							// for example, 'c' (0x63) gives 0x63 + 0x1a - 0x61 = 28. Any other
							// byte, '-' and '=' included, keeps the -1 set at the start.
							if ((short)(Char & 0x00ff)>=0x41 && (short)(Char & 0x00ff)<=0x5a)
							{
								result = (byte)(Char - 0x41);
							}
							else
							{
								if ((short)(Char & 0x00ff)>=0x61 && (short)(Char & 0x00ff)<=0x7a)
								{
									result = (byte)(Char + 0x1a - 0x61);
								}
							}
						}
					}
					break;
				}
			}
			break;
		}
		return result;
	}
	
	@Override
	protected byte getBase64Char(int Index)
	{
		byte result;
		// Index must lie within UTF7Base64Chars, or the array access throws
		// ArrayIndexOutOfBoundsException.
		result = (byte)(SBChSConv.UTF7Base64Chars[Index] & 0xff);
		return result;
	}
	
	@Override
	public String getAliases()
	{
		String result;
		result = "utf-7,unicode-1-1-utf-7,csUnicode11,csUnicode11UTF7,UTF7,x-unicode-2-0-utf-7,65000";
		return result;
	}
	
	@Override
	public String getDescription()
	{
		String result;
		result = "Unicode (UTF-7)";
		return result;
	}
	
	@Override
	public String getCategory()
	{
		String result;
		result = "Unicode";
		return result;
	}
	
	/**
	 * Creation binds create__fpcvirtualclassmethod__ on tclazz with parameter types matching each
	 * overload, so the instance comes from the class passed in.
	 */
	public static TPlUTF7 create( Class tclazz)  {
		__fpc_virtualclassmethod_pv_t403 _method = new __fpc_virtualclassmethod_pv_t403();
		new __fpc_virtualclassmethod_pv_t403(tclazz, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(_method);
		return _method.invoke();
	}
	public static TPlUTF7 create( Class tclazz, boolean NoInit)  {
		__fpc_virtualclassmethod_pv_t413 _method = new __fpc_virtualclassmethod_pv_t413();
		new __fpc_virtualclassmethod_pv_t413(tclazz, "create__fpcvirtualclassmethod__", new Class[]{Class.class,Boolean.TYPE}).fpcDeepCopy(_method);
		return _method.invoke(NoInit);
	}
	public static TPlUTF7 create( Class tclazz, int Shift)  {
		__fpc_virtualclassmethod_pv_t423 _method = new __fpc_virtualclassmethod_pv_t423();
		new __fpc_virtualclassmethod_pv_t423(tclazz, "create__fpcvirtualclassmethod__", new Class[]{Class.class,Integer.TYPE}).fpcDeepCopy(_method);
		return _method.invoke(Shift);
	}
	public static TPlUTF7 create__fpcvirtualclassmethod__( Class tclazz )  {
		return (new TPlUTF7());
	}
	public static TPlUTF7 create__fpcvirtualclassmethod__( Class tclazz, boolean NoInit)  {
		return (new TPlUTF7(NoInit));
	}
	public static TPlUTF7 create__fpcvirtualclassmethod__( Class tclazz, int Shift)  {
		return (new TPlUTF7(Shift));
	}
	protected static boolean allowSerializationData(Class tclazz)  {
		return TPlCustomUTF7.allowSerializationData(tclazz);
	}
	protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class tclazz)  {
		return TPlCustomUTF7.allowSerializationData__fpcvirtualclassmethod__(tclazz);
	}

	/**
	 * Typed holders for the three create overloads; each invoke casts the result of
	 * invokeObjectFunc to TPlUTF7.
	 */
	private static final class __fpc_virtualclassmethod_pv_t403 extends FpcBaseProcVarType  {
		public __fpc_virtualclassmethod_pv_t403(final TMethod meth) {
			super(meth);
		}
		public __fpc_virtualclassmethod_pv_t403(final Object inst, final String methodName, final Class[] argTypes)  {
			super(inst, methodName, argTypes);
		}
		public final TPlUTF7 invoke()  {
			return (TPlUTF7)invokeObjectFunc(new Object[] {});
		}
		public __fpc_virtualclassmethod_pv_t403() {
		}
	}
	private static final class __fpc_virtualclassmethod_pv_t413 extends FpcBaseProcVarType  {
		public __fpc_virtualclassmethod_pv_t413(final TMethod meth) {
			super(meth);
		}
		public __fpc_virtualclassmethod_pv_t413(final Object inst, final String methodName, final Class[] argTypes)  {
			super(inst, methodName, argTypes);
		}
		public final TPlUTF7 invoke(boolean NoInit)  {
			return (TPlUTF7)invokeObjectFunc(new Object[] {NoInit});
		}
		public __fpc_virtualclassmethod_pv_t413() {
		}
	}
	private static final class __fpc_virtualclassmethod_pv_t423 extends FpcBaseProcVarType  {
		public __fpc_virtualclassmethod_pv_t423(final TMethod meth) {
			super(meth);
		}
		public __fpc_virtualclassmethod_pv_t423(final Object inst, final String methodName, final Class[] argTypes)  {
			super(inst, methodName, argTypes);
		}
		public final TPlUTF7 invoke(int Shift)  {
			return (TPlUTF7)invokeObjectFunc(new Object[] {Shift});
		}
		public __fpc_virtualclassmethod_pv_t423() {
		}
	}


	public static void fpc_init_typed_consts_helper()  {
	}
	static {
		fpc_init_typed_consts_helper();
	}
}
