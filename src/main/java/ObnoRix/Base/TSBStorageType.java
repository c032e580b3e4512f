package ObnoRix.Base;

/** Where a TElWinCertStorage keeps its certificates: Windows system stores or a memory store. */
public enum TSBStorageType
{
  stSystem,
  stMemory;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBStorageType fpcValueOf(int value)
  {
    return values()[value];
  }
}
