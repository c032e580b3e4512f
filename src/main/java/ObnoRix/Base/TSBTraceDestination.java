package ObnoRix.Base;

/**
 * Where TElStandardGlobalLogger and TElDebugExceptionHandler send their traces: the thread writes
 * ordinals 0..3 to the standard error stream, tdStdOut (4) to the standard output, tdFile (5) to
 * the logger's file, and tdNone (6) nowhere.
 */
public enum TSBTraceDestination
{
    tdDefault,
    tdDebugOutput,
    tdEventLog,
    tdStdErr,
    tdStdOut,
    tdFile,
    tdNone;

    public int fpcOrdinal()
    {
        return ordinal();
    }

    public static TSBTraceDestination fpcValueOf(int value)
    {
        return values()[value];
    }
}
