package ObnoRix.Base;

/** Where a stream seek counts its offset from. */
public enum TSBSeekOrigin
{
  soFromBeginning,
  soFromCurrent,
  soFromEnd;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBSeekOrigin fpcValueOf(int value)
  {
    return values()[value];
  }
}
