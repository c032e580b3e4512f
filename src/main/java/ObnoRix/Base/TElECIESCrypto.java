package ObnoRix.Base;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

import org.freepascal.rtl.system;

/**
 * One instance carries one message at a time, because the cipher, MAC, pending public key and
 * held-back tag are fields that each initialize call resets and each finalize call frees.
 */
public class TElECIESCrypto extends TElCustomCrypto
{

  /**
   * Recipient key, held by reference. Encryption reads its curve and public point QX/QY,
   * decryption reads its private value D, and both use its P to size coordinates.
   */
  TElECKeyMaterial FKeyMaterial;
  /**
   * Progress callback; a handler whose method code is null is treated as absent by doProgress.
   */
  TSBProgressEvent FOnProgress = new TSBProgressEvent();
  TElCustomCryptoProvider FCryptoProvider;
  TElCustomCryptoProviderManager FCryptoProviderManager;
  /**
   * Handed to the symmetric cipher on creation. estimatedOutputSize accepts only padding ordinals
   * 0, 1 and 2 and throws for any other.
   */
  TSBSymmetricCipherPadding FPadding;
  int FEncAlgorithm;
  int FHashAlgorithm;
  int FMACAlgorithm;
  /**
   * Ordinal 0 to 3 selects how keyAgreement turns the product point into the shared secret; any
   * other ordinal yields an empty secret, which callers reject as an invalid public key.
   */
  TSBECIESKAType FKAType;
  /**
   * Ordinal 0 makes deriveKeyKDF count from 0; any other ordinal counts from 1.
   */
  TSBECIESKDFType FKDFType;
  /**
   * Ordinal 0 takes the symmetric key from the front of the KDF output and the MAC key after it;
   * any other ordinal reverses the order.
   */
  TSBECIESKDFInterpretation FKDFInterpretation;
  /**
   * Length of the MAC key cut from the KDF output; the constructors set it to FTagSize.
   */
  int FMACKeySize;
  /**
   * MAC digest length in bytes, fixed by the MAC algorithm in the constructor and never changed
   * afterwards.
   */
  int FTagSize;
  byte[] FKDFOptionalInfo;
  byte[] FMACOptionalInfo;
  boolean FUseCofactor;
  /**
   * On encryption, the encoded ephemeral point waiting to be written; the first update or finalize
   * that writes it empties it. On decryption, the public key bytes received so far, at most
   * FPubKeySize.
   */
  byte[] FPubKey;
  /**
   * Encoded public key length: one prefix byte plus two coordinates of the curve's coordinate
   * length.
   */
  int FPubKeySize;
  /**
   * Decryption only: the trailing bytes seen so far, which may be the tag. Once more than FTagSize
   * bytes have passed it always holds exactly FTagSize.
   */
  byte[] FMAC;
  /**
   * Derived per message by initializeEncryption or decryptUpdate; initializeMAC keys the MAC with
   * it.
   */
  byte[] FMacKey;
  /**
   * Cipher for the current message. It is created once keys exist and freed by finalizeEncryption
   * or finalizeDecryption.
   */
  TElSymmetricCrypto FSymmetricCrypto;
  TElHashFunction FHashFunction;
  /**
   * Slice size the whole-buffer encrypt uses for each encryptUpdate call, so progress is reported
   * every 65536 bytes.
   */
  static int CHUNK_SIZE = 65536;

  static
  {
    fpc_init_typed_consts_helper();
  }

  public final void setKDFOptionalInfo( byte[] Value )
  {
    // Stored as a copy, so later changes to the caller's array do not alter the info appended to
    // every KDF hash input.
    FKDFOptionalInfo = SBUtils.cloneArray(Value);
  }

  public final void setMACOptionalInfo( byte[] Value )
  {
    // Stored as a copy; finalizeMAC feeds it into the MAC after all ciphertext.
    FMACOptionalInfo = SBUtils.cloneArray(Value);
  }

  /**
   * Returns true to continue and false when the handler sets Cancel. With no handler it always
   * returns true.
   */
  protected final boolean doProgress( long Total, long Current )
  {
    boolean result;
    TSBBoolean Cancel = new TSBBoolean();
    TSBBoolean.assign(false).fpcDeepCopy(Cancel);
    if (FOnProgress.method.code != null)
      (FOnProgress).invoke(this, Total, Current, Cancel);
    result = TSBBoolean.not(Cancel);
    return result;
  }

  public final void setKeyMaterial( TElECKeyMaterial Material )
  {
    // Kept by reference, not copied; the initialize calls reject a null key.
    FKeyMaterial = Material;
  }

  /**
   * Multiplies the point (QX, QY) by D on the curve of FKeyMaterial and turns the product into a
   * shared secret according to FKAType. A point off that curve, like any exception inside, yields
   * an empty array instead of propagating, so callers must check the length.
   */
  protected final byte[] keyAgreement( byte[] D, byte[] QX, byte[] QY )
  {
    // Starts as an empty array so that an unmatched KAType ordinal leaves an empty secret, which
    // callers reject.
    byte[] result = new byte[0];
    byte[] KX = new byte[0];
    byte[] KY = new byte[0];
    int I1 = 0;
    int KXSize = 0;
    int KYSize = 0;
    TLInt LA = null;
    TLInt LB = null;
    TLInt LP = null;
    TLInt LD = null;
    TLInt LX = null;
    TLInt LY = null;
    TLInt LDR = null;
    TLInt LKX = null;
    TLInt LKY = null;
    Object o = null;
    TElHashFunction HashFunc = null;
    // Every big integer is created before the try, so the finally block can destroy each one
    // whichever step fails.
    TLInt[] lRefD = new TLInt[1];
    SBMath.lCreate(lRefD);
    LD = lRefD[0];
    TLInt[] lRefX = new TLInt[1];
    SBMath.lCreate(lRefX);
    LX = lRefX[0];
    TLInt[] lRefY = new TLInt[1];
    SBMath.lCreate(lRefY);
    LY = lRefY[0];
    TLInt[] lRefA = new TLInt[1];
    SBMath.lCreate(lRefA);
    LA = lRefA[0];
    TLInt[] lRefB = new TLInt[1];
    SBMath.lCreate(lRefB);
    LB = lRefB[0];
    TLInt[] lRefP = new TLInt[1];
    SBMath.lCreate(lRefP);
    LP = lRefP[0];
    TLInt[] lRefDR = new TLInt[1];
    SBMath.lCreate(lRefDR);
    LDR = lRefDR[0];
    TLInt[] lRefKX = new TLInt[1];
    SBMath.lCreate(lRefKX);
    LKX = lRefKX[0];
    TLInt[] lRefKY = new TLInt[1];
    SBMath.lCreate(lRefKY);
    LKY = lRefKY[0];
    // Temporary key that takes only the curve of FKeyMaterial; it supplies P, A, B, H and the
    // field, and the finally block frees it.
    TElECKeyMaterial ECKey = new TElECKeyMaterial();
    try 
    {
      try 
      {
        (ECKey).setCurve( (FKeyMaterial).getCurve() );
        // Coordinate byte length from the bit length of P. For a P with 233 significant bits this
        // branch gives (233+6)>>>3 = 29, and the field-type-24577 branch below gives (233+7)>>>3 =
        // 30.
        if ((ECKey).getFieldType() != 24577) {
          KXSize = SBUtils.bufferBitCount((ECKey).getP(), 0, ((ECKey).getP() != null) ? ((ECKey).getP()).length : 0) + 7 - 1 >>> 3;
        }
        else {
          KXSize = SBUtils.bufferBitCount((ECKey).getP(), 0, ((ECKey).getP() != null) ? ((ECKey).getP()).length : 0) + 7 >>> 3;
        };
        // Both coordinates of the product point are written at the same width.
        KYSize = KXSize;
        TLInt[] lRefP2 = new TLInt[1];
        lRefP2[0] = LP;
        SBUtils.pointerToLInt(lRefP2, (ECKey).getP(), ((ECKey).getP() != null) ? ((ECKey).getP()).length : 0);
        LP = lRefP2[0];
        TLInt[] lRefD2 = new TLInt[1];
        lRefD2[0] = LD;
        // D, the peer point and the curve coefficients are all converted as field elements
        // relative to P, so the curve check and the multiplication see the same representation.
        SBECCommon.bufferToFieldElement(D, lRefD2, LP);
        LD = lRefD2[0];
        TLInt[] lRefX2 = new TLInt[1];
        lRefX2[0] = LX;
        SBECCommon.bufferToFieldElement(QX, lRefX2, LP);
        LX = lRefX2[0];
        TLInt[] lRefY2 = new TLInt[1];
        lRefY2[0] = LY;
        SBECCommon.bufferToFieldElement(QY, lRefY2, LP);
        LY = lRefY2[0];
        TLInt[] lRefA2 = new TLInt[1];
        lRefA2[0] = LA;
        byte[] a = (ECKey).getA();
        SBECCommon.bufferToFieldElement(a, lRefA2, LP);
        LA = lRefA2[0];
        TLInt[] lRefB2 = new TLInt[1];
        lRefB2[0] = LB;
        byte[] b = (ECKey).getB();
        SBECCommon.bufferToFieldElement(b, lRefB2, LP);
        LB = lRefB2[0];
        // A point off the curve is refused before the private value touches it.
        if (!(((ECKey).getFieldType() == 24578) ? SBECMath.f2mOnCurve(SBMath.toBig(LX), SBMath.toBig(LY), SBMath.toBig(LA), SBMath.toBig(LB), SBMath.toBig(LP)) : SBECMath.fpOnCurve(SBMath.toBig(LX), SBMath.toBig(LY), SBMath.toBig(LA), SBMath.toBig(LB), SBMath.toBig(LP))))
        {
          throw new EElECIESCryptoError(88098, "Invalid public key");
        }
        // The cofactor step runs only when UseCofactor is set and the curve's H is above 1;
        // otherwise D is used as given.
        if (getUseCofactor() && ((ECKey).getH() > 1)) {
          // multiply the private value by the cofactor through repeated addition
          TLInt[] lRefDR2 = new TLInt[1];
          lRefDR2[0] = LDR;
          SBMath.lCopy(lRefDR2, LD);
          LDR = lRefDR2[0];
          int h = (ECKey).getH();
          // LDR keeps the original D and the loop adds it H-1 times. For H = 4, I1 steps through
          // 2, 3 and 4, giving three additions and a final LD of 4·D.
          I1 = 2;
          if (h >= I1) {
            I1--;
            do {
              I1++;
              TLInt[] lRefD3 = new TLInt[1];
              lRefD3[0] = LD;
              SBMath.lAdd(LD, LDR, lRefD3);
              LD = lRefD3[0];
            } while (h > I1);

          }

        }
        // Field type 24578 multiplies with ecpf2mPExpLDA and field type 24577 with ecpFpExpJA;
        // each writes the product point into LKX and LKY.
        if ((ECKey).getFieldType() != 24577) {
          if ((ECKey).getFieldType() == 24578) {
            TLInt[] lRefKX2 = new TLInt[1];
            lRefKX2[0] = LKX;
            TLInt[] lRefKY2 = new TLInt[1];
            lRefKY2[0] = LKY;
            SBECMath.ecpf2mPExpLDA(LX, LY, LA, LB, LP, LD, lRefKX2, lRefKY2, (ECKey).getField());
            LKX = lRefKX2[0];
            LKY = lRefKY2[0];
          }
        }
        else {
          TLInt[] lRefKX2 = new TLInt[1];
          lRefKX2[0] = LKX;
          TLInt[] lRefKY2 = new TLInt[1];
          lRefKY2[0] = LKY;
          SBECMath.ecpFpExpJA(LX, LY, LP, LA, LD, lRefKX2, lRefKY2, (ECKey).getField());
          LKX = lRefKX2[0];
          LKY = lRefKY2[0];
        };
        // KX is allocated at KXSize bytes before lIntToPointerTrunc writes the X coordinate into
        // it; the length passed back replaces KXSize.
        KX = (byte[])system.fpc_setlength_dynarr_generic(KX, new byte[KXSize], false, true);
        byte [][] ArrayRef1 = new byte[1][];
        system.fpc_initialize_array_dynarr(ArrayRef1,0);
        ArrayRef1[0] = KX;
        int [] IntRef2 = new int[1];
        IntRef2[0] = KXSize;
        SBUtils.lIntToPointerTrunc(LKX, ArrayRef1, IntRef2);
        KX = ArrayRef1[0];
        KXSize = IntRef2[0];
        // KY is filled the same way from the Y coordinate.
        KY = (byte[])system.fpc_setlength_dynarr_generic(KY, new byte[KYSize], false, true);
        byte [][] ArrayRef3 = new byte[1][];
        system.fpc_initialize_array_dynarr(ArrayRef3,0);
        ArrayRef3[0] = KY;
        int [] IntRef4 = new int[1];
        IntRef4[0] = KYSize;
        SBUtils.lIntToPointerTrunc(LKY, ArrayRef3, IntRef4);
        KY = ArrayRef3[0];
        KYSize = IntRef4[0];
        // derive the shared secret from the resulting point according to the key agreement type
        int KAType = FKAType.fpcOrdinal();
        // Ordinal 0 gives X||Y, 1 gives X alone, 2 gives a hash of X||Y and 3 a hash of X. Both
        // hashed forms always use hash algorithm 28929, whatever FHashAlgorithm is.
        if (KAType == 0)
        {
          result = SBUtils.sbConcatArrays(KX, KY);
        }
        else if (KAType == 1)
        {
          result = SBUtils.cloneArray(KX);
        }
        else if (KAType == 2)
        {
          HashFunc = new TElHashFunction(28929, (TElCustomCryptoProvider)null);
          (HashFunc).reset();
          (HashFunc).update(SBUtils.sbConcatArrays(KX, KY), 0, (SBUtils.sbConcatArrays(KX, KY) != null) ? SBUtils.sbConcatArrays(KX, KY).length : 0);
          result = (HashFunc).finish();
        }
        else if (KAType == 3)
        {
          HashFunc = new TElHashFunction(28929, (TElCustomCryptoProvider)null);
          (HashFunc).reset();
          (HashFunc).update(KX, 0, (KX != null) ? KX.length : 0);
          result = (HashFunc).finish();
        };
      }
      catch (Throwable e)
      {
        result = SBUtils.emptyArray();
      }
    }
     finally 
    {
      { 
        {
          // Cleanup runs on success and on failure: the temporary key is freed, each big integer
          // destroyed and the coordinate buffers released.
          Object [] ObjectRef5 = new Object[1];
          ObjectRef5[0] = ECKey;
          SBUtils.freeAndNil(ObjectRef5);
          ECKey = (TElECKeyMaterial)ObjectRef5[0];
        }
        TLInt[] lRefD4 = new TLInt[1];
        lRefD4[0] = LD;
        SBMath.lDestroy(lRefD4);
        LD = lRefD4[0];
        TLInt[] lRefDR3 = new TLInt[1];
        lRefDR3[0] = LDR;
        SBMath.lDestroy(lRefDR3);
        LDR = lRefDR3[0];
        TLInt[] lRefX3 = new TLInt[1];
        lRefX3[0] = LX;
        SBMath.lDestroy(lRefX3);
        LX = lRefX3[0];
        TLInt[] lRefY3 = new TLInt[1];
        lRefY3[0] = LY;
        SBMath.lDestroy(lRefY3);
        LY = lRefY3[0];
        TLInt[] lRefA3 = new TLInt[1];
        lRefA3[0] = LA;
        SBMath.lDestroy(lRefA3);
        LA = lRefA3[0];
        TLInt[] lRefB3 = new TLInt[1];
        lRefB3[0] = LB;
        SBMath.lDestroy(lRefB3);
        LB = lRefB3[0];
        TLInt[] lRefP3 = new TLInt[1];
        lRefP3[0] = LP;
        SBMath.lDestroy(lRefP3);
        LP = lRefP3[0];
        TLInt[] lRefKX3 = new TLInt[1];
        lRefKX3[0] = LKX;
        SBMath.lDestroy(lRefKX3);
        LKX = lRefKX3[0];
        TLInt[] lRefKY3 = new TLInt[1];
        lRefKY3[0] = LKY;
        SBMath.lDestroy(lRefKY3);
        LKY = lRefKY3[0];
        byte [][] ArrayRef9 = new byte[1][];
        system.fpc_initialize_array_dynarr(ArrayRef9,0);
        ArrayRef9[0] = KX;
        SBUtils.releaseArray(ArrayRef9);
        KX = ArrayRef9[0];
        byte [][] ArrayRef11 = new byte[1][];
        system.fpc_initialize_array_dynarr(ArrayRef11,0);
        ArrayRef11[0] = KY;
        SBUtils.releaseArray(ArrayRef11);
        KY = ArrayRef11[0];
      }

    }

    return result;
  }

  /**
   * Expands SharedSecret to Size bytes by hashing SharedSecret || 32-bit counter ||
   * FKDFOptionalInfo for successive counters and concatenating the digests. For a 20-byte digest
   * and Size 48, Count = 47/20+1 = 3, so three digests (60 bytes) are cut to 48. Both KDF types
   * produce Count digests and differ only in the first counter value. With Size 0, Java division
   * gives Count 1, so one digest is computed and then cut to nothing.
   */
  protected final byte[] deriveKeyKDF( byte[] SharedSecret, int Size )
  {
    try
    {
      byte[] result = new byte[0];
      byte[] Data = new byte[0];
      byte[] Res = new byte[0];
      int I1 = 0;
      int DigestSize = 0;
      int Count = 0;
      TElHashFunction HashFunc = null;
      // The hash algorithm is checked before any hash object exists, so an unsupported ID throws
      // without anything to free.
      if (!TElECIESCrypto.isHashAlgorithmSupported(getClass(), FHashAlgorithm)) {
        Object [] ObjectRef1 = new Object[1];
        ObjectRef1[0] = SBStrUtils.intToStr( FHashAlgorithm );
        throw new EElECIESCryptoError(SBStrUtils.format("Unsupported hash algorithm %d", ObjectRef1));
      }
      HashFunc = new TElHashFunction(FHashAlgorithm, (TElCustomCryptoProvider)null);
      try 
      {
        try 
        {
          // Rounds the digest bit length up to whole bytes: 160 bits gives (159>>>3)+1 = 20, and
          // 161 bits gives 21.
          DigestSize = (TElHashFunction.getDigestSizeBits(TElHashFunction.class, FHashAlgorithm, null) - 1 >>> 3) + 1;
          Count = (Size - 1) / DigestSize + 1;
          if (getKDFType().fpcOrdinal() != 0) {
            I1 = 1;
          }
          else {
            I1 = 0;
            // KDF type ordinal 0 runs counters 0 through Count-1 instead of 1 through Count, which
            // is still Count digests.
            Count--;
          };
          Res = new byte[0];
          while(true) {
            if (Count < I1) break;
            // Each round rehashes the full secret with a fresh counter and the optional info,
            // starting from a reset hash state.
            Data = SBUtils.sbConcatArrays(SharedSecret, SBUtils.getBytes32(I1), FKDFOptionalInfo);
            (HashFunc).reset();
            (HashFunc).update(Data, 0, (Data != null) ? Data.length : 0);
            Res = SBUtils.sbConcatArrays(Res, (HashFunc).finish());
            I1++;
          }
          // Cuts the concatenated digests to exactly Size bytes; the copy is taken before the
          // finally block releases Res.
          Res = (byte[])system.fpc_setlength_dynarr_generic(Res, new byte[Size], false, true);
          result = SBUtils.cloneArray(Res);
        }
         finally 
        {
          { 
            {
              // The hash object and the intermediate buffers are released even when hashing
              // throws.
              Object [] ObjectRef4 = new Object[1];
              ObjectRef4[0] = HashFunc;
              SBUtils.freeAndNil(ObjectRef4);
              HashFunc = (TElHashFunction)ObjectRef4[0];
            }
            byte [][] ArrayRef5 = new byte[1][];
            system.fpc_initialize_array_dynarr(ArrayRef5,0);
            ArrayRef5[0] = Data;
            byte [][] ArrayRef7 = new byte[1][];
            system.fpc_initialize_array_dynarr(ArrayRef7,0);
            ArrayRef7[0] = Res;
            SBUtils.releaseArrays(ArrayRef5, ArrayRef7);
            Data = ArrayRef5[0];
            Res = ArrayRef7[0];
          }

        }
      }
      catch (Exception e)
      {
        // When defaultExceptionHandler returns false, the failure is re-raised as an
        // EElECIESCryptoError carrying the same message; otherwise the original exception is
        // rethrown.
        if (!SBUtils.defaultExceptionHandler(e)) 
        {
          throw new EElECIESCryptoError(e.getMessage());
        }
        throw e;
      }

      return result;
    }
    catch (Throwable undeclared)
    {
      // Passes checked exceptions up unchanged without a throws clause.
      throw rethrow(undeclared);
    }
  }

  /**
   * Builds a fresh keyed hash from FMACAlgorithm and FMacKey, so FMacKey must be derived first. A
   * function left over from an earlier message is freed before the new one replaces it.
   */
  protected final void initializeMAC(  )
  {
    Object o = null;
    if (FHashFunction != null) 
    {
      {
        Object [] ObjectRef2 = new Object[1];
        ObjectRef2[0] = FHashFunction;
        SBUtils.freeAndNil(ObjectRef2);
        FHashFunction = (TElHashFunction)ObjectRef2[0];
      }
    }
    TElHMACKeyMaterial KM = new TElHMACKeyMaterial(null);
    (KM).setKey(FMacKey);
    try 
    {
      FHashFunction = new TElHashFunction(FMACAlgorithm, KM, FCryptoProviderManager, null);
    }
    catch (Exception e)
    {
      // The exception reaches the caller only when defaultExceptionHandler returns true; otherwise
      // it stops here and FHashFunction stays null.
      if (SBUtils.defaultExceptionHandler(e)) 
      {
        throw e;
      }
    }

  }

  /**
   * Needs an earlier initializeMAC; nothing is buffered here, since the bytes go straight into the
   * keyed hash.
   */
  protected final void updateMAC(  byte[] Mes, int MesIndex, int MesSize )
  {
    FHashFunction.update(Mes, MesIndex, MesSize);
  }

  /**
   * Appends FMACOptionalInfo, finishes the hash and frees it, so every finalizeMAC needs its own
   * initializeMAC before it.
   */
  protected final byte[] finalizeMAC(  )
  {
    byte[] result = new byte[0];
    (FHashFunction).update(FMACOptionalInfo, 0, (FMACOptionalInfo != null) ? FMACOptionalInfo.length : 0);
    // The digest is copied before the hash object that produced it is freed.
    result = SBUtils.cloneArray((FHashFunction).finish());
    {
      Object [] ObjectRef1 = new Object[1];
      ObjectRef1[0] = FHashFunction;
      SBUtils.freeAndNil(ObjectRef1);
      FHashFunction = (TElHashFunction)ObjectRef1[0];
    }
    return result;
  }

  /**
   * One-shot MAC over a whole message using the same initialize, update and finalize sequence, so
   * it replaces any MAC in progress.
   */
  protected final byte[] computeMAC(  byte[] Mes )
  {
    byte[] result = new byte[0];
    initializeMAC();
    updateMAC(Mes, 0, (Mes != null) ? Mes.length : 0);
    result = finalizeMAC();
    return result;
  }

  /**
   * Predicts the output length from InputSize alone using the public key size, FTagSize and the
   * cipher block length. When encrypting this is the full output; when decrypting it is an upper
   * bound on the plaintext, because padding is removed only by the cipher.
   */
  protected final int estimatedOutputSize( int InputSize, boolean Encrypt )
  {
    try
    {
      int result = 0;
      int PubKeySize = 0;
      int KeySize = 0;
      int BlockSize = 0;
      TElSymmetricKeyAndBlockLengths Lens = null;
      Object o = null;
      if (FKeyMaterial.getFieldType() != 24577) {
        // Encoded point size is 2·coordinate bytes + 1. For a field-type-24577 P with 256
        // significant bits: (256+7)>>>3 = 32, doubled to 64, plus 1 gives 65.
        PubKeySize = (SBUtils.bufferBitCount(FKeyMaterial.getP(), 0, (FKeyMaterial.getP() != null) ? (FKeyMaterial.getP()).length : 0) + 7 - 1 >>> 3 << 1) + 1;
      }
      else {
        PubKeySize = (SBUtils.bufferBitCount(FKeyMaterial.getP(), 0, (FKeyMaterial.getP() != null) ? (FKeyMaterial.getP()).length : 0) + 7 >>> 3 << 1) + 1;
      };
      {
        // A temporary factory is used only to look up the algorithm's default block length and is
        // freed right after.
        TElSymmetricCryptoFactory EncFactory = new TElSymmetricCryptoFactory();
        try 
        {
          (EncFactory).setCryptoProvider( FCryptoProvider );
          (EncFactory).setCryptoProviderManager( FCryptoProviderManager );
          Lens = new TElSymmetricKeyAndBlockLengths();
          (EncFactory).getDefaultKeyAndBlockLengths( FEncAlgorithm, Lens );
          BlockSize = (Lens).BlockLen;
        }
         finally
        { 
          {
            Object [] ObjectRef2 = new Object[1];
            ObjectRef2[0] = EncFactory;
            SBUtils.freeAndNil(ObjectRef2);
            EncFactory = (TElSymmetricCryptoFactory)ObjectRef2[0];
          }
        }
      }
      int PaddingType = getPadding().fpcOrdinal();
      if (!Encrypt) 
      {
        if ((PaddingType == 0) || (PaddingType == 1) || (PaddingType == 2))
        {
          // Padding ordinals 0 to 2 all subtract the public key and the tag. For 197 input bytes,
          // a 65-byte key and a 20-byte tag, the bound is 112.
          result = InputSize - PubKeySize - FTagSize;
        }
        else
        {
          throw new EElSymmetricCryptoError("Internal exception");
        }
      }
      else 
      {
        if (PaddingType == 0)
        {
          // Ordinal 0 adds no padding, so the output is exactly input + public key + tag.
          result = InputSize + PubKeySize + FTagSize;
        }
        else if ((PaddingType == 1) || (PaddingType == 2))
        {
          // padded output grows up to the next block boundary
          result = InputSize + (PubKeySize + FTagSize) + (BlockSize - InputSize % BlockSize);
        }
        else
        {
          throw new EElSymmetricCryptoError("Internal exception");
        }
      };
      return result;
    }
    catch (Throwable undeclared)
    {
      throw rethrow(undeclared);
    }
  }

  /**
   * Rejects an encryption, hash or MAC ID missing from the supported tables before storing any of
   * them. The tag length comes from the MAC digest, and the MAC key length, padding, key
   * agreement, KDF and cofactor settings get their defaults.
   */
  public TElECIESCrypto(  int EncAlgID, int HashAlgID, int MACAlgID, TElCustomCryptoProvider CryptoProvider )
  {
    super();
    try
    {
      FCryptoProvider = CryptoProvider;
      if (!TElECIESCrypto.isEncAlgorithmSupported(getClass(), EncAlgID)) 
      {
        Object [] ObjectRef2 = new Object[1];
        ObjectRef2[0] = EncAlgID;
        throw new EElECIESCryptoError(SBStrUtils.format("Unsupported encryption algorithm %d", ObjectRef2));
      }
      if (!TElECIESCrypto.isHashAlgorithmSupported(getClass(), HashAlgID)) 
      {
        Object [] ObjectRef3 = new Object[1];
        ObjectRef3[0] = HashAlgID;
        throw new EElECIESCryptoError(SBStrUtils.format("Unsupported hash algorithm %d", ObjectRef3));
      }
      if (!TElECIESCrypto.isMACAlgorithmSupported(getClass(), MACAlgID)) 
      {
        Object [] ObjectRef4 = new Object[1];
        ObjectRef4[0] = MACAlgID;
        throw new EElECIESCryptoError(SBStrUtils.format("Unsupported MAC algorithm %d", ObjectRef4));
      }
      FEncAlgorithm = EncAlgID;
      FHashAlgorithm = HashAlgID;
      FMACAlgorithm = MACAlgID;
      // The MAC digest bit length is divided by 8 with no rounding, so a 160-bit digest gives a
      // 20-byte tag.
      FTagSize = TElHashFunction.getDigestSizeBits(TElHashFunction.class, FMACAlgorithm, null) >>> 3;
      TElECIESCrypto crypto = this;
      // The MAC key starts as long as the tag; setMACKeySize can change it later without touching
      // FTagSize.
      crypto.FMACKeySize = crypto.FTagSize;
      FPadding = TSBSymmetricCipherPadding.cpPKCS5;
      FKAType = TSBECIESKAType.katCoordinate;
      FKDFType = TSBECIESKDFType.ktKDF1;
      FKDFInterpretation = TSBECIESKDFInterpretation.kiEncMac;
      FKDFOptionalInfo = SBUtils.emptyArray();
      FMACOptionalInfo = SBUtils.emptyArray();
      FUseCofactor = false;
      FPubKey = SBUtils.emptyArray();
      FMacKey = SBUtils.emptyArray();
    }
    catch (Throwable undeclared)
    {
      throw rethrow(undeclared);
    }
  }

  /**
   * Uses MAC algorithm 29441.
   */
  public TElECIESCrypto(  int EncAlgID, int HashAlgID,  TElCustomCryptoProvider CryptoProvider )
  {
    this(EncAlgID, HashAlgID, 29441, CryptoProvider);
  }

  /**
   * Uses hash algorithm 28929 and MAC algorithm 29441.
   */
  public TElECIESCrypto(  int EncAlgID,  TElCustomCryptoProvider CryptoProvider )
  {
    this(EncAlgID, 28929, 29441, CryptoProvider);
  }

  /**
   * Uses encryption algorithm 28675, hash 28929 and MAC 29441.
   */
  public TElECIESCrypto(  TElCustomCryptoProvider CryptoProvider )
  {
    this(28675, 28929, 29441, CryptoProvider);
  }

  /**
   * Same checks and defaults as the four-argument constructor, and also records the provider
   * manager that the cipher factory, symmetric key material and MAC are built with.
   */
  public TElECIESCrypto(  int EncAlgID, int HashAlgID, int MACAlgID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider )
  {
    super();
    try
    {
      FCryptoProvider = CryptoProvider;
      FCryptoProviderManager = Manager;
      if (!TElECIESCrypto.isEncAlgorithmSupported(getClass(), EncAlgID)) 
      {
        Object [] ObjectRef3 = new Object[1];
        ObjectRef3[0] = EncAlgID;
        throw new EElECIESCryptoError(SBStrUtils.format("Unsupported encryption algorithm %d", ObjectRef3));
      }
      if (!TElECIESCrypto.isHashAlgorithmSupported(getClass(), HashAlgID)) 
      {
        Object [] ObjectRef4 = new Object[1];
        ObjectRef4[0] = HashAlgID;
        throw new EElECIESCryptoError(SBStrUtils.format("Unsupported hash algorithm %d", ObjectRef4));
      }
      if (!TElECIESCrypto.isMACAlgorithmSupported(getClass(), MACAlgID)) 
      {
        Object [] ObjectRef5 = new Object[1];
        ObjectRef5[0] = MACAlgID;
        throw new EElECIESCryptoError(SBStrUtils.format("Unsupported MAC algorithm %d", ObjectRef5));
      }
      FEncAlgorithm = EncAlgID;
      FHashAlgorithm = HashAlgID;
      FMACAlgorithm = MACAlgID;
      FTagSize = TElHashFunction.getDigestSizeBits(TElHashFunction.class, FMACAlgorithm, null) >>> 3;
      TElECIESCrypto crypto = this;
      crypto.FMACKeySize = crypto.FTagSize;
      FPadding = TSBSymmetricCipherPadding.cpPKCS5;
      FKAType = TSBECIESKAType.katCoordinate;
      FKDFType = TSBECIESKDFType.ktKDF1;
      FKDFInterpretation = TSBECIESKDFInterpretation.kiEncMac;
      FKDFOptionalInfo = SBUtils.emptyArray();
      FMACOptionalInfo = SBUtils.emptyArray();
      FUseCofactor = false;
      FPubKey = SBUtils.emptyArray();
      FMacKey = SBUtils.emptyArray();
    }
    catch (Throwable undeclared)
    {
      throw rethrow(undeclared);
    }
  }

  /**
   * Uses MAC algorithm 29441 with the given manager.
   */
  public TElECIESCrypto(  int EncAlgID, int HashAlgID,  TElCustomCryptoProviderManager Manager,  TElCustomCryptoProvider CryptoProvider )
  {
    this(EncAlgID, HashAlgID, 29441, Manager, CryptoProvider);
  }

  /**
   * Uses hash 28929 and MAC 29441 with the given manager.
   */
  public TElECIESCrypto(  int EncAlgID,  TElCustomCryptoProviderManager Manager,  TElCustomCryptoProvider CryptoProvider )
  {
    this(EncAlgID, 28929, 29441, Manager, CryptoProvider);
  }

  /**
   * Uses encryption 28675, hash 28929 and MAC 29441 with the given manager.
   */
  public TElECIESCrypto(  TElCustomCryptoProviderManager Manager,  TElCustomCryptoProvider CryptoProvider )
  {
    this(28675, 28929, 29441, Manager, CryptoProvider);
  }

  /**
   * Releases the optional info, pending public key and MAC key arrays before handing off to the
   * base Destroy.
   */
  @Override
  public void Destroy(  )
  {
    byte [][] ArrayRef1 = new byte[1][];
    system.fpc_initialize_array_dynarr(ArrayRef1,0);
    ArrayRef1[0] = FKDFOptionalInfo;
    byte [][] ArrayRef2 = new byte[1][];
    system.fpc_initialize_array_dynarr(ArrayRef2,0);
    ArrayRef2[0] = FMACOptionalInfo;
    byte [][] ArrayRef3 = new byte[1][];
    system.fpc_initialize_array_dynarr(ArrayRef3,0);
    ArrayRef3[0] = FPubKey;
    byte [][] ArrayRef4 = new byte[1][];
    system.fpc_initialize_array_dynarr(ArrayRef4,0);
    ArrayRef4[0] = FMacKey;
    SBUtils.releaseArrays(ArrayRef1, ArrayRef2, ArrayRef3, ArrayRef4);
    FKDFOptionalInfo = ArrayRef1[0];
    FMACOptionalInfo = ArrayRef2[0];
    FPubKey = ArrayRef3[0];
    FMacKey = ArrayRef4[0];
    super.Destroy();
  }

  /**
   * Linear scan of SB_ENC_ALGORITHMS indices 0 to 3. I1 starts at -1, is raised to 0 before the
   * first compare, and the loop stops after index 3 or at the first match. The class argument is
   * not used.
   */
  public static boolean isEncAlgorithmSupported(  Class<? extends TElECIESCrypto> c,  int AlgID )
  {
    boolean result;
    int I1 = 0;
    result = false;
    I1--;
    while(true) {
      I1++;
      if (SBECIESCrypto.SB_ENC_ALGORITHMS[I1] == AlgID) 
      {
        result = true;
        break;
      }
      if (I1 >= 3) break;
    }
    return result;
  }

  /**
   * Same scan over SB_HASH_ALGORITHMS indices 0 to 4.
   */
  public static boolean isHashAlgorithmSupported(  Class<? extends TElECIESCrypto> c,  int AlgID )
  {
    boolean result;
    int I1 = 0;
    result = false;
    I1--;
    while(true) {
      I1++;
      if (SBECIESCrypto.SB_HASH_ALGORITHMS[I1] == AlgID) 
      {
        result = true;
        break;
      }
      if (I1 >= 4) break;
    }
    return result;
  }

  /**
   * Same scan over SB_MAC_ALGORITHMS indices 0 to 5.
   */
  public static boolean isMACAlgorithmSupported(  Class<? extends TElECIESCrypto> c,  int AlgID )
  {
    boolean result;
    int I1 = 0;
    result = false;
    I1--;
    while(true) {
      I1++;
      if (SBECIESCrypto.SB_MAC_ALGORITHMS[I1] == AlgID) 
      {
        result = true;
        break;
      }
      if (I1 >= 5) break;
    }
    return result;
  }

  /**
   * Starts one message: it generates the ephemeral key pair, stores its encoding in FPubKey for
   * the first write, derives the symmetric and MAC keys, and creates the CBC cipher and the MAC.
   * It throws when no key material is set or when key agreement yields no secret.
   */
  public final void initializeEncryption(  )
  {
    try
    {
      byte[] SharedSecret = new byte[0];
      byte[] Tmp = new byte[0];
      byte[] Key = new byte[0];
      byte[] IV = new byte[0];
      byte[] Qx = new byte[0];
      byte[] Qy = new byte[0];
      int I1 = 0;
      int KeyLen = 0;
      int IVLen = 0;
      int ECLen = 0;
      TElSymmetricKeyAndBlockLengths Lens = null;
      TElSymmetricCryptoFactory EncFactory = null;
      TElSymmetricKeyMaterial EncKeyMaterial = null;
      Object o = null;
      if (FKeyMaterial != null) 
      {
        // A cipher left from an unfinished message is freed so it cannot mix with the new keys.
        if (FSymmetricCrypto != null) 
        {
          {
            Object [] ObjectRef8 = new Object[1];
            ObjectRef8[0] = FSymmetricCrypto;
            SBUtils.freeAndNil(ObjectRef8);
            FSymmetricCrypto = (TElSymmetricCrypto)ObjectRef8[0];
          }
        }
        TElECKeyMaterial ECKey = new TElECKeyMaterial(FCryptoProvider);
        EncFactory = new TElSymmetricCryptoFactory();
        try 
        {
          (EncFactory).setCryptoProvider( FCryptoProvider );
          (EncFactory).setCryptoProviderManager( FCryptoProviderManager );
          Lens = new TElSymmetricKeyAndBlockLengths();
          (EncFactory).getDefaultKeyAndBlockLengths( FEncAlgorithm, Lens );
          // The key and block lengths are the algorithm's defaults; the block length also sets the
          // IV length.
          KeyLen = (Lens).KeyLen;
          IVLen = (Lens).BlockLen;
          IV = (byte[])system.fpc_setlength_dynarr_generic(IV, new byte[IVLen], false, true);
          {
            // Fills the IV with zeros explicitly, so every message uses an all-zero IV of one
            // block.
            int Last = IVLen - 1;
            I1 = 0;
            if (Last >= I1) {
              I1--;
              do {
                I1++;
                IV[I1] = 0;
              } while (Last > I1);
            }
          }
          // generate an ephemeral key pair on the recipient's curve
          (ECKey).setCurve( (FKeyMaterial).getCurve() );
          (ECKey).generate();
          // Same coordinate-width rule as keyAgreement, so the encoded point matches the width the
          // receiver expects.
          if ((ECKey).getFieldType() != 24577) {
            ECLen = SBUtils.bufferBitCount((ECKey).getP(), 0, ((ECKey).getP() != null) ? ((ECKey).getP()).length : 0) + 7 - 1 >>> 3;
          }
          else {
            ECLen = SBUtils.bufferBitCount((ECKey).getP(), 0, ((ECKey).getP() != null) ? ((ECKey).getP()).length : 0) + 7 >>> 3;
          };
          Qx = (byte[])system.fpc_setlength_dynarr_generic(Qx, new byte[ECLen], false, true);
          // Copies QX right-aligned into ECLen bytes, and the loop below zeroes the leading gap.
          // With ECLen 32 and a 31-byte QX, bytes 1 to 31 come from QX and byte 0 is zeroed.
          SBUtils.sbMove((ECKey).getQX(), 0, Qx, ECLen - ((ECKey).getQX() != null ? ((ECKey).getQX()).length : 0), (ECKey).getQX() != null ? ((ECKey).getQX()).length : 0);
          {
            int Last = ECLen - ((ECKey).getQX() != null ? ((ECKey).getQX()).length : 0) - 1;
            I1 = 0;
            if (Last >= I1) {
              I1--;
              do {
                I1++;
                Qx[I1] = 0;
              } while (Last > I1);
            }
          }
          Qy = (byte[])system.fpc_setlength_dynarr_generic(Qy, new byte[ECLen], false, true);
          // QY is right-aligned and zero-padded the same way.
          SBUtils.sbMove((ECKey).getQY(), 0, Qy, ECLen - ((ECKey).getQY() != null ? ((ECKey).getQY()).length : 0), (ECKey).getQY() != null ? ((ECKey).getQY()).length : 0);
          {
            int Last = ECLen - ((ECKey).getQY() != null ? ((ECKey).getQY()).length : 0) - 1;
            I1 = 0;
            if (Last >= I1) {
              I1--;
              do {
                I1++;
                Qy[I1] = 0;
              } while (Last > I1);
            }
          }
          // uncompressed point encoding: 0x04 || X || Y
          byte [][] ArrayRef25 = new byte[3][];
          system.fpc_initialize_array_dynarr(ArrayRef25,0);
          ArrayRef25[0] = SBUtils.getByteArrayFromByte((byte)4);
          ArrayRef25[1] = Qx;
          ArrayRef25[2] = Qy;
          // With ECLen 32 this gives 1 + 32 + 32 = 65 bytes, matching FPubKeySize on the decrypt
          // side.
          FPubKey = SBUtils.sbConcatMultipleArrays(ArrayRef25);
          // The ephemeral private value meets the recipient's public point; decryption obtains the
          // same secret from the recipient's private value and the ephemeral point.
          SharedSecret = keyAgreement((ECKey).getD(), (FKeyMaterial).getQX(), (FKeyMaterial).getQY());
          if ((SharedSecret == null) || (SharedSecret.length == 0)) 
          {
            throw new EElECIESCryptoError(88098, "Invalid public key");
          }
          // One KDF call supplies both keys. With KeyLen 16 and FMACKeySize 20 it yields 36 bytes:
          // ordinal 0 puts the key at 0..15 and the MAC key at 16..35, any other ordinal puts the
          // MAC key at 0..19 and the key at 20..35.
          Tmp = deriveKeyKDF(SharedSecret, KeyLen + FMACKeySize);
          Key = (byte[])system.fpc_setlength_dynarr_generic(Key, new byte[KeyLen], false, true);
          FMacKey = (byte[])system.fpc_setlength_dynarr_generic(FMacKey, new byte[FMACKeySize], false, true);
          if (FKDFInterpretation.fpcOrdinal() != 0) {
            SBUtils.sbMove(Tmp, 0, FMacKey, 0, FMACKeySize);
            SBUtils.sbMove(Tmp, FMACKeySize, Key, 0, KeyLen);
          }
          else {
            SBUtils.sbMove(Tmp, 0, Key, 0, KeyLen);
            SBUtils.sbMove(Tmp, KeyLen, FMacKey, 0, FMACKeySize);
          };
          {
            EncKeyMaterial = new TElSymmetricKeyMaterial(FCryptoProviderManager, null);
          }
          (EncKeyMaterial).setKey(Key);
          (EncKeyMaterial).setIV(IV);
          // The cipher gets the configured padding and the derived key with the zero IV before its
          // own initializeEncryption.
          FSymmetricCrypto = (EncFactory).createInstance( (FEncAlgorithm), TSBSymmetricCryptoMode.cmCBC);
          (FSymmetricCrypto).setPadding(FPadding);
          (FSymmetricCrypto).setKeyMaterial(EncKeyMaterial);
          (FSymmetricCrypto).initializeEncryption();
          // The MAC is set up last because it needs FMacKey, which was filled just above.
          initializeMAC();
        }
         finally 
        { 
          {
            // Temporaries are freed and secret-bearing buffers released even on failure; only
            // FPubKey and FMacKey stay in fields.
            Object [] ObjectRef14 = new Object[1];
            ObjectRef14[0] = EncFactory;
            SBUtils.freeAndNil(ObjectRef14);
            EncFactory = (TElSymmetricCryptoFactory)ObjectRef14[0];
          }
          {
            Object [] ObjectRef15 = new Object[1];
            ObjectRef15[0] = EncKeyMaterial;
            SBUtils.freeAndNil(ObjectRef15);
            EncKeyMaterial = (TElSymmetricKeyMaterial)ObjectRef15[0];
          }
          {
            Object [] ObjectRef16 = new Object[1];
            ObjectRef16[0] = ECKey;
            SBUtils.freeAndNil(ObjectRef16);
            ECKey = (TElECKeyMaterial)ObjectRef16[0];
          }
          byte [][] ArrayRef17 = new byte[1][];
          system.fpc_initialize_array_dynarr(ArrayRef17,0);
          ArrayRef17[0] = Key;
          byte [][] ArrayRef18 = new byte[1][];
          system.fpc_initialize_array_dynarr(ArrayRef18,0);
          ArrayRef18[0] = IV;
          byte [][] ArrayRef19 = new byte[1][];
          system.fpc_initialize_array_dynarr(ArrayRef19,0);
          ArrayRef19[0] = SharedSecret;
          byte [][] ArrayRef20 = new byte[1][];
          system.fpc_initialize_array_dynarr(ArrayRef20,0);
          ArrayRef20[0] = Tmp;
          byte [][] ArrayRef21 = new byte[1][];
          system.fpc_initialize_array_dynarr(ArrayRef21,0);
          ArrayRef21[0] = Qx;
          byte [][] ArrayRef22 = new byte[1][];
          system.fpc_initialize_array_dynarr(ArrayRef22,0);
          ArrayRef22[0] = Qy;
          SBUtils.releaseArrays(ArrayRef17, ArrayRef18, ArrayRef19, ArrayRef20, ArrayRef21, ArrayRef22);
          Key = ArrayRef17[0];
          IV = ArrayRef18[0];
          SharedSecret = ArrayRef19[0];
          Tmp = ArrayRef20[0];
          Qx = ArrayRef21[0];
          Qy = ArrayRef22[0];
        }

      }
      else {
        throw new EElECIESCryptoError("Key material is not set");
      };
    }
    catch (Throwable undeclared)
    {
      throw rethrow(undeclared);
    }
  }

  /**
   * Reads from the stream until read returns 0 or less. BytesLeft starts at 2147483647 and acts as
   * the cap, so the total passed to progress stays at 2147483647 until the final report.
   */
  public final void encrypt( InputStream InStream, OutputStream OutStream )
  {
    try
    {
      TSBInteger OutSize = new TSBInteger();
      byte[] Buffer = new byte[0];
      byte[] OutBuffer = new byte[0];
      byte[] Tmp = new byte[0];
      int Size = 0;
      long Processed = 0;
      long BytesLeft = 0;
      try 
      {
        BytesLeft = 2147483647;
        Processed = 0;
        // Buffer and Tmp each hold one 16384-byte read; the data is moved from Tmp into Buffer
        // before encryption.
        Buffer = (byte[])system.fpc_setlength_dynarr_generic(Buffer, new byte[16384], false, true);
        Tmp = (byte[])system.fpc_setlength_dynarr_generic(Tmp, new byte[16384], false, true);
        initializeEncryption();
        // The output buffer is sized by estimatedOutputSize for a full 16384-byte read, so the
        // first chunk fits along with the public key and tag.
        OutBuffer = (byte[])system.fpc_setlength_dynarr_generic(OutBuffer, new byte[estimatedOutputSize(16384, true)], false, true);
        if (!doProgress(BytesLeft + Processed, Processed)) 
        {
          throw new EElSymmetricCryptoError("Interrupted by user");
        }
        while(true) {
          if (BytesLeft <= 0) break;
          Size = InStream.read(Tmp, 0, (int)SBUtils.min(16384L, BytesLeft));
          if (Size <= 0) break;
          SBUtils.sbMove(Tmp, 0, Buffer, 0, Size, false);
          BytesLeft = BytesLeft - Size;
          // Each update is offered the whole output buffer.
          TSBInteger.assign(OutBuffer.length).fpcDeepCopy(OutSize);
          byte [][] ArrayRef6 = new byte[1][];
          system.fpc_initialize_array_dynarr(ArrayRef6,0);
          ArrayRef6[0] = OutBuffer;
          encryptUpdate(Buffer, 0, Size, ArrayRef6, 0, OutSize);
          OutBuffer = ArrayRef6[0];
          OutStream.write(SBUtils.byteArrayToJByteArray(OutBuffer), 0, OutSize.value);
          Processed = Processed + Size;
          // Reports BytesLeft+Processed against Processed; after the first full read that is
          // 2147483647 against 16384.
          if (!doProgress(BytesLeft + Processed, Processed)) 
          {
            throw new EElSymmetricCryptoError("Interrupted by user");
          }
        }
        // The final call is told 16384 bytes are free, which must hold any public key not yet
        // written, the last cipher output and the tag.
        TSBInteger.assign(16384).fpcDeepCopy(OutSize);
        byte [][] ArrayRef7 = new byte[1][];
        system.fpc_initialize_array_dynarr(ArrayRef7,0);
        ArrayRef7[0] = OutBuffer;
        finalizeEncryption(ArrayRef7, 0, OutSize);
        OutBuffer = ArrayRef7[0];
        if (TSBInteger.greater(OutSize, 0)) 
        {
          OutStream.write(SBUtils.byteArrayToJByteArray(OutBuffer), 0, OutSize.value);
        }
        // The closing report gives Processed of Processed so the handler sees completion.
        if (!doProgress(Processed, Processed)) 
        {
          throw new EElSymmetricCryptoError("Interrupted by user");
        }
      }
       finally 
      {
        { 
          // Locals are replaced with empty arrays; the contents of the old buffers are not
          // cleared.
          Buffer = new byte[0];
          OutBuffer = new byte[0];
          Tmp = new byte[0];
        }

      }
    }
    catch (Throwable undeclared)
    {
      throw rethrow(undeclared);
    }
  }

  /**
   * Encrypts from the current position to the end of InStream, so progress totals are exact. It
   * otherwise follows the same chunk, finalize and progress steps as the InputStream version,
   * reading straight into Buffer.
   */
  public final void encrypt( TElStream InStream, TElStream OutStream )
  {
    try
    {
      TSBInteger OutSize = new TSBInteger();
      byte[] Buffer = new byte[0];
      byte[] OutBuffer = new byte[0];
      int Size = 0;
      long Processed = 0;
      long BytesLeft = 0;
      try 
      {
        BytesLeft = InStream.getLength() - InStream.getPosition();
        Processed = 0;
        Buffer = (byte[])system.fpc_setlength_dynarr_generic(Buffer, new byte[16384], false, true);
        initializeEncryption();
        OutBuffer = (byte[])system.fpc_setlength_dynarr_generic(OutBuffer, new byte[estimatedOutputSize(16384, true)], false, true);
        if (!doProgress(BytesLeft + Processed, Processed)) 
        {
          throw new EElSymmetricCryptoError("Interrupted by user");
        }
        while(true) {
          if (BytesLeft <= 0) break;
          Size = InStream.read(Buffer, 0, (int)SBUtils.min(16384L, BytesLeft));
          BytesLeft = BytesLeft - Size;
          TSBInteger.assign(OutBuffer.length).fpcDeepCopy(OutSize);
          byte [][] ArrayRef4 = new byte[1][];
          system.fpc_initialize_array_dynarr(ArrayRef4,0);
          ArrayRef4[0] = OutBuffer;
          encryptUpdate(Buffer, 0, Size, ArrayRef4, 0, OutSize);
          OutBuffer = ArrayRef4[0];
          OutStream.write(OutBuffer, 0, OutSize.value);
          Processed = Processed + Size;
          if (!doProgress(BytesLeft + Processed, Processed)) 
          {
            throw new EElSymmetricCryptoError("Interrupted by user");
          }
        }
        TSBInteger.assign(16384).fpcDeepCopy(OutSize);
        byte [][] ArrayRef2 = new byte[1][];
        system.fpc_initialize_array_dynarr(ArrayRef2,0);
        ArrayRef2[0] = OutBuffer;
        finalizeEncryption(ArrayRef2, 0, OutSize);
        OutBuffer = ArrayRef2[0];
        if (TSBInteger.greater(OutSize, 0)) 
        {
          OutStream.write(OutBuffer, 0, OutSize.value);
        }
        if (!doProgress(Processed, Processed)) 
        {
          throw new EElSymmetricCryptoError("Interrupted by user");
        }
      }
       finally 
      {
        { 
          Buffer = new byte[0];
          OutBuffer = new byte[0];
        }

      }
    }
    catch (Throwable undeclared)
    {
      throw rethrow(undeclared);
    }
  }

  /**
   * OutSize 0 is a size query that sets OutSize to estimatedOutputSize and encrypts nothing.
   * Otherwise OutSize must be at least that estimate; the input is encrypted in CHUNK_SIZE slices
   * and OutSize ends as the number of bytes written from OutIndex.
   */
  public final void encrypt( byte[] InBuffer, int InIndex, int InSize, byte[][] OutBuffer, int OutIndex, TSBInteger OutSize )
  {
    try
    {
      TSBInteger OutCount = new TSBInteger();
      int i = 0;
      int Count = 0;
      int PtrIn = 0;
      int PtrOut = 0;
      int TotalIn = 0;
      if (FKeyMaterial != null) 
      {
        i = estimatedOutputSize(InSize, true);
        if (!TSBInteger.equal(OutSize, 0)) 
        {
          if (TSBInteger.lower(OutSize, i)) 
          {
            throw new EElSymmetricCryptoError("Output buffer too small");
          }
          else {
            initializeEncryption();
            PtrIn = InIndex;
            PtrOut = OutIndex;
            TotalIn = InSize;
            // reserve room for the tag appended by finalizeEncryption
            TSBInteger.minus(OutSize, FTagSize).fpcDeepCopy(OutSize);
            // Each slice is offered all remaining space and both pointers advance by what was
            // used. With OutSize 197 reduced to 177, if the first slice writes the 65-byte key and
            // 96 ciphertext bytes (161), 16 bytes remain.
            while(true) {
              if (InSize <= 0) break;
              Count = (int)SBUtils.min((long)CHUNK_SIZE, (long)InSize);
              OutSize.fpcDeepCopy(OutCount);
              byte [][] ArrayRef5 = new byte[1][];
              system.fpc_initialize_array_dynarr(ArrayRef5,0);
              ArrayRef5[0] = OutBuffer[0];
              encryptUpdate(InBuffer, PtrIn, Count, ArrayRef5, PtrOut, OutCount);
              OutBuffer[0] = ArrayRef5[0];
              PtrIn = PtrIn + Count;
              PtrOut = PtrOut + OutCount.value;
              InSize = InSize - Count;
              OutSize.value = OutSize.value - OutCount.value;
              // Reports the original input size against the bytes consumed so far.
              if (!doProgress(TotalIn, TotalIn - InSize)) 
              {
                throw new EElSymmetricCryptoError("Interrupted by user");
              }
            }
            // The reserved tag space is returned before finalizing; in the example above 16 + 20 =
            // 36 bytes are offered for the final block and the tag.
            TSBInteger.plus(OutSize, FTagSize).fpcDeepCopy(OutSize);
            byte [][] ArrayRef9 = new byte[1][];
            system.fpc_initialize_array_dynarr(ArrayRef9,0);
            ArrayRef9[0] = OutBuffer[0];
            finalizeEncryption(ArrayRef9, PtrOut, OutSize);
            OutBuffer[0] = ArrayRef9[0];
            PtrOut = PtrOut + OutSize.value;
            // OutSize becomes the total span written, for example 161 + 36 = 197.
            TSBInteger.assign(PtrOut - OutIndex).fpcDeepCopy(OutSize);
          }
        }
        else {
          TSBInteger.assign(i).fpcDeepCopy(OutSize);
        }
      }
      else {
        throw new EElECIESCryptoError("Key material is not set");
      };
    }
    catch (Throwable undeclared)
    {
      throw rethrow(undeclared);
    }
  }

  /**
   * Empty input writes nothing and sets OutSize 0. A null or empty output buffer or an OutSize of
   * 0 makes a size query. Otherwise the call encrypts, feeds the MAC, and on the first write puts
   * the pending public key ahead of the ciphertext.
   */
  public final void encryptUpdate( byte[] InBuffer, int InIndex, int InSize, byte[][] OutBuffer, int OutIndex, TSBInteger OutSize )
  {
    byte[] Tmp = new byte[0];
    byte[] EncMes = new byte[0];
    int i = 0;
    int Count = 0;
    if (InSize != 0) 
    {
      if ((OutBuffer[0] != null) && (((OutBuffer[0] != null) ? (OutBuffer[0]).length : 0) != 0) && (!TSBInteger.equal(OutSize, 0))) 
      {
        if (((FPubKey != null) ? (FPubKey).length : 0) <= 0) 
        {
          byte [][] ArrayRef2 = new byte[1][];
          system.fpc_initialize_array_dynarr(ArrayRef2,0);
          ArrayRef2[0] = OutBuffer[0];
          // Later chunks are encrypted straight into the caller's buffer and the MAC takes exactly
          // the ciphertext bytes the cipher reported.
          i = (FSymmetricCrypto).encryptUpdate(InBuffer, InIndex, InSize, ArrayRef2, OutIndex, TSBInteger.assign(OutSize));
          OutBuffer[0] = ArrayRef2[0];
          TSBInteger.assign(i).fpcDeepCopy(OutSize);
          updateMAC(OutBuffer[0], OutIndex, TSBInteger.assign(OutSize));
        }
        else {
          // first chunk: the ephemeral public key precedes the ciphertext
          TSBInteger.minus(OutSize, (FPubKey != null) ? (FPubKey).length : 0).fpcDeepCopy(OutSize);
          // The ciphertext goes to a temporary so it can be placed after the public key; it is
          // trimmed to the cipher's reported length.
          EncMes = (byte[])system.fpc_setlength_dynarr_generic(EncMes, new byte[TSBInteger.assign(OutSize)], false, true);
          byte [][] ArrayRef3 = new byte[1][];
          system.fpc_initialize_array_dynarr(ArrayRef3,0);
          ArrayRef3[0] = EncMes;
          i = (FSymmetricCrypto).encryptUpdate(InBuffer, InIndex, InSize, ArrayRef3, 0, TSBInteger.assign(OutSize));
          EncMes = ArrayRef3[0];
          TSBInteger.assign(i).fpcDeepCopy(OutSize);
          EncMes = (byte[])system.fpc_setlength_dynarr_generic(EncMes, new byte[TSBInteger.assign(OutSize)], false, true);
          // The MAC covers only the ciphertext, never the public key prefix.
          updateMAC(EncMes, 0, (EncMes != null) ? EncMes.length : 0);
          byte [][] ArrayRefArray5 = new byte[2][];
          system.fpc_initialize_array_dynarr(ArrayRefArray5,0);
          ArrayRefArray5[0] = FPubKey;
          ArrayRefArray5[1] = EncMes;
          Tmp = SBUtils.sbConcatMultipleArrays(ArrayRefArray5);
          // OutSize reports key plus ciphertext, for example 65 + 96 = 161.
          TSBInteger.assign((Tmp != null) ? Tmp.length : 0).fpcDeepCopy(OutSize);
          SBUtils.sbMove(Tmp, 0, OutBuffer[0], OutIndex, TSBInteger.assign(OutSize));
          // An empty FPubKey marks the key as written, so later updates take the direct path and
          // finalizeEncryption adds nothing for it.
          FPubKey = new byte[0];
          byte [][] ArrayRef7 = new byte[1][];
          system.fpc_initialize_array_dynarr(ArrayRef7,0);
          ArrayRef7[0] = EncMes;
          byte [][] ArrayRef8 = new byte[1][];
          system.fpc_initialize_array_dynarr(ArrayRef8,0);
          ArrayRef8[0] = Tmp;
          SBUtils.releaseArrays(ArrayRef7, ArrayRef8);
          EncMes = ArrayRef7[0];
          Tmp = ArrayRef8[0];
        }
      }
      else {
        i = 0;
        byte [][] ArrayRef13 = new byte[1][];
        system.fpc_initialize_array_dynarr(ArrayRef13,0);
        ArrayRef13[0] = OutBuffer[0];
        // Asks the cipher how much it would output when given zero space, then adds any public key
        // still pending. A zero result is reported as 1.
        i = (FSymmetricCrypto).encryptUpdate(InBuffer, InIndex, InSize, ArrayRef13, OutIndex, i);
        OutBuffer[0] = ArrayRef13[0];
        i = i + ((FPubKey != null) ? (FPubKey).length : 0);
        if (i != 0) 
        {
          TSBInteger.assign(i).fpcDeepCopy(OutSize);
        }
        else {
          TSBInteger.assign(1).fpcDeepCopy(OutSize);
        }
      }
    }
    else {
      TSBInteger.assign(0).fpcDeepCopy(OutSize);
    };
  }

  /**
   * Allocates OutSize bytes, runs the update into them and cuts the result to the length actually
   * produced.
   */
  public final byte[] encryptUpdate( byte[] InBuffer, int InIndex, int InSize, int OutSize )
  {
    TSBInteger NewSize = new TSBInteger();
    byte[] result = new byte[0];
    result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[OutSize], false, true);
    TSBInteger.assign(OutSize).fpcDeepCopy(NewSize);
    byte [][] ArrayRef3 = new byte[1][];
    system.fpc_initialize_array_dynarr(ArrayRef3,0);
    ArrayRef3[0] = result;
    encryptUpdate(InBuffer, InIndex, InSize, ArrayRef3, 0, NewSize);
    result = ArrayRef3[0];
    result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[NewSize.value], false, true);
    return result;
  }

  /**
   * OutSize 0 is a size query that returns the cipher's final size plus FTagSize (and the public
   * key, while no update has written it) and keeps the cipher. Otherwise it writes any pending
   * public key, the final ciphertext and the tag, then frees the cipher and the MAC, so
   * initializeEncryption is needed before the next message.
   */
  public void finalizeEncryption( byte[][] OutBuffer, int OutIndex, TSBInteger OutSize )
  {
    try
    {
      byte[] EncMes = new byte[0];
      byte[] Tag = new byte[0];
      byte[] Tmp = new byte[0];
      if (!TSBInteger.equal(OutSize, 0)) 
      {
        // Room for the tag and any public key not yet written is taken first; an OutSize below
        // that throws before anything is written.
        TSBInteger.minus(OutSize, FTagSize + ((FPubKey != null) ? FPubKey.length : 0)).fpcDeepCopy(OutSize);
        if (TSBInteger.lower(OutSize, 0)) 
        {
          throw new EElECIESCryptoError(88080, "Buffer too small");
        }
        EncMes = (byte[])system.fpc_setlength_dynarr_generic(EncMes, new byte[TSBInteger.assign(OutSize)], false, true);
        byte [][] ArrayRef3 = new byte[1][];
        system.fpc_initialize_array_dynarr(ArrayRef3,0);
        ArrayRef3[0] = EncMes;
        // The cipher's final output length replaces OutSize, and EncMes is cut to that length.
        TSBInteger.assign((FSymmetricCrypto).finalizeEncryption(ArrayRef3, 0, TSBInteger.assign(OutSize))).fpcDeepCopy(OutSize);
        EncMes = ArrayRef3[0];
        EncMes = (byte[])system.fpc_setlength_dynarr_generic(EncMes, new byte[TSBInteger.assign(OutSize)], false, true);
        try 
        {
          // The last ciphertext bytes go into the MAC before it is finished, so the tag covers all
          // ciphertext followed by FMACOptionalInfo.
          updateMAC(EncMes, 0, (EncMes != null) ? EncMes.length : 0);
          Tag = finalizeMAC();
          byte [][] ArrayRefArray4 = new byte[3][];
          system.fpc_initialize_array_dynarr(ArrayRefArray4,0);
          ArrayRefArray4[0] = FPubKey;
          ArrayRefArray4[1] = EncMes;
          ArrayRefArray4[2] = Tag;
          Tmp = SBUtils.sbConcatMultipleArrays(ArrayRefArray4);
          // OutSize becomes the length of pending key + final ciphertext + tag, for example 0 + 16
          // + 20 = 36.
          TSBInteger.assign((Tmp != null) ? Tmp.length : 0).fpcDeepCopy(OutSize);
          SBUtils.sbMove(Tmp, 0, OutBuffer[0], OutIndex, TSBInteger.assign(OutSize));
          FPubKey = new byte[0];
        }
         finally 
        { 
          {
            // The cipher is freed even when MAC finishing throws.
            Object [] ObjectRef6 = new Object[1];
            ObjectRef6[0] = FSymmetricCrypto;
            SBUtils.freeAndNil(ObjectRef6);
            FSymmetricCrypto = (TElSymmetricCrypto)ObjectRef6[0];
          }
          byte [][] ArrayRef7 = new byte[1][];
          system.fpc_initialize_array_dynarr(ArrayRef7,0);
          ArrayRef7[0] = EncMes;
          byte [][] ArrayRef8 = new byte[1][];
          system.fpc_initialize_array_dynarr(ArrayRef8,0);
          ArrayRef8[0] = Tag;
          byte [][] ArrayRef9 = new byte[1][];
          system.fpc_initialize_array_dynarr(ArrayRef9,0);
          ArrayRef9[0] = Tmp;
          SBUtils.releaseArrays(ArrayRef7, ArrayRef8, ArrayRef9);
          EncMes = ArrayRef7[0];
          Tag = ArrayRef8[0];
          Tmp = ArrayRef9[0];
        }

      }
      else {
        byte [][] ArrayRef10 = new byte[1][];
        system.fpc_initialize_array_dynarr(ArrayRef10,0);
        ArrayRef10[0] = EncMes;
        // The query passes an empty EncMes and OutSize 0 to the cipher, then adds the tag and any
        // pending key length.
        TSBInteger.assign((FSymmetricCrypto).finalizeEncryption(ArrayRef10, 0, TSBInteger.assign(OutSize))).fpcDeepCopy(OutSize);
        EncMes = ArrayRef10[0];
        TSBInteger.plus(OutSize, FTagSize + ((FPubKey != null) ? FPubKey.length : 0)).fpcDeepCopy(OutSize);
      };
    }
    catch (Throwable undeclared)
    {
      throw rethrow(undeclared);
    }
  }

  /**
   * Allocates OutSize bytes, finalizes into them and cuts the result to the length actually
   * written.
   */
  public final byte[] finalizeEncryption( int OutSize )
  {
    TSBInteger NewSize = new TSBInteger();
    byte[] result = new byte[0];
    result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[OutSize], false, true);
    TSBInteger.assign(OutSize).fpcDeepCopy(NewSize);
    byte [][] ArrayRef2 = new byte[1][];
    system.fpc_initialize_array_dynarr(ArrayRef2,0);
    ArrayRef2[0] = result;
    finalizeEncryption(ArrayRef2, 0, NewSize);
    result = ArrayRef2[0];
    result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[NewSize.value], false, true);
    return result;
  }

  /**
   * Resets per-message decryption state and computes the expected public key length. The cipher is
   * not created here, because the keys can be derived only after decryptUpdate has collected the
   * whole ephemeral point.
   */
  public final void initializeDecryption(  )
  {
    try
    {
      if (FKeyMaterial != null) 
      {
        if (FSymmetricCrypto != null) 
        {
          {
            Object [] ObjectRef2 = new Object[1];
            ObjectRef2[0] = FSymmetricCrypto;
            SBUtils.freeAndNil(ObjectRef2);
            FSymmetricCrypto = (TElSymmetricCrypto)ObjectRef2[0];
          }
        }
        FPubKey = new byte[0];
        FMAC = new byte[0];
        // Same size formula as estimatedOutputSize: a 256-bit field-type-24577 P gives 65.
        if (FKeyMaterial.getFieldType() != 24577) {
          FPubKeySize = (SBUtils.bufferBitCount(FKeyMaterial.getP(), 0, (FKeyMaterial.getP() != null) ? (FKeyMaterial.getP()).length : 0) + 7 - 1 >>> 3 << 1) + 1;
        }
        else {
          FPubKeySize = (SBUtils.bufferBitCount(FKeyMaterial.getP(), 0, (FKeyMaterial.getP() != null) ? (FKeyMaterial.getP()).length : 0) + 7 >>> 3 << 1) + 1;
        };
      }
      else {
        throw new EElECIESCryptoError("Key material is not set");
      };
    }
    catch (Throwable undeclared)
    {
      throw rethrow(undeclared);
    }
  }

  /**
   * InCount 0 reads until the stream ends; otherwise at most InCount bytes are read. Plaintext is
   * written to OutStream before the tag is checked, so the caller must discard the output when the
   * result is false.
   */
  public final boolean decrypt( InputStream InStream, OutputStream OutStream, int InCount )
  {
    try
    {
      boolean result;
      TSBInteger OutSize = new TSBInteger();
      byte[] Buffer = new byte[0];
      byte[] OutBuffer = new byte[0];
      byte[] Tmp = new byte[0];
      int Size = 0;
      long BytesLeft = 0;
      long Processed = 0;
      result = false;
      try 
      {
        if (InCount != 0) 
        {
          BytesLeft = InCount;
        }
        else {
          BytesLeft = 2147483647;
        };
        Buffer = (byte[])system.fpc_setlength_dynarr_generic(Buffer, new byte[16384], false, true);
        OutBuffer = (byte[])system.fpc_setlength_dynarr_generic(OutBuffer, new byte[16384], false, true);
        Tmp = (byte[])system.fpc_setlength_dynarr_generic(Tmp, new byte[16384], false, true);
        Processed = 0;
        initializeDecryption();
        if (!doProgress(BytesLeft + Processed, Processed)) 
        {
          throw new EElSymmetricCryptoError("Interrupted by user");
        }
        while(true) {
          if (BytesLeft <= 0) break;
          Size = InStream.read(Tmp, 0, (int)SBUtils.min(16384L, BytesLeft));
          if (Size <= 0) break;
          SBUtils.sbMove(Tmp, 0, Buffer, 0, Size, false);
          BytesLeft = BytesLeft - Size;
          // Each update is offered 16384 bytes; a read never exceeds 16384 bytes, and the public
          // key and held-back tag are not output.
          TSBInteger.assign(16384).fpcDeepCopy(OutSize);
          byte [][] ArrayRef10 = new byte[1][];
          system.fpc_initialize_array_dynarr(ArrayRef10,0);
          ArrayRef10[0] = OutBuffer;
          decryptUpdate(Buffer, 0, Size, ArrayRef10, 0, OutSize);
          OutBuffer = ArrayRef10[0];
          OutStream.write(SBUtils.byteArrayToJByteArray(OutBuffer), 0, OutSize.value);
          Processed = Processed + Size;
          if (!doProgress(BytesLeft + Processed, Processed)) 
          {
            throw new EElSymmetricCryptoError("Interrupted by user");
          }
        }
        TSBInteger.assign(16384).fpcDeepCopy(OutSize);
        byte [][] ArrayRef2 = new byte[1][];
        system.fpc_initialize_array_dynarr(ArrayRef2,0);
        ArrayRef2[0] = OutBuffer;
        // The returned flag is the tag comparison done by finalizeDecryption.
        result = finalizeDecryption(ArrayRef2, 0, OutSize);
        OutBuffer = ArrayRef2[0];
        if (TSBInteger.greater(OutSize, 0)) 
        {
          OutStream.write(SBUtils.byteArrayToJByteArray(OutBuffer), 0, OutSize.value);
        }
        if (!doProgress(Processed, Processed)) 
        {
          throw new EElSymmetricCryptoError("Interrupted by user");
        }
      }
       finally 
      { 
        {
          Buffer = new byte[0];
          OutBuffer = new byte[0];
          Tmp = new byte[0];
        }
      }

      return result;
    }
    catch (Throwable undeclared)
    {
      throw rethrow(undeclared);
    }
  }

  /**
   * Reads at most InCount bytes, never past the stream's end, or to the end when InCount is 0.
   * Output and result follow the same rules as the InputStream version.
   */
  public final boolean decrypt( TElStream InStream, TElStream OutStream, int InCount )
  {
    try
    {
      boolean result;
      TSBInteger OutSize = new TSBInteger();
      byte[] Buffer = new byte[0];
      byte[] OutBuffer = new byte[0];
      int Size = 0;
      long BytesLeft = 0;
      long Processed = 0;
      result = false;
      try 
      {
        if (InCount != 0) 
        {
          BytesLeft = SBUtils.min(InCount, InStream.getLength() - InStream.getPosition());
        }
        else {
          BytesLeft = InStream.getLength() - InStream.getPosition();
        };
        Buffer = (byte[])system.fpc_setlength_dynarr_generic(Buffer, new byte[16384], false, true);
        OutBuffer = (byte[])system.fpc_setlength_dynarr_generic(OutBuffer, new byte[16384], false, true);
        Processed = 0;
        initializeDecryption();
        if (!doProgress(BytesLeft + Processed, Processed)) 
        {
          throw new EElSymmetricCryptoError("Interrupted by user");
        }
        while(true) {
          if (BytesLeft <= 0) break;
          Size = InStream.read(Buffer, 0, (int)SBUtils.min(16384L, BytesLeft));
          BytesLeft = BytesLeft - Size;
          TSBInteger.assign(16384).fpcDeepCopy(OutSize);
          byte [][] ArrayRef8 = new byte[1][];
          system.fpc_initialize_array_dynarr(ArrayRef8,0);
          ArrayRef8[0] = OutBuffer;
          decryptUpdate(Buffer, 0, Size, ArrayRef8, 0, OutSize);
          OutBuffer = ArrayRef8[0];
          OutStream.write(OutBuffer, 0, OutSize.value);
          Processed = Processed + Size;
          if (!doProgress(BytesLeft + Processed, Processed)) 
          {
            throw new EElSymmetricCryptoError("Interrupted by user");
          }
        }
        TSBInteger.assign(16384).fpcDeepCopy(OutSize);
        byte [][] ArrayRef2 = new byte[1][];
        system.fpc_initialize_array_dynarr(ArrayRef2,0);
        ArrayRef2[0] = OutBuffer;
        result = finalizeDecryption(ArrayRef2, 0, OutSize);
        OutBuffer = ArrayRef2[0];
        if (TSBInteger.greater(OutSize, 0)) 
        {
          OutStream.write(OutBuffer, 0, OutSize.value);
        }
        if (!doProgress(Processed, Processed)) 
        {
          throw new EElSymmetricCryptoError("Interrupted by user");
        }
      }
       finally 
      { 
        {
          Buffer = new byte[0];
          OutBuffer = new byte[0];
        }
      }

      return result;
    }
    catch (Throwable undeclared)
    {
      throw rethrow(undeclared);
    }
  }

  /**
   * OutSize 0 is a size query that returns estimatedOutputSize for decryption and true. Otherwise,
   * after the size check, the whole input goes through one update and then finalize, and OutSize
   * ends as the total plaintext length.
   */
  public final boolean decrypt( byte[] InBuffer, int InIndex, int InSize, byte[][] OutBuffer, int OutIndex, TSBInteger OutSize )
  {
    try
    {
      boolean result;
      TSBInteger Count = new TSBInteger();
      int i = 0;
      result = true;
      i = estimatedOutputSize(InSize, false);
      if (!TSBInteger.equal(OutSize, 0)) 
      {
        if (TSBInteger.lower(OutSize, i)) 
        {
          throw new EElSymmetricCryptoError("Output buffer too small");
        }
        else {
          initializeDecryption();
          OutSize.fpcDeepCopy(Count);
          byte [][] ArrayRef3 = new byte[1][];
          system.fpc_initialize_array_dynarr(ArrayRef3,0);
          ArrayRef3[0] = OutBuffer[0];
          decryptUpdate(InBuffer, InIndex, InSize, ArrayRef3, OutIndex, Count);
          OutBuffer[0] = ArrayRef3[0];
          // Count holds the update's output. OutSize becomes the space left, which finalize
          // receives at OutIndex+Count.
          OutSize.value = OutSize.value - Count.value;
          byte [][] ArrayRef5 = new byte[1][];
          system.fpc_initialize_array_dynarr(ArrayRef5,0);
          ArrayRef5[0] = OutBuffer[0];
          result = finalizeDecryption(ArrayRef5, TSBInteger.assign(TSBInteger.plus(OutIndex, Count)), OutSize);
          OutBuffer[0] = ArrayRef5[0];
          // The two parts are added back together; for example 80 bytes from the update and 12
          // from finalize give OutSize 92.
          OutSize.value = OutSize.value + Count.value;
        }
      }
      else {
        TSBInteger.assign(i).fpcDeepCopy(OutSize);
      };
      return result;
    }
    catch (Throwable undeclared)
    {
      throw rethrow(undeclared);
    }
  }

  /**
   * Consumes input in three stages: bytes that complete the public key, then ciphertext, with the
   * newest FTagSize bytes always held in FMAC. When the key completes, the keys, cipher and MAC
   * are built, so FKeyMaterial must hold the recipient's private value.
   */
  public final void decryptUpdate( byte[] InBuffer, int InIndex, int InSize, byte[][] OutBuffer, int OutIndex, TSBInteger OutSize )
  {
    try
    {
      byte[] SharedSecret = new byte[0];
      byte[] Tmp = new byte[0];
      byte[] Key = new byte[0];
      byte[] IV = new byte[0];
      byte[] QX = new byte[0];
      byte[] QY = new byte[0];
      byte[] Mes = new byte[0];
      int i = 0;
      int OldSize = 0;
      int SPos = 0;
      int Count = 0;
      int Size = 0;
      int I1 = 0;
      int KeyLen = 0;
      int IVLen = 0;
      TElSymmetricKeyAndBlockLengths Lens = null;
      TElSymmetricKeyMaterial DecKeyMaterial = null;
      TElSymmetricCryptoFactory DecFactory = null;
      if (InSize != 0) 
      {
        // amount of ciphertext available once the public key prefix and the trailing tag are excluded
        if (((FPubKey != null) ? (FPubKey).length : 0) >= FPubKeySize) 
        {
          // With the key complete, 20 bytes held, a 20-byte tag and 100 new bytes, Count = 100 +
          // 20 - 20 = 100.
          Count = InSize + ((FMAC != null) ? (FMAC).length : 0) - FTagSize;
        }
        else {
          // With a 65-byte key still missing, nothing held, a 20-byte tag and 200 new bytes, Count
          // = 0 + (200 - 65) - 20 = 115.
          Count = (int)(((FMAC != null) ? (FMAC).length : 0) + (InSize - SBUtils.min((long)InSize, (long)(FPubKeySize - ((FPubKey != null) ? (FPubKey).length : 0)))) - FTagSize);
        };
        // A negative count, when too little has arrived to pass the tag, becomes zero. This value
        // is only used by the size query below.
        if (Count < 0) 
        {
          {
            Count = 0;
          }
        }
        if ((OutBuffer[0] != null) && (((OutBuffer[0] != null) ? (OutBuffer[0]).length : 0) != 0) && (!TSBInteger.equal(OutSize, 0))) 
        {
          if (((FPubKey != null) ? (FPubKey).length : 0) >= FPubKeySize) 
          {
            // With the key complete, all of the input is message data.
            Mes = (byte[])system.fpc_setlength_dynarr_generic(Mes, new byte[InSize], false, true);
            SBUtils.sbMove(InBuffer, InIndex, Mes, 0, InSize);
          }
          else {
            OldSize = (FPubKey != null) ? (FPubKey).length : 0;
            // Takes only the bytes still missing from the key. With 40 held, 65 needed and 100 new
            // bytes, 25 bytes are taken, which leaves 75.
            Count = (int)(SBUtils.min((long)InSize, (long)(FPubKeySize - OldSize)));
            FPubKey = (byte[])system.fpc_setlength_dynarr_generic(FPubKey, new byte[OldSize + Count], false, true);
            SBUtils.sbMove(InBuffer, InIndex, FPubKey, OldSize, Count);
            if ((((FPubKey != null) ? (FPubKey).length : 0)) == FPubKeySize) 
            {
              // the full ephemeral public key has arrived: set up the cipher and MAC
              if ((FPubKey[0] & 255) != 4) 
              {
                throw new EElECIESCryptoError(88098, "Invalid public key");
              }
              DecFactory = new TElSymmetricCryptoFactory();
              try 
              {
                (DecFactory).setCryptoProvider( FCryptoProvider );
                (DecFactory).setCryptoProviderManager( FCryptoProviderManager );
                Lens = new TElSymmetricKeyAndBlockLengths();
                (DecFactory).getDefaultKeyAndBlockLengths( FEncAlgorithm, Lens );
                KeyLen = (Lens).KeyLen;
                IVLen = (Lens).BlockLen;
                // The zero IV of one block matches the IV encryption used.
                IV = (byte[])system.fpc_setlength_dynarr_generic(IV, new byte[IVLen], false, true);
                {
                  int Last = IVLen - 1;
                  I1 = 0;
                  if (Last >= I1) {
                    I1--;
                    do {
                      I1++;
                      IV[I1] = 0;
                    } while (Last > I1);
                  }
                }
                // Splits the point after the prefix byte into halves: (65-1)>>>1 = 32 bytes for
                // each coordinate.
                Size = FPubKeySize - 1 >>> 1;
                QX = (byte[])system.fpc_setlength_dynarr_generic(QX, new byte[Size], false, true);
                SBUtils.sbMove(FPubKey, 1, QX, 0, Size);
                QY = (byte[])system.fpc_setlength_dynarr_generic(QY, new byte[Size], false, true);
                SBUtils.sbMove(FPubKey, Size + 1, QY, 0, Size);
                // keyAgreement rejects a point that is not on the recipient's curve by returning
                // an empty secret, which is turned into the exception below.
                SharedSecret = keyAgreement( (FKeyMaterial).getD(), QX, QY);
                if ((SharedSecret == null) || (SharedSecret.length == 0)) 
                {
                  throw new EElECIESCryptoError(88098, "Invalid public key");
                }
                // The same KDF length and split as initializeEncryption, so both sides obtain the
                // same cipher key and MAC key.
                Tmp = deriveKeyKDF(SharedSecret, KeyLen + FMACKeySize);
                Key = (byte[])system.fpc_setlength_dynarr_generic(Key, new byte[KeyLen], false, true);
                FMacKey = (byte[])system.fpc_setlength_dynarr_generic(FMacKey, new byte[FMACKeySize], false, true);
                if (FKDFInterpretation.fpcOrdinal() != 0) {
                  SBUtils.sbMove(Tmp, 0, FMacKey, 0, FMACKeySize);
                  SBUtils.sbMove(Tmp, FMACKeySize, Key, 0, KeyLen);
                }
                else {
                  SBUtils.sbMove(Tmp, 0, Key, 0, KeyLen);
                  SBUtils.sbMove(Tmp, KeyLen, FMacKey, 0, FMACKeySize);
                };
                {
                  DecKeyMaterial = new TElSymmetricKeyMaterial(FCryptoProviderManager, null);
                }
                (DecKeyMaterial).setKey(Key);
                (DecKeyMaterial).setIV(IV);
                FSymmetricCrypto = (DecFactory).createInstance( (FEncAlgorithm), TSBSymmetricCryptoMode.cmCBC);
                (FSymmetricCrypto).setPadding(FPadding);
                (FSymmetricCrypto).setKeyMaterial(DecKeyMaterial);
                (FSymmetricCrypto).initializeDecryption();
                initializeMAC();
              }
               finally 
              { 
                {
                  // The factory, key material and secret-bearing temporaries are freed even when
                  // key setup fails; the cipher and MAC stay in fields.
                  Object [] ObjectRef7 = new Object[1];
                  ObjectRef7[0] = DecFactory;
                  SBUtils.freeAndNil(ObjectRef7);
                  DecFactory = (TElSymmetricCryptoFactory)ObjectRef7[0];
                }
                {
                  Object [] ObjectRef8 = new Object[1];
                  ObjectRef8[0] = DecKeyMaterial;
                  SBUtils.freeAndNil(ObjectRef8);
                  DecKeyMaterial = (TElSymmetricKeyMaterial)ObjectRef8[0];
                }
                byte [][] ArrayRef9 = new byte[1][];
                system.fpc_initialize_array_dynarr(ArrayRef9,0);
                ArrayRef9[0] = Key;
                byte [][] ArrayRef10 = new byte[1][];
                system.fpc_initialize_array_dynarr(ArrayRef10,0);
                ArrayRef10[0] = IV;
                byte [][] ArrayRef11 = new byte[1][];
                system.fpc_initialize_array_dynarr(ArrayRef11,0);
                ArrayRef11[0] = SharedSecret;
                byte [][] ArrayRef12 = new byte[1][];
                system.fpc_initialize_array_dynarr(ArrayRef12,0);
                ArrayRef12[0] = QX;
                byte [][] ArrayRef13 = new byte[1][];
                system.fpc_initialize_array_dynarr(ArrayRef13,0);
                ArrayRef13[0] = QY;
                SBUtils.releaseArrays(ArrayRef9, ArrayRef10, ArrayRef11, ArrayRef12, ArrayRef13);
                Key = ArrayRef9[0];
                IV = ArrayRef10[0];
                SharedSecret = ArrayRef11[0];
                QX = ArrayRef12[0];
                QY = ArrayRef13[0];
              }

            }
            // Whatever follows the key bytes is message data. While the key is still incomplete,
            // Count equals InSize and Mes is empty.
            SPos = Count;
            Count = InSize - Count;
            Mes = (byte[])system.fpc_setlength_dynarr_generic(Mes, new byte[Count], false, true);
            SBUtils.sbMove(InBuffer, InIndex + SPos, Mes, 0, Count);
          }
          try 
          {
            // the last FTagSize bytes seen so far are held back as the candidate tag
            byte [][] ArrayRefArray10 = new byte[2][];
            system.fpc_initialize_array_dynarr(ArrayRefArray10,0);
            ArrayRefArray10[0] = FMAC;
            ArrayRefArray10[1] = Mes;
            Tmp = SBUtils.sbConcatMultipleArrays(ArrayRefArray10);
            // With 20 bytes held and 75 new, the 95 bytes split into 75 that are MACed and
            // decrypted and 20 that are held as FMAC. If only 20 or fewer bytes are available,
            // they are all kept and nothing is output.
            if (((Tmp != null) ? Tmp.length : 0) > FTagSize) 
            {
              Count = ((Tmp != null) ? Tmp.length : 0) - FTagSize;
              Mes = (byte[])system.fpc_setlength_dynarr_generic(Mes, new byte[Count], false, true);
              SBUtils.sbMove(Tmp, 0, Mes, 0, Count);
              FMAC = (byte[])system.fpc_setlength_dynarr_generic(FMAC, new byte[FTagSize], false, true);
              SBUtils.sbMove(Tmp, Count, FMAC, 0, FTagSize);
              // The MAC takes ciphertext before decryption, matching encryption, which MACs its
              // output.
              updateMAC(Mes, 0, (Mes != null) ? Mes.length : 0);
              byte [][] ArrayRef11 = new byte[1][];
              system.fpc_initialize_array_dynarr(ArrayRef11,0);
              ArrayRef11[0] = OutBuffer[0];
              i = (FSymmetricCrypto).decryptUpdate(Mes, 0, (Mes != null) ? Mes.length : 0, ArrayRef11, OutIndex, TSBInteger.assign(OutSize));
              OutBuffer[0] = ArrayRef11[0];
              TSBInteger.assign(i).fpcDeepCopy(OutSize);
            }
            else {
              FMAC = SBUtils.cloneArray(Tmp);
              TSBInteger.assign(0).fpcDeepCopy(OutSize);
            };
          }
           finally 
          { 
            // The temporary message and concatenation buffers are released whatever the outcome.
            byte [][] ArrayRef14 = new byte[1][];
            system.fpc_initialize_array_dynarr(ArrayRef14,0);
            ArrayRef14[0] = Mes;
            byte [][] ArrayRef15 = new byte[1][];
            system.fpc_initialize_array_dynarr(ArrayRef15,0);
            ArrayRef15[0] = Tmp;
            SBUtils.releaseArrays(ArrayRef14, ArrayRef15);
            Mes = ArrayRef14[0];
            Tmp = ArrayRef15[0];
          }

        }
        else {
          i = 0;
          // Before the cipher exists, the size is the count rounded down to whole blocks: 115 with
          // a 16-byte block gives 112.
          if (FSymmetricCrypto == null) 
          {
            DecFactory = new TElSymmetricCryptoFactory();
            try 
            {
              (DecFactory).setCryptoProvider( FCryptoProvider );
              (DecFactory).setCryptoProviderManager( FCryptoProviderManager );
              Lens = new TElSymmetricKeyAndBlockLengths();
              (DecFactory).getDefaultKeyAndBlockLengths( FEncAlgorithm, Lens );
              IVLen = (Lens).BlockLen;
              i = Count - Count % IVLen;
            }
             finally 
            { 
              {
                Object [] ObjectRef18 = new Object[1];
                ObjectRef18[0] = DecFactory;
                SBUtils.freeAndNil(ObjectRef18);
                DecFactory = (TElSymmetricCryptoFactory)ObjectRef18[0];
              }
            }
          }
          else {
            Mes = (byte[])system.fpc_setlength_dynarr_generic(Mes, new byte[Count], false, true);
            byte [][] ArrayRef20 = new byte[1][];
            system.fpc_initialize_array_dynarr(ArrayRef20,0);
            ArrayRef20[0] = OutBuffer[0];
            // With a cipher in place, it decrypts a zero-filled buffer of Count bytes with zero
            // output space and uses the length it returns.
            i = (FSymmetricCrypto).decryptUpdate(Mes, 0, (Mes != null) ? Mes.length : 0, ArrayRef20, OutIndex, i);
            OutBuffer[0] = ArrayRef20[0];
          };
          // A zero answer is reported as 1.
          if (i != 0) 
          {
            TSBInteger.assign(i).fpcDeepCopy(OutSize);
          }
          else {
            TSBInteger.assign(1).fpcDeepCopy(OutSize);
          };
        };
      }
      else {
        TSBInteger.assign(0).fpcDeepCopy(OutSize);
      };
    }
    catch (Throwable undeclared)
    {
      throw rethrow(undeclared);
    }
  }

  /**
   * Allocates OutSize bytes, runs the update into them and cuts the result to the length actually
   * produced.
   */
  public final byte[] decryptUpdate( byte[] InBuffer, int InIndex, int InSize, int OutSize )
  {
    TSBInteger NewSize = new TSBInteger();
    byte[] result = new byte[0];
    result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[OutSize], false, true);
    TSBInteger.assign(OutSize).fpcDeepCopy(NewSize);
    byte [][] ArrayRef3 = new byte[1][];
    system.fpc_initialize_array_dynarr(ArrayRef3,0);
    ArrayRef3[0] = result;
    decryptUpdate(InBuffer, InIndex, InSize, ArrayRef3, 0, NewSize);
    result = ArrayRef3[0];
    result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[NewSize.value], false, true);
    return result;
  }

  /**
   * OutSize 0 only asks the cipher for the final size and returns false, keeping the cipher and
   * MAC. Otherwise the cipher writes its last plaintext, the MAC is finished and compared with the
   * held-back FMAC, and the cipher is freed.
   */
  public final boolean finalizeDecryption( byte[][] OutBuffer, int OutIndex, TSBInteger OutSize )
  {
    boolean result;
    byte[] Tag = new byte[0];
    result = false;
    if (TSBInteger.equal(OutSize, 0)) 
    {
      // size query only: the tag is not checked yet
      byte [][] ArrayRef4 = new byte[1][];
      system.fpc_initialize_array_dynarr(ArrayRef4,0);
      ArrayRef4[0] = OutBuffer[0];
      TSBInteger.assign((FSymmetricCrypto).finalizeDecryption(ArrayRef4, OutIndex, TSBInteger.assign(OutSize))).fpcDeepCopy(OutSize);
      OutBuffer[0] = ArrayRef4[0];
      return result;
    }
    else {
      byte [][] ArrayRef6 = new byte[1][];
      system.fpc_initialize_array_dynarr(ArrayRef6,0);
      ArrayRef6[0] = OutBuffer[0];
      TSBInteger.assign((FSymmetricCrypto).finalizeDecryption(ArrayRef6, OutIndex, TSBInteger.assign(OutSize))).fpcDeepCopy(OutSize);
      OutBuffer[0] = ArrayRef6[0];
    };
    try 
    {
      Tag = finalizeMAC();
      // True only when FMAC and the computed tag have the same length and bytes. A message shorter
      // than the tag leaves FMAC short, so the result is false.
      result = MessageDigest.isEqual(FMAC, Tag);
    }
     finally 
    { 
      {
        // The cipher is freed even when finishing the MAC throws, so a new message needs
        // initializeDecryption.
        Object [] ObjectRef7 = new Object[1];
        ObjectRef7[0] = FSymmetricCrypto;
        SBUtils.freeAndNil(ObjectRef7);
        FSymmetricCrypto = (TElSymmetricCrypto)ObjectRef7[0];
      }
      byte [][] ArrayRef8 = new byte[1][];
      system.fpc_initialize_array_dynarr(ArrayRef8,0);
      ArrayRef8[0] = Tag;
      SBUtils.releaseArray(ArrayRef8);
      Tag = ArrayRef8[0];
    }

    return result;
  }

  public int getEncryptionAlgorithm(  )
  {
    int result;
    result = FEncAlgorithm;
    return result;
  }

  public int getHashAlgorithm(  )
  {
    int result;
    result = FHashAlgorithm;
    return result;
  }

  public int getMACAlgorithm(  )
  {
    int result;
    result = FMACAlgorithm;
    return result;
  }

  /**
   * Set from the MAC algorithm's digest length at construction; setMACKeySize does not affect it.
   */
  public int getTagSize(  )
  {
    int result;
    result = FTagSize;
    return result;
  }

  /**
   * The first assignment is always overwritten by the stored padding.
   */
  public TSBSymmetricCipherPadding getPadding(  )
  {
    TSBSymmetricCipherPadding result;
    result = TSBSymmetricCipherPadding.cpNone;
    result = FPadding;
    return result;
  }

  /**
   * Takes effect when the next cipher is created and in estimatedOutputSize, which throws for
   * ordinals other than 0 to 2.
   */
  public void setPadding(  TSBSymmetricCipherPadding __fpc_newval__ )
  {
    FPadding = __fpc_newval__;
  }

  public int getMACKeySize(  )
  {
    int result;
    result = FMACKeySize;
    return result;
  }

  /**
   * Changes only the MAC key length cut from the KDF output in the next key derivation; the tag
   * length stays FTagSize.
   */
  public void setMACKeySize(  int __fpc_newval__ )
  {
    FMACKeySize = __fpc_newval__;
  }

  public TSBECIESKAType getKeyAgreementType(  )
  {
    TSBECIESKAType result;
    result = TSBECIESKAType.katPoint;
    result = FKAType;
    return result;
  }

  /**
   * Read by keyAgreement, so it must be set before initializeEncryption or before the decrypt
   * side's public key completes.
   */
  public void setKeyAgreementType(  TSBECIESKAType __fpc_newval__ )
  {
    FKAType = __fpc_newval__;
  }

  public TSBECIESKDFType getKDFType(  )
  {
    TSBECIESKDFType result;
    result = TSBECIESKDFType.ktKDF1;
    result = FKDFType;
    return result;
  }

  /**
   * Read by deriveKeyKDF when the next keys are derived.
   */
  public void setKDFType(  TSBECIESKDFType __fpc_newval__ )
  {
    FKDFType = __fpc_newval__;
  }

  public TSBECIESKDFInterpretation getKDFInterpretation(  )
  {
    TSBECIESKDFInterpretation result;
    result = TSBECIESKDFInterpretation.kiEncMac;
    result = FKDFInterpretation;
    return result;
  }

  /**
   * Both sides must use the same setting, or the key and MAC key swap and decryption cannot match.
   */
  public void setKDFInterpretation(  TSBECIESKDFInterpretation __fpc_newval__ )
  {
    FKDFInterpretation = __fpc_newval__;
  }

  /**
   * Returns the stored array itself, not a copy, so changing it changes later KDF input.
   */
  public byte[] getKDFOptionalInfo(  )
  {
    byte[] result = new byte[0];
    result = FKDFOptionalInfo;
    return result;
  }

  /**
   * Returns the stored array itself, not a copy.
   */
  public byte[] getMACOptionalInfo(  )
  {
    byte[] result = new byte[0];
    result = FMACOptionalInfo;
    return result;
  }

  public TElECKeyMaterial getKeyMaterial(  )
  {
    TElECKeyMaterial result = null;
    result = FKeyMaterial;
    return result;
  }

  public TElCustomCryptoProvider getCryptoProvider(  )
  {
    TElCustomCryptoProvider result = null;
    result = FCryptoProvider;
    return result;
  }

  /**
   * Used by the cipher factory and the ephemeral key created in initializeEncryption.
   */
  public void setCryptoProvider(  TElCustomCryptoProvider __fpc_newval__ )
  {
    FCryptoProvider = __fpc_newval__;
  }

  public TElCustomCryptoProviderManager getCryptoProviderManager(  )
  {
    TElCustomCryptoProviderManager result = null;
    result = FCryptoProviderManager;
    return result;
  }

  public void setCryptoProviderManager(  TElCustomCryptoProviderManager __fpc_newval__ )
  {
    FCryptoProviderManager = __fpc_newval__;
  }

  public boolean getUseCofactor(  )
  {
    boolean result;
    result = false;
    result = FUseCofactor;
    return result;
  }

  /**
   * Read by keyAgreement for each key agreement; both sides must agree on it.
   */
  public void setUseCofactor(  boolean __fpc_newval__ )
  {
    FUseCofactor = __fpc_newval__;
  }

  /**
   * Copies the stored event into a new one, so changing the result does not alter the handler.
   */
  public TSBProgressEvent getOnProgress(  )
  {
    TSBProgressEvent result = new TSBProgressEvent();
    FOnProgress.fpcDeepCopy(result);
    return result;
  }

  public void setOnProgress(  TSBProgressEvent __fpc_newval__ )
  {
    // Copies the given event into the stored one rather than keeping the reference.
    __fpc_newval__.fpcDeepCopy(FOnProgress);
  }

  /**
   * Leaves the algorithm IDs, tag size and defaults unset and the arrays null, since none of the
   * checks or defaults in the other constructors run.
   */
  public TElECIESCrypto()
  {
  }

  /**
   * Empty; called once from the static initializer.
   */
  public static void fpc_init_typed_consts_helper()
  {
  }

  // rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
  {
    // The cast is unchecked, so the original Throwable propagates unchanged; the declared return
    // type only lets callers write throw rethrow(e).
    throw (T) thrown;
  }

}
