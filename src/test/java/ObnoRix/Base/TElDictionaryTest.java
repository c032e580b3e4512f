package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.freepascal.rtl.TObject;
import org.junit.jupiter.api.Test;

class TElDictionaryTest
{
  @Test
  void dictionaryAddFindRemoveAndGrow()
  {
    TElDictionary dict = new TElDictionary();
    List<Object> deleted = new ArrayList<>();
    dict.setOnDeleteValue(new TSBDictionaryDeleteValueEvent(
        (TSBDictionaryDeleteValueEvent.Callback) (sender, value) -> deleted.add(value)));
    TObject[] values = new TObject[100];
    for (int i = 0; i < 100; i++)
    {
      values[i] = new TObject();
      assertTrue(dict.add("key" + i, values[i]));
    }
    assertEquals(100, dict.getCount());
    assertSame(values[42], dict.getItem("key42"));
    assertFalse(dict.add("key42", new TObject()));
    assertSame(values[42], dict.getItem("key42"));
    TObject replaced = new TObject();
    dict.setItem("key42", replaced);
    assertSame(replaced, dict.getItem("key42"));

    assertTrue(dict.remove("key7"));
    assertFalse(dict.remove("key7"));
    assertFalse(dict.containsKey("key7"));
    assertEquals(List.of(values[7]), deleted);
    assertEquals(99, dict.getCount());
    assertEquals(1, dict.getFreeCount());
    // the freed slot is used again
    assertTrue(dict.add("new", new TObject()));
    assertEquals(0, dict.getFreeCount());
    assertTrue(dict.remove(values[8]));
    assertFalse(dict.containsValue(values[8]));

    TObject[] out = new TObject[1];
    assertFalse(dict.tryGetValue("missing", out));
    assertNull(out[0]);
    assertNull(dict.getItem("missing"));
    dict.clear();
    assertEquals(0, dict.getCount());
    assertFalse(dict.containsKey("key1"));
  }

  @Test
  void deleteEventCarriesAValueThatIsNoObject()
  {
    TElDictionary dict = new TElDictionary();
    List<Object> deleted = new ArrayList<>();
    dict.setOnDeleteValue(new TSBDictionaryDeleteValueEvent(
        (TSBDictionaryDeleteValueEvent.Callback) (sender, value) -> deleted.add(value)));
    dict.add("a", "text");
    dict.add(new byte[] {1}, 7);
    assertTrue(dict.remove("a"));
    assertEquals(1, dict.getCount());
    assertFalse(dict.containsValue("text"));
    assertEquals(List.of("text"), deleted);
    // freeing the dictionary hands the values left to the handler too
    dict.Free();
    assertTrue(deleted.contains(7));
  }

  @Test
  void dictionaryWithByteKeys()
  {
    TElDictionary dict = new TElDictionary(10);
    TObject v = new TObject();
    byte[] key = {1, 2, 3};
    assertTrue(dict.add(key, v));
    key[0] = 9;
    // the key is copied, so the stored entry keeps its bytes
    assertTrue(dict.containsKey(new byte[] {1, 2, 3}));
    assertFalse(dict.containsKey(key));
    TObject[] out = new TObject[1];
    assertTrue(dict.tryGetValue(new byte[] {1, 2, 3}, out));
    assertSame(v, out[0]);
    TObject w = new TObject();
    dict.add(new byte[] {4}, w);
    assertTrue(dict.remove(v));
    assertEquals(1, dict.getCount());
    // indexed access skips the freed slot
    assertSame(w, dict.getValues(0));
    // an index equal to the count is out of range
    assertNull(dict.getValues(1));
    assertArrayEquals(new byte[] {4}, dict.getByteKeys(0));
    assertThrows(EElDictionaryError.class, () -> new TElDictionary(-1));
  }

  @Test
  void binaryObjectCacheFindsValuesByKeyContent()
  {
    TElBinaryObjectCache cache = new TElBinaryObjectCache(new TElJavaLock(), TObject.class);
    TObject a = new TObject();
    cache.put(new byte[] {5, 6}, a);
    assertSame(a, cache.get(new byte[] {5, 6}));
    assertNull(cache.get(new byte[] {5}));
    assertTrue(cache.isCached(a));
    assertFalse(cache.isCached(new TObject()));
    cache.release();
    assertNull(cache.get(new byte[] {5, 6}));
    cache.Free();
  }

  @Test
  void binaryObjectCacheMadeWithALockOnly()
  {
    TElBinaryObjectCache cache = new TElBinaryObjectCache(new TElJavaLock());
    TObject a = new TObject();
    cache.put(new byte[] {5, 6}, a);
    cache.put(new byte[] {7}, new TObject());
    assertSame(a, cache.get(new byte[] {5, 6}));
    cache.Free();
  }
}
