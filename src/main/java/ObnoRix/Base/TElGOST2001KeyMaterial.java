/*
 * Wraps an elliptic-curve key held by a crypto provider. Each constructor resets the store format
 * to raw and then asks the provider for a key. Getters, setters, import, export, generation,
 * clearing and comparison all delegate to that key object. Q, D and the three parameter-set OIDs
 * live as named key properties rather than fields, and loadParameters and saveParameters copy the
 * parameter sets between the key and a TElGOST3410AlgorithmIdentifier. The static create overloads
 * dispatch through a callable resolved on the given class, which ends in one of the matching
 * constructors.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TElGOST2001KeyMaterial extends TElPublicKeyMaterial
{
    /**
     * Callable wrapper that runs a method bound by name and parameter types with a provider
     * argument and casts the result to this key material type; create(Class, Prov) uses it.
     */
    private static final class CreateProvVarType extends FpcBaseProcVarType {
		public CreateProvVarType(Object inst, String methodName, Class<?>[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public CreateProvVarType(TMethod meth)
		{
			super(meth);
		}

		public CreateProvVarType()
		{
			super();
		}
		
		final public TElGOST2001KeyMaterial invoke(TElCustomCryptoProvider Prov)
    	{
	            TElGOST2001KeyMaterial result = null;
	            result = (TElGOST2001KeyMaterial) invokeObjectFunc(new Object []{Prov});
	      return result;
	    }
	}

/**
 * Same pattern as CreateProvVarType, for the overload taking a manager and a provider.
 */
private static final class CreateManagerProvVarType extends FpcBaseProcVarType {
		public CreateManagerProvVarType(Object inst, String methodName, Class<?>[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public CreateManagerProvVarType(TMethod meth)
		{
			super(meth);
		}

		public CreateManagerProvVarType()
		{
			super();
		}
		
		final public TElGOST2001KeyMaterial invoke(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov)
    	{
	            TElGOST2001KeyMaterial result = null;
	            result = (TElGOST2001KeyMaterial) invokeObjectFunc(new Object []{Manager, Prov});
	      return result;
	    }
	}

/**
 * Same pattern, for the overload that takes nothing beyond the class.
 */
private static final class CreateNoArgVarType extends FpcBaseProcVarType {
		public CreateNoArgVarType(Object inst, String methodName, Class<?>[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public CreateNoArgVarType(TMethod meth)
		{
			super(meth);
		}

		public CreateNoArgVarType()
		{
			super();
		}
		
		final public TElGOST2001KeyMaterial invoke()
    	{
	            TElGOST2001KeyMaterial result = null;
	            result = (TElGOST2001KeyMaterial) invokeObjectFunc(new Object []{});
	      return result;
	    }
	}

/**
 * Each constructor calls this before the key is created, so every new instance starts with the raw
 * store format.
 */
protected final void reset()
    {
    	FStoreFormat = TSBKeyStoreFormat.ksfRaw;
	}

	/**
	 * Generates a new key of the given size. When a working thread is attached, its
	 * progressHandler method is wrapped as the progress callback; otherwise an empty callback is
	 * passed.
	 */
	protected void internalGenerate(int Bits)
    {
    	TSBProgressFunc ProgressFunc = null;
		TElPublicKeyMaterialWorkingThread WorkingThread = null;
		
		ProgressFunc = new TSBProgressFunc();
		if (FWorkingThread == null)
		{
			(new TSBProgressFunc()).fpcDeepCopy(ProgressFunc);
		}
		else
		{
			WorkingThread = (TElPublicKeyMaterialWorkingThread)(FWorkingThread);
			(new TSBProgressFunc(WorkingThread, "progressHandler",
					new Class[]{long.class, long.class, TObject.class, TSBBoolean.class})).fpcDeepCopy(ProgressFunc);
		}

		FKey.generate(Bits, null, ProgressFunc, null);
    }

    public int getBits()
    {
    	return FKey.getBits();
	}

	public boolean getValid()
    {
    	return FKey.getIsValid();
	}

	/**
	 * Returns an empty array, not null, when the key has no Q property, whereas the parameter-set
	 * getters below default to null.
	 */
	public final byte[] getQ()
    {
    	byte[] result = null;

		result = FKey.getKeyProp(
                TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q), 
                SBUtils.emptyArray());

		return result;
    }

	public final void setQ(byte[] Value)
    {
    	FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q), Value);
    }

    public final byte[] getD()
    {
    	byte[] result = null;

		result = FKey.getKeyProp(
                TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_D), 
                SBUtils.emptyArray());

		return result;
	}

	public final void setD(byte[] Value)
    {
    	FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_D), Value);
    }

	public final byte[] getParamSet()
    {
    	byte[] result = null;

		result = FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_PARAMSET), null);
		return result;
	}

	public final void setParamSet(byte[] Value)
    {
    	FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_PARAMSET), Value);
    }

	public final byte[] getDigestParamSet()
    {
    	byte[] result = null;

		result = FKey.getKeyProp(
                TByteArrayConst.assign(
                        SBCryptoProv.SB_KEYPROP_GOST_R3410_DIGEST_PARAMSET), 
                        null);

		return result;
    }

	public final void setDigestParamSet(byte[] Value)
    {
    	FKey.setKeyProp(
                TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_DIGEST_PARAMSET), 
                Value);
    }

	public final byte[] getEncryptionParamSet()
    {
    	byte[] result = null;

		result = FKey.getKeyProp(
                TByteArrayConst.assign(
                        SBCryptoProv.SB_KEYPROP_GOST_R3410_ENCRYPTION_PARAMSET), 
                        null);

		return result;
	}

	public final void setEncryptionParamSet(byte[] Value)
    {
    	FKey.setKeyProp(
                TByteArrayConst.assign(
                        SBCryptoProv.SB_KEYPROP_GOST_R3410_ENCRYPTION_PARAMSET), 
                        Value);
    }

	/**
	 * reset runs first, and the key is then created by FProvider as left by the superclass
	 * constructor.
	 */
	public TElGOST2001KeyMaterial(TElCustomCryptoProvider Prov)
    {
    	super(Prov);
    	reset();
		FKey = FProvider.createKey(29706, 0, null);
	}

    public TElGOST2001KeyMaterial(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov)
    {
    	super(Manager, Prov);
    	reset();
		FKey = FProvider.createKey(29706, 0, null);
	}

	public TElGOST2001KeyMaterial()
    {
    	super((TElCustomCryptoProvider) null);
		reset();
		FKey = FProvider.createKey(29706, 0, null);
    }

    public void Destroy()
    {
		super.Destroy();
	}

	/**
	 * Replaces this key with a clone made by the source key's own provider. A source of another
	 * type raises EElPublicKeyCryptoError before the current key is touched.
	 */
	public void assign(TElKeyMaterial Source)
    {
    	try
    	{
	    	if (!(Source instanceof TElGOST2001KeyMaterial))
			{
				throw new EElPublicKeyCryptoError("Invalid key material type");
			}

			// The current key is released through FProvider before being replaced, and the
			// one-element array lets releaseKey hand back the reference it leaves.
			TElCustomCryptoKey[] Keys = new TElCustomCryptoKey[]{FKey};
			FProvider.releaseKey(Keys);
			FKey = Keys[0];

			FKey = ((TElGOST2001KeyMaterial)Source).FKey.getCryptoProvider().cloneKey(((TElGOST2001KeyMaterial)Source).FKey);
		}
		catch (Throwable e)
		{
			throw rethrow$(e);
		}
	}

	/**
	 * Passes 0 as the size, so the size is whatever the key's generate call chooses for 0.
	 */
	public void generate()
    {
    	internalGenerate(0);
	}

	/**
	 * A TElGOST3411WithGOST3410AlgorithmIdentifier is checked first and accepted without changing
	 * anything. A TElGOST3410AlgorithmIdentifier copies its three parameter sets into the key, and
	 * any other type raises an error.
	 */
	public void loadParameters(TElAlgorithmIdentifier AlgorithmIdentifier)
    {
    	try
    	{
	    	if (AlgorithmIdentifier instanceof TElGOST3411WithGOST3410AlgorithmIdentifier)
			{
			}
			else if (AlgorithmIdentifier instanceof TElGOST3410AlgorithmIdentifier)
			{
				setParamSet(((TElGOST3410AlgorithmIdentifier)AlgorithmIdentifier).getPublicKeyParamSet());
				setDigestParamSet(((TElGOST3410AlgorithmIdentifier)AlgorithmIdentifier).getDigestParamSet());
				setEncryptionParamSet(((TElGOST3410AlgorithmIdentifier)AlgorithmIdentifier).getEncryptionParamSet());
			}
			else
			{
				throw new EElPublicKeyCryptoError("Invalid key parameters");
			}
		}
		catch (Throwable e)
		{
			throw rethrow$(e);
		}
	}

	/**
	 * Writes the key's three parameter sets into the identifier, accepting only a
	 * TElGOST3410AlgorithmIdentifier or a subtype of it.
	 */
	public void saveParameters(TElAlgorithmIdentifier AlgorithmIdentifier)
    {
    	try
    	{
	    	if (!(AlgorithmIdentifier instanceof TElGOST3410AlgorithmIdentifier))
			{
				throw new EElPublicKeyCryptoError("Invalid key parameters");
			}
			((TElGOST3410AlgorithmIdentifier)AlgorithmIdentifier).setPublicKeyParamSet(getParamSet());
			((TElGOST3410AlgorithmIdentifier)AlgorithmIdentifier).setDigestParamSet(getDigestParamSet());
			((TElGOST3410AlgorithmIdentifier)AlgorithmIdentifier).setEncryptionParamSet(getEncryptionParamSet());
		}
		catch (Throwable e)
		{
			throw rethrow$(e);
		}
	}

    public void loadSecret(byte[] Buffer, int Index, int Size)
    {
    	FKey.importSecret(Buffer, Index, Size, null);
    }

    public void loadPublic(byte[] Buffer, int Index, int Size)
    {
    	FKey.importPublic(Buffer, Index, Size, null);
    }

	/**
	 * Wraps the size in a one-element array so exportPublic can report the written size, which is
	 * then copied back into Size.
	 */
	public void savePublic(byte[] Buffer, int Index, TSBInteger Size)
    {
    	byte[][] Buffers = new byte[][]{Buffer};
    	int[] Sizes = new int[]{Size.value};
		FKey.exportPublic(Buffers, Index, Sizes, null);
		Buffer = Buffers[0];
		Size.value = Sizes[0];
	}

    /**
     * Same pattern as savePublic, for the secret part.
     */
    public void saveSecret(byte[] Buffer, int Index, TSBInteger Size)
    {
    	byte[][] Buffers = new byte[][]{Buffer};
    	int[] Sizes = new int[]{Size.value};
		FKey.exportSecret(Buffers, Index, Sizes, null);
		Buffer = Buffers[0];
		Size.value = Sizes[0];
	}

    /**
     * Builds a fresh instance on the same provider and assigns this one into it, so the clone
     * holds its own key made by cloneKey rather than sharing this one.
     */
    public Object clone()
    {
    	Object result = null;

		TElKeyMaterial Res;
		Res = new TElGOST2001KeyMaterial(FProvider);
		Res.assign(this);
		result = Res;
		return result;
	}

    /**
     * PublicOnly is passed straight to the key's own comparison together with the other material's
     * key.
     */
    public boolean equals(TElKeyMaterial Source, boolean PublicOnly)
    {
    	return FKey.equals(Source.getKey(), PublicOnly, null);
    }

	public void clearSecret()
    {
    	FKey.clearSecret();
    }

	public void clearPublic()
    {
    	FKey.clearPublic();
    }

	/**
	 * Dispatch target for create(Class, Prov); the class argument is not used here and a plain
	 * instance is returned.
	 */
	public static TElGOST2001KeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyMaterial> c, TElCustomCryptoProvider Prov)
    {
    	TElGOST2001KeyMaterial result = null;

		result = new TElGOST2001KeyMaterial(Prov);
		return result;
	}

    /**
     * Resolves the factory by name and parameter types through c and invokes it with the provider,
     * so which factory runs depends on c.
     */
    public static TElGOST2001KeyMaterial create(Class<? extends TElPublicKeyMaterial> c, TElCustomCryptoProvider Prov)
    {
    	CreateProvVarType pv = null;
    	pv = (new CreateProvVarType(c, "create__fpcvirtualclassmethod__", new Class<?>[]{Class.class, TElCustomCryptoProvider.class}));
    	return pv.invoke(Prov);
    }

    public static TElGOST2001KeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyMaterial> c, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov)
    {
    	TElGOST2001KeyMaterial result = null;

		result = new TElGOST2001KeyMaterial(Manager, Prov);
		return result;
	}

    /**
     * Same dispatch as above, with a manager and a provider.
     */
    public static TElGOST2001KeyMaterial create(Class<? extends TElPublicKeyMaterial> c, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov)
    {
    	CreateManagerProvVarType pv = null;
    	pv = (new CreateManagerProvVarType(c, "create__fpcvirtualclassmethod__", new Class<?>[]{Class.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}));
    	return pv.invoke(Manager, Prov);
    }

	public static TElGOST2001KeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyMaterial> c)
    {
    	TElGOST2001KeyMaterial result = null;

		result = new TElGOST2001KeyMaterial();
		return result;
	}

    /**
     * Same dispatch as above, for the no-argument constructor.
     */
    public static TElGOST2001KeyMaterial create(Class<? extends TElPublicKeyMaterial> c)
    {
    	CreateNoArgVarType pv = null;
    	pv = (new CreateNoArgVarType(c, "create__fpcvirtualclassmethod__", new Class<?>[]{Class.class}));
    	return pv.invoke();
    }
	
	static {
        fpc_init_typed_consts_helper();
    }
	
	public static void fpc_init_typed_consts_helper()
    {
    }

	// Rethrows any throwable without requiring it to be declared
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
