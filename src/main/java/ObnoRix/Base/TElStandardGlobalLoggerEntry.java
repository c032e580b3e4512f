package ObnoRix.Base;

import java.util.Date;

class TElStandardGlobalLoggerEntry extends TSBBaseObject
{
    
    protected TSBGlobalLoggerLevel FLevel;
    
    /**
     * Source name.
     */
    protected String FSource;
    
    /**
     * Log line.
     */
    protected String FLine;
    
    /**
     * CurrentThreadID of the current thread.
     */
    protected long FThreadID;
    
    /**
     * Time when the log happened.
     */
    protected Date FTime;
    
    /**
     * Tick count at the time of the log call.
     */
    protected int FTick;
    
    static {
        fpc_init_typed_consts_helper();
    }
    
    public TElStandardGlobalLoggerEntry(TSBGlobalLoggerLevel Level, String Source, String Line) {
        super();
        FLevel = Level;
        FSource = Source;
        FLine = Line;
        FThreadID = SBUtils.getCurrentThreadID() & 0xFFFFFFFFL;
        FTick = (int)SBUtils.getTickCount();
        FTime = SBUtils.utcNow();
    }
    
    public void Destroy() {
        FSource = "";
        FLine = "";
        super.Destroy();
    }
    
    public TElStandardGlobalLoggerEntry() {
    }
    
    public static void fpc_init_typed_consts_helper() {
    }
    
}
