/*
 * Adapts the Rabbit cipher from SBRabbit to the TElBuiltInSymmetricCrypto framework.
 * setKeyMaterial checks the key and IV and loads them into FContext, which is filled nowhere else.
 * encryptBlock16 and decryptBlock16 pack four ints into a 16-byte buffer, pass it through
 * rabbit_Cipher with that context and unpack the result. The static methods with the
 * __fpcvirtualclassmethod__ suffix answer capability queries for algorithm ID 28705 or the Rabbit
 * OID, while the same-named methods without the suffix defer to the base class. Each create method
 * builds an instance through a small procedure-variable wrapper that calls a suffixed factory.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

class TElBuiltInRabbitSymmetricCrypto extends TElBuiltInSymmetricCrypto    
{
  /**
   * Cipher state that rabbit_Init and rabbit_IVInit fill in setKeyMaterial and that both block
   * methods hand to rabbit_Cipher; it starts as a fresh Rabbit_Context.
   */
  protected Rabbit_Context FContext = new Rabbit_Context();
  
  @Override
  public void setKeyMaterial(TElCustomCryptoKey Material)
  {
    try
    {
      // The key must be exactly 16 bytes. A 24-byte key, for example, fails here with error 88070
      // before the context is touched.
      if (!((SBUtils.length(Material.getValue()) == 16)))
      {
        throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88070, "Invalid key material"));
      }
      // The IV may be absent (length 0) or exactly 16 bytes. An 8-byte IV fails with the same
      // error 88070 as a bad key.
      if (!(((SBUtils.length(Material.getIV()) == 0)) || ((SBUtils.length(Material.getIV()) == 16))))
      {
        throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88070, "Invalid key material"));
      }
      // The key is loaded first so that IV setup is applied to the context rabbit_Init has just
      // filled; with an empty IV only this call runs.
      SBRabbit.rabbit_Init(FContext, Material.getValue());
      if ((SBUtils.length(Material.getIV()) != 0))
      {
        SBRabbit.rabbit_IVInit(FContext, Material.getIV());
      }
      // The base class receives the material only after both length checks and context setup have
      // succeeded, so a rejected key leaves the base state unchanged.
      super.setKeyMaterial(Material);
    }
    finally
    {
    }
  }
  
  
  /**
   * Works on the four 32-bit words passed in single-element arrays, which serve as in/out
   * parameters: the caller's B0..B3 values are replaced by the cipher output.
   */
  @Override
  protected void encryptBlock16(int[] B0, int[] B1, int[] B2, int[] B3)
  {

    byte[] inBuf = new byte[0];
    byte[] outBuf = new byte[0];
    // Both buffers are sized to 16 bytes because uIntsToBlock16 writes four 4-byte words and
    // blockToUints16 reads four back.
    inBuf = (byte[]) system.fpc_setlength_dynarr_generic(inBuf, new byte[16], false, true);
    outBuf = (byte[]) system.fpc_setlength_dynarr_generic(outBuf, new byte[16], false, true);

    uIntsToBlock16(B0[0], B1[0], B2[0], B3[0], inBuf);
    {
      // The output buffer goes in a one-slot holder so that rabbit_Cipher can replace the array
      // itself; reading slot 0 afterwards picks up any replacement.
      byte[][] __TmpRecOut = new byte[1][];
      __TmpRecOut[0] = outBuf;
      SBRabbit.rabbit_Cipher(FContext, inBuf, __TmpRecOut);
      outBuf = __TmpRecOut[0];
    }
    {
      // Separate holders receive the four unpacked words before they are copied into the caller's
      // arrays, so B0..B3 change only after unpacking finishes.
      int[] __TmpRec0 = new int[1];
      int[] __TmpRec1 = new int[1];
      int[] __TmpRec2 = new int[1];
      int[] __TmpRec3 = new int[1];
      blockToUints16(outBuf, __TmpRec0, __TmpRec1, __TmpRec2, __TmpRec3);
      B0[0] = __TmpRec0[0];
      B1[0] = __TmpRec1[0];
      B2[0] = __TmpRec2[0];
      B3[0] = __TmpRec3[0];
    }

    {
      // Both temporary buffers are handed to releaseArray through holders, and the returned
      // reference is stored back.
      byte[][] __TmpRec4 = new byte[1][];
      __TmpRec4[0] = inBuf;
      SBUtils.releaseArray(__TmpRec4);
      inBuf = __TmpRec4[0];
    }

    {
      byte[][] __TmpRec5 = new byte[1][];
      __TmpRec5[0] = outBuf;
      SBUtils.releaseArray(__TmpRec5);
      outBuf = __TmpRec5[0];
    }

  }

  /**
   * Runs the same steps as encryptBlock16, including the same rabbit_Cipher call, so decryption
   * takes the same path through FContext as encryption.
   */
  @Override
  protected void decryptBlock16(int[] B0, int[] B1, int[] B2, int[] B3)
  {

    byte[] inBuf = new byte[0];
    byte[] outBuf = new byte[0];
    inBuf = (byte[]) system.fpc_setlength_dynarr_generic(inBuf, new byte[16], false, true);
    outBuf = (byte[]) system.fpc_setlength_dynarr_generic(outBuf, new byte[16], false, true);

    uIntsToBlock16(B0[0], B1[0], B2[0], B3[0], inBuf);
    {
      byte[][] __TmpRecOut = new byte[1][];
      __TmpRecOut[0] = outBuf;
      SBRabbit.rabbit_Cipher(FContext, inBuf, __TmpRecOut);
      outBuf = __TmpRecOut[0];
    }
    {
      int[] __TmpRec0 = new int[1];
      int[] __TmpRec1 = new int[1];
      int[] __TmpRec2 = new int[1];
      int[] __TmpRec3 = new int[1];
      blockToUints16(outBuf, __TmpRec0, __TmpRec1, __TmpRec2, __TmpRec3);
      B0[0] = __TmpRec0[0];
      B1[0] = __TmpRec1[0];
      B2[0] = __TmpRec2[0];
      B3[0] = __TmpRec3[0];
    }

    {
      byte[][] __TmpRec4 = new byte[1][];
      __TmpRec4[0] = inBuf;
      SBUtils.releaseArray(__TmpRec4);
      inBuf = __TmpRec4[0];
    }

    {
      byte[][] __TmpRec5 = new byte[1][];
      __TmpRec5[0] = outBuf;
      SBUtils.releaseArray(__TmpRec5);
      outBuf = __TmpRec5[0];
    }

  }

  /**
   * There is nothing to expand here, because setKeyMaterial does all key setup through
   * rabbit_Init.
   */
  @Override
  protected void expandKeyForEncryption()
  {
    
    // do nothing
  }

  @Override
  protected void expandKeyForDecryption()
  {
    
    // do nothing
  }

  /**
   * Returns true only for algorithm ID 28705. For example, 28705 gives true and any other value
   * gives false.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> CurrentClass, int AlgID)
  {
    boolean result = false;
    if (((AlgID == 28705)))
    {
      result = true;
    }
    else
    {
      result = false;
    }

    return result;
  }

  /**
   * The MAC algorithm ID is ignored; only AlgID 28705 is accepted.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> CurrentClass, int AlgID, int MacAlgID)
  {
    boolean result = false;
    if (((AlgID == 28705)))
    {
      result = true;
    }
    else
    {
      result = false;
    }

    return result;
  }

  /**
   * Matches by comparing the content of the given bytes with SB_OID_RABBIT.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> CurrentClass, byte[] AlgOID)
  {
    boolean result = false;
    result = SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_RABBIT));
    return result;
  }

  /**
   * Reports 16-byte key and block lengths whatever AlgID is passed.
   */
  protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> CurrentClass, int AlgID, int[] KeyLen, int[] BlockLen)
  {
    KeyLen[0] = 16;
    BlockLen[0] = 16;
  }

  /**
   * Reports 16 and 16 without looking at the OID.
   */
  protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> CurrentClass, byte[] OID, int[] KeyLen, int[] BlockLen)
  {
    KeyLen[0] = 16;
    BlockLen[0] = 16;
  }

  /**
   * The mode for super is chosen before the ID check, because super must be called first; an
   * unsupported ID gets cmDefault and then causes error 88081.
   */
  public TElBuiltInRabbitSymmetricCrypto(int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
  {
    super((((AlgID != 28705)) ? TSBBuiltInSymmetricCryptoMode.cmDefault : Mode));
    if (((AlgID != 28705)))
    {
      throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88081, "Unsupported algorithm (%d)", AlgID));
    }
    try
    {
      // Key and block sizes are fixed at 16 bytes, matching the length checks in setKeyMaterial.
      FBlockSize = 16;
      FKeySize = 16;
    }
    finally
    {
    }
  }

  /**
   * Builds an instance from an OID, which must equal SB_OID_RABBIT; otherwise it throws error
   * 88081 with the OID rendered by oidToStr.
   */
  public TElBuiltInRabbitSymmetricCrypto(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
  {
    // The mode passed to the base constructor depends only on the OID match: cmCBC on a match,
    // otherwise cmDefault.
    super(SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_RABBIT)) ? TSBBuiltInSymmetricCryptoMode.cmCBC : TSBBuiltInSymmetricCryptoMode.cmDefault);
    if (!SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_RABBIT)))
    {
      throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(AlgOID)));
    }
    // Only modes with ordinal 0 or 2 are accepted; any other ordinal raises error 88076 after the
    // base object has been built.
    switch (Mode.fpcOrdinal())
    {
      case 0:
        break;
      case 2:
        break;
      default:
        throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88076, "Invalid cipher mode of operation"));
    }
    try
    {
      // The OID is kept only on this path; the ID and mode-only constructors do not set FOID.
      FOID = AlgOID;
      FBlockSize = 16;
      FKeySize = 16;
    }
    finally
    {
    }
  }

  /**
   * Checks neither an algorithm ID nor an OID; it passes Mode straight to the base and fixes both
   * sizes at 16.
   */
  public TElBuiltInRabbitSymmetricCrypto(TSBBuiltInSymmetricCryptoMode Mode)
  {
    super(Mode);
    FBlockSize = 16;
    FKeySize = 16;
  }

  /**
   * Returns whatever the base class reports for CurrentClass rather than a value of its own.
   */
  protected static boolean streamCipher__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> CurrentClass)
  {
    boolean result = false;
    result = TElBuiltInSymmetricCrypto.streamCipher__fpcvirtualclassmethod__(CurrentClass);
    return result;
  }

  /**
   * Sets neither FBlockSize nor FKeySize, so both stay as the base class leaves them.
   */
  public TElBuiltInRabbitSymmetricCrypto()
  {
  }

/**
 * Delegates to the base-class static method with the same CurrentClass and returns its answer
 * unchanged.
 */
@SuppressWarnings("unchecked")
protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> CurrentClass, int AlgID)
  {
    boolean isAlgorithmSupported__fpcvirtualclassmethod__result = TElBuiltInSymmetricCrypto.isAlgorithmSupported(CurrentClass, AlgID);
    return isAlgorithmSupported__fpcvirtualclassmethod__result;
  }

@SuppressWarnings("unchecked")
protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> CurrentClass, int AlgID, int MacAlgID)
  {
    boolean isAlgorithmSupported__fpcvirtualclassmethod__result = TElBuiltInSymmetricCrypto.isAlgorithmSupported(CurrentClass, AlgID, MacAlgID);
    return isAlgorithmSupported__fpcvirtualclassmethod__result;
  }

@SuppressWarnings("unchecked")
protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> CurrentClass, byte[] AlgOID) throws ClassNotFoundException
  {
    boolean isAlgorithmSupported__fpcvirtualclassmethod__result = TElBuiltInSymmetricCrypto.isAlgorithmSupported(CurrentClass, AlgOID);
    return isAlgorithmSupported__fpcvirtualclassmethod__result;
  }

@SuppressWarnings("unchecked")
protected static void getDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> CurrentClass, int AlgID, int[] KeyLen, int[] BlockLen)
  {
    // Copies the caller's values into fresh holders, lets the base fill them and copies them back,
    // so KeyLen and BlockLen change only after the base call returns.
    int[] tempKeyLen = new int[]{KeyLen[0]};
    int[] tempBlockLen = new int[]{BlockLen[0]};
    TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(CurrentClass, AlgID, tempKeyLen, tempBlockLen);
    KeyLen[0] = tempKeyLen[0];
    BlockLen[0] = tempBlockLen[0];
  }

@SuppressWarnings("unchecked")
protected static void getDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> CurrentClass, byte[] OID, int[] KeyLen, int[] BlockLen) throws ClassNotFoundException
  {
    int[] tempKeyLen = new int[]{KeyLen[0]};
    int[] tempBlockLen = new int[]{BlockLen[0]};
    TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(CurrentClass, OID, tempKeyLen, tempBlockLen);
    KeyLen[0] = tempKeyLen[0];
    BlockLen[0] = tempBlockLen[0];
  }

  /**
   * Factory that calls the ID constructor, so an unsupported ID surfaces here as error 88081.
   */
  public static TElBuiltInRabbitSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> CurrentClass, int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
  {
    TElBuiltInRabbitSymmetricCrypto result = null;
    Object tempObj;
    tempObj = new TElBuiltInRabbitSymmetricCrypto(AlgID, Mode);
    result = (TElBuiltInRabbitSymmetricCrypto)tempObj;
    return result;
  }

  /**
   * Names the suffixed factory and its parameter types (Class, int, mode) with CurrentClass as the
   * target, copies that binding into p with fpcDeepCopy, then invokes it with AlgID and Mode.
   */
  public static TElBuiltInRabbitSymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> CurrentClass, int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
  {
    CreateByIdProc p = new CreateByIdProc();
    new CreateByIdProc(CurrentClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Integer.TYPE, TSBBuiltInSymmetricCryptoMode.class}).fpcDeepCopy(p);
    TElBuiltInRabbitSymmetricCrypto create__fpcvirtualclassmethod__tempResult = p.invoke(AlgID, Mode);
    return create__fpcvirtualclassmethod__tempResult;
  }

  public static TElBuiltInRabbitSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> CurrentClass, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
  {
    TElBuiltInRabbitSymmetricCrypto result = null;
    Object tempObj;
    tempObj = new TElBuiltInRabbitSymmetricCrypto(AlgOID, Mode);
    result = (TElBuiltInRabbitSymmetricCrypto)tempObj;
    return result;
  }

  /**
   * Works like the ID version, but uses byte[] as the second parameter type and reaches the OID
   * constructor.
   */
  public static TElBuiltInRabbitSymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> CurrentClass, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) throws ClassNotFoundException
  {
    CreateByOidProc p = new CreateByOidProc();
    new CreateByOidProc(CurrentClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class, byte[].class, TSBBuiltInSymmetricCryptoMode.class}).fpcDeepCopy(p);
    TElBuiltInRabbitSymmetricCrypto create__fpcvirtualclassmethod__tempResult = p.invoke(AlgOID, Mode);
    return create__fpcvirtualclassmethod__tempResult;
  }

  public static TElBuiltInRabbitSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> CurrentClass, TSBBuiltInSymmetricCryptoMode Mode)
  {
    TElBuiltInRabbitSymmetricCrypto result = null;
    Object tempObj;
    tempObj = new TElBuiltInRabbitSymmetricCrypto(Mode);
    result = (TElBuiltInRabbitSymmetricCrypto)tempObj;
    return result;
  }

  /**
   * Binds the mode-only factory, whose parameter types are Class and
   * TSBBuiltInSymmetricCryptoMode.
   */
  public static TElBuiltInRabbitSymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> CurrentClass, TSBBuiltInSymmetricCryptoMode Mode)
  {
    CreateByModeProc p = new CreateByModeProc();
    new CreateByModeProc(CurrentClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class, TSBBuiltInSymmetricCryptoMode.class}).fpcDeepCopy(p);
    TElBuiltInRabbitSymmetricCrypto create__fpcvirtualclassmethod__tempResult = p.invoke(Mode);
    return create__fpcvirtualclassmethod__tempResult;
  }
  @SuppressWarnings("unchecked")
protected static boolean streamCipher(Class<? extends TElBuiltInSymmetricCrypto> CurrentClass)
  {
    boolean streamCipher__fpcvirtualclassmethod__result = TElBuiltInSymmetricCrypto.streamCipher(CurrentClass);
    return streamCipher__fpcvirtualclassmethod__result;
  }

  /**
   * Runs the typed-constant initializer when the class loads; the helper here has an empty body.
   */
  static
  {
    fpc_init_typed_consts_helper();
  }

  /**
   * Procedure-variable wrapper whose invoke casts the stored call's result back to
   * TElBuiltInRabbitSymmetricCrypto.
   */
  private static final  class CreateByIdProc extends FpcBaseProcVarType
  {
    public CreateByIdProc(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public CreateByIdProc(TMethod meth)
    {
      super(meth);
    }

    public CreateByIdProc()
    {
      super();
    }

    public final  TElBuiltInRabbitSymmetricCrypto invoke(int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
    {
      TElBuiltInRabbitSymmetricCrypto result = null;
      // AlgID is boxed as an Integer so that it can travel in the Object argument array.
      result = (TElBuiltInRabbitSymmetricCrypto)this.invokeObjectFunc(new Object[]{Integer.valueOf(AlgID), Mode});
      return result;
    }

  }


  /**
   * Wrapper that passes the OID bytes and mode unchanged to the bound factory.
   */
  private static final  class CreateByOidProc extends FpcBaseProcVarType
  {
    public CreateByOidProc(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public CreateByOidProc(TMethod meth)
    {
      super(meth);
    }

    public CreateByOidProc()
    {
      super();
    }

    public final  TElBuiltInRabbitSymmetricCrypto invoke(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
    {
      TElBuiltInRabbitSymmetricCrypto result = null;
      result = (TElBuiltInRabbitSymmetricCrypto)this.invokeObjectFunc(new Object[]{AlgOID, Mode});
      return result;
    }

  }


  /**
   * Wrapper for the mode-only factory; its argument array carries just Mode.
   */
  private static final  class CreateByModeProc extends FpcBaseProcVarType
  {
    public CreateByModeProc(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public CreateByModeProc(TMethod meth)
    {
      super(meth);
    }

    public CreateByModeProc()
    {
      super();
    }

    public final  TElBuiltInRabbitSymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode Mode)
    {
      TElBuiltInRabbitSymmetricCrypto result = null;
      result = (TElBuiltInRabbitSymmetricCrypto)this.invokeObjectFunc(new Object[]{Mode});
      return result;
    }

  }



  /**
   * Empty body, so the static initializer has no effect beyond calling it.
   */
  public static  void fpc_init_typed_consts_helper()
  {
  }
}
