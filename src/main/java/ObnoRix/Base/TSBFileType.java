package ObnoRix.Base;

/** Kind of a file system entry listed by a file system adapter (sftUnknown until the adapter sets it). */
public enum TSBFileType
{
    sftUnknown,
    sftFile,
    sftDirectory;

    public int fpcOrdinal()
    {
        return ordinal();
    }

    public static TSBFileType fpcValueOf(int value)
    {
        return values()[value];
    }
}
