package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** The string converters the library calls for UTF-8, UTF-16 and the platform charset. */
class TElUnicodeConverterTest
{
  @Test
  void convertsStringsToUtf8AndUtf16AndBack()
  {
    TElStringConverter c = SBUnicode.createUnicodeStringConverter();
    String text = "Grüße €𝄞";
    assertArrayEquals(text.getBytes(StandardCharsets.UTF_8), c.strToUtf8(text));
    assertEquals(text, c.utf8ToStr(text.getBytes(StandardCharsets.UTF_8)));
    assertArrayEquals(text.getBytes(StandardCharsets.UTF_16LE), c.strToWideStr(text));
    assertEquals(text, c.wideStrToStr(text.getBytes(StandardCharsets.UTF_16LE)));
    assertEquals("", c.utf8ToStr(null));
  }

  @Test
  void platformConverterUsesTheJavaCharsets() throws Exception
  {
    TElPlatformStringConverter c = new TElPlatformStringConverter();
    assertArrayEquals(new byte[] {(byte) 0xC3, (byte) 0xA9}, c.strToUtf8("é"));
    assertEquals("é", c.wideStrToStr(new byte[] {(byte) 0xE9, 0}));
    assertArrayEquals(new byte[] {(byte) 0xE9}, c.encodeStr("é", "ISO-8859-1"));
    assertEquals("é", c.decodeStr(new byte[] {(byte) 0xC3, (byte) 0xA9}, 0));
    assertThrows(java.io.UnsupportedEncodingException.class, () -> c.encodeStr("é", "no-such-encoding"));
  }

  @Test
  void baseConverterReportsTheUninitializedUnicodeModule()
  {
    TElStringConverter c = new TElStringConverter();
    EElUnicodeError e = assertThrows(EElUnicodeError.class, () -> c.strToUtf8("x"));
    assertTrue(e.getMessage().startsWith("Unicode module is not initialized"));
    assertThrows(EElUnicodeError.class, () -> c.setDefCharset("utf-8"));
  }
}
