package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.Deflater;

import org.junit.jupiter.api.Test;

/**
 * The stream through which TElMessageDecompressor.decompress (licence-checked) reads the zlib
 * content of CMS compressed data (RFC 3274) from its content parts; the data is the JDK's deflate.
 */
class TElZlibDecompressingStreamTest
{
  static byte[] jdkDeflate(byte[] data)
  {
    Deflater def = new Deflater(9);
    def.setInput(data);
    def.finish();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    while (!def.finished())
      out.write(buf, 0, def.deflate(buf));
    return out.toByteArray();
  }

  static byte[] readAll(TElStream s)
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[1000];
    int n;
    while ((n = s.read(buf, 0, buf.length)) > 0)
      out.write(buf, 0, n);
    return out.toByteArray();
  }

  static TElPKCS7CompressedData inParts(byte[] packed, int... cuts)
  {
    TElPKCS7CompressedData cd = new TElPKCS7CompressedData();
    int from = 0;
    for (int cut : cuts)
    {
      cd.addContentPart(Arrays.copyOfRange(packed, from, cut));
      from = cut;
    }
    cd.addContentPart(Arrays.copyOfRange(packed, from, packed.length));
    return cd;
  }

  final byte[] data = SBZlibTest.sample(50000);

  @Test
  void readsTheContentPartsInOrderAndReportsProgress()
  {
    byte[] packed = jdkDeflate(data);
    TElMessageDecompressor d = new TElMessageDecompressor();
    List<Long> seen = new ArrayList<>();
    d.setOnProgress(new TSBProgressEvent((sender, total, current, cancel) -> {
      assertEquals(packed.length, total);
      seen.add(current);
    }));
    TElStream s = d.createDecompressingStream(inParts(packed, 1, 2, packed.length / 2));
    assertArrayEquals(data, readAll(s));
    assertEquals(Long.valueOf(packed.length), seen.get(seen.size() - 1));
  }

  @Test
  void cancelCorruptAndTruncatedContentStopTheStream()
  {
    byte[] packed = jdkDeflate(data);
    TElMessageDecompressor d = new TElMessageDecompressor();
    d.setOnProgress(new TSBProgressEvent((sender, total, current, cancel) -> cancel.value = true));
    TElStream cancelled = d.createDecompressingStream(inParts(packed));
    assertEquals("Decompression cancelled", assertThrows(RuntimeException.class, () -> readAll(cancelled)).getMessage());

    byte[] bad = packed.clone();
    bad[bad.length - 2] ^= 1;
    TElStream corrupt = new TElMessageDecompressor().createDecompressingStream(inParts(bad));
    Exception e = assertThrows(Exception.class, () -> readAll(corrupt));
    assertEquals("Compression error -3", e.getMessage());

    TElStream truncated = new TElMessageDecompressor().createDecompressingStream(inParts(Arrays.copyOf(packed, packed.length / 2)));
    e = assertThrows(Exception.class, () -> readAll(truncated));
    assertEquals("Compression error -3", e.getMessage());
  }
}
