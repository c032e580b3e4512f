package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * LZMA through SBLzma (the ZIP-style header: 4-byte prefix and 5 property bytes, then the raw
 * stream). The interoperability tests need Debian's xz-utils (xz --format=lzma). The encoder waits
 * uninterruptibly on its match-finder threads, so a timeout in a separate thread ends a hang.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class SBLzmaTest
{
  // The callbacks that SBLzma binds by name: input from a byte array, output to a byte stream.
  static final class Io
  {
    byte[] input = new byte[0];
    int inPos;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int progressCalls;
    boolean cancel;
    boolean failRead;

    int read(byte[] b, int i, int n)
    {
      if (failRead)
        return -1;
      int k = Math.min(n, input.length - inPos);
      System.arraycopy(input, inPos, b, i, k);
      inPos += k;
      return k;
    }

    void write(byte[] b, int i, int n)
    {
      out.write(b, i, n);
    }

    void progress(long processed, long total, TSBBoolean cancelFlag)
    {
      progressCalls++;
      cancelFlag.value = cancel;
    }

    TSBLzmaOutputFunc outFunc()
    {
      return new TSBLzmaOutputFunc(this, "write", new Class[] {byte[].class, int.class, int.class});
    }
  }

  static byte[] text(int size, long seed)
  {
    Random r = new Random(seed);
    String[] words = {"alpha ", "beta ", "gamma ", "delta\n", "epsilon ", "zeta, ", "eta; "};
    StringBuilder sb = new StringBuilder();
    while (sb.length() < size)
    {
      sb.append(words[r.nextInt(words.length)]);
      if (r.nextInt(40) == 0)
        sb.append(r.nextInt(1000000));
    }
    return sb.substring(0, size).getBytes();
  }

  static byte[] compress(Io io, byte[] data, int level) throws Exception
  {
    io.input = data;
    io.inPos = 0;
    io.out.reset();
    TLzmaContext ctx = new TLzmaContext();
    SBLzma.initializeCompression(ctx, level, data.length, io.outFunc(),
      new TSBLzmaInputFunc(io, "read", new Class[] {byte[].class, int.class, int.class}),
      new TSBLzmaProgressFunc(io, "progress", new Class[] {long.class, long.class, TSBBoolean.class}));
    try
    {
      SBLzma.compress(ctx);
    }
    finally
    {
      SBLzma.finalizeCompression(ctx);
    }
    return io.out.toByteArray();
  }

  // Decompresses in pieces of chunk bytes (the first piece holds the 12 header bytes at least).
  static byte[] decompress(byte[] packed, long size, int chunk)
  {
    Io io = new Io();
    TLzmaContext ctx = new TLzmaContext();
    SBLzma.initializeDecompression(ctx, size);
    try
    {
      int pos = 0;
      while (pos < packed.length)
      {
        int n = Math.min(Math.max(chunk, pos == 0 ? 12 : 1), packed.length - pos);
        SBLzma.decompress(ctx, Arrays.copyOfRange(packed, pos, pos + n), n, io.outFunc());
        pos += n;
      }
    }
    finally
    {
      SBLzma.finalizeDecompression(ctx);
    }
    return io.out.toByteArray();
  }

  @Test
  void compressesAndDecompressesWithOneAndTwoMatchFinderThreads() throws Exception
  {
    byte[] data = text(200000, 1);
    Io io = new Io();
    // level 1: fast parsing, hash-chain finder on the caller's thread; level 5: optimal parsing,
    // binary-tree finder on two worker threads
    for (int level : new int[] {1, 5})
    {
      byte[] packed = compress(io, data, level);
      assertArrayEquals(new byte[] {0x0F, 0x0A, 5, 0}, Arrays.copyOf(packed, 4));
      assertTrue(packed.length < data.length / 4, "level " + level + ": " + packed.length);
      assertArrayEquals(data, decompress(packed, data.length, 1 << 20));
    }
    assertTrue(io.progressCalls > 0);
  }

  // Runs SBLzmaEnc as SBLzma does, with the binary-tree finder on one or two worker threads;
  // returns the stream with SBLzma's header in front.
  static byte[] encodeWithThreads(byte[] data, int threads) throws Exception
  {
    Object enc = SBLzmaEnc.lzmaEnc_Create(SBLzmaCommon.g_Alloc);
    TElLzmaEncProps props = new TElLzmaEncProps();
    SBLzmaEnc.lzmaEncProps_Init(props);
    props.level = 5;
    props.dictSize = 1 << 16;
    props.numThreads = threads;
    assertEquals(SBLzmaCommon.SZ_OK, SBLzmaEnc.lzmaEnc_SetProps(enc, props));
    byte[] properties = new byte[5];
    assertEquals(SBLzmaCommon.SZ_OK, SBLzmaEnc.lzmaEnc_WriteProperties(enc, properties, TSBLong.assign(5)));
    Io io = new Io();
    io.input = data;
    TElFileSeqInStream in = new TElFileSeqInStream();
    SBLzma.fileSeqInStream_CreateVTable(in, new TSBLzmaInputFunc(io, "read", new Class[] {byte[].class, int.class, int.class}));
    TElFileOutStream out = new TElFileOutStream();
    SBLzma.fileOutStream_CreateVTable(out, io.outFunc());
    try
    {
      assertEquals(SBLzmaCommon.SZ_OK, SBLzmaEnc.lzmaEnc_Encode(enc, out, in, null, SBLzmaCommon.g_Alloc, SBLzmaCommon.g_Alloc));
    }
    finally
    {
      SBLzmaEnc.lzmaEnc_Destroy(enc, SBLzmaCommon.g_Alloc, SBLzmaCommon.g_Alloc);
    }
    ByteArrayOutputStream packed = new ByteArrayOutputStream();
    packed.write(new byte[] {0x0F, 0x0A, 5, 0});
    packed.write(properties);
    packed.write(io.out.toByteArray());
    return packed.toByteArray();
  }

  @Test
  void multiThreadedBinaryTreeFinderGivesTheSingleThreadedStream() throws Exception
  {
    // more data than the 64 KB window, so that both finders move the window and wrap the tree
    byte[] data = text(400000, 2);
    byte[] single = encodeWithThreads(data, 1);
    assertArrayEquals(single, encodeWithThreads(data, 2));
    assertArrayEquals(data, decompress(single, data.length, 65536));
  }

  @Test
  void decodesInputThatArrivesInSmallPieces() throws Exception
  {
    byte[] data = text(50000, 3);
    byte[] packed = compress(new Io(), data, 5);
    assertArrayEquals(data, decompress(packed, data.length, 1));
  }

  @Test
  void unknownSizeDecodesToTheEndOfTheInput() throws Exception
  {
    byte[] data = text(30000, 4);
    assertArrayEquals(data, decompress(compress(new Io(), data, 3), -1L, 4096));
  }

  @Test
  void emptyAndIncompressibleInputsRoundTrip() throws Exception
  {
    byte[] random = new byte[70000];
    new Random(5).nextBytes(random);
    for (byte[] data : new byte[][] {new byte[0], {42}, random})
    {
      byte[] packed = compress(new Io(), data, 5);
      assertArrayEquals(data, decompress(packed, data.length, 1 << 16));
    }
  }

  @Test
  void outputIsReadByXzAndXzOutputIsRead(@TempDir Path dir) throws Exception
  {
    // needs Debian's xz-utils; the .lzma format is: 5 property bytes, 8-byte size, raw stream
    byte[] data = text(120000, 6);
    byte[] packed = compress(new Io(), data, 5);
    ByteArrayOutputStream alone = new ByteArrayOutputStream();
    alone.write(packed, 4, 5);
    for (int i = 0; i < 8; i++)
      alone.write((int)((long)data.length >>> (8 * i)));
    alone.write(packed, 9, packed.length - 9);
    Path ours = dir.resolve("ours.lzma");
    Files.write(ours, alone.toByteArray());
    assertArrayEquals(data, run(dir, "xz", "-d", "-c", "--format=lzma", ours.toString()));

    Path plain = dir.resolve("plain.txt");
    Files.write(plain, data);
    byte[] theirs = run(dir, "xz", "-z", "-c", "--format=lzma", plain.toString());
    ByteArrayOutputStream zip = new ByteArrayOutputStream();
    zip.write(new byte[] {0x0F, 0x0A, 5, 0});
    zip.write(theirs, 0, 5);
    zip.write(theirs, 13, theirs.length - 13);
    assertArrayEquals(data, decompress(zip.toByteArray(), data.length, 8192));
  }

  static byte[] run(Path dir, String... cmd) throws Exception
  {
    Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
    byte[] out = p.getInputStream().readAllBytes();
    assertTrue(p.waitFor(60, TimeUnit.SECONDS));
    assertEquals(0, p.exitValue(), String.join(" ", cmd));
    return out;
  }

  @Test
  void corruptStreamGivesTheDataError() throws Exception
  {
    byte[] data = text(40000, 7);
    byte[] packed = compress(new Io(), data, 5);
    for (int i = 40; i < packed.length - 10; i += 97)
      packed[i] ^= (byte)0xA5;
    Exception e = assertThrows(Exception.class, () -> decompress(packed, data.length, 1 << 16));
    assertEquals("Decompression failed, error returned [1]", e.getMessage());
  }

  @Test
  void badPropertiesAreRefused()
  {
    byte[] packed = {0x0F, 0x0A, 5, 0, (byte)225, 0, 0, 1, 0, 0, 0, 0, 0, 0};
    Exception e = assertThrows(Exception.class, () -> decompress(packed, 10, 1 << 16));
    assertEquals("Decompression failed, error returned [4]", e.getMessage());
  }

  @Test
  void cancelledProgressAndFailedReadStopTheEncoder()
  {
    byte[] data = text(300000, 8);
    Io cancelling = new Io();
    cancelling.cancel = true;
    Exception e = assertThrows(Exception.class, () -> compress(cancelling, data, 1));
    assertEquals("Compression failed, error returned [10]", e.getMessage());

    for (int level : new int[] {1, 5})
    {
      Io failing = new Io();
      failing.failRead = true;
      e = assertThrows(Exception.class, () -> compress(failing, data, level));
      assertEquals("Compression failed, error returned [8]", e.getMessage());
    }
  }
}
