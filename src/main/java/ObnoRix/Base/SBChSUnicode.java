package ObnoRix.Base;

import java.text.Normalizer;
import java.util.Locale;

import org.freepascal.rtl.system;

/**
 * Unicode string preparation as LDAP's RFC 4518 gives it, which SBRDN applies to distinguished
 * name values before comparing them: map (case), normalize (NFKC), prohibit, check bidi.
 */
public final class SBChSUnicode
{
  private SBChSUnicode()
  {
  }

  /** The code point that starts S: a surrogate pair counts as one character; 0 for an empty S. */
  public static final int getCharCode(String S)
  {
    if (S == null || S.length() == 0)
      return 0;
    return S.codePointAt(0);
  }

  public static final String wideLowerCase(String S)
  {
    return S == null ? "" : S.toLowerCase(Locale.ROOT);
  }

  public static final String normalize_NFKC(String S)
  {
    return S == null ? "" : Normalizer.normalize(S, Normalizer.Form.NFKC);
  }

  /**
   * RFC 4518 2.4: unassigned code points, private use characters, non-characters, surrogate
   * codes, the characters that change display properties (RFC 3454 C.8) and U+FFFD are
   * prohibited. The string comes back unchanged; a prohibited character raises EElUnicodeError.
   */
  public static final String checkProhibit(String S)
  {
    if (S == null)
      return "";
    int i = 0;
    while (i < S.length())
    {
      int c = S.codePointAt(i);
      if (isProhibited(c))
        throw system.<RuntimeException>sneakyThrow(new EElUnicodeError(String.format("Prohibited character U+%04X in string", c)));
      i += Character.charCount(c);
    }
    return S;
  }

  private static boolean isProhibited(int c)
  {
    int type = Character.getType(c);
    return type == Character.UNASSIGNED || type == Character.PRIVATE_USE || type == Character.SURROGATE
      || (c >= 0xFDD0 && c <= 0xFDEF) || (c & 0xFFFE) == 0xFFFE || c == 0xFFFD
      || c == 0x0340 || c == 0x0341 || c == 0x200E || c == 0x200F
      || (c >= 0x202A && c <= 0x202E) || (c >= 0x206A && c <= 0x206F);
  }

  /** RFC 4518 2.5: bidirectional characters are ignored, so the string passes unchanged. */
  public static final String checkBidi(String S)
  {
    return S;
  }
}
