/*
 * Thread priority levels from 1 to 10, plus a sleep helper that pauses the calling thread.
 */
package ObnoRix.Base;

public final class SBThreading
{
  public static final byte tpIdle = 1;
  public static final byte tpLowest = 2;
  public static final byte tpLower = 3;
  public static final byte tpNormal = 5;
  public static final byte tpHigher = 7;
  public static final byte tpHighest = 8;
  public static final byte tpTimeCritical = 10;

  public static final void sleep(int milliseconds) {
    try {
      // The currentThread() result is discarded; Thread.sleep is static and always acts on the
      // calling thread.
      java.lang.Thread.currentThread();
      java.lang.Thread.sleep(milliseconds);
    } catch (InterruptedException e) { 
      // The InterruptedException is rethrown unchanged, so callers need no throws clause.
      throw rethrow(e);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
    throw (T)e;
  }
}
