package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import org.freepascal.rtl.TObject;
import org.junit.jupiter.api.Test;

class TElMemoryManagerTest
{
  public static class Managed extends TObject implements TElIManagedObject
  {
    int State;

    public Managed()
    {
    }

    public void reset()
    {
      State = 0;
    }
  }

  public static class Cachable extends TObject implements TElICachableObject
  {
    boolean Freed;

    @Override
    public void Destroy()
    {
      Freed = true;
    }
  }

  @Test
  void releasedArrayIsHandedOutAgainZeroed()
  {
    TElMemoryManager mm = new TElMemoryManager();
    byte[] a = (byte[]) mm.acquireArray(byte[].class, 200);
    assertEquals(200, a.length);
    a[0] = 7;
    mm.releaseArray(a);
    byte[] b = (byte[]) mm.acquireArray(byte[].class, 200);
    assertSame(a, b);
    assertEquals(0, b[0]);
    // outside the pooled range (above 92160 bytes) every request is a new array
    byte[] big = (byte[]) mm.acquireArray(byte[].class, 100000);
    mm.releaseArray(big);
    assertNotSame(big, mm.acquireArray(byte[].class, 100000));
  }

  @Test
  void releasedManagedObjectIsResetAndReused() throws Exception
  {
    TElMemoryManager mm = new TElMemoryManager();
    Managed m = (Managed) mm.acquireObject(Managed.class);
    m.State = 5;
    mm.releaseObject(m);
    assertEquals(0, m.State);
    assertSame(m, mm.acquireObject(Managed.class));
    assertNotSame(m, mm.acquireObject(Managed.class));
    assertThrows(RuntimeException.class, () -> mm.releaseObject(new Object()));
  }

  @Test
  void cachedObjectsAreFoundByKeyContentAndKeptOnRelease()
  {
    TElMemoryManager mm = new TElMemoryManager();
    Cachable c = new Cachable();
    mm.cacheObject(new byte[] {1, 2, 3}, c);
    assertSame(c, mm.acquireObject(new byte[] {1, 2, 3}, Cachable.class));
    assertNull(mm.acquireObject(new byte[] {1, 2, 4}, Cachable.class));
    mm.releaseObject(c);
    assertFalse(c.Freed);
    Cachable other = new Cachable();
    mm.releaseObject(other);
    assertTrue(other.Freed);
    assertThrows(RuntimeException.class, () -> mm.cacheObject(new byte[] {9}, new Managed()));
    mm.release();
    assertNull(mm.acquireObject(new byte[] {1, 2, 3}, Cachable.class));
  }

  @Test
  void poolSizeIsCountedAndCleanupShrinksAnOverfullPool() throws Exception
  {
    TElArr1JBytePool pool = new TElArr1JBytePool(new TElJavaLock(), 1, 128);
    byte[] a = (byte[]) pool.get(10);
    byte[] b = (byte[]) pool.get(10);
    pool.put(a);
    pool.put(b);
    pool.put(b);
    assertEquals(20, pool.getSize());
    // two gets against three puts: the pool keeps round(2/3 * 2) = 1 array
    pool.cleanup();
    assertEquals(10, pool.getSize());
    pool.release();
    assertEquals(0, pool.getSize());

    TElObjectPool objects = new TElObjectPool(new TElJavaLock(), Managed.class);
    Managed m1 = (Managed) objects.get();
    Managed m2 = (Managed) objects.get();
    objects.put(m1);
    objects.put(m2);
    objects.put(new Managed());
    assertEquals(3, objects.getSize());
    objects.cleanup();
    assertEquals(2, objects.getSize());
    assertSame(m2, objects.get());
  }

  @Test
  void arrayKeysFollowTheLengthBuckets()
  {
    assertEquals(0, TElArrayPool.getKey(byte[].class, 0));
    assertEquals(1, TElArrayPool.getKey(byte[].class, 128));
    assertEquals(2, TElArrayPool.getKey(byte[].class, 129));
    assertEquals(9, TElArrayPool.getKey(byte[].class, 92160));
    assertEquals(-1, TElArrayPool.getKey(byte[].class, 92161));
    assertEquals(-1, TElArrayPool.getKey(int[].class, 10));
  }
}
