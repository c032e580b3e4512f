/*
 * Provides ChaCha20-Poly1305 authenticated encryption on top of the built-in symmetric crypto
 * base. Each encryptStreamBlock or decryptStreamBlock call XORs its bytes with the ChaCha20
 * keystream at once, picking up at FPosition, and appends the input to FData. finalizeEncryption
 * then makes the tag over FData and the AAD into FTag, while finalizeDecryption checks FTag
 * against them. A 32-byte key must be set through setKeyMaterial, and initializeEncryption or
 * initializeDecryption must run before the first block, since they reset the position and the
 * buffered message. The static class-method pairs and the ProcVar wrappers let creation and
 * algorithm queries be dispatched by class through reflection.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElBuiltInAEADChaCha20Poly1305SymmetricCrypto extends TElBuiltInSymmetricCrypto 
{
  /**
   * Additional authenticated data: it is not encrypted but is fed to both aeadEncrypt and
   * aeadDecrypt at finalize, so both sides must use the same bytes. The mode-taking constructors
   * start it as an empty array.
   */
  protected byte[] FAAD;
  
  /**
   * Holds exactly 16 bytes. finalizeEncryption writes the tag into it, and finalizeDecryption
   * checks it, so setTag must come before finalizing a decryption.
   */
  protected byte[] FTag = new byte[16]; 
  
  /**
   * Passed unchanged to aeadEncrypt and aeadDecrypt and read only at finalize, so setting it at
   * any time before finalize counts. The mode-taking constructors set pmDefault.
   */
  protected TSBPoly1305Mode FPoly1305Mode;
  
  /**
   * Keystream bytes used since initialize*. The payload's keystream starts at block 1 (block 0
   * makes the Poly1305 key), so the next call goes on at byte FPosition % 64 of block
   * 1 + FPosition / 64.
   */
  protected long FPosition;
  
  /**
   * The message so far (plaintext when encrypting, ciphertext when decrypting): one message is one
   * seal, made or checked over all of it at finalize*.
   */
  protected java.io.ByteArrayOutputStream FData = new java.io.ByteArrayOutputStream();
  
  /**
   * Runs the typed-constant helper once when the class loads; here that helper is empty.
   */
  static
  {
    fpc_init_typed_consts_helper();
  }
  
  /**
   * Returns the very array held in FAAD, so changes a caller makes to it reach the data
   * authenticated at the next finalize. It is null only if the no-argument constructor was used
   * and setAAD was never called.
   */
  public final byte[] getAAD() 
  {
    byte[] result = new byte[0];
    result = FAAD;
    return result;
  }
  
  /**
   * Takes effect at the next finalize, since FAAD is read only there, so it may be set before or
   * after the stream blocks.
   */
  public final void setAAD(byte[] Value) 
  {
    FAAD = SBUtils.cloneArray(Value);
  }
  
  public final byte[] getTag() 
  {
    // Builds a fresh 16-byte array, so the caller cannot alter the stored tag; after
    // finalizeEncryption this holds the tag to send.
    byte[] result = new byte[16];
    int index = 0;
    for (index = 0; index <= (15); index++) 
      result[index] = (byte)(FTag[index] & 255); 
    return result;
  }
  
  public final void setTag(byte[] Value) 
  {
    int index = 0;
    // Copies only the first 16 bytes of Value and ignores any extra. A shorter array throws
    // ArrayIndexOutOfBoundsException part way, after the earlier bytes are already overwritten.
    for (index = 0; index <= (15); index++) 
      FTag[index] = (byte)(Value[index] & 255); 
  }
  
  public void setKeyMaterial(TElCustomCryptoKey Material) 
  {
    try
    {
      byte[] value = Material.getValue();
      // A null value counts as length 0, so it and any length other than 32 are rejected with
      // 88070 before the base class sees the key.
      if ( ((value != null ? value.length : 0) == 32) )
      {
        super.setKeyMaterial(Material);
      }
      else
      {
        throw new EElSymmetricCryptoError(88070, "Invalid key material");
      }
    }
    catch (Throwable thrown)
    {
      // Rethrows the same throwable, the 88070 error included, without wrapping it.
      throw rethrowUnchecked(thrown);
    }
  }
  
  public void initializeEncryption()
  {
    // Both initializers go back to block 1, byte 0 of the keystream and drop any message left from
    // before, so a new message's tag never covers old bytes.
    FPosition = 0;
    FData.reset();
    super.initializeEncryption();
  }
  
  public void initializeDecryption()
  {
    FPosition = 0;
    FData.reset();
    super.initializeDecryption();
  }
  
  protected void encryptStreamBlock(byte[] Buffer, int Index, byte[][] OutBuffer, int OutIndex, int Size) 
  {
    byte[] InBuf = new byte[0];
    byte[] OutBuf = new byte[0];
    // Gives the offset inside the current 64-byte ChaCha20 block. With FPosition = 70, Skip = 70 &
    // 63 = 6 and the counter below is 1 + (70 >>> 6) = 2, so the data meets keystream bytes 6
    // onward of block 2, just where the previous call stopped.
    int Skip = (int)(FPosition & 63);
    try
    {
      // The Size bytes at Index are copied out behind Skip bytes that take the keystream already
      // used, and written back at OutIndex. The tag waits for finalizeEncryption.
      InBuf = (byte[])system.fpc_setlength_dynarr_generic(InBuf, new byte[Skip + Size], false, true);
      SBUtils.sbMove(Buffer, Index, InBuf, Skip, Size);
      // The whole of InBuf, padding included, goes through ChaCha20 from that block, and whatever
      // the first Skip bytes hold, their output is dropped at the next move. The raw key value is
      // fetched on each call, so there is no key schedule to prepare.
      OutBuf = SBChaCha20.chaCha20Encrypt(FKeyMaterial.getValue(), FNonce, 1 + (int)(FPosition >>> 6), InBuf);
      SBUtils.sbMove(OutBuf, Skip, OutBuffer[0], OutIndex, Size);
      // FData keeps the input bytes, not the output: plaintext on encryption and ciphertext on
      // decryption. With Size 0 nothing is added.
      FData.write(InBuf, Skip, Size);
      // Advanced only after the output and FData are written, so if chaCha20Encrypt or a move
      // throws, the position stays as before.
      FPosition += Size;
    }
    finally
    {
      // The buffers pass through one-element arrays so SBUtils.releaseArrays can replace the
      // references. This runs even when encryption throws.
      byte[][] inAlias = new byte[][] { InBuf };
      byte[][] outAlias = new byte[][] { OutBuf };
      SBUtils.releaseArrays(inAlias, outAlias);
      InBuf = inAlias[0];
      OutBuf = outAlias[0];
    }
  }
  
  protected void decryptStreamBlock(byte[] Buffer, int Index, byte[][] OutBuffer, int OutIndex, int Size) 
  {
    // The same XOR with the same keystream; the input kept is the ciphertext, whose tag
    // finalizeDecryption checks (88074 when it does not verify).
    encryptStreamBlock(Buffer, Index, OutBuffer, OutIndex, Size);
  }
  
  /**
   * Makes the tag over the AAD and the whole message; no bytes are output.
   */
  public void finalizeEncryption(byte[][] OutBuffer, int OutIndex, int[] OutSize)
  {
    // FData.toByteArray() hands over a copy of every byte since the last initialize, so finalizing
    // twice without re-initializing makes the tag over the same data. aeadEncrypt writes the tag
    // into FTag.
    SBChaCha20.aeadEncrypt(FKeyMaterial.getValue(), FNonce, FData.toByteArray(), FAAD, FPoly1305Mode, FTag);
    OutSize[0] = 0;
  }
  
  /**
   * Checks the tag over the AAD and the whole message; a failed check is reported as error 88074.
   */
  public void finalizeDecryption(byte[][] OutBuffer, int OutIndex, int[] OutSize)
  {
    try
    {
      // The one-element array takes any plaintext aeadDecrypt gives and is then discarded, because
      // the stream blocks already returned the plaintext; only the boolean result matters. The tag
      // checked is whatever setTag last stored, or the tag left by an earlier finalizeEncryption
      // on this object.
      if (!SBChaCha20.aeadDecrypt(FKeyMaterial.getValue(), FNonce, FData.toByteArray(), FAAD, FTag, FPoly1305Mode, new byte[1][]))
        throw new EElSymmetricCryptoError(88074, "Decryption failed");
      OutSize[0] = 0;
    }
    catch (Throwable thrown)
    {
      // Passes the 88074 error, and anything aeadDecrypt throws, on unchanged.
      throw rethrowUnchecked(thrown);
    }
  }
  
  /**
   * Left empty because the key goes raw into each ChaCha20 call, so there is nothing to expand in
   * advance; the same holds for decryption.
   */
  protected void expandKeyForEncryption() {
  }
  
  protected void expandKeyForDecryption() {
  }
  
  protected static boolean streamCipher__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c) 
  {
    boolean result = false;
    // Answers true whatever class is passed.
    result = true;
    return result;
  }
  
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID) 
  {
    boolean result = false;
    // Accepts only the identifier 28708; any other value gives false.
    if (AlgID != 28708)
      result = false;
    else
      result = true;
    return result;
  }
  
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int MacAlgID) 
  {
    boolean result = false;
    // Both values must match: 28708 for the cipher and 29462 for the MAC. AlgID 28708 with any
    // other MAC identifier gives false.
    if ((AlgID != 28708) || (MacAlgID != 29462))
      result = false;
    else
      result = true;
    return result;
  }
  
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID) 
  {
    // True only when the OID bytes equal the ChaCha20 OID constant declared in SBConstants.
    boolean result = SBUtils.compareContent(AlgOID, TByteArrayConst.assign_2(SBConstants.SB_OID_CHACHA20_ELDOS));
    return result;
  }
  
  protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int[] KeyLen, int[] BlockLen) 
  {
    // Gives 32 and 16 for any AlgID or OID without checking it, matching FKeySize and FBlockSize
    // as the constructors set them.
    KeyLen[0] = 32;
    BlockLen[0] = 16;
  }
  
  protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] OID, int[] KeyLen, int[] BlockLen) 
  {
    KeyLen[0] = 32;
    BlockLen[0] = 16;
  }
  
  public void Destroy() 
  {
    // FAAD passes through a one-element array so releaseArray can replace the reference before the
    // base class is destroyed.
    byte[][] aadAlias = new byte[][] { FAAD };
    SBUtils.releaseArray(aadAlias);
    FAAD = aadAlias[0];
    super.Destroy();
  }
  
  public TSBPoly1305Mode getPoly1305Mode() 
  {
    TSBPoly1305Mode result = TSBPoly1305Mode.pmDefault;
    result = FPoly1305Mode;
    return result;
  }
  
  public void setPoly1305Mode(TSBPoly1305Mode __fpc_newval__) 
  {
    FPoly1305Mode = __fpc_newval__;
  }
  
  /**
   * Unlike the other constructors, this one sets no fields itself, so FAAD and FPoly1305Mode stay
   * null and the key and block sizes are whatever the base class leaves.
   */
  public TElBuiltInAEADChaCha20Poly1305SymmetricCrypto() 
  {
  }
  
  protected static boolean streamCipher(Class<? extends TElBuiltInSymmetricCrypto> c) 
  {
    // These static wrappers hand the same class argument to the base class's static methods of the
    // same names.
    boolean result = TElBuiltInSymmetricCrypto.streamCipher(c);
    return result;
  }
  
  protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID) 
  {
    boolean result = TElBuiltInSymmetricCrypto.isAlgorithmSupported(c, AlgID);
    return result;
  }
  
  protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int MacAlgID) 
  {
    boolean result = TElBuiltInSymmetricCrypto.isAlgorithmSupported(c, AlgID, MacAlgID);
    return result;
  }
  
  protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID) throws ClassNotFoundException
  {
    boolean result = TElBuiltInSymmetricCrypto.isAlgorithmSupported(c, AlgOID);
    return result;
  }
  
  protected static void getDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int[] KeyLen, int[] BlockLen) 
  {
    // The caller's values are copied into fresh one-element arrays, passed to the base, and copied
    // back, so the caller's arrays end up holding what the base left.
    int[] __dummy_KeyLen__ = new int[1];
    __dummy_KeyLen__[0] = KeyLen[0];
    int[] __dummy_BlockLen__ = new int[1];
    __dummy_BlockLen__[0] = BlockLen[0];
    TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(c, AlgID, __dummy_KeyLen__, __dummy_BlockLen__);
    KeyLen[0] = __dummy_KeyLen__[0];
    BlockLen[0] = __dummy_BlockLen__[0];
  }
  
  protected static void getDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] OID, int[] KeyLen, int[] BlockLen) throws ClassNotFoundException
  {
    int[] __dummy_KeyLen__ = new int[1];
    __dummy_KeyLen__[0] = KeyLen[0];
    int[] __dummy_BlockLen__ = new int[1];
    __dummy_BlockLen__[0] = BlockLen[0];
    TElBuiltInSymmetricCrypto.getDefaultKeyAndBlockLengths(c, OID, __dummy_KeyLen__, __dummy_BlockLen__);
    KeyLen[0] = __dummy_KeyLen__[0];
    BlockLen[0] = __dummy_BlockLen__[0];
  }
  
  public static TElBuiltInAEADChaCha20Poly1305SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, TSBBuiltInSymmetricCryptoMode Mode) 
  {
    TElBuiltInAEADChaCha20Poly1305SymmetricCrypto result = null;
    // Builds this class whatever c is; AlgID is only handed to the constructor.
    result = new TElBuiltInAEADChaCha20Poly1305SymmetricCrypto(AlgID, Mode);
    return result;
  }
  
  /**
   * Wraps one method found by reflection. invoke passes the arguments in an Object array and casts
   * the result, so a method returning another type fails with ClassCastException.
   */
  private static final class CreateByAlgIdProcVar extends FpcBaseProcVarType
  {
    public final TElBuiltInAEADChaCha20Poly1305SymmetricCrypto invoke(int AlgID, TSBBuiltInSymmetricCryptoMode Mode) 
    {
      TElBuiltInAEADChaCha20Poly1305SymmetricCrypto result = null;
      result = (TElBuiltInAEADChaCha20Poly1305SymmetricCrypto)invokeObjectFunc(new Object[] {AlgID, Mode});
      return result;
    }
    
    public CreateByAlgIdProcVar(Object instance, String methodName, Class[] parameterTypes)
    {
      super(instance, methodName, parameterTypes);
    }
    
    public CreateByAlgIdProcVar(TMethod meth)
    {
      super(meth);
    }
    
    public CreateByAlgIdProcVar()
    {
    }
  }
  
  
  public static TElBuiltInAEADChaCha20Poly1305SymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, TSBBuiltInSymmetricCryptoMode Mode) 
  {
    TElBuiltInAEADChaCha20Poly1305SymmetricCrypto result = null;
    TElBuiltInAEADChaCha20Poly1305SymmetricCrypto.CreateByAlgIdProcVar __fpc_virtualmethod_p__ = null;
    // the class method is resolved by name on the given class to get virtual dispatch
    __fpc_virtualmethod_p__ = (new CreateByAlgIdProcVar(c, "create__fpcvirtualclassmethod__", new Class[] {Class.class, int.class, TSBBuiltInSymmetricCryptoMode.class}));
    result = __fpc_virtualmethod_p__.invoke(AlgID, Mode);
    return result;
  }
  
  public static TElBuiltInAEADChaCha20Poly1305SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) 
  {
    TElBuiltInAEADChaCha20Poly1305SymmetricCrypto result = null;
    result = new TElBuiltInAEADChaCha20Poly1305SymmetricCrypto(AlgOID, Mode);
    return result;
  }
  
  private static final class CreateByOidProcVar extends FpcBaseProcVarType
  {
    public final TElBuiltInAEADChaCha20Poly1305SymmetricCrypto invoke(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) 
    {
      TElBuiltInAEADChaCha20Poly1305SymmetricCrypto result = null;
      result = (TElBuiltInAEADChaCha20Poly1305SymmetricCrypto)invokeObjectFunc(new Object[] {AlgOID, Mode});
      return result;
    }
    
    public CreateByOidProcVar(Object instance, String methodName, Class[] parameterTypes)
    {
      super(instance, methodName, parameterTypes);
    }
    
    public CreateByOidProcVar(TMethod meth)
    {
      super(meth);
    }
    
    public CreateByOidProcVar()
    {
    }
  }
  
  
  public static TElBuiltInAEADChaCha20Poly1305SymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) throws ClassNotFoundException
  {
    TElBuiltInAEADChaCha20Poly1305SymmetricCrypto result = null;
    TElBuiltInAEADChaCha20Poly1305SymmetricCrypto.CreateByOidProcVar __fpc_virtualmethod_p__ = null;
    // Class.forName("[B") names the byte[] class, which is why this overload declares
    // ClassNotFoundException.
    __fpc_virtualmethod_p__ = (new CreateByOidProcVar(c, "create__fpcvirtualclassmethod__", new Class[] {Class.class, Class.forName("[B"), TSBBuiltInSymmetricCryptoMode.class}));
    result = __fpc_virtualmethod_p__.invoke(AlgOID, Mode);
    return result;
  }
  
  public static TElBuiltInAEADChaCha20Poly1305SymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, TSBBuiltInSymmetricCryptoMode Mode) 
  {
    TElBuiltInAEADChaCha20Poly1305SymmetricCrypto result = null;
    result = new TElBuiltInAEADChaCha20Poly1305SymmetricCrypto(Mode);
    return result;
  }
  
  private static final class CreateByModeProcVar extends FpcBaseProcVarType
  {
    public final TElBuiltInAEADChaCha20Poly1305SymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode Mode) 
    {
      TElBuiltInAEADChaCha20Poly1305SymmetricCrypto result = null;
      result = (TElBuiltInAEADChaCha20Poly1305SymmetricCrypto)invokeObjectFunc(new Object[] {Mode});
      return result;
    }
    
    public CreateByModeProcVar(Object instance, String methodName, Class[] parameterTypes)
    {
      super(instance, methodName, parameterTypes);
    }
    
    public CreateByModeProcVar(TMethod meth)
    {
      super(meth);
    }
    
    public CreateByModeProcVar()
    {
    }
  }
  
  
  public static TElBuiltInAEADChaCha20Poly1305SymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> c, TSBBuiltInSymmetricCryptoMode Mode) 
  {
    TElBuiltInAEADChaCha20Poly1305SymmetricCrypto result = null;
    TElBuiltInAEADChaCha20Poly1305SymmetricCrypto.CreateByModeProcVar __fpc_virtualmethod_p__ = null;
    __fpc_virtualmethod_p__ = (new CreateByModeProcVar(c, "create__fpcvirtualclassmethod__", new Class[] {Class.class, TSBBuiltInSymmetricCryptoMode.class}));
    result = __fpc_virtualmethod_p__.invoke(Mode);
    return result;
  }
  
  /**
   * AlgID is neither stored nor checked. The three mode-taking constructors set the same fields,
   * so the object comes out the same whichever one is used.
   */
  public TElBuiltInAEADChaCha20Poly1305SymmetricCrypto(int AlgID, TSBBuiltInSymmetricCryptoMode Mode) 
  {
    super(Mode);
    FMode = Mode;
    FKeySize = 32;
    FBlockSize = 16;
    FAAD = SBUtils.emptyArray();
    FPoly1305Mode = TSBPoly1305Mode.pmDefault;
  }
  
  /**
   * AlgOID is likewise neither stored nor checked.
   */
  public TElBuiltInAEADChaCha20Poly1305SymmetricCrypto(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) 
  {
    super(Mode);
    FMode = Mode;
    FKeySize = 32;
    FBlockSize = 16;
    FAAD = SBUtils.emptyArray();
    FPoly1305Mode = TSBPoly1305Mode.pmDefault;
  }
  
  public TElBuiltInAEADChaCha20Poly1305SymmetricCrypto(TSBBuiltInSymmetricCryptoMode Mode) 
  {
    super(Mode);
    FMode = Mode;
    FKeySize = 32;
    FBlockSize = 16;
    FAAD = SBUtils.emptyArray();
    FPoly1305Mode = TSBPoly1305Mode.pmDefault;
  }
  
  public static void fpc_init_typed_consts_helper()
  {
  }
  
  // lets checked exceptions pass through methods that cannot declare them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
  {
    // The cast to T is unchecked and erased, so the original throwable leaves unchanged even when
    // it is a checked exception. The RuntimeException return type only lets callers write throw in
    // front of the call.
    throw (T) thrown;
  }
  
}
