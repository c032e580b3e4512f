/*
 * Reads PKCS#7 compressed-data messages and writes out the decompressed content, from a buffer or
 * from a stream. The buffer path loads the message, checks that it holds compressed data and
 * records its inner content type. decompressContent then inflates the compressed bytes through the
 * zLibOutput callback into a spool capped at the caller's output size. The stream path instead
 * reads a decompressing stream from createDecompressingStream in 32768-byte chunks and writes each
 * chunk to the output stream. Failures come back as integer result codes.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElMessageDecompressor extends TElMessageProcessor
{
  /**
   * Collects decompressed bytes during one decompressContent call; reset to empty before and after
   * that call.
   */
  byte[] FZLibSpool;
  byte[] FContentType;
  /**
   * Room in the caller's output buffer; zLibOutput stops appending beyond it.
   */
  private int FZLibSpoolLimit;
  /**
   * Full decompressed length, which also counts bytes that did not fit into the spool.
   */
  private long FZLibTotalSize;
  
	// appends each decompressed chunk to the spool buffer as far as the output
	// buffer can hold it, and counts the total decompressed size
	final boolean zLibOutput(byte[] Buffer, int Size, TObject Param)
  {
    boolean result = false;
    int OldLen = 0;
    int Count = 0;
    OldLen = FZLibSpool != null ? FZLibSpool.length : 0;
    if (Size > 0)
    {
      FZLibTotalSize += Size;
      // Only the room left under the limit is taken: with a limit of 100 and chunks of 60 and 70,
      // the second call copies 40 while the total still grows to 130.
      Count = Math.min(Size, Math.max(0, FZLibSpoolLimit - OldLen));
    }
    if (Count > 0)
    {
      FZLibSpool = (byte[]) system.fpc_setlength_dynarr_generic(FZLibSpool, new byte[OldLen + Count], false, true);
      SBUtils.sbMove((byte[]) Buffer, 0, FZLibSpool, OldLen, Count);
    }
    // Returns true for every chunk, including chunks that no longer fit.
    result = true;
    return result;
  }
  

	/**
	 * Inflates InBuffer in one pass and returns false when the inflated data is larger than the
	 * incoming OutSize. In the zLibOutput example, an OutSize of 100 becomes 130 and the call
	 * fails, so a retry with 130 bytes succeeds.
	 */
	final protected boolean decompressContent(byte[] InBuffer, byte[] OutBuffer, TSBInteger OutSize) throws ClassNotFoundException {
      java.util.concurrent.atomic.AtomicReference<TZlibContext> zlibContext = new java.util.concurrent.atomic.AtomicReference<>(new TZlibContext());  
    
    boolean result = false;
    int RequiredSize = 0;
		FZLibSpool =  new byte[0];
    // A negative OutSize is treated as no room.
    FZLibSpoolLimit = Math.max(0, TSBInteger.assign(OutSize));
    FZLibTotalSize = 0;
    SBZlib.initializeDecompressionEx(zlibContext.get(), true);
    
    // The callback signature is matched by reflection and needs the byte[] class, looked up here
    // by its JVM name; this lookup is where the declared ClassNotFoundException comes from.
    Class byteArrayClass = Class.forName("[B");
		SBZlib.decompressEx(zlibContext.get(), InBuffer, InBuffer != null ? InBuffer.length : 0, new TSBZLibOutputFunc(this, "zLibOutput", new Class[] {byteArrayClass, int.class, TObject.class}), null);
		SBZlib.finalizeDecompressionEx(zlibContext.get());
    // Totals above Integer.MAX_VALUE are clamped so that they fit the int OutSize.
    RequiredSize = (int) Math.min(FZLibTotalSize, (long) Integer.MAX_VALUE);
    // OutSize always receives the required size; data is copied only if it fits
    if (TSBInteger.lower(OutSize, RequiredSize))
    {
			TSBInteger.assign(RequiredSize).fpcDeepCopy(OutSize );
			result = false;
    }
		else
    {
			TSBInteger.assign(RequiredSize).fpcDeepCopy(OutSize );
			SBUtils.sbMove((byte[]) FZLibSpool, 0, OutBuffer, 0, TSBInteger.assign(OutSize));
			result = true;
    }
    FZLibSpool =  new byte[0];
		return result;
  }

	final protected TElStream createDecompressingStream(TElPKCS7CompressedData Source) {
    TSBProgressEvent progressHandler = null;
    TElZlibDecompressingStream stream = new TElZlibDecompressingStream(Source);
    progressHandler = new TSBProgressEvent(this, "onDecompressingStreamProgress", new Class[] {TObject.class, long.class, long.class, TSBBoolean.class});
    stream.setOnProgress(progressHandler);
		return stream;
	}

	/**
	 * Cancel is reset to false before an assigned FOnProgress handler may set it.
	 */
	final protected void onDecompressingStreamProgress(TObject Sender, long Total, long Current, TSBBoolean Cancel) {
		TSBBoolean.assign(false).fpcDeepCopy(Cancel );
		if (!(((TSBProgressEvent)FOnProgress).method.code == null))
		 ((TSBProgressEvent)FOnProgress).invoke(this, Total,  Current,  Cancel);
  }  

	public TElMessageDecompressor(TObject AOwner) {
	}

	public TElMessageDecompressor() {
		super();
	}

	@Override
	public void Destroy() {
		super.Destroy();
	}

	/**
	 * Decompresses the whole of InBuffer into OutBuffer starting at index 0.
	 */
	public final int decompress(byte[] InBuffer, byte[] OutBuffer, TSBInteger OutSize) throws ClassNotFoundException {
		int result = 0;
		result = decompress(InBuffer, 0, InBuffer != null ? InBuffer.length : 0, OutBuffer, 0, OutSize);
		return result;
	}

	/**
	 * Returns 0 on success and 8198 or 8231 when loading fails (8231 only for load error 7715). It
	 * returns 8222 when the content type ordinal is not 7, and 8196 when OutSize is too small; in
	 * that last case OutSize holds the size needed.
	 */
	public final int decompress(byte[] InBuffer, int InStartIndex, int InSize, byte[] OutBuffer, int OutStartIndex, TSBInteger OutSize) throws ClassNotFoundException {
		int result = 0;
		byte[] TmpBuffer =  new byte[0];
		TElPKCS7Message FMessage = null;
		SBUtils.checkLicenseKey();
		if (SBUtils.getVersion() != 0 || system.fpc_unicodestr_compare_equal(SBUtils.getUserName(), SBUtils.getCompanyName()) != 0)
		SBMessages.tickCounter();
		FMessage = new TElPKCS7Message();
    try {
			// The slice is copied so that the message parses exactly InSize bytes from
			// InStartIndex.
			TmpBuffer = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuffer, new byte[InSize], false, true);
			SBUtils.sbMove((byte[]) InBuffer, InStartIndex, TmpBuffer, 0, InSize);
			result = FMessage.loadFromBuffer( TmpBuffer);
			if (result != 0){
				Object[] msgRef = new Object[1];
				msgRef[0] = FMessage;
				SBUtils.freeAndNil(msgRef);
				FMessage = (TElPKCS7Message) msgRef[0];
				if (result != 7715)
        {
					result = 8198;
        }
				else
        {
					result = 8231;
        }
			}
      else if (FMessage.getContentType().fpcOrdinal() != 7)
      {
			  result = 8222;
			  Object[] msgRef = new Object[1];
			  msgRef[0] = FMessage;
			  SBUtils.freeAndNil(msgRef);
			  FMessage = (TElPKCS7Message) msgRef[0];
			}
      else
      {
				// Recorded before decompression, so getContentType reflects this message even when
				// the output buffer turns out to be too small.
				FContentType =  (byte[])SBUtils.cloneArray(FMessage.getCompressedData().getContentType());
				// The same temporary array is reused as an output scratch area of OutSize bytes.
				TmpBuffer = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuffer, new byte[TSBInteger.assign(OutSize)], false, true);
				if (!(decompressContent(FMessage.getCompressedData().getCompressedContent(),  TmpBuffer,  OutSize))){
					result = 8196;
        }
				else
        {
					SBUtils.sbMove((byte[]) TmpBuffer, 0, OutBuffer, OutStartIndex, TSBInteger.assign(OutSize));
					result = 0;
        }
			}
		}
		finally {
			Object[] msgRef = new Object[1];
			msgRef[0] = FMessage;
			SBUtils.freeAndNil(msgRef);
			FMessage = (TElPKCS7Message) msgRef[0];
			byte[][] arr = new byte[1][];
      system.fpc_initialize_array_dynarr(arr, 0);
      arr[0] = TmpBuffer;
		  SBUtils.releaseArray((byte[][]) arr);
      TmpBuffer = arr[0];
		}
		return result;
	}

	/**
	 * Returns 0 once the decompressing stream is drained, 8198 if the message cannot be loaded and
	 * 8222 if it does not hold compressed data; InCount is narrowed to int for loading.
	 */
	public final int decompress(TElStream InStream, TElStream OutStream, long InCount) {
		byte[] Buffer =  new byte[0];
		int result = 0;
		TElPKCS7Message FMessage = null;
		int Read = 0;
		TElStream DecomprStream = null;
		SBUtils.checkLicenseKey();
		if (SBUtils.getVersion() != 0 || system.fpc_unicodestr_compare_equal(SBUtils.getUserName(), SBUtils.getCompanyName()) != 0)
		SBMessages.tickCounter();
		DecomprStream = null;
		FMessage = new TElPKCS7Message();

		try {
			result = FMessage.loadFromStream(InStream, (int) InCount);
			if (result != 0){
				Object[] msgRef = new Object[1];
				msgRef[0] = FMessage;
				SBUtils.freeAndNil(msgRef);
				FMessage = (TElPKCS7Message) msgRef[0];
				result = 8198;
			}
			else
      if (FMessage.getContentType().fpcOrdinal() != 7)
      {
			  result = 8222;
			  Object[] msgRef = new Object[1];
			  msgRef[0] = FMessage;
			  SBUtils.freeAndNil(msgRef);
			  FMessage = (TElPKCS7Message) msgRef[0];
      }
			else
			{
				FContentType =  (byte[])SBUtils.cloneArray(FMessage.getCompressedData().getContentType());

				try {
					DecomprStream = createDecompressingStream(FMessage.getCompressedData());

					Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[32768], false, true);

					do
					{
						// Reading stops only when read returns 0; each positive count is written
						// out as it is.
						Read = DecomprStream.read((byte[]) Buffer, 0, 32768);
						if (Read > 0)
              OutStream.write( Buffer, 0, Read);
					} while ((Read != 0));
					result = 0;
				}
				finally{
					Object[] streamRef = new Object[1];
					streamRef[0] = DecomprStream;
					SBUtils.freeAndNil(streamRef);
					DecomprStream = (TElStream) streamRef[0];
		byte[][] arr = new byte[1][];
      system.fpc_initialize_array_dynarr(arr, 0);
      arr[0] = Buffer;
					SBUtils.releaseArray((byte[][]) arr);
      Buffer = arr[0];
				}
			}
		}
		finally{
			Object[] msgRef = new Object[1];
			msgRef[0] = FMessage;
			SBUtils.freeAndNil(msgRef);
			FMessage = (TElPKCS7Message) msgRef[0];
		}
		return result;
	}

	public byte[] getContentType() {
		byte[] result =  new byte[0];
		result = FContentType;
		return result;
	}

  public static void fpc_init_typed_consts_helper()
  {
  }
  
	static {
fpc_init_typed_consts_helper();
	}
}
