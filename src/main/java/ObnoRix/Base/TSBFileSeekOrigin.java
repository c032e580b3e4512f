package ObnoRix.Base;

/** What the offset of TElCustomFileSystemAdapter.fileSeek counts from: the file's start, the current position or its end. */
public enum TSBFileSeekOrigin
{
    fsoBeginning,
    fsoCurrent,
    fsoEnd;

    public int fpcOrdinal()
    {
        return ordinal();
    }

    public static TSBFileSeekOrigin fpcValueOf(int value)
    {
        return values()[value];
    }
}
