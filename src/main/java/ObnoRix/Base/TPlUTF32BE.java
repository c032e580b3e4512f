/*
 * Big-endian UTF-32 variant of TPlUTF32. Its writeChar override passes each value through
 * SBChSConv.swapLong before the inherited low-byte-first write. The inherited writeFileHeader and
 * convertFromUCS call writeChar virtually, so both emit through this override too. Decoding is
 * inherited and starts in big-endian mode, because the no-argument constructor and reset set
 * fByteOrderBE. A byte order mark in the input can still switch it.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlUTF32BE extends TPlUTF32
{
	public TPlUTF32BE()
	{
		super();
		// Only this constructor presets big-endian order. The Shift and NoInit constructors leave
		// the flag as TPlCustomUTF sets it up.
		fByteOrderBE = true;
	}
	
	public TPlUTF32BE(int Shift)
	{
		super(Shift);
	}
	
	public TPlUTF32BE(boolean NoInit)
	{
		super(NoInit);
	}
	
	@Override
	public String getAliases()
	{
		String result;
		result = "utf-32BE,utf32BE";
		return result;
	}
	
	@Override
	public void reset()
	{
		// The flag is set after super.reset(), so big-endian order holds when reset returns,
		// whatever the inherited reset does to it.
		super.reset();
		fByteOrderBE = true;
	}
	
	@Override
	public void writeChar(int Char)
	{
		// The inherited write takes swapLong's result low byte first, so the bytes on output are
		// exactly those of the swapped value in that order.
		super.writeChar(SBChSConv.swapLong(Char));
	}
	
	@Override
	public String getDescription()
	{
		String result;
		result = "Unicode (UTF-32 Big Endian)";
		return result;
	}
	
	/**
	 * Same creation by class as in TPlUTF32: create__fpcvirtualclassmethod__ is bound on tclazz
	 * with parameter types matching each overload, then invoked.
	 */
	public static TPlUTF32BE create( Class tclazz)  {
		__fpc_virtualclassmethod_pv_t158 _method = new __fpc_virtualclassmethod_pv_t158();
		new __fpc_virtualclassmethod_pv_t158(tclazz, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(_method);
		return _method.invoke();
	}
	public static TPlUTF32BE create( Class tclazz, boolean NoInit)  {
		__fpc_virtualclassmethod_pv_t168 _method = new __fpc_virtualclassmethod_pv_t168();
		new __fpc_virtualclassmethod_pv_t168(tclazz, "create__fpcvirtualclassmethod__", new Class[]{Class.class,Boolean.TYPE}).fpcDeepCopy(_method);
		return _method.invoke(NoInit);
	}
	public static TPlUTF32BE create( Class tclazz, int Shift)  {
		__fpc_virtualclassmethod_pv_t178 _method = new __fpc_virtualclassmethod_pv_t178();
		new __fpc_virtualclassmethod_pv_t178(tclazz, "create__fpcvirtualclassmethod__", new Class[]{Class.class,Integer.TYPE}).fpcDeepCopy(_method);
		return _method.invoke(Shift);
	}
	public static TPlUTF32BE create__fpcvirtualclassmethod__( Class tclazz )  {
		return (new TPlUTF32BE());
	}
	public static TPlUTF32BE create__fpcvirtualclassmethod__( Class tclazz, boolean NoInit)  {
		return (new TPlUTF32BE(NoInit));
	}
	public static TPlUTF32BE create__fpcvirtualclassmethod__( Class tclazz, int Shift)  {
		return (new TPlUTF32BE(Shift));
	}
	/**
	 * Delegates straight to TPlUTF32's version of the check.
	 */
	protected static boolean allowSerializationData(Class tclazz)  {
		return TPlUTF32.allowSerializationData(tclazz);
	}
	protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class tclazz)  {
		return TPlUTF32.allowSerializationData__fpcvirtualclassmethod__(tclazz);
	}

	/**
	 * Typed holders for the three create overloads; each invoke casts the result of
	 * invokeObjectFunc to TPlUTF7BE's class, TPlUTF32BE.
	 */
	private static final class __fpc_virtualclassmethod_pv_t158 extends FpcBaseProcVarType  {
		public __fpc_virtualclassmethod_pv_t158(final TMethod meth) {
			super(meth);
		}
		public __fpc_virtualclassmethod_pv_t158(final Object inst, final String methodName, final Class[] argTypes)  {
			super(inst, methodName, argTypes);
		}
		public final TPlUTF32BE invoke()  {
			return (TPlUTF32BE)invokeObjectFunc(new Object[] {});
		}
		public __fpc_virtualclassmethod_pv_t158() {
		}
	}
	private static final class __fpc_virtualclassmethod_pv_t168 extends FpcBaseProcVarType  {
		public __fpc_virtualclassmethod_pv_t168(final TMethod meth) {
			super(meth);
		}
		public __fpc_virtualclassmethod_pv_t168(final Object inst, final String methodName, final Class[] argTypes)  {
			super(inst, methodName, argTypes);
		}
		public final TPlUTF32BE invoke(boolean NoInit)  {
			return (TPlUTF32BE)invokeObjectFunc(new Object[] {NoInit});
		}
		public __fpc_virtualclassmethod_pv_t168() {
		}
	}
	private static final class __fpc_virtualclassmethod_pv_t178 extends FpcBaseProcVarType  {
		public __fpc_virtualclassmethod_pv_t178(final TMethod meth) {
			super(meth);
		}
		public __fpc_virtualclassmethod_pv_t178(final Object inst, final String methodName, final Class[] argTypes)  {
			super(inst, methodName, argTypes);
		}
		public final TPlUTF32BE invoke(int Shift)  {
			return (TPlUTF32BE)invokeObjectFunc(new Object[] {Shift});
		}
		public __fpc_virtualclassmethod_pv_t178() {
		}
	}


	public static void fpc_init_typed_consts_helper()  {
	}
	static {
		fpc_init_typed_consts_helper();
	}
}
