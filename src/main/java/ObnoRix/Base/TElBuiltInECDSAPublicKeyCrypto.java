/*
 * Signs and verifies data with ECDSA using the key in FKeyMaterial, in an init, update, final
 * sequence. An init call checks the key and clears FSpool. Unless the input is already a digest,
 * it also creates FHashFunction for the digest that getUsedHashFunction chooses from
 * FHashAlgorithm or FOID. Update calls feed that hash or append raw bytes to FSpool, and a final
 * call reads curve properties from the key and calls SBECDSA. FPlainECDSA chooses between plain
 * r-then-s bytes and the SBDSA encoding. Static create methods build instances by looking up a
 * creation method by name on a class reference.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElBuiltInECDSAPublicKeyCrypto extends TElBuiltInPublicKeyCrypto
{
  /**
   * Signature OID. The OID constructor stores a clone of it, reset empties it, and
   * getUsedHashFunction reads it to choose a digest.
   */
  protected byte[] FOID;
  /**
   * Digest selector. The value 32767, set by reset, means the digest is derived from FOID. Any
   * other value is used as given.
   */
  protected int FHashAlgorithm;
  /**
   * Raw input collected when FInputIsHash is true. The final methods use it unchanged as the
   * digest.
   */
  protected byte[] FSpool;
  /**
   * Created by signInit or verifyInit when the input is to be hashed. It is freed by the matching
   * final method or, failing that, by Destroy.
   */
  protected TElBuiltInHashFunction FHashFunction;
  /**
   * Copy of the signature taken by verifyInit. verifyFinal decodes or splits it.
   */
  protected byte[] FSignature;
  /**
   * When true, signatures are r and s bytes placed back to back. When false, they go through
   * encodeSignature and decodeSignature.
   */
  protected boolean FPlainECDSA;

  // Picks the digest from the signature OID; for the "recommended" OID it follows the key size
  protected final int getUsedHashFunction()
  {
    int result = 0;
    int keyBits = 0;
    // Starts at 32767, which is also the result for an OID that none of the branches below match.
    result = 32767;
    // An explicit FHashAlgorithm wins over the OID. A freshly reset object still holds 32767, so
    // it takes the OID path.
    if (FHashAlgorithm == 32767)
    {
      if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA1)))
      {
        result = 28929;
      }
      else if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA224)))
      {
        result = 28935;
      }
      else if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA256)))
      {
        result = 28932;
      }
      else if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA384)))
      {
        result = 28933;
      }
      else if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA512)))
      {
        result = 28934;
      }
      else if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_RECOMMENDED)))
      {
        // Without key material there is no bit size to compare, so the recommended OID yields
        // 32767.
        if (FKeyMaterial != null)
        {
          keyBits = ((TElBuiltInECCryptoKey) FKeyMaterial).getBits();
          // Picks the first threshold the key size fits under. A 256-bit key gives 28932, the same
          // value the SHA256 OID maps to. A 521-bit key exceeds 512 and gives 32767.
          if (keyBits <= 160)
          {
            result = 28929;
          }
          else if (keyBits <= 224)
          {
            result = 28935;
          }
          else if (keyBits <= 256)
          {
            result = 28932;
          }
          else if (keyBits <= 384)
          {
            result = 28933;
          }
          else if (keyBits <= 512)
          {
            result = 28934;
          }
          else
          {
            result = 32767;
          }
        }
        else
        {
          result = 32767;
        }
      }
      else if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA1)))
      {
        // Each plain OID maps to the same value as its non-plain counterpart. Only the plain
        // RIPEMD160 OID has a value of its own.
        result = 28929;
      }
      else if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA224)))
      {
        result = 28935;
      }
      else if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA256)))
      {
        result = 28932;
      }
      else if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA384)))
      {
        result = 28933;
      }
      else if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA512)))
      {
        result = 28934;
      }
      else if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_RIPEMD160)))
      {
        result = 28937;
      }
    }
    else
    {
      result = FHashAlgorithm;
    }
    return result;
  }

  /**
   * Encryption is reported as unsupported, while getSupportsSigning below reports true.
   */
  @Override
  public boolean getSupportsEncryption() 
  {
    boolean result = false;
    result  = false;
    return result;
  }

  @Override
  public boolean getSupportsSigning() 
  {
    boolean result = false;
    result  = true;
    return result;
  }

  @Override
  public void setKeyMaterial(TElCustomCryptoKey value) 
  {
    try
    {
      // Only three key algorithm values are accepted. Any other value raises 88070 and leaves the
      // previous FKeyMaterial unchanged.
      if (value.getAlgorithm() != 29701 && value.getAlgorithm() != 29702
        && value.getAlgorithm() != 29705)
      {
        throw new EElBuiltInCryptoProviderError(88070,  "Bad key material");
      }
      else
      {
        FKeyMaterial = value;
      }
    }
    catch (Throwable undeclared)
    {
      throw rethrow$(undeclared);
    }
  }

  /**
   * The integer form accepts a single algorithm value, 29702.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c, int alg)
  {
    boolean result = false;
    result = (alg == 29702);
    return result;
  }

  /**
   * Accepts the same twelve OIDs that getUsedHashFunction recognises: six plain and six non-plain.
   * Any other OID gives false.
   */
  protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c, byte[] oid)
  {
    boolean result = false;
    if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA1))
      || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA224))
      || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA256))
      || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA384))
      || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA512))
      || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_RECOMMENDED))
      || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA1))
      || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA224))
      || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA256))
      || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA384))
      || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA512))
      || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_RIPEMD160)))
    {
      result = true;
    }
    return result;
  }

  protected static String getName__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c)
  {
    String result = "";
    result = "ECDSA";
    return result;
  }

  protected static String getDescription__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c)
  {
    String result = "";
    result = "Implements ECDSA signing functionality";
    return result;
  }

  @Override
  protected void writeToOutput(byte[] buf, int start, int count)
  {
    // Forwards to the base class without adding behaviour. signFinal sends the finished signature
    // through here.
    super.writeToOutput(buf, start, count);
  }

  @Override
  protected void reset() 
  {
    // Restores defaults: the 32767 digest selector, an empty FOID and input treated as data to
    // hash. Constructors call this first and then set their own values, so moving reset after
    // those assignments would wipe them.
    super.reset();
    FHashAlgorithm = 32767;
    FOID = SBUtils.emptyArray();
    FInputIsHash = false;
  }

  public TElBuiltInECDSAPublicKeyCrypto(byte[] OID) 
  {
    super();
    try
    {
      // reset must run before FOID is assigned, because reset empties FOID.
      reset();
      FOID = SBUtils.cloneArray(OID);
      FPlainECDSA = false;
      // The check receives the runtime class rather than this class literal. An unsupported OID
      // raises 88081 with the OID rendered as text.
      if (!(TElBuiltInECDSAPublicKeyCrypto.isAlgorithmSupported(this.getClass(), OID)))
      {
        throw new EElBuiltInCryptoProviderError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(OID));
      }
    }
    catch (Throwable undeclared)
    {
      throw rethrow$(undeclared);
    }
  }

  public TElBuiltInECDSAPublicKeyCrypto(int Algorithm) 
  {
    super();
    try
    {
      reset();
      // Assigned after reset, which left 32767. FOID stays empty here, so getUsedHashFunction
      // returns this fixed value until setHashAlgorithm changes it.
      FHashAlgorithm = 28929;
      FPlainECDSA = false;
      // An algorithm value that fails the support check raises 88081 with the number in the
      // message.
      if (!(TElBuiltInECDSAPublicKeyCrypto.isAlgorithmSupported(this.getClass(), Algorithm)))
      {
        throw new EElBuiltInCryptoProviderError(88081, "Unsupported algorithm (%d)", Algorithm);
      }
    }
    catch (Throwable undeclared)
    {
      throw rethrow$(undeclared);
    }
  }

  public TElBuiltInECDSAPublicKeyCrypto() 
  {
    super();
    reset();
    // Sets the same fixed digest as the integer constructor but performs no support check.
    // FPlainECDSA keeps the Java default of false.
    FHashAlgorithm = 28929;
  }

  @Override
  public void Destroy() 
  {
    // A hash function is still held if an init ran without its final. It is freed here before the
    // base class tears down.
    if (FHashFunction != null)
    {
      // freeAndNil takes a one-element array so it can write back the cleared reference, which is
      // then stored back into the field.
      Object[] releasee = new Object[1];
      releasee[0] = FHashFunction;
      SBUtils.freeAndNil(releasee);
      FHashFunction =  (TElBuiltInHashFunction) releasee[0];
    }
    super.Destroy();
  }

  /**
   * Encodes r and s through SBDSA into sig at sig_offset. sig_size is in and out: on entry it is
   * the caller's capacity, on exit the encoded length. Bytes are copied only when the capacity
   * suffices, so a call with capacity 0 just reports the needed size. signFinal relies on this by
   * calling once to size its buffer and again to fill it.
   */
  public final void encodeSignature(byte[] r, int r_offset, int r_size, byte[] s, int s_offset, int s_size, byte[][] sig, int sig_offset, int[] sig_size) 
  {
    byte[] rlocal = new byte[0];
    byte[] slocal = new byte[0];
    byte[] sotemp = new byte[0];
    int scsize = 0;
    try
    {
      rlocal = SBStrUtils.copy(r, r_offset, r_size);
      slocal = SBStrUtils.copy(s, s_offset, s_size);
      // The scratch buffer gets the caller's capacity, which is 0 on a size-only call.
      sotemp = (byte[]) system.fpc_setlength_dynarr_generic(sotemp, new byte[ sig_size[0]], false, true);
      scsize = sig_size[0];
      {
        byte[][] sigBox = new byte[1][];
        system.fpc_initialize_array_dynarr(sigBox,0);
        sigBox[0]= sotemp;
        byte[][] sigRef = sigBox;
        int[] sigSizeRef = new int[] {scsize};
        // The one-element arrays serve as out parameters, so both the buffer and its length are
        // read back after the call.
        SBDSA.encodeSignature(rlocal, slocal, sigRef, sigSizeRef);
        sotemp = sigRef[0];
        scsize = sigSizeRef[0];
      }
      // Copies only if the result fits. For example, a capacity of 70 with an encoded length of 72
      // copies nothing but still reports 72 through sig_size.
      if (sig_size[0] >= scsize)
      {
        SBUtils.sbMove(sotemp, 0, sig[0], sig_offset, scsize);
      }
      sig_size[0] = scsize;
    }
    finally
    {
      {
        // These release steps sit in finally, so each local copy reaches releaseArray even when
        // encoding throws.
        byte[][] box = new byte[1][];
        system.fpc_initialize_array_dynarr(box,0);
        box[0]= rlocal;
        byte[][] rlocalRef = box;
        SBUtils.releaseArray(rlocalRef);
        rlocal = rlocalRef[0];
      }
      {
        byte[][] box = new byte[1][];
        system.fpc_initialize_array_dynarr(box,0);
        box[0]= slocal;
        byte[][] slocalRef = box;
        SBUtils.releaseArray(slocalRef);
        slocal = slocalRef[0];
      }
      {
        byte[][] box = new byte[1][];
        system.fpc_initialize_array_dynarr(box,0);
        box[0]= sotemp;
        byte[][] sotempRef = box;
        SBUtils.releaseArray(sotempRef);
        sotemp = sotempRef[0];
      }
    }
  }

  /**
   * Splits an encoded signature into r and s using the same in-and-out size protocol as
   * encodeSignature. r_size and s_size carry capacities in and decoded lengths out. verifyFinal
   * calls it with zero capacities first to learn the lengths.
   */
  public final void decodeSignature(byte[] sig, int sig_offset, int sig_size, byte[][] r, int r_offset, int[] r_size, byte[][] s, int s_offset, int[] s_size) 
  {
    byte[] rlocal = new byte[0];
    byte[] slocal = new byte[0];
    byte[] sotemp = new byte[0];
    int r_len = 0;
    int s_len = 0;
    try
    {
      sotemp = SBStrUtils.copy(sig, sig_offset, sig_size);
      // Scratch buffers take the caller's capacities, which are zero on a size-only call.
      rlocal = (byte[]) system.fpc_setlength_dynarr_generic(rlocal, new byte[ r_size[0]], false, true);
      slocal = (byte[]) system.fpc_setlength_dynarr_generic(slocal, new byte[ s_size[0]], false, true);
      r_len = r_size[0];
      s_len = s_size[0];
      {
        byte[][] rBox = new byte[1][];
        system.fpc_initialize_array_dynarr(rBox,0);
        rBox[0]= rlocal;
        byte[][] rlocalRef = rBox;
        int[] rLenRef = new int[] {r_len};
        byte[][] sBox = new byte[1][];
        system.fpc_initialize_array_dynarr(sBox,0);
        sBox[0]= slocal;
        byte[][] slocalRef = sBox;
        int[] sLenRef = new int[] {s_len};
        // Both decoded buffers and both lengths come back through the one-element arrays and are
        // copied back into the locals.
        SBDSA.decodeSignature(sotemp, rlocalRef, rLenRef, slocalRef, sLenRef);
        rlocal = rlocalRef[0];
        r_len = rLenRef[0];
        slocal = slocalRef[0];
        s_len = sLenRef[0];
      }
      // Both parts must fit. If either capacity is too small, neither part is copied, yet both
      // lengths are still reported.
      if ((r_size[0] >= r_len) && (s_size[0] >= s_len))
      {
        SBUtils.sbMove(rlocal, 0, r[0], r_offset, r_len);
        SBUtils.sbMove(slocal, 0, s[0], s_offset, s_len);
      }
      r_size[0] = r_len;
      s_size[0] = s_len;
    }
    finally
    {
      {
        byte[][] box = new byte[1][];
        system.fpc_initialize_array_dynarr(box,0);
        box[0]= rlocal;
        byte[][] rlocalRef = box;
        SBUtils.releaseArray(rlocalRef);
        rlocal = rlocalRef[0];
      }
      {
        byte[][] box = new byte[1][];
        system.fpc_initialize_array_dynarr(box,0);
        box[0]= slocal;
        byte[][] slocalRef = box;
        SBUtils.releaseArray(slocalRef);
        slocal = slocalRef[0];
      }
      {
        byte[][] box = new byte[1][];
        system.fpc_initialize_array_dynarr(box,0);
        box[0]= sotemp;
        byte[][] sotempRef = box;
        SBUtils.releaseArray(sotempRef);
        sotemp = sotempRef[0];
      }
    }
  }

  @Override
  public void signInit(boolean detached) 
  {
    try
    {
      // Signing needs secret key material. A null key or a public-only key raises 88070.
      if ((FKeyMaterial == null) || !(FKeyMaterial.getIsSecret()))
      {
        throw new EElBuiltInCryptoProviderError(88070,  "Bad key material");
      }
      else
      {
        // Starting with an empty spool keeps input from an earlier run out of this signature.
        FSpool =  new byte[0];
        if (!(FInputIsHash))
        {
          // signUpdate feeds this object, so signInit has to run before any signUpdate when input
          // is hashed here.
          FHashFunction = new TElBuiltInHashFunction(getUsedHashFunction(), null, null);
        }
      }
    }
    catch (Throwable undeclared)
    {
      throw rethrow$(undeclared);
    }
  }

  @Override
  public void signUpdate(byte[] data, int start, int count) 
  {
    int sflen = 0;
    if (!(FInputIsHash))
    {
      // Data is hashed incrementally, so the input does not need to arrive in one piece.
      FHashFunction.update(data, start, count);
    }
    else
    {
      // Pre-hashed input is appended to the spool. With 20 bytes held and count 12, the spool
      // grows to 32 and the new bytes land at offset 20.
      sflen = FSpool != null ? FSpool.length : 0;
      FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[ sflen + count], false, true);
      SBUtils.sbMove(data, start, FSpool, sflen, count);
    }
  }

  @Override
  public void signFinal(byte[][] output, int offset, int[] size) 
  {
    try
    {
      byte[] hash = new byte[0];
      byte[] r = new byte[0];
      byte[] s = new byte[0];
      byte[] s_data = new byte[0];
      byte[] n = new byte[0];
      byte[] d = new byte[0];
      byte[] a = new byte[0];
      byte[] b = new byte[0];
      byte[] p = new byte[0];
      byte[] x = new byte[0];
      byte[] y = new byte[0];
      int r_size = 0;
      int s_size = 0;
      int s_data_size = 0;
      int field_int = 0;
      int field_type_int = 0;
      int plain_int = 0;
      try
      {
        // Once FFinished is set, a repeated call skips signing and only copies out the stored
        // output again.
        if (!(FFinished))
        {
          if (!(FInputIsHash))
          {
            // The hash function is freed straight after finishing, so another signature needs a
            // fresh signInit.
            hash = FHashFunction.finish();
            {
              Object[] releasee = new Object[1];
              releasee[0] = FHashFunction;
              SBUtils.freeAndNil(releasee);
              FHashFunction =  (TElBuiltInHashFunction) releasee[0];
            }
          }
          else
          {
            // In pre-hashed mode, the spooled bytes become the digest unchanged.
            hash = (byte[]) system.fpc_setlength_dynarr_generic(hash, new byte[ FSpool != null ? FSpool.length : 0], false, true);
            SBUtils.sbMove(FSpool, 0, hash, 0, hash != null ? hash.length : 0);
          }
          // Curve values and the private value come from the key. The check below requires all
          // seven byte properties to be non-empty, or it raises 88070.
          n = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_N), null);
          p = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_P), null);
          d = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_D), null);
          a = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_A), null);
          b = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_B), null);
          x = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_X), null);
          y = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Y), null);
          field_int = SBCryptoProvUtils.getIntegerPropFromBuffer(FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_INT), null), 0);
          field_type_int = SBCryptoProvUtils.getIntegerPropFromBuffer(FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_TYPE_INT), null), 0);
          // SBECDSA takes the plain flag as an integer, 1 for plain and 0 for encoded output.
          plain_int = FPlainECDSA ? 1 : 0;
          if ((((n != null ? n.length : 0) == 0) || ((d != null ? d.length : 0) == 0)) || ((a != null ? a.length : 0) == 0) || ((b != null ? b.length : 0) == 0) || ((x != null ? x.length : 0) == 0) || ((y != null ? y.length : 0) == 0) || ((p != null ? p.length : 0) == 0))
          {
            throw new EElBuiltInCryptoProviderError(88070,  "Bad key material");
          }
          r_size = 0;
          s_size = 0;
          // First pass only reports the needed sizes of R and S
          {
            byte[][] rRef = new byte[1][];
            system.fpc_initialize_array_dynarr(rRef,0);
            rRef[0]= r;
            int[] rSizeRef = new int[] {r_size};
            byte[][] sRef = new byte[1][];
            system.fpc_initialize_array_dynarr(sRef,0);
            sRef[0]= s;
            int[] sSizeRef = new int[] {s_size};
            SBECDSA.signEx(hash, d, a, b, x, y, n, p, field_type_int, field_int, plain_int, rRef, rSizeRef, sRef, sSizeRef);
            r = rRef[0];
            r_size = rSizeRef[0];
            s = sRef[0];
            s_size = sSizeRef[0];
          }
          // Real buffers are allocated only if the first pass reported a non-zero size for both r
          // and s. Otherwise signing fails.
          if ((r_size != 0) && (s_size != 0))
          {
            r = (byte[]) system.fpc_setlength_dynarr_generic(r, new byte[ r_size], false, true);
            s = (byte[]) system.fpc_setlength_dynarr_generic(s, new byte[ s_size], false, true);
            boolean signed = false;
            {
              byte[][] rRef = new byte[1][];
              system.fpc_initialize_array_dynarr(rRef,0);
              rRef[0]= r;
              int[] rSizeRef = new int[] {r_size};
              byte[][] sRef = new byte[1][];
              system.fpc_initialize_array_dynarr(sRef,0);
              sRef[0]= s;
              int[] sSizeRef = new int[] {s_size};
              // This second call fills the sized buffers. Its boolean result decides between
              // emitting a signature and raising "Signing failed".
              signed = SBECDSA.signEx(hash, d, a, b, x, y, n, p, field_type_int, field_int, plain_int, rRef, rSizeRef, sRef, sSizeRef);
              r = rRef[0];
              r_size = rSizeRef[0];
              s = sRef[0];
              s_size = sSizeRef[0];
            }
            if (signed)
            {
              if (!(FPlainECDSA))
              {
                // Two-pass encoding: the first call, with size 0, learns the encoded length. The
                // buffer is then sized to that length, and the second call writes the bytes.
                s_data_size = 0;
                {
                  byte[][] sigRef = new byte[1][];
                  system.fpc_initialize_array_dynarr(sigRef,0);
                  sigRef[0]= s_data;
                  int[] sigSizeRef = new int[] {s_data_size};
                  encodeSignature(r, 0, r_size, s, 0, s_size, sigRef, 0, sigSizeRef);
                  s_data = sigRef[0];
                  s_data_size = sigSizeRef[0];
                }
                s_data = (byte[]) system.fpc_setlength_dynarr_generic(s_data, new byte[ s_data_size], false, true);
                {
                  byte[][] sigRef = new byte[1][];
                  system.fpc_initialize_array_dynarr(sigRef,0);
                  sigRef[0]= s_data;
                  int[] sigSizeRef = new int[] {s_data_size};
                  encodeSignature(r, 0, r_size, s, 0, s_size, sigRef, 0, sigSizeRef);
                  s_data = sigRef[0];
                  s_data_size = sigSizeRef[0];
                }
              }
              else
              {
                // Plain form is r followed by s. For example, 32 bytes of each give a 64-byte
                // signature, which verifyFinal splits back at the midpoint.
                s_data_size = r_size + s_size;
                s_data = (byte[]) system.fpc_setlength_dynarr_generic(s_data, new byte[ s_data_size], false, true);
                SBUtils.sbMove(r, 0, s_data, 0, r_size);
                SBUtils.sbMove(s, 0, s_data, r_size, s_size);
              }
              // An empty encoding is treated as failure rather than emitted as a zero-length
              // signature.
              if (s_data_size == 0)
              {
                throw new EElBuiltInCryptoProviderError( "Signing failed");
              }
              // FFinished is set only after the signature has been written, so a failed attempt
              // leaves it false.
              writeToOutput(s_data, 0, s_data_size);
              FFinished = true;
            }
            else
            {
              throw new EElBuiltInCryptoProviderError( "Signing failed");
            }
          }
          else
          {
            throw new EElBuiltInCryptoProviderError( "Signing failed");
          }
        }
        // For non-stream output, an empty output array makes this a size query: size receives the
        // output length and nothing is copied. Otherwise size holds the caller's capacity, which
        // must be at least the output length or 88080 is raised.
        if (!FOutputIsStream)
        {
          if ((output[0] != null ? output[0].length : 0) != 0)
          {
            if ((FOutput != null ? FOutput.length : 0) > size[ 0])
            {
              throw new EElBuiltInCryptoProviderError(88080,  "Buffer too small");
            }
            size[ 0] = FOutput != null ? FOutput.length : 0;
            SBUtils.sbMove(FOutput, 0, output[0], offset, size[ 0]);
          }
          else
          {
            size[ 0] = FOutput != null ? FOutput.length : 0;
          }
        }
      }
      finally
      {
        {
          // These release steps run in finally, so the intermediate and key-derived arrays reach
          // releaseArray whether signing succeeds or throws.
          byte[][] box = new byte[1][];
          system.fpc_initialize_array_dynarr(box,0);
          box[0]= r;
          byte[][] rRef = box;
          SBUtils.releaseArray(rRef);
          r = rRef[0];
        }
        {
          byte[][] box = new byte[1][];
          system.fpc_initialize_array_dynarr(box,0);
          box[0]= s;
          byte[][] sRef = box;
          SBUtils.releaseArray(sRef);
          s = sRef[0];
        }
        {
          byte[][] box = new byte[1][];
          system.fpc_initialize_array_dynarr(box,0);
          box[0]= s_data;
          byte[][] sDataRef = box;
          SBUtils.releaseArray(sDataRef);
          s_data = sDataRef[0];
        }
        {
          byte[][] box = new byte[1][];
          system.fpc_initialize_array_dynarr(box,0);
          box[0]= n;
          byte[][] nRef = box;
          SBUtils.releaseArray(nRef);
          n = nRef[0];
        }
        {
          byte[][] box = new byte[1][];
          system.fpc_initialize_array_dynarr(box,0);
          box[0]= d;
          byte[][] dRef = box;
          SBUtils.releaseArray(dRef);
          d = dRef[0];
        }
        {
          byte[][] box = new byte[1][];
          system.fpc_initialize_array_dynarr(box,0);
          box[0]= a;
          byte[][] aRef = box;
          SBUtils.releaseArray(aRef);
          a = aRef[0];
        }
        {
          byte[][] box = new byte[1][];
          system.fpc_initialize_array_dynarr(box,0);
          box[0]= b;
          byte[][] bRef = box;
          SBUtils.releaseArray(bRef);
          b = bRef[0];
        }
        {
          byte[][] box = new byte[1][];
          system.fpc_initialize_array_dynarr(box,0);
          box[0]= p;
          byte[][] pRef = box;
          SBUtils.releaseArray(pRef);
          p = pRef[0];
        }
        {
          byte[][] box = new byte[1][];
          system.fpc_initialize_array_dynarr(box,0);
          box[0]= x;
          byte[][] xRef = box;
          SBUtils.releaseArray(xRef);
          x = xRef[0];
        }
        {
          byte[][] box = new byte[1][];
          system.fpc_initialize_array_dynarr(box,0);
          box[0]= y;
          byte[][] yRef = box;
          SBUtils.releaseArray(yRef);
          y = yRef[0];
        }
      }
    }
    catch (Throwable undeclared)
    {
      throw rethrow$(undeclared);
    }
  }

  @Override
  public void verifyInit(boolean detached, byte[] signature, int sig_offset, int sig_size) 
  {
    try
    {
      byte[] stemp = new byte[0];
      int stemp_size = 0;
      // Verification needs public key material. A null key or a non-public key raises 88070.
      if ((FKeyMaterial == null) || !(FKeyMaterial.getIsPublic()))
      {
        throw new EElBuiltInCryptoProviderError(88070,  "Bad key material");
      }
      else
      {
        try
        {
          FSpool =  new byte[0];
          // The signature is copied first into stemp and then into FSignature, which verifyFinal
          // reads. stemp is released in the finally block.
          stemp = (byte[]) system.fpc_setlength_dynarr_generic(stemp, new byte[ sig_size], false, true);
          SBUtils.sbMove(signature, sig_offset, stemp, 0, sig_size);
          stemp_size = sig_size;
          FSignature = (byte[]) system.fpc_setlength_dynarr_generic(FSignature, new byte[ stemp_size], false, true);
          SBUtils.sbMove(stemp, 0, FSignature, 0, stemp_size);
          if (!(FInputIsHash))
          {
            // As in signInit, verifyUpdate feeds this object, so verifyInit must come first when
            // input is hashed here.
            FHashFunction = new TElBuiltInHashFunction(getUsedHashFunction(), null, null);
          }
        }
        finally
        {
          {
            byte[][] box = new byte[1][];
            system.fpc_initialize_array_dynarr(box,0);
            box[0]= stemp;
            byte[][] stempRef = box;
            SBUtils.releaseArray(stempRef);
            stemp = stempRef[0];
          }
        }
      }
    }
    catch (Throwable undeclared)
    {
      throw rethrow$(undeclared);
    }
  }

  @Override
  public void verifyUpdate(byte[] data, int start, int count) 
  {
    int sflen = 0;
    if (!(FInputIsHash))
    {
      FHashFunction.update(data, start, count);
    }
    else
    {
      // Pre-hashed input grows the spool in the same way signUpdate does.
      sflen = FSpool != null ? FSpool.length : 0;
      FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[ sflen + count], false, true);
      SBUtils.sbMove(data, start, FSpool, sflen, count);
    }
  }

  @Override
  public int verifyFinal() 
  {
    try
    {
      int result = 0;
      byte[] r = new byte[0];
      byte[] s = new byte[0];
      byte[] hash = new byte[0];
      byte[] n = new byte[0];
      byte[] qx = new byte[0];
      byte[] qy = new byte[0];
      byte[] a = new byte[0];
      byte[] b = new byte[0];
      byte[] p = new byte[0];
      byte[] x = new byte[0];
      byte[] y = new byte[0];
      int r_size = 0;
      int s_size = 0;
      int field_int = 0;
      int field_type_int = 0;
      int plain_int = 0;
      // The result starts at 1. An empty stored signature or one that fails to decode returns 1
      // without calling verifyEx, and only a true result from verifyEx gives 0.
      result = 1;
      if (!(FKeyMaterial.getIsPublic()))
      {
        throw new EElBuiltInCryptoProviderError(88070,  "Bad key material");
      }
      else
      {
        try
        {
          if (!(FInputIsHash))
          {
            hash = FHashFunction.finish();
            {
              Object[] releasee = new Object[1];
              releasee[0] = FHashFunction;
              SBUtils.freeAndNil(releasee);
              FHashFunction =  (TElBuiltInHashFunction) releasee[0];
            }
          }
          else
          {
            hash = (byte[]) system.fpc_setlength_dynarr_generic(hash, new byte[ FSpool != null ? FSpool.length : 0], false, true);
            SBUtils.sbMove(FSpool, 0, hash, 0, FSpool != null ? FSpool.length : 0);
            // The spool is emptied after copying so its bytes are not reused by a later
            // verification.
            FSpool =  new byte[0];
          }
          if ((FSignature != null ? FSignature.length : 0) > 0)
          {
            if (!(FPlainECDSA))
            {
              // Two decodeSignature calls: with sizes 0 the first learns the lengths, then buffers
              // of those lengths receive r and s. A zero length at either step returns 1.
              plain_int = 0;
              r_size = 0;
              s_size = 0;
              {
                byte[][] rRef = new byte[1][];
                system.fpc_initialize_array_dynarr(rRef,0);
                rRef[0]= r;
                int[] rSizeRef = new int[] {r_size};
                byte[][] sRef = new byte[1][];
                system.fpc_initialize_array_dynarr(sRef,0);
                sRef[0]= s;
                int[] sSizeRef = new int[] {s_size};
                decodeSignature(FSignature, 0, (FSignature != null ? FSignature.length : 0), rRef, 0, rSizeRef, sRef, 0, sSizeRef);
                r = rRef[0];
                r_size = rSizeRef[0];
                s = sRef[0];
                s_size = sSizeRef[0];
              }
              if ((r_size > 0) && (s_size > 0))
              {
                r = (byte[]) system.fpc_setlength_dynarr_generic(r, new byte[ r_size], false, true);
                s = (byte[]) system.fpc_setlength_dynarr_generic(s, new byte[ s_size], false, true);
                {
                  byte[][] rRef = new byte[1][];
                  system.fpc_initialize_array_dynarr(rRef,0);
                  rRef[0]= r;
                  int[] rSizeRef = new int[] {r_size};
                  byte[][] sRef = new byte[1][];
                  system.fpc_initialize_array_dynarr(sRef,0);
                  sRef[0]= s;
                  int[] sSizeRef = new int[] {s_size};
                  decodeSignature(FSignature, 0, (FSignature != null ? FSignature.length : 0), rRef, 0, rSizeRef, sRef, 0, sSizeRef);
                  r = rRef[0];
                  r_size = rSizeRef[0];
                  s = sRef[0];
                  s_size = sSizeRef[0];
                }
                if ((r_size > 0) && (s_size > 0))
                {
                  // The buffers are resized to the lengths the second decode reported.
                  r = (byte[]) system.fpc_setlength_dynarr_generic(r, new byte[ r_size], false, true);
                  s = (byte[]) system.fpc_setlength_dynarr_generic(s, new byte[ s_size], false, true);
                }
                else
                {
                  // This early return still passes through the finally block, so the local arrays
                  // are released.
                  result = 1;
                  return result;
                }
              }
              else
              {
                result = 1;
                return result;
              }
            }
            else
            {
              // Plain form is split at half the length, rounding down for r. 64 bytes give 32 and
              // 32, and 65 bytes give 32 and 33.
              r_size = (FSignature != null ? FSignature.length : 0) >>> 1;
              s_size = (FSignature != null ? FSignature.length : 0) - r_size;
              r = (byte[]) system.fpc_setlength_dynarr_generic(r, new byte[ r_size], false, true);
              s = (byte[]) system.fpc_setlength_dynarr_generic(s, new byte[ s_size], false, true);
              SBUtils.sbMove(FSignature, 0, r, 0, r_size);
              SBUtils.sbMove(FSignature, r_size, s, 0, s_size);
              plain_int = 1;
            }
            // Verification uses the public point QX and QY along with the domain values. All eight
            // byte properties must be non-empty or 88070 is raised.
            n = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_N), null);
            p = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_P), null);
            a = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_A), null);
            b = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_B), null);
            x = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_X), null);
            y = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Y), null);
            qx = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_QX), null);
            qy = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_QY), null);
            field_int = SBCryptoProvUtils.getIntegerPropFromBuffer(FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_INT), null), 0);
            field_type_int = SBCryptoProvUtils.getIntegerPropFromBuffer(FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_TYPE_INT), null), 0);
            if ((((qx != null ? qx.length : 0) == 0) || ((qy != null ? qy.length : 0) == 0)) || ((n != null ? n.length : 0) == 0) || ((a != null ? a.length : 0) == 0) || ((b != null ? b.length : 0) == 0) || ((x != null ? x.length : 0) == 0) || ((y != null ? y.length : 0) == 0) || ((p != null ? p.length : 0) == 0))
            {
              throw new EElBuiltInCryptoProviderError(88070,  "Bad key material");
            }
            // Maps the verifyEx outcome to 0 when it returns true and to 1 otherwise.
            result = SBECDSA.verifyEx(hash, qx, qy, r, s, a, b, x, y, n, p, field_type_int, field_int, plain_int) ? 0 : 1;
          }
        }
        finally
        {
          {
            byte[][] box = new byte[1][];
            system.fpc_initialize_array_dynarr(box,0);
            box[0]= r;
            byte[][] rRef = box;
            SBUtils.releaseArray(rRef);
            r = rRef[0];
          }
          {
            byte[][] box = new byte[1][];
            system.fpc_initialize_array_dynarr(box,0);
            box[0]= s;
            byte[][] sRef = box;
            SBUtils.releaseArray(sRef);
            s = sRef[0];
          }
          {
            byte[][] box = new byte[1][];
            system.fpc_initialize_array_dynarr(box,0);
            box[0]= hash;
            byte[][] hashRef = box;
            SBUtils.releaseArray(hashRef);
            hash = hashRef[0];
          }
          {
            byte[][] box = new byte[1][];
            system.fpc_initialize_array_dynarr(box,0);
            box[0]= n;
            byte[][] nRef = box;
            SBUtils.releaseArray(nRef);
            n = nRef[0];
          }
          {
            byte[][] box = new byte[1][];
            system.fpc_initialize_array_dynarr(box,0);
            box[0]= qx;
            byte[][] qxRef = box;
            SBUtils.releaseArray(qxRef);
            qx = qxRef[0];
          }
          {
            byte[][] box = new byte[1][];
            system.fpc_initialize_array_dynarr(box,0);
            box[0]= qy;
            byte[][] qyRef = box;
            SBUtils.releaseArray(qyRef);
            qy = qyRef[0];
          }
          {
            byte[][] box = new byte[1][];
            system.fpc_initialize_array_dynarr(box,0);
            box[0]= a;
            byte[][] aRef = box;
            SBUtils.releaseArray(aRef);
            a = aRef[0];
          }
          {
            byte[][] box = new byte[1][];
            system.fpc_initialize_array_dynarr(box,0);
            box[0]= b;
            byte[][] bRef = box;
            SBUtils.releaseArray(bRef);
            b = bRef[0];
          }
          {
            byte[][] box = new byte[1][];
            system.fpc_initialize_array_dynarr(box,0);
            box[0]= p;
            byte[][] pRef = box;
            SBUtils.releaseArray(pRef);
            p = pRef[0];
          }
          {
            byte[][] box = new byte[1][];
            system.fpc_initialize_array_dynarr(box,0);
            box[0]= x;
            byte[][] xRef = box;
            SBUtils.releaseArray(xRef);
            x = xRef[0];
          }
          {
            byte[][] box = new byte[1][];
            system.fpc_initialize_array_dynarr(box,0);
            box[0]= y;
            byte[][] yRef = box;
            SBUtils.releaseArray(yRef);
            y = yRef[0];
          }
        }
      }
      return result;
    }
    catch (Throwable undeclared)
    {
      throw rethrow$(undeclared);
    }
  }

  @Override
  public long estimateOutputSize(byte[] inBuf, long inOffset, long inSize, TSBBuiltInPublicKeyOperation oper) 
  {
    try
    {
      long result = 0;
      result = 0;
      // Ordinals 0 and 1 are refused with 88067, and ordinal 4 estimates 0. Every other ordinal
      // estimates from the order N, and ordinal 2 also demands secret key material.
      if (oper.fpcOrdinal() < 2)
      {
        throw new EElBuiltInCryptoProviderError(88067,  "Unsupported operation");
      }
      else
      {
        if (oper.fpcOrdinal() == 4)
        {
          result = 0;
        }
        else
        {
          if ((oper.fpcOrdinal() == 2) && !(FKeyMaterial.getIsSecret()))
          {
            throw new EElBuiltInCryptoProviderError(88070,  "Bad key material");
          }
          // The estimate depends only on the key's order N, not on the input buffer or its size.
          byte[] order = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_N), null);
          result = order == null ? 0 : order.length;
          if (result > 0)
          {
            // The estimate is 16 plus twice the byte length of the order N; 32 bytes give 80. A
            // missing N gives 0.
            result = 16 + (result << 1);
          }
        }
        return result;
      }
    }
    catch (Throwable undeclared)
    {
      throw rethrow$(undeclared);
    }
  }

  public int getHashAlgorithm() 
  {
    int result = 0;
    result  = FHashAlgorithm;
    return result;
  }

  /**
   * A value other than 32767 overrides the OID-based choice when the next init creates the hash
   * function. Setting 32767 restores the OID-based choice.
   */
  public void setHashAlgorithm(int value) 
  {
    FHashAlgorithm = value;
  }

  public boolean getPlainECDSA() 
  {
    boolean result = false;
    result  = FPlainECDSA;
    return result;
  }

  /**
   * Read when signFinal and verifyFinal run, so it should match between producing and checking a
   * signature.
   */
  public void setPlainECDSA(boolean value) 
  {
    FPlainECDSA = value;
  }

  /**
   * Delegates to the base class with the given class reference. The constructors pass
   * this.getClass() here.
   */
  protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto> c, int alg) 
  {
    boolean result = false;
    result = TElBuiltInPublicKeyCrypto.isAlgorithmSupported(c, alg);
    return result;
  }

  /**
   * Same delegation for the OID form. The OID constructor uses it to reject unsupported OIDs.
   */
  protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto> c, byte[] oid) 
  {
    boolean result = false;
    result = TElBuiltInPublicKeyCrypto.isAlgorithmSupported(c, oid);
    return result;
  }

  /**
   * Delegates to the base class with the class reference, like the support checks above.
   */
  protected static String getName(Class<? extends TElBuiltInPublicKeyCrypto> c) 
  {
    String result = "";
    result = TElBuiltInPublicKeyCrypto.getName(c);
    return result;
  }

  protected static String getDescription(Class<? extends TElBuiltInPublicKeyCrypto> c) 
  {
    String result = "";
    result = TElBuiltInPublicKeyCrypto.getDescription(c);
    return result;
  }

  /**
   * Target that the OID form of create looks up by name. It always builds this class from the OID.
   */
  public static TElBuiltInECDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c, byte[] oid)
  {
    return new TElBuiltInECDSAPublicKeyCrypto(oid);
  }

  // Creation is dispatched by name through the class reference
  public static TElBuiltInECDSAPublicKeyCrypto create(Class<? extends TElBuiltInPublicKeyCrypto> c, byte[] oid) throws ClassNotFoundException
  {
    CreateWithOidPv pv = new CreateWithOidPv();
    Class[] argTypes = new Class[2];
    argTypes[0] = Class.class;
    // "[B" is the JVM class name for byte[], which is why this method declares
    // ClassNotFoundException.
    argTypes[1] =Class.forName("[B");
    // The proc var is built for the method named create__fpcvirtualclassmethod__ on c with the
    // listed parameter types, then deep-copied into pv, which performs the call.
    new CreateWithOidPv(c, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
    return pv.invoke(oid);
  }

  /**
   * Target for the integer form of create. It builds the object through the integer constructor.
   */
  public static TElBuiltInECDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c, int algorithm)
  {
    return new TElBuiltInECDSAPublicKeyCrypto(algorithm);
  }

  public static TElBuiltInECDSAPublicKeyCrypto create(Class<? extends TElBuiltInPublicKeyCrypto> c, int algorithm) 
  {
    CreateWithAlgPv pv = new CreateWithAlgPv();
    Class[] argTypes = new Class[2];
    argTypes[0] = Class.class;
    // Integer.TYPE is the primitive int class, so the lookup matches the int overload rather than
    // one taking Integer.
    argTypes[1] = Integer.TYPE;
    new CreateWithAlgPv(c, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
    return pv.invoke(algorithm);
  }

  /**
   * Target for the argument-free create. It uses the default constructor, which skips the support
   * check.
   */
  public static TElBuiltInECDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c)
  {
    return new TElBuiltInECDSAPublicKeyCrypto();
  }

  public static TElBuiltInECDSAPublicKeyCrypto create(Class<? extends TElBuiltInPublicKeyCrypto> c) 
  {
    CreateDefaultPv pv = new CreateDefaultPv();
    Class[] argTypes = new Class[1];
    argTypes[0] = Class.class;
    // Only the Class parameter is listed, so the lookup matches the one-argument overload.
    new CreateDefaultPv(c, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
    return pv.invoke();
  }

  public static void fpc_init_typed_consts_helper()
  {
  }


  static
  {
    // The helper called here has an empty body, so class loading does no extra work.
    fpc_init_typed_consts_helper();
  }

  /**
   * Rethrows any Throwable, checked ones included, unchanged. The unchecked cast to T is erased at
   * run time. The RuntimeException return type lets callers write "throw rethrow$(...)", so the
   * compiler sees every path end in a throw.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
  {
    throw (T) thrown;
  }

  /**
   * Callable wrapper for the OID creation method. invoke passes the OID as the only argument and
   * casts the result to this class.
   */
  private static final class CreateWithOidPv extends FpcBaseProcVarType
  {
    public CreateWithOidPv(Object ReceiverObject, String MethodName, Class[] argumentsTypes)
    {
      super(ReceiverObject, MethodName, argumentsTypes);
    }

    public CreateWithOidPv(TMethod aMethod)
    {
      super(aMethod);
    }

    public CreateWithOidPv()
    {
    }

    public final TElBuiltInECDSAPublicKeyCrypto invoke(byte[] oid)
    {
      Object[] args = new Object[1];
      args[0] = oid;
      return (TElBuiltInECDSAPublicKeyCrypto) invokeObjectFunc(args);
    }
  }


  /**
   * Callable wrapper for the integer creation method. invoke boxes the algorithm value as the only
   * argument.
   */
  private static final class CreateWithAlgPv extends FpcBaseProcVarType
  {
    public CreateWithAlgPv(Object ReceiverObject, String MethodName, Class[] argumentsTypes)
    {
      super(ReceiverObject, MethodName, argumentsTypes);
    }

    public CreateWithAlgPv(TMethod aMethod)
    {
      super(aMethod);
    }

    public CreateWithAlgPv()
    {
    }

    public final TElBuiltInECDSAPublicKeyCrypto invoke(int algorithm)
    {
      Object[] args = new Object[1];
      args[0] = algorithm;
      return (TElBuiltInECDSAPublicKeyCrypto) invokeObjectFunc(args);
    }
  }


  /**
   * Callable wrapper for the default creation method. invoke passes an empty argument array.
   */
  private static final class CreateDefaultPv extends FpcBaseProcVarType
  {
    public CreateDefaultPv(Object ReceiverObject, String MethodName, Class[] argumentsTypes)
    {
      super(ReceiverObject, MethodName, argumentsTypes);
    }

    public CreateDefaultPv(TMethod aMethod)
    {
      super(aMethod);
    }

    public CreateDefaultPv()
    {
    }

    public final TElBuiltInECDSAPublicKeyCrypto invoke()
    {
      Object[] args = new Object[0];
      return (TElBuiltInECDSAPublicKeyCrypto) invokeObjectFunc(args);
    }
  }

}
