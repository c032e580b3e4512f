package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SBStreamsTest
{
  static byte[] ascii(String s)
  {
    return s.getBytes(StandardCharsets.US_ASCII);
  }

  static String readString(TElStream s, int count)
  {
    byte[] buf = new byte[count];
    int n = s.read(buf, 0, count);
    return new String(buf, 0, n, StandardCharsets.US_ASCII);
  }

  @Test
  void memoryStreamWriteSeekRead()
  {
    TElMemoryStream ms = new TElMemoryStream();
    ms.write(ascii("hello world"), 0, 11);
    assertEquals(11, ms.getLength());
    assertEquals(6, ms.seek(6, TSBSeekOrigin.soFromBeginning));
    assertEquals("world", readString(ms, 10));
    assertEquals(8, ms.seek(-3, TSBSeekOrigin.soFromEnd));
    assertEquals(6, ms.seek(-2, TSBSeekOrigin.soFromCurrent));
    assertEquals("wo", readString(ms, 2));
    // reading at the end gives nothing
    ms.seek(0, TSBSeekOrigin.soFromEnd);
    assertEquals(0, ms.read(new byte[4], 0, 4));
    assertArrayEquals(ascii("hello world"), ms.toByteArray());
  }

  @Test
  void memoryStreamWritePastTheEndZeroFillsTheGap()
  {
    TElMemoryStream ms = new TElMemoryStream();
    ms.write(ascii("ab"), 0, 2);
    ms.setPosition(5);
    ms.write(ascii("cd"), 0, 2);
    assertArrayEquals(new byte[] {'a', 'b', 0, 0, 0, 'c', 'd'}, ms.toByteArray());
    ms.setLength(1);
    assertEquals(1, ms.getPosition());
    ms.setLength(3);
    assertArrayEquals(new byte[] {'a', 0, 0}, ms.toByteArray());
    // a large write grows the buffer beyond its first 256 bytes
    byte[] big = new byte[1000];
    big[999] = 9;
    ms.seek(0, TSBSeekOrigin.soFromEnd);
    ms.write(big, 0, big.length);
    assertEquals(1003, ms.getLength());
    assertEquals(9, ms.toByteArray()[1002]);
  }

  @Test
  void fileStreamWriteSeekReadAndReopen(@TempDir Path dir) throws Exception
  {
    String name = new File(dir.toFile(), "data.bin").getPath();
    TElFileStream fs = new TElFileStream(name, SBStreams.fmCreate);
    fs.write(ascii("0123456789"), 0, 10);
    assertEquals(10, fs.getLength());
    fs.seek(-4, TSBSeekOrigin.soFromEnd);
    assertEquals("67", readString(fs, 2));
    fs.seek(-5, TSBSeekOrigin.soFromCurrent);
    assertEquals("345", readString(fs, 3));
    fs.Free();
    assertArrayEquals(ascii("0123456789"), Files.readAllBytes(Path.of(name)));

    TElFileStream ro = new TElFileStream(name, SBStreams.fmOpenRead);
    ro.setPosition(8);
    assertEquals("89", readString(ro, 5));
    assertEquals(0, ro.read(new byte[2], 0, 2));
    assertThrows(Exception.class, () -> ro.write(ascii("x"), 0, 1));
    ro.Free();

    // opening for writing keeps the content; fmCreate empties the file
    TElFileStream rw = new TElFileStream(name, SBStreams.fmOpenReadWrite);
    assertEquals(10, rw.getLength());
    rw.Free();
    TElFileStream again = new TElFileStream(name, SBStreams.fmCreate);
    assertEquals(0, again.getLength());
    again.Free();
  }

  @Test
  void multiStreamReadsAcrossItsParts()
  {
    TElMemoryStream a = new TElMemoryStream();
    a.write(ascii("abc"), 0, 3);
    TElMemoryStream b = new TElMemoryStream();
    b.write(ascii("defgh"), 0, 5);
    TElMultiStream ms = new TElMultiStream();
    assertTrue(ms.addStream(a, true));
    assertTrue(ms.addStream(b, true));
    assertFalse(ms.addStream(a, false));
    assertEquals(8, ms.getLength());
    assertEquals("abcdefgh", readString(ms, 20));
    ms.setPosition(2);
    assertEquals("cde", readString(ms, 3));
    assertEquals(7, ms.seek(2, TSBSeekOrigin.soFromCurrent));
    assertEquals("h", readString(ms, 3));
    assertEquals(5, ms.seek(-3, TSBSeekOrigin.soFromCurrent));
    assertEquals("fg", readString(ms, 2));
    assertEquals(8, ms.seek(100, TSBSeekOrigin.soFromBeginning));
    assertEquals(0, ms.read(new byte[1], 0, 1));
    assertThrows(UnsupportedOperationException.class, () -> ms.write(new byte[1], 0, 1));
    ms.Free();
  }

  @Test
  void multiStreamSeeksFromTheEndAsTheMemoryStreamDoes()
  {
    TElMemoryStream a = new TElMemoryStream();
    a.write(ascii("0123456789"), 0, 10);
    TElMemoryStream b = new TElMemoryStream();
    b.write(ascii("abcdef"), 0, 6);
    TElMultiStream ms = new TElMultiStream();
    ms.addStream(a, true);
    ms.addStream(b, true);
    TElMemoryStream whole = new TElMemoryStream();
    whole.write(ascii("0123456789abcdef"), 0, 16);
    assertEquals(whole.seek(-4, TSBSeekOrigin.soFromEnd), ms.seek(-4, TSBSeekOrigin.soFromEnd));
    assertEquals("cdef", readString(ms, 10));
    assertEquals(whole.seek(-13, TSBSeekOrigin.soFromEnd), ms.seek(-13, TSBSeekOrigin.soFromEnd));
    assertEquals("3456789abc", readString(ms, 10));
    ms.Free();
  }

  @Test
  void writeCachingStreamPassesDataOnInBlocks()
  {
    TElMemoryStream target = new TElMemoryStream();
    TElWriteCachingStream cache = new TElWriteCachingStream();
    cache.setStream(target);
    cache.setCacheSize(4);
    cache.write(ascii("abc"), 0, 3);
    assertEquals(0, target.getLength());
    cache.write(ascii("de"), 0, 2);
    assertEquals(4, target.getLength());
    // a remainder larger than the cache goes straight through
    cache.write(ascii("fghijklm"), 0, 8);
    assertEquals(13, target.getLength());
    cache.flush();
    assertArrayEquals(ascii("abcdefghijklm"), target.toByteArray());
    // seek flushes first, then moves the target
    cache.write(ascii("XY"), 0, 2);
    assertEquals(0, cache.seek(0, TSBSeekOrigin.soFromBeginning));
    assertEquals(15, target.getLength());
    assertEquals(0, cache.read(new byte[4], 0, 4));

    TElWriteCachingStream unset = new TElWriteCachingStream();
    assertThrows(EObnoRixError.class, unset::flush);
  }

  @Test
  void dataStreamOwnsTheStreamItWraps()
  {
    TElDataStream ds = new TElDataStream(ascii("payload"));
    TElStream s = ds.getStream();
    assertEquals(0, ds.getStart());
    assertEquals("payload", readString(s, 20));
    TElMemoryStream outer = new TElMemoryStream();
    outer.write(ascii("xyz"), 0, 3);
    outer.setPosition(1);
    TElDataStream kept = new TElDataStream(outer, false);
    assertEquals(1, kept.getStart());
    kept.Free();
    assertNull(kept.getStream());
    assertEquals(3, outer.getLength());
  }

  @Test
  void copyStreamCopiesFromTheStartOrFromAnOffset()
  {
    TElMemoryStream src = new TElMemoryStream();
    src.write(ascii("0123456789"), 0, 10);
    TElMemoryStream dst = new TElMemoryStream();
    assertEquals(10, SBStreams.copyStream(src, dst, 0));
    assertArrayEquals(ascii("0123456789"), dst.toByteArray());
    TElMemoryStream part = new TElMemoryStream();
    src.setPosition(1);
    assertEquals(4, SBStreams.copyStream(src, part, 3, 4, true));
    assertEquals(1, src.getPosition());
    assertArrayEquals(ascii("3456"), part.toByteArray());
  }
}
