package ObnoRix.Base;

import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.freepascal.rtl.TObject;

/**
 * Deflate compression for the message compressor and JWE: raw deflate (RFC 1951) or zlib
 * format (RFC 1950). The deflate engine is the JDK's java.util.zip; this unit adds the zlib
 * header and Adler-32 trailer (SBZCommonUnit.adler32) and reports failures through
 * SBZCommonUnit.cCheck ("Compression error N" with the zlib code N).
 */
public final class SBZlib
{
  /** Default window for initializeCompressionEx: negative, since the deflate core is raw. */
  public static final int DEF_WBITS = -15;
  static final int CHUNK_SIZE = 65536;

  public static final void initializeCompressionEx(TZlibContext Context, int CompressionLevel)
  {
    initializeCompressionEx(Context, CompressionLevel, DEF_WBITS);
  }

  /**
   * Level 0..9, or -1 for the default. WindowBits is taken in zlib's form (its sign only says
   * that the deflate core itself writes no header); the JDK's deflater always works with a 32 KB
   * window, so that is the window that the zlib header states.
   */
  public static final void initializeCompressionEx(TZlibContext Context, int CompressionLevel, int WindowBits)
  {
    if ((CompressionLevel < -1) || (CompressionLevel > 9))
      SBZCommonUnit.cCheck(SBZCommonUnit.Z_STREAM_ERROR);
    internal_state_s s = new internal_state_s();
    s.deflater = new Deflater(CompressionLevel, true);
    Context.strm = new TZStreamRec();
    Context.strm.internal = s;
    Context.strm.adler = 1;
    Context.strm.reserved = CompressionLevel;
  }

  /**
   * Compresses InSize bytes of InBuffer into OutBuffer[0], whose usable size is OutSize[0];
   * OutSize[0] then holds the bytes written. Output that does not fit is kept and handed out by
   * the next call or by finalizeCompressionEx. With Raw the stream is raw deflate, else the zlib
   * header goes first (and finalizeCompressionEx adds the Adler-32 trailer).
   */
  public static final void compressEx(TZlibContext Context, byte[] InBuffer, int InSize, byte[][] OutBuffer, int[] OutSize, boolean Raw)
  {
    TZStreamRec strm = Context.strm;
    internal_state_s s = (internal_state_s)strm.internal;
    byte[] out = OutBuffer[0];
    int room = Math.min(OutSize[0], (out != null) ? out.length : 0);
    int written = 0;
    if (!s.headerDone)
    {
      s.wrap = !Raw;
      if (s.wrap)
        s.pending.write(zlibHeader(strm.reserved), 0, 2);
      s.headerDone = true;
    }
    written = takePending(s, out, 0, room);
    if (InSize > 0)
    {
      if (s.wrap)
        strm.adler = SBZCommonUnit.adler32(strm.adler, InBuffer, 0, InSize);
      s.deflater.setInput(InBuffer, 0, InSize);
      written += deflateInto(s, out, written, room - written, false);
      strm.total_in += InSize;
    }
    strm.total_out += written;
    OutSize[0] = written;
  }

  /**
   * Ends the stream: the rest of the compressed data (and the trailer of a zlib stream) goes to
   * OutBuffer[0], OutSize[0] bytes at most; OutSize[0] then holds the bytes written. Too small a
   * buffer raises Z_BUF_ERROR.
   */
  public static final void finalizeCompressionEx(TZlibContext Context, byte[][] OutBuffer, int[] OutSize)
  {
    TZStreamRec strm = Context.strm;
    internal_state_s s = (internal_state_s)strm.internal;
    byte[] out = OutBuffer[0];
    int room = Math.min(OutSize[0], (out != null) ? out.length : 0);
    int written = takePending(s, out, 0, room);
    s.deflater.finish();
    written += deflateInto(s, out, written, room - written, true);
    if (s.wrap)
    {
      int a = strm.adler;
      s.pending.write(new byte[] {(byte)(a >>> 24), (byte)(a >>> 16), (byte)(a >>> 8), (byte)a}, 0, 4);
      written += takePending(s, out, written, room - written);
    }
    s.deflater.end();
    strm.total_out += written;
    OutSize[0] = written;
    if (s.pending.size() > 0)
      SBZCommonUnit.cCheck(SBZCommonUnit.Z_BUF_ERROR);
  }

  /**
   * UseZLibHeader: the input is a zlib stream (header and Adler-32 trailer are checked), else
   * raw deflate.
   */
  public static final void initializeDecompressionEx(TZlibContext Context, boolean UseZLibHeader)
  {
    internal_state_s s = new internal_state_s();
    s.inflater = new Inflater(true);
    s.wrap = UseZLibHeader;
    Context.strm = new TZStreamRec();
    Context.strm.internal = s;
    Context.strm.adler = 1;
  }

  /**
   * Decompresses the next InSize bytes of the stream and hands each piece of output to
   * OutputFunc (with Param); when it returns false, the rest of this input is dropped. Input may
   * come in any number of calls. A corrupt stream raises Z_DATA_ERROR.
   */
  public static final void decompressEx(TZlibContext Context, byte[] InBuffer, int InSize, TSBZLibOutputFunc OutputFunc, TObject Param)
  {
    byte[] buf = new byte[CHUNK_SIZE];
    int inPos = 0;
    while (true)
    {
      int[] used = new int[1];
      int n = inflateStep(Context, InBuffer, inPos, InSize - inPos, buf, 0, buf.length, used);
      inPos += used[0];
      if (n > 0)
      {
        if (!OutputFunc.invoke(buf, n, Param))
          return;
      }
      else if (used[0] == 0)
        return;
    }
  }

  /**
   * Decompresses a whole stream of InSize bytes into OutBuffer[0] (OutSize[0] bytes at most);
   * OutSize[0] then holds the size of the data. Output that does not fit raises Z_BUF_ERROR, a
   * corrupt or incomplete stream Z_DATA_ERROR.
   */
  public static final void decompress(TZlibContext Context, byte[] InBuffer, int InSize, byte[][] OutBuffer, int[] OutSize)
  {
    byte[] out = OutBuffer[0];
    int room = Math.min(OutSize[0], (out != null) ? out.length : 0);
    int outPos = 0;
    int inPos = 0;
    byte[] probe = new byte[1];
    internal_state_s s = (internal_state_s)Context.strm.internal;
    while (!s.streamEnd)
    {
      int[] used = new int[1];
      int n;
      if (outPos < room)
        n = inflateStep(Context, InBuffer, inPos, InSize - inPos, out, outPos, room - outPos, used);
      else
      {
        n = inflateStep(Context, InBuffer, inPos, InSize - inPos, probe, 0, 1, used);
        if (n > 0)
          SBZCommonUnit.cCheck(SBZCommonUnit.Z_BUF_ERROR);
      }
      inPos += used[0];
      outPos += n;
      if ((n == 0) && (used[0] == 0))
        break;
    }
    if (!s.streamEnd)
      SBZCommonUnit.cCheck(SBZCommonUnit.Z_DATA_ERROR);
    OutSize[0] = outPos;
  }

  public static final void finalizeDecompressionEx(TZlibContext Context)
  {
    if ((Context.strm != null) && (Context.strm.internal instanceof internal_state_s))
    {
      internal_state_s s = (internal_state_s)Context.strm.internal;
      if (s.inflater != null)
        s.inflater.end();
    }
  }

  // The zlib header for a 32 KB window, its level field set from the compression level.
  static final byte[] zlibHeader(int level)
  {
    int cmf = 0x78;
    int flevel;
    if ((level >= 0) && (level < 2))
      flevel = 0;
    else if ((level >= 2) && (level < 6))
      flevel = 1;
    else if ((level == 6) || (level == -1))
      flevel = 2;
    else
      flevel = 3;
    int flg = flevel << 6;
    flg += 31 - ((cmf * 256 + flg) % 31);
    return new byte[] {(byte)cmf, (byte)flg};
  }

  // Moves pending output into out; returns the count moved.
  static final int takePending(internal_state_s s, byte[] out, int pos, int room)
  {
    if ((s.pending.size() == 0) || (room <= 0))
      return 0;
    byte[] p = s.pending.toByteArray();
    int n = Math.min(room, p.length);
    System.arraycopy(p, 0, out, pos, n);
    s.pending.reset();
    s.pending.write(p, n, p.length - n);
    return n;
  }

  // Runs the deflater until it needs input (after finish(): until it is done). What does not fit
  // into out goes to the pending buffer. Returns the bytes put into out.
  static final int deflateInto(internal_state_s s, byte[] out, int pos, int room, boolean finish)
  {
    int written = 0;
    byte[] spill = null;
    while (finish ? !s.deflater.finished() : !s.deflater.needsInput())
    {
      if (written < room)
        written += s.deflater.deflate(out, pos + written, room - written);
      else
      {
        if (spill == null)
          spill = new byte[CHUNK_SIZE];
        s.pending.write(spill, 0, s.deflater.deflate(spill, 0, spill.length));
      }
    }
    return written;
  }

  /**
   * One step of decompression: reads from In (at most InLen bytes from InPos; Used[0] tells how
   * many were taken) and writes at most OutLen bytes to Out at OutPos; returns the bytes written.
   */
  static final int inflateStep(TZlibContext Context, byte[] In, int InPos, int InLen, byte[] Out, int OutPos, int OutLen, int[] Used)
  {
    TZStreamRec strm = Context.strm;
    internal_state_s s = (internal_state_s)strm.internal;
    int used = 0;
    int written = 0;
    Used[0] = 0;
    if (s.streamEnd)
      return 0;
    // the zlib header: compression method 8, a window of at most 32 KB, no preset dictionary
    if (s.wrap && !s.headerDone)
    {
      while ((s.frameLen < 2) && (used < InLen))
        s.frame[s.frameLen++] = In[InPos + used++];
      if (s.frameLen < 2)
      {
        Used[0] = used;
        return 0;
      }
      int cmf = s.frame[0] & 0xFF;
      int flg = s.frame[1] & 0xFF;
      if (((cmf * 256 + flg) % 31 != 0) || ((cmf & 0x0F) != SBZCommonUnit.Z_DEFLATED) || ((cmf >>> 4) > 7) || ((flg & SBZCommonUnit.PRESET_DICT) != 0))
        SBZCommonUnit.cCheck(SBZCommonUnit.Z_DATA_ERROR);
      s.headerDone = true;
      s.frameLen = 0;
    }
    if (!s.inflater.finished())
    {
      // the inflater is given the unread input each time and tells how much of it it left
      int avail = InLen - used;
      if (avail > 0)
        s.inflater.setInput(In, InPos + used, avail);
      try
      {
        written = s.inflater.inflate(Out, OutPos, OutLen);
      }
      catch (DataFormatException e)
      {
        SBZCommonUnit.cCheck(SBZCommonUnit.Z_DATA_ERROR);
      }
      if (avail > 0)
        used += avail - s.inflater.getRemaining();
      if (s.inflater.needsDictionary())
        SBZCommonUnit.cCheck(SBZCommonUnit.Z_DATA_ERROR);
      if (written > 0)
      {
        if (s.wrap)
          strm.adler = SBZCommonUnit.adler32(strm.adler, Out, OutPos, written);
        strm.total_out += written;
      }
      if (s.inflater.finished() && !s.wrap)
        s.streamEnd = true;
    }
    if (s.inflater.finished() && s.wrap && !s.streamEnd)
    {
      while ((s.frameLen < 4) && (used < InLen))
        s.frame[s.frameLen++] = In[InPos + used++];
      if (s.frameLen == 4)
      {
        int a = ((s.frame[0] & 0xFF) << 24) | ((s.frame[1] & 0xFF) << 16) | ((s.frame[2] & 0xFF) << 8) | (s.frame[3] & 0xFF);
        if (a != strm.adler)
          SBZCommonUnit.cCheck(SBZCommonUnit.Z_DATA_ERROR);
        s.streamEnd = true;
      }
    }
    strm.total_in += used;
    Used[0] = used;
    return written;
  }
}
