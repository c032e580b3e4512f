/*
 * Keeps a list of handlers and calls them over and over on a background thread.
 * addOnResourceGarbageCollector and delOnResourceGarbageCollector change the list under the object
 * lock. activate starts or resumes the thread while the timeout is non-zero, and dispose stops it.
 * Changing the timeout can restart or stop the thread. threadProc reads the list under the same
 * lock, so handlers can be added or removed while it runs.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TResourceGarbageCollector extends TObject 
{

    /**
     * Set to the construction time; no shown method reads it.
     */
    protected Date fZeroSystemTime;
    protected TOnResourceGarbageCollector[] fOnResourceGarbageCollectors;
    protected TElThread fGarbageThread;
    /**
     * Starts at 1,020,000 (17 * 60 * 1000); only its comparison with zero and with the previous
     * value drives the thread.
     */
    protected int fTimeout = 17 * 60 * 1000;
    /**
     * Volatile because dispose writes it on the caller's thread while threadProc polls it on the
     * collector thread.
     */
    protected volatile boolean fTerminated;

  static  {
    fpc_init_typed_consts_helper();
  }


  	/**
  	 * Runs on the collector thread and calls every registered handler in order, pass after pass,
  	 * until fTerminated is set. The array is read again, under the lock, before each handler.
  	 */
  	protected final void threadProc() {
	    TOnResourceGarbageCollector vEvent=new TOnResourceGarbageCollector();

    while (!fTerminated) {
      try {
	      // Starting at 0 lets the loop enter once; the real last index is read under the lock on
	      // the first step.
	      int iLast = 0;
	      for (int i = 0; i <= iLast; i++) {
	          synchronized (this) {
	            // An empty or null list gives -1, so the check below ends the pass at once.
	            iLast = ((fOnResourceGarbageCollectors != null) ? fOnResourceGarbageCollectors.length : 0) - 1;
	            if (i > iLast) {
	              break;
	            }
	            // The handler is copied out under the lock and invoked outside it, so other
	            // threads can change the list while the handler runs.
	            fOnResourceGarbageCollectors[i].fpcDeepCopy(vEvent);
	          }
	          vEvent.invoke(this);
	          // Lets dispose stop the pass between handlers instead of waiting for the rest of the
	          // list.
	          if (fTerminated) {
	            break;
	          }
	      }
	    } 
        catch (Exception ExceptionObject) {
          // If the handler returns false, the pass is dropped and the outer loop starts again;
          // otherwise the exception leaves threadProc and ends the thread.
          if (!SBUtils.defaultExceptionHandler(ExceptionObject)) {
            continue;
          }
          throw ExceptionObject;
        }
    }
  } 
  
  public final void setTimeOut(int val) {
      // Same as set_TimeOut.
      set_TimeOut(val);
  }
  
  public final void set_TimeOut(int val) {
  	int vOLDTimeOut = 0;
  	vOLDTimeOut = fTimeout; 
  	fTimeout = val;
  	if (fGarbageThread != null) {
      // timeouts are compared as unsigned values
      if ((fTimeout ^ 0x80000000) > Integer.MIN_VALUE) {
        // A shorter timeout replaces the running thread with a new one, and a longer one leaves it
        // running; for example, 100 after 200 restarts the thread.
        if ((fTimeout ^ 0x80000000) < (vOLDTimeOut ^ 0x80000000)) {
          dispose();
          activate();
        }
      } else {
        // Setting the timeout to zero stops the thread without starting a new one.
        dispose();
      }
    }
  }

  public final void dispose() {
  	Object[] obj = null;
    // With no thread this does nothing.
    if (fGarbageThread != null) {
      fTerminated = true;
      // Resuming first means a thread that was never started can still run, see fTerminated and
      // finish, so waitFor can return.
      fGarbageThread.resume();
      fGarbageThread.waitFor();
      // The thread goes through a one-element array and is read back, so the helper can replace
      // the reference.
      obj = new Object[] {fGarbageThread};
      SBUtils.freeAndNil(obj);
      fGarbageThread = (TElThread) obj[0];
      // Cleared so a later activate can run a new thread.
      fTerminated = false;
    }
  }

  public TResourceGarbageCollector() {
    super();    
    fZeroSystemTime = new Date();
  }

  @Override
  public void Destroy() {
    // Stops the collector thread before the base destructor runs.
    dispose();
    super.Destroy();
  }

  public final synchronized void addOnResourceGarbageCollector(TOnResourceGarbageCollector collector) {
    TOnResourceGarbageCollector Val = new TOnResourceGarbageCollector();
    // The copy, not the caller's object, is what gets stored.
    collector.fpcDeepCopy(Val);

    int i = 0, iLen = 0;

    iLen = (fOnResourceGarbageCollectors != null) ? fOnResourceGarbageCollectors.length : 0;
    for (i = 0; i < iLen; i++) {
        // Only the code field is compared, so a second handler whose code matches an existing one
        // is ignored even if its target differs.
        if ((TObject) (Object) Val.method.code == (TObject) (Object) fOnResourceGarbageCollectors[i].method.code) {
            return;
        }
    }

    // The list grows by one; the new copy goes into the last slot at index iLen.
    TOnResourceGarbageCollector[] collectors = new TOnResourceGarbageCollector[iLen+1];
    system.fpc_initialize_array_procvar(collectors, 0, new TOnResourceGarbageCollector());
    fOnResourceGarbageCollectors = (TOnResourceGarbageCollector[]) system.fpc_setlength_dynarr_generic(fOnResourceGarbageCollectors, 
    							collectors, false, true);
    Val.fpcDeepCopy(fOnResourceGarbageCollectors[iLen]);
  }

  public final synchronized void delOnResourceGarbageCollector(TOnResourceGarbageCollector collector) {
      TOnResourceGarbageCollector Val = new TOnResourceGarbageCollector();
      collector.fpcDeepCopy(Val);
      
      int i = 0, iCount = 0;

      iCount = (fOnResourceGarbageCollectors != null) ? fOnResourceGarbageCollectors.length : 0;
      // Only the first entry whose code matches is removed; if none matches, the list is left as
      // it is.
      for (i = 0; i < iCount; i++) {
          if ((TObject) (Object) Val.method.code == (TObject) (Object) fOnResourceGarbageCollectors[i].method.code) {
              if (iCount-1 > i) {
                // Moves the entries after i down one place; for example, removing index 0 of 3
                // moves 2 entries, and removing the last entry moves none.
                SBUtils.sbMove(fOnResourceGarbageCollectors, i+1, fOnResourceGarbageCollectors, i, 
                			iCount-1-i);
              }
              // Shrinks the list by one, dropping the now-duplicated last slot.
              TOnResourceGarbageCollector[] collectors = new TOnResourceGarbageCollector[iCount-1];
              system.fpc_initialize_array_procvar(collectors, 0, new TOnResourceGarbageCollector());
              fOnResourceGarbageCollectors = (TOnResourceGarbageCollector[]) 
              		system.fpc_setlength_dynarr_generic(fOnResourceGarbageCollectors, 
              		collectors, false, true);
              return;
          }
      }
  }

  public final void activate() {
    // a zero timeout keeps the collector inactive
    if ((fTimeout ^ 0x80000000) > Integer.MIN_VALUE) {
      // A thread left over from an earlier activate is resumed rather than replaced.
      if (fGarbageThread != null) {
        fGarbageThread.resume();
      }
      else {
        // The new thread is created suspended, so it must be resumed here to start.
        fGarbageThread = new TResGarbColThread(this);
        fGarbageThread.resume(); 
      }
    }
  }

  public int getTimeOut() {
      int result = 0;
      result = fTimeout;
      return result;
  }
	  
  public static void fpc_init_typed_consts_helper() 
  {

  }

}
