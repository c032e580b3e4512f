package ObnoRix.Base;

/** When TElFileCertStorage reads its file: at once (csatImmediate, ordinal 0) or at the first access (csatOnDemand). */
public enum TSBFileCertStorageAccessType
{
  csatImmediate,
  csatOnDemand;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBFileCertStorageAccessType fpcValueOf(int value)
  {
    return values()[value];
  }
}
