/*
 * Wraps a provider-held ElGamal key object (FKey) as key material. Every constructor asks the
 * provider for a key handle, and generation, loading, export and XML conversion then read or write
 * that handle's P, G, Y and X properties. Loading copies caller slices into those properties and
 * the getters read them back. savePublic and saveSecret export the key twice: once to learn the
 * size, then to fill a blob that is copied into the caller's buffer. assign and clone bring in a
 * copy of another instance's key along with its provider and manager, and the static create
 * overloads build instances through a method bound by name on a given class.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElElGamalKeyMaterial extends TElPublicKeyMaterial
{
	/**
	 * Runs the typed-constant helper once when the class loads; its body is empty here.
	 */
	static 
	{
		fpc_init_typed_consts_helper();
	}

	/**
	 * Sets the store format to raw; every constructor calls this after the superclass constructor
	 * and before creating the key handle.
	 */
	protected final void reset()
	{
		FStoreFormat = TSBKeyStoreFormat.ksfRaw;
	}

	/**
	 * Progress is reported only when a working thread is set; the key handle is generated in
	 * place, so the P, G, Y and X getters read the new key afterwards.
	 */
	@Override
	protected void internalGenerate(int Bits)
	{
		TSBProgressFunc ProgressFunc = new TSBProgressFunc();
		// With no working thread the progress function stays an unbound, default-constructed one;
		// otherwise it is bound by name to the thread's progressHandler with a (long, long,
		// TObject, TSBBoolean) signature.
		if (FWorkingThread == null)
			new TSBProgressFunc().fpcDeepCopy(ProgressFunc);
		else 
		{
			// Report generation progress through the working thread's handler
			TElPublicKeyMaterialWorkingThread Thr = (TElPublicKeyMaterialWorkingThread)FWorkingThread;
            new TSBProgressFunc(Thr, "progressHandler", new Class[]{long.class, long.class, TObject.class, TSBBoolean.class}).fpcDeepCopy(ProgressFunc);
		}
        FKey.generate(Bits, null, ProgressFunc, null);
	}

	/**
	 * Validity and bit length come straight from the key handle and hold no state of their own.
	 */
	@Override
	public boolean getValid()
	{
		boolean result = false;
		result = FKey.getIsValid();
		return result;
	}

	@Override
	public int getBits()
	{
		int result = 0;
		result = FKey.getBits();
		return result;
	}

	/**
	 * Returns the P property as the provider stores it; the G, Y and X getters below follow the
	 * same pattern with their own property names.
	 */
	public final byte[] getP()
	{
		byte[] result = new byte[0];
		result = FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_P), null);
		return result;
	}

	public final byte[] getG()
	{
		byte[] result = new byte[0];
		result = FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_G), null);
		return result;
	}

	public final byte[] getY()
	{
		byte[] result = new byte[0];
		result = FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_Y), null);
		return result;
	}

	/**
	 * For a key loaded through loadPublic this property was set to an empty array.
	 */
	public final byte[] getX()
	{
		byte[] result = new byte[0];
		result = FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_X), null);
		return result;
	}

	/**
	 * The key handle is created only after reset, through the provider stored by the superclass
	 * constructor.
	 */
	public TElElGamalKeyMaterial(TElCustomCryptoProvider Prov)
	{
		super(Prov);
		reset();
		FKey = FProvider.createKey(29699, 0, null);
	}

	public TElElGamalKeyMaterial(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov)
	{
		super(Manager, Prov);
		reset();
		FKey = FProvider.createKey(29699, 0, null);
	}

	/**
	 * Passes a null provider to the superclass, then creates the key through whatever FProvider
	 * that constructor set.
	 */
	public TElElGamalKeyMaterial()
	{
		super((TElCustomCryptoProvider)null);
		reset();
		FKey = FProvider.createKey(29699, 0, null);
	}

	@Override
	public void Destroy()
	{
		super.Destroy();
	}

	/**
	 * The type check runs before the current key is touched, so a wrong source type throws and
	 * leaves this object unchanged.
	 */
	@Override
	public void assign(TElKeyMaterial Source)
	{
		try
		{
			if (!(Source instanceof TElElGamalKeyMaterial))
				throw new EElPublicKeyCryptoError("Invalid key material type");
			// releaseKey hands back the released reference through the array
			TElCustomCryptoKey[] Keys = new TElCustomCryptoKey[]{FKey};
			FProvider.releaseKey(Keys);
			FKey = Keys[0];
			// The replacement key is cloned by the source key's own provider rather than by this
			// object's provider.
			FKey = ((TElCustomCryptoKey)((TElElGamalKeyMaterial)Source).FKey).getCryptoProvider().cloneKey(((TElCustomCryptoKey)((TElElGamalKeyMaterial)Source).FKey));
			// Adopting the source's provider and manager makes later calls go through the provider
			// of the cloned key.
			FProvider = ((TElCustomCryptoProvider)((TElElGamalKeyMaterial)Source).FProvider);
			FProviderManager = ((TElCustomCryptoProviderManager)((TElElGamalKeyMaterial)Source).FProviderManager);
		}
		catch (Throwable e)
		{
			// Any exception, checked or not, propagates unchanged.
			throw rethrow(e);
		}
	}

	@Override
	public Object clone()
	{
		Object result = null;
		Object Res = null;
		// The new instance creates a key of its own, which assign releases at once and replaces
		// with a clone of this object's key.
		Res = (TElElGamalKeyMaterial)new TElElGamalKeyMaterial(FProvider);
		((TElElGamalKeyMaterial)Res).assign(this);
		result = Res;
		return result;
	}

	/**
	 * P, G and Y are each copied from the slice that starts at its index and runs for its size; X
	 * is set to an empty array, which drops any secret part loaded before. Example: PIndex 2 and
	 * PSize 128 copy bytes 2 to 129 of P.
	 */
	public final void loadPublic(byte[] P, int PIndex, int PSize, byte[] G, int GIndex, int GSize, byte[] Y, int YIndex, int YSize)
	{
		FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_P), SBUtils.cloneArray(P, PIndex, PSize));
		FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_G), SBUtils.cloneArray(G, GIndex, GSize));
		FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_Y), SBUtils.cloneArray(Y, YIndex, YSize));
		FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_X), SBUtils.emptyArray());
	}

	/**
	 * Same as loadPublic, except that X is also copied from its own slice.
	 */
	public final void loadSecret(byte[] P, int PIndex, int PSize, byte[] G, int GIndex, int GSize, byte[] Y, int YIndex, int YSize, byte[] X, int XIndex, int XSize)
	{
		FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_P), SBUtils.cloneArray(P, PIndex, PSize));
		FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_G), SBUtils.cloneArray(G, GIndex, GSize));
		FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_Y), SBUtils.cloneArray(Y, YIndex, YSize));
		FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_X), SBUtils.cloneArray(X, XIndex, XSize));
	}

	/**
	 * Size is in/out. A zero Size asks only for the blob length, which is written back and nothing
	 * is copied. A nonzero Size must be at least the blob length or an error is thrown; on success
	 * Size becomes that length and that many bytes go to Buffer from Index. Example: a 300-byte
	 * blob with Size 512 copies 300 bytes and sets Size to 300, while Size 200 throws.
	 */
	@Override
	public void savePublic(byte[] Buffer, int Index, TSBInteger Size)
	{
		try
		{
			byte[] TmpBuf = new byte[0];
			byte[] PublicKeyBlob = new byte[0];
			int OutSize = 0;
			OutSize = 0;
			// First call only queries the required size
			byte[][] TmpBufRef = new byte[][]{TmpBuf};
			int[] OutSizeRef = new int[]{OutSize};
			FKey.exportPublic(TmpBufRef, 0, OutSizeRef, null);
			TmpBuf = TmpBufRef[0];
			OutSize = OutSizeRef[0];
			// Allocates the blob to the length reported by the query call.
			PublicKeyBlob = (byte[])system.fpc_setlength_dynarr_generic(PublicKeyBlob, new byte[OutSize], false, true);
			byte[][] BlobRef = new byte[][]{PublicKeyBlob};
			OutSizeRef = new int[]{OutSize};
			FKey.exportPublic(BlobRef, 0, OutSizeRef, null);
			PublicKeyBlob = BlobRef[0];
			OutSize = OutSizeRef[0];
			// Resizes the blob to the length the second export reported.
			PublicKeyBlob = (byte[])system.fpc_setlength_dynarr_generic(PublicKeyBlob, new byte[OutSize], false, true);
			if (!TSBInteger.equal(Size, 0))
			{
				if (TSBInteger.lower(Size, PublicKeyBlob != null ? PublicKeyBlob.length : 0))
					throw new EElPublicKeyCryptoError("Output buffer is too small");
				TSBInteger.assign(PublicKeyBlob != null ? PublicKeyBlob.length : 0).fpcDeepCopy(Size);
				SBUtils.sbMove(PublicKeyBlob, 0, Buffer, Index, TSBInteger.assign(Size));
			}
			else
				TSBInteger.assign(PublicKeyBlob != null ? PublicKeyBlob.length : 0).fpcDeepCopy(Size);
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Uses the same size protocol as savePublic, applied to the secret export.
	 */
	@Override
	public void saveSecret(byte[] Buffer, int Index, TSBInteger Size)
	{
		try
		{
			byte[] TmpBuf = new byte[0];
			byte[] SecretKeyBlob = new byte[0];
			int OutSize = 0;
			OutSize = 0;
			// First call only queries the required size
			byte[][] TmpBufRef = new byte[][]{TmpBuf};
			int[] OutSizeRef = new int[]{OutSize};
			FKey.exportSecret(TmpBufRef, 0, OutSizeRef, null);
			TmpBuf = TmpBufRef[0];
			OutSize = OutSizeRef[0];
			SecretKeyBlob = (byte[])system.fpc_setlength_dynarr_generic(SecretKeyBlob, new byte[OutSize], false, true);
			byte[][] BlobRef = new byte[][]{SecretKeyBlob};
			OutSizeRef = new int[]{OutSize};
			FKey.exportSecret(BlobRef, 0, OutSizeRef, null);
			SecretKeyBlob = BlobRef[0];
			OutSize = OutSizeRef[0];
			SecretKeyBlob = (byte[])system.fpc_setlength_dynarr_generic(SecretKeyBlob, new byte[OutSize], false, true);
			if (!TSBInteger.equal(Size, 0))
			{
				if (TSBInteger.lower(Size, SecretKeyBlob != null ? SecretKeyBlob.length : 0))
					throw new EElPublicKeyCryptoError("Output buffer is too small");
				TSBInteger.assign(SecretKeyBlob != null ? SecretKeyBlob.length : 0).fpcDeepCopy(Size);
				SBUtils.sbMove(SecretKeyBlob, 0, Buffer, Index, TSBInteger.assign(Size));
			}
			else
				TSBInteger.assign(SecretKeyBlob != null ? SecretKeyBlob.length : 0).fpcDeepCopy(Size);
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	@Override
	public void loadFromXML(String Str)
	{
		try
		{
			byte[][] v = new byte[0][];
			clear();
			v = SBPublicKeyCrypto.parseXmlString(Str, "ElGamalKeyValue", new String[]{"P", "G", "Y", "X", "Generator", "Public"});
			// Six elements are requested under ElGamalKeyValue, and a result of any other count is
			// rejected.
			if ((v != null ? v.length : 0) != 6)
				throw new EElPublicKeyCryptoError("Invalid XML string");
			// Generator serves as a fallback for G, and Public for Y, used only when the primary
			// element is empty.
			if ((v[1] != null ? v[1].length : 0) == 0)
				v[1] = v[4];
			if ((v[2] != null ? v[2].length : 0) == 0)
				v[2] = v[5];
			// P, G and Y must all be non-empty once the fallbacks have been applied.
			if (((v[0] != null ? v[0].length : 0) == 0) || ((v[1] != null ? v[1].length : 0) == 0) || ((v[2] != null ? v[2].length : 0) == 0))
				throw new EElPublicKeyCryptoError("Invalid XML string");
			// A non-empty X selects loadSecret; otherwise loadPublic runs, which also empties X.
			if ((v[3] != null ? v[3].length : 0) > 0)
				loadSecret(v[0], 0, v[0] != null ? v[0].length : 0, v[1], 0, v[1] != null ? v[1].length : 0, v[2], 0, v[2] != null ? v[2].length : 0, v[3], 0, v[3] != null ? v[3].length : 0);
			else
				loadPublic(v[0], 0, v[0] != null ? v[0].length : 0, v[1], 0, v[1] != null ? v[1].length : 0, v[2], 0, v[2] != null ? v[2].length : 0);
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Values are written in base64 under ElGamalKeyValue. X is included only when
	 * IncludePrivateKey is true and a secret key is present; otherwise P, G and Y are written if a
	 * public key is present, and the result stays empty if neither holds.
	 */
	@Override
	public String saveToXML(boolean IncludePrivateKey)
	{
		String result = "";
		result = "";
		if ((!IncludePrivateKey || !getSecretKey()))
		{
			if (getPublicKey())
				result = "<ElGamalKeyValue><P>" + SBPublicKeyCrypto.convertToBase64String(getP()) + "</P><G>" + SBPublicKeyCrypto.convertToBase64String(getG()) + "</G><Y>" + SBPublicKeyCrypto.convertToBase64String(getY()) + "</Y></ElGamalKeyValue>";
		}
		else
			result = "<ElGamalKeyValue><P>" + SBPublicKeyCrypto.convertToBase64String(getP()) + "</P><G>" + SBPublicKeyCrypto.convertToBase64String(getG()) + "</G><Y>" + SBPublicKeyCrypto.convertToBase64String(getY()) + "</Y><X>" + SBPublicKeyCrypto.convertToBase64String(getX()) + "</X></ElGamalKeyValue>";
		return result;
	}

	/**
	 * Returns false for a non-ElGamal source or when only one side is public. If either side lacks
	 * a secret, or PublicOnly is set, G, P and Y are compared in turn, stopping at the first
	 * mismatch. When both sides are secret and PublicOnly is false, the key's own equals decides.
	 */
	@Override
	public boolean equals(TElKeyMaterial Source, boolean PublicOnly)
	{
		boolean result = false;
		result = false;
		byte[] B1 = new byte[0];
		byte[] B2 = new byte[0];
		if (!(Source instanceof TElElGamalKeyMaterial))
			return result;
		if (Source.getKey().getIsPublic() != getKey().getIsPublic())
			return result;
		if (!getKey().getIsSecret() || !Source.getKey().getIsSecret() || PublicOnly)
		{
			B1 = ((TElElGamalKeyMaterial)Source).getG();
			B2 = getG();
			// The length check comes first, so compareMem is only reached with arrays of equal
			// length.
			if ((B2 != null ? B2.length : 0) != (B1 != null ? B1.length : 0) || !SBUtils.compareMem(B2, 0, B1, 0, B2 != null ? B2.length : 0))
				return result;
			B1 = ((TElElGamalKeyMaterial)Source).getP();
			B2 = getP();
			if ((B2 != null ? B2.length : 0) != (B1 != null ? B1.length : 0) || !SBUtils.compareMem(B2, 0, B1, 0, B2 != null ? B2.length : 0))
				return result;
			B1 = ((TElElGamalKeyMaterial)Source).getY();
			B2 = getY();
			if ((B2 != null ? B2.length : 0) != (B1 != null ? B1.length : 0) || !SBUtils.compareMem(B2, 0, B1, 0, B2 != null ? B2.length : 0))
				return result;
		}
		else
			return getKey().equals(Source.getKey(), false, null);
		result = true;
		return result;
	}

	/**
	 * Both clear methods delegate to the key handle, which decides what is removed.
	 */
	@Override
	public void clearSecret()
	{
		FKey.clearSecret();
	}

	@Override
	public void clearPublic()
	{
		FKey.clearPublic();
	}

	/**
	 * The class argument is not used in the body; it gives the method the parameter list that
	 * create binds to by name.
	 */
	public static TElElGamalKeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyMaterial> c, TElCustomCryptoProvider Prov)
	{
		return new TElElGamalKeyMaterial(Prov);
	}

	// Dispatches by name to the create__fpcvirtualclassmethod__ overload of the given class
	public static TElElGamalKeyMaterial create(Class<? extends TElPublicKeyMaterial> c, TElCustomCryptoProvider Prov)
	{
		// Builds the binding from c, the method name and its parameter types, copies it into Func,
		// then invokes it with Prov as the only argument.
		CreateWithProviderFunc Func = new CreateWithProviderFunc();
		new CreateWithProviderFunc(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, TElCustomCryptoProvider.class}).fpcDeepCopy(Func);
		return Func.invoke(Prov);
	}

	public static TElElGamalKeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyMaterial> c, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov)
	{
		return new TElElGamalKeyMaterial(Manager, Prov);
	}

	public static TElElGamalKeyMaterial create(Class<? extends TElPublicKeyMaterial> c, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov)
	{
		// Same binding pattern as the provider-only create, with the manager added to the
		// parameter types and arguments.
		CreateWithManagerFunc Func = new CreateWithManagerFunc();
		new CreateWithManagerFunc(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(Func);
		return Func.invoke(Manager, Prov);
	}

	public static TElElGamalKeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyMaterial> c)
	{
		return new TElElGamalKeyMaterial();
	}

	public static TElElGamalKeyMaterial create(Class<? extends TElPublicKeyMaterial> c)
	{
		// Same binding pattern with only the Class parameter, invoked with no arguments.
		CreateDefaultFunc Func = new CreateDefaultFunc();
		new CreateDefaultFunc(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(Func);
		return Func.invoke();
	}

	public static void fpc_init_typed_consts_helper() 
	{
	}

	// Rethrows any exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The unchecked cast lets a checked exception leave methods that do not declare it, and
		// the RuntimeException return type lets callers write throw rethrow(e).
		throw (T)thrown;
	}

	/**
	 * Typed wrapper over a bound method whose invoke casts the returned object to
	 * TElElGamalKeyMaterial; the other two wrappers below differ only in their invoke arguments.
	 */
	private static final class CreateWithProviderFunc extends FpcBaseProcVarType
	{
		public CreateWithProviderFunc(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public CreateWithProviderFunc(TMethod meth)
		{
			super(meth);
		}

		public CreateWithProviderFunc()
		{
		}

		public final TElElGamalKeyMaterial invoke(TElCustomCryptoProvider Prov)
		{
			return (TElElGamalKeyMaterial)invokeObjectFunc(new Object[]{Prov});
		}
	}

	/**
	 * Used by the create overload that takes a manager and a provider.
	 */
	private static final class CreateWithManagerFunc extends FpcBaseProcVarType
	{
		public CreateWithManagerFunc(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public CreateWithManagerFunc(TMethod meth)
		{
			super(meth);
		}

		public CreateWithManagerFunc()
		{
		}

		public final TElElGamalKeyMaterial invoke(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov)
		{
			return (TElElGamalKeyMaterial)invokeObjectFunc(new Object[]{Manager, Prov});
		}
	}

	/**
	 * Used by the create overload that takes only a class.
	 */
	private static final class CreateDefaultFunc extends FpcBaseProcVarType
	{
		public CreateDefaultFunc(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public CreateDefaultFunc(TMethod meth)
		{
			super(meth);
		}

		public CreateDefaultFunc()
		{
		}

		public final TElElGamalKeyMaterial invoke()
		{
			return (TElElGamalKeyMaterial)invokeObjectFunc(new Object[0]);
		}
	}
}
