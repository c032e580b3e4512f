/*
 * Adapts an RC4 keystream, driven through SBRC4 and an RC4 context, to the built-in symmetric
 * crypto framework. The constructors check the algorithm id or OID and the mode, then create the
 * context that every later key, initialize and block call works on. Key material is range-checked,
 * key expansion seeds the context from the key bytes, the initialize methods can discard leading
 * keystream, and the stream block methods then pass data through that same context. Because the
 * context carries the keystream position, blocks must be processed in stream order after
 * initialization. Static class-method pairs answer capability queries and build instances, and
 * each public create form dispatches by name to the matching implementation on the class passed
 * in.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElBuiltInRC4SymmetricCrypto extends TElBuiltInSymmetricCrypto {
  /**
   * Number of leading keystream bytes thrown away during initialization; zero or negative means
   * none.
   */
  protected int FSkipKeyStreamBytes;
  /**
   * RC4 state shared by key expansion, skipping and every block call, so its position advances
   * across calls.
   */
  protected TRC4Context FContext;

  static {
    fpc_init_typed_consts_helper();
  }

  public void setKeyMaterial(TElCustomCryptoKey Material) {
    try {
      // A null value counts as length 0, so only keys of 1 to 32 bytes pass. For example, a
      // 16-byte key is accepted and a 40-byte key is rejected before the base class sees it.
      if ((!((Material.getValue()!= null? Material.getValue().length : 0) >= 1 && (Material.getValue()!= null? Material.getValue().length : 0) <= 32)))
        throw new EElSymmetricCryptoError(88070, "Invalid key material");
      super.setKeyMaterial(Material);
    } catch (Throwable t){ throw rethrow(t);}
  }

  /**
   * Copies Size bytes from Buffer at Index into a fresh array, runs them through the context and
   * copies the result into OutBuffer[0] at OutIndex. OutBuffer is a one-element holder so the
   * callee can hand back a replaced array.
   */
  protected void encryptStreamBlock(byte[] Buffer, int Index, byte[][] OutBuffer, int OutIndex, int Size) {
    byte[] InBuf = new byte[0];
    byte[] OutBuf = new byte[0];
    try {
      InBuf = (byte[])system.fpc_setlength_dynarr_generic(InBuf,new byte[Size],false,true);
      OutBuf = (byte[])system.fpc_setlength_dynarr_generic(OutBuf,new byte[Size],false,true);
      // Copying first lets SBRC4 work on arrays that start at offset 0 whatever Index is.
      SBUtils.sbMove(Buffer, Index, InBuf, 0, Size);
      byte[][] outBufRef;
      outBufRef = new byte[1][];
      outBufRef[0] = OutBuf;
      SBRC4.encrypt(FContext, InBuf, outBufRef, Size);
      OutBuf = outBufRef[0];
      // Only OutBuffer[0] is written into; the holder itself keeps its original element.
      SBUtils.sbMove(OutBuf, 0, OutBuffer[0], OutIndex, Size);
    } finally {
      // Runs even if encryption throws, handing both temporaries to releaseArrays through holders
      // and reading them back because the call may replace them.
      byte[][] inBufRef;
      inBufRef = new byte[1][];
      inBufRef[0] = InBuf;
      byte[][] outBufRef;
      outBufRef = new byte[1][];
      outBufRef[0] = OutBuf;
      SBUtils.releaseArrays(inBufRef, outBufRef);
      InBuf = inBufRef[0];
      OutBuf = outBufRef[0];
    }
  }

  protected void decryptStreamBlock(byte[] Buffer, int Index, byte[][] OutBuffer, int OutIndex, int Size) {
    byte[] InBuf = new byte[0];
    byte[] OutBuf = new byte[0];
    try {
      // When both offsets are 0 the caller's arrays go straight to SBRC4 with no copies; only the
      // first Size bytes take part.
      if ((Index == 0) && (OutIndex == 0)) {
        byte[][] outBufRef;
        outBufRef = new byte[1][];
        outBufRef[0] = OutBuffer[0];
        SBRC4.decrypt(FContext, Buffer, outBufRef, Size);
        // The holder's element is read back so a replacement array from SBRC4 reaches the caller.
        OutBuffer[0] = outBufRef[0];
      } else {
        // Offset case: works like encryptStreamBlock, staging through zero-based arrays.
        InBuf = (byte[])system.fpc_setlength_dynarr_generic(InBuf,new byte[Size],false,true);
        OutBuf = (byte[])system.fpc_setlength_dynarr_generic(OutBuf,new byte[Size],false,true);
        SBUtils.sbMove(Buffer, Index, InBuf, 0, Size);
        byte[][] outBufRef;
        outBufRef = new byte[1][];
        outBufRef[0] = OutBuf;
        SBRC4.decrypt(FContext, InBuf, outBufRef, Size);
        OutBuf = outBufRef[0];
        SBUtils.sbMove(OutBuf, 0, OutBuffer[0], OutIndex, Size);
      }
    } finally {
      byte[][] inBufRef;
      inBufRef = new byte[1][];
      inBufRef[0] = InBuf;
      byte[][] outBufRef;
      outBufRef = new byte[1][];
      outBufRef[0] = OutBuf;
      SBUtils.releaseArrays(inBufRef, outBufRef);
      InBuf = inBufRef[0];
      OutBuf = outBufRef[0];
    }
  }

  protected void expandKeyForEncryption() {
    // Both directions seed the context in the same way from the raw key bytes, since one keystream
    // serves both.
    SBRC4.initialize(FContext, FKeyMaterial.getValue());
  }

  protected void expandKeyForDecryption() {
    SBRC4.initialize(FContext, FKeyMaterial.getValue());
  }

  /**
   * Always reports a stream cipher, which matches the block size of 1 set by the mode-taking
   * constructors.
   */
  protected static boolean streamCipher__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> cls) {
    boolean result = false;
    result = true;
    return result;
  }

  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> cls, int AlgID) {
    boolean result = false;
    // Only the single id 28673 is accepted; any other value gives false.
    switch (AlgID) {
      case 28673:
        result = true;
        break;
      default:
        result = false;
        break;
    }
    return result;
  }

  /**
   * MacAlgID plays no part in the answer; only AlgID is checked.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> cls, int AlgID, int MacAlgID) {
    boolean result = false;
    switch (AlgID) {
      case 28673:
        result = true;
        break;
      default:
        result = false;
        break;
    }
    return result;
  }

  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> cls, byte[] AlgOID) {
    boolean result = false;
    // Compared by content with the RC4 OID, so an equal array that is a different instance still
    // matches.
    if (SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_RC4)))
      result = true;
    else {
      result = false;
    }
    return result;
  }

  protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> cls, int AlgID, int[] KeyLen, int[] BlockLen) {
    // Defaults are fixed whatever AlgID is: a 16-byte key and block length 0, meaning no block
    // structure.
    KeyLen[0] = 16;
    BlockLen[0] = 0;
  }

  protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> cls, byte[] OID, int[] KeyLen, int[] BlockLen) {
    // Same fixed defaults as the id form; the OID is not checked.
    KeyLen[0] = 16;
    BlockLen[0] = 0;
  }

  public TElBuiltInRC4SymmetricCrypto(int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
    // For a rejected id the base constructor gets cmDefault instead of the caller's mode, and the
    // id check below then throws.
    super((AlgID != 28673)? TSBBuiltInSymmetricCryptoMode.cmDefault : Mode);
    try {
      if (AlgID != 28673) {
        // The context is created before the throw, so the field is set even on this failure path.
        FContext = new TRC4Context();
        throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%d)", AlgID);
      }
      // Only the mode with ordinal 0 is accepted. For example, id 28673 with a mode of ordinal 1
      // reaches the default branch and fails with invalid mode.
      switch (Mode.fpcOrdinal()) {
        case 0:
          FContext = new TRC4Context();
          FBlockSize = 1;
          FSkipKeyStreamBytes = 0;
          break;
        default:
          throw new EElSymmetricCryptoError(88076, "Invalid cipher mode of operation");
      }
    } catch (Throwable t){ throw rethrow(t);}
  }

  public TElBuiltInRC4SymmetricCrypto(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
    // The base always gets cmDefault here; the caller's mode is only validated below.
    super(TSBBuiltInSymmetricCryptoMode.cmDefault);
    if (!SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_RC4))) {
      FContext = new TRC4Context();
      // sneakyThrow raises the error without a checked-exception declaration; the OID is shown as
      // text in the message.
      throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(AlgOID)));
    }
    // As in the id constructor, only ordinal 0 passes; any other ordinal throws before the context
    // is created.
    switch (Mode.fpcOrdinal()) {
      case 0:
        break;
      default:
        throw system.<RuntimeException>sneakyThrow(new EElSymmetricCryptoError(88076, "Invalid cipher mode of operation"));
    }
    try {
      FContext = new TRC4Context();
      // Stores the caller's array itself, so later changes to it by the caller are seen through
      // FOID.
      FOID = AlgOID;
    } catch (Throwable t){ throw rethrow(t);}
  }

  /**
   * Builds an instance without checking an algorithm; the mode goes to the base class unchecked.
   */
  public TElBuiltInRC4SymmetricCrypto(TSBBuiltInSymmetricCryptoMode Mode) {
    super(Mode);
    FContext = new TRC4Context();
    FBlockSize = 1;
    FSkipKeyStreamBytes = 0;
  }

  public void initializeEncryption() {
    byte[] Buf = new byte[0];
    byte[] OutBuf = new byte[0];
    // The skip runs after the base call, so it acts on the context as that call leaves it.
    super.initializeEncryption();
    // Runs zero-filled input through the context and drops the output, moving the keystream
    // forward. With 768 set, the first real data byte meets keystream byte 769.
    if (FSkipKeyStreamBytes > 0) {
      Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf,new byte[FSkipKeyStreamBytes],false,true);
      OutBuf = (byte[])system.fpc_setlength_dynarr_generic(OutBuf,new byte[FSkipKeyStreamBytes],false,true);
      try {
        byte[][] outBufRef;
        outBufRef = new byte[1][];
        outBufRef[0] = OutBuf;
        SBRC4.encrypt(FContext, Buf, outBufRef, FSkipKeyStreamBytes);
        OutBuf = outBufRef[0];
      } finally {
        byte[][] inBufRef;
        inBufRef = new byte[1][];
        inBufRef[0] = Buf;
        byte[][] outBufRef;
        outBufRef = new byte[1][];
        outBufRef[0] = OutBuf;
        // Releases both scratch arrays even when the skip throws.
        SBUtils.releaseArrays(inBufRef, outBufRef);
        Buf = inBufRef[0];
        OutBuf = outBufRef[0];
      }
    }
  }

  public void initializeDecryption() {
    byte[] Buf = new byte[0];
    byte[] OutBuf = new byte[0];
    super.initializeDecryption();
    // Decryption skips the same count through decrypt, so both ends stay aligned when configured
    // alike.
    if (FSkipKeyStreamBytes > 0) {
      Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf,new byte[FSkipKeyStreamBytes],false,true);
      OutBuf = (byte[])system.fpc_setlength_dynarr_generic(OutBuf,new byte[FSkipKeyStreamBytes],false,true);
      try {
        byte[][] outBufRef;
        outBufRef = new byte[1][];
        outBufRef[0] = OutBuf;
        SBRC4.decrypt(FContext, Buf, outBufRef, FSkipKeyStreamBytes);
        OutBuf = outBufRef[0];
      } finally {
        byte[][] inBufRef;
        inBufRef = new byte[1][];
        inBufRef[0] = Buf;
        byte[][] outBufRef;
        outBufRef = new byte[1][];
        outBufRef[0] = OutBuf;
        SBUtils.releaseArrays(inBufRef, outBufRef);
        Buf = inBufRef[0];
        OutBuf = outBufRef[0];
      }
    }
  }

  public int getSkipKeystreamBytes() {
    int result = 0;
    result = FSkipKeyStreamBytes;
    return result;
  }

  public void setSkipKeystreamBytes(int value) {
    // No range check; a negative value behaves like zero because of the greater-than-zero test in
    // initialization. Takes effect only at the next initialize call.
    FSkipKeyStreamBytes = value;
  }

  public TElBuiltInRC4SymmetricCrypto() {
    FContext = new TRC4Context();
  }
  /**
   * Forwards to the base-class static of the same shape with cls, so the answer depends on the
   * class passed in.
   */
  protected static boolean streamCipher(Class<? extends TElBuiltInSymmetricCrypto> cls) {
    boolean result = TElBuiltInSymmetricCrypto.streamCipher(cls);
    return result;
  }
  protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> cls, int AlgID) {
    boolean result = TElBuiltInSymmetricCrypto.isAlgorithmSupported(cls, AlgID);
    return result;
  }
  protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> cls, int AlgID, int MacAlgID) {
    boolean result = TElBuiltInSymmetricCrypto.isAlgorithmSupported(cls, AlgID, MacAlgID);
    return result;
  }
  protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> cls, byte[] AlgOID) throws ClassNotFoundException {
    boolean result = TElBuiltInSymmetricCrypto.isAlgorithmSupported(cls, AlgOID);
    return result;
  }
  protected static void getDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> cls, int AlgID, int[] KeyLen, int[] BlockLen) {
    // Values go through fresh one-element holders and are copied back only after the base call
    // returns.
    int[] keyLenRef = new int[1];
    keyLenRef[0] = KeyLen[0];
    int[] blockLenRef = new int[1];
    blockLenRef[0] = BlockLen[0];
    TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(cls, AlgID, keyLenRef, blockLenRef);
    KeyLen[0] = keyLenRef[0];
    BlockLen[0] = blockLenRef[0];
  }
  protected static void getDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> cls, byte[] OID, int[] KeyLen, int[] BlockLen) throws ClassNotFoundException {
    int[] keyLenRef = new int[1];
    keyLenRef[0] = KeyLen[0];
    int[] blockLenRef = new int[1];
    blockLenRef[0] = BlockLen[0];
    TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(cls, OID, keyLenRef, blockLenRef);
    KeyLen[0] = keyLenRef[0];
    BlockLen[0] = blockLenRef[0];
  }
  /**
   * Target of reflective dispatch from the matching create; it always builds this class whatever
   * cls is.
   */
  public static TElBuiltInRC4SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> cls, int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
    Object o = null;
    TElBuiltInRC4SymmetricCrypto result = new TElBuiltInRC4SymmetricCrypto(AlgID, Mode);
    return result;
  }
  public static TElBuiltInRC4SymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> cls, int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
      // Local wrapper that packs the arguments into an Object array and calls the bound method
      // through invokeObjectFunc.
      final class __fpc_virtualclassmethod_pv_t430 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t430(Object inst, String methodName, Class[] argTypes) {
          super(inst, methodName, argTypes);
        }

        public __fpc_virtualclassmethod_pv_t430(TMethod meth) {
          super(meth);
        }

        public __fpc_virtualclassmethod_pv_t430() {
          super();
        }

        public final TElBuiltInRC4SymmetricCrypto invoke(int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
          TElBuiltInRC4SymmetricCrypto result = null;
          Object[] args = new Object[2];
          Object[] argValues  = args;
          argValues[0] = AlgID;
          argValues[1] = Mode;
          result = (TElBuiltInRC4SymmetricCrypto)this.invokeObjectFunc(args);
          return result;
        }
      }

      __fpc_virtualclassmethod_pv_t430 pv;
      pv = new __fpc_virtualclassmethod_pv_t430();
      Object o = null;
      // Parameter types must match the target's signature exactly, with the Class parameter first,
      // for the lookup by name to resolve.
      Class[] paramTypes = new Class[3];
      Class[] types = paramTypes;
      types[0] = Class.class;
      types[1] = int.class;
      types[2] = TSBBuiltInSymmetricCryptoMode.class;
      (new __fpc_virtualclassmethod_pv_t430(cls, "create__fpcvirtualclassmethod__", paramTypes)).fpcDeepCopy(pv);
      TElBuiltInRC4SymmetricCrypto result = pv.invoke(AlgID, Mode);
      return result;
    }

  public static TElBuiltInRC4SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> cls, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
    Object o = null;
    TElBuiltInRC4SymmetricCrypto result = new TElBuiltInRC4SymmetricCrypto(AlgOID, Mode);
    return result;
  }
  /**
   * Declares ClassNotFoundException because the byte-array parameter type is looked up by its JVM
   * name below.
   */
  public static TElBuiltInRC4SymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> cls, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) throws ClassNotFoundException {
      final class __fpc_virtualclassmethod_pv_t440 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t440(Object inst, String methodName, Class[] argTypes) {
          super(inst, methodName, argTypes);
        }

        public __fpc_virtualclassmethod_pv_t440(TMethod meth) {
          super(meth);
        }

        public __fpc_virtualclassmethod_pv_t440() {
          super();
        }

        public final TElBuiltInRC4SymmetricCrypto invoke(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
          TElBuiltInRC4SymmetricCrypto result = null;
          Object[] args = new Object[2];
          Object[] argValues  = args;
          argValues[0] = AlgOID;
          argValues[1] = Mode;
          result = (TElBuiltInRC4SymmetricCrypto)this.invokeObjectFunc(args);
          return result;
        }
      }

      __fpc_virtualclassmethod_pv_t440 pv;
      pv = new __fpc_virtualclassmethod_pv_t440();
      Object o = null;
      Class[] paramTypes = new Class[3];
      Class[] types = paramTypes;
      types[0] = Class.class;
      // "[B" is the JVM name for byte[], used here to describe the AlgOID parameter.
      types[1] = Class.forName("[B");
      types[2] = TSBBuiltInSymmetricCryptoMode.class;
      (new __fpc_virtualclassmethod_pv_t440(cls, "create__fpcvirtualclassmethod__", paramTypes)).fpcDeepCopy(pv);
      TElBuiltInRC4SymmetricCrypto result = pv.invoke(AlgOID, Mode);
      return result;
    }

  public static TElBuiltInRC4SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> cls, TSBBuiltInSymmetricCryptoMode Mode) {
    Object o = null;
    TElBuiltInRC4SymmetricCrypto result = new TElBuiltInRC4SymmetricCrypto(Mode);
    return result;
  }
  /**
   * Mode-only counterpart: two parameter types, the class first and then the mode.
   */
  public static TElBuiltInRC4SymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> cls, TSBBuiltInSymmetricCryptoMode Mode) {
      final class __fpc_virtualclassmethod_pv_t450 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t450(Object inst, String methodName, Class[] argTypes) {
          super(inst, methodName, argTypes);
        }

        public __fpc_virtualclassmethod_pv_t450(TMethod meth) {
          super(meth);
        }

        public __fpc_virtualclassmethod_pv_t450() {
          super();
        }

        public final TElBuiltInRC4SymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode Mode) {
          TElBuiltInRC4SymmetricCrypto result = null;
          Object[] args = new Object[1];
          Object[] argValues  = args;
          argValues[0] = Mode;
          result = (TElBuiltInRC4SymmetricCrypto)this.invokeObjectFunc(args);
          return result;
        }
      }

      __fpc_virtualclassmethod_pv_t450 pv;
      pv = new __fpc_virtualclassmethod_pv_t450();
      Object o = null;
      Class[] paramTypes = new Class[2];
      Class[] types = paramTypes;
      types[0] = Class.class;
      types[1] = TSBBuiltInSymmetricCryptoMode.class;
      (new __fpc_virtualclassmethod_pv_t450(cls, "create__fpcvirtualclassmethod__", paramTypes)).fpcDeepCopy(pv);
      TElBuiltInRC4SymmetricCrypto result = pv.invoke(Mode);
      return result;
    }

  public static void fpc_init_typed_consts_helper() {
  }
  /**
   * The generic cast lets any Throwable, checked ones included, leave the catch blocks undeclared,
   * and the RuntimeException return type lets callers write throw rethrow(t).
   */
  private static <T extends Throwable > RuntimeException rethrow( Throwable x) throws T {
      throw (T) x;
    }

}
