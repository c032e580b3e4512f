/*
 * Implements Camellia block encryption on top of TElBuiltInSymmetricCrypto. Constructors check an
 * algorithm id or OID, fix the block size at 16 bytes and derive the key size. setKeyMaterial
 * checks IV and key lengths before passing the material to the base class. The block methods push
 * four 32-bit words through SBCamellia using the expanded key held in FKey, which the expandKey
 * methods fill from FKeyMaterial, so key material must be set before expansion. The static
 * __fpcvirtualclassmethod__ members answer class-level queries, while the same-named plain methods
 * and the create factories go through the base class or reflection-backed procedure variables.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
* Incapsulates Camellia symmetric en-/decryption.
*
*/
@SuppressWarnings("all")
class TElBuiltInCamelliaSymmetricCrypto extends  TElBuiltInSymmetricCrypto
{
	/**
	 * Expanded key schedule used by both block methods. Every constructor allocates it, and
	 * expandKeyForEncryption or expandKeyForDecryption overwrites it from the current key
	 * material.
	 */
	protected TSBCamelliaExpandedKey FKey;
	/**
	 * Rejects bad material before the base class stores it. The IV may be null, empty or exactly
	 * 16 bytes, and the key must be 16, 24 or 32 bytes. For example, a 16-byte IV with a 20-byte
	 * key passes the first test but fails the second and raises error 88070.
	 */
	public void setKeyMaterial(TElCustomCryptoKey Material)
	{
		try
		{
			int l;
			l = (int)0;
			if (Material.getIV() != null)
			{
				l = (int)Material.getIV().length;
			}
			if (l != 0 && l != 16)
			{
				throw new EElSymmetricCryptoError(88070, "Invalid key material");
			}
			// Reset so that a null key value counts as length 0 and is rejected below, instead of
			// keeping the IV length from the first check.
			l = (int)0;
			if (Material.getValue() != null)
			{
				l = (int)Material.getValue().length;
			}
			if (l != 16 && l != 24 && l != 32)
			{
				throw new EElSymmetricCryptoError(88070, "Invalid key material");
			}
			super.setKeyMaterial(Material);
		}
		catch (Throwable e)
		{
			// Checked exceptions from the base call leave unchanged through rethrowUnchecked.
			throw rethrowUnchecked(e);
		}
	}
	
	/**
	 * Each int[] is a one-element slot carrying one 32-bit word of the 16-byte block. Words are
	 * copied into fresh slots, changed in place by SBCamellia, then written back to the caller's
	 * slots. The flag is true for 24- and 32-byte keys and false for 16-byte keys.
	 */
	protected void encryptBlock16(int[] in0, int[] in1, int[] in2, int[] in3)
	{
		int[] a0 = new int[1];
		a0[0] = in0[0];
		int[] b1 = new int[1];
		b1[0] = in1[0];
		int[] b2 = new int[1];
		b2[0] = in2[0];
		int[] b3 = new int[1];
		b3[0] = in3[0];
		SBCamellia.encryptBlock(a0, b1, b2, b3, FKey, FKeySize > 16);
		in0[0] = a0[0];
		in1[0] = b1[0];
		in2[0] = b2[0];
		in3[0] = b3[0];
	}
	
	/**
	 * Uses the same copy-in, copy-out word slots and the same key-size flag as encryptBlock16.
	 */
	protected void decryptBlock16(int[] in0, int[] in1, int[] in2, int[] in3)
	{
		int[] a0 = new int[1];
		a0[0] = in0[0];
		int[] b1 = new int[1];
		b1[0] = in1[0];
		int[] b2 = new int[1];
		b2[0] = in2[0];
		int[] b3 = new int[1];
		b3[0] = in3[0];
		SBCamellia.encryptBlock(a0, b1, b2, b3, FKey, FKeySize > 16);
		in0[0] = a0[0];
		in1[0] = b1[0];
		in2[0] = b2[0];
		in3[0] = b3[0];
	}
	
	/**
	 * Reads the raw key from FKeyMaterial, so setKeyMaterial must have run first; the result
	 * replaces the contents of FKey.
	 */
	protected void expandKeyForEncryption()
	{
		SBCamellia.expandKeyForEncryption(FKeyMaterial.getValue(), FKey);
	}
	
	protected void expandKeyForDecryption()
	{
		SBCamellia.expandKeyForDecryption(FKeyMaterial.getValue(), FKey);
	}
	
	/**
	 * Exactly four ids are accepted. 28690 counts as supported even though the length lookups tie
	 * no fixed key size to it.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> pCurrentObjectType, int AlgID)
	{
		boolean result;
		result = false;
		switch ((int) (AlgID))
		{
			case 28690 :
			
			case 28697 :
			
			case 28698 :
			
			case 28699 : 
			{
				result = true;
				break;
			}
			
		}
		return result;
	}
	
	/**
	 * MacAlgID plays no part, so the result always matches the two-argument overload.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> pCurrentObjectType, int AlgID, int MacAlgID)
	{
		boolean result;
		result = false;
		switch ((int) (AlgID))
		{
			case 28690 :
			
			case 28697 :
			
			case 28698 :
			
			case 28699 : 
			{
				result = true;
				break;
			}
			
		}
		return result;
	}
	
	/**
	 * True only when AlgOID's bytes equal one of the three SB_OID_CAMELLIA*_CBC constants.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> pCurrentObjectType, byte[] AlgOID)
	{
		boolean result;
		result = false;
		if (SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_CAMELLIA128_CBC)) || SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_CAMELLIA192_CBC)) || SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_CAMELLIA256_CBC)))
		{
			result = true;
		}
		return result;
	}
	
	/**
	 * Every id overwrites InOutKeyLen: 28697 gives 16, 28698 gives 24, 28699 gives 32, and
	 * anything else, 28690 included, gives 0. The block length is set to 16 in all cases.
	 */
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> pCurrentObjectType, int AlgID, int[] InOutKeyLen, int[] InOutBlockLen)
	{
		switch ((int) (AlgID))
		{
			case 28697 : 
			{
				InOutKeyLen[0] = 16;
				break;
			}
			
			case 28698 : 
			{
				InOutKeyLen[0] = 24;
				break;
			}
			
			case 28699 : 
			{
				InOutKeyLen[0] = 32;
				break;
			}
			
			default: 
			{
				InOutKeyLen[0] = 0;
				break;
			}
			
		}
		InOutBlockLen[0] = 16;
	}
	
	/**
	 * Same mapping keyed by OID: the 128, 192 and 256 constants give 16, 24 and 32, and any other
	 * OID gives 0. BlockLen is always 16.
	 */
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> pCurrentObjectType, byte[] OID, int[] KeyLen, int[] BlockLen)
	{
		if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_CAMELLIA128_CBC)))
		{
			KeyLen[0] = 16;
		}
		else
		{
			if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_CAMELLIA192_CBC)))
			{
				KeyLen[0] = 24;
			}
			else
			{
				if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_CAMELLIA256_CBC)))
				{
					KeyLen[0] = 32;
				}
				else
				{
					KeyLen[0] = 0;
				}
			}
		}
		BlockLen[0] = 16;
	}
	
	/**
	 * The id is checked inside the super argument, so an unsupported id throws before the base
	 * constructor runs; Mode reaches the base unchanged. For id 28690, FKeySize ends up 0.
	 */
	public TElBuiltInCamelliaSymmetricCrypto(int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		super(checkModeForAlgId(AlgID, Mode));
		FKey = new TSBCamelliaExpandedKey();
		FKeySize = keySizeForAlgId(AlgID);
		FBlockSize = 16;
	}
	
	/**
	 * checkModeForOid both checks the OID and replaces Mode with cmCBC, so the base constructor
	 * gets cmCBC whenever the OID and mode pass. FOID holds the caller's array reference.
	 */
	public TElBuiltInCamelliaSymmetricCrypto(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		super(checkModeForOid(AlgOID, Mode));
		FKey = new TSBCamelliaExpandedKey();
		FOID = AlgOID;
		FBlockSize = 16;
		FKeySize = keySizeForOid(AlgOID);
	}
	
	/**
	 * No algorithm is chosen here, so FKeySize starts at 0.
	 */
	public TElBuiltInCamelliaSymmetricCrypto(TSBBuiltInSymmetricCryptoMode Mode)
	{
		super(Mode);
		FKey = new TSBCamelliaExpandedKey();
		FKeySize = 0;
		FBlockSize = 16;
	}
	
	/**
	 * Only AlgID is checked and Mode comes back untouched. An unknown id raises 88081 with the id
	 * in the message.
	 */
	private static TSBBuiltInSymmetricCryptoMode checkModeForAlgId(int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		try
		{
			switch ((int) (AlgID))
			{
				case 28690 :
				
				case 28697 :
				
				case 28698 :
				
				case 28699 : 
				{
					break;
				}
				
				default: 
				{
					throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%d)", AlgID);
				}
				
			}
			return Mode;
		}
		catch (Throwable e)
		{
			throw rethrowUnchecked(e);
		}
	}
	
	/**
	 * 28690 and any unknown id fall through with 0.
	 */
	private static int keySizeForAlgId(int AlgID)
	{
		int result;
		result = 0;
		switch ((int) (AlgID))
		{
			case 28697 : 
			{
				result = 16;
				break;
			}
			
			case 28698 : 
			{
				result = 24;
				break;
			}
			
			case 28699 : 
			{
				result = 32;
				break;
			}
			
		}
		return result;
	}
	
	/**
	 * The OID is checked first, then the mode by ordinal. Only ordinals 0 and 2 pass, and both
	 * yield cmCBC: ordinal 2 returns cmCBC, while ordinal 1 raises 88076.
	 */
	private static TSBBuiltInSymmetricCryptoMode checkModeForOid(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		try
		{
			if (!SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_CAMELLIA128_CBC)) && !SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_CAMELLIA192_CBC)) && !SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_CAMELLIA256_CBC)))
			{
				throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(AlgOID));
			}
			int ordinal = Mode.fpcOrdinal();
			if (ordinal != 0 && ordinal != 2)
			{
				throw new EElSymmetricCryptoError(88076, "Invalid cipher mode of operation");
			}
			return TSBBuiltInSymmetricCryptoMode.cmCBC;
		}
		catch (Throwable e)
		{
			throw rethrowUnchecked(e);
		}
	}
	
	/**
	 * Any OID other than the 128 and 192 constants yields 32. This relies on checkModeForOid,
	 * which runs earlier in the constructor, having rejected other OIDs.
	 */
	private static int keySizeForOid(byte[] AlgOID)
	{
		if (SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_CAMELLIA128_CBC)))
		{
			return 16;
		}
		else
		{
			if (SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_CAMELLIA192_CBC)))
			{
				return 24;
			}
			else
			{
				return 32;
			}
		}
	}
	
	protected static boolean streamCipher__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> pCurrentObjectType)
	{
		return TElBuiltInSymmetricCrypto.streamCipher__fpcvirtualclassmethod__(pCurrentObjectType);
	}
	
	/**
	 * Only allocates FKey; the key and block sizes are left as the base class sets them.
	 */
	public TElBuiltInCamelliaSymmetricCrypto()
	{
		FKey = new TSBCamelliaExpandedKey();
	}
	
	/**
	 * The plain-named static methods from here on hand the call and pCurrentObjectType to the base
	 * class's same-named method.
	 */
	protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> pCurrentObjectType, int AlgID)
	{
		return TElBuiltInSymmetricCrypto.isAlgorithmSupported(pCurrentObjectType, AlgID);
	}
	
	protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> pCurrentObjectType, int AlgID, int MacAlgID)
	{
		return TElBuiltInSymmetricCrypto.isAlgorithmSupported(pCurrentObjectType, AlgID, MacAlgID);
	}
	
	protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> pCurrentObjectType, byte[] AlgOID) throws ClassNotFoundException
	{
		return TElBuiltInSymmetricCrypto.isAlgorithmSupported(pCurrentObjectType, AlgOID);
	}
	
	/**
	 * Copies the in/out values into fresh one-element slots for the base call, then writes the
	 * results back.
	 */
	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> pCurrentObjectType, int AlgID, int[] InOutKeyLen, int[] InOutBlockLen)
	{
		int[] a0 = new int[1];
		a0[0] = InOutKeyLen[0];
		int[] a1 = new int[1];
		a1[0] = InOutBlockLen[0];
		TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(pCurrentObjectType, AlgID, a0, a1);
		InOutKeyLen[0] = a0[0];
		InOutBlockLen[0] = a1[0];
	}
	
	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> pCurrentObjectType, byte[] OID, int[] KeyLen, int[] BlockLen) throws ClassNotFoundException
	{
		int[] a0 = new int[1];
		a0[0] = KeyLen[0];
		int[] a1 = new int[1];
		a1[0] = BlockLen[0];
		TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(pCurrentObjectType, OID, a0, a1);
		KeyLen[0] = a0[0];
		BlockLen[0] = a1[0];
	}
	
	public static TElBuiltInCamelliaSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> pCurrentObjectType, int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		return new TElBuiltInCamelliaSymmetricCrypto(AlgID, Mode);
	}
	
	/**
	 * Looks up create__fpcvirtualclassmethod__ by name and parameter types on pCurrentObjectType
	 * instead of calling this class's version directly. It deep-copies that procedure variable
	 * into pv and invokes it with AlgID and Mode.
	 */
	public static TElBuiltInCamelliaSymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> pCurrentObjectType, int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		ProcVarCreateByAlgId pv;
		pv = new ProcVarCreateByAlgId();
		(new ProcVarCreateByAlgId(pCurrentObjectType, "create__fpcvirtualclassmethod__", new Class[]{Class.class,int.class,TSBBuiltInSymmetricCryptoMode.class})).fpcDeepCopy(pv);
		return pv.invoke(AlgID, Mode);
	}
	
	public static TElBuiltInCamelliaSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> pCurrentObjectType, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		return new TElBuiltInCamelliaSymmetricCrypto(AlgOID, Mode);
	}
	
	/**
	 * Class.forName("[B") resolves the byte[] class for the signature, which is why this overload
	 * declares ClassNotFoundException.
	 */
	public static TElBuiltInCamelliaSymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> pCurrentObjectType, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) throws ClassNotFoundException
	{
		ProcVarCreateByOid pv;
		pv = new ProcVarCreateByOid();
		(new ProcVarCreateByOid(pCurrentObjectType, "create__fpcvirtualclassmethod__", new Class[]{Class.class,Class.forName("[B"),TSBBuiltInSymmetricCryptoMode.class})).fpcDeepCopy(pv);
		return pv.invoke(AlgOID, Mode);
	}
	
	public static TElBuiltInCamelliaSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> pCurrentObjectType, TSBBuiltInSymmetricCryptoMode Mode)
	{
		return new TElBuiltInCamelliaSymmetricCrypto(Mode);
	}
	
	/**
	 * Same reflective dispatch as the other create overloads, with a (Class, mode) signature.
	 */
	public static TElBuiltInCamelliaSymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> pCurrentObjectType, TSBBuiltInSymmetricCryptoMode Mode)
	{
		ProcVarCreateByMode pv;
		pv = new ProcVarCreateByMode();
		(new ProcVarCreateByMode(pCurrentObjectType, "create__fpcvirtualclassmethod__", new Class[]{Class.class,TSBBuiltInSymmetricCryptoMode.class})).fpcDeepCopy(pv);
		return pv.invoke(Mode);
	}
	
	protected static boolean streamCipher(Class<? extends TElBuiltInSymmetricCrypto> pCurrentObjectType)
	{
		return TElBuiltInSymmetricCrypto.streamCipher(pCurrentObjectType);
	}
	
	/**
	 * Empty, but still run once by the static initializer when the class loads.
	 */
	@SuppressWarnings("unchecked") 
	static public void fpc_init_typed_consts_helper()
	{
	}
	
	// Rethrows any throwable without requiring a checked-exception declaration.
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	/**
	 * Typed procedure variable for the (id, mode) factory. invoke packs its two arguments into an
	 * Object array for invokeObjectFunc and casts the result.
	 */
	private final static class ProcVarCreateByAlgId extends FpcBaseProcVarType
	{
		public ProcVarCreateByAlgId(Object Instance1, String MethodName, Class<?>[] params)
		{
			super(Instance1, MethodName, params);
		}
		
		public ProcVarCreateByAlgId(TMethod aMethod)
		{
			super(aMethod);
		}
		
		public ProcVarCreateByAlgId()
		{
		}
		
		public final TElBuiltInCamelliaSymmetricCrypto invoke(int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
		{
			TElBuiltInCamelliaSymmetricCrypto result;
			Object params[] = new Object[2];
			params[0] = AlgID;
			params[1] = Mode;
			result = (TElBuiltInCamelliaSymmetricCrypto) this.invokeObjectFunc(params);
			return result;
		}
	}
	
	/**
	 * Typed procedure variable for the (OID, mode) factory; the byte[] goes into the argument
	 * array as is.
	 */
	private final static class ProcVarCreateByOid extends FpcBaseProcVarType
	{
		public ProcVarCreateByOid(Object Instance1, String MethodName, Class<?>[] params)
		{
			super(Instance1, MethodName, params);
		}
		
		public ProcVarCreateByOid(TMethod aMethod)
		{
			super(aMethod);
		}
		
		public ProcVarCreateByOid()
		{
		}
		
		public final TElBuiltInCamelliaSymmetricCrypto invoke(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
		{
			TElBuiltInCamelliaSymmetricCrypto result;
			Object params[] = new Object[2];
			params[0] = AlgOID;
			params[1] = Mode;
			result = (TElBuiltInCamelliaSymmetricCrypto) this.invokeObjectFunc(params);
			return result;
		}
	}
	
	/**
	 * Typed procedure variable for the mode-only factory, passing a one-element argument array.
	 */
	private final static class ProcVarCreateByMode extends FpcBaseProcVarType
	{
		public ProcVarCreateByMode(Object Instance1, String MethodName, Class<?>[] params)
		{
			super(Instance1, MethodName, params);
		}
		
		public ProcVarCreateByMode(TMethod aMethod)
		{
			super(aMethod);
		}
		
		public ProcVarCreateByMode()
		{
		}
		
		public final TElBuiltInCamelliaSymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode Mode)
		{
			TElBuiltInCamelliaSymmetricCrypto result;
			Object params[] = new Object[1];
			params[0] = Mode;
			result = (TElBuiltInCamelliaSymmetricCrypto) this.invokeObjectFunc(params);
			return result;
		}
	}
}
