package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.freepascal.rtl.TObject;
import org.junit.jupiter.api.Test;

/** Deflate as SBZlib's callers use it, checked against the JDK's java.util.zip. */
class SBZlibTest
{
  static byte[] sample(int size)
  {
    Random r = new Random(size);
    StringBuilder sb = new StringBuilder();
    while (sb.length() < size)
      sb.append("record ").append(r.nextInt(5000)).append(r.nextBoolean() ? " signed\n" : " compressed\n");
    return sb.substring(0, size).getBytes();
  }

  // Compresses as the message compressor (zlib, Raw false) or JWE (raw deflate, Raw true) does,
  // giving compressEx an output buffer of outRoom bytes per call.
  static byte[] compress(byte[] data, int level, boolean raw, int outRoom)
  {
    TZlibContext ctx = new TZlibContext();
    if (raw)
      SBZlib.initializeCompressionEx(ctx, level);
    else
      SBZlib.initializeCompressionEx(ctx, level, -13);
    ByteArrayOutputStream all = new ByteArrayOutputStream();
    for (int pos = 0; pos < data.length; pos += 10000)
    {
      int n = Math.min(10000, data.length - pos);
      byte[][] out = {new byte[outRoom]};
      int[] outSize = {outRoom};
      SBZlib.compressEx(ctx, Arrays.copyOfRange(data, pos, pos + n), n, out, outSize, raw);
      all.write(out[0], 0, outSize[0]);
    }
    byte[][] tail = {new byte[data.length + 64]};
    int[] tailSize = {tail[0].length};
    SBZlib.finalizeCompressionEx(ctx, tail, tailSize);
    all.write(tail[0], 0, tailSize[0]);
    return all.toByteArray();
  }

  final ByteArrayOutputStream spool = new ByteArrayOutputStream();

  boolean output(byte[] buffer, int size, TObject param)
  {
    spool.write(buffer, 0, size);
    return true;
  }

  byte[] decompressEx(byte[] packed, boolean zlibHeader, int piece)
  {
    spool.reset();
    TZlibContext ctx = new TZlibContext();
    SBZlib.initializeDecompressionEx(ctx, zlibHeader);
    TSBZLibOutputFunc f = new TSBZLibOutputFunc(this, "output", new Class[] {byte[].class, int.class, TObject.class});
    for (int pos = 0; pos < packed.length; pos += piece)
    {
      int n = Math.min(piece, packed.length - pos);
      SBZlib.decompressEx(ctx, Arrays.copyOfRange(packed, pos, pos + n), n, f, null);
    }
    SBZlib.finalizeDecompressionEx(ctx);
    return spool.toByteArray();
  }

  static byte[] decompress(byte[] packed, boolean zlibHeader, int room)
  {
    TZlibContext ctx = new TZlibContext();
    SBZlib.initializeDecompressionEx(ctx, zlibHeader);
    byte[][] out = {new byte[room]};
    int[] outSize = {room};
    try
    {
      SBZlib.decompress(ctx, packed, packed.length, out, outSize);
    }
    finally
    {
      SBZlib.finalizeDecompressionEx(ctx);
    }
    return Arrays.copyOf(out[0], outSize[0]);
  }

  static byte[] jdkInflate(byte[] packed, boolean nowrap, int size) throws Exception
  {
    Inflater inf = new Inflater(nowrap);
    inf.setInput(packed);
    byte[] out = new byte[size + 1];
    int n = inf.inflate(out);
    assertTrue(inf.finished());
    assertEquals(0, inf.getRemaining());
    return Arrays.copyOf(out, n);
  }

  static byte[] jdkDeflate(byte[] data, int level, boolean nowrap)
  {
    Deflater def = new Deflater(level, nowrap);
    def.setInput(data);
    def.finish();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    while (!def.finished())
      out.write(buf, 0, def.deflate(buf));
    return out.toByteArray();
  }

  @Test
  void zlibAndRawDeflateAgreeWithJavaUtilZipBothWays() throws Exception
  {
    byte[] data = sample(100000);
    // the message compressor's zlib stream and JWE's raw deflate, inflated by the JDK
    byte[] zlib = compress(data, 6, false, data.length);
    assertEquals(0x78, zlib[0] & 0xFF);
    assertEquals(0, ((zlib[0] & 0xFF) * 256 + (zlib[1] & 0xFF)) % 31);
    assertArrayEquals(data, jdkInflate(zlib, false, data.length));
    assertArrayEquals(data, jdkInflate(compress(data, 9, true, data.length), true, data.length));
    // the JDK's deflate, inflated as the message decompressor (zlib) and JWE (raw) do
    assertArrayEquals(data, decompressEx(jdkDeflate(data, 9, false), true, 4096));
    assertArrayEquals(data, decompress(jdkDeflate(data, 1, true), false, data.length * 50));
  }

  @Test
  void outputThatDoesNotFitIsHandedOutLater() throws Exception
  {
    byte[] data = sample(60000);
    byte[] packed = compress(data, 0, false, 7);
    assertArrayEquals(data, jdkInflate(packed, false, data.length));
    // and a stream fed one byte at a time, across header, data and trailer
    assertArrayEquals(data, decompressEx(packed, true, 1));
  }

  @Test
  void adler32MatchesThePublishedValue()
  {
    assertEquals(0x11E60398, SBZCommonUnit.adler32(1, "Wikipedia".getBytes(), 9));
  }

  @Test
  void corruptStreamsGiveTheCompressionError()
  {
    byte[] data = sample(30000);
    byte[] packed = compress(data, 6, false, data.length);

    byte[] badSum = packed.clone();
    badSum[badSum.length - 1] ^= 1;
    Exception e = assertThrows(Exception.class, () -> decompress(badSum, true, data.length));
    assertEquals("Compression error -3", e.getMessage());

    byte[] badHeader = packed.clone();
    badHeader[1] ^= 1;
    e = assertThrows(Exception.class, () -> decompressEx(badHeader, true, 100));
    assertEquals("Compression error -3", e.getMessage());

    // block type 3 does not exist
    e = assertThrows(Exception.class, () -> decompress(new byte[] {(byte)0xFF, (byte)0xFF, 0, 0}, false, 100));
    assertEquals("Compression error -3", e.getMessage());

    e = assertThrows(Exception.class, () -> decompress(Arrays.copyOf(packed, packed.length / 2), true, data.length));
    assertEquals("Compression error -3", e.getMessage());

    e = assertThrows(Exception.class, () -> decompress(packed, true, data.length - 1));
    assertEquals("Compression error -5", e.getMessage());
  }
}
