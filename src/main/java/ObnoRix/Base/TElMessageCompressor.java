/*
 * Builds PKCS#7 compressed-data messages from a byte buffer or from a stream. The buffer path runs
 * compress, which fills a TElPKCS7Message with the stored content type, fragment size and
 * undefined-size flag. It then calls compressContent to zlib-compress the input into
 * FCompressedContent and hands that array to the message for saving. The stream path instead wraps
 * the input in a stream from createCompressingStream, so the message pulls compressed bytes while
 * it saves, with progress forwarded to FOnProgress. The index-based overload copies the requested
 * slices into temporary arrays and delegates to the plain buffer overload.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElMessageCompressor extends TElMessageProcessor 
{
	/**
	 * Passed to the message's setUseUndefSize on every compress call; true by default.
	 */
	boolean FUseUndefSize;
	/**
	 * Copy of the last input given to compressContent, kept so that a repeat call with identical
	 * bytes can reuse FCompressedContent without compressing again.
	 */
	byte[] FContentToCompress;
	byte[] FCompressedContent;
	/**
	 * Level used both by compressContent and by the zlib compressing stream; defaults to 6.
	 */
	int FCompressionLevel;
	byte[] FContentType;
	/**
	 * Copied into the compressed-data part of each message; defaults to 65536.
	 */
	int FFragmentSize;
	/**
	 * Compresses InBuffer into FCompressedContent in two steps. compressEx writes the bulk into an
	 * oversized buffer, then finalizeCompressionEx writes the closing bytes into a scratch array
	 * that is appended, and the result is trimmed to its exact length. The single-element arrays
	 * below act as out parameters, because the zlib calls may replace the array or change the
	 * count; the values are read back after each call.
	 */
	final protected void compressContent(byte[] InBuffer, int CompressionLevel) {
    java.util.concurrent.atomic.AtomicReference<TZlibContext> zlibContext = new java.util.concurrent.atomic.AtomicReference<>(new TZlibContext());  		
		java.util.concurrent.atomic.AtomicReference<byte[]> FinBuf = new java.util.concurrent.atomic.AtomicReference<>(new byte[0]);
		java.util.concurrent.atomic.AtomicInteger CSize = new java.util.concurrent.atomic.AtomicInteger(0);
		java.util.concurrent.atomic.AtomicInteger FSize = new java.util.concurrent.atomic.AtomicInteger(0);
		java.util.concurrent.atomic.AtomicInteger InSize = new java.util.concurrent.atomic.AtomicInteger(0);
    
		InSize.set(InBuffer != null ? InBuffer.length : 0);
		// the same content has already been compressed, keep the previous result
		if ( (FCompressedContent != null ? FCompressedContent.length : 0) > 0  )
    {
			// Only the input bytes are compared, so changing the compression level alone does not
			// force a new compression of the same content.
			if (( (FContentToCompress != null ? FContentToCompress.length : 0)  == InSize.get() ) && SBUtils.compareMem((byte[]) InBuffer, 0, (byte[]) FContentToCompress, 0, InSize.get()))
      {
				return;
      }
    }
		FContentToCompress = (byte[]) system.fpc_setlength_dynarr_generic(FContentToCompress, new byte[InSize.get()], false, true);
    SBUtils.sbMove((byte[]) InBuffer, 0, FContentToCompress, 0, InSize.get());
    // Output capacity is the input size plus a fifth plus 128 bytes; for example, 1000 input bytes
    // give 1000 + 200 + 128 = 1328.
    FCompressedContent = (byte[]) system.fpc_setlength_dynarr_generic(FCompressedContent, new byte[InSize.get() + InSize.get() / 5 + 128], false, true);
    CSize.set(FCompressedContent != null ? FCompressedContent.length : 0);
    SBZlib.initializeCompressionEx((TZlibContext) zlibContext.get(), (int) CompressionLevel, -13);
    byte[][] arr = new byte[1][];
    system.fpc_initialize_array_dynarr(arr, 0);
    arr[0] = FCompressedContent;
    int[] arrCs = new int[1];
    arrCs[0] = CSize.get();
		// On return arrCs holds the number of bytes actually written, which becomes CSize.
		SBZlib.compressEx((TZlibContext) zlibContext.get(), (byte[]) InBuffer, InSize.get(), arr, arrCs, false);
    FCompressedContent = arr[0];
    CSize.set(arrCs[0]);
		// the unused tail of the output buffer receives the final block
		FinBuf.set((byte[]) system.fpc_setlength_dynarr_generic(FinBuf.get(), new byte[(FCompressedContent != null ? FCompressedContent.length : 0 ) - CSize.get()], false, true));
		// FinBuf is sized to the space left after CSize, e.g. 1328 - 300 = 1028 if compressEx
		// wrote 300 bytes, so the appended trailer cannot run past the end of FCompressedContent.
		FSize.set(FinBuf.get() != null ? FinBuf.get().length : 0);
		byte[][] arr1 = new byte[1][];
    system.fpc_initialize_array_dynarr(arr1, 0);
    arr1[0] = (byte[]) FinBuf.get();
		int[] arr2 = new int[1];
    arr2[0] = (int) FSize.get();
    SBZlib.finalizeCompressionEx((TZlibContext) zlibContext.get(), (byte[][]) arr1, (int[]) arr2);
    FinBuf.set(arr1[0]);
    FSize.set(arr2[0]);
		// The trailer goes right after the CSize bytes already written, then the array is cut to
		// CSize + FSize so that no unused capacity reaches the message.
		SBUtils.sbMove((byte[]) FinBuf.get(), 0, FCompressedContent, CSize.get(), FSize.get());
    FCompressedContent = (byte[]) system.fpc_setlength_dynarr_generic(FCompressedContent, new byte[CSize.get() + FSize.get()], false, true);
    byte[][] arr3 = new byte[1][];
    system.fpc_initialize_array_dynarr(arr3, 0);
    arr3[0] = (byte[]) FinBuf.get();
    SBUtils.releaseArray(arr3);
    FinBuf.set(arr3[0]);
	}
  
	/**
	 * Wraps Count bytes of Source (0: all that remain) in a zlib stream at the current level and
	 * routes its progress through onCompressingStreamProgress.
	 */
	final protected TElStream createCompressingStream(TElStream Source, long Count) {
    TSBProgressEvent progressHandler = null;
    TElZlibCompressingStream stream = new TElZlibCompressingStream(Source, FCompressionLevel, 0, Count);
    progressHandler = new TSBProgressEvent(this, "onCompressingStreamProgress", new Class[] {TObject.class, long.class, long.class, TSBBoolean.class});
    stream.setOnProgress(progressHandler);
		return stream;
	}

	/**
	 * Cancel is cleared before the user handler sees it, so only an assigned FOnProgress handler
	 * can request cancellation.
	 */
	final protected void onCompressingStreamProgress(TObject Sender, long Total, long Current, TSBBoolean Cancel) {
		TSBBoolean.assign(false).fpcDeepCopy(Cancel );
		if (!(((TSBProgressEvent)FOnProgress).method.code == null))
		 ((TSBProgressEvent)FOnProgress).invoke(this, Total,  Current,  Cancel);
	}

	public final void setContentType(byte[] V) {
		FContentType =  (byte[])SBUtils.cloneArray(V);
	}

	/**
	 * Sets the same defaults as the no-argument constructor; AOwner is not used.
	 */
	public TElMessageCompressor(TObject AOwner) {
		FContentType =  SBUtils.emptyArray();
		FCompressionLevel = 6;
		FFragmentSize = 65536;
		FUseUndefSize = true;
		FContentToCompress =  new byte[]{};
		FCompressedContent =  new byte[]{};
	}

	public TElMessageCompressor() {
		super();
		FContentType =  SBUtils.emptyArray();
		FCompressionLevel = 6;
		FFragmentSize = 65536;
		FUseUndefSize = true;
		FContentToCompress =  new byte[]{};
		FCompressedContent =  new byte[]{};
	}

	@Override
	public void Destroy() {
		super.Destroy();
	}

	/**
	 * Returns 0 on success and 8196 when saveToBuffer reports failure; OutSize is passed straight
	 * to saveToBuffer. The message object is freed in the finally block on either outcome.
	 */
	public final int compress(byte[] InBuffer, byte[] OutBuffer, TSBInteger OutSize) {
		int result = 0;
		TElPKCS7Message FMessage = null;
		SBUtils.checkLicenseKey();
		if (SBUtils.getVersion() != 0 || system.fpc_unicodestr_compare_equal(SBUtils.getUserName(), SBUtils.getCompanyName()) != 0)
		SBMessages.tickCounter();
		FMessage = new TElPKCS7Message();
		FMessage.setContentType(TSBPKCS7ContentType.ctCompressedData );
    try {
			FMessage.getCompressedData().setContentType( (byte[])SBUtils.cloneArray(FContentType));
			FMessage.getCompressedData().setFragmentSize(FFragmentSize);
			FMessage.setUseUndefSize(FUseUndefSize);
			// Must run before the data source is initialised, because init takes
			// FCompressedContent as filled here.
			compressContent((byte[]) InBuffer,  FCompressionLevel);
			FMessage.getCompressedData().getDataSource().init(FCompressedContent );
			if (!(FMessage.saveToBuffer( OutBuffer,  OutSize))){
				result = 8196;
      }
			else
      {
				result = 0;
      }
		}
    finally {
			Object[] msgRef = new Object[1];
			msgRef[0] = FMessage;
			SBUtils.freeAndNil(msgRef);
			FMessage = (TElPKCS7Message) msgRef[0];
    }
		return result;
	}

	/**
	 * Copies InSize bytes from InStartIndex into a temporary array and compresses them through the
	 * three-argument overload into a temporary output of OutSize bytes. The result is copied to
	 * OutBuffer at OutStartIndex only on success.
	 */
	public final int compress(byte[] InBuffer, int InStartIndex, int InSize, byte[] OutBuffer, int OutStartIndex, TSBInteger OutSize) {
		int result = 0;
		byte[] TmpInBuf =  new byte[0];
		byte[] TmpOutBuf =  new byte[0];
		// When the requested range covers the whole array, it is cloned in one step instead of
		// being sized and moved.
		if (( InStartIndex <= 0 ) && ((InBuffer != null ? InBuffer.length : 0) == InSize ))
    {
			TmpInBuf =  (byte[])SBUtils.cloneArray(InBuffer);
    }
		else
    {
			TmpInBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpInBuf, new byte[InSize], false, true);
			SBUtils.sbMove((byte[]) InBuffer, InStartIndex, TmpInBuf, 0, InSize);
		}
    try {
			TmpOutBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpOutBuf, new byte[TSBInteger.assign(OutSize)], false, true);
			result = compress((byte[]) TmpInBuf,  TmpOutBuf,  OutSize);
			// Nothing is copied back when OutSize comes back as zero, even with a zero result.
			if ((result == 0) && TSBInteger.greater(OutSize, 0))
      {
				SBUtils.sbMove((byte[]) TmpOutBuf, 0, OutBuffer, OutStartIndex, TSBInteger.assign(OutSize));
      }
    }
		finally {
			byte[][] arr = new byte[1][];
      system.fpc_initialize_array_dynarr(arr, 0);
      arr[0] = TmpInBuf;
			byte[][] arr2 = new byte[1][];
      system.fpc_initialize_array_dynarr(arr2, 0);
      arr2[0] = TmpOutBuf;
      SBUtils.releaseArrays((byte[][]) arr, (byte[][]) arr2);
      TmpInBuf = arr[0];
      TmpOutBuf = arr2[0];
		}
		return result;
	}

	/**
	 * No data is compressed up front here: the message reads compressed bytes from ComprStream
	 * while saveToStream writes OutStream, so progress events fire during saving. The result is 0
	 * whenever saveToStream returns without throwing.
	 */
	public final int compress(TElStream InStream, TElStream OutStream, long InCount) {
		int result = 0;
		TElPKCS7Message FMessage = null;
		TElStream ComprStream = null;
		SBUtils.checkLicenseKey();
		if (SBUtils.getVersion() != 0 || system.fpc_unicodestr_compare_equal(SBUtils.getUserName(), SBUtils.getCompanyName()) != 0)
		SBMessages.tickCounter();
		FMessage = new TElPKCS7Message();
		FMessage.setContentType(TSBPKCS7ContentType.ctCompressedData );
		ComprStream = createCompressingStream(InStream, InCount);
    try {
			FMessage.getCompressedData().setContentType( (byte[])SBUtils.cloneArray(FContentType));
			FMessage.getCompressedData().setFragmentSize(FFragmentSize);
			FMessage.setUseUndefSize(FUseUndefSize);
			FMessage.getCompressedData().getDataSource().init(ComprStream,  true);
			FMessage.saveToStream(OutStream);
			result = 0;
		}
		finally {
			Object[] msgRef = new Object[1];
			msgRef[0] = FMessage;
			SBUtils.freeAndNil(msgRef);
			FMessage = (TElPKCS7Message) msgRef[0];
			Object[] streamRef = new Object[1];
			streamRef[0] = ComprStream;
			// The compressing stream is freed after the message that used it as its data source.
			SBUtils.freeAndNil(streamRef);
			ComprStream = (TElStream) streamRef[0];
		}
		return result;
	}

	/**
	 * Returns the stored array itself, so a caller that modifies it changes the content type used
	 * by the next compress call.
	 */
	public byte[] getContentType() {
		byte[] result =  new byte[0];
		result = FContentType;
		return result;
	}

	public int getCompressionLevel() {
		int result = 0;
		result = FCompressionLevel;
		return result;
	}

	public void setCompressionLevel(int value) {
		FCompressionLevel = value;
	}

	public int getFragmentSize() {
		int result = 0;
		result = FFragmentSize;
		return result;
	}

	public void setFragmentSize(int value) {
		FFragmentSize = value;
	}

	public boolean getUseUndefSize() {
		boolean result = false;
		result = FUseUndefSize;
		return result;
	}

	public void setUseUndefSize(boolean value) {
		FUseUndefSize = value;
	}

  public static void fpc_init_typed_consts_helper()
  {
  }
  
	static {
fpc_init_typed_consts_helper();
	}
}
