package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** RFC 4518 string preparation: case mapping, NFKC, prohibited characters, bidi. */
class SBChSUnicodeTest
{
  @Test
  void preparesAStringAsRfc4518Says()
  {
    String s = SBChSUnicode.wideLowerCase("ＡＢＣ Ⅻ ﬁ Å");
    s = SBChSUnicode.normalize_NFKC(s);
    assertEquals("abc xii fi å", SBChSUnicode.checkBidi(SBChSUnicode.checkProhibit(s)));
  }

  @Test
  void composesADecomposedSequence()
  {
    assertEquals("\u00e9", SBChSUnicode.normalize_NFKC("e\u0301"));
  }

  @Test
  void charCodeReadsASurrogatePairAsOneCharacter()
  {
    assertEquals(0x1D11E, SBChSUnicode.getCharCode("\uD834\uDD1E"));
    assertEquals(0x41, SBChSUnicode.getCharCode("AB"));
    assertEquals(0, SBChSUnicode.getCharCode(""));
  }

  @Test
  void prohibitedCharactersRaise()
  {
    for (String bad : new String[] {"a\uE000", "\uFFFD", "\u200E", "\uFDD0", "x\uDBFF\uDFFF", "\u0378"})
      assertThrows(EElUnicodeError.class, () -> SBChSUnicode.checkProhibit(bad), bad);
    assertEquals("שלום abc", SBChSUnicode.checkProhibit("שלום abc"));
  }
}
