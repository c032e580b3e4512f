/*
 * Performs DSA signing and verification as a streamed init/update/final sequence over a key set
 * through setKeyMaterial. During the update calls, input is either fed to a hash function held in
 * FHashFunction or, when the input is already a hash, appended raw to FSpool. signFinal gets R and
 * S in one of two ways: from the key's P, Q, G and X directly, or by finishing a computation held
 * in the key's token. It then encodes them and writes the result to output. verifyFinal decodes
 * the signature that verifyInit stored in FSignature and checks it against P, Q, G and Y.
 * Instances come from one of three constructors, or from static create methods that reach them
 * through a named-method binding.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

/**
 * Builds on state inherited from the base class: FKeyMaterial, FInputIsHash, FFinished, FOutput
 * and FOutputIsStream are all read or written here.
 */
public class TElBuiltInDSAPublicKeyCrypto extends TElBuiltInPublicKeyCrypto {


  /**
   * OID picked at construction; each constructor either sets it to a nonempty value or throws,
   * except the no-argument one, which sets the plain DSA OID without checking.
   */
  protected byte [] FOID;
   /**
    * Raw input gathered by signUpdate/verifyUpdate when FInputIsHash is set; the final step then
    * uses it unchanged as the hash.
    */
   protected byte[] FSpool;

   /**
    * Created by signInit or verifyInit only when input must be hashed here; signFinal, verifyFinal
    * and Destroy free it and set it back to null.
    */
   protected TElBuiltInHashFunction FHashFunction;

   /**
    * Private copy of the signature passed to verifyInit, so the caller's buffer can change before
    * verifyFinal reads this one.
    */
   protected byte[] FSignature;

   /**
    * Reads the key's hash-algorithm OID property and maps it to a hash id; with no key material it
    * returns 32767 as is, because the fallback applies only in the else branch.
    */
   protected final int getUsedHashFunction() {
    int result;

    byte[] HashAlg;

    HashAlg =  new byte[] {};
    result =  0;
    if (FKeyMaterial == null) {
      result =  32767;
    } else {
      HashAlg =  FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM), SBUtils.emptyArray());
      result =  SBConstants.getHashAlgorithmByOID(HashAlg);
      // unknown hash algorithm falls back to SHA1
      if (result == 32767)
        result =  28929;
    }
    return result;
  }

   /**
    * Always false: this class only signs and verifies.
    */
   public boolean getSupportsEncryption()
    {
      boolean result;
      result = false;
      return result;
    }

   public boolean getSupportsSigning()
    {
      boolean result;
      result = true;
      return result;
    }

   /**
    * Accepts the key only when its algorithm id is 29698; any other key throws 88070 and leaves
    * the previous FKeyMaterial in place.
    */
   public void setKeyMaterial(TElCustomCryptoKey Material)
    {
      try {
        if (Material.getAlgorithm() == 29698)
          FKeyMaterial = Material;
        else
          throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
      } catch (Throwable undeclared) {
        throw rethrow(undeclared);
      }
    }

  /**
   * Worked check: Alg 5 gives 1 ^ 0x80000000 = -2147483647, below the bound, so true; Alg 3 gives
   * -1 ^ 0x80000000 = 2147483647, so false.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> __fpcclassof__, int Alg)
    {
      boolean result;
      // unsigned range check: only Alg 4 and 5 are accepted
      if (((Alg - 4) ^ 0x80000000) >= -2147483646)
        result = false;
      else
        result = true;
      return result;
    }

  /**
   * True when the OID's bytes match either the plain DSA OID or the DSA-with-SHA1 OID, compared by
   * content, not by reference.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> __fpcclassof__, byte [] OID)
    {
      boolean result;
      if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA)))
        result = true;
      else
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA1)))
        result = true;
      else
        result = false;
      return result;
    }

  protected static String getName__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> __fpcclassof__)
    {
      String result;
      result = "DSA";
      return result;
    }

  protected static String getDescription__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> __fpcclassof__)
    {
      String result;
      result = "Implements DSA signing functionality";
      return result;
    }

  protected void writeToOutput(byte [] Buffer, int Index, int Size)
    {
      super.writeToOutput(Buffer, Index, Size);
    }

  /**
   * Clears FInputIsHash after the base reset, so the next operation hashes its input here unless
   * the flag is set again.
   */
  protected void reset()
    {
      super.reset();
      FInputIsHash = false;
    }

   /**
    * FOID is stored before the check, and an unsupported OID throws 88081 with the OID shown as
    * text.
    */
   public  TElBuiltInDSAPublicKeyCrypto(byte [] OID)
    {
      try {
        FOID = OID;
        if (!(isAlgorithmSupported(this.getClass(), OID)))
          throw new EElBuiltInCryptoProviderError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(OID));
      } catch (Throwable undeclared) {
        throw rethrow(undeclared);
      }
    }

   /**
    * Maps the number to an OID, trying the public-key table first and then the signature-algorithm
    * table; an unsupported number or one with no OID in either table throws 88081.
    */
   public  TElBuiltInDSAPublicKeyCrypto(int Alg)
    {
      try {
        FOID =  new byte[] {};
        if (isAlgorithmSupported(this.getClass(), Alg)) {
            FOID = SBConstants.getOIDByPKAlgorithm(Alg);
            if (((FOID != null) ? FOID.length : 0) == 0)
              FOID = SBConstants.getOIDBySigAlgorithm(Alg);
          }
        // Returns normally only when FOID differs from SBUtils.emptyArray(); otherwise it falls
        // through to the throw.
        if (SBUtils.compareContent(FOID, SBUtils.emptyArray()) == false)
          return;
        throw new EElBuiltInCryptoProviderError(88081, "Unsupported algorithm (%d)", Alg);
      } catch (Throwable undeclared) {
        throw rethrow(undeclared);
      }
    }

   public  TElBuiltInDSAPublicKeyCrypto()
    {
      super();
      FOID = TByteArrayConst.assign(SBConstants.SB_OID_DSA);
    }

   /**
    * Frees the hash function left over from an init that never reached its final call, then runs
    * the base teardown.
    */
   public void Destroy()
    {
      if (FHashFunction != null) {
        {Object[] _o_ = new Object[1]; _o_[0] = FHashFunction;SBUtils.freeAndNil(_o_);FHashFunction =  (TElBuiltInHashFunction)_o_[0];};
      }
      super.Destroy();
    }

   /**
    * Encodes R and S into Sig[0] at SigIndex; SigSize[0] holds the caller's capacity on entry and
    * the required size on exit. Example: a capacity of 0 with 46 bytes needed copies nothing and
    * sets SigSize[0] to 46, so a caller can ask for the size first and then call again.
    */
   public final void encodeSignature(byte [] R, int RIndex, int RSize, byte [] S, int SIndex, int SSize, byte[][] Sig, int SigIndex, int[] SigSize) {
     byte[] TmpR = new byte[0];
     byte[] TmpS = new byte[0];
     byte[] TmpSig = new byte[0];
     int TmpSigSize = 0;

     try {
       TmpR = SBStrUtils.copy(R, RIndex, RSize);
       TmpS = SBStrUtils.copy(S, SIndex, SSize);
       // The temporary buffer gets the caller's capacity, and SBDSA.encodeSignature may report a
       // different size through _size_.
       TmpSig = (( byte[] ) system.fpc_setlength_dynarr_generic(TmpSig, new byte[SigSize[0]], false, true));
       TmpSigSize = SigSize[0];
       { byte[][] _sig_ = new byte[][]{TmpSig}; int[] _size_ = new int[]{TmpSigSize};
         SBDSA.encodeSignature(TmpR, TmpS, _sig_, _size_);
         TmpSig = _sig_[0]; TmpSigSize = _size_[0]; }

       // Copies only when the encoding fits; otherwise Sig[0] is left untouched, yet the required
       // size is still reported below.
       if (SigSize[0] >= TmpSigSize)
         SBUtils.sbMove(TmpSig,  0, Sig[0], SigIndex, TmpSigSize);

       SigSize[0] = TmpSigSize;
     }
     finally {
       // Releases the three temporaries even when encoding throws.
       byte[][] _ref = new byte[1][];system.fpc_initialize_array_dynarr(_ref,0);_ref[0] = TmpR;SBUtils.releaseArray(_ref);
       TmpR = _ref[0];
       byte[][] _ref1 = new byte[1][];system.fpc_initialize_array_dynarr(_ref1,0);_ref1[0] = TmpS;SBUtils.releaseArray(_ref1);
       TmpS = _ref1[0];
       byte[][] _ref2 = new byte[1][];system.fpc_initialize_array_dynarr(_ref2,0);_ref2[0] = TmpSig;SBUtils.releaseArray(_ref2);
       TmpSig = _ref2[0];
     }
   }

   /**
    * Splits an encoded signature into R and S using the same capacity-in, size-out rule as
    * encodeSignature; both R and S must fit or neither is copied, while both sizes are always
    * updated.
    */
   public final void decodeSignature(byte [] Sig, int SigIndex, int SigSize, byte[][] R, int RIndex, int[] RSize, byte[][] S, int SIndex, int[] SSize) {
     byte[] TmpR = new byte[0];
     byte[] TmpS = new byte[0];
     byte[] TmpSig = new byte[0];
     int TmpSSize = 0;
     int TmpRSize = 0;

     try {
       TmpSig = SBStrUtils.copy(Sig, SigIndex, SigSize);
       TmpR = (( byte[] ) system.fpc_setlength_dynarr_generic(TmpR, new byte[RSize[0]], false, true));
       TmpS = (( byte[] ) system.fpc_setlength_dynarr_generic(TmpS, new byte[SSize[0]], false, true));
       TmpRSize = RSize[0];
       TmpSSize = SSize[0];
       { byte[][] _r_ = new byte[][]{TmpR}; int[] _rs_ = new int[]{TmpRSize}; byte[][] _s_ = new byte[][]{TmpS}; int[] _ss_ = new int[]{TmpSSize};
         SBDSA.decodeSignature(TmpSig, _r_, _rs_, _s_, _ss_);
         TmpR = _r_[0]; TmpRSize = _rs_[0]; TmpS = _s_[0]; TmpSSize = _ss_[0]; }

       // Example: RSize 20 and SSize 10 on entry with 20 bytes needed for each copies nothing, yet
       // still returns 20 and 20.
       if ((RSize[0] >= TmpRSize) && (SSize[0] >= TmpSSize)) {
         SBUtils.sbMove(TmpR,  0, R[0], RIndex, TmpRSize);
         SBUtils.sbMove(TmpS,  0, S[0], SIndex, TmpSSize);
       }
       RSize[0] = TmpRSize;
       SSize[0] = TmpSSize;
     }
     finally {
       byte[][] _ref = new byte[1][];system.fpc_initialize_array_dynarr(_ref,0);_ref[0] = TmpR;SBUtils.releaseArray(_ref);
       TmpR = _ref[0];
       byte[][] _ref1 = new byte[1][];system.fpc_initialize_array_dynarr(_ref1,0);_ref1[0] = TmpS;SBUtils.releaseArray(_ref1);
       TmpS = _ref1[0];
       byte[][] _ref2 = new byte[1][];system.fpc_initialize_array_dynarr(_ref2,0);_ref2[0] = TmpSig;SBUtils.releaseArray(_ref2);
       TmpSig = _ref2[0];
     }
   }

   /**
    * FKeyMaterial must already be set and secret, otherwise 88070 is thrown; FSpool is emptied so
    * bytes from an earlier operation don't leak into this one.
    */
   public void signInit(boolean Detached)
    {
      try {
        if (FKeyMaterial.getIsSecret() == false)
          throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
        FSpool =  new byte[] {};
        if (FInputIsHash == false) {
            // Hash algorithm comes from getUsedHashFunction, so the key's hash property must be
            // present before this call.
            FHashFunction = new TElBuiltInHashFunction(getUsedHashFunction(), null, null);
          }
      } catch (Throwable undeclared) {
        throw rethrow(undeclared);
      }
    }

   /**
    * Either feeds the hash or grows FSpool by Size. Example: a 20-byte spool plus a 12-byte update
    * becomes 32 bytes, with the new bytes placed at offset 20.
    */
   public void signUpdate(byte [] Buffer, int Index, int Size)
    {
      int OldLen = 0;
      if (FInputIsHash == false)
        FHashFunction.update(Buffer, Index, Size);
      else {
          OldLen = ((FSpool != null) ? FSpool.length : 0);
          FSpool = (( byte[] ) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + Size], false, true));
          SBUtils.sbMove(Buffer,  Index, FSpool,  OldLen, Size);
        }
    }

   /**
    * Two-call pattern for the caller: an empty Buffer[0] only sets Size[0] to the output length; a
    * non-empty one receives the signature at StartIndex. FFinished makes any later call skip
    * signing and only hand back FOutput again.
    */
   public void signFinal(byte[][] Buffer, int StartIndex, int[] Size)
    {
     try {
      byte[] Hash = new byte[0];
      byte[] R = new byte[0];
      byte[] S = new byte[0];
      byte[] Sig = new byte[0];
      byte[] DSAP = new byte[0];
      byte[] DSAQ = new byte[0];
      byte[] DSAG = new byte[0];
      byte[] DSAX = new byte[0];
      int RSize = 0;
      int SSize = 0;
      int SigSize = 0;
      TLInt DSAXLInt = (TLInt)null;
      TLInt DSARLInt = (TLInt)null;
      TLInt DSASLInt = (TLInt)null;
      TElBuiltInDSACryptoKey CryptoKey = (TElBuiltInDSACryptoKey)null;
      try {
          if (!FFinished) {
              if (FInputIsHash == false) {
                 // Finishing also frees the hash function, so it must be recreated by another
                 // signInit before signing again.
                 Hash = FHashFunction.finish(); {Object[] _o_ = new Object[1]; _o_[0] = FHashFunction;SBUtils.freeAndNil(_o_);FHashFunction =  (TElBuiltInHashFunction)_o_[0];} 
                } else {
                  Hash = (( byte[] ) system.fpc_setlength_dynarr_generic(Hash, new byte[((FSpool != null) ? FSpool.length : 0)], false, true)); 
                  SBUtils.sbMove(FSpool,  0, Hash,  0, ((Hash != null) ? Hash.length : 0));
                }
              // Taken when the key is not a TElBuiltInDSACryptoKey or has no token: the signature
              // is then computed here from P, Q, G and X.
              if ((!(FKeyMaterial instanceof TElBuiltInDSACryptoKey)) || !(((TElBuiltInDSACryptoKey)FKeyMaterial).FToken != (TElPublicKeyComputationToken)null)) {
                RSize = 0;
                SSize = 0;
                DSAP = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_P), null);
                DSAQ = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Q), null);
                DSAG = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_G), null);
                DSAX = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_X), null);
                // first call only determines the sizes of R and S
                { byte[][] _r_ = new byte[][]{R}; int[] _rs_ = new int[]{RSize}; byte[][] _s_ = new byte[][]{S}; int[] _ss_ = new int[]{SSize};
                  SBDSA.signEx(Hash,  ((Hash != null) ? Hash.length : 0), DSAP,  ((DSAP != null) ? DSAP.length : 0), DSAQ,  ((DSAQ != null) ? DSAQ.length : 0), DSAG,  ((DSAG != null) ? DSAG.length : 0), DSAX,  ((DSAX != null) ? DSAX.length : 0), _r_, _rs_, _s_, _ss_);
                  R = _r_[0]; RSize = _rs_[0]; S = _s_[0]; SSize = _ss_[0]; }
                 // Sizes R and S to the counts the first call reported, so the second signEx call
                 // can fill them; a failure on that call throws.
                 R = (( byte[] ) system.fpc_setlength_dynarr_generic(R, new byte[RSize], false, true));  S = (( byte[] ) system.fpc_setlength_dynarr_generic(S, new byte[SSize], false, true));
                 {
                  byte[][] _r_ = new byte[][]{R}; int[] _rs_ = new int[]{RSize}; byte[][] _s_ = new byte[][]{S}; int[] _ss_ = new int[]{SSize};
                  boolean _ok_ = SBDSA.signEx(Hash,  ((Hash != null) ? Hash.length : 0), DSAP,  ((DSAP != null) ? DSAP.length : 0), DSAQ,  ((DSAQ != null) ? DSAQ.length : 0), DSAG,  ((DSAG != null) ? DSAG.length : 0), DSAX,  ((DSAX != null) ? DSAX.length : 0), _r_, _rs_, _s_, _ss_);
                  R = _r_[0]; RSize = _rs_[0]; S = _s_[0]; SSize = _ss_[0];
                  if (!_ok_) 
                     throw new EElBuiltInCryptoProviderError("Signing failed");
                };
              } else {
                // Token path: R and S come from the async calculator finishing the token's
                // computation with X and the hash.
                try {
                    { TLInt[] _al_ = new TLInt[1]; SBMath.lCreate(_al_); DSAXLInt = _al_[0];} 
                    { TLInt[] _al_ = new TLInt[1]; SBMath.lCreate(_al_); DSARLInt = _al_[0];} 
                    { TLInt[] _al_ = new TLInt[1]; SBMath.lCreate(_al_); DSASLInt = _al_[0];} 
                    try {
                        DSAX = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_X), null); 
                        { TLInt[] _ptr_ = new TLInt[]{DSAXLInt}; SBUtils.pointerToLInt(_ptr_, DSAX, 0, ((DSAX != null) ? DSAX.length : 0));DSAXLInt = _ptr_[0];} ;
                         // DSARLInt and DSASLInt receive R and S as big integers, which are then
                         // turned into byte arrays below.
                         SBPKIAsync.getGlobalAsyncCalculator().endDSASigning(((TElBuiltInDSACryptoKey)FKeyMaterial).FToken, DSAXLInt, Hash, 0, ((Hash != null) ? Hash.length : 0), DSARLInt, DSASLInt);
                         // Length counts 4-byte words, so 5 words give 20 bytes, all of them
                         // written (leading zero bytes kept), as encodeSignature reads R and S whole.
                         RSize = (DSARLInt.Length << 2);  SSize = (DSASLInt.Length << 2);
                         R = (( byte[] ) system.fpc_setlength_dynarr_generic(R, new byte[RSize], false, true));  S = (( byte[] ) system.fpc_setlength_dynarr_generic(S, new byte[SSize], false, true));
                         { byte[][] _ptr_ = new byte[][]{R}; int[] _size_ = new int[]{RSize};SBUtils.lIntToPointerTrunc(DSARLInt, _ptr_, _size_);R = _ptr_[0];RSize = _size_[0];} ;
                         { byte[][] _ptr_ = new byte[][]{S}; int[] _size_ = new int[]{SSize};SBUtils.lIntToPointerTrunc(DSASLInt, _ptr_, _size_);S = _ptr_[0];SSize = _size_[0];} ;
                      }
                    finally {
   { TLInt[] _ml_ = new TLInt[1]; _ml_[0] = DSAXLInt; SBMath.lDestroy(_ml_);DSAXLInt = _ml_[0]; } ;
   { TLInt[] _ml_ = new TLInt[1]; _ml_[0] = DSARLInt; SBMath.lDestroy(_ml_);DSARLInt = _ml_[0]; } ;
   { TLInt[] _ml_ = new TLInt[1]; _ml_[0] = DSASLInt; SBMath.lDestroy(_ml_);DSASLInt = _ml_[0]; } ;
                    }
                  }
                finally {
                  // Runs even if signing throws; the cast holds because this branch is reached
                  // only for a TElBuiltInDSACryptoKey. The token is freed and nulled only when
                  // FReleaseToken is set.
                  CryptoKey =  (TElBuiltInDSACryptoKey)FKeyMaterial;
                  if (CryptoKey.FReleaseToken) {
                      { Object[] _o_ = new Object[1]; _o_[0] = CryptoKey.FToken;SBUtils.freeAndNil(_o_);CryptoKey.FToken =  (TElPublicKeyComputationToken)_o_[0];} ;
                  }
                }
              }
            SigSize = 0;
            // first call only determines the size of the encoded signature
            { byte[][] _sig_ = new byte[][]{Sig}; int[] _size_ = new int[]{SigSize};
              SBDSA.encodeSignature(R, S, _sig_, _size_);
              Sig = _sig_[0]; SigSize = _size_[0]; }
             // Sized from the first encodeSignature call, so the second one fills Sig exactly; a
             // false result throws "Signing failed".
             Sig = (( byte[] ) system.fpc_setlength_dynarr_generic(Sig, new byte[SigSize], false, true));
            { byte[][] _sig_ = new byte[][]{Sig}; int[] _size_ = new int[]{SigSize};
              boolean _ok_ = SBDSA.encodeSignature(R, S, _sig_, _size_);
              Sig = _sig_[0]; SigSize = _size_[0];
              if (!_ok_) 
                throw new EElBuiltInCryptoProviderError("Signing failed");
            }

            // FFinished is set only after the output is written, so a throw anywhere above leaves
            // signing repeatable.
            writeToOutput(Sig, 0, SigSize);
            FFinished = true;
          }
        if (FOutputIsStream == false) {
            if (((Buffer[0] != null) ? Buffer[0].length : 0) != 0) {
                // Example: 46 output bytes with Size[0] 40 throws 88080; with Size[0] 64 it copies
                // 46 bytes and sets Size[0] to 46.
                if (((FOutput != null) ? FOutput.length : 0) > Size[0])
                  throw new EElBuiltInCryptoProviderError(88080, "Buffer too small");
                Size[0] = ((FOutput != null) ? FOutput.length : 0);
                SBUtils.sbMove(FOutput,  0, Buffer[0], StartIndex, Size[0]);
              } else
              Size[0] = ((FOutput != null) ? FOutput.length : 0);
          }
      }
      finally {
          // Releases every local array, key parts included, on both success and failure.
          byte[][] _ref = new byte[1][];system.fpc_initialize_array_dynarr(_ref,0);_ref[0] = Hash;SBUtils.releaseArray(_ref);
          Hash = _ref[0];
          byte[][] _ref1 = new byte[1][];system.fpc_initialize_array_dynarr(_ref1,0);_ref1[0] = R;SBUtils.releaseArray(_ref1);
          R = _ref1[0];
          byte[][] _ref2 = new byte[1][];system.fpc_initialize_array_dynarr(_ref2,0);_ref2[0] = S;SBUtils.releaseArray(_ref2);
          S = _ref2[0];
          byte[][] _ref3 = new byte[1][];system.fpc_initialize_array_dynarr(_ref3,0);_ref3[0] = Sig;SBUtils.releaseArray(_ref3);
          Sig = _ref3[0];
          byte[][] _ref4 = new byte[1][];system.fpc_initialize_array_dynarr(_ref4,0);_ref4[0] = DSAP;SBUtils.releaseArray(_ref4);
          DSAP = _ref4[0];
          byte[][] _ref5 = new byte[1][];system.fpc_initialize_array_dynarr(_ref5,0);_ref5[0] = DSAQ;SBUtils.releaseArray(_ref5);
          DSAQ = _ref5[0];
          byte[][] _ref6 = new byte[1][];system.fpc_initialize_array_dynarr(_ref6,0);_ref6[0] = DSAG;SBUtils.releaseArray(_ref6);
          DSAG = _ref6[0];
          byte[][] _ref7 = new byte[1][];system.fpc_initialize_array_dynarr(_ref7,0);_ref7[0] = DSAX;SBUtils.releaseArray(_ref7);
          DSAX = _ref7[0];
      }
     } catch (Throwable undeclared) {
       throw rethrow(undeclared);
     }
    }

   /**
    * Requires a public key and checks it before touching FSpool, so a bad key throws 88070 with
    * prior state intact.
    */
   public void verifyInit(boolean Detached, byte [] Signature, int Index, int SigSize)
    {
     try {
      byte[] RealSigPtr = new byte[0];
      int RealSigSize = 0;
      if (FKeyMaterial.getIsPublic() == false)
        throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
      try {
          FSpool =  new byte[] {};
          // Signature bytes pass through a temporary and are then copied into FSignature; both
          // copies are made before any hash function exists.
          RealSigPtr = (( byte[] ) system.fpc_setlength_dynarr_generic(RealSigPtr, new byte[SigSize], false, true));
          SBUtils.sbMove(Signature,  Index, RealSigPtr,  0, SigSize);
          RealSigSize = SigSize;
          FSignature = (( byte[] ) system.fpc_setlength_dynarr_generic(FSignature, new byte[RealSigSize], false, true));
          SBUtils.sbMove(RealSigPtr,  0, FSignature,  0, RealSigSize);
          if (FInputIsHash == false) {
              FHashFunction = new TElBuiltInHashFunction(getUsedHashFunction(), null, null);
            }
        }
      finally {
          byte[][] _ref = new byte[1][];system.fpc_initialize_array_dynarr(_ref,0);_ref[0] = RealSigPtr;SBUtils.releaseArray(_ref);
          RealSigPtr = _ref[0];
      }
     } catch (Throwable undeclared) {
       throw rethrow(undeclared);
     }
    }

   /**
    * Same accumulate-or-hash rule as signUpdate, applied to the data being verified.
    */
   public void verifyUpdate(byte [] Buffer, int Index, int Size)
    {
      int OldLen = 0;
      if (FInputIsHash == false)
        FHashFunction.update(Buffer, Index, Size);
      else {
          OldLen = ((FSpool != null) ? FSpool.length : 0);
          FSpool = (( byte[] ) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + Size], false, true));
          SBUtils.sbMove(Buffer,  Index, FSpool,  OldLen, Size);
        }
    }

   /**
    * Returns 0 only when validateSignature accepts R and S for the hash under P, Q, G and Y; an
    * empty signature, zero-size parts or a failed decode all return 1 without a throw.
    */
   public int verifyFinal()
    {
     try {
      int result;
      byte[] R = new byte[0];
      byte[] S = new byte[0];
      byte[] Hash = new byte[0];
      byte[] DSAP = new byte[0];
      byte[] DSAQ = new byte[0];
      byte[] DSAG = new byte[0];
      byte[] DSAY = new byte[0];
      int RSize = 0;
      int SSize = 0;
      if (FKeyMaterial.getIsPublic() == false)
        throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
      try {
          if (FInputIsHash == false) {
             Hash = FHashFunction.finish(); {Object[] _o_ = new Object[1]; _o_[0] = FHashFunction;SBUtils.freeAndNil(_o_);FHashFunction =  (TElBuiltInHashFunction)_o_[0];} 
            } else {
            Hash = (( byte[] ) system.fpc_setlength_dynarr_generic(Hash, new byte[((FSpool != null) ? FSpool.length : 0)], false, true)); 
            SBUtils.sbMove(FSpool,  0, Hash,  0, ((FSpool != null) ? FSpool.length : 0));
            // Empties FSpool so a later verification starts with no leftover input.
            FSpool =  new byte[] {};
          }    
        if (((FSignature != null) ? FSignature.length : 0) <= 0)
           result = 1;
        else {
            RSize = 0;
            SSize = 0;
            // first call only determines the sizes of R and S
            { byte[][] _r_ = new byte[][]{R}; int[] _rs_ = new int[]{RSize}; byte[][] _s_ = new byte[][]{S}; int[] _ss_ = new int[]{SSize};
              // First call only learns the sizes of R and S; either size at zero or below means
              // the signature can't be used.
              SBDSA.decodeSignature(FSignature, _r_, _rs_, _s_, _ss_);
              R = _r_[0]; RSize = _rs_[0]; S = _s_[0]; SSize = _ss_[0]; }
            if ((RSize <= 0) || (SSize <= 0))
               result = 1;
            else {
                R = (( byte[] ) system.fpc_setlength_dynarr_generic(R, new byte[RSize], false, true));  S = (( byte[] ) system.fpc_setlength_dynarr_generic(S, new byte[SSize], false, true));
                boolean _ok_;
                { byte[][] _r_ = new byte[][]{R}; int[] _rs_ = new int[]{RSize}; byte[][] _s_ = new byte[][]{S}; int[] _ss_ = new int[]{SSize};
                  _ok_ = SBDSA.decodeSignature(FSignature, _r_, _rs_, _s_, _ss_);
                  R = _r_[0]; RSize = _rs_[0]; S = _s_[0]; SSize = _ss_[0]; }
                if (!_ok_) 
                   result = 1;
                else {
                    // Resizes again to the sizes the second decode reported, dropping any slack
                    // before validation.
                    R = (( byte[] ) system.fpc_setlength_dynarr_generic(R, new byte[RSize], false, true));  S = (( byte[] ) system.fpc_setlength_dynarr_generic(S, new byte[SSize], false, true));
                    DSAP = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_P), null);
                    DSAQ = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Q), null);
                    DSAG = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_G), null);
                    DSAY = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Y), null);
                    if (!( SBDSA.validateSignature(Hash, DSAP, DSAQ, DSAG, DSAY, R, S)))
                       result = 1;
                    else
                       result = 0;
                  }
              }
          }
      }
      finally {
          byte[][] _ref = new byte[1][];system.fpc_initialize_array_dynarr(_ref,0);_ref[0] = R;SBUtils.releaseArray(_ref);
          R = _ref[0];
          byte[][] _ref1 = new byte[1][];system.fpc_initialize_array_dynarr(_ref1,0);_ref1[0] = S;SBUtils.releaseArray(_ref1);
          S = _ref1[0];
          byte[][] _ref2 = new byte[1][];system.fpc_initialize_array_dynarr(_ref2,0);_ref2[0] = Hash;SBUtils.releaseArray(_ref2);
          Hash = _ref2[0];
          byte[][] _ref3 = new byte[1][];system.fpc_initialize_array_dynarr(_ref3,0);_ref3[0] = DSAP;SBUtils.releaseArray(_ref3);
          DSAP = _ref3[0];
          byte[][] _ref4 = new byte[1][];system.fpc_initialize_array_dynarr(_ref4,0);_ref4[0] = DSAQ;SBUtils.releaseArray(_ref4);
          DSAQ = _ref4[0];
          byte[][] _ref5 = new byte[1][];system.fpc_initialize_array_dynarr(_ref5,0);_ref5[0] = DSAG;SBUtils.releaseArray(_ref5);
          DSAG = _ref5[0];
          byte[][] _ref6 = new byte[1][];system.fpc_initialize_array_dynarr(_ref6,0);_ref6[0] = DSAY;SBUtils.releaseArray(_ref6);
          DSAY = _ref6[0];
      }
      return result;
     } catch (Throwable undeclared) {
       throw rethrow(undeclared);
     }
    }

   /**
    * SignDigest-style sizing: operations 0, 1 and 4 throw 88067; operation 2 first requires a
    * secret key, then every case reaching default shares one estimate.
    */
   public long estimateOutputSize(byte [] InBuffer, long InIndex, long InSize, TSBBuiltInPublicKeyOperation Operation)
    {
     try {
      long result;
      result =  0;
      switch (Operation.fpcOrdinal()) {
        case 0 : 
           
        case 1 : 
           
        case 4 : 
          throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
        case 2 : 
          if (FKeyMaterial.getIsSecret() == false)
            throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
          // signing also needs the secret key, then shares the size estimate below
        default : 
           {
            // QBits falls back to 160 when the key lacks that property. Example: 160 gives
            // (160>>>3)<<1 + 16 = 20*2 + 16 = 56 bytes; 256 gives 32*2 + 16 = 80.
            int QBits = SBCryptoProvUtils.getIntegerPropFromBuffer(FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_QBITS), null), 160);
            result = ((QBits >>> 0x3) << 1) + 0x10;
            break;
          }
      }
      return result;
     } catch (Throwable undeclared) {
       throw rethrow(undeclared);
     }
    }

  /**
   * Passes the class on to the base class's overload rather than calling this class's checks
   * directly.
   */
  protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto> __fpcclassof__, int Alg) {
    boolean result = TElBuiltInPublicKeyCrypto.isAlgorithmSupported( __fpcclassof__ , Alg);
    return result;
  }

  protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto> __fpcclassof__, byte [] OID) {
    boolean result = TElBuiltInPublicKeyCrypto.isAlgorithmSupported( __fpcclassof__ , OID);
    return result;
  }

  protected static String getName(Class<? extends TElBuiltInPublicKeyCrypto> __fpcclassof__) {
    String result = "";
    result = TElBuiltInPublicKeyCrypto.getName( __fpcclassof__ );
    return result;
  }

  protected static String getDescription(Class<? extends TElBuiltInPublicKeyCrypto> __fpcclassof__) {
    String result = "";
    result = TElBuiltInPublicKeyCrypto.getDescription( __fpcclassof__ );
    return result;
  }

  // Virtual class functions:
  private final static class create extends FpcBaseProcVarType {
    public create(Object instance, String methodName, Class[] argTypes) {
      super(instance, methodName, argTypes);
    }
    public create(TMethod meth) { super(meth); }
    public create() { super(); }
    public final TElBuiltInDSAPublicKeyCrypto invoke(byte [] OID) {
      TElBuiltInDSAPublicKeyCrypto result = null;

  Object[] __ma_ = new Object[1];__ma_[0] = OID;result = (TElBuiltInDSAPublicKeyCrypto) invokeObjectFunc(__ma_);return result;
    }
  }
  /**
   * Same wrapper shape for the algorithm-number factory.
   */
  private final static class create1 extends FpcBaseProcVarType {
    public create1(Object instance, String methodName, Class[] argTypes) {
      super(instance, methodName, argTypes);
    }
    public create1(TMethod meth) { super(meth); }
    public create1() { super(); }
    public final TElBuiltInDSAPublicKeyCrypto invoke(int Alg) {
      TElBuiltInDSAPublicKeyCrypto result = null;

  Object[] __ma_ = new Object[1];__ma_[0] = Alg;result = (TElBuiltInDSAPublicKeyCrypto) invokeObjectFunc(__ma_);return result;
    }
  }
  /**
   * Same wrapper shape for the no-argument factory.
   */
  private final static class create2 extends FpcBaseProcVarType {
    public create2(Object instance, String methodName, Class[] argTypes) {
      super(instance, methodName, argTypes);
    }
    public create2(TMethod meth) { super(meth); }
    public create2() { super(); }
    public final TElBuiltInDSAPublicKeyCrypto invoke() {
      TElBuiltInDSAPublicKeyCrypto result = null;

      Object[] __ma_ = new Object[0]; result = (TElBuiltInDSAPublicKeyCrypto) invokeObjectFunc(__ma_);return result;
    }
  }

  // looked up by name through reflection in the create methods below
  public static TElBuiltInDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> __fpcclassof__, byte [] OID) {
    TElBuiltInDSAPublicKeyCrypto result = new TElBuiltInDSAPublicKeyCrypto(OID);
    return result;
  }

   /**
    * Binds the method named create__fpcvirtualclassmethod__ with parameters (Class, byte[]) on the
    * given class, copies that binding into _x_ and invokes it with OID; Class.forName("[B") names
    * the byte-array type, hence the checked ClassNotFoundException.
    */
   public static TElBuiltInDSAPublicKeyCrypto create(Class<? extends TElBuiltInPublicKeyCrypto> __fpcclassof__, byte [] OID) throws ClassNotFoundException {
    create _x_ = new create();
    new create(__fpcclassof__, "create__fpcvirtualclassmethod__", new Class[] { Class.class, Class.forName("[B") }).fpcDeepCopy(_x_);
    TElBuiltInDSAPublicKeyCrypto result = _x_.invoke(OID);
    return result;
  }

  public static TElBuiltInDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> __fpcclassof__, int Alg) {
    TElBuiltInDSAPublicKeyCrypto result = new TElBuiltInDSAPublicKeyCrypto(Alg);
    return result;
  }

  /**
   * Same binding approach with an (Class, int) signature, so an unsupported Alg surfaces as the
   * constructor's 88081 error.
   */
  public static TElBuiltInDSAPublicKeyCrypto create(Class<? extends TElBuiltInPublicKeyCrypto> __fpcclassof__, int Alg) {
    create1 _x_ = new create1();
    new create1(__fpcclassof__, "create__fpcvirtualclassmethod__", new Class[] { Class.class, int.class }).fpcDeepCopy(_x_);
    TElBuiltInDSAPublicKeyCrypto result = _x_.invoke(Alg);
    return result;
  }

  public static TElBuiltInDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> __fpcclassof__) {
    TElBuiltInDSAPublicKeyCrypto result = new TElBuiltInDSAPublicKeyCrypto();
    return result;
  }

  /**
   * Same binding approach with only the Class parameter, producing an instance on the plain DSA
   * OID.
   */
  public static TElBuiltInDSAPublicKeyCrypto create(Class<? extends TElBuiltInPublicKeyCrypto> __fpcclassof__) {
    create2 _x_ = new create2();
    new create2(__fpcclassof__, "create__fpcvirtualclassmethod__", new Class[] { Class.class }).fpcDeepCopy(_x_);
    TElBuiltInDSAPublicKeyCrypto result = _x_.invoke();
    return result;
  }

  public static void fpc_init_typed_consts_helper() {
  }

  /**
   * The unchecked cast to T erases at run time, so any Throwable, checked ones included, is
   * rethrown unchanged without being declared; the RuntimeException return type only lets callers
   * write throw rethrow(...).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T{
     throw (T)x;
  }
  static {
    // Runs the typed-constant helper once at class load; its body is empty here.
    fpc_init_typed_consts_helper();  }
}
