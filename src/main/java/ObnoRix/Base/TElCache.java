/*
 * Wraps an abstract keyed store so that every public access runs under the TElLock given to the
 * constructor. get takes the read lock, while put, isCached and release take the write lock. Each
 * calls done in a finally block, so the lock is released even when the subclass hook throws.
 * Subclasses supply the storage through the do methods, which run only while the lock is held.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public abstract class TElCache extends TObject 
{
    protected TElLock FLock = null;

    protected abstract Object doGet(Object Key);
    protected abstract void doPut(Object Key, Object obj);
    protected abstract void doRelease();
    protected abstract boolean doIsCached(Object obj);

    public abstract Class getNodeClass();

    public TElCache(TElLock Lock)
    {
        super();
        FLock = Lock;        
    }
    
    public void Destroy() 
    {
        // The cache owns the lock it was given and frees it here, before the base teardown.
        FLock.Free();
    
        super.Destroy();
    }

    public final java.lang.Object get(Object Key) 
    {
        Object Result = null;
        FLock.readLock();
        try
        {
            Result = doGet(Key);
        }
        finally
        {
            FLock.done();
        }
        return Result;
    }

    public final void put(Object Key, Object obj) 
    {
        FLock.writeLock();
        try
        {
            doPut(Key, obj);
        }
        finally
        {
            FLock.done();
        }
    }

    public final boolean isCached(Object obj)
    {
        boolean Result = false;
        FLock.writeLock();
        try
        {
            Result = doIsCached(obj);
        }
        finally
        {
            FLock.done();
        }
        return Result;
    }

    public final void release()
    {
        FLock.writeLock();
        try
        {
            doRelease();
        }
        finally
        {
            FLock.done();
        }
    }

    public TElCache()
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
