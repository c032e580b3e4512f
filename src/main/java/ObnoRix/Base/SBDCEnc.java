package ObnoRix.Base;

import ObnoRix.DC.SBDCCanonEnc;

/** The DC encoding unit: booleans as node text and the encoding TElDCNode uses when none is given. */
public final class SBDCEnc
{
  private SBDCEnc()
  {
  }

  public static String booleanToStr(boolean Value)
  {
    return Value ? "true" : "false";
  }

  /** "true", "yes" or "1" (any case) is true; anything else false. */
  public static boolean strToBoolean(String Value)
  {
    String S = Value == null ? "" : Value.trim().toLowerCase();
    return S.equals("true") || S.equals("yes") || S.equals("1");
  }

  /** The encoding of nodes saved or loaded without one: the canonical DC encoding. */
  public static TElDCEncoding getDefaultDCEncoding()
  {
    return SBDCCanonEnc.dcCanonEncoding();
  }
}
