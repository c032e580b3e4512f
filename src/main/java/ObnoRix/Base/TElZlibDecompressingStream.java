package ObnoRix.Base;

/**
 * A read-only stream that yields the decompressed content of a CMS compressed-data object: its
 * content parts in order form one zlib (RFC 1950) stream. OnProgress reports the compressed bytes
 * read against their total; setting Cancel raises an error. A corrupt stream raises SBZlib's
 * "Compression error" (SBZCommonUnit.cCheck).
 */
public class TElZlibDecompressingStream extends TElStream
{
  static final int SOURCE_CHUNK = 32768;
  static final String SCancelled = "Decompression cancelled";

  protected TElPKCS7CompressedData FSource;
  protected TZlibContext FContext = new TZlibContext();
  protected TSBProgressEvent FOnProgress = new TSBProgressEvent();
  protected int FPartIndex;
  protected long FPartOffset;
  protected byte[] FIn = new byte[SOURCE_CHUNK];
  protected int FInPos;
  protected int FInLen;
  protected boolean FSourceDone;
  protected long FPosition;
  protected long FSourceRead;
  protected long FSourceTotal;

  public TElZlibDecompressingStream(TElPKCS7CompressedData Source)
  {
    FSource = Source;
    SBZlib.initializeDecompressionEx(FContext, true);
    for (int i = 0; i < Source.getCompressedContentPartCount(); i++)
      FSourceTotal += Source.getCompressedContentPart(i).getSize();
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
      if ((FInPos >= FInLen) && !FSourceDone)
        readSource();
      int[] used = new int[1];
      int n = SBZlib.inflateStep(FContext, FIn, FInPos, FInLen - FInPos, buff, startIndex + done, count - done, used);
      FInPos += used[0];
      done += n;
      if ((n == 0) && (used[0] == 0) && ((FInPos < FInLen) || FSourceDone))
        break;
    }
    if ((done == 0) && (count > 0) && FSourceDone && !((internal_state_s)FContext.strm.internal).streamEnd)
      SBZCommonUnit.cCheck(SBZCommonUnit.Z_DATA_ERROR);
    FPosition += done;
    return done;
  }

  // Reads the next piece of the compressed content into FIn.
  protected void readSource()
  {
    FInPos = 0;
    FInLen = 0;
    while ((FInLen == 0) && (FPartIndex < FSource.getCompressedContentPartCount()))
    {
      TElASN1DataSource part = FSource.getCompressedContentPart(FPartIndex);
      FInLen = TSBInteger.assign(part.read(FIn, 0, FIn.length, FPartOffset));
      if (FInLen > 0)
        FPartOffset += FInLen;
      else
      {
        FInLen = 0;
        FPartIndex++;
        FPartOffset = 0;
      }
    }
    if (FInLen == 0)
    {
      FSourceDone = true;
      return;
    }
    FSourceRead += FInLen;
    if (FOnProgress.method.code != null)
    {
      TSBBoolean cancel = TSBBoolean.assign(false);
      FOnProgress.invoke(this, FSourceTotal, FSourceRead, cancel);
      if (cancel.value)
        throw new RuntimeException(SCancelled);
    }
  }

  @Override
  public void write(byte[] buff, int startIndex, int count)
  {
    throw new UnsupportedOperationException("TElZlibDecompressingStream is read-only");
  }

  /** Only tells the position: the stream cannot be repositioned. */
  @Override
  public long seek(long offset, TSBSeekOrigin whence)
  {
    if ((offset == 0) && (whence == TSBSeekOrigin.soFromCurrent))
      return FPosition;
    throw new UnsupportedOperationException("TElZlibDecompressingStream cannot seek");
  }
}
