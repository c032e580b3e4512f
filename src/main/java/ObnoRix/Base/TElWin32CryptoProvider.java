package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * The crypto provider over Windows CryptoAPI (and CNG for EC keys). On init it acquires a context
 * of every CSP its options enable (TElWin32ProviderInfo, which lists the algorithms the CSP
 * enumerates); an algorithm is supported when one of them lists it (and, in FIPS mode, marks it
 * FIPS-compliant). Keys are TElWin32CryptoKey and contexts TElWin32CryptoContext; the operations
 * run through CryptEncrypt/CryptDecrypt, CryptCreateHash/CryptHashData/CryptGetHashParam and
 * CryptSignHash/CryptVerifySignature (CryptoAPI writes RSA values little-endian, so they are
 * reversed). Where CryptoAPI is not there no CSP can be acquired and nothing is supported.
 */
public class TElWin32CryptoProvider extends TElCustomCryptoProvider
{
  protected ArrayList FProviderInfos;

  public TElWin32CryptoProvider()
  {
    super();
  }

  public TElWin32CryptoProvider(TElWin32CryptoProviderOptions Options)
  {
    super(Options);
  }

  protected TElCustomCryptoProviderOptions createOptions()
  {
    return new TElWin32CryptoProviderOptions();
  }

  public void init()
  {
    FProviderInfos = new ArrayList();
    refreshProviderInfos();
  }

  public void deinit()
  {
    clearProviderInfos();
  }

  public TElCustomCryptoProvider getDefaultInstance()
  {
    return SBCryptoProvWin32.win32CryptoProvider();
  }

  protected final TElWin32CryptoProviderOptions win32Options()
  {
    return (TElWin32CryptoProviderOptions) getOptions();
  }

  protected final void clearProviderInfos()
  {
    if (FProviderInfos == null)
      return;
    while (FProviderInfos.getCount() > 0)
    {
      Object[] os = new Object[] {FProviderInfos.getItem(0)};
      FProviderInfos.removeAt(0);
      SBUtils.freeAndNil(os);
    }
  }

  private void addProvider(boolean Enabled, int ProvType, String ProvName)
  {
    if (!Enabled)
      return;
    TElWin32ProviderInfo info = new TElWin32ProviderInfo();
    if (info.init(ProvType, ProvName, true, win32Options().getFIPSMode()))
      FProviderInfos.add(info);
    else
      info.Free();
  }

  /** Acquires the CSPs the options enable, each with its algorithm list. */
  public final void refreshProviderInfos()
  {
    clearProviderInfos();
    TElWin32CryptoProviderOptions o = win32Options();
    addProvider(o.getUseAESCSP(), SBWinCrypt.PROV_RSA_AES, SBWinCrypt.MS_ENH_RSA_AES_PROV);
    addProvider(o.getUseEnhancedCSP(), SBWinCrypt.PROV_RSA_FULL, SBWinCrypt.MS_ENHANCED_PROV);
    addProvider(o.getUseStrongCSP(), SBWinCrypt.PROV_RSA_FULL, SBWinCrypt.MS_STRONG_PROV);
    addProvider(o.getUseBaseCSP(), SBWinCrypt.PROV_RSA_FULL, SBWinCrypt.MS_DEF_PROV);
    addProvider(o.getUseRSASignatureCSP(), SBWinCrypt.PROV_RSA_SIG, SBWinCrypt.MS_DEF_RSA_SIG_PROV);
    addProvider(o.getUseRSASchannelCSP(), SBWinCrypt.PROV_RSA_SCHANNEL, SBWinCrypt.MS_DEF_RSA_SCHANNEL_PROV);
    addProvider(o.getUseDSSCSP(), SBWinCrypt.PROV_DSS, SBWinCrypt.MS_DEF_DSS_PROV);
    addProvider(o.getUseBaseDSSDHCSP(), SBWinCrypt.PROV_DSS_DH, SBWinCrypt.MS_DEF_DSS_DH_PROV);
    addProvider(o.getUseEnhancedDSSDHCSP(), SBWinCrypt.PROV_DSS_DH, SBWinCrypt.MS_ENH_DSS_DH_PROV);
    addProvider(o.getUseDHSchannelCSP(), SBWinCrypt.PROV_DH_SCHANNEL, SBWinCrypt.MS_DEF_DH_SCHANNEL_PROV);
    addProvider(o.getUseCPGOST(), SBWinCrypt.PROV_GOST_2001_DH, SBWinCrypt.CP_GR3410_2001_PROV);
    // CNG serves the EC algorithms when its key storage provider can be opened
    ULONG_PTR_Ref cng = new ULONG_PTR_Ref();
    if (o.getUseCNGProvider() && SBCryptoProvWin32.cngCryptoProviderHandleManager().openCNGStorageProvider(cng, "Microsoft Software Key Storage Provider", 0) == 0)
    {
      TElWin32ProviderInfo info = new TElWin32ProviderInfo();
      info.initCNG(true, o.getFIPSMode());
      FProviderInfos.add(info);
    }
  }

  /** The first CSP that supports the algorithm for the operation, or null. */
  protected final TElWin32ProviderInfo getProviderInfo(int Algorithm, int Mode, int Operation)
  {
    for (int i = 0; i < FProviderInfos.getCount(); i++)
    {
      TElWin32ProviderInfo info = (TElWin32ProviderInfo) FProviderInfos.getItem(i);
      if (info.isAlgorithmSupported(Algorithm, Mode, Operation, win32Options().getFIPSMode()))
        return info;
    }
    return null;
  }

  protected final TElWin32AlgorithmInfo getAlgorithmInfo(int Algorithm, int Mode, int Operation)
  {
    TElWin32ProviderInfo info = getProviderInfo(Algorithm, Mode, Operation);
    return info == null ? null : info.getAlgorithmInfo(Algorithm, Mode, Operation, win32Options().getFIPSMode(), 0);
  }

  /** The manager this provider is registered with, else the default one. */
  public final TElCustomCryptoProviderManager returnCryptoProviderManager()
  {
    return FCryptoProviderManager != null ? FCryptoProviderManager : SBCryptoProvManager.defaultCryptoProviderManager();
  }

  public boolean isAlgorithmSupported(int Algorithm, int Mode)
  {
    return getProviderInfo(Algorithm, Mode, SBCryptoProv.SB_OPTYPE_NONE) != null;
  }

  public boolean isAlgorithmSupported(byte[] AlgOID, byte[] AlgParams, int Mode)
  {
    return isAlgorithmSupported(SBConstants.getAlgorithmByOID(AlgOID, true), Mode);
  }

  /** The options choose which kinds of operation this provider takes. */
  public boolean isOperationSupported(int Operation, int Algorithm, int Mode, TElCustomCryptoKey Key, TElCPParameters Params)
  {
    TElWin32CryptoProviderOptions o = win32Options();
    if (SBConstants.isPublicKeyAlgorithm(Algorithm) && !o.getUseForPublicKeyOperations())
      return false;
    if (SBConstants.isSymmetricKeyAlgorithm(Algorithm) && !o.getUseForSymmetricKeyOperations())
      return false;
    if ((SBConstants.isHashAlgorithm(Algorithm) || SBConstants.isMACAlgorithm(Algorithm)) && !o.getUseForHashingOperations())
      return false;
    if (Key != null && !ownsObject(Key))
      return false;
    return getProviderInfo(Algorithm, Mode, Operation) != null;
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

  private static RuntimeException unsupported()
  {
    return sneaky(new EElWin32CryptoProviderError(88066, "Feature not available"));
  }

  private static RuntimeException win32Error()
  {
    int err = SBWinCrypt.getLastError();
    return sneaky(new EElWin32CryptoProviderError(88265, err, "Win32 error: %d", err));
  }

  public TElCustomCryptoKey createKey(int Algorithm, int Mode, TElCPParameters Params)
  {
    if (!isAlgorithmSupported(Algorithm, Mode))
      throw sneaky(new EElWin32CryptoProviderError(SBCryptoProv.ERROR_CP_UNSUPPORTED_ALGORITHM, "Unsupported algorithm (%d)", Algorithm));
    TElWin32CryptoKey result = new TElWin32CryptoKey(this, Algorithm, Mode);
    if (Params != null)
      for (int i = 0; i < Params.getCount(); i++)
        result.setKeyProp(Params.getOID(i), Params.getValue(i));
    doCreateObject(result);
    return result;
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
      doDestroyObject(Key[0]);
    Object[] os = new Object[] {Key[0]};
    SBUtils.freeAndNil(os);
    Key[0] = null;
  }

  public void deleteKey(TElCustomCryptoKey[] Key)
  {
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

  private TElWin32CryptoContext newContext(int Algorithm, int Mode, TElCustomCryptoKey Key, TSBWin32CryptoContextOperation Operation, TElCPParameters Params)
  {
    if (!isAlgorithmSupported(Algorithm, Mode))
      throw sneaky(new EElWin32CryptoProviderError(SBCryptoProv.ERROR_CP_UNSUPPORTED_ALGORITHM, "Unsupported algorithm (%d)", Algorithm));
    TElWin32CryptoContext ctx = new TElWin32CryptoContext(Algorithm, Mode, Key, Operation, this, Params);
    doCreateObject(ctx);
    return ctx;
  }

  public TElCustomCryptoContext encryptInit(int Algorithm, int Mode, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    return newContext(Algorithm, Mode, Key, TSBWin32CryptoContextOperation.ccoEncrypt, Params);
  }

  public TElCustomCryptoContext encryptInit(byte[] AlgOID, byte[] AlgParams, int Mode, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    return encryptInit(SBConstants.getAlgorithmByOID(AlgOID, true), Mode, Key, Params, ProgressFunc, ProgressData);
  }

  public TElCustomCryptoContext decryptInit(int Algorithm, int Mode, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    return newContext(Algorithm, Mode, Key, TSBWin32CryptoContextOperation.ccoDecrypt, Params);
  }

  public TElCustomCryptoContext decryptInit(byte[] AlgOID, byte[] AlgParams, int Mode, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    return decryptInit(SBConstants.getAlgorithmByOID(AlgOID, true), Mode, Key, Params, ProgressFunc, ProgressData);
  }

  public TElCustomCryptoContext signInit(int HashAlgorithm, TElCustomCryptoKey Key, boolean Detached, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    if (!Detached)
      throw unsupported();
    TElWin32CryptoContext ctx = newContext(Key.getAlgorithm(), 0, Key, TSBWin32CryptoContextOperation.ccoSignDetached, Params);
    if (!ctx.FInputIsHash || HashAlgorithm != SBConstants.SB_ALGORITHM_UNKNOWN)
      ctx.FHashAlgorithm = HashAlgorithm;
    return ctx;
  }

  public TElCustomCryptoContext signInit(byte[] HashAlgOID, byte[] HashAlgParams, TElCustomCryptoKey Key, boolean Detached, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    return signInit(SBConstants.getAlgorithmByOID(HashAlgOID, true), Key, Detached, Params, ProgressFunc, ProgressData);
  }

  public TElCustomCryptoContext verifyInit(int HashAlgorithm, TElCustomCryptoKey Key, byte[] SigBuffer, int SigStartIndex, int SigSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    TElWin32CryptoContext ctx = newContext(Key.getAlgorithm(), 0, Key, TSBWin32CryptoContextOperation.ccoVerifyDetached, Params);
    if (!ctx.FInputIsHash || HashAlgorithm != SBConstants.SB_ALGORITHM_UNKNOWN)
      ctx.FHashAlgorithm = HashAlgorithm;
    ctx.FSignature = SBUtils.cloneArray(SigBuffer, SigStartIndex, SigSize);
    return ctx;
  }

  public TElCustomCryptoContext verifyInit(byte[] HashAlgOID, byte[] HashAlgParams, TElCustomCryptoKey Key, byte[] SigBuffer, int SigStartIndex, int SigSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    return verifyInit(SBConstants.getAlgorithmByOID(HashAlgOID, true), Key, SigBuffer, SigStartIndex, SigSize, Params, ProgressFunc, ProgressData);
  }

  private static TElWin32CryptoContext context(TElCustomCryptoContext Context, TSBWin32CryptoContextOperation Operation)
  {
    if (!(Context instanceof TElWin32CryptoContext) || ((TElWin32CryptoContext) Context).FOperation != Operation)
      throw sneaky(new EElWin32CryptoProviderError(SBCryptoProv.ERROR_CP_INVALID_CONTEXT, "Invalid context"));
    return (TElWin32CryptoContext) Context;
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

  private static void spool(TElWin32CryptoContext Ctx, byte[] InBuffer, int InStartIndex, int InSize)
  {
    Ctx.FSpool = SBUtils.sbConcatArrays(Ctx.FSpool, SBUtils.cloneArray(InBuffer, InStartIndex, InSize));
  }

  private static void putOutput(byte[] Data, byte[][] OutBuffer, int OutStartIndex, int[] OutSize)
  {
    if (OutBuffer[0] == null || OutBuffer[0].length == 0)
    {
      OutSize[0] = Data.length;
      return;
    }
    if (OutSize[0] < Data.length)
      throw sneaky(new EElWin32CryptoProviderError(SBCryptoProv.ERROR_CP_BUFFER_TOO_SMALL, "Buffer is too small"));
    System.arraycopy(Data, 0, OutBuffer[0], OutStartIndex, Data.length);
    OutSize[0] = Data.length;
  }

  private static byte[] reversed(byte[] b)
  {
    byte[] r = new byte[b.length];
    for (int i = 0; i < b.length; i++)
      r[i] = b[b.length - 1 - i];
    return r;
  }

  private long keyHandle(TElWin32CryptoContext Ctx)
  {
    if (Ctx.FKeyHandle != 0L)
      return Ctx.FKeyHandle;
    if (Ctx.FKey instanceof TElWin32CryptoKey && ((TElWin32CryptoKey) Ctx.FKey).FHandle != 0L)
      return ((TElWin32CryptoKey) Ctx.FKey).FHandle;
    throw sneaky(new EElWin32CryptoProviderError(88097, "Key material has not been initialized"));
  }

  /** Data are collected; the cipher runs once at the final step (CryptEncrypt/CryptDecrypt with Final). */
  public void encryptUpdate(TElCustomCryptoContext Context, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    if (sizeQuery(OutBuffer, OutSize))
      return;
    spool(context(Context, TSBWin32CryptoContextOperation.ccoEncrypt), InBuffer, InStartIndex, InSize);
    OutSize[0] = 0;
  }

  public void decryptUpdate(TElCustomCryptoContext Context, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    if (sizeQuery(OutBuffer, OutSize))
      return;
    spool(context(Context, TSBWin32CryptoContextOperation.ccoDecrypt), InBuffer, InStartIndex, InSize);
    OutSize[0] = 0;
  }

  public void encryptFinal(TElCustomCryptoContext Context, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    TElWin32CryptoContext ctx = context(Context, TSBWin32CryptoContextOperation.ccoEncrypt);
    if (!ctx.FOperationDone)
    {
      byte[] data = ctx.FSpool == null ? new byte[0] : ctx.FSpool;
      int room = data.length + 32 + (ctx.getKeySize() >>> 3);
      byte[] buf = new byte[room];
      System.arraycopy(data, 0, buf, 0, data.length);
      JNI.Pointer p = JNI.Pointer.getInstance(buf);
      int[] len = new int[] {data.length};
      try
      {
        if (!SBWinCrypt.cryptEncrypt(keyHandle(ctx), 0L, true, 0, p, len, room))
          throw win32Error();
      }
      finally
      {
        p.free();
      }
      byte[] out = SBUtils.cloneArray(buf, 0, len[0]);
      ctx.FSignature = ctx.FContextType == TSBWin32CryptoContextType.cctPKICrypto ? reversed(out) : out;
      ctx.FOperationDone = true;
    }
    putOutput(ctx.FSignature, OutBuffer, OutStartIndex, OutSize);
  }

  public void decryptFinal(TElCustomCryptoContext Context, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    TElWin32CryptoContext ctx = context(Context, TSBWin32CryptoContextOperation.ccoDecrypt);
    if (!ctx.FOperationDone)
    {
      byte[] data = ctx.FSpool == null ? new byte[0] : ctx.FSpool;
      byte[] buf = ctx.FContextType == TSBWin32CryptoContextType.cctPKICrypto ? reversed(data) : SBUtils.cloneArray(data);
      JNI.Pointer p = JNI.Pointer.getInstance(buf);
      int[] len = new int[] {buf.length};
      try
      {
        if (!SBWinCrypt.cryptDecrypt(keyHandle(ctx), 0L, true, 0, p, len))
          throw win32Error();
      }
      finally
      {
        p.free();
      }
      ctx.FSignature = SBUtils.cloneArray(buf, 0, len[0]);
      ctx.FOperationDone = true;
    }
    putOutput(ctx.FSignature, OutBuffer, OutStartIndex, OutSize);
  }

  /** Data go to the helper hash context, or are collected when the input is already a hash. */
  private void signatureUpdate(TElWin32CryptoContext Ctx, byte[] InBuffer, int InStartIndex, int InSize)
  {
    if (Ctx.FHashContext != null)
      Ctx.FHashContext.getCryptoProvider().hashUpdate(Ctx.FHashContext, InBuffer, InStartIndex, InSize, null, new TSBProgressFunc(), null);
    else
      spool(Ctx, InBuffer, InStartIndex, InSize);
  }

  /** A CryptoAPI hash object holding the hash value of the signed data. */
  private long hashObject(TElWin32CryptoContext Ctx)
  {
    byte[] hash = Ctx.FHashContext != null
        ? Ctx.FHashContext.getCryptoProvider().hashFinal(Ctx.FHashContext, null, new TSBProgressFunc(), null)
        : Ctx.FSpool;
    TElWin32AlgorithmInfo alg = getAlgorithmInfo(Ctx.FHashAlgorithm, 0, SBCryptoProv.SB_OPTYPE_HASH);
    TElWin32ProviderInfo prov = getProviderInfo(Ctx.FHashAlgorithm, 0, SBCryptoProv.SB_OPTYPE_HASH);
    if (alg == null || prov == null)
      throw sneaky(new EElWin32CryptoProviderError(SBCryptoProv.ERROR_CP_UNSUPPORTED_ALGORITHM, "Unsupported algorithm (%d)", Ctx.FHashAlgorithm));
    long[] h = new long[] {0L};
    if (!SBWinCrypt.cryptCreateHash(prov.FProvHandle, alg.FWin32Algorithm, 0L, 0, h))
      throw win32Error();
    JNI.Pointer p = JNI.Pointer.getInstance(hash);
    try
    {
      if (!SBWinCrypt.cryptSetHashParam(h[0], SBWinCrypt.HP_HASHVAL, p, 0))
      {
        SBWinCrypt.cryptDestroyHash(h[0]);
        throw win32Error();
      }
    }
    finally
    {
      p.free();
    }
    return h[0];
  }

  public void signUpdate(TElCustomCryptoContext Context, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    if (sizeQuery(OutBuffer, OutSize))
      return;
    signatureUpdate(context(Context, TSBWin32CryptoContextOperation.ccoSignDetached), InBuffer, InStartIndex, InSize);
    OutSize[0] = 0;
  }

  public void verifyUpdate(TElCustomCryptoContext Context, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    if (sizeQuery(OutBuffer, OutSize))
      return;
    signatureUpdate(context(Context, TSBWin32CryptoContextOperation.ccoVerifyDetached), InBuffer, InStartIndex, InSize);
    OutSize[0] = 0;
  }

  public void signFinal(TElCustomCryptoContext Context, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    TElWin32CryptoContext ctx = context(Context, TSBWin32CryptoContextOperation.ccoSignDetached);
    if (OutBuffer[0] == null || OutBuffer[0].length == 0)
    {
      OutSize[0] = (ctx.getKeySize() + 7) >>> 3;
      return;
    }
    if (!ctx.FOperationDone)
    {
      long h = hashObject(ctx);
      try
      {
        int[] len = new int[] {0};
        SBWinCrypt.cryptSignHash(h, SBWinCrypt.AT_SIGNATURE, null, 0, JNI.Pointer.getNull(), len);
        byte[] sig = new byte[len[0]];
        JNI.Pointer p = JNI.Pointer.getInstance(sig);
        try
        {
          if (!SBWinCrypt.cryptSignHash(h, SBWinCrypt.AT_SIGNATURE, null, 0, p, len))
            throw win32Error();
        }
        finally
        {
          p.free();
        }
        ctx.FSignature = reversed(SBUtils.cloneArray(sig, 0, len[0]));
      }
      finally
      {
        SBWinCrypt.cryptDestroyHash(h);
      }
      ctx.FOperationDone = true;
    }
    putOutput(ctx.FSignature, OutBuffer, OutStartIndex, OutSize);
  }

  /** The result is worked out once; a size query (empty OutBuffer[0]) gets it too. */
  public int verifyFinal(TElCustomCryptoContext Context, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    TElWin32CryptoContext ctx = context(Context, TSBWin32CryptoContextOperation.ccoVerifyDetached);
    OutSize[0] = OutBuffer[0] == null || OutBuffer[0].length == 0 ? 1 : 0;
    if (!ctx.FOperationDone)
    {
      ctx.FOperationResult = verify(ctx);
      ctx.FOperationDone = true;
    }
    return ctx.FOperationResult;
  }

  private int verify(TElWin32CryptoContext ctx)
  {
    long h = hashObject(ctx);
    try
    {
      byte[] sig = reversed(ctx.FSignature == null ? new byte[0] : ctx.FSignature);
      JNI.Pointer p = JNI.Pointer.getInstance(sig);
      try
      {
        if (SBWinCrypt.cryptVerifySignature(h, p, sig.length, keyHandle(ctx), null, 0))
          return SBCryptoProv.SB_VR_SUCCESS;
        return SBWinCrypt.getLastError() == SBWinCrypt.NTE_BAD_SIGNATURE ? SBCryptoProv.SB_VR_INVALID_SIGNATURE : SBCryptoProv.SB_VR_FAILURE;
      }
      finally
      {
        p.free();
      }
    }
    finally
    {
      SBWinCrypt.cryptDestroyHash(h);
    }
  }

  public TElCustomCryptoContext hashInit(int Algorithm, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    TElWin32CryptoContext ctx = newContext(Algorithm, 0, Key, TSBWin32CryptoContextOperation.ccoHash, Params);
    TElWin32AlgorithmInfo alg = getAlgorithmInfo(Algorithm, 0, SBCryptoProv.SB_OPTYPE_HASH);
    TElWin32ProviderInfo prov = getProviderInfo(Algorithm, 0, SBCryptoProv.SB_OPTYPE_HASH);
    long[] h = new long[] {0L};
    if (alg == null || prov == null || !SBWinCrypt.cryptCreateHash(prov.FProvHandle, alg.FWin32Algorithm, ctx.FKeyHandle, 0, h))
    {
      TElCustomCryptoContext[] c = new TElCustomCryptoContext[] {ctx};
      releaseCryptoContext(c);
      throw win32Error();
    }
    ctx.FHashHandle = h[0];
    return ctx;
  }

  public TElCustomCryptoContext hashInit(byte[] AlgOID, byte[] AlgParams, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    return hashInit(SBConstants.getAlgorithmByOID(AlgOID, true), Key, Params, ProgressFunc, ProgressData);
  }

  public void hashUpdate(TElCustomCryptoContext Context, byte[] Buffer, int StartIndex, int Size, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    TElWin32CryptoContext ctx = context(Context, TSBWin32CryptoContextOperation.ccoHash);
    JNI.Pointer p = JNI.Pointer.getInstance(SBUtils.cloneArray(Buffer, StartIndex, Size));
    try
    {
      if (!SBWinCrypt.cryptHashData(ctx.FHashHandle, p, Size, 0))
        throw win32Error();
    }
    finally
    {
      p.free();
    }
  }

  public byte[] hashFinal(TElCustomCryptoContext Context, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData)
  {
    TElWin32CryptoContext ctx = context(Context, TSBWin32CryptoContextOperation.ccoHash);
    int[] len = new int[] {0};
    SBWinCrypt.cryptGetHashParam(ctx.FHashHandle, SBWinCrypt.HP_HASHVAL, JNI.Pointer.getNull(), len, 0);
    byte[] v = new byte[len[0]];
    JNI.Pointer p = JNI.Pointer.getInstance(v);
    try
    {
      if (!SBWinCrypt.cryptGetHashParam(ctx.FHashHandle, SBWinCrypt.HP_HASHVAL, p, len, 0))
        throw win32Error();
    }
    finally
    {
      p.free();
    }
    return SBUtils.cloneArray(v, 0, len[0]);
  }

  public void releaseCryptoContext(TElCustomCryptoContext[] Context)
  {
    if (Context[0] != null)
      doDestroyObject(Context[0]);
    Object[] os = new Object[] {Context[0]};
    SBUtils.freeAndNil(os);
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

  public void randomGenerate(byte[][] Buffer, int StartIndex, int Size)
  {
    SBRandom.sbRndGenerate(Buffer[0], StartIndex, Size);
  }

  public int randomGenerate(int Size)
  {
    return SBRandom.sbRndGenerate(Size);
  }

  /** Throws a checked library error from a method that declares none, as the callers expect. */
  @SuppressWarnings("unchecked")
  static <T extends Throwable> RuntimeException sneaky(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
