package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.freepascal.rtl.TObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(20)
class SBThreadingTest
{
  @Test
  void timerThreadFiresItsEventAndFinishes() throws Exception
  {
    CountDownLatch ticks = new CountDownLatch(2);
    CountDownLatch finished = new CountDownLatch(1);
    TTimerThread timer = TTimerThread.create(TTimerThread.class, true);
    timer.setOnTimer(new TNotifyEvent((TNotifyEvent.Callback) sender -> ticks.countDown()));
    timer.setOnFinish(new TNotifyEvent((TNotifyEvent.Callback) sender -> finished.countDown()));
    // as a caller builds it: the interval set, the step left at its default
    timer.setInterval(40);
    timer.setEnabled(true);
    timer.resume();
    assertTrue(ticks.await(5, TimeUnit.SECONDS));
    timer.setTerminateNow(true);
    timer.waitFor();
    assertEquals(0, finished.getCount());
  }

  @Test
  void disabledTimerDoesNotFire() throws Exception
  {
    AtomicInteger ticks = new AtomicInteger();
    TTimerThread timer = new TTimerThread();
    timer.setOnTimer(new TNotifyEvent((TNotifyEvent.Callback) sender -> ticks.incrementAndGet()));
    timer.setInterval(10);
    timer.setTimerStep(5);
    timer.resume();
    SBThreading.sleep(700);
    timer.setTerminateNow(true);
    timer.waitFor();
    assertEquals(0, ticks.get());
  }

  @Test
  void packageThreadRunsTheRunnableItIsGiven() throws Exception
  {
    AtomicBoolean ran = new AtomicBoolean();
    ObnoRix.Base.Thread t = new ObnoRix.Base.Thread(() -> ran.set(true));
    t.start();
    t.join(5000);
    assertTrue(ran.get());
  }

  @Test
  void waitingThreadIsWokenBySet() throws Exception
  {
    ManualResetEvent ev = new ManualResetEvent();
    AtomicBoolean woken = new AtomicBoolean();
    java.lang.Thread waiter = new java.lang.Thread(() -> {
      try
      {
        woken.set(ev.waitOne());
      }
      catch (InterruptedException e)
      {
        // the test fails on woken
      }
    });
    waiter.start();
    SBThreading.sleep(100);
    assertTrue(waiter.isAlive());
    ev.set();
    waiter.join(5000);
    assertTrue(woken.get());
    // the event stays set until reset; then a timed wait runs out
    assertTrue(ev.waitOne(100));
    ev.reset();
    assertFalse(ev.waitOne(120));
  }

  @Test
  void sharedResourceMakesTheSecondWriterWait() throws Exception
  {
    TElSharedResource res = new TElSharedResource();
    AtomicBoolean entered = new AtomicBoolean();
    res.waitToWrite();
    java.lang.Thread other = new java.lang.Thread(() -> {
      res.waitToRead();
      entered.set(true);
      res.done();
    });
    other.start();
    SBThreading.sleep(150);
    assertFalse(entered.get());
    res.done();
    other.join(5000);
    assertTrue(entered.get());

    // a disabled resource does not lock at all
    res.setEnabled(false);
    res.waitToWrite();
    java.lang.Thread free = new java.lang.Thread(() -> {
      res.waitToWrite();
      entered.set(false);
    });
    free.start();
    free.join(5000);
    assertFalse(entered.get());
  }

  @Test
  void garbageCollectorThreadCallsHandlersUntilDisposed() throws Exception
  {
    TResourceGarbageCollector gc = new TResourceGarbageCollector();
    CountDownLatch called = new CountDownLatch(3);
    gc.addOnResourceGarbageCollector(new TOnResourceGarbageCollector(
        (TOnResourceGarbageCollector.Callback) sender -> {
          called.countDown();
          SBThreading.sleep(5);
        }));
    gc.activate();
    assertTrue(called.await(5, TimeUnit.SECONDS));
    gc.dispose();
    long after = called.getCount();
    SBThreading.sleep(50);
    assertEquals(after, called.getCount());
    gc.Free();
  }

  @Test
  void garbageCollectorTakesASecondHandlerAndDropsOne() throws Exception
  {
    TResourceGarbageCollector gc = new TResourceGarbageCollector();
    AtomicInteger first = new AtomicInteger();
    CountDownLatch second = new CountDownLatch(3);
    TOnResourceGarbageCollector a = new TOnResourceGarbageCollector(
        (TOnResourceGarbageCollector.Callback) sender -> first.incrementAndGet());
    gc.addOnResourceGarbageCollector(a);
    gc.addOnResourceGarbageCollector(new TOnResourceGarbageCollector(
        (TOnResourceGarbageCollector.Callback) sender -> {
          second.countDown();
          SBThreading.sleep(5);
        }));
    gc.delOnResourceGarbageCollector(a);
    gc.activate();
    assertTrue(second.await(5, TimeUnit.SECONDS));
    gc.dispose();
    assertEquals(0, first.get());
    gc.Free();
  }

  static class Worker extends TElThread
  {
    final AtomicInteger Loops = new AtomicInteger();
    volatile boolean Freed;

    Worker()
    {
      super(true);
    }

    @Override
    protected void execute()
    {
      while (!getTerminated())
      {
        Loops.incrementAndGet();
        SBThreading.sleep(5);
      }
    }

    @Override
    public void Destroy()
    {
      Freed = true;
      super.Destroy();
    }
  }

  @Test
  void suspendedThreadRunsOnResumeAndStopsOnTerminate()
  {
    Worker w = new Worker();
    SBThreading.sleep(50);
    assertEquals(0, w.Loops.get());
    w.setFreeOnTerminate(true);
    w.resume();
    while (w.Loops.get() == 0)
      SBThreading.sleep(5);
    w.terminate();
    w.waitFor();
    assertTrue(w.getTerminated());
    assertTrue(w.Freed);
  }
}
