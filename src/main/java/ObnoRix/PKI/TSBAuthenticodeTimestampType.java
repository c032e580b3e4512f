package ObnoRix.PKI;

/** Kind of an Authenticode timestamp: a legacy countersignature (ordinal 0) or an RFC 3161 token (ordinal 1). */
public enum TSBAuthenticodeTimestampType
{
  actLegacy, actTrusted;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBAuthenticodeTimestampType fpcValueOf(int value)
  {
    return values()[value];
  }
}
