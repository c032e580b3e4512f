/*
 * Performs a cryptographic operation through Win32 CryptoAPI handles reached via SBWinCrypt. Both
 * parameterized constructors set defaults and then call init. init classifies the algorithm as
 * public-key, symmetric, hash/MAC or undefined, applies any parameters through setContextProp, and
 * then calls prepareOperation. prepareOperation may open a helper hash context from another
 * provider, and it duplicates the key's Win32 handle so this context holds its own copy. Settings
 * are read and written as byte-array property IDs, and Destroy releases the helper context and
 * each nonzero native hash and key handle.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

class TElWin32CryptoContext extends TElCustomCryptoContext
{
  protected int FAlgorithm;
  protected TElCustomCryptoKey FKey;
  protected byte[] FSpool;
  protected byte[] FOtherSpool;
  protected byte[] FSignSource;
  /**
   * Ordinal 1 is the symmetric-cipher type, the one the padding checks require; init sets this
   * field once.
   */
  protected TSBWin32CryptoContextType FContextType;
  protected int FHashAlgorithm;
  protected boolean FInputIsHash;
  protected byte[] FHashFuncOID;
  /**
   * Helper hash context created in prepareOperation for operation ordinals 5 and 6 when the input
   * is not already a hash; it is released in Destroy.
   */
  protected TElCustomCryptoContext FHashContext;
  protected TSBWin32CryptoContextOperation FOperation;
  protected boolean FUseOAEP;
  protected boolean FUsePSS;
  protected long FProvHandle;
  protected long FHashHandle;
  protected long FExtraHashHandle;
  /**
   * Duplicate of the key's Win32 handle made in prepareOperation and destroyed in Destroy; the
   * key's own handle is not touched here.
   */
  protected long FKeyHandle;
  protected boolean FOperationDone;
  protected int FOperationResult;
  protected byte[] FSignature;
  protected int FPadding;
  protected boolean FUseAlgorithmPrefix;
  protected boolean FPlainECDSA;
  protected boolean FSecCriticalDisposed;

  static
  {
    fpc_init_typed_consts_helper();
  }
  
  public static void fpc_init_typed_consts_helper()
  {
  }

  public int getAlgorithm()
  {
    int result = 0;
    result = FAlgorithm;
    return result;
  }

  public int getAlgorithmClass()
  {
    int result = 0;
    // Delegates to the provider, which both parameterized constructors assign.
    result = FProvider.getAlgorithmClass(FAlgorithm);
    return result;
  }

  /**
   * Returns 0 when no key is attached; otherwise returns the key's bit length.
   */
  public int getKeySize()
  {
    int result = 0;
    if (FKey == null)
    {
      result = 0;
    }
    else
    {
      result = FKey.getBits();
    }
    return result;
  }

  public void setKeySize(int Value)
  {
    try
    {
      // The key size follows from the key and cannot be set here; the catch passes this same error
      // to rethrow$ unchanged.
      throw new EElWin32CryptoProviderError(88091, "Cannot modify read-only property");
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }

  public int getBlockSize()
  {
    int result = 0;
    byte[] TmpBuf = new byte[0];
    int Data = 0;
    int DataLen = 0;
    JNI.Pointer Pin = null;
    // Returns 0 without calling Win32 if the key is missing, is not a Win32 key, or has no native
    // handle.
    if (!(FKey instanceof TElWin32CryptoKey) || ((TElWin32CryptoKey)FKey).FHandle == 0L)
    {
      result = 0;
    }
    else
    {
      DataLen = 4;
      // Four-byte buffer for the parameter; DataLen tells the API its size.
      TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[4], false, true);
      Pin = JNI.Pointer.getInstance(SBUtils.byteArrayToJByteArray(TmpBuf));
      long l = ((TElWin32CryptoKey)FKey).FHandle;
      // The one-element array carries DataLen by reference and is copied back on both outcomes.
      final int[] dataLenRef = new int[1];
      dataLenRef[0] = DataLen;
      // A failed query yields 0 rather than an error.
      if (!SBWinCrypt.cryptGetKeyParam(l, 8, Pin, dataLenRef, 0))
      {
        DataLen = dataLenRef[0];
        result = 0;
      }
      else
      {
        DataLen = dataLenRef[0];
        byte[] bytes = TmpBuf;
        // Assembles the four bytes as a little-endian int, then >>>3 divides by 8: bytes 80 00 00
        // 00 (hex) give 128, so the result is 16.
        int part1 = (bytes[1] & 255) << 8;
        int part2 = (bytes[0] & 255) | part1;
        int part3 = ((bytes[2] & 255) << 16) | part2;
        result = (((bytes[3] & 255) << 24) | part3) >>> 3;
      }
      // The native pointer is freed on both the success and the failure path.
      Pin.free();
    }
    return result;
  }

  public void setBlockSize(int Value)
  {
    try
    {
      throw new EElWin32CryptoProviderError(88091, "Cannot modify read-only property");
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }

  public int getDigestSize()
  {
    try
    {
      int result = 0;
      // A digest size is never available from this context; the getter and the setter both throw.
      throw new EElWin32CryptoProviderError(88066, "Feature not available");
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }

  public void setDigestSize(int Value)
  {
    try
    {
      throw new EElWin32CryptoProviderError(88066, "Feature not available");
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }

  public int getMode()
  {
    int result = 0;
    // The mode is fixed at 0, and setMode rejects any change.
    result = 0;
    return result;
  }

  public void setMode(int Value)
  {
    try
    {
      throw new EElWin32CryptoProviderError(88091, "Cannot modify read-only property");
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }

  public int getPadding()
  {
    int result = 0;
    result = FPadding;
    return result;
  }

  public void setPadding(int Value)
  {
    try
    {
      // Padding applies only to symmetric contexts (ordinal 1); any other type throws before the
      // value is stored. The padding branch of setContextProp also ends up here.
      if (FContextType.fpcOrdinal() != 1)
      {
        throw new EElWin32CryptoProviderError(88074, "Not a symmetric cipher context");
      }
      else
      {
        FPadding = Value;
      }
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }

  protected final void init(TElCPParameters Params)
  {
    int I = 0;
    // The checks run in this order, so an algorithm recognised as public-key is never classed as
    // symmetric or hash, and only algorithms matching none of them become cctUndefined.
    if (!(SBConstants.isPublicKeyAlgorithm(FAlgorithm)))
    {
      if (!(SBConstants.isSymmetricKeyAlgorithm(FAlgorithm)))
      {
        if (SBConstants.isHashAlgorithm(FAlgorithm) || SBConstants.isMACAlgorithm(FAlgorithm))
        {
          FContextType = TSBWin32CryptoContextType.cctHash;
        }
        else
        {
          FContextType = TSBWin32CryptoContextType.cctUndefined;
        }
      }
      else
      {
        FContextType = TSBWin32CryptoContextType.cctSymCrypto;
      }
    }
    else
    {
      FContextType = TSBWin32CryptoContextType.cctPKICrypto;
    }
    // Parameters are applied after FContextType is set, so a padding parameter can pass the
    // symmetric check. They are applied before prepareOperation, so hash-algorithm and
    // input-is-hash parameters take effect there. A null Params keeps the constructor defaults.
    if (Params != null)
    {
      int stop = Params.getCount() - 1;
      // stop is Count - 1, so the inclusive loop visits each index; with Count 0 it runs zero
      // times.
      for (I = 0; I <= stop; I++)
      {
        setContextProp(Params.getOID(I), Params.getValue(I));
      }
    }
    // Cleared before prepareOperation, so a helper hash context exists afterwards only if that
    // call creates one.
    FHashContext = null;
    prepareOperation();
  }

  protected final void prepareOperation()
  {
    try
    {
      TElCustomCryptoProvider HelperProv = null;
      long keyCopy = 0L;
      int err = 0;
      // unsigned range check: true for operation ordinals 5 and 6
      if ((FOperation.fpcOrdinal() - 5 ^ 0x80000000) < -2147483646 && !FInputIsHash)
      {
        // Asks the provider manager for a provider suited to FHashAlgorithm and starts a hash on
        // it. For operation ordinal 4, 4 - 5 is -1, and XOR 0x80000000 gives 0x7FFFFFFF, which is
        // not below the bound, so this step is skipped.
        HelperProv = ((TElWin32CryptoProvider)FProvider).returnCryptoProviderManager().getSuitableProvider(7, FHashAlgorithm, 0, null, null);
        FHashContext = HelperProv.hashInit(FHashAlgorithm, null, null, new TSBProgressFunc(), null);
      }
      // The key is duplicated only for context ordinals 1 and 3, and only when it is a Win32 key
      // with a nonzero handle; otherwise FKeyHandle stays 0.
      int fpcOrdinal = FContextType.fpcOrdinal();
      if (fpcOrdinal == 1 || fpcOrdinal == 3)
      {
        if (FKey != null)
        {
          if (FKey instanceof TElWin32CryptoKey)
          {
            if (((TElWin32CryptoKey)FKey).FHandle != 0L)
            {
              keyCopy = 0L;
              long l = ((TElWin32CryptoKey)FKey).FHandle;
              final long[] keyCopyRef = new long[1];
              keyCopyRef[0] = keyCopy;
              // On failure the Win32 error code is read at once and reported in the thrown error,
              // and FKeyHandle is not assigned.
              if (!SBWinCrypt.cryptDuplicateKey(l, 0L, 0, keyCopyRef))
              {
                keyCopy = keyCopyRef[0];
                err = SBWinCrypt.getLastError();
                throw new EElWin32CryptoProviderError(88265, err, "Win32 error: %d", err);
              }
              else
              {
                keyCopy = keyCopyRef[0];
              }
              FKeyHandle = keyCopy;
            }
          }
        }
      }
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }

  public TElWin32CryptoContext(int Algorithm, int Mode, TElCustomCryptoKey Key, TSBWin32CryptoContextOperation Operation, TElCustomCryptoProvider Prov, TElCPParameters Params)
  {
    super();
    // Defaults are assigned before init so that Params can override them. FKey must already be set
    // when init runs, because prepareOperation duplicates its handle.
    FKey = Key;
    FAlgorithm = Algorithm;
    FOperation = Operation;
    FProvider = Prov;
    FUseOAEP = false;
    FUsePSS = false;
    FProvHandle = 0L;
    FHashHandle = 0L;
    FExtraHashHandle = 0L;
    FKeyHandle = 0L;
    FHashAlgorithm = 28929;
    FSpool = new byte[0];
    FOtherSpool = new byte[0];
    FOperationDone = false;
    FOperationResult = 3;
    FPadding = 1;
    FUseAlgorithmPrefix = true;
    FSecCriticalDisposed = false;
    FPlainECDSA = false;
    init(Params);
  }

  public TElWin32CryptoContext(byte[] AlgOID, byte[] AlgParams, int Mode, TElCustomCryptoKey Key, TSBWin32CryptoContextOperation Operation, TElCustomCryptoProvider Prov, TElCPParameters Params)
  {
    super();
    int Alg = 0;
    // The algorithm is resolved from the OID first; every later step matches the integer-algorithm
    // constructor.
    Alg = SBConstants.getAlgorithmByOID(AlgOID, true);
    FKey = Key;
    FAlgorithm = Alg;
    FOperation = Operation;
    FProvider = Prov;
    FUseOAEP = false;
    FUsePSS = false;
    FProvHandle = 0L;
    FHashHandle = 0L;
    FExtraHashHandle = 0L;
    FKeyHandle = 0L;
    FHashAlgorithm = 28929;
    FSpool = new byte[0];
    FOtherSpool = new byte[0];
    FOperationDone = false;
    FOperationResult = 3;
    FPadding = 1;
    FUseAlgorithmPrefix = true;
    FSecCriticalDisposed = false;
    FPlainECDSA = false;
    init(Params);
  }

  public void Destroy()
  {
    // The provider's release call takes an array so it can replace the reference, and the returned
    // element is stored back into FHashContext. This is skipped when the helper has no provider.
    if (FHashContext != null)
    {
      if (FHashContext.getCryptoProvider() != null)
      {
        TElCustomCryptoContext[] contexts = new TElCustomCryptoContext[] { FHashContext };
        FHashContext.getCryptoProvider().releaseCryptoContext(contexts);
        FHashContext = contexts[0];
      }
    }
    // Native handles are destroyed only when nonzero, so a context whose key was never duplicated
    // frees no key here; super.Destroy runs last.
    if (FHashHandle != 0L)
    {
      SBWinCrypt.cryptDestroyHash(FHashHandle);
    }
    if (FExtraHashHandle != 0L)
    {
      SBWinCrypt.cryptDestroyHash(FExtraHashHandle);
    }
    if (FKeyHandle != 0L)
    {
      SBWinCrypt.cryptDestroyKey(FKeyHandle);
    }
    super.Destroy();
  }

  public long estimateOutputSize(long InSize)
  {
    long result = 0L;
    // InSize is not consulted: the estimate is a fixed maximum result size plus 256 bytes.
    result = SBCryptoProvWin32.SB_MAX_OPRESULT_SIZE + 256;
    return result;
  }

  public TElCustomCryptoContext clone(TElCPParameters Params)
  {
    try
    {
      TElCustomCryptoContext result = null;
      // Always throws, whatever Params holds.
      throw new EElWin32CryptoProviderError(88093, "Cannot clone a context");
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }

  public byte[] getContextProp(byte[] PropID, byte[] Default)
  {
    byte[] result = new byte[0];
    // Property IDs are matched by content, not by reference; an unrecognised ID returns Default as
    // given.
    if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_USE_ALGORITHM_PREFIX)))
    {
      result = SBCryptoProvUtils.getBufferFromBool(FUseAlgorithmPrefix);
    }
    else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM)))
    {
      result = SBConstants.getOIDByAlgorithm(FHashAlgorithm);
    }
    else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_INPUT_IS_HASH)))
    {
      result = SBCryptoProvUtils.getBufferFromBool(FInputIsHash);
    }
    else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_HASH_FUNC_OID)))
    {
      // Returns a copy so the caller cannot alter the stored OID.
      result = SBUtils.cloneArray(FHashFuncOID);
    }
    else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_ALGORITHM_SCHEME)))
    {
      // OAEP is checked before PSS. setContextProp never leaves both flags true, so the PKCS1
      // fallback means neither flag is set.
      if (FUseOAEP)
      {
        result = TByteArrayConst.assign(SBCryptoProvWin32.SB_ALGSCHEME_OAEP);
      }
      else if (FUsePSS)
      {
        result = TByteArrayConst.assign(SBCryptoProvWin32.SB_ALGSCHEME_PSS);
      }
      else
      {
        result = TByteArrayConst.assign(SBCryptoProvWin32.SB_ALGSCHEME_PKCS1);
      }
    }
    else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_EC_PLAIN_ECDSA)))
    {
      result = SBCryptoProvUtils.getBufferFromBool(FPlainECDSA);
    }
    else
    {
      result = Default;
    }
    return result;
  }

  public void setContextProp(byte[] PropID, byte[] Value)
  {
    try
    {
      // A property ID that matches no branch is ignored without error.
      if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM)))
      {
        // A null or empty value leaves FHashAlgorithm unchanged; this OID lookup passes false
        // where the OID constructor passes true.
        if ((Value != null ? Value.length : 0) > 0)
        {
          FHashAlgorithm = SBConstants.getAlgorithmByOID(Value, false);
        }
      }
      else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_INPUT_IS_HASH)))
      {
        FInputIsHash = SBCryptoProvUtils.getBoolFromBuffer(Value, false);
      }
      else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_HASH_FUNC_OID)))
      {
        // Stored as a copy, so later changes to the caller's array do not affect this context.
        FHashFuncOID = SBUtils.cloneArray(Value);
      }
      else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_USE_ALGORITHM_PREFIX)))
      {
        FUseAlgorithmPrefix = SBCryptoProvUtils.getBoolFromBuffer(Value, false);
      }
      else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_PADDING_TYPE)))
      {
        // Checked here as well as in setPadding, so a non-symmetric context throws before the
        // value is parsed.
        if (FContextType.fpcOrdinal() != 1)
        {
          throw new EElWin32CryptoProviderError(88074, "Not a symmetric cipher context");
        }
        else if (SBUtils.compareContent(Value, TByteArrayConst.assign_2(SBCryptoProvWin32.SB_ALGSCHEME_PKCS5)))
        {
          // A PKCS5 scheme value selects padding 1, the constructor default. A null or empty value
          // selects 0, and any other value throws.
          setPadding(1);
        }
        else if ((Value != null ? Value.length : 0) == 0)
        {
          setPadding(0);
        }
        else
        {
          Object[] args = new Object[1];
          // The rejected value is rendered as text in the error message.
          args[0] = new String(SBUtils.byteArrayToJByteArray(Value));
          throw new EElWin32CryptoProviderError(88083, SBStrUtils.format("Unsupported property value (%s)", args));
        }
      }
      else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_EC_PLAIN_ECDSA)))
      {
        FPlainECDSA = SBCryptoProvUtils.getBoolFromBuffer(Value, false);
      }
      else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_ALGORITHM_SCHEME)))
      {
        // Each accepted scheme sets both flags, so OAEP and PSS are never on together; an unknown
        // scheme throws and leaves the flags as they were.
        if (SBUtils.compareContent(Value, TByteArrayConst.assign_2(SBCryptoProvWin32.SB_ALGSCHEME_PKCS1)))
        {
          FUseOAEP = false;
          FUsePSS = false;
        }
        else if (SBUtils.compareContent(Value, TByteArrayConst.assign_2(SBCryptoProvWin32.SB_ALGSCHEME_OAEP)))
        {
          FUseOAEP = true;
          FUsePSS = false;
        }
        else if (SBUtils.compareContent(Value, TByteArrayConst.assign_2(SBCryptoProvWin32.SB_ALGSCHEME_PSS)))
        {
          FUseOAEP = false;
          FUsePSS = true;
        }
        else
        {
          Object[] args = new Object[1];
          args[0] = new String(SBUtils.byteArrayToJByteArray(Value));
          throw new EElWin32CryptoProviderError(88083, SBStrUtils.format("Unsupported property value (%s)", args));
        }
      }
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }

  public TElWin32CryptoContext()
  {
  }

  // rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
  {
    throw (T) thrown;
  }

}
