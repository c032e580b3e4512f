/*
 * Lock object built on a ReentrantLock, with enter and leave standing for lock and unlock.
 */
package ObnoRix.Base;

import java.util.concurrent.locks.ReentrantLock;

import org.freepascal.rtl.TObject;

public class TCriticalSection extends TObject
{
    ReentrantLock FLock;

    public final void enter()
    {
        // Reentrant: a thread that already holds the lock may enter again, but must call leave
        // once per enter before other threads get in.
        FLock.lock();
    }


    public final void leave()
    {
        // ReentrantLock throws IllegalMonitorStateException if the calling thread does not hold
        // the lock.
        FLock.unlock();
    }



    public TCriticalSection()
    {
        super();
        FLock = new ReentrantLock();
    }

 
    static 
    {

        fpc_init_typed_consts_helper();
    }



    public static void fpc_init_typed_consts_helper()
    {

    }

}
