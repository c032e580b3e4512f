/*
 * Encodes and decodes UTF-8 within the TPlCharset framework: code points are written as 1 to 6
 * bytes into the shared output buffer, and read back one at a time either from a stream through
 * getBuffer().getByte or from a byte array. The sequence length comes from the SBChSConv tables,
 * UTF8Ranges when encoding and UT8LeadBytes with UT8LeadMasks when decoding. Both decoders return
 * the number of bytes consumed, or 0 with 0xFFFD when a sequence is cut short. The create
 * overloads bind a callable to the matching factory overload, which calls one of the three
 * constructors.
 */
package ObnoRix.Base;

//\brief A charset implementing the multi-byte variable-length UTF-8 encoding scheme of the Unicode standard.
//
// \details A character is represented by 1 to 6 bytes. Failed conversions (reading an incomplete Unicode character
// sequence) yield a single Unicode character with codepoint 0xFFFD.<br><code>$(Category_Charsets)</code>
public class TPlUTF8 extends TPlCharset
{
	// Writes the UTF-8 byte order mark.
	public int writeFileHeader()
	{
		int result = 0;
		byte[] Header = new byte[0];
		// Sizes the array to three bytes; the bytes written next form the UTF-8 byte order mark,
		// and the 3 returned is the count placed in getBuffer().
		Header = (byte[]) org.freepascal.rtl.system.fpc_setlength_dynarr_generic(Header, new byte[3], false, true);
		Header[0] = (byte) 0xef;
		Header[1] = (byte) 0xbb;
		Header[2] = (byte) 0xbf;
		getBuffer().put(Header, 0, 3);
		result = (int) 3;
		return result;
	}
	
	
	public String getAliases()
	{
		String result = "";
		result = "utf-8,iso-10646-utf-8,utf8,unicode-1-1-utf-8,unicode-2-0-utf-8,x-unicode-2-0-utf-8,65001";
		return result;
	}
	
	
	public int convertFromUCS(int Char)
	{
		int result = 0;
		byte[] OutBuffer = new byte[0];
		OutBuffer = (byte[]) org.freepascal.rtl.system.fpc_setlength_dynarr_generic(OutBuffer, new byte[7], false, true);
		// 0xFFFFFFFF is -1 as a Java int, so flipping the sign bit turns this into an unsigned
		// test that passes only for Char from 0 to 0x7FFFFFFF; a value with the top bit set
		// returns -1 and writes nothing.
		if ((((0x80000000 ^ Char)) <= (0xFFFFFFFF))) 
		{
			// The same sign-bit flip compares table entries with Char as unsigned numbers; result
			// settles on the highest index, counting down from 6, whose UTF8Ranges entry does not
			// exceed Char, and that index is the byte count.
			for (result = (int) 6; (((SBChSConv.UTF8Ranges[((int) result)] ^ 0x80000000)) > ((0x80000000 ^ Char))); result--) ;
			int Index;
			Index = result - 1;
			// Bytes are filled from the last position back to the first, and each step consumes
			// six bits of Char.
			while (true)
			{
				short OutChar;
				OutChar = (short) ((Char & 0xff));
				Char = (int) (Char >>> 6);
				if ((Index != 0))
				{
					// Continuation byte: the low six bits with the top bit set; for 0xE9 encoded
					// as two bytes this gives 0xE9 & 0x3F | 0x80 = 0xA9.
					OutChar = (short) (((OutChar & 0x3f | 0x80) & 0xff));
				}
				else
				{
					// Lead byte: the bits left after the shifts, 0xE9 >>> 6 = 0x03 in that
					// example, ORed with the UT8LeadBytes marker for this length.
					OutChar = (short) (((OutChar | SBChSConv.UT8LeadBytes[((int) result)]) & 0xff));
				}
				OutBuffer[Index] = (byte) OutChar;
				if ((Index == 0))
				{
					// Only the first result bytes of the seven-byte array are written.
					getBuffer().put(OutBuffer, 0, result);
					return result;
				}
				Index--;
			}
		}
		result = (int) -1;
		return result;
	}
	
	
	public int convertToUCS(ObnoRix.Base.TElStream Stream, int[] Char)
	{
		ObnoRix.Base.TSBBoolean Exists;
		Exists = new TSBBoolean();
		Char[0] = 0;
		int result = 0;
		int Index = 0;
		// Exists starts false and each getByte call sets it to report whether a byte was
		// available.
		TSBBoolean.assign(false).fpcDeepCopy(Exists);
		Index = (int) 0;
		result = (int) 0;
		short InChar;
		InChar = (short) ((getBuffer().getByte(Stream, Exists) & 0xff));
		if ((TSBBoolean.assign(Exists)))
		{
			// A byte of 0xC0 or more starts a multi-byte sequence; any lower byte, 0x80 to 0xBF
			// included, is returned as its own value with length 1.
			if ((InChar >= 192))
			{
				// Picks the highest length whose lead marker does not exceed the byte; the
				// matching mask keeps only the payload bits of the lead byte.
				for (result = (int) 6; ((SBChSConv.UT8LeadBytes[((int) result)] & 0xff) > InChar); result--) ;
				// Index counts the bytes consumed so far, starting at 1 for the lead byte.
				Index = (int) 1;
				Char[0] = InChar & (SBChSConv.UT8LeadMasks[((int) result)] & 0xff);
				while (true)
				{
					if (!(result > Index)) break;
					InChar = (short) ((getBuffer().getByte(Stream, Exists) & 0xff));
					if ((TSBBoolean.not(Exists))) break;
					// Each continuation byte shifts the value six bits left and adds its own low
					// six bits; 0x02 followed by 0x82 gives 0x80 | 0x02 = 0x82.
					Char[0] = (int) Char[0] << 6 | InChar & 0x3f;
					Index++;
				}
			}
			else
			{
				result = (int) 1;
				Char[0] = (int) InChar;
			}
		}
		if ((!(TSBBoolean.not(Exists))))
		{
			// 0xFFFE and the byte order mark 0xFEFF both come back as 0xFFFF.
			if ((Char[0] == 65534 || Char[0] == 65279))
			{
				Char[0] = (int) 65535;
			}
		}
		else
		{
			// On a short read the bytes already consumed go back to the buffer; for a lead that
			// calls for three bytes, followed by one continuation byte and then the end, Index is
			// 2. If the very first read fails, Index is 0 and nothing is returned.
			if ((Index > 0))
			{
				getBuffer().returnBytes(Index);
			}
			Char[0] = (int) 65533;
			result = (int) 0;
		}
		return result;
	}
	
	
	public int convertBufferToUCS(byte[] Buffer, int Offset, int Count, boolean IsLastChunk, int[] Char)
	{
		Char[0] = 0;
		int result = 0;
		short InChar;
		InChar = (short) 0;
		// A Count of zero or less yields 0xFFFD and 0 without reading Buffer.
		if ((Count <= 0))
		{
			Char[0] = (int) 65533;
			result = (int) 0;
		}
		else
		{
			InChar = (short) ((Buffer[Offset] & 0xff));
			if ((InChar >= 192))
			{
				for (result = (int) 6; ((SBChSConv.UT8LeadBytes[((int) result)] & 0xff) > InChar); result--) ;
				// Decodes only when Count covers the whole sequence; Offset and Count are local
				// copies, so the caller's values stay unchanged.
				if ((Count >= result))
				{
					Char[0] = InChar & (SBChSConv.UT8LeadMasks[((int) result)] & 0xff);
					Offset++;
					// Count is reused as the loop counter over the result - 1 continuation bytes.
					for (Count = result - 1; Count > 0; Count--)
					{
						InChar = (short) ((Buffer[Offset] & 0xff));
						Char[0] = (int) Char[0] << 6 | InChar & 0x3f;
						Offset++;
					}
					// Here 0xFFFE and 0xFEFF become 0xFFFF only when the sequence is three bytes
					// long.
					if ((result == 3))
					{
						if ((Char[0] == 65534 || Char[0] == 65279))
						{
							Char[0] = (int) 65535;
						}
					}
				}
				else
				{
					// Too few bytes for the length the lead byte calls for: 0 bytes are reported
					// as consumed.
					Char[0] = (int) 65533;
					result = (int) 0;
				}
			}
			else
			{
				Char[0] = (int) InChar;
				result = (int) 1;
			}
		}
		return result;
	}
	
	//\brief Human-readable charset category. Returns 'Unicode'.
	
	public String getCategory()
	{
		String result = "";
		result = "Unicode";
		return result;
	}
	
	//\brief Human-readable charset full description (English). Returns 'Unicode (UTF-8)'.
	
	public String getDescription()
	{
		String result = "";
		result = "Unicode (UTF-8)";
		return result;
	}
	
	/**
	 * Callable holding a target, a method name and parameter types; invoke passes an empty
	 * argument array to invokeObjectFunc and casts the result to TPlUTF8.
	 */
	private static final class CreateNoArgs extends org.freepascal.rtl.FpcBaseProcVarType
	{
		public CreateNoArgs(Object inst, String methodName, Class<?>[] argTypes) {super(inst, methodName, argTypes);}
		public CreateNoArgs(org.freepascal.rtl.TMethod meth) {super(meth);}
		public CreateNoArgs() {super();}
	
		public final TPlUTF8 invoke()
		{
			TPlUTF8 result = null;
			Object[] args = new Object[0];
			result = (TPlUTF8) invokeObjectFunc(args);
			return result;
		}
	}
	
	/**
	 * Same wrapper for one int argument, boxed into the argument array.
	 */
	private static final class CreateWithInt extends org.freepascal.rtl.FpcBaseProcVarType
	{
		public CreateWithInt(Object inst, String methodName, Class<?>[] argTypes) {super(inst, methodName, argTypes);}
		public CreateWithInt(org.freepascal.rtl.TMethod meth) {super(meth);}
		public CreateWithInt() {super();}
	
		public final TPlUTF8 invoke(int Shift)
		{
			TPlUTF8 result = null;
			Object[] args = new Object[1];
			args[0] = Shift;
			result = (TPlUTF8) invokeObjectFunc(args);
			return result;
		}
	}
	
	/**
	 * Same wrapper for one boolean argument, boxed into the argument array.
	 */
	private static final class CreateWithBool extends org.freepascal.rtl.FpcBaseProcVarType
	{
		public CreateWithBool(Object inst, String methodName, Class<?>[] argTypes) {super(inst, methodName, argTypes);}
		public CreateWithBool(org.freepascal.rtl.TMethod meth) {super(meth);}
		public CreateWithBool() {super();}
	
		public final TPlUTF8 invoke(boolean NoInit)
		{
			TPlUTF8 result = null;
			Object[] args = new Object[1];
			args[0] = NoInit;
			result = (TPlUTF8) invokeObjectFunc(args);
			return result;
		}
	}
	
	protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class _cls)
	{
		boolean result = false;
		// Returns whatever the TPlCharset version returns for the same class.
		result = TPlCharset.allowSerializationData__fpcvirtualclassmethod__(_cls);
		return result;
	}
	
	public static TPlUTF8 create__fpcvirtualclassmethod__(Class _cls)
	{
		Object typedConstObj = null;
		TPlUTF8 Result = new TPlUTF8();
	
	
		return Result;
	}
	
	public static TPlUTF8 create(Class _cls)
	{
		TPlUTF8.CreateNoArgs _procVar_ = new TPlUTF8.CreateNoArgs();
		Object typedConstObj = null;
		Class<?>[] argTypes = new Class<?>[1];
		argTypes[0] = Class.class;
	
		// The callable targets _cls and names the single-Class create__fpcvirtualclassmethod__
		// overload; it is deep-copied into _procVar_, whose invoke returns the new instance.
		new TPlUTF8.CreateNoArgs(_cls, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(_procVar_);
		return _procVar_.invoke();
	}
	
	public static TPlUTF8 create__fpcvirtualclassmethod__(Class _cls, int Shift)
	{
		Object typedConstObj = null;
		TPlUTF8 Result = new TPlUTF8(Shift);
	
	
		return Result;
	}
	
	public static TPlUTF8 create(Class _cls, int Shift)
	{
		TPlUTF8.CreateWithInt _procVar_ = new TPlUTF8.CreateWithInt();
		Object typedConstObj = null;
		Class<?>[] argTypes = new Class<?>[2];
		argTypes[0] = Class.class;
		argTypes[1] = Integer.TYPE;
	
		// The Class and int parameter types select the (Class, int) overload; invoke is given only
		// Shift.
		new TPlUTF8.CreateWithInt(_cls, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(_procVar_);
		return _procVar_.invoke(Shift);
	}
	
	public static TPlUTF8 create__fpcvirtualclassmethod__(Class _cls, boolean NoInit)
	{
		Object typedConstObj = null;
		TPlUTF8 Result = new TPlUTF8(NoInit);
	
	
		return Result;
	}
	
	public static TPlUTF8 create(Class _cls, boolean NoInit)
	{
		TPlUTF8.CreateWithBool _procVar_ = new TPlUTF8.CreateWithBool();
		Object typedConstObj = null;
		Class<?>[] argTypes = new Class<?>[2];
		argTypes[0] = Class.class;
		argTypes[1] = Boolean.TYPE;
	
		// The Class and boolean parameter types select the (Class, boolean) overload; invoke is
		// given only NoInit.
		new TPlUTF8.CreateWithBool(_cls, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(_procVar_);
		return _procVar_.invoke(NoInit);
	}
	
	protected static boolean allowSerializationData(Class _cls)
	{
		boolean result = false;
		result = TPlCharset.allowSerializationData(_cls);
		return result;
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	static 
	{
		// Runs the empty typed-constant helper when the class is initialized.
		TPlUTF8.fpc_init_typed_consts_helper();
	}
	
	
	//\brief Constructor.

	public TPlUTF8() {
		super();
	}

	//\brief Constructor taking a shift value.

	public TPlUTF8(int Shift)
	{
		super(Shift);
	}

	//\brief Allocation-free constructor.
	
	public TPlUTF8(boolean NoInit)
	{
		super(NoInit);
	}
		
}
