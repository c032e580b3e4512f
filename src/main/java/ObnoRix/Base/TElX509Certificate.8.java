package ObnoRix.Base;

import org.freepascal.rtl.system;

/**
 * FPC version of SBX509
 * <remarks>
 * Use this component to handle X.509 certificates.
 * </remarks>
 */
public class TElX509Certificate  extends TSBBaseObject
{
 
  protected TElPublicKeyMaterial FKeyMaterial;

  /**
   * Loads the private key from a PKCS8-encoded buffer.
   * <remarks>
   * The function loads a private key from PKCS8-encoded buffer.
   * </remarks>
   * @param Buffer Buffer containing the loaded key.
   * @param StartIndex Starting position in the buffer.
   * @param Count Number of bytes to read.
   * @return A result code.
   * 
   */
  public final int loadKeyFromBufferPKCS8(byte[] Buffer, int StartIndex, 
      int Count, String Password)
  {
    // Returns the result code of the PKCS#8 parse unchanged. Zero means success, and only then is
    // any key material loaded.
    int result = 0;
    TElPKCS8PrivateKey Key = null;

    Key = new TElPKCS8PrivateKey();
    try
    {
      result = Key.loadFromBuffer(Buffer, StartIndex, Count, Password);
      if (result == 0)
      {
        byte[] keyMaterial = Key.getKeyMaterial();
        byte[] keyMaterialForLength = Key.getKeyMaterial();
        loadKeyFromBuffer(keyMaterial, 0, 
          keyMaterialForLength != null ? keyMaterialForLength.length : 0);
      }
    }
    finally
    {
      // The reference is wrapped in an array so that freeAndNil can clear it. The local variable
      // is then reassigned from the array, and the same pattern appears wherever objects are
      // freed.
      Object[] os = new Object[] { Key };
      SBUtils.freeAndNil(os);
      Key = (TElPKCS8PrivateKey) os[0];
    }
    return result;
  }

  /**
   * Loads the private key from a PKCS#15-encoded buffer.
   * <remarks>
   * The function loads a private key from PKCS#15-encoded buffer.
   * </remarks>
   * @param Buffer Buffer containing the loaded key.
   * 
   */
  public final void loadKeyFromBufferPKCS15(byte[] Buffer, String Password)
  {
    try
    {
    $SBX509$$_fpc_nestedvars$192 nestedVars = new $SBX509$$_fpc_nestedvars$192();
    TSBInteger sz = new TSBInteger();
    byte[] KEK = new byte[0];
    byte[] KDF2Salt = new byte[0];
    byte[] EncryptedCEK = new byte[0];
    byte[] DecryptedCEK = new byte[0];
    byte[] KEKIV = new byte[0];
    byte[] EncSubIV = new byte[0];
    byte[] DecSubIV = new byte[0];
    byte[] OuterIV = new byte[0];
    byte[] CEIV = new byte[0];
    byte[] CEK = new byte[0];
    byte[] EncPrivateKey = new byte[0];
    byte[] DecPrivateKey = new byte[0];
    byte[] KeyBuf = new byte[0];
    byte[] N = new byte[0];
    byte[] E = new byte[0];
    byte[] P = new byte[0];
    byte[] Q = new byte[0];

    TElASN1ConstrainedTag tag = null;

    TElASN1ConstrainedTag subTag = null;
    TElASN1ConstrainedTag keTag = null;
    TElASN1ConstrainedTag ceTag = null;
    TElASN1ConstrainedTag kdfTag = null;
    TElASN1ConstrainedTag pwriTag = null;

    boolean Found = false;

    int i = 0;

    int KDF2Rounds = 0;
    int BlobLen = 0;

    EncryptedCEK = new byte[0];
    EncPrivateKey = new byte[0];
    KDF2Salt = new byte[0];
    KEKIV = new byte[0];
    CEIV = new byte[0];
    KDF2Rounds = 0;

    // Checked before any parsing, because the loaded key is built from FKeyMaterial's RSA public
    // parts.
    if (FKeyMaterial == null || !(FKeyMaterial instanceof TElRSAKeyMaterial))
      throw new EElX509Error(20495, "Invalid key material");

    tag = TElASN1ConstrainedTag.createInstance();
    try
    {
      BlobLen = tag.loadFromBufferSingle(Buffer);
      if (BlobLen == -1)
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      if (tag.getCount() != 1 ||
        !tag.getField(0).checkType((byte)SBASN1Tree.SB_ASN1_SEQUENCE, true))
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      subTag = (TElASN1ConstrainedTag)(tag.getField(0));

      if (subTag.getCount() != 2 ||
        !subTag.getField(0).checkType((byte)SBASN1Tree.SB_ASN1_OBJECT, false) ||
        !SBUtils.compareContent(
          TByteArrayConst.assign_2(SBConstants.SB_OID_PKCS15),
          ((TElASN1SimpleTag)(subTag.getField(0))).getContent()) ||
        !subTag.getField(1).checkType((byte)0xA0, true)
        )
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      subTag = (TElASN1ConstrainedTag)(subTag.getField(1));

      if (subTag.getCount() != 1 ||
        !subTag.getField(0).checkType((byte)SBASN1Tree.SB_ASN1_SEQUENCE, true))
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      subTag = (TElASN1ConstrainedTag)(subTag.getField(0));

      if (subTag.getCount() < 2 ||
        !subTag.getField(0).checkType((byte)SBASN1Tree.SB_ASN1_INTEGER, false)
        )
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      if (!subTag.getField(1).checkType((byte)SBASN1Tree.SB_ASN1_SEQUENCE, true))
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      subTag = (TElASN1ConstrainedTag)(subTag.getField(1));

      // find SEQUENCE with [0]

      Found = false;
      // Only the first [0] child is followed. Later [0] children are ignored, and the same rule
      // applies in the loops below.
      for (int stop = subTag.getCount() - 1, i1 = 0; i1 <= stop; i1++) 
      {
        if (subTag.getField(i1).checkType((byte)0xA0, true))
        {
          subTag = (TElASN1ConstrainedTag)(subTag.getField(i1));
          Found = true;
          break;
        }
      }

      if (!Found)
        throw new EElX509Error(20483,
          "Private key not found");

      Found = false;
      for (int stop = subTag.getCount() - 1, i1 = 0; i1 <= stop; i1++) 
      {
        if (subTag.getField(i1).checkType((byte)0xA0, true))
        {
          subTag = (TElASN1ConstrainedTag)(subTag.getField(i1));
          Found = true;
          break;
        }
      }

      if (!Found)
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      if (subTag.getCount() < 1 ||
        !subTag.getField(0).checkType((byte)SBASN1Tree.SB_ASN1_SEQUENCE, true)
        )
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      subTag = (TElASN1ConstrainedTag)(subTag.getField(0));

      // find SEQUENCE with [1]

      Found = false;
      for (int stop = subTag.getCount() - 1, i1 = 0; i1 <= stop; i1++) 
      {
        if (subTag.getField(i1).checkType((byte)0xA1, true))
        {
          subTag = (TElASN1ConstrainedTag)(subTag.getField(i1));
          Found = true;
          break;
        }
      }

      if (!Found)
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      if (subTag.getCount() < 1 ||
        !subTag.getField(0).checkType((byte)SBASN1Tree.SB_ASN1_SEQUENCE, true)
        )
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      subTag = (TElASN1ConstrainedTag)(subTag.getField(0));

      // find SEQUENCE with [2]

      Found = false;
      for (int stop = subTag.getCount() - 1, i1 = 0; i1 <= stop; i1++) 
      {
        if (subTag.getField(i1).checkType((byte)0xA2, true))
        {
          subTag = (TElASN1ConstrainedTag)(subTag.getField(i1));
          Found = true;
          break;
        }
      }

      if (!Found)
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      if (subTag.getCount() < 3 ||
        !subTag.getField(0).checkType((byte)SBASN1Tree.SB_ASN1_INTEGER, false) ||
        !subTag.getField(1).checkType((byte)SBASN1Tree.SB_ASN1_SET, true) ||
        !subTag.getField(2).checkType((byte)SBASN1Tree.SB_ASN1_SEQUENCE, true)
        )
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      keTag = (TElASN1ConstrainedTag)(subTag.getField(1));
      ceTag = (TElASN1ConstrainedTag)(subTag.getField(2));

      // processing KEK data

      if (!keTag.getField(0).checkType((byte)0xA3, true))
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      keTag = (TElASN1ConstrainedTag)(keTag.getField(0));

      // Exactly four fields are expected, in this order: INTEGER, [0] KDF parameters, SEQUENCE KEK
      // algorithm, and OCTET STRING wrapped CEK.
      if (keTag.getCount() != 4)
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      if (!keTag.getField(0).checkType((byte)SBASN1Tree.SB_ASN1_INTEGER, false) ||
        !keTag.getField(1).checkType((byte)0xA0, true) ||
        !keTag.getField(2).checkType((byte)SBASN1Tree.SB_ASN1_SEQUENCE, true) ||
        !keTag.getField(3).checkType((byte)SBASN1Tree.SB_ASN1_OCTETSTRING, false)
        )
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      kdfTag = (TElASN1ConstrainedTag)(keTag.getField(1));
      pwriTag = (TElASN1ConstrainedTag)(keTag.getField(2));

      EncryptedCEK = ((TElASN1SimpleTag)(keTag.getField(3))).getContent();

      if (kdfTag.getCount() != 2 ||
        !kdfTag.getField(0).checkType((byte)SBASN1Tree.SB_ASN1_OBJECT, false) ||
        !SBUtils.compareContent(
            ((TElASN1SimpleTag)(kdfTag.getField(0))).getContent(),
            TByteArrayConst.assign_2(SBConstants.SB_OID_PBKDF2)) ||
        !kdfTag.getField(1).checkType((byte)SBASN1Tree.SB_ASN1_SEQUENCE, true))
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      kdfTag = (TElASN1ConstrainedTag)(kdfTag.getField(1));

      // The PBKDF2 parameters must be exactly a salt and an iteration count. Nothing else is
      // accepted.
      if (kdfTag.getCount() != 2 ||
        !kdfTag.getField(0).checkType((byte)SBASN1Tree.SB_ASN1_OCTETSTRING, false) ||
        !kdfTag.getField(1).checkType((byte)SBASN1Tree.SB_ASN1_INTEGER, false))
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      KDF2Salt = ((TElASN1SimpleTag)(kdfTag.getField(0))).getContent();
      KDF2Rounds = SBASN1Tree.asn1ReadInteger(((TElASN1SimpleTag)(kdfTag.getField(1))));

      if (pwriTag.getCount() != 2 ||
        !pwriTag.getField(0).checkType((byte)SBASN1Tree.SB_ASN1_OBJECT, false) ||
        !SBUtils.compareContent(
          ((TElASN1SimpleTag)(pwriTag.getField(0))).getContent(),
          TByteArrayConst.assign_2(SBConstants.SB_OID_PWRI_KEK)) ||
        !pwriTag.getField(1).checkType((byte)SBASN1Tree.SB_ASN1_SEQUENCE, true))
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      pwriTag = (TElASN1ConstrainedTag)(pwriTag.getField(1));

      if (pwriTag.getCount() != 2 ||
        !pwriTag.getField(0).checkType((byte)SBASN1Tree.SB_ASN1_OBJECT, false) ||
        !SBUtils.compareContent(
          ((TElASN1SimpleTag)(pwriTag.getField(0))).getContent(),
          TByteArrayConst.assign_2(SBConstants.SB_OID_DES_EDE3_CBC)) ||
        !pwriTag.getField(1).checkType((byte)SBASN1Tree.SB_ASN1_OCTETSTRING, false))
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      KEKIV = ((TElASN1SimpleTag)(pwriTag.getField(1))).getContent();

      // processing CE data

      if (ceTag.getCount() != 3 ||
        !ceTag.getField(0).checkType((byte)SBASN1Tree.SB_ASN1_OBJECT, false) ||
        !SBUtils.compareContent(
          ((TElASN1SimpleTag)(ceTag.getField(0))).getContent(),
            TByteArrayConst.assign_2(SBConstants.SB_OID_DATA)) ||
        !ceTag.getField(1).checkType((byte)SBASN1Tree.SB_ASN1_SEQUENCE, true) ||
        !ceTag.getField(2).checkType((byte)0x80, false))
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      EncPrivateKey = ((TElASN1SimpleTag)(ceTag.getField(2))).getContent();

      ceTag = (TElASN1ConstrainedTag)(ceTag.getField(1));

      if (ceTag.getCount() != 2 ||
        !ceTag.getField(0).checkType((byte)SBASN1Tree.SB_ASN1_OBJECT, false) ||
        !SBUtils.compareContent(
          ((TElASN1SimpleTag)(ceTag.getField(0))).getContent(),
            TByteArrayConst.assign_2(SBConstants.SB_OID_DES_EDE3_CBC)) ||
        !ceTag.getField(1).checkType((byte)SBASN1Tree.SB_ASN1_OCTETSTRING, false))
        throw new EElX509Error(513,
          "Invalid PKCS#15 ASN.1 data");

      CEIV = ((TElASN1SimpleTag)(ceTag.getField(1))).getContent();
    }
    finally
    {
      Object[] os = new Object[] { tag };
      SBUtils.freeAndNil(os);
      tag = (TElASN1ConstrainedTag) os[0];
    }

    {
      byte[][] tempArray = new byte[1][];
      system.fpc_initialize_array_dynarr(tempArray, 0);
      tempArray[0] = KEK;
      // The 24-byte KEK is derived from Password, KDF2Salt and KDF2Rounds. Its size matches the
      // triple-DES key that the OID checks require.
      $loadKeyFromBufferPKCS15$681$deriveKeyKDF2(nestedVars, Password, KDF2Salt, KDF2Rounds, 24, tempArray);
      KEK = tempArray[0];
    }

    // All IV buffers are 8 bytes, the triple-DES block size.
    OuterIV = (byte[]) system.fpc_setlength_dynarr_generic(OuterIV, new byte[8], false, true);
    EncSubIV = (byte[]) system.fpc_setlength_dynarr_generic(EncSubIV, new byte[8], false, true);
    DecSubIV = (byte[]) system.fpc_setlength_dynarr_generic(DecSubIV, new byte[8], false, true);
    DecryptedCEK = (byte[]) system.fpc_setlength_dynarr_generic(DecryptedCEK,
      new byte[EncryptedCEK != null ? EncryptedCEK.length : 0], false, true);
    // The moves read the last 16 bytes, so the wrapped CEK must be at least 16 bytes long. For a
    // 40-byte blob, OuterIV is bytes 24 to 31 and EncSubIV is bytes 32 to 39.
    SBUtils.sbMove(EncryptedCEK, (EncryptedCEK != null ? EncryptedCEK.length : 0) -
      16, OuterIV, 0, 8);

    SBUtils.sbMove(EncryptedCEK,
     (EncryptedCEK != null ? EncryptedCEK.length : 0) - 8, EncSubIV, 0, 8);

    {
      byte[][] tempArray = new byte[1][];
      system.fpc_initialize_array_dynarr(tempArray, 0);
      tempArray[0] = DecSubIV;
      // The last cipher block is decrypted using the block before it as the IV. The result becomes
      // the IV for the inner layer.
      $loadKeyFromBufferPKCS15$681$des3EDEDecrypt(nestedVars, KEK, OuterIV, EncSubIV, 0, 
       8, tempArray, 0, false);
      DecSubIV = tempArray[0];
    }

    i = EncryptedCEK != null ? EncryptedCEK.length : 0;
    {
      byte[][] tempArray = new byte[1][];
      system.fpc_initialize_array_dynarr(tempArray, 0);
      tempArray[0] =  DecryptedCEK;
      // Decrypts every block except the last into DecryptedCEK, starting at offset 0.
      $loadKeyFromBufferPKCS15$681$des3EDEDecrypt(nestedVars, KEK, DecSubIV, EncryptedCEK, 0, 
       i - 8, tempArray, 0, false);
      DecryptedCEK = tempArray[0];
    }

    // The last 8 bytes are the recovered block from the earlier step. With them in place,
    // DecryptedCEK holds the complete inner-layer ciphertext.
    SBUtils.sbMove(DecSubIV, 0, DecryptedCEK,
     (EncryptedCEK != null ? EncryptedCEK.length : 0) - 8, 8);

    i = DecryptedCEK != null ? DecryptedCEK.length : 0;
    {
      byte[][] tempArray = new byte[1][];
      system.fpc_initialize_array_dynarr(tempArray, 0);
      tempArray[0] = EncryptedCEK;
      // The outer decryption with the KEK's own IV writes into EncryptedCEK. From here on, that
      // array holds plaintext, not ciphertext.
      $loadKeyFromBufferPKCS15$681$des3EDEDecrypt(nestedVars, KEK, KEKIV, DecryptedCEK, 0, 
       i, tempArray, 0, false);
      EncryptedCEK = tempArray[0];
    }

    // The unwrapped block starts with a length byte that must equal 24, the CEK size. A wrong
    // password gives a wrong KEK and random bytes here, so a mismatch is reported as a bad
    // password.
    if ((EncryptedCEK[0] & 0x000000FF) != (int)24)
      throw new EElX509Error(20482,
        "Invalid password");

    // Check bytes: each of bytes 1 to 3, ORed with the byte three places later (4 to 6), must give
    // 0xFF. If this fails after the length byte passed, the blob is reported as holding no private
    // key.
    if (((EncryptedCEK[1] & 0x000000FF)
      | (EncryptedCEK[4] & 0x000000FF)) != (int)0xFF ||
        ((EncryptedCEK[2] & 0x000000FF)
      | (EncryptedCEK[5] & 0x000000FF)) != (int)0xFF ||
        ((EncryptedCEK[3] & 0x000000FF)
      | (EncryptedCEK[6] & 0x000000FF)) != (int)0xFF)
      throw new EElX509Error(20485,
        "No private key found");

    CEK = (byte[]) system.fpc_setlength_dynarr_generic(CEK, new byte[24], false, true);
    // The CEK is the 24 bytes after the length byte and the three check bytes. The unwrapped block
    // must therefore hold at least 28 bytes.
    SBUtils.sbMove(EncryptedCEK, 4, CEK, 0, 24);

    DecPrivateKey = (byte[]) system.fpc_setlength_dynarr_generic(DecPrivateKey,
      new byte[EncPrivateKey != null ? EncPrivateKey.length : 0], false, true);
    i = EncPrivateKey != null ? EncPrivateKey.length : 0;
    {
      byte[][] tempArray = new byte[1][];
      system.fpc_initialize_array_dynarr(tempArray, 0);
      tempArray[0] = DecPrivateKey;
      // Only this call passes true as the last argument. Its returned count, not the input length,
      // becomes the key length that line 431 cuts the buffer to.
      i = $loadKeyFromBufferPKCS15$681$des3EDEDecrypt(nestedVars, CEK, CEIV, EncPrivateKey,
       0, i, tempArray, 0, true);
      DecPrivateKey = tempArray[0];
    }

    DecPrivateKey = (byte[]) system.fpc_setlength_dynarr_generic(DecPrivateKey, new byte[i], false, true);

    tag = TElASN1ConstrainedTag.createInstance();
    try
    {
      if (!tag.loadFromBuffer(DecPrivateKey))
        throw new EElX509Error(20485,
          "No private key found");

      if (tag.getCount() != 1 || !tag.getField(0).checkType(
        (byte)SBASN1Tree.SB_ASN1_SEQUENCE, true))
        throw new EElX509Error(20485,
          "No private key found");

      subTag = (TElASN1ConstrainedTag)(tag.getField(0));

      // parse RSA private key blob
      if (subTag.getCount() != 5 ||
        subTag.getField(0).getIsConstrained() ||
        subTag.getField(1).getIsConstrained() ||
        subTag.getField(2).getIsConstrained() ||
        subTag.getField(3).getIsConstrained() ||
        subTag.getField(4).getIsConstrained())
        throw new EElX509Error(20485,
          "No private key found");

      P = ((TElASN1SimpleTag)(subTag.getField(0))).getContent();
      Q = ((TElASN1SimpleTag)(subTag.getField(1))).getContent();
    }
    finally
    {
      Object[] os = new Object[] { tag };
      SBUtils.freeAndNil(os);
      tag = (TElASN1ConstrainedTag) os[0];
    }

    // The private key is rebuilt from the modulus and exponent already held in FKeyMaterial, plus
    // P and Q from the decrypted blob. Its other three fields are checked but never read.
    N = ((TElRSAKeyMaterial)FKeyMaterial).getPublicModulus();
    E = ((TElRSAKeyMaterial)FKeyMaterial).getPublicExponent();

    if ((P != null ? P.length : 0) == 0 || (Q != null ? Q.length : 0) == 0)
      throw new EElX509Error(20485,
        "No private key found");

    if ((N != null ? N.length : 0) == 0 || (E != null ? E.length : 0) == 0)
      throw new EElX509Error(20495, "Invalid key material");

    // encodePrivateKey runs twice. The first call gets an empty KeyBuf with sz set to 0 and is
    // used to learn the needed size in sz. The buffer is then allocated and the second call fills
    // it.
    TSBInteger.assign(0).fpcDeepCopy(sz);
    ((TElRSAKeyMaterial)FKeyMaterial).encodePrivateKey(N, 0, 
      N != null ? N.length : 0, E, 0, E != null ? E.length : 0,
      E, 0, 0, P, 0, P != null ? P.length : 0, Q, 0, 
      Q != null ? Q.length : 0, KeyBuf, 0, sz);

    KeyBuf = (byte[]) system.fpc_setlength_dynarr_generic(KeyBuf,
      new byte[TSBInteger.assign(sz)], false, true);

    ((TElRSAKeyMaterial)FKeyMaterial).encodePrivateKey(N, 0, 
      N != null ? N.length : 0, E, 0, E != null ? E.length : 0,
      E, 0, 0, P, 0, P != null ? P.length : 0, Q, 0, 
      Q != null ? Q.length : 0, KeyBuf, 0, sz);

    loadKeyFromBuffer(KeyBuf, 0, TSBInteger.assign(sz));

    // Loading succeeds only if the certificate now reports a private key and FKeyMaterial is
    // valid. Otherwise the method throws, even though loadKeyFromBuffer has already run.
    if (!getPrivateKeyExists() || !FKeyMaterial.getValid())
      throw new EElX509Error(20485,
        "No private key found");
    }
    catch (Throwable undeclared$)
    {
      // Every throwable, checked or not, leaves this method through rethrow$.
      throw rethrow$(undeclared$);
    }
  }

  public final static byte[] $loadKeyFromBufferPKCS15$681$prfhmacsha1($SBX509$$_fpc_nestedvars$192 parentFrame,
      String Pass, byte[] Salt)
  {
    byte[] result = new byte[0];
    TElHMACKeyMaterial KM;
    TElHashFunction HashFunction;

    // Pass's bytes are the MAC key and Salt is the only data hashed. The result is a single MAC
    // output.
    KM = new TElHMACKeyMaterial(null);
    KM.setKey(SBUtils.bytesOfString(Pass));
    HashFunction = new TElHashFunction(29441, KM);
    HashFunction.update(Salt, 0, Salt != null ? Salt.length : 0);
    result = HashFunction.finish();

    // The hash function is freed before the key material it was built with.
    Object[] os = new Object[] { HashFunction };
    SBUtils.freeAndNil(os);
    HashFunction = (TElHashFunction) os[0];
    Object[] os1 = new Object[] { KM };
    SBUtils.freeAndNil(os1);
    KM = (TElHMACKeyMaterial) os1[0];

    return result;
  }

}
