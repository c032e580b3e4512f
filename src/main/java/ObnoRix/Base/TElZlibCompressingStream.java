package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * A read-only stream that yields the zlib-compressed (RFC 1950) form of what it reads from its
 * source, for content whose length is not known beforehand. OnProgress reports the source bytes
 * read against the count to read; setting Cancel raises an error.
 */
public class TElZlibCompressingStream extends TElStream
{
  static final int SOURCE_CHUNK = 32768;
  static final String SCancelled = "Compression cancelled";

  protected TElStream FSource;
  protected TZlibContext FContext = new TZlibContext();
  protected TSBProgressEvent FOnProgress = new TSBProgressEvent();
  protected byte[] FBuffer = new byte[0];
  protected int FBufferPos;
  protected int FBufferLen;
  protected boolean FFinished;
  protected long FPosition;
  protected long FSourceRead;
  protected long FSourceTotal;

  /**
   * WindowBits as for SBZlib.initializeCompressionEx; 0 takes the default. Count bytes of the
   * source are read from its position; 0 reads all that remain.
   */
  public TElZlibCompressingStream(TElStream Source, int CompressionLevel, int WindowBits, long Count)
  {
    FSource = Source;
    SBZlib.initializeCompressionEx(FContext, CompressionLevel, (WindowBits == 0) ? SBZlib.DEF_WBITS : WindowBits);
    FSourceTotal = (Count > 0) ? Count : Source.getLength() - Source.getPosition();
  }

  public void setOnProgress(TSBProgressEvent Value)
  {
    FOnProgress = Value;
  }

  @Override
  public int read(byte[] buff, int startIndex, int count)
  {
    int done = 0;
    while (done < count)
    {
      if (FBufferPos >= FBufferLen)
      {
        if (FFinished)
          break;
        fill();
        continue;
      }
      int n = Math.min(count - done, FBufferLen - FBufferPos);
      System.arraycopy(FBuffer, FBufferPos, buff, startIndex + done, n);
      FBufferPos += n;
      done += n;
    }
    FPosition += done;
    return done;
  }

  // Compresses the next piece of the source into FBuffer (at its end: the stream's last bytes).
  protected void fill()
  {
    byte[] in = new byte[SOURCE_CHUNK];
    int n = FSource.read(in, 0, (int) Math.min(in.length, FSourceTotal - FSourceRead));
    byte[][] out = new byte[][] {new byte[SOURCE_CHUNK + (SOURCE_CHUNK >> 3) + 64]};
    int[] outSize = new int[] {out[0].length};
    if (n > 0)
    {
      SBZlib.compressEx(FContext, in, n, out, outSize, false);
      FSourceRead += n;
      if (FOnProgress.method.code != null)
      {
        TSBBoolean cancel = TSBBoolean.assign(false);
        FOnProgress.invoke(this, FSourceTotal, FSourceRead, cancel);
        if (cancel.value)
          throw new RuntimeException(SCancelled);
      }
    }
    else
    {
      SBZlib.finalizeCompressionEx(FContext, out, outSize);
      FFinished = true;
    }
    FBuffer = out[0];
    FBufferPos = 0;
    FBufferLen = outSize[0];
  }

  @Override
  public void write(byte[] buff, int startIndex, int count)
  {
    throw new UnsupportedOperationException("TElZlibCompressingStream is read-only");
  }

  /** Only tells the position: the stream cannot be repositioned. */
  @Override
  public long seek(long offset, TSBSeekOrigin whence)
  {
    if ((offset == 0) && (whence == TSBSeekOrigin.soFromCurrent))
      return FPosition;
    throw new UnsupportedOperationException("TElZlibCompressingStream cannot seek");
  }
}
