/*
 * Event flag that stays signaled until it is reset, built from a boolean guarded by a
 * ReentrantLock rather than a condition variable. set and reset change the flag under the lock.
 * waitOne polls the flag every 50 ms, either for a bounded number of steps or indefinitely, so a
 * waiter may notice a set up to about 50 ms late. Destroy hands the lock to SBUtils.freeAndNil.
 */
package ObnoRix.Base;

import java.util.concurrent.locks.ReentrantLock;

import org.freepascal.rtl.TObject;

public class ManualResetEvent extends TObject
{
  ReentrantLock FMtx = new ReentrantLock();
  /**
   * Read and written only while FMtx is held.
   */
  boolean FSignaled;

  public ManualResetEvent()
  {
    super();
    FSignaled = false;
  }

  public ManualResetEvent(boolean InitialState)
  {
    super();
    FSignaled = InitialState;
  }

  @Override
  public void Destroy()
  {
    Object[] mtxRef = new Object[] { FMtx };
    SBUtils.freeAndNil(mtxRef);
    FMtx = (ReentrantLock) mtxRef[0];
  }

  public final boolean set()
  {
    boolean result = false;
    FMtx.lock();
    try
    {
      FSignaled = true;
      result = true;
    }
    finally
    {
      FMtx.unlock();
    }
    return result;
  }

  public final boolean waitOne(int Timeout) throws InterruptedException
  {
    boolean result = false;
    int i = 0;
    int w = 0;

    result = false;
    // number of 50 ms polling steps
    i = Timeout / 50;
    while(true)
    {
      // A timeout below 50 ms, zero or negative gives no steps, so the method returns false
      // without reading the flag. A timeout of 120 ms gives 2 checks, and the remainder under 50
      // ms is dropped.
      if(!(i > 0))
        break;
      FMtx.lock();
      try
      {
        if(FSignaled)
        {
          result = true;
          // w only marks that the loop should end; the break happens after the finally block has
          // released the lock.
          w = 2;
        }
        else
          w = 0;
      }
      finally
      {
        FMtx.unlock();
      }
      if(w != 0)
        break;

      java.lang.Thread.currentThread();
      // Sleeping outside the lock lets set and reset acquire it between polls.
      java.lang.Thread.sleep(50);
      i = i - 1;
    }
    return result;
  }

  public final boolean waitOne() throws InterruptedException
  {
    boolean result = false;
    int w = 0;
    // The untimed wait can only return true, once it sees the flag set, and it keeps polling
    // forever if nothing sets it.
    result = true;
    while(true)
    {
      FMtx.lock();
      try
      {
        if(FSignaled)
          w = 2;
        else
          w = 0;
      }
      finally
      {
        FMtx.unlock();
      }
      if(w != 0)
        break;
      java.lang.Thread.currentThread();
      java.lang.Thread.sleep(50);
    }
    return result;
  }

  public final boolean reset()
  {
    boolean result = false;
    FMtx.lock();
    try
    {
      FSignaled = false;
      result = true;
    }
    finally
    {
      FMtx.unlock();
    }
    return result;
  }

  public static void fpc_init_typed_consts_helper()
  {
  }
  static
  {
    fpc_init_typed_consts_helper();
  }
}
