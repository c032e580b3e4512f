/*
 * Adapts the shared UTF-7 charset logic of TPlCustomUTF7 to the IMAP variant by supplying the test
 * for characters that pass through unencoded and the two mappings between 6-bit groups and Base64
 * characters. Encoding a group reads the table in SBChSConv, while decoding a character is
 * computed here by comparing ranges. The no-argument constructor sets '&' and '-' as the shift-in
 * and shift-out bytes. Each static create overload binds a small callable type to the matching
 * create__fpcvirtualclassmethod__ overload and invokes it, and that overload calls one of the
 * three constructors.
 */
package ObnoRix.Base;

//\brief A charset for the modified UTF-7 encoding of Unicode used by IMAP.<br><code>$(Category_Charsets)</code>
// \details Unlike the regular UTF-7 charset, it uses '&' as the shift-in character and its own Base64-based
// alphabet for shifted Unicode strings.
public class TPlUTF7_IMAP extends TPlCustomUTF7
{
	/**
	 * Only the low 8 bits of Char are tested against SBChSConv.IMAPDirectSet, so 0x141 is checked
	 * as 0x41.
	 */
	protected boolean isInDirectSet(int Char)
	{
		boolean result = false;
		result = (SBChSConv.IMAPDirectSet).contains(Char & 0xff);
		return result;
	}
	
	// Returns the 6-bit value of an IMAP Base64 character, or -1 for any other character.
	protected int getBase64(byte b)
	{
		int result = 0;
		// Reads b as unsigned (0 to 255), so bytes above 0x7F compare as large codes and end at -1
		// rather than as negative numbers.
		short ch = (short) (b & 0xff);
		short code;
		code = (short) ch;
		if ((((code)) >= (43))) 
		{
			short codeCopy;
			codeCopy = (short) code;
			int offset;
			// offset is lowered by each range's distance as the tests go on, so each test compares
			// against the next range's start; the Copy variables hold the value from before each
			// subtraction.
			offset = (int) (short) ((code) - (43));
			// '+' (43) maps to 62, and ',' (44), caught next when offset is 1, maps to 63.
			if (((codeCopy) == (43))) 
			{
				result = (int) 62;
				return result;
			}
			int offsetCopy;
			offsetCopy = (int) offset;
			offset = (int) (short) ((offset) - (1));
			if (((offsetCopy) == (1))) 
			{
				result = (int) 63;
				return result;
			}
			int offsetCopy1;
			offsetCopy1 = (int) offset;
			offset = (int) (short) ((offset) - (4));
			// Codes 48 to 57, the digits, map to 52 to 61; for example '5' (53) gives 53 - 48 + 52
			// = 57.
			if (((((offsetCopy1)) >= (4))) && ((offset) <= (9))) 
			{
				result = (int) (ch - 48 + 52);
				return result;
			}
			offset = (int) (short) ((offset) - (9));
			int offsetCopy2;
			offsetCopy2 = (int) offset;
			offset = (int) (short) ((offset) - (8));
			// Codes 65 to 90 map to 0 to 25, so 'A' gives 0 and 'Z' gives 25.
			if (((((offsetCopy2)) >= (8))) && ((offset) <= (25))) 
			{
				result = (int) (ch - 65);
				return result;
			}
			offset = (int) (short) ((offset) - (25));
			int offsetCopy3;
			offsetCopy3 = (int) offset;
			offset = (int) (short) ((offset) - (7));
			// Codes 97 to 122 map to 26 to 51; 'a' (97) gives 97 - 97 + 26 = 26.
			if (((((offsetCopy3)) >= (7))) && ((offset) <= (25))) 
			{
				result = (int) (ch - 97 + 26);
				return result;
			}
		}
		// Reached for codes below 43, for the gaps 45 to 47, 58 to 64 and 91 to 96, and for codes
		// above 122.
		result = (int) -1;
		return result;
	}
	
	
	protected byte getBase64Char(int Index)
	{
		byte result = 0;
		// Index must lie within SBChSConv.IMAPBase64Chars or the array access throws; the entry is
		// narrowed to a byte.
		result = (byte) SBChSConv.IMAPBase64Chars[Index];
		return result;
	}
	
	
	public String getAliases()
	{
		String result = "";
		// Names are separated by commas with no spaces.
		result = "imap4-utf-7,x-imap4-modified-utf7,elmo-imap4-use-modified-utf7";
		return result;
	}
	
	//\brief Constructor. Instantiates and initializes a TPlUTF7_IMAP instance.
	
	public TPlUTF7_IMAP()
	{
		// These two bytes are assigned only in this constructor; the NoInit and Shift constructors
		// leave the fields to the superclass.
		fShiftIn = (byte) '&';
		fShiftOut = (byte) '-';
	}
	
	//\brief Allocation-free constructor.
	
	public TPlUTF7_IMAP(boolean NoInit)
	{
		super(NoInit);
	}
	
	//\brief Constructor taking a shift value.
	//
	// \param Shift Shift value passed to the base charset.
	
	public TPlUTF7_IMAP(int Shift)
	{
		super(Shift);
	}
	
	//\brief Human-readable charset category. Returns 'Unicode'.
	
	public String getCategory()
	{
		String result = "";
		result = "Unicode";
		return result;
	}
	
	//\brief Human-readable charset full description (English). Returns 'Unicode (UTF-7)'.
	
	public String getDescription()
	{
		String result = "";
		result = "Unicode (UTF-7)";
		return result;
	}
	
	/**
	 * Callable holding a target, a method name and parameter types; invoke passes an empty
	 * argument array to invokeObjectFunc and casts the result to TPlUTF7_IMAP.
	 */
	private static final class CreateNoArgs extends org.freepascal.rtl.FpcBaseProcVarType
	{
		public CreateNoArgs(Object inst, String methodName, Class<?>[] argTypes) {super(inst, methodName, argTypes);}
		public CreateNoArgs(org.freepascal.rtl.TMethod meth) {super(meth);}
		public CreateNoArgs() {super();}
	
		public final TPlUTF7_IMAP invoke()
		{
			TPlUTF7_IMAP result = null;
			Object[] args = new Object[0];
			result = (TPlUTF7_IMAP) invokeObjectFunc(args);
			return result;
		}
	}
	
	/**
	 * Same wrapper for one int argument, which is boxed into the argument array.
	 */
	private static final class CreateWithInt extends org.freepascal.rtl.FpcBaseProcVarType
	{
		public CreateWithInt(Object inst, String methodName, Class<?>[] argTypes) {super(inst, methodName, argTypes);}
		public CreateWithInt(org.freepascal.rtl.TMethod meth) {super(meth);}
		public CreateWithInt() {super();}
	
		public final TPlUTF7_IMAP invoke(int Shift)
		{
			TPlUTF7_IMAP result = null;
			Object[] args = new Object[1];
			args[0] = Shift;
			result = (TPlUTF7_IMAP) invokeObjectFunc(args);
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
	
		public final TPlUTF7_IMAP invoke(boolean NoInit)
		{
			TPlUTF7_IMAP result = null;
			Object[] args = new Object[1];
			args[0] = NoInit;
			result = (TPlUTF7_IMAP) invokeObjectFunc(args);
			return result;
		}
	}
	
	/**
	 * Returns whatever the TPlCustomUTF7 version returns for the same class.
	 */
	protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class _cls)
	{
		boolean result = false;
		result = TPlCustomUTF7.allowSerializationData__fpcvirtualclassmethod__(_cls);
		return result;
	}
	
	public static TPlUTF7_IMAP create__fpcvirtualclassmethod__(Class _cls)
	{
		Object typedConstObj = null;
		// Uses the no-argument constructor, so the returned instance has the '&' and '-' shift
		// bytes set.
		TPlUTF7_IMAP Result = new TPlUTF7_IMAP();
	
	
		return Result;
	}
	
	public static TPlUTF7_IMAP create(Class _cls)
	{
		TPlUTF7_IMAP.CreateNoArgs _procVar_ = new TPlUTF7_IMAP.CreateNoArgs();
		Object typedConstObj = null;
		Class<?>[] argTypes = new Class<?>[1];
		argTypes[0] = Class.class;
	
		// The callable targets _cls and names the create__fpcvirtualclassmethod__ overload with a
		// single Class parameter; it is deep-copied into _procVar_, whose invoke returns the new
		// instance.
		new TPlUTF7_IMAP.CreateNoArgs(_cls, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(_procVar_);
		return _procVar_.invoke();
	}
	
	public static TPlUTF7_IMAP create__fpcvirtualclassmethod__(Class _cls, boolean NoInit)
	{
		Object typedConstObj = null;
		TPlUTF7_IMAP Result = new TPlUTF7_IMAP(NoInit);
	
	
		return Result;
	}
	
	public static TPlUTF7_IMAP create(Class _cls, boolean NoInit)
	{
		TPlUTF7_IMAP.CreateWithBool _procVar_ = new TPlUTF7_IMAP.CreateWithBool();
		Object typedConstObj = null;
		Class<?>[] argTypes = new Class<?>[2];
		argTypes[0] = Class.class;
		argTypes[1] = Boolean.TYPE;
	
		// The Class and boolean parameter types select the (Class, boolean) overload; invoke is
		// given only NoInit.
		new TPlUTF7_IMAP.CreateWithBool(_cls, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(_procVar_);
		return _procVar_.invoke(NoInit);
	}
	
	public static TPlUTF7_IMAP create__fpcvirtualclassmethod__(Class _cls, int Shift)
	{
		Object typedConstObj = null;
		TPlUTF7_IMAP Result = new TPlUTF7_IMAP(Shift);
	
	
		return Result;
	}
	
	public static TPlUTF7_IMAP create(Class _cls, int Shift)
	{
		TPlUTF7_IMAP.CreateWithInt _procVar_ = new TPlUTF7_IMAP.CreateWithInt();
		Object typedConstObj = null;
		Class<?>[] argTypes = new Class<?>[2];
		argTypes[0] = Class.class;
		argTypes[1] = Integer.TYPE;
	
		// The Class and int parameter types select the (Class, int) overload; invoke is given only
		// Shift.
		new TPlUTF7_IMAP.CreateWithInt(_cls, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(_procVar_);
		return _procVar_.invoke(Shift);
	}
	
	protected static boolean allowSerializationData(Class _cls)
	{
		boolean result = false;
		result = TPlCustomUTF7.allowSerializationData(_cls);
		return result;
	}
	
	static 
	{
		// Runs the typed-constant helper when the class is initialized; its body is empty, so
		// nothing is set up.
		TPlUTF7_IMAP.fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
}
