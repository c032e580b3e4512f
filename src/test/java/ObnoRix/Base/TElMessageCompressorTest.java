package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.junit.jupiter.api.Test;

/**
 * Compressed data (RFC 3274, zlib) made and read by the message compressor and decompressor.
 * Their public entries check the licence first, so the work is run from the steps they hand it
 * to; the zlib data is checked against the JDK's java.util.zip (Debian's openssl has no zlib, so
 * it only parses the structure).
 */
class TElMessageCompressorTest
{
  static byte[] sample()
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; sb.length() < 50000; i++)
      sb.append("Content-Type: text/plain; part=").append(i % 97).append("\r\n");
    return sb.toString().getBytes();
  }

  static byte[] inflate(byte[] Packed, int Size) throws Exception
  {
    Inflater inf = new Inflater();
    inf.setInput(Packed);
    byte[] back = new byte[Size];
    assertEquals(Size, inf.inflate(back));
    assertTrue(inf.finished());
    return back;
  }

  /** Job: a message compressed as compress() makes it (65536-byte fragments, indefinite lengths) reads back and decompresses. */
  @Test
  void compressedMessageReadsBackAndDecompresses() throws Exception
  {
    byte[] Data = new byte[300000];
    new java.util.Random(7).nextBytes(Data);
    TElMessageCompressor C = new TElMessageCompressor();
    TElPKCS7Message Msg = new TElPKCS7Message();
    Msg.setContentType(TSBPKCS7ContentType.ctCompressedData);
    Msg.getCompressedData().setFragmentSize(C.getFragmentSize());
    Msg.setUseUndefSize(C.getUseUndefSize());
    C.compressContent(Data, 6);
    assertTrue(C.FCompressedContent.length > 2 * 65536);
    Msg.getCompressedData().getDataSource().init(C.FCompressedContent);
    byte[] Der = SBPKCS7MessageTest.save(Msg);
    // the content is an indefinite constructed OCTET STRING of 65536-byte pieces
    String Tree = new String(SBPKCS7MessageTest.openssl(Der, "asn1parse", "-inform", "DER", "-in", "in.der"));
    assertTrue(Tree.contains("l=inf  cons: OCTET STRING"));
    assertEquals(C.FCompressedContent.length / 65536, Tree.split("l=65536 prim: OCTET STRING", -1).length - 1);
    TElPKCS7Message Back = new TElPKCS7Message();
    assertEquals(0, SBPKCS7MessageTest.parse(Back, Der));
    assertEquals(TSBPKCS7ContentType.ctCompressedData, Back.getContentType());
    assertArrayEquals(C.FCompressedContent, Back.getCompressedData().getCompressedContent());
    byte[] Out = new byte[Data.length];
    TSBInteger OutSize = TSBInteger.assign(Out.length);
    assertTrue(new TElMessageDecompressor().decompressContent(Back.getCompressedData().getCompressedContent(), Out, OutSize));
    assertArrayEquals(Data, Out);
    assertArrayEquals(Data, inflate(C.FCompressedContent, Data.length));
  }

  @Test
  void decompressesZlibAndTellsTheSizeNeeded() throws Exception
  {
    byte[] data = sample();
    Deflater def = new Deflater(9);
    def.setInput(data);
    def.finish();
    byte[] packed = new byte[data.length];
    packed = Arrays.copyOf(packed, def.deflate(packed));
    byte[] out = new byte[data.length];
    TSBInteger outSize = TSBInteger.assign(out.length);
    assertTrue(new TElMessageDecompressor().decompressContent(packed, out, outSize));
    assertEquals(data.length, TSBInteger.assign(outSize));
    assertArrayEquals(data, out);
    outSize = TSBInteger.assign(100);
    assertFalse(new TElMessageDecompressor().decompressContent(packed, new byte[100], outSize));
    assertEquals(data.length, TSBInteger.assign(outSize));
  }

  /** The stream form, as compress(InStream, OutStream, Count) runs it: the message reads the compressing stream while it saves. */
  @Test
  void streamedMessageReadsBackAndReportsProgress() throws Exception
  {
    byte[] data = sample();
    long[] progress = new long[2];
    TElMessageCompressor compressor = new TElMessageCompressor();
    compressor.setOnProgress(new TSBProgressEvent((TSBProgressEvent.Callback)(sender, total, current, cancel) -> { progress[0] = total; progress[1] = current; }));
    TElPKCS7Message Msg = new TElPKCS7Message();
    Msg.setContentType(TSBPKCS7ContentType.ctCompressedData);
    Msg.getCompressedData().setFragmentSize(compressor.getFragmentSize());
    Msg.setUseUndefSize(compressor.getUseUndefSize());
    Msg.getCompressedData().getDataSource().init(compressor.createCompressingStream(new TElMemoryStream(data, 0, data.length), 0), true);
    TElMemoryStream Out = new TElMemoryStream();
    Msg.saveToStream(Out);
    byte[] Der = new byte[(int) Out.getLength()];
    Out.setPosition(0);
    Out.read(Der, 0, Der.length);
    TElPKCS7Message Back = new TElPKCS7Message();
    assertEquals(0, SBPKCS7MessageTest.parse(Back, Der));
    assertArrayEquals(data, inflate(Back.getCompressedData().getCompressedContent(), data.length));
    assertEquals(data.length, progress[0]);
    assertEquals(data.length, progress[1]);
  }

  /** compress(InStream, OutStream, InCount) compresses InCount bytes from the stream's position, not all that remain. */
  @Test
  void theCompressingStreamTakesTheCountGiven() throws Exception
  {
    byte[] data = sample();
    TElMemoryStream In = new TElMemoryStream(data, 0, data.length);
    In.setPosition(100);
    TElStream Z = new TElMessageCompressor().createCompressingStream(In, 40000);
    java.io.ByteArrayOutputStream Packed = new java.io.ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    for (int n; (n = Z.read(buf, 0, buf.length)) > 0; )
      Packed.write(buf, 0, n);
    assertArrayEquals(Arrays.copyOfRange(data, 100, 40100), inflate(Packed.toByteArray(), 40000));
    assertEquals(40100, In.getPosition());
  }

  @Test
  void publicEntriesRaiseTheLicenceError()
  {
    byte[] data = sample();
    assertThrows(EElLicenseError.class, () -> new TElMessageCompressor().compress(data, new byte[data.length], TSBInteger.assign(data.length)));
    assertThrows(EElLicenseError.class, () -> new TElMessageDecompressor().decompress(data, new byte[10], TSBInteger.assign(10)));
  }
}
