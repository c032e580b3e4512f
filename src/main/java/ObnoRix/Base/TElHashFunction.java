package ObnoRix.Base;

import java.io.IOException;
import java.io.InputStream;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Incremental hash or HMAC over a provider context. FContext holds the running state, and FKey,
 * when set, keys every context that reset() creates. The constructors that take only a provider or
 * a manager leave FContext null, so update, finish and getAlgorithm need one of the algorithm
 * constructors.
 */
public class TElHashFunction extends TObject
{
	TElCustomCryptoProvider FCryptoProvider;
	TElCustomCryptoProviderManager FCryptoProviderManager;
	TElCustomCryptoContext FContext;
	TElHMACKeyMaterial FKey;
	
	/**
	 * Feeds Count bytes starting at StartIndex into the current context. Every update path ends
	 * here or in an equal hashUpdate call.
	 */
	final void updateDigest(byte[] Buffer, int StartIndex, int Count)
	{
		FCryptoProvider.hashUpdate(FContext, Buffer, StartIndex, Count, null, new TSBProgressFunc(), null );
	} 	
	
	/**
	 * Read from the live context, so this needs a constructor that created one.
	 */
	public final int getAlgorithm()
	{
		int result = 0;
		result = FContext.getAlgorithm();
		return result;
	}	

	/**
	 * The new key takes effect only through reset(), which rebuilds the context. When there is no
	 * context, the key is only stored.
	 */
	public final void setKey(TElHMACKeyMaterial Value)
	{
		FKey = Value;
		reset();
	}	
	
	public final TElHMACKeyMaterial getKey()
	{
		TElHMACKeyMaterial result = null;
		result = FKey;
		return result;
	}	

	public final void setCryptoProvider(TElCustomCryptoProvider CryptoProvider)
	{
		FCryptoProvider = CryptoProvider;
	}	
	
	public final TElCustomCryptoProvider getCryptoProvider()
	{
		TElCustomCryptoProvider result = null;
		result = FCryptoProvider;
		return result;
	}	
	
	/**
	* Creates an instance of TElHashFunction in OOP style.
	* @param Algorithm A hash algorithm to use.
	* @param CryptoProvider A custom crypto provider instance to use. If null is passed, a provider will be chosen automatically.
	*/
	public TElHashFunction(int Algorithm, TElCustomCryptoProvider CryptoProvider)
	{
	    if (CryptoProvider != null)
	    	FCryptoProvider = CryptoProvider;
	    else
	    	FCryptoProvider = SBCryptoProvManager.defaultCryptoProviderManager().getSuitableProvider(7, Algorithm, 0, null, null);

	    FKey = null;
	    FContext = FCryptoProvider.hashInit(Algorithm, null, null, new TSBProgressFunc(), null);
	}
	
	/**
	* Creates an instance of TElHashFunction in OOP style.
	* @param OID A OID of the hash algorithm to use.
	* @param CryptoProvider A custom crypto provider instance to use. If null is passed, a provider will be chosen automatically.
	*/
	public TElHashFunction(byte[] OID, TElCustomCryptoProvider CryptoProvider)
	{
	    if (CryptoProvider != null)
	    	FCryptoProvider = CryptoProvider;
	    else
	    	FCryptoProvider = SBCryptoProvManager.defaultCryptoProviderManager().getSuitableProvider(7, OID, SBUtils.emptyArray(), 0, null, null);

	    FKey = null;
	    FContext = FCryptoProvider.hashInit(OID, SBUtils.emptyArray(), null, null, new TSBProgressFunc(), null);
	}
	
	/**
	* Creates an instance of TElHashFunction in OOP style.
	* @param Algorithm A hash algorithm to use.
	* @param Parameters Crypto provider parameters specific to the hash algorithm.
	* @param CryptoProvider A custom crypto provider instance to use. If null is passed, a provider will be chosen automatically.
	*/
	public TElHashFunction(int Algorithm, TElCPParameters Parameters, TElCustomCryptoProvider CryptoProvider)
	{
		if (CryptoProvider != null)
			FCryptoProvider = CryptoProvider;
		else
			FCryptoProvider = SBCryptoProvManager.defaultCryptoProviderManager().getSuitableProvider(7, Algorithm, 0, null, null);

		FKey = null;
		FContext = FCryptoProvider.hashInit(Algorithm, null, Parameters, new TSBProgressFunc(), null);
	}
	
	/**
	* Creates an instance of TElHashFunction in OOP style.
	* @param OID A OID of the hash algorithm to use.
	* @param Parameters Crypto provider parameters specific to the hash algorithm.
	* @param CryptoProvider A custom crypto provider instance to use. If null is passed, a provider will be chosen automatically.
	*/
	public TElHashFunction(byte[] OID, TElCPParameters Parameters, TElCustomCryptoProvider CryptoProvider)
	{
		if (CryptoProvider != null)
			FCryptoProvider = CryptoProvider;
		else
			FCryptoProvider = SBCryptoProvManager.defaultCryptoProviderManager().getSuitableProvider(7, OID, SBUtils.emptyArray(), 0, null, null);

		FKey = null;
		FContext = FCryptoProvider.hashInit(OID, SBUtils.emptyArray(), null, Parameters, new TSBProgressFunc(), null);
	}
	
	/**
	* Creates an instance of TElHashFunction in OOP style.
	* @param CryptoProvider A custom crypto provider instance to use. If null is passed, the default provider will be chosen.
	*/
	public TElHashFunction(TElCustomCryptoProvider CryptoProvider)
	{
		// No context is created here, and reset() will not create one, since it only rebuilds an
		// existing context.
		if (CryptoProvider != null)
			FCryptoProvider = CryptoProvider;
		else
			FCryptoProvider = SBCryptoProvManager.defaultCryptoProviderManager().getDefaultCryptoProvider();

		FContext = null;
	}
	
	/**
	* Creates an instance of TElHashFunction in OOP style.
	* @param Algorithm A hash algorithm to use.
	* @param Key HMAC key material.
	*/
	public TElHashFunction(int Algorithm, TElHMACKeyMaterial Key)
	{
		// The provider comes from the key material, so Key must not be null. The key's bytes seed
		// the HMAC context.
		FCryptoProvider = Key.getCryptoProvider();
		FKey = Key;
		FContext = FCryptoProvider.hashInit(Algorithm, FKey.FKey, null, new TSBProgressFunc(), null);
	}
	
	/**
	* Creates an instance of TElHashFunction in OOP style.
	* @param OID A OID of the hash algorithm to use.
	* @param Key HMAC key material.
	*/
	public TElHashFunction(byte[] OID, TElHMACKeyMaterial Key)
	{
		FCryptoProvider = Key.getCryptoProvider();
		FKey = Key;
		FContext = FCryptoProvider.hashInit(OID, SBUtils.emptyArray(), FKey.FKey, null, new TSBProgressFunc(), null);
	}
	
	/**
	* Creates an instance of TElHashFunction in OOP style.
	* @param Algorithm A hash algorithm to use.
	* @param Key HMAC key material.
	* @param CryptoProvider A custom crypto provider instance to use. If null is passed, the default provider will be chosen.
	*/
	public TElHashFunction(int Algorithm, TElHMACKeyMaterial Key, TElCustomCryptoProvider CryptoProvider)
	{
		// A null provider falls back to the default provider rather than to one matched to the
		// algorithm. Key must not be null, since its bytes are read below.
		if (CryptoProvider != null)
			FCryptoProvider = CryptoProvider;
		else
			FCryptoProvider = SBCryptoProvManager.defaultCryptoProviderManager().getDefaultCryptoProvider();

		FKey = Key;
		FContext = FCryptoProvider.hashInit(Algorithm, FKey.FKey, null, new TSBProgressFunc(), null);
	}
	
	/**
	* Creates an instance of TElHashFunction in OOP style.
	* @param OID A OID of the hash algorithm to use.
	* @param Key HMAC key material.
	* @param CryptoProvider A custom crypto provider instance to use. If null is passed, the default provider will be chosen.
	*/
	public TElHashFunction(byte[] OID, TElHMACKeyMaterial Key, TElCustomCryptoProvider CryptoProvider)
	{
		if (CryptoProvider != null)
			FCryptoProvider = CryptoProvider;
		else
			FCryptoProvider = SBCryptoProvManager.defaultCryptoProviderManager().getDefaultCryptoProvider();

		FKey = Key;
		FContext = FCryptoProvider.hashInit(OID, SBUtils.emptyArray(), FKey.FKey, null, new TSBProgressFunc(), null);
	}
	
	/**
	 * Manager is consulted only when CryptoProvider is null and is never stored. No context is
	 * created.
	 */
	public TElHashFunction(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		if (CryptoProvider != null)
			FCryptoProvider = CryptoProvider;
		else
		{
			if (Manager == null)
				Manager = SBCryptoProvManager.defaultCryptoProviderManager();

			FCryptoProvider = Manager.getDefaultCryptoProvider();
		}

		FContext = null;
	}
	
	public TElHashFunction(int Algorithm, TElCPParameters Parameters, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		if (CryptoProvider != null)
			FCryptoProvider = CryptoProvider;
		else
		{
			if (Manager == null)
				Manager = SBCryptoProvManager.defaultCryptoProviderManager();

			FCryptoProvider = Manager.getSuitableProvider(7, Algorithm, 0, null, null);
		}

		// Stored so that clone() can hand the same manager to the copy.
		FCryptoProviderManager = Manager;
		FKey = null;
		FContext = FCryptoProvider.hashInit(Algorithm, null, Parameters, new TSBProgressFunc(), null);
	}
	
	public TElHashFunction(byte[] OID, TElCPParameters Parameters, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		if (CryptoProvider != null)
			FCryptoProvider = CryptoProvider;
		else
		{
			if (Manager == null)
				Manager = SBCryptoProvManager.defaultCryptoProviderManager();

			FCryptoProvider = Manager.getSuitableProvider(7, OID, SBUtils.emptyArray(), 0, null, null);
		}

		FCryptoProviderManager = Manager;
		FKey = null;
		FContext = FCryptoProvider.hashInit(OID, SBUtils.emptyArray(), null, Parameters, new TSBProgressFunc(), null);
	}
	
	public TElHashFunction(int Algorithm, TElHMACKeyMaterial Key, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		if (CryptoProvider != null)
			FCryptoProvider = CryptoProvider;
		else
		{
			if (Manager == null)
				Manager = SBCryptoProvManager.defaultCryptoProviderManager();

			// The key bytes take part in the lookup, so the chosen provider must accept this key
			// as well as the algorithm.
			FCryptoProvider = Manager.getSuitableProvider(7, Algorithm, 0, Key.FKey, null);
		}

		FCryptoProviderManager = Manager;
		FKey = Key;
		FContext = FCryptoProvider.hashInit(Algorithm, FKey.FKey, null, new TSBProgressFunc(), null);
	}
	
	public TElHashFunction(byte[] OID, TElHMACKeyMaterial Key, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		if (CryptoProvider != null)
			FCryptoProvider = CryptoProvider;
		else
		{
			if (Manager == null)
				Manager = SBCryptoProvManager.defaultCryptoProviderManager();

			FCryptoProvider = Manager.getSuitableProvider(7, OID, SBUtils.emptyArray(), 0, Key.FKey, null);
		}

		FCryptoProviderManager = Manager;
		FKey = Key;
		FContext = FCryptoProvider.hashInit(OID, SBUtils.emptyArray(), FKey.FKey, null, new TSBProgressFunc(), null);
	}

	@Override
	public void Destroy()
	{
	    // The context is released by the provider it reports itself, not by FCryptoProvider. The
	    // one-slot array lets the provider replace the reference, and reading it back keeps the
	    // field in step.
	    if (FContext != null && FContext.getCryptoProvider() != null)
	    {
		    TElCustomCryptoProvider LP = FContext.getCryptoProvider();
		    TElCustomCryptoContext[] LCtx = new TElCustomCryptoContext[1]; LCtx[0] = FContext;
		    LP.releaseCryptoContext(LCtx);
		    FContext = LCtx[0];
	    }

	    FCryptoProvider = null;
	    FCryptoProviderManager = null;
	    FContext = null;
	    FKey = null;
	    super.Destroy();
	}

	/**
	 * Discards the running state and opens a fresh context for the same algorithm number on
	 * FCryptoProvider. The new context is keyed with FKey when one is set. Nothing happens when
	 * there is no context.
	 */
	public final void reset()
	{
	    int Alg;
	    TElCustomCryptoProvider LP;
	    TElCustomCryptoContext[] LCntx;

	    Alg = 0;
	    if (FContext != null)
	    {
					Alg = FContext.getAlgorithm();
	        LP = FContext.getCryptoProvider();
	        LCntx=new TElCustomCryptoContext[1];
	        LCntx[0]=FContext;
	        LP.releaseCryptoContext(LCntx);
	        // The provider may change the slot during release. hashInit overwrites it right after.
	        FContext=LCntx[0];

	        if (FKey == null)
		        FContext = FCryptoProvider.hashInit(Alg, null, null, new TSBProgressFunc(), null);
	        else
		        FContext = FCryptoProvider.hashInit(Alg, FKey.FKey, null, new TSBProgressFunc(), null);
	    }
	}	
	
	public final void update(byte[] Buffer, int StartIndex, int Count)
	{
	    updateDigest(Buffer, StartIndex, Count);
	} 
	
	/**
	 * A null buffer hashes as zero bytes.
	 */
	public final void update(byte[] Buffer)
	{
		FCryptoProvider.hashUpdate(FContext, Buffer, 0, (Buffer != null ? Buffer.length : 0), null, new TSBProgressFunc(), null);
	} 
	
	/**
	 * Reads in chunks of up to 32768 bytes until Count bytes are hashed or the stream returns -1.
	 * Count 0 means read to the end of the stream. Example: Count 70000 with full reads takes
	 * 32768, 32768 and 4464 bytes. If the stream ends early, the hash covers fewer bytes and no
	 * error is raised.
	 */
	public final void updateStream(InputStream Stream, long Count) throws IOException
	{
	    int Read;
	    byte[] Buf;

	    Buf = new byte[0];
	    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[32768], false, true);
	    Read = 0;

	    if (Count == 0)
	    	Count = Long.MAX_VALUE;
	    
	    while (Count > 0 && Read != -1)
	    {
	        // The cast stays in range because the request never exceeds the 32768-byte buffer.
	        Read = Stream.read(Buf, 0, (int)SBUtils.min(Count, (Buf != null ? Buf.length : 0)));

	        // A read of zero bytes hashes nothing, and the loop asks again.
	        if (Read > 0)
	        {
	            updateDigest(SBUtils.jByteArrayToByteArray(Buf), 0, Read);
	            Count -= Read;
	        }
	    }
	}
	
	/**
	 * Count is clipped to the bytes left after the current position, and 0 means all of them.
	 * Example: length 100 at position 40 gives 60 for Count 0 or Count 100, and 25 for Count 25. A
	 * position at or past the end hashes nothing.
	 */
	public final void updateStream(TElStream Stream, long Count)
	{
		int Read;
		byte[] Buf;

		Buf = new byte[0];
		Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[32768], false, true);
		Read = 0;

		if (Count != 0)
		{
			long position = Stream.getPosition();
			Count = SBUtils.min(Count, Stream.getLength() - position);
		}
		else
		{
			long position = Stream.getPosition();
			Count = Stream.getLength() - position;
		}
		
		while (Count > 0)
		{
			Read = Stream.read(Buf, 0, (int)SBUtils.min(Count, (Buf != null ? Buf.length : 0)));
			updateDigest(Buf, 0, Read);
			Count -= Read;
		}
	}
	
	/**
	 * Returns a copy of the provider's output, so the caller owns the array.
	 */
	public final byte[] finish()
	{
		byte[] result = new byte[0];

		byte[] Buf = new byte[0];

		Buf = FCryptoProvider.hashFinal(FContext, null, new TSBProgressFunc(), null);
		result = SBUtils.cloneArray((Buf));
		return result;
	} 

	/**
	 * Requires a live context, which is duplicated through its own clone. The key object is shared
	 * by reference, not copied.
	 */
	@Override
	public Object clone()
	{
		Object result = null;
		Object o = null;
		// This constructor leaves FContext null; it is filled in below.
		TElHashFunction Res = new TElHashFunction(FCryptoProviderManager, FCryptoProvider);
		Res.FKey = FKey;
		Res.FContext = FContext.clone(null);
		result = Res;
		return result;
	}
	
	
	/**
	* Returns true if an algorithm is supported by the default crypto provider manager, otherwise false
	* @param Algorithm A hash algorithm to check.
	* @param CryptoProvider Unused.
	*/
	public static boolean isAlgorithmSupported(Class<? extends TElHashFunction> type, int Algorithm, TElCustomCryptoProvider CryptoProvider)
	{
		boolean result = false;

		result = SBCryptoProvManager.defaultCryptoProviderManager().isAlgorithmSupported(Algorithm, 0);

		return result;
	} 
	
	/**
	* Returns true if an algorithm is supported by the default crypto provider manager, otherwise false
	* @param OID A OID of the hash algorithm to check.
	* @param CryptoProvider Unused.
	*/
	public static boolean isAlgorithmSupported(Class<? extends TElHashFunction> type, byte[] OID, TElCustomCryptoProvider CryptoProvider)
	{
		boolean result = false;

		result = SBCryptoProvManager.defaultCryptoProviderManager().isAlgorithmSupported(OID, SBUtils.emptyArray(), 0);

		return result;
	} 
	
	/**
	* Returns the size of the digest, specific to the algorithm requested.
	* @param Algorithm A hash algorithm.
	* @param CryptoProvider A custom crypto provider instance to use. If null is passed, a provider will be chosen automatically.
	* @return The size of the digest in bits.
	*/
	public static int getDigestSizeBits(Class<? extends TElHashFunction> type, int Algorithm, TElCustomCryptoProvider CryptoProvider)
	{
		int result = 0;

		if (CryptoProvider == null)
			CryptoProvider = SBCryptoProvManager.defaultCryptoProviderManager().getSuitableProvider(7, Algorithm, 0, null, null);

		result = SBCryptoProvUtils.getIntegerPropFromBuffer(CryptoProvider.getAlgorithmProperty(Algorithm, 0, TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_DIGEST_SIZE)), 0);
		return result;
	} 
	
	/**
	* Returns the size of the digest, specific to the algorithm requested.
	* @param OID An OID of the hash algorithm.
	* @param CryptoProvider A custom crypto provider instance to use. If null is passed, a provider will be chosen automatically.
	* @return The size of the digest in bits.
	*/
	public static int getDigestSizeBits(Class<? extends TElHashFunction> type, byte[] OID, TElCustomCryptoProvider CryptoProvider)
	{
		int result = 0;

		if (CryptoProvider == null)
			CryptoProvider = SBCryptoProvManager.defaultCryptoProviderManager().getSuitableProvider(7, OID, SBUtils.emptyArray(), 0, null, null);

		result = SBCryptoProvUtils.getIntegerPropFromBuffer(CryptoProvider.getAlgorithmProperty(OID, SBUtils.emptyArray(), 0, TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_DIGEST_SIZE)), 0);
		return result;
	} 
	
	/**
	* Returns true if an algorithm is supported by the crypto provider manager, otherwise false
	* @param Algorithm A hash algorithm to check.
	* @param Manager A crypto provider manager to check the algorithm for. If null is passed, the default manager is used.
	* @param CryptoProvider Unused.
	*/
	public static boolean isAlgorithmSupported(Class<? extends TElHashFunction> type, int Algorithm, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		boolean result = false;

		if (Manager == null)
			Manager = SBCryptoProvManager.defaultCryptoProviderManager();

		result = Manager.isAlgorithmSupported(Algorithm, 0);
		return result;
	} 
	
	/**
	* Returns true if an algorithm is supported by the crypto provider manager, otherwise false
	* @param OID An OID of the hash algorithm to check.
	* @param Manager A crypto provider manager to check the algorithm for. If null is passed, the default manager is used.
	* @param CryptoProvider Unused.
	*/
	public static boolean isAlgorithmSupported(Class<? extends TElHashFunction> type, byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		boolean result = false;

		if (Manager == null)
			Manager = SBCryptoProvManager.defaultCryptoProviderManager();

		result = Manager.isAlgorithmSupported(OID, SBUtils.emptyArray(), 0);
		return result;
	} 
	
	/**
	* Returns the size of the digest, specific to the algorithm requested.
	* @param Algorithm A hash algorithm.
	* @param Manager A crypto provider manager to use.
	* @param CryptoProvider A custom crypto provider instance to use.
	* @return The size of the digest in bits.
	*/
	public static int getDigestSizeBits(Class<? extends TElHashFunction> type, int Algorithm, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		int result = 0;

		if (CryptoProvider == null)
		{
			if (Manager == null)
				Manager = SBCryptoProvManager.defaultCryptoProviderManager();

			CryptoProvider = Manager.getSuitableProvider(7, Algorithm, 0, null, null);
		}

		result = SBCryptoProvUtils.getIntegerPropFromBuffer(CryptoProvider.getAlgorithmProperty(Algorithm, 0, TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_DIGEST_SIZE)), 0);
		return result;
	} 
	
	/**
	* Returns the size of the digest, specific to the algorithm requested.
	* @param OID An OID of the hash algorithm.
	* @param Manager A crypto provider manager to find the algorithm.
	* @param CryptoProvider A custom crypto provider instance to use.
	* @return The size of the digest in bits.
	*/
	public static int getDigestSizeBits(Class<? extends TElHashFunction> type, byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		int result = 0;

		if (CryptoProvider == null)
		{
			if (Manager == null)
				Manager = SBCryptoProvManager.defaultCryptoProviderManager();

			CryptoProvider = Manager.getSuitableProvider(7, OID, SBUtils.emptyArray(), 0, null, null);
		}

		result = SBCryptoProvUtils.getIntegerPropFromBuffer(CryptoProvider.getAlgorithmProperty(OID, SBUtils.emptyArray(), 0, TByteArrayConst.assign(SBCryptoProv.SB_ALGPROP_DIGEST_SIZE)), 0);
		return result;
	} 
	
	/**
	* Hashes a buffer passed into the function, using a specific algorithm and an automatically chosen crypto provider.
	* @param Algorithm A hash algorithm to use.
	* @param Buffer Buffer to hash.
	* @param Offset Start position in the buffer.
	* @param Count Length of the data to hash.
	* @return A digest value.
	*/
	public static byte[] hash(Class<? extends TElHashFunction> type, int Algorithm, byte[] Buffer, int Offset, int Count)
	{
		byte[] result = new byte[0];

		Object o = null;
		// The type argument is not consulted. A plain TElHashFunction with an automatically chosen
		// provider is used, and the finally block frees it even when update or finish throws.
		TElHashFunction H = new TElHashFunction(Algorithm, (TElCustomCryptoProvider) null);
		try
		{
			H.update(Buffer, Offset, Count);
			result = H.finish();
		}
		finally
		{
			// freeAndNil takes a one-slot array so the callee can clear the reference.
			Object[] os=new Object[1]; os[0]=H; SBUtils.freeAndNil(os); H=(TElHashFunction)os[0];
		}

		return result;
	} 
	
	/**
	* Hashes a buffer passed into the function, using a specific algorithm and an automatically chosen crypto provider.
	* @param Algorithm A hash algorithm to use.
	* @param Buffer Buffer to hash.
	* @return A digest value.
	*/
	public static byte[] hash(Class<? extends TElHashFunction> type, int Algorithm, byte[] Buffer)
	{
		byte[] result = new byte[0];

		// A null buffer is hashed as empty input.
		result = hash(TElHashFunction.class, Algorithm, Buffer, 0, (Buffer != null ? Buffer.length : 0));
		return result;
	} 
	
	/**
	* Hashes a buffer passed into the function, using a specific algorithm and HMAC key material.
	* @param Algorithm A hash algorithm to use.
	* @param Key HMAC key material.
	* @param Buffer Buffer to hash.
	* @param Offset Start position in the buffer.
	* @param Count Length of the data to hash.
	* @return A digest value.
	*/
	public static byte[] hash(Class<? extends TElHashFunction> type, int Algorithm, TElHMACKeyMaterial Key, byte[] Buffer, int Offset, int Count)
	{
		byte[] result = new byte[0];

		Object o = null;
		// Key must not be null, because the constructor takes the provider from it.
		TElHashFunction H = new TElHashFunction(Algorithm, Key);
		try
		{
			H.update(Buffer, Offset, Count);
			result = H.finish();
		}
		finally
		{
			Object[] os=new Object[1]; os[0]=H; SBUtils.freeAndNil(os); H=(TElHashFunction)os[0];
		}

		return result;
	} 
	
	/**
	* Hashes a buffer passed into the function, using a specific algorithm and HMAC key material.
	* @param Algorithm A hash algorithm to use.
	* @param Key HMAC key material.
	* @param Buffer Buffer to hash.
	* @return A digest value.
	*/
	public static byte[] hash(Class<? extends TElHashFunction> type, int Algorithm, TElHMACKeyMaterial Key, byte[] Buffer)
	{
		byte[] result = new byte[0];

		result = hash(TElHashFunction.class, Algorithm, Key, Buffer, 0, (Buffer != null ? Buffer.length : 0));
		return result;
	} 
	
    static
    {
        fpc_init_typed_consts_helper();
    }
    public TElHashFunction()
    {
    }
    
    public static void fpc_init_typed_consts_helper()
    {
        
    }
}
