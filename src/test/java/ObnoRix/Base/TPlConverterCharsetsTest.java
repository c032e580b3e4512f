package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.Charset;

import org.freepascal.rtl.AnsistringClass;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Unicode to a named charset and back through TPlConverter, one row per charset family, with the
 * JDK's encoder of the same charset as the reference for the bytes.
 */
class TPlConverterCharsetsTest
{
  static byte[] encode(String charset, String text, int options)
  {
    AnsistringClass[] out = new AnsistringClass[1];
    new TPlConverter("utf-16", charset).convertFromUnicode(text, out, (short) options);
    return out[0] == null ? new byte[0] : out[0].bytes;
  }

  static String decode(String charset, byte[] bytes, int options)
  {
    String[] out = new String[1];
    new TPlConverter(charset, "utf-16").convertToUnicode(new AnsistringClass(bytes, (short) 0), out, (short) options);
    return out[0];
  }

  static byte[] ascii(String s)
  {
    return s.getBytes(Charset.forName("US-ASCII"));
  }

  @ParameterizedTest
  @CsvSource({
    "windows-1252,    € café,                windows-1252",
    "shift_jis,       日本語テキスト ｶﾀｶﾅ,     windows-31j",
    "big5,            中文繁體字,              Big5",
    "iso-2022-kr,     한국어 text,            ISO-2022-KR",
    "utf-8,           Zürich €𝄞,             UTF-8",
    "utf-16BE,        Zürich €𝄞,             UTF-16BE",
    "utf-32,          Zürich €𝄞,             UTF-32LE"
  })
  void convertsToNamedCharsetAndBack(String charset, String text, String jdkName)
  {
    byte[] bytes = encode(charset, text, 0);
    assertArrayEquals(text.getBytes(Charset.forName(jdkName)), bytes);
    assertEquals(text, decode(charset, bytes, 0));
  }

  @Test
  void convertsUtf7AndImapUtf7AsTheRfcExamplesShow()
  {
    // RFC 2152: a run is closed with '-' at the line end; '!' is not in the direct set D
    assertArrayEquals(ascii("Hi Mom -+Jjo--+ACE-"), encode("utf-7", "Hi Mom -☺-!", SBChSConv.coWriteLineEnd));
    assertEquals("Hi Mom -☺-!", decode("utf-7", ascii("Hi Mom -+Jjo--!"), 0));
    assertEquals("日本語", decode("unicode-1-1-utf-7", ascii("+ZeVnLIqe-"), 0));
    assertArrayEquals(ascii("1 +- 1"), encode("utf-7", "1 + 1", 0));
    // RFC 3501 5.1.3: '&' opens a run, "&-" stands for '&'
    assertArrayEquals(ascii("~peter/mail/&U,BTFw-/&ZeVnLIqe-"), encode("imap4-utf-7", "~peter/mail/台北/日本語", SBChSConv.coWriteLineEnd));
    assertEquals("~peter/mail/台北/日本語", decode("imap4-utf-7", ascii("~peter/mail/&U,BTFw-/&ZeVnLIqe-"), 0));
    assertEquals("Tom & Jerry", decode("imap4-utf-7", ascii("Tom &- Jerry"), 0));
  }

  @Test
  void writesAndSkipsTheUtf8ByteOrderMark()
  {
    assertArrayEquals(new byte[] {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF, 'a'}, encode("utf-8", "a", SBChSConv.coWriteFileHeader));
    assertEquals("a", decode("utf-8", new byte[] {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF, 'a'}, 0));
  }

  @Test
  void convertsBetweenTwoEightBitCharsets()
  {
    AnsistringClass[] out = new AnsistringClass[1];
    new TPlConverter("koi8-r", "windows-1251").convert(new AnsistringClass("Мир".getBytes(Charset.forName("KOI8-R")), (short) 0), out, (short) 0);
    assertArrayEquals("Мир".getBytes(Charset.forName("windows-1251")), out[0].bytes);
  }

  /** The 94 x 94 sets that the mixed charsets are made of, as row/cell bytes 0x21..0x7E. */
  @ParameterizedTest
  @CsvSource({
    "TPlGB_2312,     简体中文,   GB2312",
    "TPlCNS_11643_1, 中文,       x-EUC-TW"
  })
  void convertsThroughTheComponentSets(String className, String text, String eucName) throws Exception
  {
    IPlCharset set = TPlCharset.create((Class) Class.forName("ObnoRix.Base." + className));
    AnsistringClass[] out = new AnsistringClass[1];
    new TPlConverter(SBChSConv.createCharset("utf-16"), set).convertFromUnicode(text, out, (short) 0);
    byte[] euc = text.getBytes(Charset.forName(eucName));
    for (int i = 0; i < euc.length; i++)
      euc[i] &= 0x7F;
    assertArrayEquals(euc, out[0].bytes);
    String[] back = new String[1];
    new TPlConverter(set, SBChSConv.createCharset("utf-16")).convertToUnicode(out[0], back, (short) 0);
    assertEquals(text, back[0]);
  }

  @ParameterizedTest
  @CsvSource({
    "TPlUHC,          똠방각하 UHC,      x-windows-949",
    "TPlGB_18030Data, 简体中文 GBK,      GB18030"
  })
  void convertsThroughTheTwoByteDataTables(String className, String text, String jdkName) throws Exception
  {
    IPlCharset set = TPlCharset.create((Class) Class.forName("ObnoRix.Base." + className));
    AnsistringClass[] out = new AnsistringClass[1];
    new TPlConverter(SBChSConv.createCharset("utf-16"), set).convertFromUnicode(text, out, (short) 0);
    assertArrayEquals(text.getBytes(Charset.forName(jdkName)), out[0].bytes);
  }

  /** EUC: ASCII below 0x80, the main two-byte set (here KS X 1001 moved to 0xA1..0xFE) above. */
  static class EucKr extends TPlCustomEUCCharset
  {
    protected Class getCharsetClass(int Index)
    {
      return Index == 0 ? TPlASCII.class : TPlKS_X_1001.class;
    }

    protected int getCharsetsCount()
    {
      return 2;
    }

    protected int getCharsetShift(int Index)
    {
      return Index == 0 ? 0 : 0x80;
    }
  }

  @Test
  void convertsThroughAnEucCharset()
  {
    String text = "EUC 한글";
    byte[] bytes = text.getBytes(Charset.forName("EUC-KR"));
    AnsistringClass[] out = new AnsistringClass[1];
    new TPlConverter(SBChSConv.createCharset("utf-16"), new EucKr()).convertFromUnicode(text, out, (short) 0);
    assertArrayEquals(bytes, out[0].bytes);
    String[] back = new String[1];
    new TPlConverter(new EucKr(), SBChSConv.createCharset("utf-16")).convertToUnicode(new AnsistringClass(bytes, (short) 0), back, (short) 0);
    assertEquals(text, back[0]);
  }

  @Test
  void cp950PrefersItsOwnCodesAndFallsBackToBig5()
  {
    // U+2550 has two CP950 codes; Windows writes F9F9. U+5341 likewise A451 (not A2CC)
    assertArrayEquals(new byte[] {(byte) 0xF9, (byte) 0xF9, (byte) 0xA4, 0x51}, encode("cp950", "═十", 0));
    assertEquals("═十", decode("cp950", new byte[] {(byte) 0xA2, (byte) 0xA4, (byte) 0xA2, (byte) 0xCC}, 0));
  }

  @Test
  void shiftJisTakesWindowsCodesFirstAndJisX0208AfterThem()
  {
    // Windows-31J maps 0x8160 to U+FF5E; the JIS X 0208 part still writes U+301C (WAVE DASH) there
    assertEquals("～", decode("cp932", new byte[] {(byte) 0x81, 0x60}, 0));
    assertArrayEquals(new byte[] {(byte) 0x81, 0x60}, encode("shift_jis", "〜", 0));
    // NEC row 13 and IBM extensions: Windows' preferred codes
    assertArrayEquals(new byte[] {(byte) 0x87, 0x54, (byte) 0xFA, 0x40, (byte) 0x81, (byte) 0xE0}, encode("shift_jis", "Ⅰⅰ≒", 0));
  }

  /** Codes that a table marks %IRREVERSIBLE%: read as the JDK reads them, written as its preferred code. */
  @ParameterizedTest
  @CsvSource({
    "shift_jis, 41ED40EEFC8790FA4AFA5442, windows-31j",
    "big5,      41A2CCA2CE42,             Big5"
  })
  void readsTheDuplicateCodesAndWritesThePreferredOne(String charset, String hex, String jdkName)
  {
    byte[] bytes = java.util.HexFormat.of().parseHex(hex);
    String text = new String(bytes, Charset.forName(jdkName));
    assertEquals(text, decode(charset, bytes, 0));
    assertArrayEquals(text.getBytes(Charset.forName(jdkName)), encode(charset, text, 0));
  }

  @Test
  void iso2022KrDesignatesOncePerLineAndShiftsBack()
  {
    byte[] bytes = encode("iso-2022-kr", "가a가", SBChSConv.coWriteLineEnd);
    assertArrayEquals(new byte[] {0x1B, 0x24, 0x29, 0x43, 0x0E, 0x30, 0x21, 0x0F, 'a', 0x0E, 0x30, 0x21, 0x0F}, bytes);
    assertEquals("가a가", decode("csISO2022KR", bytes, 0));
    // CR LF ends the line once (SI before it); the next line designates KS X 1001 again
    assertArrayEquals(new byte[] {0x1B, 0x24, 0x29, 0x43, 0x0E, 0x30, 0x21, 0x0F, 0x0D, 0x0A, 0x1B, 0x24, 0x29, 0x43, 0x0E, 0x30, 0x21},
      encode("iso-2022-kr", "가\r\n가", 0));
  }

  @Test
  void iso2022KrIsSevenBit()
  {
    // G0 is ASCII (RFC 1557): a Latin-1 letter has no code, and a byte above 0x7F is bad input
    assertArrayEquals(new byte[] {'c', 'a', 'f', '?'}, encode("iso-2022-kr", "café", 0));
    assertThrows(EPlConvError.class, () -> decode("iso-2022-kr", new byte[] {'c', 'a', 'f', (byte) 0xE9}, SBChSConv.coInvalidCharException));
  }

  @Test
  void iso2022KrHeaderDesignatesWithoutShifting()
  {
    // RFC 1557: the header ESC $ ) C loads KS X 1001 into G1; ASCII stays in use until SO
    byte[] bytes = {0x1B, 0x24, 0x29, 0x43, 'a', 'b', 0x0E, 0x30, 0x21, 0x0F};
    assertEquals(new String(bytes, Charset.forName("ISO-2022-KR")), decode("iso-2022-kr", bytes, 0));
  }

  @Test
  void iso2022KrConverterStartsEachConversionAfresh()
  {
    TPlConverter converter = new TPlConverter("utf-16", "iso-2022-kr");
    AnsistringClass[] out = new AnsistringClass[1];
    converter.convertFromUnicode("가", out, (short) 0);
    converter.convertFromUnicode("a", out, (short) 0);
    assertArrayEquals(ascii("a"), out[0].bytes);
  }

  /** G0 ASCII; KS X 1001 designated to G2 (ESC $ * C) and reached only by the single shift SS2 (ESC N). */
  static class SingleShiftKr extends TPlCustomISO_2022Charset
  {
    protected Class getCharsetClass(int Index)
    {
      return Index == 0 ? TPlASCII.class : TPlKS_X_1001.class;
    }

    protected int getCharsetsCount()
    {
      return 2;
    }

    protected byte[] getCharsetDesignationString(int Index)
    {
      return Index == 0 ? new byte[0] : new byte[] {0x1B, 0x24, 0x2A, 0x43};
    }

    protected int getCharsetGroup(int Index)
    {
      return Index == 0 ? 0 : 2;
    }

    protected int getGroupsCount()
    {
      return 3;
    }

    protected byte[] getGroupShiftString(int GroupIndex)
    {
      return new byte[0];
    }

    protected byte[] getGroupSingleShiftString(int GroupIndex)
    {
      return GroupIndex == 2 ? new byte[] {0x1B, 0x4E} : new byte[0];
    }
  }

  @Test
  void singleShiftPrecedesEachCharacterOfItsGroup()
  {
    AnsistringClass[] out = new AnsistringClass[1];
    new TPlConverter(SBChSConv.createCharset("utf-16"), new SingleShiftKr()).convertFromUnicode("가가a", out, (short) 0);
    assertArrayEquals(new byte[] {0x1B, 0x24, 0x2A, 0x43, 0x1B, 0x4E, 0x30, 0x21, 0x1B, 0x4E, 0x30, 0x21, 'a'}, out[0].bytes);
    String[] back = new String[1];
    new TPlConverter(new SingleShiftKr(), SBChSConv.createCharset("utf-16")).convertToUnicode(out[0], back, (short) 0);
    assertEquals("가가a", back[0]);
  }

  @Test
  void missingCharacterTakesTheDefaultCharOrIsDroppedOrRaises()
  {
    assertArrayEquals(ascii("a?b"), encode("koi8-r", "a€b", 0));
    assertArrayEquals(ascii("ab"), encode("koi8-r", "a€b", SBChSConv.coNoDefaultChar));
    EPlConvError e = assertThrows(EPlConvError.class, () -> encode("koi8-r", "a€b", SBChSConv.coInvalidCharException));
    assertEquals("Cyrillic (KOI8-R) ecoding error: Illegal character", e.getMessage());
    AnsistringClass[] out = new AnsistringClass[1];
    assertFalse(new TPlConverter("utf-16", "koi8-r").isConvertFromUnicode("a€b", out, (short) 0));
    assertNull(out[0]);
    assertTrue(new TPlConverter("utf-16", "koi8-r").isConvertFromUnicode("ab", out, (short) 0));
    // UTF-7 cannot hold a code point above U+FFFF
    assertTrue(new TPlUTF7().convertFromUCS(0x1D11E) < 0);
  }

  @Test
  void malformedSequenceTakesTheDefaultCharOrRaises()
  {
    // a Big5 lead byte before a byte that is no trail byte: the lead byte alone is bad input
    assertEquals("? a", decode("big5", new byte[] {(byte) 0xA4, 0x20, 'a'}, 0));
    // without a default char the bad byte goes on as the code point of its value
    assertEquals("\u00a4 a", decode("big5", new byte[] {(byte) 0xA4, 0x20, 'a'}, SBChSConv.coNoDefaultChar));
    assertThrows(EPlConvError.class, () -> decode("big5", new byte[] {(byte) 0xA4, 0x20}, SBChSConv.coInvalidCharException));
    // a UTF-8 sequence cut short: its lead byte is taken as bad input, the rest decodes alone
    assertEquals("a?\u0082", decode("utf-8", new byte[] {'a', (byte) 0xE2, (byte) 0x82}, 0));
    String[] out = new String[1];
    assertFalse(new TPlConverter("utf-8", "utf-16").isConvertToUnicode(new AnsistringClass(new byte[] {(byte) 0xE2, (byte) 0x82}, (short) 0), out, (short) 0));
    assertEquals("", out[0]);
    // a two-byte component set takes no single byte above NUL
    int[] ch = new int[1];
    assertEquals(0, TPlCharset.create(TPlGB_2312.class).convertBufferToUCS(new byte[] {0x41}, 0, 1, true, ch));
    assertEquals(0xFFFD, ch[0]);
  }

  @Test
  void bufferDecodingLeavesWhatItCannotFinishForTheNextChunk()
  {
    // room for two chars: the third byte is not counted as consumed
    char[][] dst = new char[][] {new char[2]};
    int[] count = {2};
    assertEquals(2, SBChSConv.createCharset("iso-8859-1").convertBufferToUTF16(ascii("abc"), 0, 3, true, dst, 0, count));
    assertEquals(2, count[0]);
    assertEquals("ab", new String(dst[0]));
    // a chunk that ends right after '+' is fed again with more data; "+AGE-" is "a" (RFC 2152)
    TPlUTF7 utf7 = new TPlUTF7();
    int[] ch = new int[1];
    assertEquals(0, utf7.convertBufferToUCS(ascii("+AGE-"), 0, 1, false, ch));
    assertEquals(4, utf7.convertBufferToUCS(ascii("+AGE-"), 0, 5, false, ch));
    assertEquals('a', ch[0]);
  }

  @Test
  void finalizingATableCharsetDropsItsCachedTable()
  {
    TPlCP500 cp500 = new TPlCP500();
    cp500.finalizeCharset();
    assertTrue(SBChSConvBase.ConversionTablesHashTable.indexOf(cp500.getResID()) < 0);
    // the next instance loads the table again
    assertArrayEquals("Hello".getBytes(Charset.forName("IBM500")), encode("ibm500", "Hello", 0));
  }

  @Test
  void sameCharsetOnBothSidesCopiesTheBytes()
  {
    IPlCharset koi = SBChSConv.createCharset("koi8-r");
    AnsistringClass[] out = new AnsistringClass[1];
    new TPlConverter(koi, koi).convert(new AnsistringClass(new byte[] {(byte) 0xF0, 1, 2}, (short) 0), out, (short) 0);
    assertArrayEquals(new byte[] {(byte) 0xF0, 1, 2}, out[0].bytes);
  }
}
