package ObnoRix.Base;

/** What other openers of a file may do while an adapter holds it open (TElCustomFileSystemAdapter.fileOpen). */
public enum TSBFileShareMode
{
    ssmDenyNone,
    ssmDenyRead,
    ssmDenyWrite,
    ssmDenyAll;

    public int fpcOrdinal()
    {
        return ordinal();
    }

    public static TSBFileShareMode fpcValueOf(int value)
    {
        return values()[value];
    }
}
