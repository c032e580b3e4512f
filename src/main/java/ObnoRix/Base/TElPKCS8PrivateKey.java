/*
 * Reads and writes a PKCS#8 private key, plain or protected by a password, as raw DER or inside a
 * PEM envelope. Loading strips an optional PEM envelope and first tries the bytes as a plain key
 * info. If that fails, it parses them as an encrypted key info, which processEncryptedInfo
 * decrypts with either RC4 keyed by the MD5 of the password or a PKCS#5 scheme, and the plaintext
 * then fills FKeyInfo. Saving serializes FKeyInfo and, when a passphrase is given, encrypts it by
 * the scheme in FAlgorithm and FUseNewFeatures (which loading also sets), stores the result in
 * FEncryptedKeyInfo and may PEM-encode it. The stream methods go through the buffer methods, and
 * buffer sizes are found by a first call with an empty buffer and a zero count.
 */
package ObnoRix.Base;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Owns two sub-objects, a plain key info and an encrypted envelope, both created with the instance
 * and freed by Destroy.
 */
public class TElPKCS8PrivateKey extends TObject
{
  /**
   * Decrypts FEncryptedKeyInfo.FEncryptedData with Password and parses the plaintext into
   * FKeyInfo, returning 0 or an error code. It also records the scheme found in FAlgorithm and,
   * for PKCS#5, in FUseNewFeatures, so a later save can reuse them. FEncryptedKeyInfo must already
   * be loaded.
   */
  final int processEncryptedInfo(String Password)
  {
    int result = 0;
    TRC4Context CtxRC4 = new TRC4Context();
    byte[] Key = new byte[0];
    byte[] Buf = new byte[0];
    byte[] KeyRC4 = new byte[0];
    int Alg = 0;
    TElPKCS5PBE PBE = null;
    int Size = 0;
    int OutSz = 0;

    Key = SBUtils.emptyArray();
    result = 0;
    if (!TElPKCS5PBE.isAlgorithmSupported(TElPKCS5PBE.class, FEncryptedKeyInfo.FEncryptionAlgorithm))
    {
      // Not a PKCS#5 scheme: only plain RC4 keyed with the MD5 of the password is accepted
      Alg = SBConstants.getAlgorithmByOID(FEncryptedKeyInfo.FEncryptionAlgorithm, false);
      // Any algorithm PKCS#5 does not handle, other than this value, fails with 8963, the same
      // code used when PKCS#5 reports the scheme unsupported.
      if (Alg != 28673)
      {
        result = 8963;
        return result;
      }
      // The 16-byte MD5 digest of the password bytes is the RC4 key; no salt or iteration count is
      // involved, so one password always gives the same key.
      Key = SBUtils.digestToByteArray128(SBMD.hashMD5(SBUtils.bytesOfString(Password)));

      KeyRC4 = (byte[])system.fpc_setlength_dynarr_generic(KeyRC4, new byte[16], false, true);
      SBUtils.sbMove(Key, 0, KeyRC4, 0, 16);
      SBRC4.initialize(CtxRC4, KeyRC4);
      // RC4 is a stream cipher, so the plaintext buffer has exactly the ciphertext's length; null
      // ciphertext gives an empty buffer.
      Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[ ((FEncryptedKeyInfo.FEncryptedData == null) ? 0 : FEncryptedKeyInfo.FEncryptedData.length) ], false, true);
      OutSz = (FEncryptedKeyInfo.FEncryptedData == null) ? 0 : FEncryptedKeyInfo.FEncryptedData.length;
      byte[][] tmpRef1 = new byte[1][];
      system.fpc_initialize_array_dynarr(tmpRef1, 0);
      tmpRef1[0] = Buf;
      SBRC4.decrypt(CtxRC4, FEncryptedKeyInfo.FEncryptedData, tmpRef1, OutSz);
      Buf = tmpRef1[0];
      // Records the RC4 value so a later saveToBuffer with a passphrase takes its RC4 branch.
      FAlgorithm = 28673;
    }
    else
    {
      try
      {
        if (false) throw (EElPKCS5UnsupportedError)null;
        if (false) throw (EElPKCS5InvalidParameterError)null;
        if (false) throw (EElPKCS5InvalidPasswordError)null;
        // The PBE object is built from the stored OID and parameters; if construction or
        // decryption throws, the catch clauses below turn that into an error code.
        PBE = new TElPKCS5PBE(FEncryptedKeyInfo.FEncryptionAlgorithm,
                              FEncryptedKeyInfo.FEncryptionAlgorithmParams);
        try
        {
          // The first call only reports the required output size
          Size = 0;
          int[] tmpRefSize = new int[] { Size };
          PBE.decrypt(FEncryptedKeyInfo.FEncryptedData,
                      0,
                      ((FEncryptedKeyInfo.FEncryptedData == null) ? 0 : FEncryptedKeyInfo.FEncryptedData.length),
                      Buf, 0, tmpRefSize, Password);
          Size = tmpRefSize[0];
          // Allocate the reported size and decrypt for real; the second call may report fewer
          // bytes than the first, so Buf is trimmed to that count afterwards.
          Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
          tmpRefSize = new int[] { Size };
          PBE.decrypt(FEncryptedKeyInfo.FEncryptedData, 0,
                      ((FEncryptedKeyInfo.FEncryptedData == null) ? 0 : FEncryptedKeyInfo.FEncryptedData.length),
                      Buf, 0, tmpRefSize, Password);
          Size = tmpRefSize[0];
          Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);

          FAlgorithm = PBE.getAlgorithm();
          // Version ordinal 1 turns FUseNewFeatures on, and setupEncryption later hands it back to
          // TElPKCS5PBE when saving.
          if (PBE.getVersion().fpcOrdinal() != 1) FUseNewFeatures = false;
          else
            FUseNewFeatures = true;
        }
        finally
        {
          Object[] tmpRef = new Object[1];
          tmpRef[0] = PBE;
          // The PBE object is freed whether decryption succeeds or throws.
          SBUtils.freeAndNil(tmpRef);
          PBE = (TElPKCS5PBE)tmpRef[0];
        }
      }
      catch( EElPKCS5UnsupportedError e )
      {
        result = 8963;
      }
      catch( EElPKCS5InvalidParameterError e )
      {
        result = 8966;
      }
      catch( EElPKCS5InvalidPasswordError e )
      {
        result = 8964;
      }
      catch( java.lang.Exception e )
      {
        // An unexpected exception is rethrown when the default handler asks for it; otherwise it
        // becomes 8967.
        if (SBUtils.defaultExceptionHandler(e))
          throw e;
        result = 8967;
      }
    }
    if (result == 0)
    {
      // Buf is parsed only when decryption reported success.
      result = FKeyInfo.loadFromBuffer(Buf, 0, ((Buf == null) ? 0 :
                                                Buf.length));
      // A plaintext that fails to parse with 8961 is reported as 8964, the code the
      // invalid-password exception also yields, so unparseable output looks like a wrong password
      // to the caller.
      if (result == 8961)
        result = 8964;
    }

    return result;
  }

  /**
   * Chooses the scheme saveToBuffer encrypts with: 28673 takes the RC4 branch, and any other value
   * goes to setupEncryption, which leads to 8963 if TElPKCS5PBE cannot be built for it.
   */
  public final void setSymmetricAlgorithm(int Value)
  {
    FAlgorithm = Value;
  }

  /**
   * Holds 65535 during loading, then 28682 for an unencrypted key, 28673 for RC4, or the algorithm
   * reported by the PKCS#5 object.
   */
  public final int getSymmetricAlgorithm()
  {
    int result = 0;
    result = FAlgorithm;
    return result;
  }

  /**
   * Read only by setupEncryption, so it matters only when saving with a passphrase on the PKCS#5
   * path.
   */
  public final void setUseNewFeatures(boolean Value)
  {
    FUseNewFeatures = Value;
  }

  public final boolean getUseNewFeatures()
  {
    boolean result = false;
    result = FUseNewFeatures;
    return result;
  }

  /**
   * Unlike the setters, the getters return the FKeyInfo field without passing it through
   * cloneArray.
   */
  public final byte[] getKeyMaterial()
  {
    byte[] result = new byte[0];
    result = FKeyInfo.FPrivateKey;
    return result;
  }

  public final void setKeyMaterial(byte[] Value)
  {
    Value = SBUtils.cloneArray(Value);
    FKeyInfo.FPrivateKey = Value;
  }

  public final byte[] getKeyAlgorithm()
  {
    byte[] result = new byte[0];
    result = FKeyInfo.FPrivateKeyAlgorithm;
    return result;
  }

  /**
   * saveToBuffer returns 8963 while this is empty, so it must be set before a newly built key can
   * be saved.
   */
  public final void setKeyAlgorithm(byte[] Value)
  {
    Value = SBUtils.cloneArray(Value);
    FKeyInfo.FPrivateKeyAlgorithm = Value;
  }

  public final byte[] getKeyAlgorithmParams()
  {
    byte[] result = new byte[0];
    result = FKeyInfo.FPrivateKeyAlgorithmParams;
    return result;
  }

  public final void setKeyAlgorithmParams(byte[] Value)
  {
    Value = SBUtils.cloneArray(Value);
    FKeyInfo.FPrivateKeyAlgorithmParams = Value;
  }

  @Override
  public void Destroy()
  {
    // Both owned sub-objects are freed before the base class teardown, which leaves their fields
    // null for any later use of the instance.
    Object[] tmpRef = new Object[1];
    tmpRef[0] = FKeyInfo;
    SBUtils.freeAndNil(tmpRef);
    FKeyInfo = (TElPKCS8PrivateKeyInfo)tmpRef[0];
    Object[] tmpRef1 = new Object[1];
    tmpRef1[0] = FEncryptedKeyInfo;
    SBUtils.freeAndNil(tmpRef1);
    FEncryptedKeyInfo = (TElPKCS8EncryptedPrivateKeyInfo)tmpRef1[0];
    super.Destroy();
  }
  /**
   * Resets FAlgorithm, strips any PEM envelope, then tries the DER first as an unencrypted key and
   * second as an encrypted one. Passphrase goes both to the PEM decoder and to
   * processEncryptedInfo.
   */
  public final int loadFromBuffer(byte[] Buffer, int StartIndex, int Count,
                                  String Passphrase)
  {
    int result = 0;
    byte[] DERContent = new byte[0];
    String Hdr = "";
    byte[] TmpBufIn = new byte[0];
    byte[] TmpBufOut = new byte[0];
    int ContentSize = 0;

    SBUtils.checkLicenseKey();

    // FAlgorithm keeps this value when neither key structure parses.
    FAlgorithm = 65535;

    ContentSize = Count;
    // DERContent is sized to the whole input, which bounds the decoded length from above.
    DERContent = (byte[])system.fpc_setlength_dynarr_generic(DERContent, new byte[Count], false, true);
    TmpBufIn = SBUtils.cloneArray(Buffer, StartIndex, Count);
    ContentSize = 0;
    byte[][] tmpRef1 = new byte[1][];
    system.fpc_initialize_array_dynarr(tmpRef1, 0);
    tmpRef1[0] = TmpBufOut;
    int[] tmpRefSize1 = new int[] { ContentSize };
    String[] tmpRef2 = new String[1];
    system.fpc_initialize_array_unicodestring(tmpRef2, 0);
    tmpRef2[0] = Hdr;
    // This first decode, with an empty output and a size of 0, serves only to learn how many bytes
    // the decoded content needs.
    SBPEM.decode(TmpBufIn, tmpRef1, Passphrase, tmpRefSize1,
                 tmpRef2);
    TmpBufOut = tmpRef1[0];
    ContentSize = tmpRefSize1[0];
    Hdr = tmpRef2[0];
    TmpBufOut = (byte[])system.fpc_setlength_dynarr_generic(TmpBufOut, new byte[ContentSize], false, true);

    byte[][] tmpRef3 = new byte[1][];
    system.fpc_initialize_array_dynarr(tmpRef3, 0);
    tmpRef3[0] = TmpBufOut;
    int[] tmpRefSize2 = new int[] { ContentSize };
    String[] tmpRef4 = new String[1];
    system.fpc_initialize_array_unicodestring(tmpRef4, 0);
    tmpRef4[0] = Hdr;
    // The second decode fills the allocated array, and its result decides below whether the input
    // was PEM at all.
    result = SBPEM.decode(TmpBufIn, tmpRef3, Passphrase, tmpRefSize2,
                          tmpRef4);
    TmpBufOut = tmpRef3[0];
    ContentSize = tmpRefSize2[0];
    Hdr = tmpRef4[0];

    SBUtils.sbMove(TmpBufOut, 0, DERContent, 0, ContentSize);

    byte[][] tmpRef = new byte[1][];
    system.fpc_initialize_array_dynarr(tmpRef, 0);
    tmpRef[0] = TmpBufIn;
    byte[][] tmpRef0 = new byte[1][];
    system.fpc_initialize_array_dynarr(tmpRef0, 0);
    tmpRef0[0] = TmpBufOut;
    // Both temporaries are released here, before the branch, and are not used afterwards.
    SBUtils.releaseArrays(tmpRef, tmpRef0);
    TmpBufIn = tmpRef[0];
    TmpBufOut = tmpRef0[0];

    // No PEM envelope found: treat the input as raw DER
    if (result != 7425){
      // Any other decode failure is returned as is, without trying to parse the input.
      if (result != 0)
        return result;
    }
    else {
      // Raw input is copied whole, so ContentSize equals Count, e.g. 1217 input bytes give 1217
      // DER bytes.
      ContentSize = Count;
      DERContent = (byte[])system.fpc_setlength_dynarr_generic(DERContent, new byte[ContentSize], false, true);
      SBUtils.sbMove(Buffer, StartIndex, DERContent, 0, ((DERContent == null) ? 0 : DERContent.length));
    }

    try {
      // Bytes that parse as a plain key info are taken as unencrypted and marked 28682. Otherwise
      // the same bytes are parsed as an encrypted key info and decrypted only if that parse
      // succeeds, so the code from the last step tried is returned.
      result = FKeyInfo.loadFromBuffer(DERContent, 0, ContentSize);
      if (result == 0) {
        FAlgorithm = 28682;
      }
      else {
        result = FEncryptedKeyInfo.loadFromBuffer(DERContent, 0, ContentSize);
        if (result == 0) {
          result = processEncryptedInfo(Passphrase);
        }
      }
    }
    finally {
      byte[][] tmpRef5 = new byte[1][];
      system.fpc_initialize_array_dynarr(tmpRef5, 0);
      tmpRef5[0] = DERContent;
      // DERContent is released in the finally block, both on success and when parsing throws.
      SBUtils.releaseArray(tmpRef5);
      DERContent = tmpRef5[0];
    }

    return result;
  }
  // Saves this key to the given buffer
  public final int saveToBuffer(byte[] Buffer, int StartIndex, int[] Count,
                                String Passphrase, boolean UsePEMEnvelope)
  {
    // nestedVars lets the static setupEncryption read this instance's FAlgorithm and
    // FUseNewFeatures.
    SaveToBufferVars nestedVars = new SaveToBufferVars();
    int result = 0;
    byte[] Buf = new byte[0];
    byte[] Buf2 = new byte[0];
    String PEMHeader = "";
    TRC4Context CtxRC4 = new TRC4Context();
    byte[] Key = new byte[0];
    int Sz = 0;
    int Sz2 = 0;
    boolean Encrypt = false;
    TElPKCS5PBE PBE = null;

    nestedVars.self = this;
    Key = SBUtils.emptyArray();

    // Nothing is written while the key algorithm is empty; the method returns 8963 and leaves
    // Count unchanged.
    if (!(FKeyInfo.FPrivateKeyAlgorithm == null || FKeyInfo.FPrivateKeyAlgorithm.length == 0))
    {
      // A null or empty passphrase writes the plain key info under the PRIVATE KEY header; any
      // non-empty passphrase encrypts.
      Encrypt = ((Passphrase == null) ? 0 :
                 Passphrase.length()) > 0;
      if (!Encrypt)
      {
        // Two-pass sizing: the call with Sz2 = 0 reports the needed length, the second call fills
        // the allocated array, and the trim keeps the length it reports.
        Sz2 = 0;
        int[] tmpRefSz2 = new int[] { Sz2 };
        FKeyInfo.saveToBuffer(Buf2, 0, tmpRefSz2);
        Sz2 = tmpRefSz2[0];
        Buf2 = (byte[])system.fpc_setlength_dynarr_generic(Buf2, new byte[Sz2], false, true);
        tmpRefSz2 = new int[] { Sz2 };
        FKeyInfo.saveToBuffer(Buf2, 0, tmpRefSz2);
        Sz2 = tmpRefSz2[0];
        Buf2 = (byte[])system.fpc_setlength_dynarr_generic(Buf2, new byte[Sz2], false, true);
        PEMHeader = "PRIVATE KEY";
      }
      else
      {
        // Every scheme other than the RC4 value goes through TElPKCS5PBE.
        if (FAlgorithm != 28673)
        {
          Sz = 0;
          int[] tmpRefSz = new int[] { Sz };
          FKeyInfo.saveToBuffer(Buf, 0, tmpRefSz);
          Sz = tmpRefSz[0];
          Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
          tmpRefSz = new int[] { Sz };
          FKeyInfo.saveToBuffer(Buf, 0, tmpRefSz);
          Sz = tmpRefSz[0];
          Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
          PBE = setupEncryption(nestedVars);
          // A null result means the scheme could not be set up, and the method returns 8963 before
          // anything is encrypted.
          if (PBE == null)
          {
            result = 8963;
            return result;
          }

          try
          {
            try
            {
              Sz2 = 0;
              int[] tmpRefSz2 = new int[] { Sz2 };
              PBE.encrypt(Buf, 0, Sz, Buf2, 0, tmpRefSz2, Passphrase);
              Sz2 = tmpRefSz2[0];
              Buf2 = (byte[])system.fpc_setlength_dynarr_generic(Buf2, new byte[Sz2], false, true);
              tmpRefSz2 = new int[] { Sz2 };
              PBE.encrypt(Buf, 0, Sz, Buf2, 0, tmpRefSz2, Passphrase);
              Sz2 = tmpRefSz2[0];
              Buf2 = (byte[])system.fpc_setlength_dynarr_generic(Buf2, new byte[Sz2], false, true);
              // OID, parameters and ciphertext replace whatever a previous load or save left in
              // FEncryptedKeyInfo, so it matches what this call writes.
              FEncryptedKeyInfo.FEncryptionAlgorithm = SBUtils.cloneArray(PBE.
                  getEncryptionAlgorithmOID());
              FEncryptedKeyInfo.FEncryptionAlgorithmParams = SBUtils.cloneArray(PBE.
                  getEncryptionAlgorithmParams());
              FEncryptedKeyInfo.FEncryptedData = SBUtils.cloneArray(Buf2);
            }
            finally
            {
              Object[] tmpRef = new Object[1];
              tmpRef[0] = PBE;
              SBUtils.freeAndNil(tmpRef);
              PBE = (TElPKCS5PBE)tmpRef[0];
            }
          }
          catch( java.lang.Exception e )
          {
            // Mirrors the load side: the exception is rethrown when the default handler asks for
            // it, and otherwise becomes 8963.
            if (!SBUtils.defaultExceptionHandler(e))
            {
              result = 8963;
              return result;
            }
            throw e;
          }
        }
        else
        {
          Sz = 0;
          int[] tmpRefSz = new int[] { Sz };
          FKeyInfo.saveToBuffer(Buf, 0, tmpRefSz);
          Sz = tmpRefSz[0];
          Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
          tmpRefSz = new int[] { Sz };
          FKeyInfo.saveToBuffer(Buf, 0, tmpRefSz);
          Sz = tmpRefSz[0];
          Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
          // The RC4 branch mirrors processEncryptedInfo: the key is the MD5 of the passphrase, and
          // the ciphertext has the plaintext's length, e.g. a 1200-byte key info gives 1200
          // encrypted bytes.
          Key = SBUtils.digestToByteArray128(SBMD.hashMD5(SBUtils.bytesOfString(Passphrase)));
          SBRC4.initialize(CtxRC4, Key);
          FEncryptedKeyInfo.FEncryptedData = (byte[])system.fpc_setlength_dynarr_generic(FEncryptedKeyInfo.
              FEncryptedData, new byte[Sz], false, true);
          Buf2 = (byte[])system.fpc_setlength_dynarr_generic(Buf2, new byte[Sz], false, true);
          byte[][] tmpRef9 = new byte[1][];
          system.fpc_initialize_array_dynarr(tmpRef9, 0);
          tmpRef9[0] = Buf2;
          SBRC4.encrypt(CtxRC4, Buf, tmpRef9, Sz);
          Buf2 = tmpRef9[0];
          SBUtils.sbMove(Buf2, 0, FEncryptedKeyInfo.FEncryptedData, 0, Sz);
          byte[][] tmpRef10 = new byte[1][];
          system.fpc_initialize_array_dynarr(tmpRef10, 0);
          tmpRef10[0] = Buf2;
          SBUtils.releaseArray(tmpRef10, true);
          Buf2 = tmpRef10[0];
          // RC4 takes no parameters, so they are emptied and the OID is set to SB_OID_RC4.
          FEncryptedKeyInfo.FEncryptionAlgorithmParams = SBUtils.emptyArray();
          FEncryptedKeyInfo.FEncryptionAlgorithm = TByteArrayConst.assign(
              SBConstants.SB_OID_RC4);
        }

        // Both encrypted branches then serialize FEncryptedKeyInfo into Buf2 with the same
        // two-pass sizing, and Sz2 becomes its DER length.
        Sz2 = 0;
        int[] tmpRefSz2 = new int[] { Sz2 };
        FEncryptedKeyInfo.saveToBuffer(Buf2, 0, tmpRefSz2);
        Sz2 = tmpRefSz2[0];
        Buf2 = (byte[])system.fpc_setlength_dynarr_generic(Buf2, new byte[Sz2], false, true);
        tmpRefSz2 = new int[] { Sz2 };
        FEncryptedKeyInfo.saveToBuffer(Buf2, 0, tmpRefSz2);
        Sz2 = tmpRefSz2[0];
        PEMHeader = "ENCRYPTED PRIVATE KEY";
      }

      if (!UsePEMEnvelope)
      {
        // In this branch Count[0] is the caller's capacity on entry and the required length on
        // return. A call with Count[0] = 0 therefore fails with 8968 but reports the size to
        // allocate, e.g. Sz2 = 1218 leaves Count[0] = 1218.
        if (Count[0] >= Sz2)
        {
          SBUtils.sbMove(Buf2, 0, Buffer, StartIndex, Sz2);
          byte[][] tmpRef2 = new byte[1][];
          system.fpc_initialize_array_dynarr(tmpRef2, 0);
          tmpRef2[0] = Buf2;
          SBUtils.releaseArray(tmpRef2);
          Buf2 = tmpRef2[0];
          result = 0;
        }
        else
        {
          result = 8968;
        }
        Count[0] = Sz2;
      }
      else
      {
        // The PEM branch encodes Buf2 under PEMHeader with the same two-pass sizing and applies
        // the capacity check to the encoded length Sz.
        Sz = 0;
        byte[][] tmpRef3 = new byte[1][];
        system.fpc_initialize_array_dynarr(tmpRef3, 0);
        tmpRef3[0] = Buf;
        int[] tmpRefSz = new int[] { Sz };
        SBPEM.encode(Buf2, tmpRef3, tmpRefSz, PEMHeader, false, "");
        Buf = tmpRef3[0];
        Sz = tmpRefSz[0];
        Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
        byte[][] tmpRef4 = new byte[1][];
        system.fpc_initialize_array_dynarr(tmpRef4, 0);
        tmpRef4[0] = Buf;
        tmpRefSz = new int[] { Sz };
        SBPEM.encode(Buf2, tmpRef4, tmpRefSz, PEMHeader, false, "");
        Buf = tmpRef4[0];
        Sz = tmpRefSz[0];
        if (Count[0] >= Sz)
        {
          SBUtils.sbMove(Buf, 0, Buffer, StartIndex, Sz);
          byte[][] tmpRef5 = new byte[1][];
          system.fpc_initialize_array_dynarr(tmpRef5, 0);
          tmpRef5[0] = Buf;
          SBUtils.releaseArray(tmpRef5);
          Buf = tmpRef5[0];
          result = 0;
        }
        else
        {
          result = 8968;
        }
        Count[0] = Sz;
      }
    }
    else
    {
      result = 8963;
    }

    return result;
  }

  /**
   * Builds the PBE object from FAlgorithm, the fixed argument 28929 and FUseNewFeatures. On an
   * exception it returns null, unless the default handler asks for a rethrow.
   */
  public final static TElPKCS5PBE setupEncryption(SaveToBufferVars parent)
  {
    TElPKCS5PBE result = null;
    try
    {
      result = new TElPKCS5PBE(parent.self.FAlgorithm,
                               28929,
                               parent.self.FUseNewFeatures);
    }
    catch( java.lang.Exception e )
    {
      if (SBUtils.defaultExceptionHandler(e))
        throw e;
      result = null;
    }
    return result;
  }

  /**
   * Reads the stream into a buffer with SBUtils.streamToBuffer, passing Count, and loads the whole
   * buffer.
   */
  public final int loadFromStream(InputStream Stream,
                                  String Passphrase, int Count)
  {
    int result = 0;
    byte[] Buf = new byte[0];

    Buf = SBUtils.streamToBuffer(Stream, Count);
    result = loadFromBuffer(Buf, 0, ((Buf == null) ? 0 :
                                     Buf.length), Passphrase);

    return result;
  }

  public final int saveToStream(OutputStream Stream, String Passphrase,
                                boolean UsePEMEnvelope)
      throws IOException
  {
    byte[] Buf = new byte[0];
    int Size = 0;
    int result = 0;

    Size = 0;
    int[] tmpRefSize = new int[] { Size };
    // The first saveToBuffer call, with an empty buffer and size 0, only yields the required size;
    // the second writes it, and exactly Size bytes go to the stream.
    saveToBuffer(Buf, 0, tmpRefSize, Passphrase, UsePEMEnvelope);
    Size = tmpRefSize[0];
    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
    tmpRefSize = new int[] { Size };
    result = saveToBuffer(Buf, 0, tmpRefSize, Passphrase,
                          UsePEMEnvelope);
    Size = tmpRefSize[0];

    Stream.write(SBUtils.byteArrayToJByteArray(Buf), 0, Size);
    byte[][] tmpRef1 = new byte[1][];
    system.fpc_initialize_array_dynarr(tmpRef1, 0);
    tmpRef1[0] = Buf;
    SBUtils.releaseArray(tmpRef1);
    Buf = tmpRef1[0];

    return result;
  }

  public final int loadFromStream(TElStream Stream, String Passphrase,
                                  int Count)
  {
    int result = 0;
    byte[] Buf = new byte[0];

    result = 0;
    // Count = 0 means the rest of the stream, e.g. length 500 at position 120 gives a Count of
    // 380.
    if (Count == 0)
    {
      long position = Stream.getPosition();
      Count = (int)(Stream.getLength() - position);
    }
    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Count], false, true);
    // When there is nothing left to read the method returns 8962 and never calls loadFromBuffer.
    if (Count <= 0)
    {
      result = 8962;
    }
    else
    {
      Stream.read(Buf, 0, ((Buf == null) ? 0 :
                           Buf.length));
      result = loadFromBuffer(Buf, 0, ((Buf == null) ? 0 :
                                       Buf.length), Passphrase);
    }

    return result;
  }
  // Saves this property object to the given stream
  public final int saveToStream(TElStream Stream, String Passphrase,
                                boolean UsePEMEnvelope)
  {
    byte[] Buf = new byte[0];
    int Size = 0;
    int result = 0;

    // Same two-pass sizing as the OutputStream overload, with the result written through
    // TElStream.write.
    Size = 0;
    int[] tmpRefSize = new int[] { Size };
    saveToBuffer(Buf, 0, tmpRefSize, Passphrase, UsePEMEnvelope);
    Size = tmpRefSize[0];
    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
    tmpRefSize = new int[] { Size };
    result = saveToBuffer(Buf, 0, tmpRefSize, Passphrase,
                          UsePEMEnvelope);
    Size = tmpRefSize[0];

    Stream.write(Buf, 0, Size);

    return result;
  }

  /**
   * Holds the unencrypted PKCS#8 structure: each successful load ends by filling it, and each save
   * that gets past the key algorithm check starts by serializing it.
   */
  TElPKCS8PrivateKeyInfo FKeyInfo = new TElPKCS8PrivateKeyInfo();
  /**
   * The encrypted envelope: loading an encrypted key fills it, and each encrypted save rewrites
   * it.
   */
  TElPKCS8EncryptedPrivateKeyInfo FEncryptedKeyInfo = new
      TElPKCS8EncryptedPrivateKeyInfo();
  /**
   * Shared by load and save: loading records the scheme it found, and saving picks its encryption
   * branch from it.
   */
  int FAlgorithm;
  /**
   * Set from the PBE version on load and passed to setupEncryption on save.
   */
  boolean FUseNewFeatures = false;
  /*:
    * Loads the information from the specified buffer.
    * This method can be used to load both encrypted and non-encrypted keys.
    *
    * @param Buffer the buffer to read.
    * @param StartIndex buffer index where the loading should be started
    * @param Count maximum number of bytes to read
    * @param Passphrase passphrase to decrypt the private key (if needed)
    *
    * @return @link(SB_ERROR_OK) if the information have been loaded successfully, or
    * another error if one or more errors occurred.
    */
  /*:
    * Saves this property object to the given buffer.
    *
    * @param Buffer the buffer to write.
    * @param StartIndex the buffer index where the writing should be started.
    * @param Count [in] the maximum number of bytes to write. [out] the actual
    *  number of bytes written.
    * @param Passphrase passphrase to encrypt the private key
    * @param UsePEMEnvelope indicates if we should put the private key into a PEM envelope
    *
    * @return @link(SB_ERROR_OK) if everything is successful, or another error
    * if one or more errors occurred.
    * @link(SB_ERROR_INSUFFICIENT_BUFFER_SIZE) will be set if the buffer size is too small.
    * Count will contain actual number of bytes to write.
    */
  /*:
    * Loads the information from the specified stream.
    * This method can be used to load both encrypted and non-encrypted keys.
    *
    * @param Stream the stream to read.
    * @param Passphrase passphrase to decrypt the private key (if needed)
    * @param Count maximum number of bytes to read
    *
    * @return @link(SB_ERROR_OK) if the information have been loaded successfully, or
    * another error if one or more errors occurred.
    */
  /*:
    * Saves this property object to the given stream.
    *
    * @param Stream the stream to write.
    * @param Passphrase passphrase to encrypt the private key
    * @param UsePEMEnvelope indicates if we should put the private key into a PEM envelope
    *
    * @return @link(SB_ERROR_OK) if everything is successful, or another error
    * if one or more errors occurred.
    */
  /*:
    * The actual algorithm that has been used to encrypt the private key.
    */
  /*:
    * If this value is set to @true, PBES2 will be used with PKCS#8,
    * otherwise, old-fashioned PBE algorithms will be used.
    */
  /*:
    * Description of the asymmetric private key algorithm.
    */
  /*:
    * Asymmetric private key material.
    */
  /*:
    * Parameters for the asymmetric private key algorithm
    */
  public static void fpc_init_typed_consts_helper()
  {
  }
  static
  {
    // Runs the typed-constant helper once when the class loads; the helper's body is empty.
    fpc_init_typed_consts_helper();
  }

  /**
   * Carries the instance into the static setupEncryption; saveToBuffer sets self before making
   * that call.
   */
  static class SaveToBufferVars
  {
    TElPKCS8PrivateKey self;
  }
}
