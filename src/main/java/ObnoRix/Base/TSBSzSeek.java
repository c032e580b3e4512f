package ObnoRix.Base;

/** Origin of a TSeek call on an ISeekInStream. */
public enum TSBSzSeek
{
  SZ_SEEK_SET,
  SZ_SEEK_CUR,
  SZ_SEEK_END;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBSzSeek fpcValueOf(int value)
  {
    return values()[value];
  }
}
