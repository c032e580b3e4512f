package ObnoRix.Base;

/** Where a TElASN1DataSource takes its bytes from: a buffer, a stream, or a virtual source filled on demand. */
public enum TSBASN1DataSourceType
{
  dstBuffer,
  dstStream,
  dstVirtual;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBASN1DataSourceType fpcValueOf(int value)
  {
    return values()[value];
  }
}
