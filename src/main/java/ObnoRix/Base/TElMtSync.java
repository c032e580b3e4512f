/*
 * Plain holder of state shared with a TElLZFindThread: start, stop and exit flags, monitor
 * objects, free and filled semaphores, a critical section with its own init and entered flags, and
 * a processed-block count.
 */
package ObnoRix.Base;

import java.util.concurrent.Semaphore;

import org.freepascal.rtl.TObject;

public class TElMtSync extends TObject
{
    public boolean wasCreated;
    public boolean needStart;
    public boolean exitt;
    public boolean stopWriting;
    public TElLZFindThread thread;
    public Object canStart;
    public Object wasStarted;
    public Object wasStopped;
    public Semaphore freeSemaphore;
    public Semaphore filledSemaphore;
    public boolean csWasInitialized;
    public boolean csWasEntered;
    public TElCriticalSection cs;
    public int numProcessedBlocks;
    
    public TElMtSync()
    {
    }
    
    static
    {
        fpc_init_typed_consts_helper();
    }
    
    public static void fpc_init_typed_consts_helper() 
    {
    }
    
}
