package ObnoRix.PKI;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.JNI$CK_MECHANISM;
import ObnoRix.Base.JNI$Pointer;
import ObnoRix.Base.SBConstants;
import ObnoRix.Base.SBCryptoProv;
import ObnoRix.Base.SBCryptoProvManager;
import ObnoRix.Base.SBCryptoProvUtils;
import ObnoRix.Base.SBRandom;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TByteArrayConst;
import ObnoRix.Base.TElCPParameters;
import ObnoRix.Base.TElCustomCryptoContext;
import ObnoRix.Base.TElCustomCryptoKey;
import ObnoRix.Base.TElCustomCryptoKeyStorage;
import ObnoRix.Base.TElCustomCryptoProvider;
import ObnoRix.Base.TElCustomCryptoProviderManager;
import ObnoRix.Base.TElCustomCryptoProviderOptions;
import ObnoRix.Base.TSBProgressFunc;
import org.freepascal.rtl.TObject;

import java.util.concurrent.locks.ReentrantLock;

/**
 * A crypto provider whose keys and operations live in a PKCS#11 token: FModule is the module and
 * FSessionHandle the session it works in (provider properties SB_PROVPROP_DLL_PATH and
 * SB_PROVPROP_SESSION_HANDLE set them). Keys are TElPKCS11CryptoKey objects of the session;
 * contexts are TElPKCS11CryptoContext, whose mechanism the operations hand to C_EncryptInit,
 * C_DecryptInit, C_SignInit or C_VerifyInit. Signing hashes in the library (through a helper
 * provider) and lets the token sign the DigestInfo, unless the context chose a combined
 * hash-and-sign mechanism of the token. An algorithm is supported when one of the mechanisms the
 * converter lists for it is one the slot offers.
 */
public class TElPKCS11CryptoProvider extends TElCustomCryptoProvider
{
  protected TElPKCS11Module FModule;
  protected boolean FOwnsModule;
  protected long FSessionHandle;
  protected TSBPKCS11CryptoProviderAttributesPreparedEvent FOnAttributesPrepared = new TSBPKCS11CryptoProviderAttributesPreparedEvent();
  protected final ReentrantLock FCS = new ReentrantLock();

  public TElPKCS11CryptoProvider()
  {
    super();
  }

  public TElPKCS11CryptoProvider(TElCustomCryptoProviderOptions Options)
  {
    super(Options);
  }

  protected TElCustomCryptoProviderOptions createOptions()
  {
    return new TElPKCS11CryptoProviderOptions();
  }

  public void deinit()
  {
    if (FOwnsModule && FModule != null)
      SBPKCS11Base.ModuleList.unloadModule(FModule);
    FModule = null;
    FOwnsModule = false;
  }

  public TElCustomCryptoProvider getDefaultInstance()
  {
    return SBCryptoProvPKCS11.pkcs11CryptoProvider();
  }

  /** Serializes the token calls of the keys of this provider. */
  public final void enterCS()
  {
    FCS.lock();
  }

  public final void leaveCS()
  {
    FCS.unlock();
  }

  /** The manager this provider is registered with, else the default one. */
  public final TElCustomCryptoProviderManager returnCryptoProviderManager()
  {
    return FCryptoProviderManager != null ? FCryptoProviderManager : SBCryptoProvManager.defaultCryptoProviderManager();
  }

  /** The session FSessionHandle names in FModule (88105 without a module, 88104 without the session). */
  protected final TElPKCS11SessionInfo getSession()
  {
    if (FModule == null)
      throw new EElPKCS11CryptoProviderError(88105, "PKCS#11 module not found");
    TElPKCS11SessionInfo s = FModule.getSessionByHandle(FSessionHandle);
    if (s == null)
      throw new EElPKCS11CryptoProviderError(88104, "PKCS#11 session not found");
    return s;
  }

  /** Opens the session for an operation (on-demand sessions open and log in again here). */
  public final void acquireSession()
  {
    getSession().acquireSession();
  }

  public final void releaseSession()
  {
    getSession().releaseSession();
  }

  public byte[] getProviderProp(byte[] PropID, byte[] Default)
  {
    if (SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_PROVPROP_SESSION_HANDLE)))
      return SBCryptoProvUtils.getBufferFromInt64(FSessionHandle);
    if (SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_PROVPROP_DLL_PATH)))
      return SBUtils.bytesOfString(FModule == null ? "" : FModule.Name);
    return Default;
  }

  /**
   * SB_PROVPROP_DLL_PATH loads the module of that name (sharing it through the module list);
   * SB_PROVPROP_SESSION_HANDLE chooses the session. Other properties are refused (88082).
   */
  public void setProviderProp(byte[] PropID, byte[] Value)
  {
    if (SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_PROVPROP_SESSION_HANDLE)))
      FSessionHandle = SBCryptoProvUtils.getInt64PropFromBuffer(Value, 0);
    else if (SBUtils.compareContent(PropID, TByteArrayConst.assign(SBCryptoProv.SB_PROVPROP_DLL_PATH)))
    {
      TElPKCS11Module m = SBPKCS11Base.ModuleList.loadModule(SBUtils.stringOfBytes(Value), false, true, true);
      deinit();
      FModule = m;
      FOwnsModule = true;
    }
    else
      throw new EElPKCS11CryptoProviderError(88082, "Unsupported property (%s)", SBUtils.binaryToString(PropID));
  }

  /** Whether the slot of the provider's session offers Mechanism (true while no session is known). */
  protected final boolean slotSupports(long Mechanism)
  {
    TElPKCS11SessionInfo s = FModule == null ? null : FModule.getSessionByHandle(FSessionHandle);
    if (s == null || s.getSlot() == null)
      return true;
    TElPKCS11SlotInfo slot = s.getSlot();
    for (int i = 0; i < slot.getSupportedPKCS11MechanismCount(); i++)
      if (slot.getSupportedPKCS11Mechanism(i) == Mechanism)
        return true;
    return false;
  }

  private static boolean canDo(TElPKCS11AlgorithmInfo Info, int Operation)
  {
    switch (Operation)
    {
      case SBCryptoProv.SB_OPTYPE_NONE:
        return true;
      case SBCryptoProv.SB_OPTYPE_ENCRYPT:
      case SBCryptoProv.SB_OPTYPE_DECRYPT:
        return Info.getCanEncrypt();
      case SBCryptoProv.SB_OPTYPE_SIGN:
      case SBCryptoProv.SB_OPTYPE_SIGN_DETACHED:
      case SBCryptoProv.SB_OPTYPE_VERIFY:
      case SBCryptoProv.SB_OPTYPE_VERIFY_DETACHED:
        return Info.getCanSign();
      case SBCryptoProv.SB_OPTYPE_HASH:
        return Info.getCanDigest();
      case SBCryptoProv.SB_OPTYPE_KEY_GENERATE:
        return Info.getCanGenerate();
      case SBCryptoProv.SB_OPTYPE_KEY_DECRYPT:
        return Info.getCanEncrypt() || Info.getCanWrap() || Info.getCanDerive();
      case SBCryptoProv.SB_OPTYPE_KEY_CREATE:
        return true;
      default:
        return false;
    }
  }

  protected final boolean supports(int Operation, int Algorithm, int Mode)
  {
    ArrayList infos = new ArrayList();
    SBPKCS11Base.pkcs11AlgorithmConverter().find(Algorithm, Mode, infos);
    for (int i = 0; i < infos.getCount(); i++)
    {
      TElPKCS11AlgorithmInfo info = (TElPKCS11AlgorithmInfo) infos.getItem(i);
      if (canDo(info, Operation) && slotSupports(info.getMechanism()))
        return true;
    }
    return false;
  }

  public boolean isAlgorithmSupported(int Algorithm, int Mode)
  {
    return supports(SBCryptoProv.SB_OPTYPE_NONE, Algorithm, Mode);
  }

  public boolean isAlgorithmSupported(byte[] AlgOID, byte[] AlgParams, int Mode)
  {
    return isAlgorithmSupported(SBConstants.getAlgorithmByOID(AlgOID, true), Mode);
  }

  /** A key, when given, must be one of this provider's; random needs no mechanism. */
  public boolean isOperationSupported(int Operation, int Algorithm, int Mode, TElCustomCryptoKey Key, TElCPParameters Params)
  {
    if (Key != null && (!(Key instanceof TElPKCS11CryptoKey) || !ownsObject(Key)))
      return false;
    if (Operation == SBCryptoProv.SB_OPTYPE_RANDOM)
      return true;
    return supports(Operation, Algorithm, Mode);
  }

  public boolean isOperationSupported(int Operation, byte[] AlgOID, byte[] AlgParams, int Mode, TElCustomCryptoKey Key, TElCPParameters Params)
  {
    return isOperationSupported(Operation, SBConstants.getAlgorithmByOID(AlgOID, true), Mode, Key, Params);
  }

  public int getAlgorithmClass(int Algorithm)
  {
    if (SBConstants.isPublicKeyAlgorithm(Algorithm))
      return SBCryptoProv.SB_ALGCLASS_PUBLICKEY;
    if (Algorithm == 28673) // RC4
      return SBCryptoProv.SB_ALGCLASS_STREAM;
    if (SBConstants.isSymmetricKeyAlgorithm(Algorithm))
      return SBCryptoProv.SB_ALGCLASS_BLOCK;
    if (SBConstants.isHashAlgorithm(Algorithm) || SBConstants.isMACAlgorithm(Algorithm))
      return SBCryptoProv.SB_ALGCLASS_HASH;
    return SBCryptoProv.SB_ALGCLASS_NONE;
  }

  public int getAlgorithmClass(byte[] AlgOID, byte[] AlgParams)
  {
    return getAlgorithmClass(SBConstants.getAlgorithmByOID(AlgOID, true));
  }

  private static EElPKCS11CryptoProviderError unsupported()
  {
    return new EElPKCS11CryptoProviderError(88066, "Unsupported feature");
  }

  /** A key of the provider's session for the algorithm (PKCS#11 keys keep no mode); Params are set as key properties. */
  public TElCustomCryptoKey createKey(int Algorithm, int Mode, TElCPParameters Params)
  {
    if (!isAlgorithmSupported(Algorithm, Mode))
      throw new EElPKCS11CryptoProviderError(88081, Algorithm, "Unsupported algorithm (%d)", Algorithm);
    TElPKCS11CryptoKey key = new TElPKCS11CryptoKey(this);
    key.FAlgorithm = Algorithm;
    key.FSessionHandle = FSessionHandle;
    if (Params != null)
      for (int i = 0; i < Params.getCount(); i++)
        key.setKeyProp(Params.getOID(i), Params.getValue(i));
    doCreateObject(key);
    return key;
  }

  public TElCustomCryptoKey createKey(byte[] AlgOID, byte[] AlgParams, TElCPParameters Params)
  {
    return createKey(SBConstants.getAlgorithmByOID(AlgOID, true), 0, Params);
  }

  public TElCustomCryptoKey cloneKey(TElCustomCryptoKey Key)
  {
    return Key.clone(null);
  }

  public void releaseKey(TElCustomCryptoKey[] Key)
  {
    if (Key[0] != null)
    {
      doDestroyObject(Key[0]);
      Key[0].Free();
    }
    Key[0] = null;
  }

  /** Destroys the key's objects on the token, then releases the key. */
  public void deleteKey(TElCustomCryptoKey[] Key)
  {
    if (Key[0] instanceof TElPKCS11CryptoKey)
    {
      TElPKCS11CryptoKey k = (TElPKCS11CryptoKey) Key[0];
      TElPKCS11SessionInfo s = k.getSession();
      long h = k.FHandle, pub = k.FPubHandle;
      k.FHandle = 0;
      k.FPubHandle = 0;
      enterCS();
      try
      {
        if (h != 0)
          s.removeObjectByHandle(h);
        if (pub != 0 && pub != h)
          s.removeObjectByHandle(pub);
      }
      finally
      {
        leaveCS();
      }
    }
    releaseKey(Key);
  }

  public TElCustomCryptoKey decryptKey(byte[] Buffer, int StartIndex, int Size, byte[] AlgOID, byte[] AlgParams, TElCustomCryptoKey Key, byte[] Password, byte[] Salt, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    throw unsupported();
  }

  public TElCustomCryptoKeyStorage createKeyStorage(boolean Temporary, TElCPParameters Params)
  {
    throw unsupported();
  }

  public void releaseKeyStorage(TElCustomCryptoKeyStorage[] Storage)
  {
    throw unsupported();
  }

  public void deleteKeyStorage(TElCustomCryptoKeyStorage[] Storage)
  {
    throw unsupported();
  }

  private TElPKCS11CryptoContext newContext(int Algorithm, int Mode, TElCustomCryptoKey Key, TSBPKCS11CryptoContextOperation Operation, TElCPParameters Params)
  {
    if (!(Key instanceof TElPKCS11CryptoKey))
      throw new EElPKCS11CryptoProviderError(88097, "Key material has not been initialized");
    TElPKCS11CryptoContext ctx = new TElPKCS11CryptoContext(Algorithm, Mode, Key, Operation, this, Params);
    doCreateObject(ctx);
    return ctx;
  }

  public TElCustomCryptoContext encryptInit(int Algorithm, int Mode, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    return newContext(Algorithm, Mode, Key, TSBPKCS11CryptoContextOperation.ccoEncrypt, Params);
  }

  public TElCustomCryptoContext encryptInit(byte[] AlgOID, byte[] AlgParams, int Mode, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    return encryptInit(SBConstants.getAlgorithmByOID(AlgOID, true), Mode, Key, Params, ProgressFunc, ProgressData);
  }

  public TElCustomCryptoContext decryptInit(int Algorithm, int Mode, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    return newContext(Algorithm, Mode, Key, TSBPKCS11CryptoContextOperation.ccoDecrypt, Params);
  }

  public TElCustomCryptoContext decryptInit(byte[] AlgOID, byte[] AlgParams, int Mode, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    return decryptInit(SBConstants.getAlgorithmByOID(AlgOID, true), Mode, Key, Params, ProgressFunc, ProgressData);
  }

  /** Only detached signatures; the hash algorithm and input-is-hash flag come in Params. */
  public TElCustomCryptoContext signInit(int Algorithm, TElCustomCryptoKey Key, boolean Detached, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    if (!Detached)
      throw unsupported();
    return newContext(Algorithm, 0, Key, TSBPKCS11CryptoContextOperation.ccoSignDetached, Params);
  }

  public TElCustomCryptoContext signInit(byte[] AlgOID, byte[] AlgParams, TElCustomCryptoKey Key, boolean Detached, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    return signInit(SBConstants.getAlgorithmByOID(AlgOID, true), Key, Detached, Params, ProgressFunc, ProgressData);
  }

  public TElCustomCryptoContext verifyInit(int Algorithm, TElCustomCryptoKey Key, byte[] SigBuffer, int SigStartIndex, int SigSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    TElPKCS11CryptoContext ctx = newContext(Algorithm, 0, Key, TSBPKCS11CryptoContextOperation.ccoVerifyDetached, Params);
    ctx.FSignature = SBUtils.cloneArray(SigBuffer, SigStartIndex, SigSize);
    return ctx;
  }

  public TElCustomCryptoContext verifyInit(byte[] AlgOID, byte[] AlgParams, TElCustomCryptoKey Key, byte[] SigBuffer, int SigStartIndex, int SigSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    return verifyInit(SBConstants.getAlgorithmByOID(AlgOID, true), Key, SigBuffer, SigStartIndex, SigSize, Params, ProgressFunc, ProgressData);
  }

  private static TElPKCS11CryptoContext context(TElCustomCryptoContext Context, TSBPKCS11CryptoContextOperation Operation)
  {
    if (!(Context instanceof TElPKCS11CryptoContext) || ((TElPKCS11CryptoContext) Context).FOperation != Operation)
      throw new EElPKCS11CryptoProviderError(SBCryptoProv.ERROR_CP_INVALID_CONTEXT, "Invalid context");
    return (TElPKCS11CryptoContext) Context;
  }

  /**
   * An empty OutBuffer[0] only asks for the output size and processes nothing; the answer is never
   * 0, since a caller sizes its next buffer by it and an empty one would make that a query again.
   */
  private static boolean sizeQuery(byte[][] OutBuffer, int[] OutSize)
  {
    if (OutBuffer[0] != null && OutBuffer[0].length != 0)
      return false;
    OutSize[0] = 1;
    return true;
  }

  private static void spool(TElPKCS11CryptoContext Ctx, byte[] InBuffer, int InStartIndex, int InSize)
  {
    Ctx.FSpool = SBUtils.sbConcatArrays(Ctx.FSpool, SBUtils.cloneArray(InBuffer, InStartIndex, InSize));
  }

  /** An empty OutBuffer[0] only asks for the size (Data is the result, computed once). */
  private static void putOutput(byte[] Data, byte[][] OutBuffer, int OutStartIndex, int[] OutSize)
  {
    if (OutBuffer[0] == null || OutBuffer[0].length == 0)
    {
      OutSize[0] = Data.length;
      return;
    }
    if (OutSize[0] < Data.length)
      throw new EElPKCS11CryptoProviderError(88080, "Buffer is too small");
    System.arraycopy(Data, 0, OutBuffer[0], OutStartIndex, Data.length);
    OutSize[0] = Data.length;
  }

  private long hLib(TElPKCS11CryptoContext Ctx)
  {
    return Ctx.getModule().getHLib();
  }

  /** Runs Init (with the mechanism) and the single-part call of an operation; returns its output. */
  private byte[] run(TElPKCS11CryptoContext Ctx, JNI$CK_MECHANISM Mechanism, long Key, byte[] Data, int InitOp, int Op)
  {
    long lib = hLib(Ctx);
    JNI$Pointer mech = Mechanism.getPointer();
    JNI$Pointer in = JNI$Pointer.getInstance(Data == null ? new byte[0] : Data);
    enterCS();
    try
    {
      long r;
      if (InitOp == SBPKCS11Base.OP_ENCRYPT_INIT)
        r = SBPKCS11Base.c_EncryptInit(lib, Ctx.FSessionHandle, mech, Key);
      else if (InitOp == SBPKCS11Base.OP_DECRYPT_INIT)
        r = SBPKCS11Base.c_DecryptInit(lib, Ctx.FSessionHandle, mech, Key);
      else
        r = SBPKCS11Base.c_SignInit(lib, Ctx.FSessionHandle, mech, Key);
      SBPKCS11Base.pkcs11CheckError(lib, InitOp, r);
      long[] len = new long[] {0};
      byte[] out = new byte[Math.max((Ctx.getKeySize() + 7) >>> 3, 0) + (Data == null ? 0 : Data.length) + 16];
      JNI$Pointer outPin = JNI$Pointer.getInstance(out);
      try
      {
        len[0] = out.length;
        if (Op == SBPKCS11Base.OP_ENCRYPT)
          r = SBPKCS11Base.c_Encrypt(lib, Ctx.FSessionHandle, in, in.getSize(), outPin, len);
        else if (Op == SBPKCS11Base.OP_DECRYPT)
          r = SBPKCS11Base.c_Decrypt(lib, Ctx.FSessionHandle, in, in.getSize(), outPin, len);
        else
          r = SBPKCS11Base.c_Sign(lib, Ctx.FSessionHandle, in, in.getSize(), outPin, len);
        SBPKCS11Base.pkcs11CheckError(lib, Op, r);
      }
      finally
      {
        outPin.free();
      }
      return SBUtils.cloneArray(out, 0, (int) len[0]);
    }
    finally
    {
      leaveCS();
      in.free();
      mech.free();
    }
  }

  private long keyHandle(TElPKCS11CryptoContext Ctx)
  {
    if (Ctx.FActualKeyHandle != 0)
      return Ctx.FActualKeyHandle;
    return ((TElPKCS11CryptoKey) Ctx.FKey).FHandle;
  }

  public void encryptUpdate(TElCustomCryptoContext Context, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    if (sizeQuery(OutBuffer, OutSize))
      return;
    spool(context(Context, TSBPKCS11CryptoContextOperation.ccoEncrypt), InBuffer, InStartIndex, InSize);
    OutSize[0] = 0;
  }

  public void decryptUpdate(TElCustomCryptoContext Context, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    if (sizeQuery(OutBuffer, OutSize))
      return;
    spool(context(Context, TSBPKCS11CryptoContextOperation.ccoDecrypt), InBuffer, InStartIndex, InSize);
    OutSize[0] = 0;
  }

  public void encryptFinal(TElCustomCryptoContext Context, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    TElPKCS11CryptoContext ctx = context(Context, TSBPKCS11CryptoContextOperation.ccoEncrypt);
    if (!ctx.FOperationDone)
    {
      ctx.FSignature = run(ctx, ctx.FMechanism, keyHandle(ctx), ctx.FSpool, SBPKCS11Base.OP_ENCRYPT_INIT, SBPKCS11Base.OP_ENCRYPT);
      ctx.FOperationDone = true;
    }
    putOutput(ctx.FSignature, OutBuffer, OutStartIndex, OutSize);
  }

  public void decryptFinal(TElCustomCryptoContext Context, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    TElPKCS11CryptoContext ctx = context(Context, TSBPKCS11CryptoContextOperation.ccoDecrypt);
    if (!ctx.FOperationDone)
    {
      ctx.FSignature = run(ctx, ctx.FMechanism, keyHandle(ctx), ctx.FSpool, SBPKCS11Base.OP_DECRYPT_INIT, SBPKCS11Base.OP_DECRYPT);
      ctx.FOperationDone = true;
    }
    putOutput(ctx.FSignature, OutBuffer, OutStartIndex, OutSize);
  }

  /** Signed data go to the helper hash context, or are collected (ready hash, combined mechanism). */
  private void signatureUpdate(TElPKCS11CryptoContext Ctx, byte[] InBuffer, int InStartIndex, int InSize)
  {
    if (Ctx.FHashContext != null)
      Ctx.FHashContext.getCryptoProvider().hashUpdate(Ctx.FHashContext, InBuffer, InStartIndex, InSize, null, new TSBProgressFunc(), null);
    else
      spool(Ctx, InBuffer, InStartIndex, InSize);
  }

  public void signUpdate(TElCustomCryptoContext Context, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    if (sizeQuery(OutBuffer, OutSize))
      return;
    signatureUpdate(context(Context, TSBPKCS11CryptoContextOperation.ccoSignDetached), InBuffer, InStartIndex, InSize);
    OutSize[0] = 0;
  }

  public void verifyUpdate(TElCustomCryptoContext Context, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    if (sizeQuery(OutBuffer, OutSize))
      return;
    signatureUpdate(context(Context, TSBPKCS11CryptoContextOperation.ccoVerifyDetached), InBuffer, InStartIndex, InSize);
    OutSize[0] = 0;
  }

  /** DER DigestInfo: SEQUENCE { SEQUENCE { hash OID, NULL }, OCTET STRING hash }. */
  static byte[] digestInfo(byte[] HashOID, byte[] Hash)
  {
    byte[] alg = SBUtils.sbConcatArrays(new byte[] {0x06, (byte) HashOID.length}, HashOID, new byte[] {0x05, 0x00});
    byte[] algSeq = SBUtils.sbConcatArrays(new byte[] {0x30, (byte) alg.length}, alg);
    byte[] body = SBUtils.sbConcatArrays(algSeq, new byte[] {0x04, (byte) Hash.length}, Hash);
    return SBUtils.sbConcatArrays(new byte[] {0x30, (byte) body.length}, body);
  }

  /**
   * The mechanism and the data the token signs or verifies: the collected message for a combined
   * mechanism, else the hash (with its DigestInfo for RSA when the algorithm prefix is used).
   */
  private JNI$CK_MECHANISM signatureInput(TElPKCS11CryptoContext Ctx, byte[][] Data)
  {
    JNI$CK_MECHANISM m = new JNI$CK_MECHANISM();
    if (Ctx.FSpecSignMechanism != -1)
    {
      m.mechanism = Ctx.FSpecSignMechanism;
      Data[0] = Ctx.FSpool == null ? new byte[0] : Ctx.FSpool;
      return m;
    }
    if (Ctx.FUsePSS)
      throw unsupported();
    int idx = SBPKCS11Base.pkcs11AlgorithmConverter().find(Ctx.FAlgorithm, 0, SBCryptoProv.SB_OPTYPE_SIGN_DETACHED, true);
    if (idx < 0)
      throw new EElPKCS11CryptoProviderError(88081, Ctx.FAlgorithm, "Unsupported algorithm (%d)", Ctx.FAlgorithm);
    m.mechanism = SBPKCS11Base.pkcs11AlgorithmConverter().getAlgorithmInfo(idx).getMechanism();
    byte[] hash = Ctx.FHashContext != null
        ? Ctx.FHashContext.getCryptoProvider().hashFinal(Ctx.FHashContext, null, new TSBProgressFunc(), null)
        : (Ctx.FSpool == null ? new byte[0] : Ctx.FSpool);
    if (Ctx.FAlgorithm == 29697 && Ctx.FUseAlgorithmPrefix) // RSA: PKCS#1 v1.5 signs a DigestInfo
      hash = digestInfo(Ctx.getUsedHashFunctionOID(), hash);
    Data[0] = hash;
    return m;
  }

  public void signFinal(TElCustomCryptoContext Context, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    TElPKCS11CryptoContext ctx = context(Context, TSBPKCS11CryptoContextOperation.ccoSignDetached);
    if (!ctx.FOperationDone)
    {
      byte[][] data = new byte[1][];
      JNI$CK_MECHANISM m = signatureInput(ctx, data);
      ctx.FSignature = run(ctx, m, ((TElPKCS11CryptoKey) ctx.FKey).FHandle, data[0], SBPKCS11Base.OP_SIGN_INIT, SBPKCS11Base.OP_SIGN);
      ctx.FOperationDone = true;
    }
    putOutput(ctx.FSignature, OutBuffer, OutStartIndex, OutSize);
  }

  /**
   * The token verifies with the key's public object (found through the key when it is private).
   * The result is worked out once; a size query (empty OutBuffer[0]) gets it too.
   */
  public int verifyFinal(TElCustomCryptoContext Context, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    TElPKCS11CryptoContext ctx = context(Context, TSBPKCS11CryptoContextOperation.ccoVerifyDetached);
    OutSize[0] = OutBuffer[0] == null || OutBuffer[0].length == 0 ? 1 : 0;
    if (!ctx.FOperationDone)
    {
      ctx.FOperationResult = verify(ctx);
      ctx.FOperationDone = true;
    }
    return ctx.FOperationResult;
  }

  private int verify(TElPKCS11CryptoContext ctx)
  {
    byte[][] data = new byte[1][];
    JNI$CK_MECHANISM m = signatureInput(ctx, data);
    TElPKCS11CryptoKey key = (TElPKCS11CryptoKey) ctx.FKey;
    TElCustomCryptoKey pub = key.getPublic();
    long handle = pub instanceof TElPKCS11CryptoKey ? ((TElPKCS11CryptoKey) pub).FHandle : key.FHandle;
    if (pub != null && pub != key)
      pub.Free();
    long lib = hLib(ctx);
    JNI$Pointer mech = m.getPointer();
    JNI$Pointer in = JNI$Pointer.getInstance(data[0]);
    byte[] sig = ctx.FSignature == null ? new byte[0] : ctx.FSignature;
    JNI$Pointer sigPin = JNI$Pointer.getInstance(sig);
    enterCS();
    try
    {
      SBPKCS11Base.pkcs11CheckError(lib, SBPKCS11Base.OP_VERIFY_INIT, SBPKCS11Base.c_VerifyInit(lib, ctx.FSessionHandle, mech, handle));
      long r = SBPKCS11Base.c_Verify(lib, ctx.FSessionHandle, in, data[0].length, sigPin, sig.length);
      if (r == 0)
        return SBCryptoProv.SB_VR_SUCCESS;
      if (r == 0xC0 || r == 0xC1) // CKR_SIGNATURE_INVALID, CKR_SIGNATURE_LEN_RANGE
        return SBCryptoProv.SB_VR_INVALID_SIGNATURE;
      SBPKCS11Base.pkcs11CheckError(lib, SBPKCS11Base.OP_VERIFY_INIT + 1, r);
      return SBCryptoProv.SB_VR_FAILURE;
    }
    finally
    {
      leaveCS();
      sigPin.free();
      in.free();
      mech.free();
    }
  }

  /** The token's digests are not used: hashing runs in the library's own providers. */
  public TElCustomCryptoContext hashInit(int Algorithm, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    throw unsupported();
  }

  public TElCustomCryptoContext hashInit(byte[] AlgOID, byte[] AlgParams, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    throw unsupported();
  }

  public byte[] hashFinal(TElCustomCryptoContext Context, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    throw unsupported();
  }

  public void hashUpdate(TElCustomCryptoContext Context, byte[] Buffer, int StartIndex, int Size, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    throw unsupported();
  }

  public void releaseCryptoContext(TElCustomCryptoContext[] Context)
  {
    if (Context[0] != null)
    {
      doDestroyObject(Context[0]);
      Context[0].Free();
    }
    Context[0] = null;
  }

  public void randomInit(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params)
  {
    SBRandom.sbRndSeed(SBUtils.cloneArray(Buffer, StartIndex, Size));
  }

  public void randomSeed(byte[] Buffer, int StartIndex, int Size)
  {
    SBRandom.sbRndSeed(SBUtils.cloneArray(Buffer, StartIndex, Size));
  }

  /** The token's random generator (C_GenerateRandom) when a session is known, else the library's. */
  public void randomGenerate(byte[][] Buffer, int StartIndex, int Size)
  {
    TElPKCS11SessionInfo s = FModule == null ? null : FModule.getSessionByHandle(FSessionHandle);
    if (s == null)
    {
      SBRandom.sbRndGenerate(Buffer[0], StartIndex, Size);
      return;
    }
    byte[] b = new byte[Size];
    JNI$Pointer p = JNI$Pointer.getInstance(b);
    try
    {
      SBPKCS11Base.pkcs11CheckError(FModule.getHLib(), SBPKCS11Base.OP_GENERATE_RANDOM, SBPKCS11Base.c_GenerateRandom(FModule.getHLib(), FSessionHandle, p, Size));
    }
    finally
    {
      p.free();
    }
    System.arraycopy(b, 0, Buffer[0], StartIndex, Size);
  }

  public int randomGenerate(int Size)
  {
    return SBRandom.sbRndGenerate(Size);
  }
}
