/*
 * Caches objects under byte-array keys, wrapping each key in TElBinaryCacheKey so that HashMap
 * lookups compare contents. doGet builds a temporary wrapper, looks it up and frees it. doPut
 * keeps its wrapper as the stored key. doIsCached searches by value with containsValue, which
 * scans every entry.
 */
package ObnoRix.Base;

import java.util.HashMap;

public class TElBinaryObjectCache extends TElCache
{

	protected Object doGet(Object Key)
	{
		Object result = null;
		TElBinaryCacheKey bKey = new TElBinaryCacheKey((byte[]) Key);
		result = FMap.get(bKey);
		bKey.Free();
		return result;
	}

	protected void doPut(Object Key, Object O)
	{
		TElBinaryCacheKey bKey = new TElBinaryCacheKey((byte[]) Key);
		FMap.put(bKey, O);
	}

	protected boolean doIsCached(Object O)
	{
		boolean result = false;
		result = FMap.containsValue(O);
		return result;
	}

	protected void doRelease()
	{
		FMap.clear();
	}

	public Class getNodeClass()
	{
		Class result = null;
		result = FClass;
		return result;
	}

	public TElBinaryObjectCache(TElLock Lock, Class T)
	{
		super(Lock);
		FMap = new HashMap();
		
		FClass = T;
	}

	public void Destroy()
	{
		super.Destroy();
	}

	protected HashMap FMap;
	protected Class FClass;
	/**
	 * This constructor leaves FClass null, so getNodeClass returns null.
	 */
	public TElBinaryObjectCache(TElLock Lock)
	{
		super(Lock);
		FMap = new HashMap();
	}

	public TElBinaryObjectCache()
	{
	}

	static {
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper() {
	}
}
