package ObnoRix.Base;

/** Where a UTF-7 coder stands: direct characters, inside a Base64 run, or just after the shift-in byte (decoding). */
public enum TPlUTF7State
{
  usDirect,
  usBase64,
  usShift;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TPlUTF7State fpcValueOf(int value)
  {
    return values()[value];
  }
}
