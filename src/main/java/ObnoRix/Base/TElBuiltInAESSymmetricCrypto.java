/*
 * Wraps a block cipher with 16-byte blocks and 16-, 24- or 32-byte keys into the built-in
 * symmetric crypto base class. Constructors fix FKeySize from an algorithm id, an OID or a mode
 * alone, and they set FBlockSize to 16. setKeyMaterial checks lengths before passing the key to
 * the base. The expand methods then turn the base's key material into one of three schedule arrays
 * chosen by FKeySize, and encryptBlock16/decryptBlock16 read that same array, so expansion must
 * come before any block call. Static create methods reach the matching
 * create__fpcvirtualclassmethod__ overload by method name and parameter types through small
 * FpcBaseProcVarType subclasses.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;

/**
 * Key schedules live in this subclass, while the key material and the mode are held by the base
 * class.
 */
class TElBuiltInAESSymmetricCrypto extends TElBuiltInSymmetricCrypto
{
  /**
   * Schedule for 16-byte keys, allocated with 44 ints ((10 + 1) << 2 = 11 * 4), filled by
   * expansion and read by the 128 block routines.
   */
  protected int FKey128[] /* of System.UInt32 */ ;
  /**
   * Schedule for 24-byte keys, allocated with 54 ints.
   */
  protected int FKey192[] /* of System.UInt32 */ ;
  /**
   * Schedule for 32-byte keys, allocated with 64 ints.
   */
  protected int FKey256[] /* of System.UInt32 */ ;

  static
  {
    // fpc_init_typed_consts_helper is empty, so this static block sets nothing up.
    fpc_init_typed_consts_helper();
  }

  /**
   * Checks lengths only. The IV must be absent (length 0) or 16 bytes, and the key must be 16, 24
   * or 32 bytes. Any other length raises error 88070, and the base never sees the value.
   */
  public void setKeyMaterial(TElCustomCryptoKey value)
  {
    try {
      int len1 = 0;
      int len2 = 0;
      // A null IV counts as length 0 and is accepted.
      len1 = value.getIV() != null ? value.getIV().length : 0;
      if (len1 != 0 && len1 != 16){
        throw new EElSymmetricCryptoError(88070, "Invalid key material");
      }
      len2 = value.getValue() != null ? value.getValue().length : 0;
      if ((len2 != 16 && len2 != 24) && len2 != 32){
        throw new EElSymmetricCryptoError(88070, "Invalid key material");
      }

      // The material is stored by the base only after both checks pass; the expand methods later
      // read it through FKeyMaterial.
      super.setKeyMaterial(value);
    } catch (Throwable e) {
      // rethrow passes the original exception through unchanged, including
      // EElSymmetricCryptoError.
      throw rethrow(e);
    }
  }

  /**
   * Each argument is a one-element array acting as an in/out word, and the four words together
   * form the 16-byte block. The words are copied into fresh temporaries, transformed by the SBAES
   * routine matching FKeySize with its schedule, then written back. If FKeySize is none of 16, 24
   * or 32, the block is left unchanged.
   */
  protected void encryptBlock16(int B0[] /* of System.Integer */ , int B1[] /* of System.Integer */ , int B2[] /* of System.Integer */ , int B3[] /* of System.Integer */ )
  {
    int[] t0 = new int[1];
    int[] t1 = new int[1];
    int[] t2 = new int[1];
    int[] t3 = new int[1];
    if (FKeySize == 16){
      t0[0] = B0[0];
      t1[0] = B1[0];
      t2[0] = B2[0];
      t3[0] = B3[0];
      // Uses FKey128, so expandKeyForEncryption must already have filled it for the current key.
      SBAES.encrypt128(t0, t1, t2, t3, FKey128);
      B0[0] = t0[0];
      B1[0] = t1[0];
      B2[0] = t2[0];
      B3[0] = t3[0];
	}
    else
      if (FKeySize == 24){
		t0[0] = B0[0];
        t1[0] = B1[0];
        t2[0] = B2[0];
        t3[0] = B3[0];
        SBAES.encrypt192(t0, t1, t2, t3, FKey192);
        B0[0] = t0[0];
        B1[0] = t1[0];
        B2[0] = t2[0];
        B3[0] = t3[0];
	  }
      else
        if (FKeySize == 32){
			t0[0] = B0[0];
          t1[0] = B1[0];
          t2[0] = B2[0];
          t3[0] = B3[0];
          SBAES.encrypt256(t0, t1, t2, t3, FKey256);
          B0[0] = t0[0];
          B1[0] = t1[0];
          B2[0] = t2[0];
          B3[0] = t3[0];
		}
  }

  /**
   * Mirrors encryptBlock16 with the same copy-in, transform, copy-out pattern, but the schedule
   * must have been prepared by expandKeyForDecryption rather than expandKeyForEncryption. A key
   * size outside 16, 24 and 32 leaves the block unchanged.
   */
  protected void decryptBlock16(int B0[] /* of System.Integer */ , int B1[] /* of System.Integer */ , int B2[] /* of System.Integer */ , int B3[] /* of System.Integer */ )
  {
	int[] t0 = new int[1];
    int[] t1 = new int[1];
    int[] t2 = new int[1];
    int[] t3 = new int[1];
    if (FKeySize == 16){
		t0[0] = B0[0];
      t1[0] = B1[0];
      t2[0] = B2[0];
      t3[0] = B3[0];
      SBAES.decrypt128(t0, t1, t2, t3, FKey128);
      B0[0] = t0[0];
      B1[0] = t1[0];
      B2[0] = t2[0];
      B3[0] = t3[0];
	}
    else
      if (FKeySize == 24){
		t0[0] = B0[0];
        t1[0] = B1[0];
        t2[0] = B2[0];
        t3[0] = B3[0];
        SBAES.decrypt192(t0, t1, t2, t3, FKey192);
        B0[0] = t0[0];
        B1[0] = t1[0];
        B2[0] = t2[0];
        B3[0] = t3[0];
	  }
      else
        if (FKeySize == 32){
			t0[0] = B0[0];
          t1[0] = B1[0];
          t2[0] = B2[0];
          t3[0] = B3[0];
          SBAES.decrypt256(t0, t1, t2, t3, FKey256);
          B0[0] = t0[0];
          B1[0] = t1[0];
          B2[0] = t2[0];
          B3[0] = t3[0];
		}

  }

  /**
   * Builds the schedule for FKeySize from the raw key bytes in FKeyMaterial, so setKeyMaterial
   * must have run first. Only one of the three arrays is written: the one encryptBlock16 later
   * reads for the same size.
   */
  protected void expandKeyForEncryption()
  {
    if (FKeySize == 16)
      SBAES.expandKeyForEncryption128(FKeyMaterial.getValue(), FKey128);
    else
      if (FKeySize == 24)
        SBAES.expandKeyForEncryption192(FKeyMaterial.getValue(), FKey192);
      else
        if (FKeySize == 32)
          SBAES.expandKeyForEncryption256(FKeyMaterial.getValue(), FKey256);

  }

  protected void expandKeyForDecryption()
  {
    // Each branch first builds the encryption schedule from the key, then converts that array in
    // place for decryption. Reversing the two calls would overwrite the converted schedule with an
    // encryption one.
    if (FKeySize == 16){
      SBAES.expandKeyForEncryption128(FKeyMaterial.getValue(), FKey128);
      SBAES.expandKeyForDecryption128(FKey128);
	}
    else
      if (FKeySize == 24){
		SBAES.expandKeyForEncryption192(FKeyMaterial.getValue(), FKey192);
        SBAES.expandKeyForDecryption192(FKey192);
	  }
      else
        if (FKeySize == 32){
			SBAES.expandKeyForEncryption256(FKeyMaterial.getValue(), FKey256);
          SBAES.expandKeyForDecryption256(FKey256);
		}

  }

  // 28677, 28678 and 28679 are the AES-128, AES-192 and AES-256 algorithm ids
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(java.lang.Class<? extends TElBuiltInSymmetricCrypto> cls, int alg)
  {
    // Example: 28678 returns true, while any other id, such as 0, returns false.
    switch (alg) {
      case 28677:
      case 28678:
      case 28679:
        return true;
      default:
        return false;
    }
  }

  /**
   * Decided by algId alone; alg is not read.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(java.lang.Class<? extends TElBuiltInSymmetricCrypto> cls, int algId, int alg)
  {
    switch (algId) {
      case 28677:
      case 28678:
      case 28679:
        return true;
      default:
        return false;
    }
  }

  /**
   * Compares the OID byte-for-byte against the three CBC OID constants, and any other OID gives
   * false.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(java.lang.Class<? extends TElBuiltInSymmetricCrypto> cls, byte oid[] )
  {
    boolean result = false;
    if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES128_CBC)) ||
        (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES192_CBC)) ||
         SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES256_CBC)))){
        result = true;
	}
    else
      result = false;

    return result;
  }

  /**
   * Results come back through one-element arrays. Example: 28679 sets keySize[0] = 32 and
   * blockSize[0] = 16. Unknown ids set both to 0 rather than throwing.
   */
  protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(java.lang.Class<? extends TElBuiltInSymmetricCrypto> cls, int algId, int[] keySize , int[] blockSize )
  {
    switch (algId) {
      case 28677:
		keySize[0] = 16;
        blockSize[0] = 16;
        break;
      case 28678:
		keySize[0] = 24;
        blockSize[0] = 16;
        break;
      case 28679:
        keySize[0] = 32;
        blockSize[0] = 16;
        break;
      default:
		keySize[0] = 0;
        blockSize[0] = 0;
        break;
    }

  }

  /**
   * Applies the same table keyed by OID: the AES128, AES192 and AES256 CBC OIDs give 16, 24 and 32
   * key bytes, each with 16-byte blocks, and any other OID gives 0 and 0.
   */
  protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(java.lang.Class<? extends TElBuiltInSymmetricCrypto> cls, byte oid[] , int[] keySize , int[] blockSize )
  {
    if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES128_CBC))){
		keySize[0] = 16;
      blockSize[0] = 16;
	}
    else
      if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES192_CBC))){
		keySize[0] = 24;
        blockSize[0] = 16;
	  }
      else
        if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES256_CBC))){
			keySize[0] = 32;
          blockSize[0] = 16;
		}
        else{
			keySize[0] = 0;
          blockSize[0] = 0;
		}

  }

  /**
   * FKeySize alone later picks which schedule is used. Example: algId 28678 sets FKeySize to 24,
   * so only FKey192 is expanded and read by the block methods.
   */
  public TElBuiltInAESSymmetricCrypto(int algId, TSBBuiltInSymmetricCryptoMode mode)
  {
    super(checkAlgId(algId, mode));
    try {
      // All three schedules are allocated regardless of the key size chosen below.
      FKey128 = new int[((10 + 1) << 2)];
      FKey192 = new int[54];
      FKey256 = new int[64];
      switch (algId) {
        case 28677:
          FKeySize = 16;
          break;
        case 28678:
          FKeySize = 24;
          break;
        case 28679:
          FKeySize = 32;
          break;
        default:
          throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%d)", algId);
      }
      FBlockSize = 16;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * The mode given to super comes from checkOid, so a recognized OID always runs the base in CBC.
   * The OID is kept in FOID and also fixes FKeySize.
   */
  public TElBuiltInAESSymmetricCrypto(byte[] _oid, TSBBuiltInSymmetricCryptoMode mode)
  {
    super(checkOid(_oid, mode));
    try {
      FKey128 = new int[((10 + 1) << 2)];
      FKey192 = new int[54];
      FKey256 = new int[64];
      // Stores the caller's array reference itself, not a copy.
      FOID = _oid;
      if (SBUtils.compareContent(_oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES128_CBC)))
        FKeySize = 16;
      else
        if (SBUtils.compareContent(_oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES192_CBC)))
          FKeySize = 24;
        else
          if (SBUtils.compareContent(_oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES256_CBC)))
            FKeySize = 32;
          else
            throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(_oid));
      FBlockSize = 16;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * With no algorithm id or OID, FKeySize defaults to 16, and the mode goes straight to the base
   * without checkAlgId or checkOid.
   */
  public TElBuiltInAESSymmetricCrypto(TSBBuiltInSymmetricCryptoMode mode)
  {
    super(mode);
    FKey128 = new int[((10 + 1) << 2)];
    FKey192 = new int[54];
    FKey256 = new int[64];
    FKeySize = 16;
    FBlockSize = 16;
  }

  /**
   * Allocates the schedules only; FKeySize and FBlockSize keep whatever the base constructor sets.
   */
  public TElBuiltInAESSymmetricCrypto()
  {
    FKey128 = new int[((10 + 1) << 2)];
    FKey192 = new int[54];
    FKey256 = new int[64];
  }

  /**
   * Defers to the base implementation, so this class reports whatever the base reports for cls.
   */
  protected static boolean streamCipher__fpcvirtualclassmethod__(java.lang.Class<? extends TElBuiltInSymmetricCrypto> cls )
  {
    boolean result = false;
    result = TElBuiltInSymmetricCrypto.streamCipher__fpcvirtualclassmethod__(cls);
    return result;
  }

  // The plain class-method entry points delegate to the base class
  protected static boolean isAlgorithmSupported(java.lang.Class<? extends TElBuiltInSymmetricCrypto> cls, int alg)
  {
    boolean result = TElBuiltInSymmetricCrypto.isAlgorithmSupported(cls, alg);
    return result;
  }

  protected static boolean isAlgorithmSupported(java.lang.Class<? extends TElBuiltInSymmetricCrypto> cls, int algId, int alg)
  {
    boolean result = TElBuiltInSymmetricCrypto.isAlgorithmSupported(cls, algId, alg);
    return result;
  }

  protected static boolean isAlgorithmSupported(java.lang.Class<? extends TElBuiltInSymmetricCrypto> cls, byte oid[] )
      throws ClassNotFoundException
  {
    boolean result = TElBuiltInSymmetricCrypto.isAlgorithmSupported(cls, oid);
    return result;
  }

  protected static void getDefaultKeyAndBlockLengths(java.lang.Class<? extends TElBuiltInSymmetricCrypto> cls, int algId, int[] keySize , int[] blockSize )
  {
    // Values are copied into temporaries, filled by the base call, then copied back, so the
    // caller's arrays hold the base results after return.
    int[] t0 = new int[1];
    int[] t1 = new int[1];
    t0[0] = keySize[0];
    t1[0] = blockSize[0];
    TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(cls, algId, t0, t1);
    keySize[0] = t0[0];
    blockSize[0] = t1[0];
  }

  protected static void getDefaultKeyAndBlockLengths(java.lang.Class<? extends TElBuiltInSymmetricCrypto> cls, byte oid[] , int[] keySize , int[] blockSize )
      throws ClassNotFoundException
  {
    // Uses the same copy-in, call, copy-out pattern as the algId overload, keyed by OID.
    int[] t0 = new int[1];
    int[] t1 = new int[1];
    t0[0] = keySize[0];
    t1[0] = blockSize[0];
    TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(cls, oid, t0, t1);
    keySize[0] = t0[0];
    blockSize[0] = t1[0];
  }

  /**
   * Target of create(cls, algId, mode). It does not read cls and always constructs this class.
   */
  public static TElBuiltInAESSymmetricCrypto create__fpcvirtualclassmethod__(java.lang.Class<? extends TElBuiltInSymmetricCrypto> cls, int algId, TSBBuiltInSymmetricCryptoMode mode)
  {
    TElBuiltInAESSymmetricCrypto result = new TElBuiltInAESSymmetricCrypto(algId, mode);
    return result;
  }

  // Resolves create__fpcvirtualclassmethod__ on the given class and invokes it
  public static TElBuiltInAESSymmetricCrypto create(java.lang.Class<? extends TElBuiltInSymmetricCrypto> cls, int algId, TSBBuiltInSymmetricCryptoMode mode)
  {
    // proc starts empty, and the configured instance built below is deep-copied into it before
    // invoke.
    CreateByAlgIdProc proc = new CreateByAlgIdProc();
    java.lang.Class[] argTypes = new java.lang.Class[3];
    argTypes[0] = java.lang.Class.class;
    argTypes[1] = int.class;
    argTypes[2] = TSBBuiltInSymmetricCryptoMode.class;
    // The parameter types (Class, int, mode) select the algId overload among the three methods
    // named create__fpcvirtualclassmethod__, and cls is the object the proc is built on.
    new CreateByAlgIdProc(cls, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(proc);
    // invoke passes only algId and mode, because cls was already given when the proc was built.
    TElBuiltInAESSymmetricCrypto result = proc.invoke(algId, mode);
    return result;
  }

  public static TElBuiltInAESSymmetricCrypto create__fpcvirtualclassmethod__(java.lang.Class<? extends TElBuiltInSymmetricCrypto> cls, byte[] _oid, TSBBuiltInSymmetricCryptoMode mode)
  {
    TElBuiltInAESSymmetricCrypto result = new TElBuiltInAESSymmetricCrypto(_oid, mode);
    return result;
  }

  public static TElBuiltInAESSymmetricCrypto create(java.lang.Class<? extends TElBuiltInSymmetricCrypto> cls, byte[] _oid, TSBBuiltInSymmetricCryptoMode mode)
      throws ClassNotFoundException
  {
    CreateByOidProc proc = new CreateByOidProc();
    java.lang.Class[] argTypes = new java.lang.Class[3];
    argTypes[0] = java.lang.Class.class;
    // "[B" is the JVM name of byte[], so this type list selects the OID overload.
    argTypes[1] = java.lang.Class.forName("[B");
    argTypes[2] = TSBBuiltInSymmetricCryptoMode.class;
    new CreateByOidProc(cls, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(proc);
    TElBuiltInAESSymmetricCrypto result = proc.invoke(_oid, mode);
    return result;
  }

  public static TElBuiltInAESSymmetricCrypto create__fpcvirtualclassmethod__(java.lang.Class<? extends TElBuiltInSymmetricCrypto> cls, TSBBuiltInSymmetricCryptoMode mode)
  {
    TElBuiltInAESSymmetricCrypto result = new TElBuiltInAESSymmetricCrypto(mode);
    return result;
  }

  public static TElBuiltInAESSymmetricCrypto create(java.lang.Class<? extends TElBuiltInSymmetricCrypto> cls, TSBBuiltInSymmetricCryptoMode mode)
  {
    CreateByModeProc proc = new CreateByModeProc();
    // Only two parameter types here, which selects the mode-only overload.
    java.lang.Class[] argTypes = new java.lang.Class[2];
    argTypes[0] = java.lang.Class.class;
    argTypes[1] = TSBBuiltInSymmetricCryptoMode.class;
    new CreateByModeProc(cls, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(proc);
    TElBuiltInAESSymmetricCrypto result = proc.invoke(mode);
    return result;
  }

  protected static boolean streamCipher(java.lang.Class<? extends TElBuiltInSymmetricCrypto> cls )
  {
    boolean result = TElBuiltInSymmetricCrypto.streamCipher(cls);
    return result;
  }

  // Unsupported ids still build the base in default mode; the constructor then fails
  private static TSBBuiltInSymmetricCryptoMode checkAlgId(int algId, TSBBuiltInSymmetricCryptoMode mode)
  {
    TSBBuiltInSymmetricCryptoMode result;
    // Example: 28677 keeps the caller's mode, while 12345 gives cmDefault.
    if ((algId != 28677 && algId != 28678) && algId != 28679)
      result = TSBBuiltInSymmetricCryptoMode.cmDefault;
    else
      result = mode;
    return result;
  }

  // Known OIDs accept only the default or CBC mode (ordinals 0 and 2) and always run in CBC
  private static TSBBuiltInSymmetricCryptoMode checkOid(byte oid[] , TSBBuiltInSymmetricCryptoMode mode)
  {
    try {
      TSBBuiltInSymmetricCryptoMode result;
      if (!SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES128_CBC)) && !
          (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES192_CBC)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_AES256_CBC))) )
        return TSBBuiltInSymmetricCryptoMode.cmDefault;
      // Example: ordinal 2 passes and is replaced by cmCBC, while ordinal 1 throws 88076.
      if (mode.fpcOrdinal() != 0 && mode.fpcOrdinal() != 2)
        throw new EElSymmetricCryptoError(88076, "Invalid cipher mode of operation");
      result = TSBBuiltInSymmetricCryptoMode.cmCBC;
      return result;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Empty, yet kept callable because the static initializer invokes it.
   */
  public static void fpc_init_typed_consts_helper()
  {
  }

  /**
   * Casting to an unchecked type parameter lets any Throwable, checked or not, leave the method
   * without being declared or wrapped. The RuntimeException return type only lets callers write
   * throw rethrow(e), so the compiler sees the branch end.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }

  /**
   * Binds cls, the method name and the argument types through FpcBaseProcVarType. invoke boxes
   * algId and mode into an Object array and casts the invokeObjectFunc result back to this class.
   */
  private static final class CreateByAlgIdProc extends FpcBaseProcVarType
  {
    public CreateByAlgIdProc(Object inst, String methodName, java.lang.Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    /**
     * Empty constructor, used as the copy target of fpcDeepCopy in create.
     */
    public CreateByAlgIdProc()
    {
    }

    public final TElBuiltInAESSymmetricCrypto invoke(int algId, TSBBuiltInSymmetricCryptoMode mode)
    {
      Object[] args = new Object[2];
      args[0] = algId;
      args[1] = mode;
      return (TElBuiltInAESSymmetricCrypto) invokeObjectFunc(args);
    }
  }

  /**
   * Same shape as CreateByAlgIdProc but for the OID overload. The byte array is placed in one slot
   * of the argument array, not spread.
   */
  private static final class CreateByOidProc extends FpcBaseProcVarType
  {
    public CreateByOidProc(Object inst, String methodName, java.lang.Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public CreateByOidProc()
    {
    }

    public final TElBuiltInAESSymmetricCrypto invoke(byte[] _oid, TSBBuiltInSymmetricCryptoMode mode)
    {
      Object[] args = new Object[2];
      args[0] = _oid;
      args[1] = mode;
      return (TElBuiltInAESSymmetricCrypto) invokeObjectFunc(args);
    }
  }

  /**
   * Single-argument variant for the mode-only overload.
   */
  private static final class CreateByModeProc extends FpcBaseProcVarType
  {
    public CreateByModeProc(Object inst, String methodName, java.lang.Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public CreateByModeProc()
    {
    }

    public final TElBuiltInAESSymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode mode)
    {
      Object[] args = new Object[1];
      args[0] = mode;
      return (TElBuiltInAESSymmetricCrypto) invokeObjectFunc(args);
    }
  }

}
