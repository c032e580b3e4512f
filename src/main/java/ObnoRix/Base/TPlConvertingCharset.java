/*
 * Wraps a base charset and translates byte pairs between its encoding and this one, so a subclass
 * supplies only the base charset class and the two pair mappings convertFrom and convertTo.
 * Encoding lets the base charset write a character, takes its two output bytes back out of the
 * buffer they share, remaps them with convertFrom and writes them again. Decoding reads two bytes,
 * remaps them with convertTo, pushes them back and lets the base charset decode them. If a mapping
 * or the base decoding fails, the original pair is put back and U+FFFD is reported. setBuffer
 * keeps both objects on one buffer, and the revoke and push-back steps rely on that.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlConvertingCharset extends TPlCharset
{
	/**
	 * Maps a byte pair written by the base charset into this charset's pair, in place; a negative
	 * value in either slot marks the pair as unmappable. Subclasses must override it, because this
	 * version only raises an abstract error.
	 */
	protected void convertFrom(int[] C1, int[] C2)
	{
		SBChSConvBase.abstractError(getClass().getName(), "ConvertFrom");
	}
	/**
	 * The inverse of convertFrom: maps this charset's pair into the base charset's pair, in place,
	 * with a negative slot meaning there is no mapping. It must be overridden.
	 */
	protected void convertTo(int[] C1, int[] C2)
	{
		SBChSConvBase.abstractError(getClass().getName(), "ConvertTo");
	}
	/**
	 * Names the class the constructors create as fBase; it must be overridden, since this version
	 * raises an abstract error and yields null.
	 */
	protected Class getBaseCharsetClass()
	{
		Class<? extends TPlCharset> result = null;
		SBChSConvBase.abstractError(getClass().getName(), "GetBaseCharsetClass");
		result = null;
		return result;
	}
	@Override
	public void setBuffer(IPlConvBuffer Value)
	{
		super.setBuffer(Value);
		// The base charset must use the same buffer, because convertFromUCS revokes the bytes
		// fBase has just written and convertToUCS pushes remapped bytes back for fBase to read.
		fBase.setBuffer(Value);
	}
	/**
	 * The charset that does the real UCS conversion; the no-argument and int constructors create
	 * it from getBaseCharsetClass.
	 */
	protected TPlCharset fBase;
	public TPlConvertingCharset()
	{
		fBase = TPlCharset.create(getBaseCharsetClass());
	}
	public TPlConvertingCharset(int Shift)
	{
		fBase = TPlCharset.create(getBaseCharsetClass());
		fShift = Shift;
	}
	
	public void Destroy()
	{
		super.Destroy();
	}
	public boolean canConvert(int Char)
	{
		int i = 0;
		// Whatever fBase can encode counts as encodable here; convertFrom is not consulted.
		boolean result = fBase.canConvert(Char);
		return result;
	}
	public int convertFromUCS(int Char)
	{
		int i = 0;
		int C1 = 0, C2 = 0;
		int result = fBase.convertFromUCS(Char);
		// Only a two-byte result is remapped; any other count, such as a one-byte result of 1,
		// leaves the buffer as fBase wrote it.
		if (result == 2)
		{
			// take the resulting two bytes back from the buffer and convert them
            C2 = fBuffer.revokeByte() & 0xFF;
            C1 = fBuffer.revokeByte() & 0xFF;
            // C2 is revoked before C1 because the second byte written is the last one in the
            // buffer; the one-element arrays let convertFrom replace both values.
            int[] c1Ref = new int[1];
            c1Ref[0] = C1;
            int[] c2Ref = new int[1];
            c2Ref[0] = C2;
			convertFrom(c1Ref, c2Ref);
	          C1 = c1Ref[0];
	          C2 = c2Ref[0];
			// If either byte has no mapping, the revoked bytes are not written again and -1 is
			// returned, so none of this character's output stays in the buffer.
			if (C1 >= 0 && C2 >= 0)
			{
				fBuffer.putByte((byte)(C1 & 0xFF));
                fBuffer.putByte((byte)(C2 & 0xFF));
			}
			else
				result = -1;
		}
		return result;
	}
	public int convertToUCS(TElStream Stream, int[] Char)
	{
		TSBBoolean Exists = new TSBBoolean();
		Char[0] = 0;
		int result = 0;
		int i = 0;
		int C1 = 0, C2 = 0, S1 = 0, S2 = 0;
		result = 0;
		// getByte reports through Exists whether a byte could be obtained.
		TSBBoolean.assign(false).fpcDeepCopy(Exists);
		// Preset so that an input with no byte at all returns 0 with the replacement character.
		Char[0] = 0xFFFD; // replacement character
		// Get two bytes from the buffer
		C1 = getBuffer().getByte(Stream, Exists) & 0xFF;
		if (TSBBoolean.assign(Exists))
		{
            C2 = getBuffer().getByte(Stream, Exists) & 0xFF;
			if (!TSBBoolean.assign(Exists))
			{
				// Only the first byte was available, so it goes back to the buffer and the result
				// stays 0, leaving it for a later call.
				getBuffer().returnByte();
			}
			else
			{
				// convert the byte pair
				S1 = C1;
				S2 = C2;
				int[] c1Ref = new int[1];
				c1Ref[0] = S1;
				int[] c2Ref = new int[1];
				c2Ref[0] = S2;
				convertTo(c1Ref, c2Ref);
				S1 = c1Ref[0];
				S2 = c2Ref[0];
				if (S1 >= 0 && S2 >= 0)
				{
					// Returned in the reverse of reading order; the re-read below then takes S1
					// before S2.
					getBuffer().returnByte((byte)(S2 & 0xFF));
					getBuffer().returnByte((byte)(S1 & 0xFF));
					// decode the converted bytes with the base charset
					TPlCharset fBase = this.fBase;
					int[] charRef = new int[1];
					result = fBase.convertToUCS(Stream, charRef);
					Char[0] = charRef[0];
					// fBase rejected the remapped pair, so its two bytes are read out again before
					// the original pair is restored below.
					if (Char[0] == 0xFFFD)
					{
						// fetch the bytes we've just pushed to the buffer back
                        S1 = getBuffer().getByte(Stream, Exists) & 0xFF;
                        S2 = getBuffer().getByte(Stream, Exists) & 0xFF;
					}
				}
				else
				{
					Char[0] = 0xFFFD;
				}
				// Covers both a failed convertTo and a failed base decoding: the result becomes 0
				// and the original C1 and C2 go back, C2 first.
				if (Char[0] == 0xFFFD)
				{
					result = 0;
					// data isn't correct. Pushing back needed bytes.
					getBuffer().returnByte((byte)(C2 & 0xFF));
					getBuffer().returnByte((byte)(C1 & 0xFF));
				}
			}
		}
		return result;
	}
	public int convertBufferToUCS(byte[] Buffer, int Offset, int Count, boolean IsLastChunk, int[] Char)
	{
		byte[] TmpBuf = new byte[2];
		Char[0] = 0;
		int result = 0;
		int C1 = 0, C2 = 0;
		// At least two bytes are needed; a Count of 1 yields 0 and U+FFFD even when IsLastChunk is
		// set.
		if (Count <= 1)
		{
			Char[0] = 0xFFFD;
			result = 0;
		}
		else
		{
			C1 = Buffer[Offset] & 0xFF;
            C2 = Buffer[(Offset) + 1] & 0xFF;
			int[] c1Ref = new int[1];
			c1Ref[0] = C1;
			int[] c2Ref = new int[1];
			c2Ref[0] = C2;
			convertTo(c1Ref, c2Ref);
	          C1 = c1Ref[0];
	          C2 = c2Ref[0];
			if (C1 >= 0 && C2 >= 0)
			{
				TmpBuf[0] = (byte)(C1 & 0xFF);
                TmpBuf[1] = (byte)(C2 & 0xFF);
				TPlCharset fBase = this.fBase;
				byte[] buf = (byte[])TmpBuf;
				int[] charRef = new int[1];
				// The remapped pair is decoded from a two-byte scratch array marked as the last
				// chunk; any result other than 2, for example 1, counts as a failure and gives 0
				// and U+FFFD.
				result = fBase.convertBufferToUCS(buf, 0, 2, true, charRef);
				Char[0] = charRef[0];
				if (result != 2)
				{
					result = 0;
					Char[0] = 0xFFFD;
				}
			}
			else
			{
				result = 0;
				Char[0] = 0xFFFD;
			}
		}
		return result;
	}
	protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class c)
	{
		int i = 0;
		boolean result = TPlCharset.allowSerializationData__fpcvirtualclassmethod__(c);
		return result;
	}
	/**
	 * Ignores c and builds a plain TPlConvertingCharset; create(Class) reaches it by name.
	 */
	public static TPlConvertingCharset create__fpcvirtualclassmethod__(Class c)
	{
		Object o = null;
		TPlConvertingCharset result = new TPlConvertingCharset();
		return result;
	}
	/**
	 * Binds a procedure variable to the method named create__fpcvirtualclassmethod__ on c and
	 * invokes it, so the class passed in decides which factory builds the object.
	 */
	public static TPlConvertingCharset create(Class c)
	{
        CreateNoArgsPv pv = new TPlConvertingCharset.CreateNoArgsPv();
		Object o = null;
        Class[] argTypes = new Class[1];
        Class[] argTypes1 = argTypes;
        argTypes1[0] = Class.class;
        ((CreateNoArgsPv)new TPlConvertingCharset.CreateNoArgsPv(c, "create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(pv);
		TPlConvertingCharset result = ((TPlConvertingCharset.CreateNoArgsPv)pv).invoke();
		return result;
	}
	public static TPlConvertingCharset create__fpcvirtualclassmethod__(Class c, int Shift)
	{
		Object o = null;
		TPlConvertingCharset result = new TPlConvertingCharset(Shift);
		return result;
	}
	/**
	 * The same dispatch as create(Class), with Shift passed as the extra argument.
	 */
	public static TPlConvertingCharset create(Class c, int Shift)
	{
        CreateIntPv pv = new TPlConvertingCharset.CreateIntPv();
		Object o = null;
        Class[] argTypes = new Class[2];
        Class[] argTypes1 = argTypes;
        argTypes1[0] = Class.class;
        argTypes1[1] = int.class;
        ((CreateIntPv)new TPlConvertingCharset.CreateIntPv(c, "create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(pv);
		TPlConvertingCharset result = ((TPlConvertingCharset.CreateIntPv)pv).invoke(Shift);
		return result;
	}
	public static TPlConvertingCharset create__fpcvirtualclassmethod__(Class c, boolean NoInit)
	{
		Object o = null;
		TPlConvertingCharset result = new TPlConvertingCharset(NoInit);
		return result;
	}
	/**
	 * The same dispatch, with NoInit passed as the extra argument.
	 */
	public static TPlConvertingCharset create(Class c, boolean NoInit)
	{
        CreateBoolPv pv = new TPlConvertingCharset.CreateBoolPv();
		Object o = null;
        Class[] argTypes = new Class[2];
        Class[] argTypes1 = argTypes;
        argTypes1[0] = Class.class;
        argTypes1[1] = boolean.class;
        ((CreateBoolPv)new TPlConvertingCharset.CreateBoolPv(c, "create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(pv);
		TPlConvertingCharset result = ((TPlConvertingCharset.CreateBoolPv)pv).invoke(NoInit);
		return result;
	}
	protected static boolean allowSerializationData(Class c)
	{
		int i = 0;
		boolean result = TPlCharset.allowSerializationData(c);
		return result;
	}
	static
	{
		fpc_init_typed_consts_helper();
	}
	/**
	 * Hands NoInit to the superclass and does not create fBase.
	 */
	public TPlConvertingCharset(boolean NoInit)
	{
		super(NoInit);
	}
	public static void fpc_init_typed_consts_helper()
	{
		;
	}
	/**
	 * Invokes the bound factory with no arguments and casts its result to TPlConvertingCharset.
	 */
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
		public final TPlConvertingCharset invoke()
		{
			TPlConvertingCharset result = null;
			Object[] args = new Object[0];
			Object[] args1 = args;
			result = (TPlConvertingCharset)invokeObjectFunc(args);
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
		public final TPlConvertingCharset invoke(int Shift)
		{
			TPlConvertingCharset result = null;
			Object[] args = new Object[1];
			{
				args[0] = Shift;
			}
			result = (TPlConvertingCharset)invokeObjectFunc(args);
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
		public final TPlConvertingCharset invoke(boolean NoInit)
		{
			TPlConvertingCharset result = null;
			Object[] args = new Object[1];
			{
				args[0] = NoInit;
			}
			result = (TPlConvertingCharset)invokeObjectFunc(args);
			return result;
		}
	}
}
