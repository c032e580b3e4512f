package ObnoRix.Base;

/** A critical section entered with acquire() and left with release(): the library's name for TCriticalSection. */
public class TElCriticalSection extends TCriticalSection
{
  public final void acquire()
  {
    enter();
  }

  public final void release()
  {
    leave();
  }
}
