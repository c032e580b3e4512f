/*
 * Holds the state shared by one ASN.1 element (tag byte, write and undefined-size flags, offset,
 * sizes and depth) and provides the base load and save entry points. The overridable load, save
 * and stream methods here return false or do nothing. The buffer overloads that wrap them convert
 * between slices, grown arrays and boxed sizes, then call those overridable forms. composeHeader
 * builds the identifier-plus-length header for a given content length, taking the identifier byte
 * from getTagId.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElASN1CustomTag extends TObject 
{
	protected byte FTagId;
	protected boolean FWriteHeader = true;
	protected boolean FUndefSize;
	/**
	 * Offset, sizes and header length are only read through getters in this class; nothing shown
	 * here assigns them.
	 */
	protected long FTagOffset;
	protected long FTagSize;
	protected int FTagHeaderSize;
	protected long FTagContentSize;
	protected int FDepth = 0;
	
	/**
	 * Base answer used by getIsConstrained and checkType; always false here, so the base checkType
	 * matches only when Constrained is false.
	 */
	protected boolean getConstrained()
	{
		boolean result = false;
		result = false;
		return result;
	}
	
	public final byte getTagNum()
	{
		short result = 0;
		// Keeps the low five bits of the tag byte, the tag-number field of an ASN.1 identifier
		// octet: 0x30 gives 16 and 0xA3 gives 3.
		result = (short) (FTagId & 0xff & 0x1f & 0xff);
		return (byte) result;
	}
	
	protected long getEncodedLen()
	{
		long result = 0L;
		result = 0;
		return result;
	}
	
	/**
	 * Returns the identifier byte followed by a definite-length field for Len content bytes: a
	 * single byte when Len is at most 127, otherwise a count byte 0x80+n followed by n big-endian
	 * length bytes.
	 */
	protected final byte[] composeHeader(long Len)
	{
		byte[] result = new byte[0];
		byte[] HeaderBuf = new byte[0];
		long HLen = 0L;
		long Tmp = 0L;
		int I = 0;
		try
		{
			// HLen counts the length-field bytes, one count byte plus one per significant byte of
			// Len; Len 300 shifts to 1 and then to 0, so HLen is 3 and the header is 4 bytes.
			if (Len > 127)
			{
				HLen  = 1;
				Tmp = Len;
				while (Tmp > 0)
				{
					Tmp = Tmp >>> 8;
					HLen++;
				}
			}
			else
				HLen = 1;
			HeaderBuf = (byte[]) system.fpc_setlength_dynarr_generic(HeaderBuf, new byte[(int) (1 + HLen)], false, true);
			HeaderBuf[0] = (byte) (getTagId() & 0xff);
			if (HLen != 1)
			{
				// 127 + HLen equals 0x80 plus the number of length bytes that follow, so for Len
				// 300 this byte is 0x82.
				HeaderBuf[1] = (byte) (127 + HLen & 0xff);
				{
					int __newVar0 = (int) HLen;
					mainBody : 
					{
						I = 2;
						if (__newVar0 >= I)
						{
							I--;
							do
							{
								I++;
								// Fills indexes 2..HLen most significant first; for Len 300 it
								// writes 0x01 then 0x2C, giving tag, 0x82, 0x01, 0x2C.
								HeaderBuf[I] = (byte) ((int) (Len >>> ((HLen - I) << 3)) & 0xff & 0xff);
								if (__newVar0 <= I)
									break mainBody;
							}
							while (true);
						}
					}; //mainBody
				}
			}
			else
				HeaderBuf[1] = (byte) (Len & 0xff);
			result = SBUtils.cloneArray(HeaderBuf);
		}
		finally
		{
			byte[][] outer = new byte[1][];
			system.fpc_initialize_array_dynarr(outer, 0);
			byte[][] ref = outer;
			ref[0] = HeaderBuf;
			SBUtils.releaseArray(ref);
			HeaderBuf = ref[0];
		}
		return result;
	}
	
	protected boolean unknownSize()
	{
		boolean result = false;
		result = false;
		return result;
	}
	
	public boolean loadFromBuffer(byte[] Buffer)
	{
		boolean result = false;
		result = false;
		return result;
	}
	
	/**
	 * Copies Count bytes from StartIndex into a temporary array and passes it to the single-buffer
	 * overload. If Count exceeds SBASN1Tree.G_MaxASN1BufferLength, it throws
	 * EElASN1RestrictionViolationError 518 instead. The temporary is released in finally on both
	 * paths.
	 */
	public boolean loadFromBuffer(byte[] Buffer, int StartIndex, int Count)
	{
		boolean result = false;
		byte[] TmpBuf = new byte[0];
		try
		{
			result = false;
			if (SBASN1Tree.G_MaxASN1BufferLength >= Count)
			{
				TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[Count], false, true);
				SBUtils.sbMove(Buffer, StartIndex, TmpBuf, 0, Count);
				result = loadFromBuffer(TmpBuf);
			}
			else
				throw sneakyThrow(new EElASN1RestrictionViolationError(518, "Max ASN.1 buffer length exceeded"));
		}
		finally
		{
			byte[][] outer = new byte[1][];
			system.fpc_initialize_array_dynarr(outer, 0);
			byte[][] ref = outer;
			ref[0] = TmpBuf;
			SBUtils.releaseArray(ref);
			TmpBuf = ref[0];
		}
		return result;
	}
	
	/**
	 * Size is in/out. The buffer is first grown to Size if it is shorter, then the start-index
	 * overload writes from index 0 and reports its Size. With a nonzero Size, the buffer is then
	 * resized to that reported Size; with Size 0, it is returned without this final resize.
	 */
	public final boolean saveToBuffer(byte[][] Buffer, int[] Size)
	{
		boolean result = false;
		if ((Buffer[0] == null ? 0 : Buffer[0].length) < Size[0])
			Buffer[0] = (byte[]) system.fpc_setlength_dynarr_generic(Buffer[0], new byte[Size[0]], false, true);
		if (Size[0] != 0)
		{
			byte[][] outer0 = new byte[1][];
			system.fpc_initialize_array_dynarr(outer0, 0);
			byte[][] ref0 = outer0;
			ref0[0] = Buffer[0];
			int[] intRef0 = new int[1];
			intRef0[0] = Size[0];
			boolean __tmpvar0 = saveToBuffer(ref0, 0, intRef0);
			Buffer[0] = ref0[0];
			Size[0] = intRef0[0];
			result = __tmpvar0;
			Buffer[0] = (byte[]) system.fpc_setlength_dynarr_generic(Buffer[0], new byte[Size[0]], false, true);
		}
		else
		{
			byte[][] outer0 = new byte[1][];
			system.fpc_initialize_array_dynarr(outer0, 0);
			byte[][] ref0 = outer0;
			ref0[0] = Buffer[0];
			int[] intRef0 = new int[1];
			intRef0[0] = Size[0];
			boolean __tmpvar0 = saveToBuffer(ref0, 0, intRef0);
			Buffer[0] = ref0[0];
			Size[0] = intRef0[0];
			result = __tmpvar0;
			
		}
		return result;
	}
	
	public boolean saveToBuffer(byte[][] Buffer, int StartIndex, int[] Size)
	{
		boolean result = false;
		result = false;
		return result;
	}
	
	/**
	 * Unboxes Size, delegates to the array-reference overload and writes the resulting count back
	 * to Size.value; only Size is passed back to the caller, not a new Buffer reference.
	 */
	public final boolean saveToBuffer(byte[] Buffer, TSBInteger Size)
	{
		boolean result = false;
		int Tmp = 0;
		Tmp = Size.value;
		byte[][] outer0 = new byte[1][];
		system.fpc_initialize_array_dynarr(outer0, 0);
		byte[][] ref0 = outer0;
		ref0[0] = Buffer;
		int[] intRef0 = new int[1];
		intRef0[0] = Tmp;
		boolean __tmpvar0 = saveToBuffer(ref0, intRef0);
		Buffer = ref0[0];
		Tmp = intRef0[0];
		result = __tmpvar0;
		Size.value = Tmp;
		return result;
	}
	
	public boolean saveToBuffer(byte[] Buffer, int StartIndex, TSBInteger Size)
	{
		boolean result = false;
		result = false;
		return result;
	}
	
	/**
	 * Compares the whole tag byte (class, constructed bit and number, not just getTagNum) with
	 * FTagId and also requires the constrained flag to match.
	 */
	public final boolean checkType(byte tagByte, boolean Constrained)
	{
		short tagId = (short) (tagByte & 0xff);
		boolean result = false;
		if ((FTagId & 0xff) != tagId || getIsConstrained() != Constrained)
			result = false;
		else
			result = true;
		return result;
	}
	
	public boolean loadFromStream(TElStream Stream, long Count)
	{
		boolean result = false;
		result = false;
		return result;
	}
	
	public void saveToStream(TElStream Stream)
	{
		;
	}
	
	public byte getTagId()
	{
		short result = 0;
		result = (short) (FTagId & 0xff);
		return (byte) result;
	}
	
	public void setTagId(byte value)
	{
		short newValue = (short) (value & 0xff);
		FTagId = (byte) newValue;
	}
	
	public boolean getUndefSize()
	{
		boolean result = false;
		result = FUndefSize;
		return result;
	}
	
	public void setUndefSize(boolean value)
	{
		FUndefSize = value;
	}
	
	public boolean getWriteHeader()
	{
		boolean result = false;
		result = FWriteHeader;
		return result;
	}
	
	public void setWriteHeader(boolean value)
	{
		FWriteHeader = value;
	}
	
	public boolean getIsConstrained()
	{
		boolean result = false;
		result = getConstrained();
		return result;
	}
	
	public long getTagOffset()
	{
		long result = 0L;
		result = FTagOffset;
		return result;
	}
	
	public long getTagSize()
	{
		long result = 0L;
		result = FTagSize;
		return result;
	}
	
	public int getTagHeaderSize()
	{
		int result = 0;
		result = FTagHeaderSize;
		return result;
	}
	
	public long getTagContentSize()
	{
		long result = 0L;
		result = FTagContentSize;
		return result;
	}
	
	public int getDepth()
	{
		int result = 0;
		result = FDepth;
		return result;
	}
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
	}
	
	// Throws a possibly checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
