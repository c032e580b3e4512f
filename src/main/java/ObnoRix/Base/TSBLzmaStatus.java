package ObnoRix.Base;

/** What the LZMA decoder found when it returned; SBLzma reads ordinal 1 as "finished with mark". */
public enum TSBLzmaStatus
{
  LZMA_STATUS_NOT_SPECIFIED,
  LZMA_STATUS_FINISHED_WITH_MARK,
  LZMA_STATUS_NOT_FINISHED,
  LZMA_STATUS_NEEDS_MORE_INPUT,
  LZMA_STATUS_MAYBE_FINISHED_WITHOUT_MARK;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBLzmaStatus fpcValueOf(int value)
  {
    return values()[value];
  }
}
