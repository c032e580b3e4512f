package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * A thread object: execute() runs on its own Java thread, started at construction or, for a thread
 * created suspended, by resume(). terminate() only sets the flag that execute() polls; a thread
 * set to free on terminate frees itself when execute() returns.
 */
public abstract class TElThread extends TObject
{
  private final java.lang.Thread FThread;
  private volatile boolean FStarted;
  private volatile boolean FTerminated;
  private volatile boolean FFreeOnTerminate;

  protected abstract void execute();

  /** Created suspended. */
  public TElThread()
  {
    this(true);
  }

  public TElThread(boolean CreateSuspended)
  {
    super();
    FThread = new java.lang.Thread(this::run);
    FThread.setDaemon(true);
    if (!CreateSuspended)
      resume();
  }

  private void run()
  {
    try
    {
      execute();
    }
    finally
    {
      if (FFreeOnTerminate)
        Free();
    }
  }

  /** Starts a suspended thread; a running or finished one is left as it is. */
  public final synchronized void resume()
  {
    if (!FStarted)
    {
      FStarted = true;
      FThread.start();
    }
  }

  public final void terminate()
  {
    FTerminated = true;
  }

  public final boolean getTerminated()
  {
    return FTerminated;
  }

  public final void setFreeOnTerminate(boolean Value)
  {
    FFreeOnTerminate = Value;
  }

  /** Value is one of SBThreading's priorities (tpIdle = 1 .. tpTimeCritical = 10), Java's own scale. */
  public final void setPriority(int Value)
  {
    FThread.setPriority(Math.max(java.lang.Thread.MIN_PRIORITY, Math.min(java.lang.Thread.MAX_PRIORITY, Value)));
  }

  /** Waits until execute() has returned; returns at once for a thread never started. */
  public final void waitFor()
  {
    if (!FStarted || java.lang.Thread.currentThread() == FThread)
      return;
    boolean interrupted = false;
    while (true)
    {
      try
      {
        FThread.join();
        break;
      }
      catch (InterruptedException e)
      {
        interrupted = true;
      }
    }
    if (interrupted)
      java.lang.Thread.currentThread().interrupt();
  }

  /** Freeing a running thread asks it to stop and waits for it, unless the thread frees itself. */
  @Override
  public void Destroy()
  {
    terminate();
    waitFor();
    super.Destroy();
  }
}
