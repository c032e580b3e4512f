/*
 * Provides an in-memory byte stream: fData is the backing array, fSize the logical length and
 * fPosition the cursor. Reads copy out at most fSize minus fPosition bytes, while writes and seeks
 * past the end grow the size through internalSetSize, which zero-pads the array as it grows.
 */
package ObnoRix.Base;

import java.util.Arrays;

public class TPlCustomStringStream extends TElStream
{
	byte[] fData;
	int fPosition;
	int fSize;

	/**
	 * A negative size becomes 0. The array only ever grows, and the cursor is pulled back to the
	 * new size: with size 10 and position 8, setting size 5 leaves position 5 and the array still
	 * 10 long.
	 */
	protected void internalSetSize(long NewSize)
	{
		if (NewSize < 0L)
			NewSize = 0;
		fSize = (int)(NewSize);
		//  the backing array must be able to hold fSize bytes
		if (fData == null)
			fData = new byte[fSize];
		else if (fData.length < fSize)
			fData = Arrays.copyOf(fData, fSize);
		if (fSize < fPosition)
			fPosition = fSize;
	}

	@Override
	public void setLength(long NewSize)
	{
		internalSetSize(NewSize);
	}

	public  TPlCustomStringStream()
	{
		super();
		clear();
	}

	@Override
	public int read(byte[] Buffer, int Offset, int Count)
	{
		int result = 0;
		long vPos = 0L;
		if (Count <= 0 || ((Buffer == null ? 0 : Buffer.length) == 0) ||((fData == null ? 0 : fData.length) == 0))
			result = 0;
		else
		{
			vPos = (long)fPosition;
			// Bytes available are fSize minus fPosition, capped at Count: with size 10, position 7
			// and Count 5, three bytes are copied.
			result = (int)((long)fSize - vPos);
			if (result != 0)
			{
				if (Count < result)
					result = Count; 
				SBUtils.sbMove(fData, (int)(vPos), Buffer, Offset, result);
				fPosition += result;
			}
		}
		return result;
	}

	@Override
	public void write(byte[] Buffer, int Offset, int Count)
	{
		long Result = 0L;
		if (Count > 0)
		{
			// Result is the end position of the write. Growing the size first makes room in fData
			// before the copy.
			Result = (long)Count + (long)fPosition;
			if (fSize < Result)
				internalSetSize(Result);
			SBUtils.sbMove(Buffer, Offset, fData, fPosition, Count);
			fPosition = (int)(Result);
		}
	}

	@Override
	public long seek(long Offset, TSBSeekOrigin Origin)
	{
		long result = 0L;
			// Ordinals 0, 1 and 2 seek from the start, the current position and the end. A target
			// beyond fSize extends the stream.
			int tempVar = Origin.fpcOrdinal();
		if (tempVar == 0)
			fPosition = (int)(Offset);
		else if (tempVar == 1)
			fPosition += (int)(Offset);
		else if (tempVar == 2)
			fPosition = (int)(fSize + Offset);
		if (fSize < fPosition)
			internalSetSize((long)fPosition);
		result = (long)fPosition;
		return result;
	}

	public final void clear()
	{
		fData = new byte[0];
		fSize = 0;
		fPosition = 0;
	}


	public static void fpc_init_typed_consts_helper()
	{
	}

	static 
	{
		 fpc_init_typed_consts_helper();
	}

}
