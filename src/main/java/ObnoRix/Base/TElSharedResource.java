/*
 * Guards a shared resource with one ReentrantLock that callers take through waitToRead or
 * waitToWrite and release through done. The Enabled flag is true by default, and while it is false
 * all three calls do nothing, so the same calling code can run without locking.
 */
package ObnoRix.Base;

import java.util.concurrent.locks.ReentrantLock;

import org.freepascal.rtl.TObject;

public class TElSharedResource  extends TObject
{
    ReentrantLock FSynchronizer = new ReentrantLock();
    boolean FEnabled = true;
    public boolean getEnabled()
    {
        boolean result = false;
        result = FEnabled;
        return result;
    }
    public void setEnabled(boolean value)
    {
        FEnabled = value;
    }
    public void Destroy()
    {
        Object[] __tempVar0 = new Object[1];
        __tempVar0 [0] = FSynchronizer;
        SBUtils.freeAndNil(__tempVar0);
        FSynchronizer = (ReentrantLock) __tempVar0 [0];
        super.Destroy();
    }
    /**
     * This takes the same exclusive lock as waitToWrite, so readers block each other as well as
     * writers.
     */
    public final void waitToRead()
    {
        if(getEnabled())
        {
            FSynchronizer.lock();
        }
    }
    public final void waitToWrite()
    {
        if(getEnabled())
        {
            FSynchronizer.lock();
        }
    }
    /**
     * ReentrantLock.unlock throws IllegalMonitorStateException when the calling thread doesn't
     * hold the lock, so done must follow a wait call on the same thread.
     */
    public final void done()
    {
        if(getEnabled())
        {
            FSynchronizer.unlock();
        }
    }
    static {
        fpc_init_typed_consts_helper();
    }
    public static void fpc_init_typed_consts_helper(){

	}
}
