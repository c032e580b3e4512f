package ObnoRix.Base;

/** How a TElASN1ConstrainedTag keeps the stream it was loaded from. */
public enum TSBASN1StreamAccess
{
  saStoreStream;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBASN1StreamAccess fpcValueOf(int value)
  {
    return values()[value];
  }
}
