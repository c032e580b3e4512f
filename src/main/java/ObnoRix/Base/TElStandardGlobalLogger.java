package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * TElStandardGlobalLogger runs a separate thread that dumps all log entries to the selected output using appropriate methods.
 */
public class TElStandardGlobalLogger extends TElCustomGlobalLogger
{
    
    /**
     * For internal use only
     */
    protected ArrayList FList;
    
    /**
     * For internal use only
     */
    protected TObject FListLock;
    
    /**
     * For internal use only.
     */
    protected TObject FThread;
    
    /**
     * Defines the log updates interval, in msec.
     * 
     * Default value: 5000. (5 sec)
     */
    protected int FUpdateTime;
    
    /**
     * Defines the log destination.
     */
    protected TSBTraceDestination FDestination;
    
    /**
     * Defines the filename to write the log to.
     */
    protected String FFilename;
    
    static {
        fpc_init_typed_consts_helper();
    }
    
    /**
     * Queues a new entry for the logging thread.
     */
    protected void internalLogEntry(TSBGlobalLoggerLevel Level, String Source, String Line) {
        TElStandardGlobalLoggerEntry Entry = null;
        Entry = new TElStandardGlobalLoggerEntry(Level, Source, Line);
        ((TElSharedResource)FListLock).waitToWrite();
        try {
            FList.add_2(Entry);
        } finally {
            ((TElSharedResource)FListLock).done();
        }
    }
    
    /**
     * Starts or stops the logging thread when the value changes.
     */
    public void setEnabled(boolean Value) {
        if (FEnabled != Value) {
            if (!Value)
                stopThread(false);
            else 
                startThread();
            FEnabled = Value;
        }
    }
    
    protected final void clearList() {
        int I = 0;
        int last = 0;
        ((TElSharedResource)FListLock).waitToWrite();
        try {
            last = (int)(FList.getCount() - 1);
            I = 0;
            if (last >= I) {
                I--;
                do {
                    I++;
                    ((TElStandardGlobalLoggerEntry)FList.getItem(I)).Free();
                } while (!(last == I));
            }
            FList.clear();
        } finally {
            ((TElSharedResource)FListLock).done();
        }
    }
    
    /**
     * Moves all queued entries to List and empties the queue.
     */
    protected final void safelyPickLastEntries(ArrayList List) {
        int I = 0;
        int last = 0;
        ((TElSharedResource)FListLock).waitToWrite();
        try {
            last = (int)(FList.getCount() - 1);
            I = 0;
            if (last >= I) {
                I--;
                do {
                    I++;
                    List.add_2(FList.getItem(I));
                } while (!(last == I));
            }
            FList.clear();
        } finally {
            ((TElSharedResource)FListLock).done();
        }
    }
    
    protected final void startThread() {
        if (FThread != null)
            stopThread(false);
        FThread = new TElStandardGlobalLoggerThread(this);
        ((TElStandardGlobalLoggerThread)FThread).setFreeOnTerminate(true);
        ((TElStandardGlobalLoggerThread)FThread).resume();
    }
    
    /**
     * For internal use only. Effectively kills the main working thread. Nils the FThread.
     */
    protected final void stopThread(boolean Wait) {
        if (FThread != null)
        try {
            ((TElStandardGlobalLoggerThread)FThread).stopAndTerminate();
            if (Wait)
                ((TElStandardGlobalLoggerThread)FThread).waitFor();
        } finally {
            FThread = null;
        }
    }
    
    public TElStandardGlobalLogger() {
        super();
        FList = new ArrayList();
        FListLock = new TElSharedResource();
        FUpdateTime = 5000;
        FDestination = TSBTraceDestination.tdDefault;
    }
    
    public void Destroy() {
        Object[] tmpObject = new Object[1];
        
        stopThread(false);
        clearList();
        tmpObject[0] = FList;
        SBUtils.freeAndNil(tmpObject);
        FList = (ArrayList)tmpObject[0];
        tmpObject[0] = FListLock;
        SBUtils.freeAndNil(tmpObject);
        FListLock = (TObject)tmpObject[0];
        super.Destroy();
    }
    
    /**
     * @see #FUpdateTime
     */
    public int getUpdateTime() {
        int result = 0;
        result = FUpdateTime;
        return result;
    }
    
    /**
     * @see #FUpdateTime
     */
    public void setUpdateTime(int newValue) {
        FUpdateTime = newValue;
    }
    
    /**
     * @see #FDestination
     */
    public TSBTraceDestination getDestination() {
        TSBTraceDestination result = TSBTraceDestination.tdDefault;
        result = FDestination;
        return result;
    }
    
    /**
     * @see #FDestination
     */
    public void setDestination(TSBTraceDestination newValue) {
        FDestination = newValue;
    }
    
    /**
     * @see #FFilename
     */
    public String getFilename() {
        String result = "";
        result = FFilename;
        return result;
    }
    
    /**
     * @see #FFilename
     */
    public void setFilename(String newValue) {
        FFilename = newValue;
    }
    
    public static void fpc_init_typed_consts_helper() {
    }
    
}
