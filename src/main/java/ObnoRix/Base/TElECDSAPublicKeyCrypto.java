/*
 * Adapts elliptic-curve signing and verification to a pluggable crypto provider. The init methods
 * check the key material, fill context parameters through adjustContextProps and open a provider
 * context held in FContext. The update and final methods then stream data into that context and
 * append whatever output the provider returns to FSpool. The final methods write the spool out and
 * release the context. Each provider call is made twice, once to learn the output size and once to
 * fill the grown spool, and every constructor and static create factory ends in initialize, which
 * validates the OID and derives the hash algorithm.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

/**
 * Runs one signing or verification session at a time, because FContext and FSpool are single
 * fields shared by both flows; starting a second session overwrites the first one's context and
 * spool.
 */
public class TElECDSAPublicKeyCrypto extends TElPublicKeyCrypto
{
  static
  {
    // The helper body is empty, so loading the class sets up no constants here.
    fpc_init_typed_consts_helper();
  }

  /**
   * OID chosen in initialize. adjustContextProps compares it with the recommended OID and the
   * plain-format OIDs to decide the hash algorithm and the plain-ECDSA flag sent to the provider.
   */
  protected byte[] FOID;
  /**
   * Collects provider output for the current session. Each init method empties it, each update and
   * final call appends to its end, and signFinal and verifyFinal write the whole of it out in one
   * call.
   */
  protected byte[] FSpool;

  /**
   * Requires EC key material that reports a secret key, then opens a signing context. Both checks
   * throw the same message, so a caller cannot tell a wrong key type from a key that holds only
   * the public part.
   */
  @Override
  protected void signInit(boolean Detached)
  {
    try
    {
      if (!((FKeyMaterial instanceof TElECKeyMaterial)))
      {
        throw new EElPublicKeyCryptoError("Bad key material");
      }

      if (!FKeyMaterial.getSecretKey())
      {
        throw new EElPublicKeyCryptoError("Bad key material");
      }
      // Starting with an empty spool keeps output from an earlier session from being written again
      // by signFinal.
      FSpool = new byte[0];

      // Params is needed only for the provider lookup and context creation; the finally block
      // frees it whether or not either of them throws.
      TElCPParameters Params = new TElCPParameters();
      try
      {
        // Filling Params before the lookup and before signInit means both receive the hash
        // algorithm and plain-format flag that adjustContextProps adds.
        adjustContextProps(Params);
        // The Detached flag passes straight through to the provider, and the key handed over is
        // the material's FKey field rather than the material object itself.
        FContext = getSuitableCryptoProvider(TSBPublicKeyOperation.pkoSignDetached, 29702, Params).signInit(29702, ((TElKeyMaterial) FKeyMaterial).FKey, Detached, Params, (TSBProgressFunc) new TSBProgressFunc(), null);

      }
      finally
      {
        SBUtils.freeAndNil(new Object[]{Params});
      }

    }
    catch (Throwable e)
    {
      // Any failure, checked or unchecked, leaves through rethrow$ unchanged rather than wrapped.
      throw rethrow$(e);
    }

  }

  /**
   * Depends on the FContext that signInit set; called before it, the first line dereferences a
   * null context. Output the provider emits here is appended to FSpool and is only written out by
   * signFinal.
   */
  @Override
  protected void signUpdate(byte[] Buffer, int Index, int Size)
  {
    byte[] TmpBuf = new byte[0];
    int OldLen = 0;
    int OutSize = 0;

    TElCustomCryptoProvider Prov = FContext.getCryptoProvider();

    // The first call only reports the size of the pending output
    OutSize = 0;

    byte[][] TmpBufRef = new byte[][]{TmpBuf};
    int[] OutSizeRef = new int[]{OutSize};
    Prov.signUpdate(FContext, Buffer, Index, Size, TmpBufRef, 0, OutSizeRef, null,
      (TSBProgressFunc) new TSBProgressFunc(), null);
    TmpBuf = TmpBufRef[0];
    OutSize = OutSizeRef[0];

    // OldLen marks where this call's output begins, so earlier output stays in front. Example: a
    // 10-byte spool and a reported size of 4 grows the spool to 14, and the second call writes at
    // offset 10.
    OldLen = FSpool != null ? FSpool.length : 0;

    // The spool is grown to the size the provider asked for before the real call, so the provider
    // can write into it directly at OldLen.
    FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[
      OldLen + OutSize], false, true);

    byte[][] SpoolRef = new byte[][]{FSpool};
    OutSizeRef = new int[]{OutSize};
    // The same input is passed again; this time the provider writes into the spool at OldLen and
    // sets OutSizeRef to the bytes it actually produced.
    Prov.signUpdate(FContext, Buffer, Index, Size, SpoolRef, OldLen, OutSizeRef, null,
      (TSBProgressFunc) new TSBProgressFunc(), null);
    FSpool = SpoolRef[0];
    OutSize = OutSizeRef[0];

    // Trims the spool to OldLen plus the actual count, which may be smaller than the size reported
    // first; with no output the spool returns to exactly OldLen.
    FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[
      OldLen + OutSize], false, true);

  }

  /**
   * Finishes the signature, appends it after any update output, writes the whole spool and
   * releases the provider context. Afterwards FContext holds whatever the release left in it, so a
   * new signature needs a fresh signInit.
   */
  @Override
  protected void signFinal()
  {
    byte[] TmpBuf = new byte[0];
    int SigSize = 0;
    int OldLen = 0;

    TElCustomCryptoProvider Prov = FContext.getCryptoProvider();

    // The first call only reports the signature size
    SigSize = 0;

    byte[][] TmpBufRef = new byte[][]{TmpBuf};
    int[] SigSizeRef = new int[]{SigSize};
    Prov.signFinal(FContext, TmpBufRef, 0, SigSizeRef, null, (TSBProgressFunc) new TSBProgressFunc(),
      null);
    TmpBuf = TmpBufRef[0];
    SigSize = SigSizeRef[0];

    // Bytes already collected by signUpdate stay in front; the signature goes behind them.
    OldLen = FSpool != null ? FSpool.length : 0;

    FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[
      OldLen + SigSize], false, true);

    byte[][] SpoolRef = new byte[][]{FSpool};
    SigSizeRef = new int[]{SigSize};
    // The provider writes the signature at OldLen and reports its real length through SigSizeRef.
    Prov.signFinal(FContext, SpoolRef, OldLen, SigSizeRef, null, (TSBProgressFunc) new TSBProgressFunc(),
      null);
    FSpool = SpoolRef[0];
    SigSize = SigSizeRef[0];

    // Cuts the spool to the signature length actually written. Example: a reported size of 72 with
    // 70 bytes written leaves OldLen + 70 bytes.
    FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[
      OldLen + SigSize], false, true);

    // The spool goes out in one write, including bytes appended by earlier signUpdate calls.
    writeToOutput(FSpool, 0, FSpool != null ? FSpool.length : 0);

    // The context travels in a one-element array so the provider can replace the reference;
    // copying element 0 back keeps FContext in step with what the provider left.
    TElCustomCryptoContext[] Contexts = new TElCustomCryptoContext[]{FContext};
    FContext.getCryptoProvider().releaseCryptoContext(Contexts);
    FContext = Contexts[0];

  }

  /**
   * Mirrors signInit but requires a public key and hands the signature to the provider up front,
   * so later verifyUpdate calls carry only the signed data.
   */
  @Override
  protected void verifyInit(boolean Detached, byte[] Signature, int Index, int SigSize)
  {
    try
    {
      if (!((FKeyMaterial instanceof TElECKeyMaterial)))
      {
        throw new EElPublicKeyCryptoError("Bad key material");
      }

      if (!FKeyMaterial.getPublicKey())
      {
        throw new EElPublicKeyCryptoError("Bad key material");
      }
      // Resets the spool so verifyFinal writes out only this session's provider output.
      FSpool = new byte[0];

      TElCPParameters Params = new TElCPParameters();
      try
      {
        adjustContextProps(Params);
        // Index and SigSize select the signature bytes inside Signature; the lookup uses the
        // verify operation while passing the same parameters that adjustContextProps filled.
        FContext = getSuitableCryptoProvider(TSBPublicKeyOperation.pkoVerifyDetached, 29702, Params).verifyInit(29702, ((TElKeyMaterial) FKeyMaterial).FKey, Signature, Index, SigSize, Params, (TSBProgressFunc) new TSBProgressFunc(), null);

      }
      finally
      {
        SBUtils.freeAndNil(new Object[]{Params});
      }

    }
    catch (Throwable e)
    {
      throw rethrow$(e);
    }

  }

  /**
   * Same size-then-fill scheme as signUpdate, against the verification context; it needs
   * verifyInit to have set FContext.
   */
  @Override
  protected void verifyUpdate(byte[] Buffer, int Index, int Size)
  {
    byte[] TmpBuf = new byte[0];
    int OutSize = 0;
    int OldLen = 0;

    TElCustomCryptoProvider Prov = FContext.getCryptoProvider();

    // The first call only reports the size of the pending output
    OutSize = 0;

    byte[][] TmpBufRef = new byte[][]{TmpBuf};
    int[] OutSizeRef = new int[]{OutSize};
    Prov.verifyUpdate(FContext, Buffer, Index, Size, TmpBufRef, 0, OutSizeRef, null,
      (TSBProgressFunc) new TSBProgressFunc(), null);
    TmpBuf = TmpBufRef[0];
    OutSize = OutSizeRef[0];

    // Output appended from here stays in the spool until verifyFinal writes it.
    OldLen = FSpool != null ? FSpool.length : 0;

    FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[
      OldLen + OutSize], false, true);

    byte[][] SpoolRef = new byte[][]{FSpool};
    OutSizeRef = new int[]{OutSize};
    // The second call writes at OldLen and returns the real byte count through OutSizeRef, which
    // the trim below uses.
    Prov.verifyUpdate(FContext, Buffer, Index, Size, SpoolRef, OldLen, OutSizeRef, null,
      (TSBProgressFunc) new TSBProgressFunc(), null);
    FSpool = SpoolRef[0];
    OutSize = OutSizeRef[0];

    FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[
      OldLen + OutSize], false, true);

  }

  /**
   * Completes verification, turns the provider's integer code into a result value, then flushes
   * the spool and releases the context in the same way as signFinal.
   */
  @Override
  protected TSBPublicKeyVerificationResult verifyFinal()
  {
    TSBPublicKeyVerificationResult _result = TSBPublicKeyVerificationResult.pkvrSuccess;
    byte[] TmpBuf = new byte[0];
    int OutSize = 0;
    int OldLen = 0;
    int R = 0;

    TElCustomCryptoProvider Prov = FContext.getCryptoProvider();

    // The first call only reports the size of the pending output
    OutSize = 0;

    byte[][] TmpBufRef = new byte[][]{TmpBuf};
    int[] OutSizeRef = new int[]{OutSize};
    Prov.verifyFinal(FContext, TmpBufRef, 0, OutSizeRef, null, (TSBProgressFunc) new TSBProgressFunc(),
      null);
    TmpBuf = TmpBufRef[0];
    OutSize = OutSizeRef[0];

    OldLen = FSpool != null ? FSpool.length : 0;

    FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[
      OldLen + OutSize], false, true);

    byte[][] SpoolRef = new byte[][]{FSpool};
    OutSizeRef = new int[]{OutSize};
    // Only the second call's return code is kept; the code from the size query is discarded.
    R = Prov.verifyFinal(FContext, SpoolRef, OldLen, OutSizeRef, null, (TSBProgressFunc) new TSBProgressFunc(),
      null);
    FSpool = SpoolRef[0];
    OutSize = OutSizeRef[0];

    // Codes 0, 1 and 2 map to success, invalid signature and key not found; any other code,
    // negative ones included, becomes a general failure.
    switch (R)
    {
      case 0:
        _result = TSBPublicKeyVerificationResult.pkvrSuccess;
        break;
      case 1:
        _result = TSBPublicKeyVerificationResult.pkvrInvalidSignature;
        break;
      case 2:
        _result = TSBPublicKeyVerificationResult.pkvrKeyNotFound;
        break;
      default:
        _result = TSBPublicKeyVerificationResult.pkvrFailure;
        break;
    }

    // The trim runs after the result is chosen and has no effect on it.
    FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[
      OldLen + OutSize], false, true);

    // Spool contents are written whatever the verification result, including on failure.
    writeToOutput(FSpool, 0, FSpool != null ? FSpool.length : 0);

    // As in signFinal, the provider may replace the context reference, and FContext takes the
    // value it leaves.
    TElCustomCryptoContext[] Contexts = new TElCustomCryptoContext[]{FContext};
    FContext.getCryptoProvider().releaseCryptoContext(Contexts);
    FContext = Contexts[0];

    return _result;
  }

  /**
   * Rejects operation ordinals 0, 1, 2 and 4 before looking at the key, so those fail with an
   * operation error even when no EC key is set. Every ordinal other than 3 that gets past the
   * checks returns 0.
   */
  @Override
  protected int estimateOutputSize(byte[] InBuffer, int InIndex, int InSize, TSBPublicKeyOperation Operation)
  {
    try
    {
      int _result = 0;

      switch (Operation.fpcOrdinal())
      {
        case 0:
        case 1:
        case 2:
        case 4:
          throw new EElPublicKeyCryptoError("Unsupported operation");
        default:
          break;
      }

      // Only EC material can supply the N read below; any other type throws here.
      if (!((getKeyMaterial() instanceof TElECKeyMaterial)))
      {
        throw new EElPublicKeyCryptoError("Invalid key material type");
      }

      // Ordinal 3 additionally requires a secret key; other ordinals that reach this point skip
      // the check.
      if (Operation.fpcOrdinal() == 3)
      {
        if (!(FKeyMaterial.getSecretKey()))
        {
          throw new EElPublicKeyCryptoError("Bad key material");
        }

      }

      switch (Operation.fpcOrdinal())
      {
        case 3:
          byte[] N = ((TElECKeyMaterial) FKeyMaterial).getN();
          // Twice the byte length of N plus 16 bytes. Example: a 32-byte N gives 32 * 2 + 16 = 80.
          _result = (N != null ? N.length : 0) * 2 +
            16;
          // A null or empty N leaves exactly 16, which is replaced by a fixed 8192 so the estimate
          // is not just the added 16.
          if (_result == 16)
          {
            _result = 8192;
          }

          break;
        default:
          _result = 0;
          break;
      }

      return _result;
    }
    catch (Throwable e)
    {
      throw rethrow$(e);
    }
  }

  /**
   * Accepts algorithm codes by fixed inclusive ranges: 15 to 20, 22, 27 to 32, 52 to 59 and 70 to
   * 85. Every other value, negatives included, is rejected, and the class argument is not
   * consulted.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> cls, int Alg)
  {
    boolean _result = false;

    if ((Alg >= 15 && Alg <= 20) || Alg == 22 || (Alg >= 27 && Alg <= 32) ||
      (Alg >= 52 && Alg <= 59) || (Alg >= 70 && Alg <= 85))
    {
      _result = true;
    }
    else
    {
      _result = false;
    }

    return _result;
  }

  /**
   * Returns true only when the OID's content equals one of the listed constants: the hash-specific
   * signature OIDs, the recommended and specified forms, the bare EC key OID and the plain-format
   * family. Matching is by content, so a separate array holding the same bytes is accepted; the
   * class argument is not used.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> cls, byte[] OID)
  {
    boolean _result = false;

    if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA1)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_RECOMMENDED)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA224)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA256)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA384)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA512)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA3_224_INT)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA3_256_INT)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA3_384_INT)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA3_512_INT)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2S_128_INT)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2S_160_INT)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2S_224_INT)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2S_256_INT)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2B_160_INT)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2B_256_INT)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2B_384_INT)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2B_512_INT)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SPECIFIED)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_EC_KEY)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA1)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA224)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA256)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA384)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA512)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA3_224_INT)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA3_256_INT)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA3_384_INT)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA3_512_INT)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_BLAKE2S_128_INT)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_BLAKE2S_160_INT)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_BLAKE2S_224_INT)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_BLAKE2S_256_INT)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_BLAKE2B_160_INT)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_BLAKE2B_256_INT)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_BLAKE2B_384_INT)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_BLAKE2B_512_INT)))
    {
      _result = true;
    }
    else if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_RIPEMD160)))
    {
      _result = true;
    }
    else
    {
      _result = false;
    }

    return _result;
  }

  /**
   * Returns the same fixed name for any cls.
   */
  protected static String getName__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> cls)
  {
    String _result = "";

    _result = "ECDSA";

    return _result;
  }

  /**
   * Returns the same fixed description for any cls.
   */
  protected static String getDescription__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> cls)
  {
    String _result = "";

    _result = "Implements ECDSA signing functionality";

    return _result;
  }

  /**
   * Puts the input and output settings back to binary encoding with unhashed input; key material,
   * OID, hash algorithm and spool are left as they are.
   */
  @Override
  protected void reset()
  {
    FInputIsHash = false;
    FInputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
    FOutputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
  }

  /**
   * Adds two provider properties after the base class has added its own: the plain-ECDSA flag and
   * the OID of the hash algorithm.
   */
  @Override
  protected void adjustContextProps(TElCPParameters Params)
  {
    super.adjustContextProps(Params);

    // For the recommended OID the hash algorithm comes from the key, replacing the one initialize
    // derived; with no key material the earlier value stays.
    if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_RECOMMENDED)))
    {
      if (FKeyMaterial != null)
      {
        FHashAlg = ((TElECKeyMaterial) FKeyMaterial).getRecommendedHashAlgorithm();
      }

    }

    // The flag is true only when FOID matches one of the plain-format OIDs, and false for every
    // other OID, the recommended one included.
    if (!SBUtils.compareContent(
      FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA1)) &&
     !SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA224)) &&
     !SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA256)) &&
     !SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA384)) &&
     !SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA512)) &&
     !SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA3_224_INT)) &&
     !SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA3_256_INT)) &&
     !SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA3_384_INT)) &&
     !SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA3_512_INT)) &&
     !SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_BLAKE2S_128_INT)) &&
     !SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_BLAKE2S_160_INT)) &&
     !SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_BLAKE2S_224_INT)) &&
     !SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_BLAKE2S_256_INT)) &&
     !SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_BLAKE2B_160_INT)) &&
     !SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_BLAKE2B_256_INT)) &&
     !SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_BLAKE2B_384_INT)) &&
     !SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_BLAKE2B_512_INT)) &&
     !SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_RIPEMD160)))
    {
      Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_EC_PLAIN_ECDSA), SBCryptoProvUtils.getBufferFromBool(false),  (byte) 0);
    }
    else
    {
      Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_EC_PLAIN_ECDSA), SBCryptoProvUtils.getBufferFromBool(true),  (byte) 0);
    }

    // Added last so it carries the hash algorithm after any replacement above; the value sent is
    // the OID for FHashAlg rather than the algorithm code.
    Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM), SBConstants.getOIDByAlgorithm(FHashAlg),  (byte) 0);

  }

  /**
   * Delegates with a null manager.
   */
  @Override
  protected void initialize(byte[] OID, TElCustomCryptoProvider CryptoProvider)
  {
    initialize(OID, null, CryptoProvider);
  }

  @Override
  protected void initialize(int Alg, TElCustomCryptoProvider CryptoProvider)
  {
    // Delegates with a null manager; the code is turned into an OID by the three-argument
    // overload.
    initialize(Alg, null, CryptoProvider);
  }

  @Override
  protected void initialize(TElCustomCryptoProvider CryptoProvider)
  {
    // With only a provider given, the SHA-1 signature OID is the default.
    initialize(TByteArrayConst.assign(SBConstants.SB_OID_ECDSA_SHA1), CryptoProvider);
  }

  /**
   * Runs base initialization, then rejects unsupported OIDs before storing anything, so a rejected
   * OID leaves FOID and FHashAlg unchanged.
   */
  @Override
  protected void initialize(byte[] OID, TElCustomCryptoProviderManager Manager,
    TElCustomCryptoProvider CryptoProvider)
  {
    try
    {
      super.initialize(Manager, CryptoProvider);
      if (!isAlgorithmSupported(getClass(), OID))
      {
        throw new EElPublicKeyCryptoError(
          SBStrUtils.format("Unsupported algorithm: %s", new Object[]{SBStrUtils.oidToStr(OID)}));
      }

      FOID = OID;
      // The hash algorithm comes from the signature algorithm the OID maps to; adjustContextProps
      // may replace it later for the recommended OID.
      FHashAlg =
        SBConstants.getHashAlgorithmBySigAlgorithm(SBConstants.getSigAlgorithmByOID(OID));

    }
    catch (Throwable e)
    {
      throw rethrow$(e);
    }

  }

  /**
   * Turns the code into an OID by trying the public-key algorithm table first and the signature
   * table only when that gives an empty result. The result, empty or not, is then validated by the
   * OID overload.
   */
  @Override
  protected void initialize(int Alg, TElCustomCryptoProviderManager Manager,
    TElCustomCryptoProvider CryptoProvider)
  {
    byte[] OID = new byte[0];

    OID = SBConstants.getOIDByPKAlgorithm(Alg);

    if ((OID != null ? OID.length : 0) == 0)
    {
      OID = SBConstants.getOIDBySigAlgorithm(Alg);
    }

    initialize(OID, Manager, CryptoProvider);

  }

  @Override
  protected void initialize(TElCustomCryptoProviderManager Manager,
    TElCustomCryptoProvider CryptoProvider)
  {
    // Same SHA-1 default as the provider-only overload, with the given manager kept.
    initialize(TByteArrayConst.assign(SBConstants.SB_OID_ECDSA_SHA1), Manager, CryptoProvider);
  }

  /**
   * Encryption is not offered; this class only signs and verifies.
   */
  @Override
  public boolean getSupportsEncryption()
  {
    boolean _result = false;

    _result = false;

    return _result;
  }

  @Override
  public boolean getSupportsSigning()
  {
    boolean _result = false;

    _result = true;

    return _result;
  }

  /**
   * While FBusy is set the call does nothing and throws nothing, so a key change during a session
   * is silently dropped. Otherwise only EC material is accepted.
   */
  @Override
  public void setKeyMaterial(TElPublicKeyMaterial Material)
  {
    try
    {
      if (!FBusy)
      {
        if (!((Material instanceof TElECKeyMaterial)))
        {
          throw new EElPublicKeyCryptoError("Bad key material");
        }

        FKeyMaterial = Material;
      }

    }
    catch (Throwable e)
    {
      throw rethrow$(e);
    }

  }

  /**
   * Each constructor runs super() and then one initialize overload; the constructors differ only
   * in which arguments they leave at their defaults.
   */
  public TElECDSAPublicKeyCrypto(byte[] OID, TElCustomCryptoProvider CryptoProvider)
  {
    super();

    initialize(OID, null, CryptoProvider);

  }

  public TElECDSAPublicKeyCrypto(int Alg, TElCustomCryptoProvider CryptoProvider)
  {
    super();

    initialize(Alg, null, CryptoProvider);

  }

  public TElECDSAPublicKeyCrypto(TElCustomCryptoProvider CryptoProvider)
  {
    super();

    initialize(TByteArrayConst.assign(SBConstants.SB_OID_ECDSA_SHA1), CryptoProvider);

  }

  public TElECDSAPublicKeyCrypto(byte[] OID, TElCustomCryptoProviderManager Manager,
    TElCustomCryptoProvider CryptoProvider)
  {
    super();

    initialize(OID, Manager, CryptoProvider);

  }

  public TElECDSAPublicKeyCrypto(int Alg, TElCustomCryptoProviderManager Manager,
    TElCustomCryptoProvider CryptoProvider)
  {
    super();

    initialize(Alg, Manager, CryptoProvider);

  }

  public TElECDSAPublicKeyCrypto(TElCustomCryptoProviderManager Manager,
    TElCustomCryptoProvider CryptoProvider)
  {
    super();

    initialize(TByteArrayConst.assign(SBConstants.SB_OID_ECDSA_SHA1), Manager, CryptoProvider);

  }

  /**
   * A null provider goes to initialize(provider), which picks the SHA-1 OID and a null manager.
   */
  public TElECDSAPublicKeyCrypto()
  {
    super();

    TElCustomCryptoProvider Prov = null;

    Prov = null;

    initialize(Prov);

  }

  /**
   * Adds nothing to the base teardown; FSpool and FContext are not cleared here.
   */
  @Override
  public void Destroy()
  {

    super.Destroy();

  }


  /**
   * Takes only the hash algorithm from an ECDSA identifier; any other identifier type throws.
   */
  @Override
  public void loadParameters(TElAlgorithmIdentifier AlgorithmIdentifier)
  {
    try
    {
      if (!((AlgorithmIdentifier instanceof TElECDSAAlgorithmIdentifier)))
      {
        throw new EElPublicKeyCryptoError("Invalid algorithm identifier");
      }

      setHashAlgorithm(((TElECDSAAlgorithmIdentifier) AlgorithmIdentifier).getHashAlgorithm());

    }
    catch (Throwable e)
    {
      throw rethrow$(e);
    }

  }

  /**
   * Writes this object's hash algorithm into the identifier, the reverse of loadParameters.
   */
  @Override
  public void saveParameters(TElAlgorithmIdentifier AlgorithmIdentifier)
  {
    try
    {
      if (!((AlgorithmIdentifier instanceof TElECDSAAlgorithmIdentifier)))
      {
        throw new EElPublicKeyCryptoError("Invalid algorithm identifier");
      }

      ((TElECDSAAlgorithmIdentifier) AlgorithmIdentifier).setHashAlgorithm(getHashAlgorithm());

    }
    catch (Throwable e)
    {
      throw rethrow$(e);
    }

  }

  /**
   * Combines R and S into one encoded signature through SBDSA. SigSize works in both directions:
   * on entry it is the room in Sig from SigIndex, on return the bytes needed. Bytes are copied
   * only if the room is enough, so a caller can pass 0 first to learn the size.
   */
  public final void encodeSignature(byte[] R, int RIndex, int RSize, byte[] S, int SIndex,
    int SSize, byte[][] Sig, int SigIndex, int[] SigSize)
  {
    byte[] TmpR = new byte[0];
    byte[] TmpS = new byte[0];
    byte[] TmpSig = new byte[0];
    int TmpSigSize = 0;

    TmpR = SBStrUtils.copy(R, RIndex, RSize);
    TmpS = SBStrUtils.copy(S, SIndex, SSize);
    // The scratch buffer starts at the caller's size; SBDSA may replace it, and the reference
    // array picks up the new one.
    TmpSig = (byte[]) system.fpc_setlength_dynarr_generic(TmpSig, new byte[
      SigSize[0]], false, true);
    TmpSigSize = SigSize[0];

    byte[][] TmpSigRef = new byte[][]{TmpSig};
    int[] TmpSigSizeRef = new int[]{TmpSigSize};
    SBDSA.encodeSignature(TmpR, TmpS, TmpSigRef, TmpSigSizeRef);
    TmpSig = TmpSigRef[0];
    TmpSigSize = TmpSigSizeRef[0];

    // Example: room of 64 and an encoded length of 70 copies nothing but sets SigSize to 70, so
    // the caller can retry with a larger buffer.
    if (SigSize[0] >= TmpSigSize)
    {
      SBUtils.sbMove(TmpSig, 0, Sig[0], SigIndex, TmpSigSize);
    }

    SigSize[0] = TmpSigSize;

    // Releases the scratch copies of R, S and the encoded signature.
    SBUtils.releaseArrays(new byte[][]{TmpS}, new byte[][]{TmpR}, new byte[][]{TmpSig});

  }

  /**
   * Splits an encoded signature into R and S through SBDSA. RSize and SSize work like SigSize in
   * encodeSignature: room on entry, needed length on return.
   */
  public final void decodeSignature(byte[] Sig, int SigIndex, int SigSize, byte[][] R,
    int RIndex, int[] RSize, byte[][] S, int SIndex, int[] SSize)
  {
    byte[] TmpR = new byte[0];
    byte[] TmpS = new byte[0];
    byte[] TmpSig = new byte[0];
    int TmpRSize = 0;
    int TmpSSize = 0;

    TmpSig = SBStrUtils.copy(Sig, SigIndex, SigSize);
    TmpR = (byte[]) system.fpc_setlength_dynarr_generic(TmpR, new byte[
      RSize[0]], false, true);
    TmpS = (byte[]) system.fpc_setlength_dynarr_generic(TmpS, new byte[
      SSize[0]], false, true);
    TmpRSize = RSize[0];
    TmpSSize = SSize[0];

    byte[][] TmpRRef = new byte[][]{TmpR};
    int[] TmpRSizeRef = new int[]{TmpRSize};
    byte[][] TmpSRef = new byte[][]{TmpS};
    int[] TmpSSizeRef = new int[]{TmpSSize};
    SBDSA.decodeSignature(TmpSig, TmpRRef, TmpRSizeRef, TmpSRef, TmpSSizeRef);
    TmpR = TmpRRef[0];
    TmpRSize = TmpRSizeRef[0];
    TmpS = TmpSRef[0];
    TmpSSize = TmpSSizeRef[0];

    // Both parts are copied only when both fit; if either buffer is too small, neither R nor S is
    // written, though both sizes are still updated.
    if (RSize[0] >= TmpRSize && SSize[0] >= TmpSSize)
    {
      SBUtils.sbMove(TmpR, 0, R[0], RIndex, TmpRSize);
      SBUtils.sbMove(TmpS, 0, S[0], SIndex, TmpSSize);
    }

    RSize[0] = TmpRSize;
    SSize[0] = TmpSSize;

    SBUtils.releaseArrays(new byte[][]{TmpR}, new byte[][]{TmpS}, new byte[][]{TmpSig});

  }

  /**
   * These four overloads forward to the base class's static methods with the same class argument.
   */
  protected static boolean isAlgorithmSupported(Class<? extends TElPublicKeyCrypto> cls, int Alg)
  {
    boolean result = false;

    result = TElPublicKeyCrypto.isAlgorithmSupported(cls, Alg);
    return result;
  }


  protected static boolean isAlgorithmSupported(Class<? extends TElPublicKeyCrypto> cls, byte[] OID)
  {
    boolean result = false;

    result = TElPublicKeyCrypto.isAlgorithmSupported(cls, OID);
    return result;
  }


  protected static String getName(Class<? extends TElPublicKeyCrypto> cls)
  {
    String result = "";

    result = TElPublicKeyCrypto.getName(cls);
    return result;
  }


  protected static String getDescription(Class<? extends TElPublicKeyCrypto> cls)
  {
    String result = "";

    result = TElPublicKeyCrypto.getDescription(cls);
    return result;
  }


  /**
   * Procedure-variable wrapper; invoke packs OID and provider into an argument array in
   * declaration order and casts the result.
   */
  private static final class CreateByOidProc extends FpcBaseProcVarType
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
    public final TElECDSAPublicKeyCrypto invoke(byte[] OID, TElCustomCryptoProvider CryptoProvider)
    {
      TElECDSAPublicKeyCrypto result = null;
      Object[] args = new Object[2];
      args[0] = OID; args[1] = CryptoProvider;
      result = (TElECDSAPublicKeyCrypto) this.invokeObjectFunc(args);
      return result;
    }
  }

  /**
   * Target that the OID create binds to; it ignores cls and always builds this class.
   */
  public static TElECDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> cls, byte[] OID, TElCustomCryptoProvider CryptoProvider)
  {
    TElECDSAPublicKeyCrypto result = null;
    result = new TElECDSAPublicKeyCrypto(OID, CryptoProvider);
    return result;
  }
  /**
   * Binds a procedure variable to cls's create__fpcvirtualclassmethod__, copies it into pv and
   * invokes it.
   */
  public static TElECDSAPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> cls, byte[] OID, TElCustomCryptoProvider CryptoProvider)
  {
    TElECDSAPublicKeyCrypto result = null;
    CreateByOidProc pv = new CreateByOidProc();
    (new CreateByOidProc(cls,"create__fpcvirtualclassmethod__",new Class[]{Class.class,byte[].class,TElCustomCryptoProvider.class})).fpcDeepCopy(pv);
    // pv holds a deep copy of the binding, so the call runs whatever
    // create__fpcvirtualclassmethod__ matches on cls with those parameter types.
    result = pv.invoke(OID, CryptoProvider);
    return result;
  }


  private static final class CreateByAlgProc extends FpcBaseProcVarType
  {
    public CreateByAlgProc(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }
    public CreateByAlgProc(TMethod meth)
    {
      super(meth);
    }
    public CreateByAlgProc()
    {
      super();
    }
    public final TElECDSAPublicKeyCrypto invoke(int Alg, TElCustomCryptoProvider CryptoProvider)
    {
      TElECDSAPublicKeyCrypto result = null;
      Object[] args = new Object[2];
      // Alg is boxed into an Integer for the argument array.
      args[0] = Alg; args[1] = CryptoProvider;
      result = (TElECDSAPublicKeyCrypto) this.invokeObjectFunc(args);
      return result;
    }
  }

  public static TElECDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> cls, int Alg, TElCustomCryptoProvider CryptoProvider)
  {
    TElECDSAPublicKeyCrypto result = null;
    result = new TElECDSAPublicKeyCrypto(Alg, CryptoProvider);
    return result;
  }
  /**
   * Same bind, copy and invoke scheme as the OID create, keyed by algorithm code.
   */
  public static TElECDSAPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> cls, int Alg, TElCustomCryptoProvider CryptoProvider)
  {
    TElECDSAPublicKeyCrypto result = null;
    CreateByAlgProc pv = new CreateByAlgProc();
    (new CreateByAlgProc(cls,"create__fpcvirtualclassmethod__",new Class[]{Class.class,int.class,TElCustomCryptoProvider.class})).fpcDeepCopy(pv);
    result = pv.invoke(Alg, CryptoProvider);
    return result;
  }


  private static final class CreateByProviderProc extends FpcBaseProcVarType
  {
    public CreateByProviderProc(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }
    public CreateByProviderProc(TMethod meth)
    {
      super(meth);
    }
    public CreateByProviderProc()
    {
      super();
    }
    public final TElECDSAPublicKeyCrypto invoke(TElCustomCryptoProvider CryptoProvider)
    {
      TElECDSAPublicKeyCrypto result = null;
      Object[] args = new Object[1];
      args[0] = CryptoProvider;
      result = (TElECDSAPublicKeyCrypto) this.invokeObjectFunc(args);
      return result;
    }
  }

  public static TElECDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> cls, TElCustomCryptoProvider CryptoProvider)
  {
    TElECDSAPublicKeyCrypto result = null;
    result = new TElECDSAPublicKeyCrypto(CryptoProvider);
    return result;
  }
  /**
   * Same scheme with only a provider, which leads to the SHA-1 default.
   */
  public static TElECDSAPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> cls, TElCustomCryptoProvider CryptoProvider)
  {
    TElECDSAPublicKeyCrypto result = null;
    CreateByProviderProc pv = new CreateByProviderProc();
    (new CreateByProviderProc(cls,"create__fpcvirtualclassmethod__",new Class[]{Class.class,TElCustomCryptoProvider.class})).fpcDeepCopy(pv);
    result = pv.invoke(CryptoProvider);
    return result;
  }


  private static final class CreateByOidManagerProc extends FpcBaseProcVarType
  {
    public CreateByOidManagerProc(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }
    public CreateByOidManagerProc(TMethod meth)
    {
      super(meth);
    }
    public CreateByOidManagerProc()
    {
      super();
    }
    public final TElECDSAPublicKeyCrypto invoke(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
      TElECDSAPublicKeyCrypto result = null;
      Object[] args = new Object[3];
      args[0] = OID; args[1] = Manager; args[2] = CryptoProvider;
      result = (TElECDSAPublicKeyCrypto) this.invokeObjectFunc(args);
      return result;
    }
  }

  public static TElECDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> cls, byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElECDSAPublicKeyCrypto result = null;
    result = new TElECDSAPublicKeyCrypto(OID, Manager, CryptoProvider);
    return result;
  }
  /**
   * Same scheme with OID, manager and provider.
   */
  public static TElECDSAPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> cls, byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElECDSAPublicKeyCrypto result = null;
    CreateByOidManagerProc pv = new CreateByOidManagerProc();
    (new CreateByOidManagerProc(cls,"create__fpcvirtualclassmethod__",new Class[]{Class.class,byte[].class,TElCustomCryptoProviderManager.class,TElCustomCryptoProvider.class})).fpcDeepCopy(pv);
    result = pv.invoke(OID, Manager, CryptoProvider);
    return result;
  }


  private static final class CreateByAlgManagerProc extends FpcBaseProcVarType
  {
    public CreateByAlgManagerProc(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }
    public CreateByAlgManagerProc(TMethod meth)
    {
      super(meth);
    }
    public CreateByAlgManagerProc()
    {
      super();
    }
    public final TElECDSAPublicKeyCrypto invoke(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
      TElECDSAPublicKeyCrypto result = null;
      Object[] args = new Object[3];
      args[0] = Alg; args[1] = Manager; args[2] = CryptoProvider;
      result = (TElECDSAPublicKeyCrypto) this.invokeObjectFunc(args);
      return result;
    }
  }

  public static TElECDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> cls, int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElECDSAPublicKeyCrypto result = null;
    result = new TElECDSAPublicKeyCrypto(Alg, Manager, CryptoProvider);
    return result;
  }
  /**
   * Same scheme with algorithm code, manager and provider.
   */
  public static TElECDSAPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> cls, int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElECDSAPublicKeyCrypto result = null;
    CreateByAlgManagerProc pv = new CreateByAlgManagerProc();
    (new CreateByAlgManagerProc(cls,"create__fpcvirtualclassmethod__",new Class[]{Class.class,int.class,TElCustomCryptoProviderManager.class,TElCustomCryptoProvider.class})).fpcDeepCopy(pv);
    result = pv.invoke(Alg, Manager, CryptoProvider);
    return result;
  }


  private static final class CreateByManagerProc extends FpcBaseProcVarType
  {
    public CreateByManagerProc(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }
    public CreateByManagerProc(TMethod meth)
    {
      super(meth);
    }
    public CreateByManagerProc()
    {
      super();
    }
    public final TElECDSAPublicKeyCrypto invoke(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
      TElECDSAPublicKeyCrypto result = null;
      Object[] args = new Object[2];
      args[0] = Manager; args[1] = CryptoProvider;
      result = (TElECDSAPublicKeyCrypto) this.invokeObjectFunc(args);
      return result;
    }
  }

  public static TElECDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> cls, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElECDSAPublicKeyCrypto result = null;
    result = new TElECDSAPublicKeyCrypto(Manager, CryptoProvider);
    return result;
  }
  /**
   * Same scheme with manager and provider, which leads to the SHA-1 default.
   */
  public static TElECDSAPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> cls, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElECDSAPublicKeyCrypto result = null;
    CreateByManagerProc pv = new CreateByManagerProc();
    (new CreateByManagerProc(cls,"create__fpcvirtualclassmethod__",new Class[]{Class.class,TElCustomCryptoProviderManager.class,TElCustomCryptoProvider.class})).fpcDeepCopy(pv);
    result = pv.invoke(Manager, CryptoProvider);
    return result;
  }


  private static final class CreateDefaultProc extends FpcBaseProcVarType
  {
    public CreateDefaultProc(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }
    public CreateDefaultProc(TMethod meth)
    {
      super(meth);
    }
    public CreateDefaultProc()
    {
      super();
    }
    public final TElECDSAPublicKeyCrypto invoke()
    {
      TElECDSAPublicKeyCrypto result = null;
      // Passes an empty argument array; the bound target takes only the class.
      result = (TElECDSAPublicKeyCrypto) this.invokeObjectFunc((Object[])new Object[0]);
      return result;
    }
  }

  public static TElECDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> cls)
  {
    TElECDSAPublicKeyCrypto result = null;
    result = new TElECDSAPublicKeyCrypto();
    return result;
  }
  /**
   * Binds to the class-only create target and ends in the no-argument constructor.
   */
  public static TElECDSAPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> cls)
  {
    TElECDSAPublicKeyCrypto result = null;
    CreateDefaultProc pv = new CreateDefaultProc();
    (new CreateDefaultProc(cls,"create__fpcvirtualclassmethod__",new Class[]{Class.class})).fpcDeepCopy(pv);
    result = pv.invoke();
    return result;
  }


  /**
   * Empty; it exists so the static initializer has something to call.
   */
  public static void fpc_init_typed_consts_helper()
  {
  }

  // Lets checked exceptions pass through methods that do not declare them
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
  {
    // This line always throws, so the outer throw in callers never runs; it only tells Java the
    // calling method cannot fall through without a result.
    throw (T) thrown;
  }

}
