/*
 * Wraps an LZMA encoder and decoder behind caller-supplied callbacks for input, output and
 * progress, with a 4-byte prefix ahead of the encoder's property bytes. Compression runs
 * initializeCompression, then compress, then finalizeCompression. Bridge methods are bound by name
 * as the encoder's read, write and progress hooks and forward to the callbacks. Decompression runs
 * initializeDecompression, then decompress once per chunk of compressed input, then
 * finalizeDecompression. All state lives in the shared TLzmaContext, including whether the decoder
 * is already set up.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBLzma {
  
  // Size of the LZMA header/properties buffer
  public static final byte LZMA_PROPS_BUFFER_SIZE = 12;
  
  // LZMA constants
  static final byte ZIP_HEADER_SIZE = 4;
  static final byte LZMA_HEADER_SIZE_OFFSET = 2;// Offset of the header size data within the LZMA header
  // Size of input and output buffers used in streamed decoding
  static final int IN_BUF_SIZE = 65536;
  static final int OUT_BUF_SIZE = 262144;
  
  // Exception messages
  static final String SCompressionFailed = "Compression failed, error returned [%d]";
  static final String SDecompressionFailed = "Decompression failed, error returned [%d]";
  
  /**
   * Copies each callback before wiring it into freshly created stream objects, so the context does
   * not keep the caller's instances. The status code from encodeInit is not checked here.
   */
  public static final void initializeCompression(TLzmaContext Context, int CompressionLevel, long FileSize, TSBLzmaOutputFunc outFunc, TSBLzmaInputFunc inFunc, TSBLzmaProgressFunc progFunc) throws ClassNotFoundException {
    TSBLzmaOutputFunc OutputFunc = new TSBLzmaOutputFunc();
    outFunc.fpcDeepCopy(OutputFunc);
    
    TSBLzmaInputFunc InputFunc = new TSBLzmaInputFunc();
    inFunc.fpcDeepCopy(InputFunc);
    
    TSBLzmaProgressFunc DoProgressFunc = new TSBLzmaProgressFunc();
    progFunc.fpcDeepCopy(DoProgressFunc);
    
    if (Context.alloc == null)
     Context.alloc = SBLzmaCommon.g_Alloc;
    
    // Any level outside 1..9, for example 0 or 12, falls back to 5.
    if (!((CompressionLevel >= 1) && (CompressionLevel <= 9)))
     CompressionLevel = 5;
    
    Context.level = CompressionLevel;
    Context.inStream = new TElFileSeqInStream();
    Context.outStream = new TElFileOutStream();
    Context.progress = new TElFileCompressProgress();
    
    fileSeqInStream_CreateVTable(Context.inStream, InputFunc);
    fileOutStream_CreateVTable(Context.outStream, OutputFunc);
    fileProgress_CreateVTable(Context.progress, DoProgressFunc);
    
    // The progress bridge reports this total size to the caller instead of the encoder's output
    // count.
    Context.progress.unpackedSize = FileSize;
    
    encodeInit(Context);
  } // initializeCompression
  
  public static final void compress(TLzmaContext Context) {
    try {
      int res = 0;
      
      // The prefixed header must be written in full before encoding starts; a short write skips
      // encoding and yields code 9.
      if (Context.outStream.Write.invoke(Context.outStream, Context.header, Context.headerSize) == Context.headerSize)
       res = SBLzmaEnc.lzmaEnc_Encode(Context.enc, Context.outStream, Context.inStream, Context.progress, Context.alloc, Context.alloc);      
      else
       res = 9;
       
      if (res != 0)
       throw new Exception(SBStrUtils.format(SCompressionFailed, new Object[] {Integer.valueOf(res)}));
    }
    catch (Throwable e) {
      // Passes the failure on unchecked, so callers get the formatted Exception without a throws
      // clause.
      throw rethrow(e);
    }
  } // compress
  
  public static final void finalizeCompression(TLzmaContext Context) {
    SBLzmaEnc.lzmaEnc_Destroy(Context.enc, Context.alloc, Context.alloc);
  } // finalizeCompression
  
  public static final void initializeDecompression(TLzmaContext Context, long FileSize) {
    if (Context.alloc == null)
     Context.alloc = SBLzmaCommon.g_Alloc;
    
    // A value of -1 tells decode2 the size is unknown, so only the end of input stops decoding.
    Context.unpackedSize = FileSize;
  } // initializeDecompression
  
  /**
   * Each call feeds one chunk of compressed data; decoded output goes to outFunc in pieces of at
   * most OUT_BUF_SIZE bytes.
   */
  public static final void decompress(TLzmaContext Context, byte[] InBuffer, int InSize, TSBLzmaOutputFunc outFunc) {
    try {
      TSBLzmaOutputFunc OutputFunc = new TSBLzmaOutputFunc();
      outFunc.fpcDeepCopy(OutputFunc);
      
      int index = 0;      
      int res = decode2(Context, InBuffer, InSize, OutputFunc);
        
      if (res != 0)
       throw new Exception(SBStrUtils.format(SDecompressionFailed, new Object[] {Integer.valueOf(res)}));
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  } // decompress
  
  public static final void finalizeDecompression(TLzmaContext Context) {
    SBLzmaDec.lzmaDec_Free(Context.state, Context.alloc);
    
    // releaseArray takes the array through a one-element wrapper, and the result is stored back
    // into the context.
    byte[][] outBufferRef = new byte[][] {Context.OutBuffer};
    SBUtils.releaseArray(outBufferRef);
    Context.OutBuffer = outBufferRef[0];
    // Clearing the flag makes the next decode2 call parse a header and build a new decoder.
    Context.decodeInitialized = false;
  } // finalizeDecompression
  
  /**
   * Takes the first 12 input bytes as the header and hands the bytes from offset 4 to the
   * decoder's allocator.
   */
  static final int decodeInit(TLzmaContext Context, byte[] InBuffer) {
    byte[] tmp = new byte[0];
    int pos = 0, pos1 = 0;

    Context.header = (byte[])system.fpc_setlength_dynarr_generic(Context.header, new byte[LZMA_PROPS_BUFFER_SIZE], false, true);
    
    Context.state = new TElLzmaDec();    
    SBLzmaDec.lzmaDec_Construct(Context.state);
  
    tmp = (byte[])system.fpc_setlength_dynarr_generic(tmp, new byte[LZMA_PROPS_BUFFER_SIZE], false, true);
    
    SBUtils.sbMove(InBuffer, 0 + pos, Context.header, 0 + pos1, LZMA_PROPS_BUFFER_SIZE);
    SBUtils.sbMove(InBuffer, ZIP_HEADER_SIZE + pos, tmp, 0 + pos1, LZMA_PROPS_BUFFER_SIZE - ZIP_HEADER_SIZE);    

    // Passes 5 as the property length, so only the first 5 of the 8 copied bytes are offered.
    int result = SBLzmaDec.lzmaDec_Allocate(Context.state, tmp, 5, Context.alloc); // Perform memory allocation

    byte[][] tmpRef = new byte[][] {tmp};
    SBUtils.releaseArray(tmpRef);
    tmp = tmpRef[0];

    return result;
  } // decodeInit
  
  static final int decode2(TLzmaContext Context, byte[] InBuffer, int InSize, TSBLzmaOutputFunc outFunc) {
    TSBLong inProcessed = new TSBLong();
    TSBLong outProcessed = new TSBLong();    
    TSBLzmaOutputFunc OutputFunc = new TSBLzmaOutputFunc();
    outFunc.fpcDeepCopy(OutputFunc);
    
    int result = 0;
    int inPos = 0, outPos = 0;
    
    TSBLzmaFinishMode finishMode = TSBLzmaFinishMode.LZMA_FINISH_ANY;    
    TSBLzmaStatus status = TSBLzmaStatus.LZMA_STATUS_NOT_SPECIFIED;

    inPos = 0;
    outPos = 0;
        
    if (!Context.decodeInitialized) {
      result = decodeInit(Context, InBuffer);
      
      if (result != 0) {
       return result;
      }
        
      if (Context.unpackedSize == -1L)
       Context.thereIsSize = false;
      else
       Context.thereIsSize = true;

      SBLzmaDec.lzmaDec_Init(Context.state);      
      // Skips the 4-byte prefix plus the property length stored in header byte 2; for example, a
      // stored 5 gives inPos 9. Later calls start at 0 because their chunks hold only compressed
      // data.
      inPos = (Context.header[LZMA_HEADER_SIZE_OFFSET] & 0xFF) + ZIP_HEADER_SIZE;

      // This output buffer is allocated once and reused for every call until
      // finalizeDecompression.
      Context.OutBuffer = (byte[])system.fpc_setlength_dynarr_generic(Context.OutBuffer, new byte[OUT_BUF_SIZE], false, true);

      Context.decodeInitialized = true;
    }
    
    while (true) {
      if (InSize == inPos)
       break;
      
      // Offers all remaining input and the whole output buffer to the decoder, which overwrites
      // both with the amounts it used.
      inProcessed.value = (InSize & 0xFFFFFFFFL) - (inPos & 0xFFFFFFFFL);
      outProcessed.value = (OUT_BUF_SIZE & 0xFFFFFFFFL) - (outPos & 0xFFFFFFFFL);
      finishMode = TSBLzmaFinishMode.LZMA_FINISH_ANY;
      
      // When the known remainder is smaller than the buffer, for example 1000 bytes left against
      // 262144, output is capped at 1000 and the decoder must reach the stream end.
      if (Context.thereIsSize && TSBLong.greater(outProcessed, Context.unpackedSize)) {
      
        // The remainder is masked to its low 32 bits before it becomes the cap.
        TSBLong.assign(Context.unpackedSize & 0xFFFFFFFFL).fpcDeepCopy(outProcessed);
        
        finishMode = TSBLzmaFinishMode.LZMA_FINISH_END;
      }
      
      result = SBLzmaDec.lzmaDec_DecodeToBuf(Context.state, Context.OutBuffer, outPos, outProcessed, InBuffer, inPos, inProcessed, finishMode, status);
      
      inPos += inProcessed.value;
      outPos += outProcessed.value;
      
      Context.unpackedSize -= outProcessed.value;
      
      // Resetting outPos means each chunk is delivered from the start of the buffer and
      // overwritten on the next pass.
      outPos = 0;
      
      if (result != 0)
       break;
      
      if (TSBLong.equal(inProcessed, 0L) && TSBLong.equal(outProcessed, 0L)) {
        // No progress is only acceptable when the size is unknown and more input is needed
        if (Context.thereIsSize || status.fpcOrdinal() != 1) {
         result = 1;
         
        }
        break;
      }
      
      // Delivers exactly the bytes decoded in this pass.
      OutputFunc.invoke(Context.OutBuffer, 0, (int)outProcessed.value);      
      
      // Loops again while the size is unknown or bytes remain; once the known size reaches zero,
      // any input left is ignored.
      if (!Context.thereIsSize || !(Context.unpackedSize == 0))
       continue;
      
      break;
    }
    
    return result;
  } // decode2
  
  /**
   * Bridges the encoder's read hook to the input callback: it asks for size bytes at bufPos, and a
   * negative reply becomes code 8 with size 0.
   */
  static final int fileSeqInStream_Read(/*TElFileSeqInStream* */Object obj, byte[] buf, int bufPos, TSBLong size)
  {
    int index = 0;
    TElFileSeqInStream p = null;
     
    p = (TElFileSeqInStream)obj;    
    int result = ((TSBLzmaInputFunc)p.FileRead).invoke(buf, bufPos, (int)size.value);
    size.value = 0;
    
    if (result < 0)
     result = 8;
    else
    {
      // On success, size reports how many bytes were actually read.
      size.value = result; 
      result = 0; 
    }
    
    return result; 
  } // fileSeqInStream_Read
  
  static final void fileSeqInStream_CreateVTable(TElFileSeqInStream p, TSBLzmaInputFunc inFunc) throws ClassNotFoundException
  {
    TSBLzmaInputFunc InputFunc = new TSBLzmaInputFunc();
    inFunc.fpcDeepCopy(InputFunc);
    
    // Binds the hook by method name and exact parameter types; renaming fileSeqInStream_Read or
    // changing its signature breaks the binding.
    p.Read = new TRead(SBLzma.class,
                       "fileSeqInStream_Read", // Name of method                        
                       new Class[] {Object.class, Class.forName("[B"), int.class, TSBLong.class}); // Parameter types of the method
    
    InputFunc.fpcDeepCopy(p.FileRead);
  } // fileSeqInStream_CreateVTable
  
  static final int fileOutStream_Write(/*TElFileOutStream* */Object obj, byte[] data, int size)
  {
    int result = 0;
    TElFileOutStream p = null;
    
    p = (TElFileOutStream)obj;
    ((TSBLzmaOutputFunc)p.FileWrite).invoke(data, 0, size);
    // Always reports the whole block as written, so the short-write check in compress never fails
    // through this bridge.
    result = size;    
    
    return result; 
  } // fileOutStream_Write
  
  static final void fileOutStream_CreateVTable(TElFileOutStream p, TSBLzmaOutputFunc outFunc) throws ClassNotFoundException
  {
    TSBLzmaOutputFunc OutputFunc = new TSBLzmaOutputFunc();
    outFunc.fpcDeepCopy(OutputFunc);
    
    // Bound by name like the read hook, so fileOutStream_Write must keep this name and signature.
    p.Write = new TWrite(SBLzma.class,
                         "fileOutStream_Write", // Name of method                        
                         new Class[] {Object.class, Class.forName("[B"), int.class}); // Parameter types of the method
    
    OutputFunc.fpcDeepCopy(p.FileWrite);
  } // fileOutStream_CreateVTable
  
  
  /**
   * Reports bytes consumed against the total input size; outSize is ignored. If the callback sets
   * cancel, the result becomes 10.
   */
  static final int compressionProgress(Object obj, long inSize, long outSize)
  {
    TSBBoolean cancel = new TSBBoolean();
    int result = 0;
    TElFileCompressProgress p = null;
    
    p = (TElFileCompressProgress)obj;
    ((TSBLzmaProgressFunc)p.progress).invoke(inSize, p.unpackedSize, cancel);
    
    if (!TSBBoolean.assign(cancel))
     result = 0;
    else
     result = 10;
    
    return result;
  } // compressionProgress
  
  static final void fileProgress_CreateVTable(TElFileCompressProgress p, TSBLzmaProgressFunc progFunc)
  {
    TSBLzmaProgressFunc DoProgressFunc = new TSBLzmaProgressFunc();
    progFunc.fpcDeepCopy(DoProgressFunc);
    
    p.Progress = new TProgress(SBLzma.class,
                               "compressionProgress", // Name of method                        
                               new Class[] {Object.class, long.class, long.class}); // Parameter types of the method
    
    DoProgressFunc.fpcDeepCopy(p.progress);
  } // fileProgress_CreateVTable
  
  /**
   * Creates the encoder and fills Context.header: 2 fixed bytes, the property length as 2
   * little-endian bytes, then the properties. If the encoder cannot be created, the result is 2.
   */
  static final int encodeInit(TLzmaContext Context) {
    TSBLong tmpHeaderSize = new TSBLong();
    byte[] tmp = new byte[0];
    int result = 0;
    
    Context.enc = SBLzmaEnc.lzmaEnc_Create(Context.alloc);
    
    if (Context.enc != null) {
      Context.header = (byte[])system.fpc_setlength_dynarr_generic(Context.header, new byte[LZMA_PROPS_BUFFER_SIZE], false, true);
      
      Context.props = new TElLzmaEncProps();      
      SBLzmaEnc.lzmaEncProps_Init(Context.props);
            
      Context.props.level = Context.level;
      
      // This status is replaced by the WriteProperties result below.
      result = SBLzmaEnc.lzmaEnc_SetProps(Context.enc, Context.props);
      
      // Passes the 12-byte capacity in; WriteProperties writes back how many property bytes it
      // produced.
      Context.headerSize = LZMA_PROPS_BUFFER_SIZE;
      tmp = (byte[])system.fpc_setlength_dynarr_generic(tmp, new byte[LZMA_PROPS_BUFFER_SIZE], false, true);
      
      tmpHeaderSize.value = Context.headerSize & 0xFFFFFFFFL;
      result = SBLzmaEnc.lzmaEnc_WriteProperties(Context.enc, tmp, tmpHeaderSize);
      Context.headerSize = (int)tmpHeaderSize.value;
      // Properties go after the 4-byte prefix in the header.
      SBUtils.sbMove(tmp, 0, Context.header, ZIP_HEADER_SIZE, Context.headerSize);
      
      byte[][] tmpRef = new byte[][] {tmp};
      SBUtils.releaseArray(tmpRef);
      tmp = tmpRef[0];
      
      if (result == 0) {
        Context.header[0] = (byte)0x0F;
        Context.header[1] = (byte)0x0A;
        
        // For example, 5 property bytes store 5 and 0 at offsets 2 and 3, and headerSize becomes 9
        // below.
        int low = Context.headerSize & 0xFF;
        Context.header[LZMA_HEADER_SIZE_OFFSET] = (byte)low;
        
        int high = (Context.headerSize >>> 8) & 0xFF;
        Context.header[LZMA_HEADER_SIZE_OFFSET + 1] = (byte)high;
        
        // headerSize now counts the prefix, so compress writes prefix and properties together.
        Context.headerSize += ZIP_HEADER_SIZE;
      }
    }
    else
     result = 2;
    
    return result;
  } // encodeInit
  
  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
  
} // SBLzma
