package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class SBEncodingTest
{
  static byte[] ascii(String s)
  {
    return s.getBytes(StandardCharsets.US_ASCII);
  }

  // RFC 4648, section 10
  static final String[][] BASE64 = {
    {"f", "Zg=="}, {"fo", "Zm8="}, {"foo", "Zm9v"}, {"foob", "Zm9vYg=="}, {"fooba", "Zm9vYmE="}, {"foobar", "Zm9vYmFy"}};
  static final String[][] BASE32 = {
    {"f", "MY======"}, {"fo", "MZXQ===="}, {"foo", "MZXW6==="}, {"foob", "MZXW6YQ="}, {"fooba", "MZXW6YTB"},
    {"foobar", "MZXW6YTBOI======"}};
  static final String[][] BASE32HEX = {
    {"f", "CO======"}, {"fo", "CPNG===="}, {"foo", "CPNMU==="}, {"foob", "CPNMUOG="}, {"fooba", "CPNMUOJ1"},
    {"foobar", "CPNMUOJ1E8======"}};

  @Test
  void base64EncodesAndDecodesTheRfcVectors()
  {
    for (String[] v : BASE64)
    {
      assertEquals(v[1], SBEncoding.base64EncodeArray(ascii(v[0]), false));
      assertArrayEquals(ascii(v[0]), SBEncoding.base64DecodeArray(v[1]));
    }
    assertEquals("", SBEncoding.base64EncodeArray(new byte[0], false));
    assertEquals(0, SBEncoding.base64DecodeArray("").length);
  }

  @Test
  void base64WrapsLinesAtSixtyFourCharacters()
  {
    byte[] data = new byte[100];
    for (int i = 0; i < data.length; i++)
      data[i] = (byte) i;
    String text = SBEncoding.base64EncodeArray(data, true);
    String[] lines = text.split("\r\n", -1);
    assertEquals(3, lines.length);
    assertEquals(64, lines[0].length());
    assertEquals(64, lines[1].length());
    assertEquals(8, lines[2].length());
    assertEquals(java.util.Base64.getEncoder().encodeToString(data), text.replace("\r\n", ""));
    // line breaks are skipped when decoding
    assertArrayEquals(data, SBEncoding.base64DecodeArray(text));
    // exactly one full line gets no trailing line break
    assertEquals(64, SBEncoding.base64EncodeArray(new byte[48], true).length());
  }

  @Test
  void streamingEncoderCarriesTailBytesAcrossCalls()
  {
    TSBBase64Context ctx = new TSBBase64Context();
    assertTrue(SBEncoding.b64InitializeEncoding(ctx, 8, TSBEOLMarker.emLF, true));
    byte[][] out = {new byte[64]};
    int[] size = {64};
    assertTrue(SBEncoding.b64Encode(ctx, ascii("foobar!"), 0, 4, out, 0, size));
    int pos = size[0];
    size[0] = 64 - pos;
    assertTrue(SBEncoding.b64Encode(ctx, ascii("foobar!"), 4, 3, out, pos, size));
    pos += size[0];
    size[0] = 64 - pos;
    assertTrue(SBEncoding.b64FinalizeEncoding(ctx, out, pos, size));
    pos += size[0];
    assertEquals("Zm9vYmFy\nIQ==\n", new String(out[0], 0, pos, StandardCharsets.US_ASCII));
    // a line shorter than one quantum is refused
    assertFalse(SBEncoding.b64InitializeEncoding(new TSBBase64Context(), 3, TSBEOLMarker.emCRLF, false));
  }

  @Test
  void base64ErrorsAndLiberalMode()
  {
    byte[][] out = {new byte[16]};
    int[] size = {16};
    assertEquals(SBEncoding.BASE64_DECODE_WRONG_DATA_SIZE, SBEncoding.base64Decode(ascii("Zm9"), out, size));
    size[0] = 16;
    assertEquals(SBEncoding.BASE64_DECODE_INVALID_CHARACTER, SBEncoding.base64Decode(ascii("Zm9v*mFy"), out, size));
    assertEquals(0, size[0]);
    size[0] = 16;
    assertEquals(SBEncoding.BASE64_DECODE_INVALID_CHARACTER, SBEncoding.base64Decode(ascii("Zm9vY==="), out, size));
    size[0] = 2;
    assertEquals(SBEncoding.BASE64_DECODE_NOT_ENOUGH_SPACE, SBEncoding.base64Decode(ascii("Zm9vYmFy"), out, size));
    assertEquals(6, size[0]);

    // the liberal mode skips characters outside the alphabet and does not check the length
    size[0] = 16;
    assertEquals(SBEncoding.BASE64_DECODE_OK, SBEncoding.base64Decode(ascii("Zm9v *YmFy\t"), out, size, true));
    assertEquals("foobar", new String(out[0], 0, size[0], StandardCharsets.US_ASCII));
  }

  @Test
  void base32EncodesAndDecodesBothAlphabets()
  {
    for (String[] v : BASE32)
    {
      assertEquals(v[1], new String(SBEncoding.base32EncodeBuffer(ascii(v[0]), false), StandardCharsets.US_ASCII));
      assertArrayEquals(ascii(v[0]), SBEncoding.base32DecodeBuffer(ascii(v[1]), false));
    }
    for (String[] v : BASE32HEX)
    {
      assertEquals(v[1], new String(SBEncoding.base32EncodeBuffer(ascii(v[0]), true), StandardCharsets.US_ASCII));
      assertArrayEquals(ascii(v[0]), SBEncoding.base32DecodeBuffer(ascii(v[1]), true));
    }
    // only the leading run of alphabet characters and padding is taken, in whole blocks
    assertArrayEquals(ascii("MZXW6YTB"), SBEncoding.base32Extract(ascii("MZXW6YTBOI!rest"), 0, 0, false));
    // a run of 40000 characters is taken whole
    String run = "MZXW6YTB".repeat(5000);
    assertEquals(40000, SBEncoding.base32Extract(ascii(run + "!"), 0, 0, false).length);
    // without a size the run is read from Start to the end of the data
    assertArrayEquals(ascii("MZXW6YTB"), SBEncoding.base32Extract(ascii("xyzMZXW6YTB"), 3, 0, false));
  }

  @Test
  void base32MalformedInputRaisesItsErrorCode()
  {
    EElBase32Error size = assertThrows(EElBase32Error.class, () -> SBEncoding.base32DecodeBuffer(ascii("MZXW6YT"), false));
    assertEquals(SBEncoding.SB_BASE32_INVALID_DATA_SIZE, size.getErrorCode());
    EElBase32Error data = assertThrows(EElBase32Error.class, () -> SBEncoding.base32DecodeBuffer(ascii("MZXW1YTB"), false));
    assertEquals(SBEncoding.SB_BASE32_INVALID_DATA, data.getErrorCode());
    // "W" is outside the extended alphabet
    assertThrows(EElBase32Error.class, () -> SBEncoding.base32DecodeBuffer(ascii("MZXW6YTB"), true));
  }

  @Test
  void urlEncodingRoundTrip()
  {
    String encoded = SBEncoding.urlEncode("a b/c~d\u00fc+");
    assertEquals("a%20b%2Fc~d%C3%BC%2B", encoded);
    assertEquals("a b/c~d\u00fc+", SBEncoding.urlDecode(encoded, false));
    assertEquals("a/b", SBEncoding.urlEncode("a/b", "", false));
    // a plus sign means a space only in form data
    assertEquals("x y", SBEncoding.urlDecode("x+y", true));
    assertEquals("x+y", SBEncoding.urlDecode("x+y", false));
    assertEquals("%", SBEncoding.urlDecode("%25", false));
  }

  @Test
  void malformedUrlEscapeRaisesTheDecodeError()
  {
    assertThrows(EElURLDecodeError.class, () -> SBEncoding.urlDecode("a%G1", false));
    assertThrows(EElURLDecodeError.class, () -> SBEncoding.urlDecode("%4z", true));
  }
}
