package ObnoRix.Base;

/** TPlConverter's line state: a line begun (writeLineBegin written) or ended (writeLineEnd written). */
public enum TPlConverterLineState
{
  lsStarted,
  lsFinished;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TPlConverterLineState fpcValueOf(int value)
  {
    return values()[value];
  }
}
