/*
 * Implements a cipher with a 16-byte key and a 16-byte block on top of TElBuiltInSymmetricCrypto.
 * The block transform itself is done by SBSeed.seedCoding, which gets the stored raw key and a
 * direction flag. An instance is built from algorithm ID 28704, from the SEED OID plus an accepted
 * mode, or from a mode alone. The static create methods reach the same constructors by
 * reflectively calling the matching create__fpcvirtualclassmethod__ on the given class.
 * setKeyMaterial has to run before any block is processed, because the block methods read FKey.
 */
package ObnoRix.Base;
import org.freepascal.rtl.system;

import org.freepascal.rtl.FpcBaseProcVarType;

class TElBuiltInSEEDSymmetricCrypto extends TElBuiltInSymmetricCrypto {

	/**
	 * Raw 16-byte key that both block directions read; only setKeyMaterial fills it.
	 */
	protected byte[] FKey = new byte[16];


	@Override
    public void setKeyMaterial(TElCustomCryptoKey Material) {
		// A null value counts as length 0, so a null or any non-16-byte key (a 24-byte key, for
		// example) is rejected with error 88070 and FKey is left unchanged.
		byte[] value = Material.getValue();
		if ((value != null ? value.length : 0) == 16) {
			// The key is copied into FKey before the base class is told about it, so FKey already
			// holds the new key once super.setKeyMaterial runs.
			SBUtils.sbMove(Material.getValue(), 0, FKey, 0, 16);
			super.setKeyMaterial(Material);
		} else {
			throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88070, "Invalid key material"));
		}
	}

	@Override
    protected void encryptBlock16(int[] B0, int[] B1, int[] B2, int[] B3) {
		// Flag 0 selects the encrypting direction of seedCoding; the four ints are the block's
		// words and are changed in place.
		SBSeed.seedCoding(B0, B1, B2, B3, FKey, (byte) 0);
	}

	@Override
    protected void decryptBlock16(int[] B0, int[] B1, int[] B2, int[] B3) {
		// Flag 1 selects the decrypting direction; apart from that flag, the call and the key are
		// the same as in encryptBlock16.
		SBSeed.seedCoding(B0, B1, B2, B3, FKey, (byte) 1);
	}

	/**
	 * Left empty because no key schedule is kept here: the block methods pass the raw FKey to
	 * seedCoding on every call.
	 */
	@Override
    protected void expandKeyForEncryption() {
	}

	@Override
    protected void expandKeyForDecryption() {
	}

	/**
	 * Only algorithm ID 28704 is reported as supported; every other ID gives false.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID) {
		boolean result = false;
		switch (AlgID) {
			case 28704: {
				result = true;
				break;
			}
			default: {
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * Delegates to the base class's static method, passing the class object c through.
	 */
	protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID) {
		return TElBuiltInSymmetricCrypto.isAlgorithmSupported(c, AlgID);
	}

	/**
	 * The MAC ID is ignored: support depends on AlgID alone, exactly as in the two-argument form.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int MacAlgID) {
		boolean result = false;
		switch (AlgID) {
			case 28704: {
				result = true;
				break;
			}
			default: {
				result = false;
				break;
			}
		}
		return result;
	}

	protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int MacAlgID) {
		return TElBuiltInSymmetricCrypto.isAlgorithmSupported(c, AlgID, MacAlgID);
	}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID) {
		boolean result = false;
		// The comparison is by byte content against the SEED OID constant, so a different array
		// that holds the same bytes still matches.
		result = SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SEED));
		return result;
	}

	protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID) throws ClassNotFoundException {
		return TElBuiltInSymmetricCrypto.isAlgorithmSupported(c, AlgOID);
	}

	/**
	 * Always reports 16 and 16, whatever the ID; the OID variant below does the same.
	 */
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int[] KeyLen, int[] BlockLen) {
		KeyLen[0] = 16;
		BlockLen[0] = 16;
	}

	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int[] KeyLen, int[] BlockLen) {
		// The caller's values are copied into fresh one-element arrays, the base call fills those,
		// and the results are copied back, so the caller's arrays receive the outputs only after
		// the call returns.
		int[] KeyLen_ = new int[1];
		KeyLen_[0] = KeyLen[0];
		int[] BlockLen_ = new int[1];
		BlockLen_[0] = BlockLen[0];
		TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(c, AlgID, KeyLen_, BlockLen_);
		KeyLen[0] = KeyLen_[0];
		BlockLen[0] = BlockLen_[0];
	}

	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] OID, int[] KeyLen, int[] BlockLen) {
		KeyLen[0] = 16;
		BlockLen[0] = 16;
	}

	protected static void getDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] OID, int[] KeyLen, int[] BlockLen) throws ClassNotFoundException {
		int[] KeyLen_ = new int[1];
		KeyLen_[0] = KeyLen[0];
		int[] BlockLen_ = new int[1];
		BlockLen_[0] = BlockLen[0];
		TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(c, OID, KeyLen_, BlockLen_);
		KeyLen[0] = KeyLen_[0];
		BlockLen[0] = BlockLen_[0];
	}

	public TElBuiltInSEEDSymmetricCrypto(int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
		// For an unknown ID the base is built with cmDefault, and the throw below then raises
		// error 88081 with the ID in the message.
		super(((AlgID != 28704) ? TSBBuiltInSymmetricCryptoMode.cmDefault : Mode));
		if ((AlgID == 28704)) {
			FBlockSize = 16;
			FKeySize = 16;
		} else {
			throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88081, "Unsupported algorithm (%d)", AlgID));
		}
	}

	public TElBuiltInSEEDSymmetricCrypto(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
		// The base is always built with cmCBC; the Mode argument only decides whether construction
		// is allowed.
		super(TSBBuiltInSymmetricCryptoMode.cmCBC);
		if (SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SEED))) {
			// only the modes with ordinals 0 and 2 are accepted
			switch (Mode.fpcOrdinal()) {
				case 0: 
				case 2: {
					// The caller's OID array is stored itself, not a copy.
					FOID = AlgOID;
					FBlockSize = 16;
					FKeySize = 16;
					break;
				}
				default: {
					// Any other mode ordinal raises error 88076. A non-matching OID raises 88081
					// instead, with the OID text in the message.
					throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88076, "Invalid cipher mode of operation"));
				}
			}
		} else {
			throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(AlgOID)));
		}
	}

	protected static boolean streamCipher__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c) {
		boolean result = false;
		result = TElBuiltInSymmetricCrypto.streamCipher__fpcvirtualclassmethod__(c);
		return result;
	}

	protected static boolean streamCipher(Class<? extends TElBuiltInSymmetricCrypto> c) {
		return TElBuiltInSymmetricCrypto.streamCipher(c);
	}

	public static TElBuiltInSEEDSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
		TElBuiltInSEEDSymmetricCrypto result = null;
		result = new TElBuiltInSEEDSymmetricCrypto(AlgID, Mode);
		return result;
	}

	public static TElBuiltInSEEDSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
		TElBuiltInSEEDSymmetricCrypto result = null;
		result = new TElBuiltInSEEDSymmetricCrypto(AlgOID, Mode);
		return result;
	}

	public static TElBuiltInSEEDSymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
		TElBuiltInSEEDSymmetricCrypto result = null;
		// dispatch to the class method of the actual class c
		CreateByAlgIDProc proc = new CreateByAlgIDProc(c, "create__fpcvirtualclassmethod__",
				new Class[] { Class.class, int.class, TSBBuiltInSymmetricCryptoMode.class });
		// invoke passes only AlgID and Mode, and the result is cast to this class, so a class c
		// whose method returns another type fails with ClassCastException.
		result = proc.invoke(AlgID, Mode);
		return result;
	}

	public static TElBuiltInSEEDSymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) throws ClassNotFoundException {
		TElBuiltInSEEDSymmetricCrypto result = null;
		// dispatch to the class method of the actual class c
		CreateByOIDProc proc = new CreateByOIDProc(c, "create__fpcvirtualclassmethod__",
				new Class[] { Class.class, byte[].class, TSBBuiltInSymmetricCryptoMode.class });
		result = proc.invoke(AlgOID, Mode);
		return result;
	}

	/**
	 * This constructor leaves FBlockSize and FKeySize unset, unlike the mode constructor below,
	 * which sets both to 16.
	 */
	public TElBuiltInSEEDSymmetricCrypto() {
	}

	public TElBuiltInSEEDSymmetricCrypto(TSBBuiltInSymmetricCryptoMode Mode) {
		super(Mode);
		FBlockSize = 16;
		FKeySize = 16;
	}

	/**
	 * Builds through the mode-only constructor, so no algorithm ID or OID is checked.
	 */
	public static TElBuiltInSEEDSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, TSBBuiltInSymmetricCryptoMode Mode) {
		TElBuiltInSEEDSymmetricCrypto result = null;
		result = new TElBuiltInSEEDSymmetricCrypto(Mode);
		return result;
	}

	public static TElBuiltInSEEDSymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> c, TSBBuiltInSymmetricCryptoMode Mode) {
		TElBuiltInSEEDSymmetricCrypto result = null;
		// dispatch to the class method of the actual class c
		CreateByModeProc proc = new CreateByModeProc(c, "create__fpcvirtualclassmethod__",
				new Class[] { Class.class, TSBBuiltInSymmetricCryptoMode.class });
		result = proc.invoke(Mode);
		return result;
	}

	static {
		// Runs once, when the class is initialized; the helper it calls has an empty body.
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper() {
	}

	/**
	 * Binds a method name and parameter types to the class object c, so that invoke can call that
	 * method reflectively.
	 */
	private static final class CreateByAlgIDProc extends FpcBaseProcVarType {
		public CreateByAlgIDProc(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public final TElBuiltInSEEDSymmetricCrypto invoke(int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
			// The arguments are boxed into an Object array in the order AlgID, Mode.
			return (TElBuiltInSEEDSymmetricCrypto) invokeObjectFunc(new Object[] { AlgID, Mode });
		}
	}

	private static final class CreateByOIDProc extends FpcBaseProcVarType {
		public CreateByOIDProc(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public final TElBuiltInSEEDSymmetricCrypto invoke(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
			return (TElBuiltInSEEDSymmetricCrypto) invokeObjectFunc(new Object[] { AlgOID, Mode });
		}
	}

	private static final class CreateByModeProc extends FpcBaseProcVarType {
		public CreateByModeProc(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public final TElBuiltInSEEDSymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode Mode) {
			// Takes the mode-only route; the result is cast to this class in the same way as in
			// the other two wrappers.
			return (TElBuiltInSEEDSymmetricCrypto) invokeObjectFunc(new Object[] { Mode });
		}
	}


}
