package ObnoRix.Base;

/**
 * Level of a log entry and the logger's threshold: entries up to the threshold are written
 * (errors first, debug last); glmNone writes nothing.
 */
public enum TSBGlobalLoggerLevel
{
    glmNone,
    glmError,
    glmWarning,
    glmInfo,
    glmDebug;

    public int fpcOrdinal()
    {
        return ordinal();
    }

    public static TSBGlobalLoggerLevel fpcValueOf(int value)
    {
        return values()[value];
    }
}
