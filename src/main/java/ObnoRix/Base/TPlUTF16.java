/*
 * Encodes and decodes UTF-16 on top of TPlCustomUTF, with the shared field fByteOrderBE choosing
 * how incoming 16-bit units are assembled. Output goes through writeChar, which writes each unit
 * little-endian; convertFromUCS splits code points above 0xFFFF into surrogate pairs and
 * writeFileHeader emits a byte-order mark, both through writeChar, so a subclass overriding
 * writeChar changes both. Input comes from a stream (convertToUCS) or a byte array
 * (convertBufferToUCS); each returns the bytes consumed and changes fByteOrderBE when it meets a
 * byte-order mark, so that state carries over between calls.
 */
package ObnoRix.Base;

public class TPlUTF16 extends TPlCustomUTF {
	static
	{
		fpc_init_typed_consts_helper();
	}
	/**
	 * 256 ^ 0xffffffff is the complement of 0x0100, whose low 16 bits are 0xFEFF; written
	 * little-endian this gives bytes FF FE, and 2 counts those bytes.
	 */
	public int writeFileHeader()
	{
		int result_arg_ = 0;
		writeChar((short) (256 ^ 0xffffffff));
		result_arg_ = 2;
		return result_arg_;
	}
	
	/**
	 * Every unit this class writes passes here; putWordLE emits the low byte first, e.g. 0x0041
	 * becomes 41 00.
	 */
	public void writeChar(short c)
	{
		int char_arg_ = c & 0xffff;
		getBuffer().putWordLE((short) char_arg_);
	}
	
	public String getAliases()
	{
		String result_arg_ = "";
		result_arg_ = "utf-16,,utf-16LE,unicode,iso-10646-utf-16,utf16,1200";
		return result_arg_;
	}
	
	/**
	 * Returns the number of bytes written: 2 for one unit, 4 for a surrogate pair.
	 */
	public int convertFromUCS(int char_arg_)
	{
		int result_arg_ = 0;
		// unsigned comparison: char_arg_ <= 0xffff
		if ((char_arg_ ^ 0x80000000) <= (0x80000000 | 65535))
		{
			writeChar((short) (char_arg_ & 0xffff));
			result_arg_ = 2;
		}
		else
		{
			// Example: U+1F600 minus 0x10000 is 0xF600; its top ten bits 0x3D give 0xD83D, and its
			// low ten bits 0x200 give 0xDE00.
			char_arg_ = char_arg_ - 65536;
			writeChar((short) (((((char_arg_ >>> 10) & 0x03ff) | 0xd800) & 0xffff)));
			writeChar((short) (((char_arg_ & 0x03ff) | 0xdc00) & 0xffff));
			result_arg_ = 4;
		}
		return result_arg_;
	}
	
	public int convertToUCS(ObnoRix.Base.TElStream Stream, int[] char_arg_)
	{
		TSBBoolean Exists = new TSBBoolean();
		char_arg_[0] = 0;
		int result_arg_ = 0;
		int second_arg_ = 0;
		// Exists starts false so a failed read below is seen as such.
		TSBBoolean.assign(false).fpcDeepCopy(Exists);
		// getWide fills Exists to say whether a 16-bit unit was available; the value is masked to
		// stay unsigned.
		char_arg_[0] = (getBuffer().getWide(Stream,Exists) & 0xffff);
		if (!TSBBoolean.assign(Exists))
		{
			// No unit could be read: the character becomes U+FFFD and 0 bytes are reported.
			char_arg_[0] = 65533;
			result_arg_ = 0;
		}
		else
		{
			result_arg_ = 2;
			// Byte-order marks are compared on the raw unit, before any swap, and on every unit
			// rather than only the first.
			if (char_arg_[0] != 65279)
			{
				if (char_arg_[0] != 65534)
				{
					if (fByteOrderBE)
					{
						char_arg_[0] = (ObnoRix.Base.SBChSConv.swapWord((short) (char_arg_[0] & 0xffff)) & 0xffff);
					}
					// Matches a high surrogate, 0xD800 to 0xDBFF, which needs a second unit to
					// complete the code point.
					if ((char_arg_[0] & 0xfc00) == 0xd800)
					{
						second_arg_ = (getBuffer().getWide(Stream,Exists) & 0xffff);
						if (!TSBBoolean.assign(Exists))
						{
							// The second read failed, so 2 bytes are handed back to the buffer and
							// U+FFFD is reported with 0 bytes consumed.
							getBuffer().returnBytes(2);
							char_arg_[0] = 65533;
							result_arg_ = 0;
						}
						else
						{
							if (fByteOrderBE)
							{
								second_arg_ = (ObnoRix.Base.SBChSConv.swapWord((short) (second_arg_ & 0xffff)) & 0xffff);
							}
							if ((second_arg_ & 0xfc00) == 0xdc00)
							{
								result_arg_ += 2;
								// Example: 0xD83D then 0xDE00 gives (0x3D << 10) + 0x10000 =
								// 0x1F400, OR 0x200 = 0x1F600, with 4 bytes consumed.
								char_arg_[0] = ((((char_arg_[0] & 0x03ff) << 10) + 65536) | (second_arg_ & 0x03ff));
							}
							else
							{
								// A high unit not followed by a low surrogate yields 65535 with 2
								// bytes consumed; the second unit is pushed back so the next call
								// reads it again.
								char_arg_[0] = 65535;
								getBuffer().returnBytes(2);
							}
						}
					}
				}
				else
				{
					// Raw 0xFFFE is a swapped mark, so units are swapped from now on; the mark
					// itself is reported as 65535 with 2 bytes consumed.
					fByteOrderBE = true;
					char_arg_[0] = 65535;
				}
			}
			else
			{
				// Raw 0xFEFF selects unswapped reading; the mark is reported as 65535.
				fByteOrderBE = false;
				char_arg_[0] = 65535;
			}
		}
		return result_arg_;
	}
	
	/**
	 * Decodes one character from Buffer starting at Offset with Count bytes available, without
	 * touching the stream buffer.
	 */
	public int convertBufferToUCS(byte[] Buffer, int Offset, int Count, boolean IsLastChunk, int[] char_arg_)
	{
		char_arg_[0] = 0;
		int result_arg_ = 0;
		int second_arg_ = 0;
		// Fewer than two bytes cannot hold a unit: U+FFFD with 0 consumed.
		if (Count <= 1)
		{
			char_arg_[0] = 65533;
			result_arg_ = 0;
		}
		else
		{
			if (!fByteOrderBE)
			{
				// Example: bytes 41 00 assemble to 0x0041 here and to 0x4100 in the big-endian
				// branch.
				char_arg_[0] = ((((int)(Buffer[Offset + 1]) & 0xff) << 8) | (int)(Buffer[Offset]) & 0xff);
			}
			else
			{
				char_arg_[0] = ((int)(Buffer[Offset + 1]) & 0xff | (((int)(Buffer[Offset]) & 0xff) << 8));
			}
			result_arg_ = 2;
			// Here the mark is compared after assembly in the current order, so 0xFEFF means the
			// order already matches and the flag is left alone.
			if (char_arg_[0] != 65279)
			{
				if (char_arg_[0] != 65534)
				{
					if ((char_arg_[0] & 0xfc00) == 0xd800)
					{
						// A surrogate pair needs four bytes; with three or fewer, 0 is returned.
						if (Count <= 3)
						{
							char_arg_[0] = 65533;
							result_arg_ = 0;
						}
						else
						{
							if (!fByteOrderBE)
							{
								second_arg_ = ((((int)(Buffer[Offset + 3]) & 0xff) << 8) | (int)(Buffer[Offset + 2]) & 0xff);
							}
							else
							{
								second_arg_ = (((int)(Buffer[Offset + 2]) & 0xff) << 8) | (((int)(Buffer[Offset + 3]) & 0xff));
							}
							if ((second_arg_ & 0xfc00) == 0xdc00)
							{
								result_arg_ += 2;
								char_arg_[0] = ((((char_arg_[0] & 0x03ff) << 10) + 65536) | (second_arg_ & 0x03ff));
							}
							else
							{
								// Unlike the stream reader, a high unit without a matching low
								// surrogate consumes 0 bytes here.
								char_arg_[0] = 65535;
								result_arg_ = 0;
							}
						}
					}
				}
				else
				{
					// 0xFFFE means the data is in the opposite order to the one assumed, so the
					// flag is flipped.
					if (!fByteOrderBE)
					{
						fByteOrderBE = true;
					}
					else
					{
						fByteOrderBE = false;
					}
					char_arg_[0] = 65535;
				}
			}
			else
			{
				char_arg_[0] = 65535;
			}
		}
		return result_arg_;
	}
	
	public String getDescription()
	{
		String result_arg_ = "";
		result_arg_ = "Unicode (UTF-16)";
		return result_arg_;
	}
	
	protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls_arg_)
	{
		boolean result_arg_ = false;
		result_arg_ = TPlCustomUTF.allowSerializationData__fpcvirtualclassmethod__(cls_arg_);
		return result_arg_;
	}
	
	public TPlUTF16()
	{
	super();
	}
	
	public TPlUTF16(int Shift)
	{
	super(Shift);
	}
	
	public TPlUTF16(boolean NoInit)
	{
	super(NoInit);
	}
	protected static boolean allowSerializationData(Class cls_arg_)
	{
		boolean result_arg_ = false;
		result_arg_ = TPlCustomUTF.allowSerializationData(cls_arg_);
		return result_arg_;
	}
	/**
	 * Target of the binding in create(Class); builds a TPlUTF16 through the no-argument
	 * constructor.
	 */
	public static TPlUTF16 create__fpcvirtualclassmethod__ (Class cls_arg_) {
		TPlUTF16 result_arg_ = null;
		result_arg_ = new TPlUTF16();
		return result_arg_;
	}
	
	private static final class __fpc_virtualclassmethod_pv_t207 extends	org.freepascal.rtl.FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t207 (Object instance, String methodName, Class[] args) {
			super(instance, methodName, args);
		}
		
		public __fpc_virtualclassmethod_pv_t207 (org.freepascal.rtl.TMethod meth) {
			super(meth);
		}
		
		public __fpc_virtualclassmethod_pv_t207 () {
			super();
		}
		
		public final TPlUTF16 invoke () {
			TPlUTF16 result_arg_ = null;
			Object[] args = new Object[0];
			result_arg_ =  (TPlUTF16) invokeObjectFunc(args);
			return result_arg_;
		}
	}
	
	/**
	 * Binds to the static overload above on cls_arg_, invokes it and casts the result to TPlUTF16;
	 * the int and boolean families below follow the same steps.
	 */
	public static TPlUTF16 create(Class cls_arg_) {
		TPlUTF16 result_arg_ = null;
		org.freepascal.rtl.FpcBaseProcVarType procvar_arg_ = new  __fpc_virtualclassmethod_pv_t207();
		__fpc_virtualclassmethod_pv_t207 procvartyped_arg_ = (__fpc_virtualclassmethod_pv_t207) procvar_arg_;
		Class<?>[] procvarargs_arg_ = new Class<?>[1];
		int i_arg_ = 0;
		procvarargs_arg_[i_arg_++] = Class.class;
		
		new __fpc_virtualclassmethod_pv_t207( cls_arg_, "create__fpcvirtualclassmethod__", procvarargs_arg_).fpcDeepCopy(procvartyped_arg_);
		result_arg_ = procvartyped_arg_.invoke();
		return result_arg_;
	}
	
	public static TPlUTF16 create__fpcvirtualclassmethod__ (Class cls_arg_, int Shift) {
		TPlUTF16 result_arg_ = null;
		result_arg_ = new TPlUTF16(Shift);
		return result_arg_;
	}
	
	private static final class __fpc_virtualclassmethod_pv_t217 extends	org.freepascal.rtl.FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t217 (Object instance, String methodName, Class[] args) {
			super(instance, methodName, args);
		}
		
		public __fpc_virtualclassmethod_pv_t217 (org.freepascal.rtl.TMethod meth) {
			super(meth);
		}
		
		public __fpc_virtualclassmethod_pv_t217 () {
			super();
		}
		
		public final TPlUTF16 invoke (int Shift) {
			TPlUTF16 result_arg_ = null;
			Object[] args = new Object[1];
			args[0] = Shift;
			result_arg_ =  (TPlUTF16) invokeObjectFunc(args);
			return result_arg_;
		}
	}
	
	public static TPlUTF16 create(Class cls_arg_, int Shift) {
		TPlUTF16 result_arg_ = null;
		org.freepascal.rtl.FpcBaseProcVarType procvar_arg_ = new  __fpc_virtualclassmethod_pv_t217();
		__fpc_virtualclassmethod_pv_t217 procvartyped_arg_ = (__fpc_virtualclassmethod_pv_t217) procvar_arg_;
		Class<?>[] procvarargs_arg_ = new Class<?>[2];
		int i_arg_ = 0;
		procvarargs_arg_[i_arg_++] = Class.class;
		procvarargs_arg_[i_arg_++] = Integer.TYPE;
		
		new __fpc_virtualclassmethod_pv_t217( cls_arg_, "create__fpcvirtualclassmethod__", procvarargs_arg_).fpcDeepCopy(procvartyped_arg_);
		result_arg_ = procvartyped_arg_.invoke(Shift);
		return result_arg_;
	}
	
	public static TPlUTF16 create__fpcvirtualclassmethod__ (Class cls_arg_, boolean NoInit) {
		TPlUTF16 result_arg_ = null;
		result_arg_ = new TPlUTF16(NoInit);
		return result_arg_;
	}
	
	private static final class __fpc_virtualclassmethod_pv_t227 extends	org.freepascal.rtl.FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t227 (Object instance, String methodName, Class[] args) {
			super(instance, methodName, args);
		}
		
		public __fpc_virtualclassmethod_pv_t227 (org.freepascal.rtl.TMethod meth) {
			super(meth);
		}
		
		public __fpc_virtualclassmethod_pv_t227 () {
			super();
		}
		
		public final TPlUTF16 invoke (boolean NoInit) {
			TPlUTF16 result_arg_ = null;
			Object[] args = new Object[1];
			args[0] = NoInit;
			result_arg_ =  (TPlUTF16) invokeObjectFunc(args);
			return result_arg_;
		}
	}
	
	public static TPlUTF16 create(Class cls_arg_, boolean NoInit) {
		TPlUTF16 result_arg_ = null;
		org.freepascal.rtl.FpcBaseProcVarType procvar_arg_ = new  __fpc_virtualclassmethod_pv_t227();
		__fpc_virtualclassmethod_pv_t227 procvartyped_arg_ = (__fpc_virtualclassmethod_pv_t227) procvar_arg_;
		Class<?>[] procvarargs_arg_ = new Class<?>[2];
		int i_arg_ = 0;
		procvarargs_arg_[i_arg_++] = Class.class;
		procvarargs_arg_[i_arg_++] = Boolean.TYPE;
		
		new __fpc_virtualclassmethod_pv_t227( cls_arg_, "create__fpcvirtualclassmethod__", procvarargs_arg_).fpcDeepCopy(procvartyped_arg_);
		result_arg_ = procvartyped_arg_.invoke(NoInit);
		return result_arg_;
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
}
