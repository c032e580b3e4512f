/*
 * Encodes and decodes UTF-32 code units, four bytes per character, for the TPlCustomUTF framework.
 * Output goes through writeChar, which writes the low byte first into getBuffer(), so
 * writeFileHeader and convertFromUCS produce little-endian units unless a subclass overrides
 * writeChar. Input is decoded either from a stream (convertToUCS) or from a byte array
 * (convertBufferToUCS). Both watch for a byte order mark and record the detected order in the
 * inherited fByteOrderBE flag, which the units that follow then obey.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TPlUTF32 extends TPlCustomUTF
{
	public TPlUTF32()
	{
		super();
	}
	
	public TPlUTF32(int Shift)
	{
		super(Shift);
	}
	
	public TPlUTF32(boolean NoInit)
	{
		super(NoInit);
	}
	
	@Override
	public String getAliases()
	{
		String result;
		result = "utf-32,utf-32LE,utf32";
		return result;
	}
	
	@Override
	public int writeFileHeader()
	{
		// Returns the byte count of the mark: 0xfeff goes out as FF FE 00 00 through writeChar, or
		// through a subclass override of it.
		int result;
		//BOM
		writeChar(0xfeff);
		result = 4;
		return result;
	}
	
	public void writeChar(int Char)
	{
		// A fresh 4-byte array is made on each call, filled from Char low byte to high, so 0x1F600
		// becomes 00 F6 01 00.
		byte[] vBuf = new byte[0];
		vBuf = (byte[])system.fpc_setlength_dynarr_generic(vBuf, new byte[4], false, true);
		vBuf[(0)-(0)] = (byte)(Char & 0xff);
		vBuf[(1)-(0)] = (byte)((Char >>> 8) & 0xff);
		vBuf[(2)-(0)] = (byte)((Char >>> 16) & 0xff);
		vBuf[(3)-(0)] = (byte)((Char >>> 24) & 0xff);
		getBuffer().put(vBuf, (0)-(0), 4);
	}
	
	@Override
	public int convertFromUCS(int Char)
	{
		// Always reports 4 bytes whatever Char holds; no range check is made.
		int result;
		writeChar(Char);
		result = 4;
		return result;
	}
	
	@Override
	public int convertToUCS(TElStream Stream, int[] Char)
	{
		int result;
		TSBBoolean Exists = new TSBBoolean();
		// Char is a one-element out array. The return value is the number of bytes consumed, and 0
		// means no unit was available.
		Char[0] = 0;
		result = 0;
		TSBBoolean.assign(false).fpcDeepCopy(Exists);
		int InChar = getBuffer().getLong(Stream, Exists);
		// When getLong reports no data, the caller gets the replacement character 0xfffd and 0
		// consumed bytes.
		if (!TSBBoolean.assign(Exists))
		{
			Char[0] = 0xfffd;
			result = 0;
		}
		else
		{
			result = 4;
			// Marks are compared before any swapping, so a mark is recognised in either order. It
			// comes back as 0xffff instead of a character, and it sets the byte order for the
			// units after it.
			switch (InChar)
			{
				//BOM
				case 0x0000feff:
				{
					InChar = 0xffff;
					fByteOrderBE = false;
				}
				break;
				//byte-swapped BOM
				case (int)0xfffe0000:
				{
					InChar = 0xffff;
					fByteOrderBE = true;
				}
				break;
				default:
				{
					// Only ordinary units are swapped, and only after big-endian order has been
					// set by a swapped mark or by a subclass.
					if (fByteOrderBE)
					{
						InChar = SBChSConv.swapLong(InChar);
					}
				}
				break;
			}
			Char[0] = InChar;
		}
		return result;
	}
	
	@Override
	public int convertBufferToUCS(byte[] Buffer, int Offset, int Count, boolean IsLastChunk, int[] Char)
	{
		int result;
		Char[0] = 0;
		result = 0;
		int InChar = 0;
		// Fewer than four bytes cannot hold a unit, so the caller gets 0xfffd and 0 consumed
		// bytes.
		if (Count <= 3)
		{
			Char[0] = 0xfffd;
			result = 0;
		}
		else
		{
			// Bytes are assembled in the current order. FF FE 00 00 gives 0x0000feff when
			// little-endian but 0xfffe0000 when big-endian.
			if (!fByteOrderBE)
			{
			  InChar = ((Buffer[(Offset+3)-(0)] & 0xff) << 24) | ((Buffer[(Offset+2)-(0)] & 0xff) << 16) | ((Buffer[(Offset+1)-(0)] & 0xff) << 8) | (Buffer[(Offset)-(0)] & 0xff);
			}
			else
			{
			  InChar = ((Buffer[(Offset)-(0)] & 0xff) << 24) | ((Buffer[(Offset+1)-(0)] & 0xff) << 16) | ((Buffer[(Offset+2)-(0)] & 0xff) << 8) | (Buffer[(Offset+3)-(0)] & 0xff);
			}
			result = 4;
			//BOM
			switch (InChar)
			{
				case 0x0000feff:
				{
					Char[0] = 0xffff;
				}
				break;
				//byte-swapped BOM
				case (int)0xfffe0000:
				{
					// A mark read the wrong way round means the data uses the other order, so the
					// flag is toggled, not set. A mark that matches the current order (the case
					// above) leaves the flag alone.
					if (!fByteOrderBE)
					{
						fByteOrderBE = true;
					}
					else
					{
						fByteOrderBE = false;
					}
					Char[0] = 0xffff;
				}
				break;
				default:
				{
					// No swap is needed here, because the assembly above already follows
					// fByteOrderBE.
					Char[0] = InChar;
				}
				break;
			}
		}
		return result;
	}
	
	@Override
	public String getDescription()
	{
		String result;
		result = "Unicode (UTF-32)";
		return result;
	}
	
	/**
	 * Binds a procedure variable to create__fpcvirtualclassmethod__ with parameter types (Class)
	 * on tclazz and invokes it, so the instance comes from the class passed in. The Shift and
	 * NoInit overloads do the same with one extra parameter type.
	 */
	public static TPlUTF32 create( Class tclazz)  {
		__fpc_virtualclassmethod_pv_t116 _method = new __fpc_virtualclassmethod_pv_t116();
		new __fpc_virtualclassmethod_pv_t116(tclazz, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(_method);
		return _method.invoke();
	}
	public static TPlUTF32 create( Class tclazz, int Shift)  {
		__fpc_virtualclassmethod_pv_t126 _method = new __fpc_virtualclassmethod_pv_t126();
		new __fpc_virtualclassmethod_pv_t126(tclazz, "create__fpcvirtualclassmethod__", new Class[]{Class.class,Integer.TYPE}).fpcDeepCopy(_method);
		return _method.invoke(Shift);
	}
	public static TPlUTF32 create( Class tclazz, boolean NoInit)  {
		__fpc_virtualclassmethod_pv_t136 _method = new __fpc_virtualclassmethod_pv_t136();
		new __fpc_virtualclassmethod_pv_t136(tclazz, "create__fpcvirtualclassmethod__", new Class[]{Class.class,Boolean.TYPE}).fpcDeepCopy(_method);
		return _method.invoke(NoInit);
	}
	public static TPlUTF32 create__fpcvirtualclassmethod__( Class tclazz )  {
		return (new TPlUTF32());
	}
	public static TPlUTF32 create__fpcvirtualclassmethod__( Class tclazz, int Shift)  {
		return (new TPlUTF32(Shift));
	}
	public static TPlUTF32 create__fpcvirtualclassmethod__( Class tclazz, boolean NoInit)  {
		return (new TPlUTF32(NoInit));
	}
	protected static boolean allowSerializationData(Class tclazz)  {
		return TPlCustomUTF.allowSerializationData(tclazz);
	}
	protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class tclazz)  {
		return TPlCustomUTF.allowSerializationData__fpcvirtualclassmethod__(tclazz);
	}

	/**
	 * Typed holder whose invoke casts the result of invokeObjectFunc to TPlUTF32. The t126 and
	 * t136 holders differ only in passing Shift or NoInit as the single argument.
	 */
	private static final class __fpc_virtualclassmethod_pv_t116 extends FpcBaseProcVarType  {
		public __fpc_virtualclassmethod_pv_t116(final TMethod meth) {
			super(meth);
		}
		public __fpc_virtualclassmethod_pv_t116(final Object inst, final String methodName, final Class[] argTypes)  {
			super(inst, methodName, argTypes);
		}
		public final TPlUTF32 invoke()  {
			return (TPlUTF32)invokeObjectFunc(new Object[] {});
		}
		public __fpc_virtualclassmethod_pv_t116() {
		}
	}
	private static final class __fpc_virtualclassmethod_pv_t126 extends FpcBaseProcVarType  {
		public __fpc_virtualclassmethod_pv_t126(final TMethod meth) {
			super(meth);
		}
		public __fpc_virtualclassmethod_pv_t126(final Object inst, final String methodName, final Class[] argTypes)  {
			super(inst, methodName, argTypes);
		}
		public final TPlUTF32 invoke(int Shift)  {
			return (TPlUTF32)invokeObjectFunc(new Object[] {Shift});
		}
		public __fpc_virtualclassmethod_pv_t126() {
		}
	}
	private static final class __fpc_virtualclassmethod_pv_t136 extends FpcBaseProcVarType  {
		public __fpc_virtualclassmethod_pv_t136(final TMethod meth) {
			super(meth);
		}
		public __fpc_virtualclassmethod_pv_t136(final Object inst, final String methodName, final Class[] argTypes)  {
			super(inst, methodName, argTypes);
		}
		public final TPlUTF32 invoke(boolean NoInit)  {
			return (TPlUTF32)invokeObjectFunc(new Object[] {NoInit});
		}
		public __fpc_virtualclassmethod_pv_t136() {
		}
	}


	public static void fpc_init_typed_consts_helper()  {
	}
	static {
		fpc_init_typed_consts_helper();
	}
}
