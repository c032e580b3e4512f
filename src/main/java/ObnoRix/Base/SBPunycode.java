package ObnoRix.Base;

import java.net.IDN;

/**
 * Converts internationalized host names to and from their ASCII (Punycode, RFC 3492/3490) form,
 * as TElSocket stores remote and tunnel addresses. The JDK's java.net.IDN does the conversion.
 */
public final class SBPunycode
{
  private SBPunycode()
  {
  }

  public static String toASCII(String Name)
  {
    if (Name == null || Name.length() == 0)
      return "";
    return IDN.toASCII(Name, IDN.ALLOW_UNASSIGNED);
  }

  public static String toUnicode(String Name)
  {
    if (Name == null || Name.length() == 0)
      return "";
    return IDN.toUnicode(Name, IDN.ALLOW_UNASSIGNED);
  }
}
