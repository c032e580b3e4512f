/*
 * Encodes and decodes EUC-style text by routing each character to one of up to four sub-charsets
 * held in FCharsets. Index 0 takes bytes below 0x80, index 1 takes other lead bytes, index 2
 * follows a 0x8E prefix and index 3 follows a 0x8F prefix. Encoding picks the first sub-charset
 * that can convert the character, writes the matching prefix byte, if there is one, to the buffer
 * and lets that sub-charset write the rest. Both decoders inspect the first byte, strip a prefix
 * when its sub-charset exists, delegate the rest and add one to a successful byte count for the
 * prefix.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

// Base class for all EUC-like charsets
public class TPlCustomEUCCharset extends TPlMixedCharset
{
	/**
	 * The three By helpers only forward to FCharsets[Index]; callers choose Index from the lead
	 * byte or from the search in convertFromUCS.
	 */
	protected int convertFromUCSBy(int Index, int Char)
	{
		int i = 0;
		int result = FCharsets[Index].convertFromUCS(Char);
		return result;
	}
	protected int convertToUCSBy(int Index, TElStream Stream, int[] Char)
	{
		Char[0] = 0;
		int i = 0;
		TPlCharset charset = FCharsets[Index];
		int[] charRef = new int[1];
		int result = charset.convertToUCS(Stream, charRef);
		Char[0] = charRef[0];
		return result;
	}
	protected int convertBufferToUCSBy(int Index, byte[] Buffer, int Offset, int Count, boolean IsLastChunk, int[] Char)
	{
		Char[0] = 0;
		int i = 0;
		TPlCharset charset = FCharsets[Index];
		int[] charRef = new int[1];
		int result = charset.convertBufferToUCS(Buffer, Offset, Count, IsLastChunk, charRef);
		Char[0] = charRef[0];
		return result;
	}
	/**
	 * Sub-charsets at index 2 and above get a shift of 0x80 and indexes 0 and 1 get none; for
	 * example, Index 3 gives 0x80.
	 */
	protected int getCharsetShift(int Index)
	{
		int result = 0;
		if (Index >= 2)
			result = 0x80;
		else
			result = 0;
		return result;
	}
	public TPlCustomEUCCharset()
	{
	}
	
	public int convertFromUCS(int Char)
	{
		byte[] OutChar = new byte[0];		
		int result = 0;
		int I = 0;
		// A one-byte scratch array that holds the optional prefix byte.
		OutChar = (byte[])system.fpc_setlength_dynarr_generic(OutChar, new byte[1], false, true);
		I = 0;
		// Stays -1 when no sub-charset accepts the character.
		result = -1;
		while (FCount > I)
		{
			// Sub-charsets are tried in index order, so the lowest index that can convert the
			// character wins.
			if (!FCharsets[I].canConvert(Char))
			{	
				I++;
				continue;				
			}	
			// the ASCII charset is skipped for characters above 0x7F (unsigned comparison)
			if ((Char ^ 0x80000000) > -2147483521 && FCharsets[I] instanceof TPlASCII)
			{
				I++;
				continue;
			}
			// if we've reached it here then we've found the corresponding charset
			result = 0;
			// Index 2 is prefixed with 0x8E, index 3 and above with 0x8F, and indexes 0 and 1 get
			// no prefix.
			if (I == 2)
			{
				OutChar[0] = (byte)0x8E;										
			}
			else
			{
				if (I <= 2)
                    OutChar[0] = (byte)0x0;
				else
                    OutChar[0] = (byte)0x8F;
			}
			// if we're adding a page indicator
            if ((OutChar[0] & 0xFF) != 0)
			{
				// The prefix is written before the sub-charset's bytes and counts as one output
				// byte; for example, a two-byte index-3 character returns 1 + 2 = 3.
				getBuffer().put(OutChar, 0, 1);
				result++;
			}
			result += convertFromUCSBy(I, Char);
			// Only the first matching sub-charset is used.
			break;
		}
		return result;
	}
	
	public int convertToUCS(TElStream Stream, int[] Char)
	{
		TSBBoolean Exists = new TSBBoolean();
		Char[0] = 0;
		int result = 0;
		int i = 0;
		TSBBoolean.assign(false).fpcDeepCopy(Exists);
		// fetch a byte
		int InChar = getBuffer().getByte(Stream, Exists) & 0xFF;
		// With no byte available the result is 0 and U+FFFD.
		if (!TSBBoolean.assign(Exists))
		{
			Char[0] = 0xFFFD;
			result = 0;
		}
		else 
			if (InChar >= 0x80)
			{
				// set of cases
				if (FCount > 3 && InChar == 0x8F)
				{
					int[] charRef = new int[1];
					// The prefix has already been consumed, so index 3 reads only the bytes after
					// it.
					result = convertToUCSBy(3, Stream, charRef);
					Char[0] = charRef[0];
					// Returning the prefix byte lets the whole sequence, for example 8F with only
					// one byte after it, be read again from its start on the next call.
					if (result <= 0)
					{
						// either error or unfinished data
						getBuffer().returnByte();
					}
					else
						// count the page indicator byte
						result++;
				}
				else
					if (FCount > 2 && InChar == 0x8E)
					{
						int[] charRef = new int[1];
						result = convertToUCSBy(2, Stream, charRef);
						Char[0] = charRef[0];
						if (result <= 0)
						{
							// either error or unfinished data
							getBuffer().returnByte();
						}
						else
							// count the page indicator byte
							result++;
					}
					else
					{
						// The lead byte is pushed back because index 1 decodes the whole sequence,
						// including that byte.
						getBuffer().returnByte();
						// consider this as data of the main multibyte charset
						int[] charRef = new int[1];
						result = convertToUCSBy(1, Stream, charRef);
						Char[0] = charRef[0];
					}
			}
			else
			{
				// Likewise, index 0 reads the ASCII-range byte itself.
				getBuffer().returnByte();
				// consider this as a single byte character of the first charset
				int[] charRef = new int[1];
				result = convertToUCSBy(0, Stream, charRef);
				Char[0] = charRef[0];
			}
		return result;
	}
	
	public int convertBufferToUCS(byte[] Buffer, int Offset, int Count, boolean IsLastChunk, int[] Char)
	{
		Char[0] = 0;
		int result = 0;
		short InChar = 0;
		// An empty range gives 0 and U+FFFD.
		if (Count <= 0)
		{
			Char[0] = 0xFFFD;
			result = 0;
		}
		else
		{	
			InChar = (short)(Buffer[Offset] & 0xFF);		
			if (InChar >= 0x80)
			{
				{
		        if(FCount > 3 && InChar == 0x8F)
					{
						// character of the fourth charset, following the 0x8F page indicator
						int[] charRef = new int[1];
						// Offset and Count skip the prefix byte. Nothing is consumed from the
						// array, so unlike the stream path no byte is returned on failure, and a
						// result of 0 or less passes through unchanged. For example, 8F followed
						// by a two-byte character decoded by index 3 returns 3.
						result = convertBufferToUCSBy(3, Buffer, Offset + 1, Count - 1, IsLastChunk, charRef);
						Char[0] = charRef[0];
						if (result > 0)
							result++;
						return result;
					}
		        if (FCount > 2 && InChar == 0x8E)
					{
						// character of the third charset, following the 0x8E page indicator
						int[] charRef = new int[1];
						result = convertBufferToUCSBy(2, Buffer, Offset + 1, Count - 1, IsLastChunk, charRef);
						Char[0] = charRef[0];
						if (result > 0)
							result++;
						return result;
					}
		        int[] charRef = new int[1];
					// Lead bytes at or above 0x80 that no prefix branch took, including 0x8E or
					// 0x8F when their sub-charset is absent, are decoded by index 1 starting at
					// the lead byte.
					result = convertBufferToUCSBy(1, Buffer, Offset, Count, IsLastChunk, charRef);
					Char[0] = charRef[0];
					return result;
				}
			}
			else
			{
				// single byte character of the first charset
				int[] charRef = new int[1];
				result = convertBufferToUCSBy(0, Buffer, Offset, Count, IsLastChunk, charRef);
				Char[0] = charRef[0];
			}
		}
		return result;
	}
	protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class c)
	{
		int i = 0;
		boolean result = TPlMixedCharset.allowSerializationData__fpcvirtualclassmethod__(c);
		return result;
	}
	/**
	 * Ignores c and builds a plain TPlCustomEUCCharset.
	 */
	public static TPlCustomEUCCharset create__fpcvirtualclassmethod__(Class c)
	{
		Object o = null;
		TPlCustomEUCCharset result = new TPlCustomEUCCharset();
		return result;
	}
	/**
	 * Binds the method named create__fpcvirtualclassmethod__ on c with the listed parameter types
	 * and invokes it, so c picks the factory; the NoInit and Shift overloads do the same with one
	 * extra argument.
	 */
	public static TPlCustomEUCCharset create(Class c)
	{
        CreateNoArgsPv pv = new TPlCustomEUCCharset.CreateNoArgsPv();
		Object o = null;
        Class[] argTypes = new Class[1];
        Class[] argTypes1 = argTypes;
        argTypes1[0] = Class.class;
        ((CreateNoArgsPv)new TPlCustomEUCCharset.CreateNoArgsPv(c, "create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(pv);
		TPlCustomEUCCharset result = ((TPlCustomEUCCharset.CreateNoArgsPv)pv).invoke();
		return result;
	}
	public static TPlCustomEUCCharset create__fpcvirtualclassmethod__(Class c, boolean NoInit)
	{
		Object o = null;
		TPlCustomEUCCharset result = new TPlCustomEUCCharset(NoInit);
		return result;
	}
	public static TPlCustomEUCCharset create(Class c, boolean NoInit)
	{
        CreateBoolPv pv = new TPlCustomEUCCharset.CreateBoolPv();
		Object o = null;
        Class[] argTypes = new Class[2];
        Class[] argTypes1 = argTypes;
        argTypes1[0] = Class.class;
        argTypes1[1] = boolean.class;
        ((CreateBoolPv)new TPlCustomEUCCharset.CreateBoolPv(c, "create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(pv);
		TPlCustomEUCCharset result = ((TPlCustomEUCCharset.CreateBoolPv)pv).invoke(NoInit);
		return result;
	}
	public static TPlCustomEUCCharset create__fpcvirtualclassmethod__(Class c, int Shift)
	{
		Object o = null;
		TPlCustomEUCCharset result = new TPlCustomEUCCharset(Shift);
		return result;
	}
	public static TPlCustomEUCCharset create(Class c, int Shift)
	{
        CreateIntPv pv = new TPlCustomEUCCharset.CreateIntPv();
		Object o = null;
        Class[] argTypes = new Class[2];
        Class[] argTypes1 = argTypes;
        argTypes1[0] = Class.class;
        argTypes1[1] = int.class;
        ((CreateIntPv)new TPlCustomEUCCharset.CreateIntPv(c, "create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(pv);
		TPlCustomEUCCharset result = ((TPlCustomEUCCharset.CreateIntPv)pv).invoke(Shift);
		return result;
	}
	protected static boolean allowSerializationData(Class c)
	{
		int i = 0;
		boolean result = TPlMixedCharset.allowSerializationData(c);
		return result;
	}
	static
	{
		fpc_init_typed_consts_helper();
	}
	public TPlCustomEUCCharset(boolean NoInit)
	{
		super(NoInit);
	}
	public TPlCustomEUCCharset(int Shift)
	{
		super(Shift);
	}
	public static void fpc_init_typed_consts_helper()
	{
		;
	}
	private static final class CreateNoArgsPv extends FpcBaseProcVarType
	{
		public CreateNoArgsPv(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}
		public CreateNoArgsPv(TMethod meth)
		{
			super(meth);
		}
		public CreateNoArgsPv()
		{
			super();
		}
		/**
		 * Invokes the bound factory and casts the result to TPlCustomEUCCharset.
		 */
		public final TPlCustomEUCCharset invoke()
		{
			TPlCustomEUCCharset result = null;
			Object[] args = new Object[0];
			Object[] args1 = args;
			result = (TPlCustomEUCCharset)invokeObjectFunc(args);
			return result;
		}
	}
	private static final class CreateBoolPv extends FpcBaseProcVarType
	{
		public CreateBoolPv(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}
		public CreateBoolPv(TMethod meth)
		{
			super(meth);
		}
		public CreateBoolPv()
		{
			super();
		}
		public final TPlCustomEUCCharset invoke(boolean NoInit)
		{
			TPlCustomEUCCharset result = null;
			Object[] args = new Object[1];
			{
				args[0] = NoInit;
			}
			result = (TPlCustomEUCCharset)invokeObjectFunc(args);
			return result;
		}
	}
	private static final class CreateIntPv extends FpcBaseProcVarType
	{
		public CreateIntPv(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}
		public CreateIntPv(TMethod meth)
		{
			super(meth);
		}
		public CreateIntPv()
		{
			super();
		}
		public final TPlCustomEUCCharset invoke(int Shift)
		{
			TPlCustomEUCCharset result = null;
			Object[] args = new Object[1];
			{
				args[0] = Shift;
			}
			result = (TPlCustomEUCCharset)invokeObjectFunc(args);
			return result;
		}
	}
}
