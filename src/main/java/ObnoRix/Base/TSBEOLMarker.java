package ObnoRix.Base;

/** The line break written between Base64 lines: CR LF, CR, LF, or none. */
public enum TSBEOLMarker
{
  emCRLF,
  emCR,
  emLF,
  emNone;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBEOLMarker fpcValueOf(int value)
  {
    return values()[value];
  }
}
