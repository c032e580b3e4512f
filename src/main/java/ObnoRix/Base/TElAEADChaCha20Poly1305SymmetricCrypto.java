/*
 * Holds the AEAD settings for a symmetric cipher: additional authenticated data, a 16-byte tag and
 * a Poly1305 mode. Each setting lives in a field. Whenever FContext is non-null, the setting is
 * also written to the context as a property keyed by an SBCryptoProv constant, and getters read
 * the context's value instead of the field's. A setter called before a context exists only updates
 * the field. The static create methods look up and invoke a create__fpcvirtualclassmethod__ method
 * on a given class through small FpcBaseProcVarType wrappers, while the
 * create__fpcvirtualclassmethod__ variants construct this class directly.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElAEADChaCha20Poly1305SymmetricCrypto extends TElSymmetricCrypto
{
	/**
	 * Local AAD value. setAAD stores a clone here, getAAD returns it only while no context exists,
	 * and Destroy releases it.
	 */
	byte []FAAD;
	/**
	 * Always 16 bytes and starts as zeros. setTag overwrites it element by element without
	 * reallocating, and getTag_2 copies exactly 16 bytes out of it.
	 */
	byte []FTag = new byte[16];
	/**
	 * Mode used while there is no context. Constructors that take no explicit MacAlgID start it at
	 * pmDefault.
	 */
	TSBPoly1305Mode FPoly1305Mode;

	/**
	 * With no context, returns the array held in FAAD. Otherwise asks the context for the AAD
	 * property, passing null as the second argument, and returns whatever comes back. The empty
	 * array assigned first is replaced in both branches.
	 */
	public final byte []getAAD() 
	{
		byte []result = new byte[0];
		if (FContext == null)
			result = FAAD;
		else
			result = FContext.getContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_AEADCHACHA20POLY1305_AAD), null);
		return result;
	}

	public final void setAAD(byte []Value)
	{
		// The field keeps a clone, so later changes to the caller's array do not reach FAAD. The
		// context receives Value as passed.
		FAAD = SBUtils.cloneArray(Value);
		if (FContext != null)
			FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_AEADCHACHA20POLY1305_AAD), Value);
	}

	/**
	 * Always returns a new 16-byte array, filled from FTag when no context exists and from the
	 * context's TAG property otherwise. The context's value must hold at least 16 bytes or
	 * indexing tmp throws; bytes past index 15 are dropped.
	 */
	public final byte []getTag_2() 
	{
		byte []result = new byte[16];
		int I = 0;
		byte []tmp = new byte[0];
		if (FContext == null)
		{
			for(I = 0; I <= 15; I++)
				result[I] = (byte)(FTag[I] & 0xff);
		}
		else
		{
			tmp = FContext.getContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_AEADCHACHA20POLY1305_TAG), null);
			// The copy into result finishes before tmp is released below, so releasing the
			// context's buffer cannot alter what the caller receives.
			for(I = 0; I <= 15; I++)
				result[I] = (byte)(tmp[I] & 0xff);
			// releaseArray takes the array by reference
			byte [][]tmpRef = new byte[1][];
			system.fpc_initialize_array_dynarr(tmpRef, 0);
			tmpRef[0] = tmp;
			SBUtils.releaseArray(tmpRef);
			// Reads the slot back so tmp holds whatever releaseArray left in it.
			tmp = tmpRef[0];
		}
		return result;
	}

	/**
	 * Value must have at least 16 elements because index 15 is read; anything beyond is ignored.
	 * The tag always goes into FTag. With a context, it is also copied into a separate 16-byte
	 * buffer that is set as the TAG property and then released.
	 */
	public final void setTag(byte []Value)
	{
		byte []tmp = new byte[0];
		int I = 0;
		for(I = 0; I <= 15; I++)
			FTag[I] = (byte)(Value[I] & 0xff);
		if (FContext != null)
		{
			// Sizes tmp to 16 bytes before the copy, so the property gets exactly the tag length
			// whatever Value's length was.
			tmp = (byte[])system.fpc_setlength_dynarr_generic(tmp, new byte[16], false, true);
			for(I = 0; I <= 15; I++)
				tmp[I] = (byte)(Value[I] & 0xff);
			FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_AEADCHACHA20POLY1305_TAG), tmp);
			// releaseArray takes the array by reference
			byte [][]tmpRef = new byte[1][];
			system.fpc_initialize_array_dynarr(tmpRef, 0);
			tmpRef[0] = tmp;
			SBUtils.releaseArray(tmpRef);
			// As in getTag_2, the slot is read back after the release.
			tmp = tmpRef[0];
		}
	}

	/**
	 * With a context, reads the POLY1305MODE property as an integer taken from offset 0 of the
	 * returned buffer and maps it: 1 gives pmOpenSSH, 2 gives pmSSL, and any other number gives
	 * pmDefault. For example, a stored 5 reads back as pmDefault. With no context the field is
	 * returned as is.
	 */
	public final TSBPoly1305Mode getPoly1305Mode() 
	{
		TSBPoly1305Mode result = TSBPoly1305Mode.pmDefault;
		if (FContext == null)
			result = FPoly1305Mode;
		else
		{
			switch(SBCryptoProvUtils.getIntegerPropFromBuffer(FContext.getContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_AEADCHACHA20POLY1305_POLY1305MODE), null), 0))
			{
  				case 1:
  				{
  					result = TSBPoly1305Mode.pmOpenSSH;
  					break;
  				}
  				case 2:
  				{
  					result = TSBPoly1305Mode.pmSSL;
  					break;
  				}
 				default:
 				{
 					result = TSBPoly1305Mode.pmDefault;
 					break;
 				}
			}
		}
		return result;
	}

	/**
	 * Always updates the field. With a context, it also writes an integer buffer built from
	 * Value's ordinal, keeping 1 and 2 and turning every other ordinal into 0. For example,
	 * ordinal 2 writes 2, which getPoly1305Mode reads back as pmSSL, while ordinal 3 writes 0,
	 * which reads back as pmDefault.
	 */
	public final void setPoly1305Mode(TSBPoly1305Mode Value)
	{
		int Val = 0;
		FPoly1305Mode = Value;
		if (FContext != null)
		{
			switch(Value.fpcOrdinal())
			{
  				case 1:
  				{
    				Val = 1;
    				break;
  				}
  				case 2:
  				{
    				Val = 2;
    				break;
  				}
 				default:
 				{
 					Val = 0;
    				break;
  				}
			}
			FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_AEADCHACHA20POLY1305_POLY1305MODE), SBCryptoProvUtils.getBufferFromInteger(Val));
		}
	}
	
	@Override
	protected void init()
	{
		// The base init runs first, then FAAD is reset from SBUtils.emptyArray(), so each init
		// starts with no AAD in the field.
		super.init();
		FAAD = SBUtils.emptyArray();
	}

	// the cipher and MAC algorithm ids are fixed; AlgID/AlgOID are not used
	public TElAEADChaCha20Poly1305SymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		// After the base constructor, Mode is stored again in the inherited FMode and the Poly1305
		// mode starts at pmDefault. No context property is written here.
		super(28708, 29462, Mode, CryptoProvider);
		FMode = Mode;
		FPoly1305Mode = TSBPoly1305Mode.pmDefault;
	}

	/**
	 * Same setup as the int form above, with the OID not passed on.
	 */
	public TElAEADChaCha20Poly1305SymmetricCrypto(byte []AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		super(28708, 29462, Mode, CryptoProvider);
		FMode = Mode;
		FPoly1305Mode = TSBPoly1305Mode.pmDefault;
	}

	/**
	 * Same fixed-id setup, for callers that give no algorithm argument.
	 */
	public TElAEADChaCha20Poly1305SymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		super(28708, 29462, Mode, CryptoProvider);
		FMode = Mode;
		FPoly1305Mode = TSBPoly1305Mode.pmDefault;
	}

	/**
	 * Manager variant: Manager and CryptoProvider both go to the base constructor along with the
	 * fixed ids.
	 */
	public TElAEADChaCha20Poly1305SymmetricCrypto(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		super(28708, 29462, Mode, Manager, CryptoProvider);
		FMode = Mode;
		FPoly1305Mode = TSBPoly1305Mode.pmDefault;
	}

	/**
	 * Manager variant of the OID constructor, with the same fixed-id setup.
	 */
	public TElAEADChaCha20Poly1305SymmetricCrypto(byte []AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		super(28708, 29462, Mode, Manager, CryptoProvider);
		FMode = Mode;
		FPoly1305Mode = TSBPoly1305Mode.pmDefault;
	}

	/**
	 * Manager variant with no algorithm argument.
	 */
	public TElAEADChaCha20Poly1305SymmetricCrypto(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		super(28708, 29462, Mode, Manager, CryptoProvider);
		FMode = Mode;
		FPoly1305Mode = TSBPoly1305Mode.pmDefault;
	}

	/**
	 * Releases FAAD before the base Destroy runs, then keeps whatever releaseArray left in the
	 * slot as FAAD.
	 */
	@Override
	public void Destroy()
	{
		// releaseArray takes the array by reference
		byte [][]aadRef = new byte[1][];
		system.fpc_initialize_array_dynarr(aadRef, 0);
		aadRef[0] = FAAD;
		SBUtils.releaseArray(aadRef);
		FAAD = aadRef[0];
		super.Destroy();
	}

	/**
	 * Forwards to the base class's static method with the same arguments, so TElSymmetricCrypto
	 * decides support for c and AlgID.
	 */
	protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProvider CryptoProvider)
    {
        try
        {
        	int fpcCurInstance = 0;
            boolean result = TElSymmetricCrypto.isAlgorithmSupported(c, AlgID, CryptoProvider);
            return result;
        }
        finally
        {
        }
    }

	/**
	 * Same forwarding for the virtual-class-method entry point.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProvider CryptoProvider)
    {
        try
        {
        	int fpcCurInstance = 0;
            boolean result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgID, CryptoProvider);
            return result;
        }
        finally
        {
        }
    }

	/**
	 * OID form, passing AlgOID through unchanged to the base method.
	 */
	protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, byte []AlgOID, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
    {
        try
        {
        	int fpcCurInstance = 0;
            boolean result = TElSymmetricCrypto.isAlgorithmSupported(c, AlgOID, CryptoProvider);
            return result;
        }
        finally
        {
        }
    }

	/**
	 * Virtual-class-method OID form, forwarded the same way.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte []AlgOID, TElCustomCryptoProvider CryptoProvider)
    {
        try
        {
        	int fpcCurInstance = 0;
            boolean result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgOID, CryptoProvider);
            return result;
        }
        finally
        {
        }
    }

	/**
	 * Forwards so the base fills Lens; this class adds no lengths of its own.
	 */
	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
    {
        try
        {
        	TElSymmetricCrypto.getDefaultKeyAndBlockLengths(c, AlgID, Lens, CryptoProvider);
        }
        finally
        {
        }
    }

	/**
	 * Same forwarding for the virtual-class-method entry point.
	 */
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
    {
        try
        {
        	TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, AlgID, Lens, CryptoProvider);
        }
        finally
        {
        }
    }

	/**
	 * OID form; Lens is filled by the base from the OID.
	 */
	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, byte []OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
    {
        try
        {
        	TElSymmetricCrypto.getDefaultKeyAndBlockLengths(c, OID, Lens, CryptoProvider);
        }
        finally
        {
        }
    }

	/**
	 * Virtual-class-method OID form, forwarded unchanged.
	 */
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte []OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProvider CryptoProvider)
    {
        try
        {
        	TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, OID, Lens, CryptoProvider);
        }
        finally
        {
        }
    }

	/**
	 * Manager overloads from here on forward in the same way, passing Manager on as well.
	 */
	protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        try
        {
        	int fpcCurInstance = 0;
            boolean result = TElSymmetricCrypto.isAlgorithmSupported(c, AlgID, Manager, CryptoProvider);
            return result;
        }
        finally
        {
        }
    }

	/**
	 * Virtual-class-method form with Manager.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        try
        {
        	int fpcCurInstance = 0;
            boolean result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgID, Manager, CryptoProvider);
            return result;
        }
        finally
        {
        }
    }

	/**
	 * OID form with Manager.
	 */
	protected static boolean isAlgorithmSupported(Class<? extends TElSymmetricCrypto> c, byte []AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
    {
        try
        {
        	int fpcCurInstance = 0;
            boolean result = TElSymmetricCrypto.isAlgorithmSupported(c, AlgOID, Manager, CryptoProvider);
            return result;
        }
        finally
        {
        }
    }

	/**
	 * Virtual-class-method OID form with Manager.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte []AlgOID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        try
        {
        	int fpcCurInstance = 0;
            boolean result = TElSymmetricCrypto.isAlgorithmSupported__fpcvirtualclassmethod__(c, AlgOID, Manager, CryptoProvider);
            return result;
        }
        finally
        {
        }
    }

	/**
	 * Manager form of the length query; the base fills Lens.
	 */
	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        try
        {
        	TElSymmetricCrypto.getDefaultKeyAndBlockLengths(c, AlgID, Lens, Manager, CryptoProvider);
        }
        finally
        {
        }
    }

	/**
	 * Virtual-class-method Manager form of the length query.
	 */
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        try
        {
        	TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, AlgID, Lens, Manager, CryptoProvider);
        }
        finally
        {
        }
    }

	/**
	 * OID and Manager form of the length query.
	 */
	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElSymmetricCrypto> c, byte []OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
    {
        try
        {
        	TElSymmetricCrypto.getDefaultKeyAndBlockLengths(c, OID, Lens, Manager, CryptoProvider);
        }
        finally
        {
        }
    }

	/**
	 * Virtual-class-method OID and Manager form of the length query.
	 */
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte []OID, TElSymmetricKeyAndBlockLengths Lens, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        try
        {
        	TElSymmetricCrypto.getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(c, OID, Lens, Manager, CryptoProvider);
        }
        finally
        {
        }
    }

	/**
	 * Unlike the other constructors, this one passes AlgID and MacAlgID through and sets neither
	 * FMode nor FPoly1305Mode, so FPoly1305Mode stays null until setPoly1305Mode runs.
	 */
	public TElAEADChaCha20Poly1305SymmetricCrypto(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
	{
		super(AlgID, MacAlgID, Mode, CryptoProvider);
	}

	/**
	 * Manager form of the explicit-id constructor, with the same field handling.
	 */
	public TElAEADChaCha20Poly1305SymmetricCrypto(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		super(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
	}

	/**
	 * Runs only the no-argument base constructor. The fields get only their declared initializers
	 * here, so FTag is 16 zero bytes.
	 */
	public TElAEADChaCha20Poly1305SymmetricCrypto()
	{
	}

	// dispatches to create__fpcvirtualclassmethod__ of the given class
	public static TElAEADChaCha20Poly1305SymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
        try
        {
			int fpcCurInstance = 0;
            TElAEADChaCha20Poly1305SymmetricCrypto result = null;
			// The bound handler is built from the target's name and parameter types, with the
			// leading Class entry standing for c. It is then deep-copied into the empty handler
			// that gets invoked.
			CreateByAlgId handler = new CreateByAlgId();
			new CreateByAlgId(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class}).fpcDeepCopy(handler);
			// The arguments after c are passed in order. The result is cast to this class, so a
			// target returning another type raises ClassCastException.
			result = handler.invoke(AlgID, Mode, CryptoProvider);
            return result;
        }
        finally
        {
        }
    }

	/**
	 * Builds this class directly. c is not consulted, so the result is always exactly this class.
	 */
	public static TElAEADChaCha20Poly1305SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
        try
        {
			int fpcCurInstance = 0;
            TElAEADChaCha20Poly1305SymmetricCrypto result = null;
			result = new TElAEADChaCha20Poly1305SymmetricCrypto(AlgID, Mode, CryptoProvider);
            return result;
        }
        finally
        {
        }
    }

	public static TElAEADChaCha20Poly1305SymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, byte []AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
    {
        try
        {
			int fpcCurInstance = 0;
            TElAEADChaCha20Poly1305SymmetricCrypto result = null;
			CreateByOid handler = new CreateByOid();
			// Class.forName("[B") names the byte[] parameter type, which is why this create
			// declares ClassNotFoundException.
			new CreateByOid(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Class.forName("[B"), TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class}).fpcDeepCopy(handler);
			result = handler.invoke(AlgOID, Mode, CryptoProvider);
            return result;
        }
        finally
        {
        }
    }

	/**
	 * Direct constructor call with the OID; c is not consulted.
	 */
	public static TElAEADChaCha20Poly1305SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte []AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
        try
        {
			int fpcCurInstance = 0;
            TElAEADChaCha20Poly1305SymmetricCrypto result = null;
			result = new TElAEADChaCha20Poly1305SymmetricCrypto(AlgOID, Mode, CryptoProvider);
            return result;
        }
        finally
        {
        }
    }

	public static TElAEADChaCha20Poly1305SymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
        try
        {
			int fpcCurInstance = 0;
            TElAEADChaCha20Poly1305SymmetricCrypto result = null;
			CreateByMode handler = new CreateByMode();
			// Parameter list without an algorithm argument: Class, mode, provider.
			new CreateByMode(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class}).fpcDeepCopy(handler);
			result = handler.invoke(Mode, CryptoProvider);
            return result;
        }
        finally
        {
        }
    }

	/**
	 * Direct constructor call without an algorithm argument; c is not consulted.
	 */
	public static TElAEADChaCha20Poly1305SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
        try
        {
			int fpcCurInstance = 0;
            TElAEADChaCha20Poly1305SymmetricCrypto result = null;
			result = new TElAEADChaCha20Poly1305SymmetricCrypto(Mode, CryptoProvider);
            return result;
        }
        finally
        {
        }
    }

	public static TElAEADChaCha20Poly1305SymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        try
        {
			int fpcCurInstance = 0;
            TElAEADChaCha20Poly1305SymmetricCrypto result = null;
			CreateByAlgIdManager handler = new CreateByAlgIdManager();
			// Manager form: Manager comes before CryptoProvider in both the type list and the
			// invoke arguments.
			new CreateByAlgIdManager(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(handler);
			result = handler.invoke(AlgID, Mode, Manager, CryptoProvider);
            return result;
        }
        finally
        {
        }
    }

	/**
	 * Direct Manager constructor call; c is not consulted.
	 */
	public static TElAEADChaCha20Poly1305SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        try
        {
			int fpcCurInstance = 0;
            TElAEADChaCha20Poly1305SymmetricCrypto result = null;
			result = new TElAEADChaCha20Poly1305SymmetricCrypto(AlgID, Mode, Manager, CryptoProvider);
            return result;
        }
        finally
        {
        }
    }

	public static TElAEADChaCha20Poly1305SymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, byte []AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
    {
        try
        {
			int fpcCurInstance = 0;
            TElAEADChaCha20Poly1305SymmetricCrypto result = null;
			CreateByOidManager handler = new CreateByOidManager();
			// OID and Manager form, again resolving byte[] by name.
			new CreateByOidManager(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Class.forName("[B"), TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(handler);
			result = handler.invoke(AlgOID, Mode, Manager, CryptoProvider);
            return result;
        }
        finally
        {
        }
    }

	/**
	 * Direct OID and Manager constructor call; c is not consulted.
	 */
	public static TElAEADChaCha20Poly1305SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, byte []AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        try
        {
			int fpcCurInstance = 0;
            TElAEADChaCha20Poly1305SymmetricCrypto result = null;
			result = new TElAEADChaCha20Poly1305SymmetricCrypto(AlgOID, Mode, Manager, CryptoProvider);
            return result;
        }
        finally
        {
        }
    }

	public static TElAEADChaCha20Poly1305SymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        try
        {
			int fpcCurInstance = 0;
            TElAEADChaCha20Poly1305SymmetricCrypto result = null;
			CreateByModeManager handler = new CreateByModeManager();
			// Manager form without an algorithm argument.
			new CreateByModeManager(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(handler);
			result = handler.invoke(Mode, Manager, CryptoProvider);
            return result;
        }
        finally
        {
        }
    }

	/**
	 * Direct constructor call taking Mode, Manager and CryptoProvider.
	 */
	public static TElAEADChaCha20Poly1305SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        try
        {
			int fpcCurInstance = 0;
            TElAEADChaCha20Poly1305SymmetricCrypto result = null;
			result = new TElAEADChaCha20Poly1305SymmetricCrypto(Mode, Manager, CryptoProvider);
            return result;
        }
        finally
        {
        }
    }

	/**
	 * Direct call to the explicit-id constructor, so the given AlgID and MacAlgID reach the base.
	 */
	public static TElAEADChaCha20Poly1305SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
        try
        {
			int fpcCurInstance = 0;
            TElAEADChaCha20Poly1305SymmetricCrypto result = null;
			result = new TElAEADChaCha20Poly1305SymmetricCrypto(AlgID, MacAlgID, Mode, CryptoProvider);
            return result;
        }
        finally
        {
        }
    }

	public static TElAEADChaCha20Poly1305SymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
    {
        try
        {
			int fpcCurInstance = 0;
            TElAEADChaCha20Poly1305SymmetricCrypto result = null;
			CreateByMacAlgId handler = new CreateByMacAlgId();
			// The type list carries two int entries, for AlgID then MacAlgID, matching the
			// explicit-id target.
			new CreateByMacAlgId(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class, int.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProvider.class}).fpcDeepCopy(handler);
			result = handler.invoke(AlgID, MacAlgID, Mode, CryptoProvider);
            return result;
        }
        finally
        {
        }
    }

	/**
	 * Direct Manager call to the explicit-id constructor; c is not consulted.
	 */
	public static TElAEADChaCha20Poly1305SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElSymmetricCrypto> c, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        try
        {
			int fpcCurInstance = 0;
            TElAEADChaCha20Poly1305SymmetricCrypto result = null;
			result = new TElAEADChaCha20Poly1305SymmetricCrypto(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
            return result;
        }
        finally
        {
        }
    }

	public static TElAEADChaCha20Poly1305SymmetricCrypto create(Class<? extends TElSymmetricCrypto> c, int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        try
        {
			int fpcCurInstance = 0;
            TElAEADChaCha20Poly1305SymmetricCrypto result = null;
			CreateByMacAlgIdManager handler = new CreateByMacAlgIdManager();
			// Widest form: both ids, mode, Manager and provider, in that order after Class.
			new CreateByMacAlgIdManager(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class, int.class, TSBSymmetricCryptoMode.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(handler);
			result = handler.invoke(AlgID, MacAlgID, Mode, Manager, CryptoProvider);
            return result;
        }
        finally
        {
        }
    }

	static 
	{
		// Runs the typed-constant hook once when the class loads; the hook's body is empty.
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	/**
	 * Typed callable for the AlgID create target. invoke boxes AlgID and packs the arguments in
	 * the target's order, leaving out c.
	 */
	private static final class CreateByAlgId extends FpcBaseProcVarType
	{
		/**
		 * Binds to the method named methodName with the given parameter types on inst; the create
		 * methods pass the class c as inst.
		 */
		public CreateByAlgId(Object inst, String methodName, Class []argTypes) 
		{
			super(inst, methodName, argTypes);
		}

		/**
		 * Wraps an existing TMethod.
		 */
		public CreateByAlgId(TMethod meth)
		{
			super(meth);
		}

		/**
		 * Empty instance that the create methods fill through fpcDeepCopy.
		 */
		public CreateByAlgId() 
		{
			super();
  		}

		/**
		 * The call result comes back as Object and is cast here, so a mismatched return type fails
		 * at this point.
		 */
		public final TElAEADChaCha20Poly1305SymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
		{
			TElAEADChaCha20Poly1305SymmetricCrypto result = null;
			result = (TElAEADChaCha20Poly1305SymmetricCrypto) invokeObjectFunc((Object[])new Object[]{AlgID, Mode, CryptoProvider});
    		return result;
		}
  	}

	/**
	 * Typed callable for the OID create target, with byte[] as the first invoke argument.
	 */
	private static final class CreateByOid extends FpcBaseProcVarType
	{
		public CreateByOid(Object inst, String methodName, Class []argTypes) 
		{
			super(inst, methodName, argTypes);
		}

		public CreateByOid(TMethod meth)
		{
			super(meth);
		}

		public CreateByOid() 
		{
			super();
  		}

		/**
		 * The OID array is passed as one element of the argument array, not spread out.
		 */
		public final TElAEADChaCha20Poly1305SymmetricCrypto invoke(byte []AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
		{
			TElAEADChaCha20Poly1305SymmetricCrypto result = null;
			result = (TElAEADChaCha20Poly1305SymmetricCrypto) invokeObjectFunc((Object[])new Object[]{AlgOID, Mode, CryptoProvider});
    		return result;
		}
  	}

	/**
	 * Typed callable for the create target that takes only mode and provider.
	 */
	private static final class CreateByMode extends FpcBaseProcVarType
	{
		public CreateByMode(Object inst, String methodName, Class []argTypes) 
		{
			super(inst, methodName, argTypes);
		}

		public CreateByMode(TMethod meth)
		{
			super(meth);
		}

		public CreateByMode() 
		{
			super();
  		}

		/**
		 * Packs Mode and CryptoProvider, in that order.
		 */
		public final TElAEADChaCha20Poly1305SymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
		{
			TElAEADChaCha20Poly1305SymmetricCrypto result = null;
			result = (TElAEADChaCha20Poly1305SymmetricCrypto) invokeObjectFunc((Object[])new Object[]{Mode, CryptoProvider});
    		return result;
		}
  	}

	/**
	 * Typed callable for the AlgID create target with a Manager.
	 */
	private static final class CreateByAlgIdManager extends FpcBaseProcVarType
	{
		public CreateByAlgIdManager(Object inst, String methodName, Class []argTypes) 
		{
			super(inst, methodName, argTypes);
		}

		public CreateByAlgIdManager(TMethod meth)
		{
			super(meth);
		}

		public CreateByAlgIdManager() 
		{
			super();
  		}

		/**
		 * Argument order is AlgID, Mode, Manager, CryptoProvider, matching the type list built in
		 * create.
		 */
		public final TElAEADChaCha20Poly1305SymmetricCrypto invoke(int AlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		{
			TElAEADChaCha20Poly1305SymmetricCrypto result = null;
			result = (TElAEADChaCha20Poly1305SymmetricCrypto) invokeObjectFunc((Object[])new Object[]{AlgID, Mode, Manager, CryptoProvider});
    		return result;
		}
  	}

	/**
	 * Typed callable for the OID create target with a Manager.
	 */
	private static final class CreateByOidManager extends FpcBaseProcVarType
	{
		public CreateByOidManager(Object inst, String methodName, Class []argTypes) 
		{
			super(inst, methodName, argTypes);
		}

		public CreateByOidManager(TMethod meth)
		{
			super(meth);
		}

		public CreateByOidManager() 
		{
			super();
  		}

		/**
		 * Argument order is AlgOID, Mode, Manager, CryptoProvider.
		 */
		public final TElAEADChaCha20Poly1305SymmetricCrypto invoke(byte []AlgOID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		{
			TElAEADChaCha20Poly1305SymmetricCrypto result = null;
			result = (TElAEADChaCha20Poly1305SymmetricCrypto) invokeObjectFunc((Object[])new Object[]{AlgOID, Mode, Manager, CryptoProvider});
    		return result;
		}
  	}

	/**
	 * Typed callable for the Manager create target without an algorithm argument.
	 */
	private static final class CreateByModeManager extends FpcBaseProcVarType
	{
		public CreateByModeManager(Object inst, String methodName, Class []argTypes) 
		{
			super(inst, methodName, argTypes);
		}

		public CreateByModeManager(TMethod meth)
		{
			super(meth);
		}

		public CreateByModeManager() 
		{
			super();
  		}

		/**
		 * Packs Mode, Manager and CryptoProvider, in that order.
		 */
		public final TElAEADChaCha20Poly1305SymmetricCrypto invoke(TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		{
			TElAEADChaCha20Poly1305SymmetricCrypto result = null;
			result = (TElAEADChaCha20Poly1305SymmetricCrypto) invokeObjectFunc((Object[])new Object[]{Mode, Manager, CryptoProvider});
    		return result;
		}
  	}

	/**
	 * Typed callable for the create target that takes both AlgID and MacAlgID.
	 */
	private static final class CreateByMacAlgId extends FpcBaseProcVarType
	{
		public CreateByMacAlgId(Object inst, String methodName, Class []argTypes) 
		{
			super(inst, methodName, argTypes);
		}

		public CreateByMacAlgId(TMethod meth)
		{
			super(meth);
		}

		public CreateByMacAlgId() 
		{
			super();
  		}

		/**
		 * Both ids are boxed as separate Integer elements, AlgID first.
		 */
		public final TElAEADChaCha20Poly1305SymmetricCrypto invoke(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProvider CryptoProvider)
		{
			TElAEADChaCha20Poly1305SymmetricCrypto result = null;
			result = (TElAEADChaCha20Poly1305SymmetricCrypto) invokeObjectFunc((Object[])new Object[]{AlgID, MacAlgID, Mode, CryptoProvider});
    		return result;
		}
  	}

	/**
	 * Typed callable for the explicit-id create target with a Manager.
	 */
	private static final class CreateByMacAlgIdManager extends FpcBaseProcVarType
	{
		public CreateByMacAlgIdManager(Object inst, String methodName, Class []argTypes) 
		{
			super(inst, methodName, argTypes);
		}

		public CreateByMacAlgIdManager(TMethod meth)
		{
			super(meth);
		}

		public CreateByMacAlgIdManager() 
		{
			super();
  		}

		/**
		 * Packs all five arguments in the target's order; the cast applies as in the other
		 * wrappers.
		 */
		public final TElAEADChaCha20Poly1305SymmetricCrypto invoke(int AlgID, int MacAlgID, TSBSymmetricCryptoMode Mode, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		{
			TElAEADChaCha20Poly1305SymmetricCrypto result = null;
			result = (TElAEADChaCha20Poly1305SymmetricCrypto) invokeObjectFunc((Object[])new Object[]{AlgID, MacAlgID, Mode, Manager, CryptoProvider});
    		return result;
		}
  	}

}
