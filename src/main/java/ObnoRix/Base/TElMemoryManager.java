/*
 * Pools reusable byte arrays and objects, and caches keyed objects, each grouped by class. The
 * constructor registers ten byte-array pools covering lengths 0 to 92160, freezes that list and
 * sets a 1048576-byte limit. Arrays taken from a pool lower FPoolsSize by their length; arrays
 * released into a pool raise it. Once the total passes FLimit, cleanup trims the pools and
 * recomputes the true total. Managed objects are reset and pooled on release. Cachable objects are
 * freed on release unless their class cache still holds them. release empties all pools and
 * caches.
 */
package ObnoRix.Base;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElMemoryManager extends TObject {
    Map FObjectPools;
    Collection FObjectPoolList;
    List FArrayPools;
    Map FCaches;
    AtomicInteger FPoolsSize;
    int FLimit;
    int FMin;
    int FMax;

    /**
     * Adds a pool and widens the accepted length range; FMin starts at the int default of 0, so
     * after the constructor FMin is 0 and FMax is 92160.
     */
    final void registerArrayPool(int Min, int Max) {
        FArrayPools.add(new TElArr1JBytePool(new TElJavaLock(), Min, Max));
        if (FMax < Max) {
            FMax = Max;
        }
        if (FMin > Min) {
            FMin = Min;
        }
    }

    public TElMemoryManager() {
        super();
        FArrayPools = new java.util.ArrayList(10);
        // A pool just for zero-length arrays.
        registerArrayPool(0, 0);
        registerArrayPool(1, 128);
        registerArrayPool(129, 256);
        registerArrayPool(257, 512);
        registerArrayPool(513, 1024);
        registerArrayPool(1025, 2048);
        registerArrayPool(2049, 4096);
        registerArrayPool(4097, 10240);
        registerArrayPool(10241, 30720);
        registerArrayPool(30721, 92160);
        // Once wrapped, any later registerArrayPool call throws UnsupportedOperationException, so
        // every pool must be registered above.
        FArrayPools = Collections.unmodifiableList(FArrayPools);

        FObjectPools = new ConcurrentHashMap();
        FCaches = new ConcurrentHashMap();
        // One MiB, checked against FPoolsSize after each pooled release.
        FLimit = 1048576;
        FPoolsSize = new AtomicInteger();
    }

    public void Destroy() {
        super.Destroy();
    }

    /**
     * Pools are created only by releaseObject, so before the first release of a class this falls
     * back to newInstance, which needs an accessible no-argument constructor.
     */
    public final Object acquireObject(Class clazz) throws IllegalAccessException, InstantiationException {
        Object result = null;
        TElObjectPool Pool = null;
        Pool = (TElObjectPool) FObjectPools.get(clazz);
        if (Pool != null) {
            result = Pool.get();
        } else {
            result = clazz.newInstance();
        }
        return result;
    }

    public final void releaseObject(Object O) {
        TElObjectPool Pool = null;
        TElBinaryObjectCache Cache = null;
        if (!(O instanceof TElICachableObject)) {
            if (!(O instanceof TElIManagedObject)) {
                throw new RuntimeException("Trying to release an object of unsupported type");
            }
            Pool = (TElObjectPool) FObjectPools.get(O.getClass());
            if (Pool == null) {
                Pool = new TElObjectPool(new TElJavaLock(), O.getClass());
                FObjectPools.put(O.getClass(), Pool);
            }
            ((TElIManagedObject) O).reset();
            Pool.put(O);
        } else {
            Cache = (TElBinaryObjectCache) FCaches.get(O.getClass());
            // An object its class cache still holds stays alive for later lookups; any other is
            // freed at once.
            if ((Cache == null) || (!Cache.isCached(O))) {
                ((TObject) O).Free();
            }
        }
    }

    public final Object acquireArray(Class clazz, int Len) {
        byte[] Arr = new byte[0];
        Object result = null;
        TElArrayPool Pool = null;
        int i = 0;
        result = null;
        // A length outside FMin to FMax skips the pools and gets a new zero-filled array.
        if ((Len >= FMin) && (Len <= FMax)) {
            // getKey chooses the index into FArrayPools for this class and length.
            i = TElArrayPool.getKey(clazz, Len);
            Pool = (TElArrayPool) FArrayPools.get(i);
            if (Pool != null) {
                // The counter is lowered by the requested length before asking the pool.
                FPoolsSize.addAndGet(-Len);
                result = Pool.get(Len);
                return result;
            }
        }
        Arr = (byte[]) system.fpc_setlength_dynarr_generic(Arr, new byte[Len], false, true);
        result = Arr;
        return result;
    }

    public final void releaseArray(Object O) {
        TElArrayPool Pool = null;
        int Len = 0;
        int PS = 0;
        // Array.getLength throws IllegalArgumentException if O is not an array.
        Len = Array.getLength(O);
        if ((Len >= FMin) && (Len <= FMax)) {
            Pool = (TElArrayPool) FArrayPools.get(TElArrayPool.getKey(O.getClass(), Len));
            if (Pool != null) {
                Pool.put(O);
                PS = FPoolsSize.addAndGet(Len);
                // For example, with FLimit at 1048576, a release that takes the total to 1048577
                // starts a cleanup.
                if (FLimit < PS) {
                    cleanup();
                }
            }
        }
    }

    /**
     * Gives null when no cache exists yet for clazz; caches are made only by cacheObject.
     */
    public final Object acquireObject(Object Key, Class clazz) {
        Object result = null;
        TElBinaryObjectCache Cache = null;
        Cache = (TElBinaryObjectCache) FCaches.get(clazz);
        if (Cache != null) {
            result = Cache.get(Key);
        } else {
            result = null;
        }
        return result;
    }

    public final void cacheObject(Object Key, Object O) {
        TElBinaryObjectCache Cache = null;
        if (!(O instanceof TElICachableObject)) {
            throw new RuntimeException("Trying to cache non TElICachableObject object");
        }
        // Caches are keyed by the object's runtime class, so a lookup must pass that same class to
        // find it.
        Cache = (TElBinaryObjectCache) FCaches.get(O.getClass());
        if (Cache == null) {
            Cache = new TElBinaryObjectCache(new TElJavaLock(), O.getClass());
            FCaches.put(O.getClass(), Cache);
        }
        Cache.put(Key, O);
    }

    public final void cleanup() {
        int PS = 0;
        int i = 0;
        PS = 0;
        for (i = 0; i < FArrayPools.size(); i++) {
            ((TElArrayPool) FArrayPools.get(i)).cleanup();
            PS += ((TElArrayPool) FArrayPools.get(i)).getSize();
        }
        // The counter is set from the pools' actual sizes, not adjusted, which brings it back in
        // line after gets and puts. Object caches are left alone here; only release touches them.
        FPoolsSize.set(PS);
        Iterator It = FObjectPools.values().iterator();
        while (It.hasNext()) {
            ((TElObjectPool) It.next()).cleanup();
        }
    }

    public final void release() {
        for (int i = 0; i < FArrayPools.size(); i++) {
            ((TElArrayPool) FArrayPools.get(i)).release();
        }
        // Zeroed only after every array pool has been released.
        FPoolsSize.set(0);
        Iterator It = FObjectPools.values().iterator();
        while (It.hasNext()) {
            ((TElObjectPool) It.next()).release();
        }
        It = FCaches.values().iterator();
        while (It.hasNext()) {
            ((TElCache) It.next()).release();
        }
    }

    public int getLimit() {
        int result = 0;
        result = FLimit;
        return result;
    }

    public void setLimit(int newValue) {
        FLimit = newValue;
    }

}
