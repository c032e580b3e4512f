package ObnoRix.Base;

/** Kind of object hashed in an attribute certificate ObjectDigestInfo; the ordinals of the known kinds are the ENUMERATED values that TElACObjectDigestInfo reads and writes. */
public enum TSBDigestedObjectType
{
  dotUnknown,
  dotPublicKey,
  dotPublicKeyCert;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBDigestedObjectType fpcValueOf(int value)
  {
    return values()[value];
  }
}
