/*
 * Performs signing and signature verification with a key of algorithm code 29700 (named
 * "GOST3410_94" here) and offers no encryption. A session runs signInit or verifyInit, then any
 * number of signUpdate or verifyUpdate calls, then signFinal or verifyFinal. When FInputIsHash is
 * set, the update calls only collect bytes in FSpool, which are taken as the digest; otherwise
 * they feed FHashFunction, which each init creates from the key's digest parameter set and each
 * final frees. The final steps load P, Q, A and X or Y from the key material as large integers and
 * hand them to TElGOSTSigner. The create methods build instances by finding a
 * create__fpcvirtualclassmethod__ overload on a given class.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElBuiltInGOST94PublicKeyCrypto extends TElBuiltInPublicKeyCrypto {

  /**
   * Holds the input bytes gathered while FInputIsHash is set; each init empties it, and each final
   * copies it out as the digest.
   */
  byte[] FSpool;
  /**
   * Digest engine used only when FInputIsHash is false; it lives from an init call to the matching
   * final call, and Destroy frees it if a session never finished.
   */
  TElBuiltInHashFunction FHashFunction;

  /**
   * Copy of the signature given to verifyInit, kept so that verifyFinal can check it after all
   * data has arrived.
   */
  byte[] FSignature;
  /**
   * Algorithm code passed to TElBuiltInHashFunction at init; every constructor and reset set it to
   * 28940, and setHashAlgorithm changes it.
   */
  int FHashAlgorithm;

  /**
   * Reads the key property PropID (an empty array when the key lacks it), turns its bytes into the
   * large integer in Res[0], then releases the temporary byte array. Res is a one-element array so
   * the caller gets the new reference back.
   */
  final protected void param_to_PLInt(byte[] PropID, TLInt[] Res) {
      byte[] value = new byte[0];
      value = getKeyMaterial().getKeyProp(PropID, SBUtils.emptyArray());
      // The one-element arrays here and in the callers let a called routine replace the reference
      // it was given.
      TLInt[] holder = {Res[0]};
      SBUtils.pointerToLInt(holder, value);
      Res[0] = holder[0];

      byte[][] valueRef = new byte[][]{value};
      SBUtils.releaseArray(valueRef);
      value = valueRef[0];
  }

  public boolean getSupportsEncryption() {
      boolean result = false;
      result = false;
      return result;
  }

  public boolean getSupportsSigning() {
      boolean result = false;
      result = true;
      return result;
  }

  /**
   * Accepts only key material whose algorithm code is 29700; any other key throws 88070 and leaves
   * the current key in place.
   */
  public void setKeyMaterial(TElCustomCryptoKey Material) {
    try
    {
      if (Material.getAlgorithm() != 29700)
      {
        throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
      }
      FKeyMaterial = Material;
    }
    catch (Throwable e)
    {
      throw rethrow(e);
    }
  }

  /**
   * Reports support for the single algorithm code 29700 and returns false for every other code.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c, int Alg) {
      boolean result = false;
      switch (Alg)
      {
        case 29700:
        result = true;
        break;
        default:

          result = false;
      }
      return result;
  }

  /**
   * Returns false for every OID given.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c, byte[] OID) {
      boolean result = false;
      result = false;
      return result;
  }

  protected static String getName__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c) {
      String result = "";
      result = "GOST3410_94";
      return result;
  }

  protected static String getDescription__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c) {
      String result = "";
      result = "Implements GOST 34.10-94 signing functions";
      return result;
  }

  protected  void writeToOutput(byte[] Buffer, int Index, int Size) {
    super.writeToOutput(Buffer, Index, Size);
  }

  /**
   * Clears the base state, then marks input as an already computed digest and restores the default
   * hash code. So after a reset, update calls gather raw bytes unless FInputIsHash is cleared
   * again.
   */
  protected  void reset() {
    super.reset();
    FInputIsHash = true;
    FHashAlgorithm = 28940;
  }

  /**
   * Checks OID through the class-level isAlgorithmSupported; if the check fails, construction
   * throws 88081 with the OID shown in text form.
   */
  public TElBuiltInGOST94PublicKeyCrypto(byte[] OID) {
    super();
    try
    {
      if (isAlgorithmSupported(getClass(), OID))
      {
        FHashAlgorithm = 28940;
      } 
      else
      {
        throw new EElBuiltInCryptoProviderError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(OID));
      }
    }
    catch (Throwable e)
    {
      throw rethrow(e);
    }
  }

  public TElBuiltInGOST94PublicKeyCrypto(int Alg) {
    super();
    try
    {
      if (isAlgorithmSupported(getClass(), Alg))
      {
        FHashAlgorithm = 28940;
      } 
      else
      {
        throw new EElBuiltInCryptoProviderError(88081, "Unsupported algorithm (%d)", Alg);
      }
    }
    catch (Throwable e)
    {
      throw rethrow(e);
    }
  }

  /**
   * Unlike the other two constructors, this one checks no algorithm and only sets the default hash
   * code.
   */
  public TElBuiltInGOST94PublicKeyCrypto() {
    super();
    FHashAlgorithm = 28940;
  }

  /**
   * Frees a hash function left over from an unfinished session before the base class frees its own
   * state.
   */
  public void Destroy() {
    if (FHashFunction != null)
    {
       Object[] box = new Object[] {FHashFunction};
       SBUtils.freeAndNil(box);
       FHashFunction = (TElBuiltInHashFunction)box[0];
    }
    super.Destroy();
  }

  /**
   * Requires key material that holds the secret part; a missing key or a public-only key throws
   * 88070.
   */
  public void signInit(boolean Detached) {
    try
    {
      TElCPParameters Params = null;
      if (FKeyMaterial != null)
      {
        if (!FKeyMaterial.getIsSecret())
          throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
        // Starts every signing session with an empty spool, so bytes from an earlier session never
        // mix into this one.
        FSpool = new byte[0];
        if (!FInputIsHash)
        {
          Params = new TElCPParameters();
          try
          {
            // The digest parameter set comes from the key, so the cast requires the key material
            // to be a TElBuiltInGOST341094CryptoKey.
            Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_GOSTR3411_1994_PARAMSET), ((TElBuiltInGOST341094CryptoKey)FKeyMaterial).FDigestParamSet, (byte)0);
            FHashFunction = new TElBuiltInHashFunction(FHashAlgorithm, Params, null);
          }
          finally
          {
             // Params is freed in finally, whether or not the hash function was created; the hash
             // function keeps nothing that needs Params afterwards, or it would not be freed here.
             Object[] box = new Object[] {Params};
             SBUtils.freeAndNil(box);
             Params = (TElCPParameters)box[0];
          }
        }
      } 
      else
      {
        throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
      }
    }
    catch (Throwable e)
    {
      throw rethrow(e);
    }
  }

  /**
   * Routes data to the hash function when hashing is active, or else appends it to the spool. With
   * a spool, two calls of 20 and then 12 bytes grow FSpool from 0 to 20 to 32 bytes, each chunk
   * placed after the last.
   */
  public void signUpdate(byte[] Buffer, int Index, int Size) {
    int OldLen = 0;
    if (!FInputIsHash)
    {
      FHashFunction.update(Buffer, Index, Size);
    } 
    else
    {
      OldLen = (FSpool != null) ? FSpool.length : 0;
      // Resizes the spool and keeps its old contents, so the new chunk can be moved in at offset
      // OldLen.
      FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + Size], false, true);
      SBUtils.sbMove(Buffer, Index, FSpool, OldLen, Size);
    }
  }

  /**
   * Makes the signature once, then copies the stored output into the caller's buffer unless output
   * goes to a stream. Buffer and Size are one-element arrays so the caller sees the written
   * length.
   */
  public void signFinal(byte[][] Buffer, int StartIndex, int[] Size) {
    try
    {
      byte[] Hash = new byte[0];
      byte[] Sig = new byte[0];
      int SigSize = 0;
      TLInt P = null;
      TLInt Q = null;
      TLInt A = null;
      TLInt X = null;
      try
      {
        Sig = new byte[0];
        // FFinished ensures that only the first call signs; later calls skip to the copy step
        // below. This lets a caller first ask for the size with an empty buffer and then call
        // again to fetch the bytes.
        if (!FFinished)
        {
          if (!FInputIsHash)
          {
            // Takes the digest and frees the hash function right away, so a repeated final call
            // cannot reuse it.
            Hash = FHashFunction.finish();
             Object[] box = new Object[] {FHashFunction};
             SBUtils.freeAndNil(box);
             FHashFunction = (TElBuiltInHashFunction)box[0];
          } 
          else
          {
            // In hash-input mode, the gathered bytes are copied and used as the digest without any
            // change.
            Hash = (byte[])system.fpc_setlength_dynarr_generic(Hash, new byte[(FSpool != null) ? FSpool.length : 0], false, true);
            SBUtils.sbMove(FSpool, 0, Hash, 0, (Hash != null) ? Hash.length : 0);
          }
          // The digest goes through SBUtils.changeByteOrder before TElGOSTSigner sees it, and
          // verifyFinal does the same, so both sides use matching byte order.
          Hash = SBUtils.changeByteOrder(Hash);
          TLInt[] pNew = new TLInt[1];
          SBMath.lCreate(pNew);
          P = pNew[0];
          pNew = new TLInt[1];
          SBMath.lCreate(pNew);
          Q = pNew[0];
          pNew = new TLInt[1];
          SBMath.lCreate(pNew);
          A = pNew[0];
          pNew = new TLInt[1];
          SBMath.lCreate(pNew);
          X = pNew[0];
          try
          {
            // P, Q and A are the shared parameters and X is the secret value; each is read from
            // the key by name.
            byte[] pProp = TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_P);
            TLInt[] pRef = new TLInt[]{P};
            param_to_PLInt(pProp, pRef);
            P = pRef[0];
            byte[] qProp = TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_Q);
            TLInt[] qRef = new TLInt[]{Q};
            param_to_PLInt(qProp, qRef);
            Q = qRef[0];
            byte[] aProp = TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_A);
            TLInt[] aRef = new TLInt[]{A};
            param_to_PLInt(aProp, aRef);
            A = aRef[0];
            byte[] xProp = TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_X);
            TLInt[] xRef = new TLInt[]{X};
            param_to_PLInt(xProp, xRef);
            X = xRef[0];
            // The signature is passed to writeToOutput, and the copy step below reads the result
            // from FOutput.
            Sig = TElGOSTSigner.sign(TElGOSTSigner.class, Hash, P, Q, A, X);
            SigSize = (Sig != null) ? Sig.length : 0;
            writeToOutput(Sig, 0, SigSize);
          }
          finally
          {
            // The large integers are destroyed even when signing throws, so secret X does not stay
            // in memory.
            TLInt[] pRef = new TLInt[]{P};
            SBMath.lDestroy(pRef);
            P = pRef[0];
            TLInt[] qRef = new TLInt[]{Q};
            SBMath.lDestroy(qRef);
            Q = qRef[0];
            TLInt[] aRef = new TLInt[]{A};
            SBMath.lDestroy(aRef);
            A = aRef[0];
            TLInt[] xRef = new TLInt[]{X};
            SBMath.lDestroy(xRef);
            X = xRef[0];
          }
          FFinished = true;
        }
        // For a byte-array caller, a non-empty Buffer[0] gets the data and Size[0] must hold its
        // free room. An empty Buffer[0] only reports the length needed.
        if (!FOutputIsStream)
        {
          if ((Buffer[0] != null ? Buffer[0].length : 0) != 0)
          {
            // For example, with 128 bytes of output, Size[0] of 100 throws 88080, while Size[0] of
            // 128 or more copies 128 bytes at StartIndex and sets Size[0] to 128.
            if ((FOutput != null ? FOutput.length : 0) > Size[0])
            {
              throw new EElBuiltInCryptoProviderError(88080, "Buffer too small");
            }
            Size[0] = (FOutput != null) ? FOutput.length : 0;
            SBUtils.sbMove(FOutput, 0, Buffer[0], StartIndex, Size[0]);
          }
          else
          {
            Size[0] = (FOutput != null) ? FOutput.length : 0;
          }
        }
      }
      finally
      {
        // The digest and signature arrays are released on every path, including failures.
        byte[][] hashRef = new byte[][]{Hash};
        byte[][] sigRef = new byte[][]{Sig};
        SBUtils.releaseArrays(hashRef, sigRef);
        Hash = hashRef[0];
        Sig = sigRef[0];
      }
    }
    catch (Throwable e)
    {
      throw rethrow(e);
    }
  }

  /**
   * Requires a key with the public part, clears the spool and keeps its own copy of SigSize bytes
   * of Signature taken from Index. The rest matches signInit.
   */
  public void verifyInit(boolean Detached, byte[] Signature, int Index, int SigSize) {
    try
    {
      TElCPParameters Params = null;
      if (FKeyMaterial != null)
      {
        if (!FKeyMaterial.getIsPublic())
        {
          throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
        }
        FSpool = new byte[0];
        // The signature is copied rather than kept by reference, so the caller may reuse its array
        // before verifyFinal runs.
        FSignature = (byte[])system.fpc_setlength_dynarr_generic(FSignature, new byte[SigSize], false, true);
        SBUtils.sbMove(Signature, Index, FSignature, 0, SigSize);
        if (!FInputIsHash)
        {
          Params = new TElCPParameters();
          try
          {
            Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_GOSTR3411_1994_PARAMSET), ((TElBuiltInGOST341094CryptoKey)FKeyMaterial).FDigestParamSet, (byte)0);
            FHashFunction = new TElBuiltInHashFunction(FHashAlgorithm, Params, null);
          }
          finally
          {
             Object[] box = new Object[] {Params};
             SBUtils.freeAndNil(box);
             Params = (TElCPParameters)box[0];
          }
        }
      } 
      else
      {
        throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
      }
    }
    catch (Throwable e)
    {
      throw rethrow(e);
    }
  }

  public void verifyUpdate(byte[] Buffer, int Index, int Size) {
    int OldLen = 0;
    if (!FInputIsHash)
    {
      FHashFunction.update(Buffer, Index, Size);
    } 
    else
    {
      OldLen = (FSpool != null) ? FSpool.length : 0;
      FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + Size], false, true);
      SBUtils.sbMove(Buffer, Index, FSpool, OldLen, Size);
    }
  }

  /**
   * Builds the digest in the same way as signFinal, loads P, Q, A and the public value Y, and
   * returns 0 when TElGOSTSigner.verify accepts FSignature or 1 when it does not. Failures during
   * loading or checking come out as exceptions, not as a result code.
   */
  public int verifyFinal() {
      byte[] Hash = new byte[0];
      int result = 0;
      TLInt P = null;
      TLInt Q = null;
      TLInt A = null;
      TLInt Y = null;
    try
    {
      if (!FInputIsHash)
      {
        Hash = FHashFunction.finish();
         Object[] box = new Object[] {FHashFunction};
         SBUtils.freeAndNil(box);
         FHashFunction = (TElBuiltInHashFunction)box[0];
      } 
      else
      {
        Hash = (byte[])system.fpc_setlength_dynarr_generic(Hash, new byte[(FSpool != null) ? FSpool.length : 0], false, true);
        SBUtils.sbMove(FSpool, 0, Hash, 0, (FSpool != null) ? FSpool.length : 0);
      }
      Hash = SBUtils.changeByteOrder(Hash);
      TLInt[] pNew = new TLInt[1];
      SBMath.lCreate(pNew);
      P = pNew[0];
      pNew = new TLInt[1];
      SBMath.lCreate(pNew);
      Q = pNew[0];
      pNew = new TLInt[1];
      SBMath.lCreate(pNew);
      A = pNew[0];
      pNew = new TLInt[1];
      SBMath.lCreate(pNew);
      Y = pNew[0];
      try
      {
        byte[] pProp = TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_P);
        TLInt[] pRef = new TLInt[]{P};
        param_to_PLInt(pProp, pRef);
        P = pRef[0];
        byte[] qProp = TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_Q);
        TLInt[] qRef = new TLInt[]{Q};
        param_to_PLInt(qProp, qRef);
        Q = qRef[0];
        byte[] aProp = TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_A);
        TLInt[] aRef = new TLInt[]{A};
        param_to_PLInt(aProp, aRef);
        A = aRef[0];
        byte[] yProp = TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_Y);
        TLInt[] yRef = new TLInt[]{Y};
        param_to_PLInt(yProp, yRef);
        Y = yRef[0];
        // Both 0 and 1 are set only here, so an exception never yields a result of 0.
        if (!TElGOSTSigner.verify(TElGOSTSigner.class, Hash, FSignature, P, Q, A, Y))
        {
          result = 1;
        } 
        else
        {
          result = 0;
        }
      }
      finally
      {
        TLInt[] pRef = new TLInt[]{P};
        SBMath.lDestroy(pRef);
        P = pRef[0];
        TLInt[] qRef = new TLInt[]{Q};
        SBMath.lDestroy(qRef);
        Q = qRef[0];
        TLInt[] aRef = new TLInt[]{A};
        SBMath.lDestroy(aRef);
        A = aRef[0];
        TLInt[] yRef = new TLInt[]{Y};
        SBMath.lDestroy(yRef);
        Y = yRef[0];
      }
    }
    finally
    {
      byte[][] hashRef = new byte[][]{Hash};
      SBUtils.releaseArray(hashRef);
      Hash = hashRef[0];
    }
    return result;
  }

  /**
   * Gives an output size from the key length alone and ignores the input. Key material other than
   * algorithm 29700 throws 88070.
   */
  public long estimateOutputSize(byte[] InBuffer, long InIndex, long InSize, TSBBuiltInPublicKeyOperation Operation) {
    try
    {
      long result = 0;
      int PLen = 0;
      result = 0;
      if (getKeyMaterial().getAlgorithm() != 29700)
      {
        throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
      }
      // Turns the key bits into whole bytes and rounds down: 1024 bits give 128 and 1025 bits also
      // give 128.
      PLen = (getKeyMaterial().getBits()) >>> 3;
      // Ordinals 2 and 3 give the byte length PLen; ordinals 0, 1 and 4, and any ordinal not
      // listed, give 0.
      switch (Operation.fpcOrdinal())
      {
        case 0: case 1: 
        result = 0;
        break;
        case 3: case 2: 
        result = PLen;
        break;
        case 4: 
        result = 0;
        break;
      }
      return result;
    }
    catch (Throwable e)
    {
      throw rethrow(e);
    }
  }

  public int getHashAlgorithm() {
    int result = 0;
    result = FHashAlgorithm;
    return result;
  }

  /**
   * The new value takes effect at the next signInit or verifyInit, when the hash function is
   * created; a session already running keeps its engine.
   */
  public void setHashAlgorithm(int value) {
    FHashAlgorithm = value;
  }

  /**
   * Sends the check to the base class with the class given, and returns the base class's answer
   * unchanged.
   */
  protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto> cls, int Alg) {
      int done = 0;
      boolean result = false;
    result = TElBuiltInPublicKeyCrypto.isAlgorithmSupported(cls, Alg);
    return result;
  }

  protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto> cls, byte[] OID) {
      int done = 0;
      boolean result = false;
    result = TElBuiltInPublicKeyCrypto.isAlgorithmSupported(cls, OID);
    return result;
  }

  protected static String getName(Class<? extends TElBuiltInPublicKeyCrypto> cls) {
      String result = "";
    result = TElBuiltInPublicKeyCrypto.getName(cls);
    return result;
  }

  protected static String getDescription(Class<? extends TElBuiltInPublicKeyCrypto> cls) {
      String result = "";
    result = TElBuiltInPublicKeyCrypto.getDescription(cls);
    return result;
  }

  public static TElBuiltInGOST94PublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> cls, byte[] OID) {
      TElBuiltInGOST94PublicKeyCrypto result = null;
      result = new TElBuiltInGOST94PublicKeyCrypto(OID);
      return result;
  }

  /**
   * Binds a holder to cls and the create__fpcvirtualclassmethod__ overload with parameter types
   * (Class, byte[]), copies it into a new holder, and calls it with OID. The int and no-argument
   * forms below work the same way with their own parameter lists.
   */
  public static TElBuiltInGOST94PublicKeyCrypto create(Class<? extends TElBuiltInPublicKeyCrypto> cls, byte[] OID) throws ClassNotFoundException {
      TElBuiltInGOST94PublicKeyCrypto result = null;
      CreateByOidHolder holder = new CreateByOidHolder();
      new CreateByOidHolder(cls, "create__fpcvirtualclassmethod__", new Class<?>[]{Class.class, byte[].class}).fpcDeepCopy(holder);
      result = holder.invoke(OID);
      return result;
  }

  public static TElBuiltInGOST94PublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> cls, int Alg) {
      TElBuiltInGOST94PublicKeyCrypto result = null;
      result = new TElBuiltInGOST94PublicKeyCrypto(Alg);
      return result;
  }

  public static TElBuiltInGOST94PublicKeyCrypto create(Class<? extends TElBuiltInPublicKeyCrypto> cls, int Alg) {
      TElBuiltInGOST94PublicKeyCrypto result = null;
      CreateByAlgHolder holder = new CreateByAlgHolder();
      new CreateByAlgHolder(cls, "create__fpcvirtualclassmethod__", new Class<?>[]{Class.class, int.class}).fpcDeepCopy(holder);
      result = holder.invoke(Alg);
      return result;
  }

  public static TElBuiltInGOST94PublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> cls) {
      TElBuiltInGOST94PublicKeyCrypto result = null;
      result = new TElBuiltInGOST94PublicKeyCrypto();
      return result;
  }

  public static TElBuiltInGOST94PublicKeyCrypto create(Class<? extends TElBuiltInPublicKeyCrypto> cls) {
      TElBuiltInGOST94PublicKeyCrypto result = null;
      CreateDefaultHolder holder = new CreateDefaultHolder();
      new CreateDefaultHolder(cls, "create__fpcvirtualclassmethod__", new Class<?>[]{Class.class}).fpcDeepCopy(holder);
      result = holder.invoke();
      return result;
  }

  static {
    fpc_init_typed_consts_helper();
  }

  public  static void fpc_init_typed_consts_helper() {
  }

  // Rethrows any throwable, checked ones included, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Each holder wraps one create overload, and its invoke casts the returned object to this class.
   */
  private static final class CreateByOidHolder extends FpcBaseProcVarType {
    public CreateByOidHolder(Object inst, String methodName, Class[] argTypes) {
      super(inst, methodName, argTypes);
    }

    public CreateByOidHolder(TMethod meth) {
      super(meth);
    }

    public CreateByOidHolder() {
      super();
    }

    public final TElBuiltInGOST94PublicKeyCrypto invoke(byte[] OID) {
        TElBuiltInGOST94PublicKeyCrypto result = null;
      result = (TElBuiltInGOST94PublicKeyCrypto) (invokeObjectFunc(new Object[]{OID}));
      return result;
    }
  }

  private static final class CreateByAlgHolder extends FpcBaseProcVarType {
    public CreateByAlgHolder(Object inst, String methodName, Class[] argTypes) {
      super(inst, methodName, argTypes);
    }

    public CreateByAlgHolder(TMethod meth) {
      super(meth);
    }

    public CreateByAlgHolder() {
      super();
    }

    public final TElBuiltInGOST94PublicKeyCrypto invoke(int Alg) {
        TElBuiltInGOST94PublicKeyCrypto result = null;
      result = (TElBuiltInGOST94PublicKeyCrypto) (invokeObjectFunc(new Object[]{Alg}));
      return result;
    }
  }

  private static final class CreateDefaultHolder extends FpcBaseProcVarType {
    public CreateDefaultHolder(Object inst, String methodName, Class[] argTypes) {
      super(inst, methodName, argTypes);
    }

    public CreateDefaultHolder(TMethod meth) {
      super(meth);
    }

    public CreateDefaultHolder() {
      super();
    }

    public final TElBuiltInGOST94PublicKeyCrypto invoke() {
        TElBuiltInGOST94PublicKeyCrypto result = null;
      result = (TElBuiltInGOST94PublicKeyCrypto) (invokeObjectFunc(new Object[0]));
      return result;
    }
  }

}
