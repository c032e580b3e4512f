/*
 * Collects written bytes in an array (128 KiB after construction) and passes them on in larger
 * blocks to the TElStream given to setStream. write only calls the target when the cache fills,
 * and flush sends the cached remainder. seek and setCacheSize flush first, and Destroy does too
 * when a stream is set. setStream drops any bytes still cached without writing them, so flush
 * before switching; flush and seek throw EObnoRixError while no stream is set.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElWriteCachingStream extends TElStream
{
	protected byte[] FCache;
	protected int FCacheSize;
	protected int FDataInCache;
	protected TElStream FStream = null;

	public TElWriteCachingStream()
	{
		FCache = (byte[])system.fpc_setlength_dynarr_generic(FCache, new byte[128 * 1024], false, true);
		FCacheSize = 128 * 1024;
		FDataInCache = 0;
	}

	public void Destroy()
	{
		if (FStream != null)
			flush();
		byte[][] cacheHolder = { FCache };
		byte[][] cacheRef = cacheHolder;
		SBUtils.releaseArray(cacheRef);
		FCache = cacheRef[0];
		FStream = null;
		super.Destroy();
	}

	public final void setCacheSize(int Value)
	{
		flush();
		FCache = (byte[])system.fpc_setlength_dynarr_generic(FCache, new byte[Value], false, true);
		FCacheSize = Value;
		FDataInCache = 0;
	}

	public int read(final byte[] Buffer, int Offset, int Count)
	{
		return 0;
	}

	public void write(final byte[] Buffer, int Offset, int Count)
	{
		int Sz = 0;
		// The cache is written out as soon as its free space is used up, including an exact fit.
		// Example with a 128 KiB cache holding 100 KiB and 200 KiB written: 28 KiB top it up, 128
		// KiB go out, and the remaining 172 KiB exceed the cache, so they are written directly and
		// the cache is left empty.
		if (FCacheSize - FDataInCache <= Count)
		{
			Sz = FCacheSize - FDataInCache;
			SBUtils.sbMove(Buffer, Offset, FCache, FDataInCache, Sz);
			FStream.write(FCache, 0, FCacheSize);
			Offset = Offset + Sz;
			Count = Count - Sz;
			if (FCacheSize >= Count)
			{
				SBUtils.sbMove(Buffer, Offset, FCache, 0, Count);
				FDataInCache = Count;
			}
			else
			{
				FStream.write(Buffer, Offset, Count);
				FDataInCache = 0;
			}
		}
		else
		{
			SBUtils.sbMove(Buffer, Offset, FCache, FDataInCache, Count);
			FDataInCache += Count;
		}
	}

	public long seek(long Offset, TSBSeekOrigin Origin)
	{
		long result = 0;
		if (FStream != null)
		{
			flush();
			result = FStream.seek(Offset, Origin);
		}
		else
			throw rethrow$(new EObnoRixError("Stream is not assigned"));
		return result;
	}

	public final void flush()
	{
		if (FStream != null)
		{
			if (FDataInCache > 0)
			{
				FStream.write(FCache, 0, FDataInCache);
				FDataInCache = 0;
			}
		}
		else
			throw rethrow$(new EObnoRixError("Stream is not assigned"));
	}

	public final void setStream(TElStream Stream)
	{
		FStream = Stream;
		FDataInCache = 0;
	}

	public TElStream getStream()
	{
		TElStream result = null;
		result = FStream;
		return result;
	}

	public int getCacheSize()
	{
		int result = 0;
		result = FCacheSize;
		return result;
	}

	static
	{
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	// Throws a checked exception from a method that does not declare it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
	{
		throw (T)thrown;
	}
}
