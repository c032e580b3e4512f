/*
 * Gives uniform read access to element content held in one of three places, selected by
 * FSourceType: a byte array, a window of a stream, or virtual data supplied on demand by the
 * FOnVirtualDataNeeded handler. Each init method sets the kind and its matching fields. getSize,
 * read, toBuffer, clone and cloneVirtual then branch on the kind's ordinal (0 buffer, 1 stream, 2
 * virtual). A stream source may have unknown size; reads then ignore offsets and continue from the
 * stream's current position. FSkipVirtualData disables the handler, so virtual reads yield
 * nothing.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElASN1DataSource extends TObject 
{
	protected TElStream FContentStream;
	protected long FContentOffset;
	protected long FContentSize;
	protected byte[] FContent;
	protected boolean FUnknownSize;
	protected TSBASN1DataSourceType FSourceType;
	protected TSBASN1VirtualDataNeededEvent FOnVirtualDataNeeded = new TSBASN1VirtualDataNeededEvent();
	protected boolean FSkipVirtualData;
	
	/**
	 * A buffer reports its array length, and stream and virtual sources report FContentSize, which
	 * is 0 for an unknown-size stream; any other kind gives 0.
	 */
	public final long getSize()
	{
		long result = 0L;
		if (FSourceType.fpcOrdinal() != 0)
		{
			if (FSourceType.fpcOrdinal() != 1)
			{
				if (FSourceType.fpcOrdinal() != 2)
					result = 0;
				else
					result = FContentSize;
			}
			else
				result = FContentSize;
		}
		else
			result = FContent == null ? 0 : FContent.length;
		return result;
	}
	
	public TElASN1DataSource()
	{
		FSourceType = TSBASN1DataSourceType.dstBuffer;
		FSkipVirtualData = false;
	}
	
	public void Destroy()
	{
		byte[][] outer = new byte[1][];
		system.fpc_initialize_array_dynarr(outer, 0);
		byte[][] ref = outer;
		ref[0] = FContent;
		SBUtils.releaseArray(ref);
		FContent = ref[0];
		super.Destroy();
	}
	
	/**
	 * Like every init overload, clears FSkipVirtualData; this one stores SBUtils.cloneArray of
	 * Value as the content.
	 */
	public final void init(byte[] Value)
	{
		FUnknownSize = false;
		FSourceType = TSBASN1DataSourceType.dstBuffer;
		FContent = SBUtils.cloneArray(Value);
		FSkipVirtualData = false;
	}
	
	public final void init(TElStream Stream, long Offset, long Size)
	{
		FUnknownSize = false;
		FSourceType = TSBASN1DataSourceType.dstStream;
		FContentStream = Stream;
		FContentOffset = Offset;
		// A Size of 0 means the rest of the stream from Offset: a 1000-byte stream with Offset 200
		// gives 800.
		if (Size == 0)
			Size = Stream.getLength() - Offset;
		FContentSize = Size;
		FSkipVirtualData = false;
	}
	
	public final void init(TElStream Stream, boolean UnknownSize)
	{
		FSourceType = TSBASN1DataSourceType.dstStream;
		FContentStream = Stream;
		FUnknownSize = UnknownSize;
		FSkipVirtualData = false;
		// With a known size, the window runs from the stream's current position to its end; with
		// unknown size, offset and size stay 0.
		if (UnknownSize == false)
		{
			FContentOffset = Stream.getPosition();
			FContentSize = Stream.getLength() - FContentOffset;
		}
		else
		{
			FContentOffset = 0L;
			FContentSize = 0L;
		}
	}
	
	public final void init(byte[] Buffer, int StartIndex, int Size)
	{
		FUnknownSize = false;
		FSourceType = TSBASN1DataSourceType.dstBuffer;
		FContent = (byte[]) system.fpc_setlength_dynarr_generic(FContent, new byte[Size], false, true);
		SBUtils.sbMove(Buffer, StartIndex, FContent, 0, FContent == null ? 0 : FContent.length);
		FSkipVirtualData = false;
	}
	
	/**
	 * Only records the size; the bytes come later from the handler in read and toBuffer.
	 */
	public final void initVirtual(long Size)
	{
		FUnknownSize = false;
		FSourceType = TSBASN1DataSourceType.dstVirtual;
		FSkipVirtualData = false;
		FContentSize = Size;
	}
	
	/**
	 * Copies up to Size bytes, starting at content position Offset, into Buffer at StartIndex and
	 * returns how many were produced.
	 */
	public final TSBInteger read(byte[] Buffer, int StartIndex, int Size, long Offset)
	{
		TSBInteger result = new TSBInteger();
		if (FSourceType.fpcOrdinal() != 0)
		{
			if (FSourceType.fpcOrdinal() != 1)
			{
				if (FSourceType.fpcOrdinal() != 2)
					TSBInteger.assign(0).fpcDeepCopy(result);
				else
				{
					// The handler gets Offset, the target slice and a result preset to 0, and the
					// return is whatever count it leaves in result; when skipped or unassigned,
					// the read yields 0.
					if (!FSkipVirtualData && FOnVirtualDataNeeded.method.code != null)
					{
						local : 
						{
							TSBInteger.assign(0).fpcDeepCopy(result);
							FOnVirtualDataNeeded.invoke(this, Offset, Buffer, StartIndex, Size, result);
						}; //local
					}
					else
						TSBInteger.assign(0).fpcDeepCopy(result);
				}
			}
			else
			{
				if (!FUnknownSize)
				{
					// Clamps to the window: FContentSize 100, Offset 90 and Size 50 request 10
					// bytes from stream position FContentOffset + 90. The count the stream
					// actually returns becomes the result.
					TSBInteger.assign((int) SBUtils.min(FContentSize - Offset, Size)).fpcDeepCopy(result);
					FContentStream.setPosition(Offset + FContentOffset);
					TSBInteger.assign(FContentStream.read(Buffer, StartIndex, TSBInteger.assign(result))).fpcDeepCopy(result);
				}
				else
				{
					// Unknown size: Offset is ignored and up to Size bytes are read from wherever
					// the stream currently stands.
					TSBInteger.assign(Size).fpcDeepCopy(result);
					TSBInteger.assign(FContentStream.read(Buffer, StartIndex, TSBInteger.assign(result))).fpcDeepCopy(result);
				}
			}
		}
		else
		{
			// For a 10-byte array, Offset 7 and Size 5 copy 3 bytes.
			TSBInteger.assign((int) SBUtils.min((FContent == null ? 0 : FContent.length) - Offset, Size)).fpcDeepCopy(result);
			SBUtils.sbMove(FContent, (int) Offset, Buffer, StartIndex, TSBInteger.assign(result));
		}
		return result;
	}
	
	/**
	 * Copies kind and flags into Dest. A buffer source passes SBUtils.cloneArray of its content, a
	 * stream source shares the same stream object and window, and a virtual source passes only its
	 * size; Dest's handler is left as it was.
	 */
	public final void clone(TElASN1DataSource Dest)
	{
		Dest.FSourceType = FSourceType;
		Dest.FUnknownSize = FUnknownSize;
		Dest.FSkipVirtualData = FSkipVirtualData;
		if (FSourceType.fpcOrdinal() != 0)
		{
			if (FSourceType.fpcOrdinal() != 2)
			{
				if (FSourceType.fpcOrdinal() == 1)
				{
					Dest.FContentStream = FContentStream;
					Dest.FContentOffset = FContentOffset;
					Dest.FContentSize = FContentSize;
				}
			}
			else
				Dest.FContentSize = FContentSize;
		}
		else
			Dest.FContent = SBUtils.cloneArray(FContent);
	}
	
	/**
	 * Makes Dest virtual, with the array length of a buffer source or the FContentSize of a stream
	 * source as its size, so Dest's bytes then come from Dest's own handler.
	 */
	public final void cloneVirtual(TElASN1DataSource Dest)
	{
		Dest.FSourceType = TSBASN1DataSourceType.dstVirtual;
		Dest.FUnknownSize = FUnknownSize;
		Dest.FSkipVirtualData = FSkipVirtualData;
		if (FSourceType.fpcOrdinal() != 0)
		{
			if (FSourceType.fpcOrdinal() == 1)
				Dest.FContentSize = FContentSize;
		}
		else
			Dest.FContentSize = FContent == null ? 0 : FContent.length;
	}
	
	public final byte[] toBuffer()
	{
		TSBInteger Read = new TSBInteger();
		byte[] result = new byte[0];
		byte[] TmpBuf = new byte[0];
		int OldSize = 0;
		if (FSourceType.fpcOrdinal() != 0)
		{
			if (FSourceType.fpcOrdinal() != 1)
			{
				if (FSourceType.fpcOrdinal() != 2)
					result = SBUtils.cloneArray(SBUtils.emptyArray());
				else
				{
					if (!FSkipVirtualData && FOnVirtualDataNeeded.method.code != null)
					{
						local : 
						{
							result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[(int) FContentSize], false, true);
							TSBInteger.assign(0).fpcDeepCopy(Read);
							FOnVirtualDataNeeded.invoke(this, 0L, result, 0, result == null ? 0 : result.length, Read);
							// The array is sized to FContentSize both before and after the handler
							// call, so its length stays FContentSize whatever count the handler
							// reports in Read.
							result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[(int) FContentSize], false, true);
						}; //local
					}
					else
						result = SBUtils.cloneArray(SBUtils.emptyArray());
				}
			}
			else
			{
				if (!FUnknownSize)
				{
					result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[(int) FContentSize], false, true);
					FContentStream.setPosition(FContentOffset);
					TSBInteger.assign(FContentStream.read(result, 0, result == null ? 0 : result.length)).fpcDeepCopy(Read);
					// Trims the array to the count the stream actually returned, which can be
					// shorter than FContentSize.
					result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[TSBInteger.assign(Read)], false, true);
				}
				else
				{
					result = new byte[0];
					// Unknown size: reads 32768-byte chunks from the current position and appends
					// each until a read returns 0; 70000 bytes arrive as 32768, 32768, 4464 and
					// then 0.
					TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[32768], false, true);
					try
					{
						mainBody : 
						{
							while (true)
							{
								OldSize = result == null ? 0 : result.length;
								TSBInteger.assign(FContentStream.read(TmpBuf, 0, 32768)).fpcDeepCopy(Read);
								if (TSBInteger.greater(Read, 0))
								{
									result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[TSBInteger.assign(TSBInteger.plus(OldSize, Read))], false, true);
									SBUtils.sbMove(TmpBuf, 0, result, OldSize, TSBInteger.assign(Read));
								}
								if (TSBInteger.equal(Read, 0))
									break;
							}
						}; //mainBody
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
				}
			}
		}
		else
			result = SBUtils.cloneArray(FContent);
		return result;
	}
	
	public boolean getUnknownSize()
	{
		boolean result = false;
		result = FUnknownSize;
		return result;
	}
	
	public boolean getSkipVirtualData()
	{
		boolean result = false;
		result = FSkipVirtualData;
		return result;
	}
	
	public void setSkipVirtualData(boolean value)
	{
		FSkipVirtualData = value;
	}
	
	public TSBASN1DataSourceType getSourceType()
	{
		TSBASN1DataSourceType result = TSBASN1DataSourceType.dstBuffer;
		result = FSourceType;
		return result;
	}
	
	/**
	 * Fills a new event record from the field, so the setter is how the handler stored here is
	 * changed.
	 */
	public TSBASN1VirtualDataNeededEvent getOnVirtualDataNeeded()
	{
		TSBASN1VirtualDataNeededEvent result = new TSBASN1VirtualDataNeededEvent();
		FOnVirtualDataNeeded.fpcDeepCopy(result);
		return result;
	}
	
	public void setOnVirtualDataNeeded(TSBASN1VirtualDataNeededEvent value)
	{
		value.fpcDeepCopy(FOnVirtualDataNeeded);
	}
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
	}
}
