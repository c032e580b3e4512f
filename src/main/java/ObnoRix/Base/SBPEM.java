/*
 * Converts binary data to and from PEM text and checks whether a buffer looks like PEM or Base64.
 * On encode, the data is optionally encrypted with a random IV and a key derived from the
 * passphrase. It is then Base64-encoded and wrapped in BEGIN/END lines and optional
 * Proc-Type/DEK-Info headers. Decode reverses this: it locates the markers, reads the cipher name
 * and hex IV from the DEK-Info line, Base64-decodes the body, decrypts and strips padding. Outputs
 * go through one-element arrays, and callers size buffers with a two-call protocol driven by the
 * OutSize value.
 */
package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.system;

/**
 * Holds only static members and works as a namespace. The two overloads that take TSBInteger and
 * TSBString adapt holder objects to the array-based var parameters used by the core methods.
 */
public final class SBPEM
{
	/**
	 * Result codes returned by decode and accepted by raisePEMError. OK is zero; the four error
	 * codes are consecutive values.
	 */
	public static final int  PEM_DECODE_RESULT_OK = 0;
    public static final int  PEM_DECODE_RESULT_INVALID_FORMAT = 7425;
    public static final int  PEM_DECODE_RESULT_INVALID_PASSPHRASE = 7426;
    public static final int  PEM_DECODE_RESULT_NOT_ENOUGH_SPACE = 7427;
    public static final int  PEM_DECODE_RESULT_UNKNOWN_CIPHER = 7428; 
    
	/**
	 * Set in the static initializer to the eleven-character prefix that isPEMSequence compares
	 * against the start of a buffer.
	 */
	static String  pemBeginStr;
	/**
	 * Byte forms of the two certificate marker strings, filled by the static initializer.
	 */
	public static TByteArrayConst  PEM_BEGIN_CERTIFICATE_LINE = new TByteArrayConst();
    public static TByteArrayConst  PEM_END_CERTIFICATE_LINE = new TByteArrayConst();
    final static String  PEM_BEGIN_CERTIFICATE_LINE_STR = "-----BEGIN CERTIFICATE-----";
    final static String  PEM_END_CERTIFICATE_LINE_STR = "-----END CERTIFICATE-----";
    
    /**
     * Messages used by raisePEMError, one per error code.
     */
    final static String  sInvalidPEMFormat = "Invalid file format (possibly not a PEM?)";
    final static String  sIncorrectPassphrase = "Incorrect password";
    final static String  sNotEnoughBufferSpace = "Not enough buffer space";
    final static String  sUnknownCipher = "Unsupported data encryption method";
    /**
     * Byte form of "DEK-Info:", filled in the static initializer and searched for by decode to
     * find the encryption header line.
     */
    static TByteArrayConst  PEM_BUFFER_DEK_INFO = new TByteArrayConst();
    
    static
    {
    	pemBeginStr= "-----BEGIN ";
    	// Each line builds a constant from the literal bytes and deep-copies it into the
    	// already-allocated static field, so the field objects created above are filled in rather
    	// than replaced.
    	TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("DEK-Info:", (short) 0))).fpcDeepCopy(PEM_BUFFER_DEK_INFO);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(PEM_BEGIN_CERTIFICATE_LINE_STR, (short) 0))).fpcDeepCopy(PEM_BEGIN_CERTIFICATE_LINE);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(PEM_END_CERTIFICATE_LINE_STR, (short) 0))).fpcDeepCopy(PEM_END_CERTIFICATE_LINE);
    }

    /* Encodes {InBuffer} as PEM with the given {Header}; when {Encrypt} is set,
     * the data is encrypted with DES-EDE3-CBC using a key derived from {PassPhrase}. */
    public static final boolean  encode(
        byte[] InBuffer,
        byte[][] OutBuffer,   /*var*/
        int[] OutSize, /*var*/
        String Header,
        boolean Encrypt,
        String PassPhrase)
    {
        boolean result;
        int EncryptionAlgorithm = 0;
        // The two algorithm values match branches in the full encodeEx: 28682 skips encryption
        // entirely, and 28675 yields the DES-EDE3-CBC DEK-Info label.
        if (!Encrypt)
        {
            EncryptionAlgorithm = 28682; // no encryption
        }
        else
        {
        	EncryptionAlgorithm = 28675; // DES-EDE3
        }

        // Fresh one-element arrays stand in for var parameters. The callee's results are copied
        // back, so the caller's arrays receive the final buffer and size even if the callee
        // replaced the buffer.
        byte[][] OutBufferRef = new byte[][]{OutBuffer[0]};
        int[] OutSizeRef = new int[]{OutSize[0]};
        result = SBPEM.encodeEx(InBuffer, OutBufferRef, OutSizeRef, Header, EncryptionAlgorithm, PassPhrase);
        OutBuffer[0] = OutBufferRef[0];
        OutSize[0] = OutSizeRef[0];
        return result;
    }

    /* Same as the full encodeEx, using CBC mode. */
    public static final boolean  encodeEx(
        byte[] InBuffer,
        byte[][] OutBuffer,   /*var*/
        int[] OutSize, /*var*/
        String Header,
        int EncryptionAlgorithm,
        String PassPhrase)
    {
        boolean result;

        byte[][] OutBufferRef = new byte[][]{OutBuffer[0]};
        int[] OutSizeRef = new int[]{OutSize[0]};
        // Fixes the mode to CBC. With that mode, the full overload accepts the algorithm values
        // that have DES-CBC, DES-EDE3-CBC or AES labels; any other value yields false with OutSize
        // set to 0.
        result = SBPEM.encodeEx(InBuffer, OutBufferRef, OutSizeRef, Header, EncryptionAlgorithm, TSBSymmetricCryptoMode.cmCBC, PassPhrase);
        OutBuffer[0] = OutBufferRef[0];
        OutSize[0] = OutSizeRef[0];

        return result;
    }

    /* Writes the PEM text into {OutBuffer}. If {OutSize} is -1 the buffer is
     * allocated; if it is too small, {OutSize} receives the required size. */
    public static final boolean  encodeEx(
        byte[] InBuffer,
        byte[][] OutBuffer,   /*var*/
        int[] OutSize, /*var*/
        String Header,
        int EncryptionAlgorithm,
        TSBSymmetricCryptoMode EncryptionMode,
        String PassPhrase)
    {
        // Temporaries start as empty arrays. The finally block releases InBuf, OutBuf, Key and IV
        // on every exit path, including early breaks out of the labelled block.
        byte[] PEMBeginLine = SBUtils.emptyArray();
        byte[] PEMEndLine = SBUtils.emptyArray();
        byte[] PEMHeaders = SBUtils.emptyArray();
        byte[] InBuf = SBUtils.emptyArray();
        byte[] OutBuf = SBUtils.emptyArray();
        byte[] Key = SBUtils.emptyArray();
        byte[] IV = SBUtils.emptyArray();
        String DEKInfo = "";
        byte[] Tmp = SBUtils.emptyArray();
        byte[] Tmp1 = SBUtils.emptyArray();
        byte[] Tmp2 = SBUtils.emptyArray();
        boolean result = false;
        TElSymmetricCrypto Crypto = null;
        TElSymmetricKeyMaterial KeyMaterial = null;
        TElSymmetricCryptoFactory Factory = null;
        int I1 = 0;
        int EstSize = 0;
        int Size = 0;

        result = false;
        Key = SBUtils.emptyArray();
        PEMBeginLine = SBUtils.emptyArray();
        PEMEndLine = SBUtils.emptyArray();
        Crypto = null;
        KeyMaterial = null;
        Factory = null;

        try
        {
            // Any step that fails leaves through break work with result still false. The OutSize
            // value set before the break tells the caller which case occurred: 0 for an
            // unsupported algorithm or mode, or the required size when the buffer is too small.
            work:
            {
                if (EncryptionAlgorithm == 28682)
                {
                    // Unencrypted output still goes through InBuf, so the plain input is copied
                    // there. No Proc-Type or DEK-Info headers are written in this case.
                    InBuf = (byte[])system.fpc_setlength_dynarr_generic(InBuf, new byte[InBuffer != null ? InBuffer.length : 0], false, true);
                    SBUtils.sbMove(InBuffer, 0, InBuf, 0, InBuf != null ? InBuf.length : 0);

                    PEMHeaders = SBUtils.emptyArray();
                }
                else
                {
                    if (EncryptionMode.fpcOrdinal() == 2) // cmCBC
                    {
                        // Picks the DEK-Info label, which names both cipher and mode. decode maps
                        // the same labels back to algorithm values, so the two lists must stay in
                        // step.
                        if (EncryptionAlgorithm == 28674)
                        {
                            DEKInfo = "DEK-Info: DES-CBC,";
                        }
                        else if (EncryptionAlgorithm == 28675)
                        {
                            DEKInfo = "DEK-Info: DES-EDE3-CBC,";
                        }
                        else if (EncryptionAlgorithm == 28677)
                        {
                            DEKInfo = "DEK-Info: AES-128-CBC,";
                        }
                        else if (EncryptionAlgorithm == 28678)
                        {
                            DEKInfo = "DEK-Info: AES-192-CBC,";
                        }
                        else if (EncryptionAlgorithm == 28679)
                        {
                            DEKInfo = "DEK-Info: AES-256-CBC,";
                        }
                        else
                        {
                            OutSize[0] = 0;
                            break work;
                        }
                    }
                    else if (EncryptionMode.fpcOrdinal() == 4) // cmCFB8
                    {
                    	if (EncryptionAlgorithm == 28675)
                        {
                            DEKInfo ="DEK-Info: DES-EDE3-CFB,";
                        }
                        else
                        {
                            OutSize[0] = 0;
                            break work;
                        }
                    }
                    else 
                    { 
                    	OutSize[0] = 0;
                    	break work;
                    }

                    // A nonzero factoryStatus marks a creation failure that the exception handler
                    // chose to swallow. The break is delayed until after the finally block has
                    // released the factory.
                    int factoryStatus = 0;
                    Factory = new TElSymmetricCryptoFactory();
                    try
                    {
                        Crypto = Factory.createInstance(EncryptionAlgorithm, EncryptionMode);
                    }
                    catch (Exception E)
                    {
                        // defaultExceptionHandler decides whether the exception propagates. If it
                        // returns false, the failure becomes a false result with OutSize 0.
                        if (SBUtils.defaultExceptionHandler(E))
                            throw E;
                        else
                        {
                            OutSize[0] = 0;
                            factoryStatus = 2;
                        }
                    }
                    finally
                    {
                        // freeAndNil receives the reference inside a one-element box so it can
                        // clear it. The variable is then read back, which releases the factory
                        // whether or not createInstance succeeded.
                        Object[] factoryBox = new Object[1];
                        factoryBox[0] = Factory;
                        SBUtils.freeAndNil(factoryBox);
                        Factory = (TElSymmetricCryptoFactory)factoryBox[0];
                    }

                    if (factoryStatus != 0)
                    {
                        break work;
                    }

                    // The IV is one cipher block long and comes from the random generator. It is
                    // also used as the key-derivation salt, so a new IV each call gives a
                    // different key for the same passphrase.
                    IV = (byte[])system.fpc_setlength_dynarr_generic(IV, new byte[Crypto.getBlockSize()], false, true);
                    SBRandom.sbRndGenerate(IV, 0, IV != null ? IV.length : 0);
                    // deriveKey produces exactly getKeySize() bytes. Because it reads eight salt
                    // bytes, the IV, which is one block long, must hold at least eight bytes.
                    Key = SBPEM.deriveKey(SBUtils.bytesOfString(PassPhrase), IV, Crypto.getKeySize() );
                    KeyMaterial = new TElSymmetricKeyMaterial(null);
                    KeyMaterial.setKey(Key);
                    KeyMaterial.setIV(IV);
                    
                    Crypto.setKeyMaterial(KeyMaterial);
                    // CBC needs whole blocks, so PKCS5 padding is added. CFB8 works on single
                    // bytes and needs no padding. decode relies on this split when it strips the
                    // padding only in CBC mode.
                    if (EncryptionMode.fpcOrdinal() == 2) // cmCBC
                    {
                        Crypto.setPadding(TSBSymmetricCipherPadding.cpPKCS5);
                    }
                    else
                    {
                        Crypto.setPadding(TSBSymmetricCipherPadding.cpNone);
                    }

					try
                    {
                        Size = 0;
                        // first call obtains the output size, second call encrypts
                        { byte[][] tempWrapArray = new byte[1][]; system.fpc_initialize_array_dynarr(tempWrapArray, 0); tempWrapArray[0] = InBuf; Size = Crypto.encrypt(InBuffer, 0, InBuffer != null ? InBuffer.length : 0, tempWrapArray, 0, Size); InBuf = tempWrapArray[0];};

                        // Grows InBuf to the size reported by the first call, so the second call
                        // has room to write the ciphertext.
                        InBuf = (byte[])system.fpc_setlength_dynarr_generic(InBuf, new byte[Size], false, true);
                        { byte[][] tempWrapArray = new byte[1][]; system.fpc_initialize_array_dynarr(tempWrapArray, 0); tempWrapArray[0] = InBuf; Size = Crypto.encrypt(InBuffer, 0, InBuffer != null ? InBuffer.length : 0, tempWrapArray, 0, Size); InBuf = tempWrapArray[0];};

                        // Trims InBuf to the byte count actually written by the second encrypt
                        // call.
                        InBuf = (byte[])system.fpc_setlength_dynarr_generic(InBuf, new byte[Size], false, true);
                    }
                    finally
                    {
                        // Releases the cipher and key material right after encryption, even if
                        // encrypt throws, before the headers are built.
                        Object[] cryptoBox = new Object[1];
                        cryptoBox[0] = Crypto;
                        SBUtils.freeAndNil(cryptoBox);
                        Crypto = (TElSymmetricCrypto)cryptoBox[0];
                        Object[] keyBox = new Object[1];
                        keyBox[0] = KeyMaterial;
                        SBUtils.freeAndNil(keyBox);
                        KeyMaterial = (TElSymmetricKeyMaterial)keyBox[0];
                    }

                    // Builds the header block. For example, with DES-EDE3 in CBC mode and an
                    // 8-byte IV it becomes "Proc-Type: 4,ENCRYPTED\r\nDEK-Info: DES-EDE3-CBC,"
                    // followed by 16 hex digits and a blank line.
                    Tmp1 = SBUtils.bytesOfString("Proc-Type: 4,ENCRYPTED\r\n");
                    Tmp2 = SBUtils.bytesOfString(DEKInfo);

                    PEMHeaders = SBUtils.sbConcatArrays(Tmp1, Tmp2);
                    { byte[][] tempWrapArray = new byte[1][]; ; system.fpc_initialize_array_dynarr(tempWrapArray, 0); tempWrapArray[0] = Tmp1; SBUtils.releaseArray(tempWrapArray); Tmp1 = tempWrapArray[0];};
                    { byte[][] tempWrapArray = new byte[1][]; ; system.fpc_initialize_array_dynarr(tempWrapArray, 0); tempWrapArray[0] = Tmp2; SBUtils.releaseArray(tempWrapArray); Tmp2 = tempWrapArray[0];};

                    // append the IV as hex
                    for (I1 = 0; I1 <= (IV != null ? IV.length : 0) - 1; I1++)
                    {
                        Tmp1 = PEMHeaders;
                        // Each IV byte is masked to 0..255 and written as two hex digits. A byte
                        // of 0x0A becomes the two characters for 0 and A, so an IV of n bytes adds
                        // 2n characters.
                        Tmp2 = SBUtils.bytesOfString(SBUtils.intToHex(IV[I1] & 0xFF, 2));
                        PEMHeaders = SBUtils.sbConcatArrays(Tmp1, Tmp2);
                        { byte[][] tempWrapArray = new byte[1][]; ; system.fpc_initialize_array_dynarr(tempWrapArray, 0); tempWrapArray[0] = Tmp1; SBUtils.releaseArray(tempWrapArray); Tmp1 = tempWrapArray[0];};
                        { byte[][] tempWrapArray = new byte[1][]; ; system.fpc_initialize_array_dynarr(tempWrapArray, 0); tempWrapArray[0] = Tmp2; SBUtils.releaseArray(tempWrapArray); Tmp2 = tempWrapArray[0];};
                    }

                    Tmp = PEMHeaders;
                    // The header block ends with a blank line, which decode looks for to find
                    // where the headers stop and the Base64 body begins.
                    PEMHeaders = SBUtils.sbConcatArrays(PEMHeaders, TByteArrayConst.assign(SBConstants.CRLFCRLFByteArray));
                    { byte[][] tempWrapArray = new byte[1][]; ; system.fpc_initialize_array_dynarr(tempWrapArray, 0); tempWrapArray[0] = Tmp; SBUtils.releaseArray(tempWrapArray); Tmp = tempWrapArray[0];};
                }

                Size = 0;
                // first call obtains the encoded size, second call encodes
                { byte[][] tempWrapArray = new byte[1][]; system.fpc_initialize_array_dynarr(tempWrapArray, 0); tempWrapArray[0] = OutBuf; int[] sizeWrapArray = new int[]{Size}; SBEncoding.base64Encode(InBuf, tempWrapArray, sizeWrapArray, true); OutBuf = tempWrapArray[0]; Size = sizeWrapArray[0];};
                // Sizes OutBuf from the first base64Encode call, the same two-call pattern used
                // for encryption.
                OutBuf = (byte[])system.fpc_setlength_dynarr_generic(OutBuf, new byte[Size], false, true);
                boolean encoded;
                { byte[][] tempWrapArray = new byte[1][]; system.fpc_initialize_array_dynarr(tempWrapArray, 0); tempWrapArray[0] = OutBuf; int[] sizeWrapArray = new int[]{Size}; encoded = SBEncoding.base64Encode(InBuf, tempWrapArray, sizeWrapArray, true); OutBuf = tempWrapArray[0]; Size = sizeWrapArray[0];};
                
                if (encoded)
                {
                    // Trims OutBuf to the byte count the second call actually produced.
                    OutBuf = (byte[])system.fpc_setlength_dynarr_generic(OutBuf, new byte[Size], false, true);

                    Tmp = SBUtils.bytesOfString(Header);
					
					{
						// The begin line is the BeginLine constant, then Header, then five dashes
						// and CRLF, followed directly by the header block. The header block is
						// empty when the data is not encrypted.
						byte[][] tempArray = new byte[5][];
						system.fpc_initialize_array_dynarr(tempArray, 0);

						tempArray[0] = TByteArrayConst.assign(SBConstants.BeginLineByteArray);
						tempArray[1] = Tmp;
						tempArray[2] = TByteArrayConst.assign(SBConstants.FiveDashesByteArray);
						tempArray[3] = TByteArrayConst.assign(SBConstants.CRLFByteArray);
						tempArray[4] = PEMHeaders;

						PEMBeginLine = SBUtils.sbConcatMultipleArrays(tempArray);
					}
					{byte[][] tempWrapArray = new byte[1][]; system.fpc_initialize_array_dynarr(tempWrapArray, 0); tempWrapArray[0] = Tmp; SBUtils.releaseArray(tempWrapArray); Tmp = tempWrapArray[0];};

					Tmp = SBUtils.bytesOfString(Header);
					
					{
						// The end line is CR, the LFEndLine constant, Header, five dashes and
						// CRLF. It shares the Header text with the begin line so the markers
						// match.
						byte[][] tempArray = new byte[5][];
						system.fpc_initialize_array_dynarr(tempArray, 0);
						tempArray[0] = TByteArrayConst.assign(SBConstants.CRByteArray);
						tempArray[1] = TByteArrayConst.assign(SBConstants.LFEndLineByteArray);
						tempArray[2] = Tmp;
						tempArray[3] = TByteArrayConst.assign(SBConstants.FiveDashesByteArray);
						tempArray[4] = TByteArrayConst.assign(SBConstants.CRLFByteArray);

						PEMEndLine = SBUtils.sbConcatMultipleArrays(tempArray);
					}
					{byte[][] tempWrapArray = new byte[1][]; system.fpc_initialize_array_dynarr(tempWrapArray, 0); tempWrapArray[0] = Tmp; SBUtils.releaseArray(tempWrapArray); Tmp = tempWrapArray[0];};

                    // Total output size is the Base64 body plus both marker blocks. This is the
                    // value reported back to the caller in every size outcome.
                    EstSize = Size + (((PEMBeginLine != null ? PEMBeginLine.length : 0) + (PEMEndLine != null ? PEMEndLine.length : 0)));

                    // Size negotiation: OutSize -1 asks for allocation, and any value at or above
                    // EstSize means the caller's buffer is used. Otherwise the required size is
                    // returned. For example, a first call with OutSize 0 and EstSize 120 sets
                    // OutSize to 120 and returns false, and the caller retries with 120 bytes.
                    if ((OutSize[0] < EstSize) && (OutSize[0] != -1))
                    {
                        OutSize[0] = EstSize;

                        break work;
                    }

                    if (OutSize[0] == -1)
                    {
                        OutBuffer[0] = (byte[])system.fpc_setlength_dynarr_generic(OutBuffer[0], new byte[EstSize], false, true);
                    }

                    // Lays out the output as begin block at offset 0, Base64 body right after it,
                    // and end block after the body, filling exactly EstSize bytes.
                    SBUtils.sbMove(PEMBeginLine, 0, OutBuffer[0], 0, PEMBeginLine != null ? PEMBeginLine.length : 0);
                    SBUtils.sbMove(OutBuf, 0, OutBuffer[0], PEMBeginLine != null ? PEMBeginLine.length : 0, OutBuf != null ? OutBuf.length : 0);
                    SBUtils.sbMove(PEMEndLine, 0, OutBuffer[0], (PEMBeginLine != null ? PEMBeginLine.length : 0) + (OutBuf != null ? OutBuf.length : 0), PEMEndLine != null ? PEMEndLine.length : 0);

                    OutSize[0] = EstSize;

                    result = true;
                }
            }
        }
        finally
        {
            { byte[][] tempWrapArray = new byte[1][]; ; system.fpc_initialize_array_dynarr(tempWrapArray, 0); tempWrapArray[0] = InBuf; SBUtils.releaseArray(tempWrapArray); InBuf = tempWrapArray[0];};
            { byte[][] tempWrapArray = new byte[1][]; ; system.fpc_initialize_array_dynarr(tempWrapArray, 0); tempWrapArray[0] = OutBuf; SBUtils.releaseArray(tempWrapArray); OutBuf = tempWrapArray[0];};
            { byte[][] tempWrapArray = new byte[1][]; ; system.fpc_initialize_array_dynarr(tempWrapArray, 0); tempWrapArray[0] = Key; SBUtils.releaseArray(tempWrapArray); Key = tempWrapArray[0];};
            { byte[][] tempWrapArray = new byte[1][]; ; system.fpc_initialize_array_dynarr(tempWrapArray, 0); tempWrapArray[0] = IV; SBUtils.releaseArray(tempWrapArray); IV = tempWrapArray[0];};
        }

        return result;
    }

    /* Decodes a PEM-encoded {InBuffer} into {OutBuffer}, returning one of the
     * PEM_DECODE_RESULT_* codes. {Header} receives the text after "-----BEGIN ". */
    public static final int  decode(
        byte[] InBuffer,
        byte[][] OutBuffer,   /*var*/
        String PassPhrase,
        int[] OutSize, /*var*/
        String[] Header)  /*var*/
    {
        // Locals start empty. The finally block releases S1, S2, S, Headers, Tmp, BinBuf and
        // LTempS whatever path ends the labelled block.
        int result = 0;
        byte[] S1 = SBUtils.emptyArray();
        byte[] S2 = SBUtils.emptyArray();
        byte[] S = SBUtils.emptyArray();
        byte[] Headers = SBUtils.emptyArray();
        byte[] Tmp = SBUtils.emptyArray();
        byte[] BinBuf = SBUtils.emptyArray();
        int I1 = 0;
        int HeaderEnd = 0;
        int Res = 0;
        int Cipher = 0;
        int I11 = 0;
        int I2 = 0;
        int IVSize = 0;
        byte[] LTempS = SBUtils.emptyArray();
        TElSymmetricCrypto Crypto = null;
        TElSymmetricKeyMaterial KeyMaterial = null;
        TElSymmetricCryptoFactory Factory = null;
        int Sz = 0;
        int EolLen = 0;
        TSBSymmetricCryptoMode CipherMode = TSBSymmetricCryptoMode.cmDefault;
        int InSize;
        Crypto = null;
        Factory = null;
        KeyMaterial = null;
        try
        {
            work:
            {
                result = 0;
                InSize = InBuffer != null ? InBuffer.length : 0;

                // Works on a private copy of the input, so the trimming and slicing below never
                // touch InBuffer.
                S = (byte[])system.fpc_setlength_dynarr_generic(S, new byte[InSize], false, true);
                SBUtils.sbMove(InBuffer, 0, S, 0, InSize);

                // sbPos returns a zero-based index, or a negative value when the pattern is
                // absent. The dash search starts just after the begin marker, so the five dashes
                // found are those that close the header name.
                I11 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.BeginLineByteArray), S, 0);
                if (I11 < 0)
                {
                    result = SBPEM.PEM_DECODE_RESULT_INVALID_FORMAT;

                    break work;
                }

                I1 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.FiveDashesByteArray), S, I11 + SBUtils.constLength(SBConstants.BeginLineByteArray));
                if (I1 < 0)
                {
                    result = SBPEM.PEM_DECODE_RESULT_INVALID_FORMAT;

                    break work;
                }

                // count the whitespace following the begin line
                EolLen = 0;
                // Counts tabs, line feeds, carriage returns and spaces after the closing dashes.
                // Bytes below 9 are checked first and also stop the count. For example,
                // "-----\r\n" followed by a letter gives an EolLen of 2.
                for (I2 = I1 + SBUtils.constLength(SBConstants.FiveDashesByteArray); I2 < (S != null ? S.length : 0); I2++)
                {
                    if ((S[I2] & 0xFF) < 9)
                    {
                        break;
                    }

                    int c = S[I2] & 0xFF;
                    if (c != 9 && c != 10 && c != 13 && c != 32)
                    {
                        break;
                    }

                    EolLen++;
                }

                // Header receives the text between the begin marker and the closing dashes. For
                // example, it gets "CERTIFICATE" from a certificate block.
                Header[0] = SBUtils.stringOfBytes(SBStrUtils.sbCopy(S,I11 + SBUtils.constLength(SBConstants.BeginLineByteArray),I1 - I11 - SBUtils.constLength(SBConstants.BeginLineByteArray)));

                // S now starts at the first byte after the marker and its trailing whitespace,
                // which is either a Proc-Type line or Base64 data.
                S = SBStrUtils.sbCopy(S,EolLen + (I1 + SBUtils.constLength(SBConstants.FiveDashesByteArray)),S != null ? S.length : 0);

                // The unencrypted path runs unless "Proc-Type" sits exactly at the start of S.
                // This is why the encoder puts the Proc-Type line first in its header block.
                if (SBStrUtils.sbPos(SBUtils.bytesOfString("Proc-Type"), S, 0) != 0)
                {
                    // not encrypted
                    I1 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.LFEndLineByteArray), S, 0);
                    if (I1 < 0)
                    {
                        I1 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.CREndLineByteArray), S, 0);
                    }

                    if (I1 >= 0)
                    {
                        // Takes the Base64 text up to the end marker. If neither end marker is
                        // found, LTempS stays empty and the decoder gets no input.
                        LTempS = (byte[])system.fpc_setlength_dynarr_generic(LTempS, new byte[I1], false, true);
                        SBUtils.sbMove(S, 0, LTempS, 0, I1);
                    }

                    { byte[][] tempWrapArray = new byte[1][]; system.fpc_initialize_array_dynarr(tempWrapArray, 0); tempWrapArray[0] = OutBuffer[0]; int[] sizeWrapArray = new int[1]; sizeWrapArray[0] = OutSize[0]; Res = SBEncoding.base64Decode(LTempS, tempWrapArray, sizeWrapArray, true); OutBuffer[0] = tempWrapArray[0]; OutSize[0] = sizeWrapArray[0];};

                    OutBuffer[0] = (byte[])system.fpc_setlength_dynarr_generic(OutBuffer[0], new byte[OutSize[0]], false, true);
                    // Result 0 maps to OK and 3 to not enough space. Any other decoder result is
                    // reported as invalid format.
                    switch (Res)
                    {
                        case 0:
                        {
                            result = SBPEM.PEM_DECODE_RESULT_OK;

                            break;
                        }
                        case 3:
                        {
                            result = SBPEM.PEM_DECODE_RESULT_NOT_ENOUGH_SPACE;

                            break;
                        }
                        default:
                        {
                            result = SBPEM.PEM_DECODE_RESULT_INVALID_FORMAT;

                            break;
                        }
                    }

                    break work;
                }

                // Looks for the blank line ending the headers, trying the three terminator byte
                // patterns in this order and keeping the first one found.
                HeaderEnd = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.CRCRLFCRCRLFByteArray), S, 0);
                if (HeaderEnd < 0)
                {
                    HeaderEnd = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.LFLFByteArray), S, 0);
                    if (HeaderEnd < 0)
                    {
                        HeaderEnd = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.CRLFCRLFByteArray), S, 0);
                    }
                }

                // Headers holds just the header lines, up to but excluding the terminator.
                Headers = SBStrUtils.copy(S, 0, HeaderEnd);

                while (true)
                {
                    // While DEK-Info appears past position 0, the first line is dropped. Each pass
                    // removes up to and including the first LF, until DEK-Info starts the buffer.
                    if (SBStrUtils.sbPos(TByteArrayConst.assign_2(SBPEM.PEM_BUFFER_DEK_INFO), Headers, 0) > 0)
                    {
                        // skip the header lines before DEK-Info
                        I1 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.LFByteArray), Headers, 0);
                        Tmp = Headers;
                        Headers = SBStrUtils.copy(Headers, I1 + 1, Headers != null ? Headers.length : 0);
                        { byte[][] tempWrapArray = new byte[1][]; ; system.fpc_initialize_array_dynarr(tempWrapArray, 0); tempWrapArray[0] = Tmp; SBUtils.releaseArray(tempWrapArray); Tmp = tempWrapArray[0];};

                        continue;
                    }

                    // After the loop, DEK-Info is either at position 0 or absent. The negative
                    // result for absence fails this test, and the block is rejected as invalid
                    // format.
                    if (SBStrUtils.sbPos(TByteArrayConst.assign_2(SBPEM.PEM_BUFFER_DEK_INFO), Headers, 0) != 0)
                    {
                        result = SBPEM.PEM_DECODE_RESULT_INVALID_FORMAT;

                        break work;
                    }

                    // Cuts Headers to the DEK-Info line alone, so the IV parsed later ends at the
                    // line break.
                    I1 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.LFByteArray), Headers, 0);
                    if (I1 >= 0)
                    {
                        Tmp = Headers;
                        Headers = SBStrUtils.copy(Headers, 0, I1);
                        { byte[][] tempWrapArray = new byte[1][]; ; system.fpc_initialize_array_dynarr(tempWrapArray, 0); tempWrapArray[0] = Tmp; SBUtils.releaseArray(tempWrapArray); Tmp = tempWrapArray[0];};
                    }

                    // Drops everything through the first space. For example, "DEK-Info:
                    // AES-128-CBC,00FF..." becomes "AES-128-CBC,00FF...", the comma sits at index
                    // 11, and Tmp below is "AES-128-CBC".
                    I1 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.SpaceByteArray), Headers, 0);
                    Tmp = Headers;
                    Headers = SBStrUtils.copy(Headers, I1 + 1, Headers != null ? Headers.length : 0);
                    {byte[][] tempWrapArray = new byte[1][]; system.fpc_initialize_array_dynarr(tempWrapArray, 0); tempWrapArray[0] = Tmp; SBUtils.releaseArray(tempWrapArray); Tmp = tempWrapArray[0];};


                    I1 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.CommaByteArray), Headers, 0);
                    Tmp = SBStrUtils.copy(Headers, 0, I1);
                    // CBC is the default mode; only the DES-EDE3-CFB label switches to CFB8. The
                    // name must match one of these labels exactly, otherwise the result is unknown
                    // cipher.
                    CipherMode = TSBSymmetricCryptoMode.cmCBC;

                    if (SBUtils.compareContent(SBUtils.bytesOfString("DES-CBC"), Tmp))
                    {
                        Cipher = 28674;
                    }
                    else if (SBUtils.compareContent(SBUtils.bytesOfString("DES-EDE3-CBC"), Tmp))
                    {
                        Cipher = 28675;
                    }
                    else if (SBUtils.compareContent(SBUtils.bytesOfString("DES-EDE3-CFB"), Tmp))
                    {
                        Cipher = 28675;
                        CipherMode = TSBSymmetricCryptoMode.cmCFB8;
                    }
                    else if (SBUtils.compareContent(SBUtils.bytesOfString("AES-128-CBC"), Tmp))
                    {
                        Cipher = 28677;
                    }
                    else if (SBUtils.compareContent(SBUtils.bytesOfString("AES-192-CBC"), Tmp))
                    {
                        Cipher = 28678;
                    }
                    else if (SBUtils.compareContent(SBUtils.bytesOfString("AES-256-CBC"), Tmp))
                    {
                        Cipher = 28679;
                    }
                    else
                    {
                        result = SBPEM.PEM_DECODE_RESULT_UNKNOWN_CIPHER;

                        break work;
                    }

                    // the IV follows the comma as hex
                    Tmp = SBStrUtils.sbCopy(Headers, I1 + 1, Headers != null ? Headers.length : 0);
                    // The hex IV becomes raw bytes. An odd number of hex digits gives an empty
                    // array, which later fails the block-size check and is reported as invalid
                    // format.
                    S1 = SBPEM.hexBufferToBuffer(Tmp);
                    { byte[][] tempWrapArray = new byte[1][]; ; system.fpc_initialize_array_dynarr(tempWrapArray, 0); tempWrapArray[0] = Tmp; SBUtils.releaseArray(tempWrapArray); Tmp = tempWrapArray[0];};

                    // BinBuf capacity comes from the caller's OutSize value. base64Decode uses it
                    // to detect a too-small buffer, reported as not enough space.
                    BinBuf = (byte[])system.fpc_setlength_dynarr_generic(BinBuf, new byte[OutSize[0]], false, true);

                    I1 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.LFEndLineByteArray), S, 0);
                    if (I1 < 0)
                    {
                        I1 = SBStrUtils.sbPos(TByteArrayConst.assign_2(SBConstants.CREndLineByteArray), S, 0);
                    }

                    if (I1 >= 0)
                    {
                        // The Base64 body is taken as starting two bytes past HeaderEnd and ending
                        // before the end marker.
                        LTempS = (byte[])system.fpc_setlength_dynarr_generic(LTempS, new byte[I1 - HeaderEnd - 2], false, true);
                        SBUtils.sbMove(S, HeaderEnd + 2, LTempS, 0, I1 - HeaderEnd - 2);
                    }

                    { byte[][] tempWrapArray = new byte[1][]; system.fpc_initialize_array_dynarr(tempWrapArray, 0); tempWrapArray[0] = BinBuf; int[] sizeWrapArray = new int[1]; sizeWrapArray[0] = OutSize[0]; Res = SBEncoding.base64Decode(LTempS, tempWrapArray, sizeWrapArray); BinBuf = tempWrapArray[0]; OutSize[0] = sizeWrapArray[0];};

                    if (Res != 0)
                    {
                        if (Res == 3)
                        {
                            result = SBPEM.PEM_DECODE_RESULT_NOT_ENOUGH_SPACE;
                        }
                        else if (Res == 1)
                        {
                            result = SBPEM.PEM_DECODE_RESULT_INVALID_FORMAT;
                        }

                        break work;
                    }

                    // OutBuffer is sized to the decoded ciphertext length. Decryption writes in
                    // place there, and Sz starts at that same length as the output capacity.
                    OutBuffer[0] = (byte[])system.fpc_setlength_dynarr_generic(OutBuffer[0], new byte[OutSize[0]], false, true);
                    Sz = OutSize[0];
                    Factory = new TElSymmetricCryptoFactory();
                    try
                    {
                        Crypto = Factory.createInstance(Cipher, CipherMode);
                    }
                    catch (Exception E)
                    {
                        // A swallowed factory exception is reported as unknown cipher, after the
                        // finally block below has released the factory.
                        if (SBUtils.defaultExceptionHandler(E))
                            throw E;
                        else
                        {
                            result = SBPEM.PEM_DECODE_RESULT_UNKNOWN_CIPHER;

                            break work;
                        }
                    }
                    finally
                    {
                        Object[] factoryBox = new Object[1];
                        factoryBox[0] = Factory;
                        SBUtils.freeAndNil(factoryBox);
                        Factory = (TElSymmetricCryptoFactory)factoryBox[0];
                    }

                    KeyMaterial = new TElSymmetricKeyMaterial(null);
                    try
                    {
                        // The key is derived as in encodeEx, from the passphrase with the IV as
                        // salt, so the same passphrase and IV give the same key. An IV whose
                        // length differs from the cipher block size is rejected as invalid format.
                        S2 = SBPEM.deriveKey(SBUtils.bytesOfString(PassPhrase), S1, Crypto.getKeySize());
                        IVSize = Crypto.getBlockSize();
                        if ((S1 != null ? S1.length : 0) == IVSize)
                        {
                            KeyMaterial.setKey(S2);
                            KeyMaterial.setIV(S1);
                            Crypto.setKeyMaterial(KeyMaterial);
                            // Padding is turned off here and removed by hand below, so that a bad
                            // pad byte can be reported as a wrong passphrase rather than a decrypt
                            // failure.
                            Crypto.setPadding(TSBSymmetricCipherPadding.cpNone);
                            { byte[][] tempWrapArray = new byte[1][]; ; system.fpc_initialize_array_dynarr(tempWrapArray, 0); tempWrapArray[0] = OutBuffer[0]; Sz = Crypto.decrypt(BinBuf, 0, OutSize[0], tempWrapArray, 0, Sz); OutBuffer[0] = tempWrapArray[0];};

                        }
                        else
                        {
                            result = SBPEM.PEM_DECODE_RESULT_INVALID_FORMAT;

                            break work;
                        }
                    }
                    finally
                    {
                        Object[] cryptoBox = new Object[1];
                        cryptoBox[0] = Crypto;
                        SBUtils.freeAndNil(cryptoBox);
                        Crypto = (TElSymmetricCrypto)cryptoBox[0];
                        Object[] keyBox = new Object[1];
                        keyBox[0] = KeyMaterial;
                        SBUtils.freeAndNil(keyBox);
                        KeyMaterial = (TElSymmetricKeyMaterial)keyBox[0];
                    }

                    if (CipherMode.fpcOrdinal() == 2) // cmCBC: strip the padding
                    {
                        // In CBC the last plaintext byte gives the pad length. A value above the
                        // block size points to a wrong key. For example, Sz 32 with a last byte of
                        // 5 leaves OutSize 27, while a last byte of 200 with a 16-byte block is
                        // rejected.
                        if ((OutBuffer[0][(Sz - 1)] & 0xFF) > IVSize)
                        {
                            result = SBPEM.PEM_DECODE_RESULT_INVALID_PASSPHRASE;

                            break work;
                        }


                        OutSize[0] = Sz - (OutBuffer[0][(Sz - 1)] & 0xFF);


                        OutBuffer[0] = (byte[])system.fpc_setlength_dynarr_generic(OutBuffer[0], new byte[OutSize[0]], false, true);
                    }
                    else
                    {
                        // CFB8 output has no padding, so every decrypted byte is kept.
                        OutSize[0] = Sz;
                    }

                    if (OutSize[0] < 0)
                    {
                        result = SBPEM.PEM_DECODE_RESULT_INVALID_PASSPHRASE;

                        break work;
                    }

                    result = SBPEM.PEM_DECODE_RESULT_OK;

                    break work;
                }
            }
        }
        finally
        {
            { byte[][] tempWrapArray = new byte[1][]; ; system.fpc_initialize_array_dynarr(tempWrapArray, 0); tempWrapArray[0] = S1; SBUtils.releaseArray(tempWrapArray); S1 = tempWrapArray[0];};
            { byte[][] tempWrapArray = new byte[1][]; ; system.fpc_initialize_array_dynarr(tempWrapArray, 0); tempWrapArray[0] = S2; SBUtils.releaseArray(tempWrapArray); S2 = tempWrapArray[0];};
            { byte[][] tempWrapArray = new byte[1][]; ; system.fpc_initialize_array_dynarr(tempWrapArray, 0); tempWrapArray[0] = S; SBUtils.releaseArray(tempWrapArray); S = tempWrapArray[0];};
            { byte[][] tempWrapArray = new byte[1][]; ; system.fpc_initialize_array_dynarr(tempWrapArray, 0); tempWrapArray[0] = Headers; SBUtils.releaseArray(tempWrapArray); Headers = tempWrapArray[0];};
            { byte[][] tempWrapArray = new byte[1][]; ; system.fpc_initialize_array_dynarr(tempWrapArray, 0); tempWrapArray[0] = Tmp; SBUtils.releaseArray(tempWrapArray); Tmp = tempWrapArray[0];};
            { byte[][] tempWrapArray = new byte[1][]; ; system.fpc_initialize_array_dynarr(tempWrapArray, 0); tempWrapArray[0] = BinBuf; SBUtils.releaseArray(tempWrapArray); BinBuf = tempWrapArray[0];};
            { byte[][] tempWrapArray = new byte[1][]; ; system.fpc_initialize_array_dynarr(tempWrapArray, 0); tempWrapArray[0] = LTempS; SBUtils.releaseArray(tempWrapArray); LTempS = tempWrapArray[0];};
        }

        return result;
    }

    /* Checks a two-byte-per-character buffer for Base64 text. */
    public static final boolean  isBase64UnicodeSequence(byte[] Buffer)
    {
        // Each character takes two bytes with the second byte zero, so index advances by two and
        // an odd trailing byte fails. Line breaks are skipped, at most two '=' are allowed, and no
        // Base64 letter may follow an '='. An empty buffer passes.
        boolean result;
        int eqcnt, index;

        result = true;
        eqcnt = 0;
        index = 0;
        while (index < (Buffer != null ? Buffer.length : 0))
        {
            if ((index + 1 >= Buffer.length) || (Buffer[index + 1] != 0))
            {
                result = false;

                break;
            }

            // Only the first byte of each pair is classified; its partner was already required to
            // be zero.
            int c = Buffer[index] & 0xFF;
            switch (c)
            {
				case 10:case 13:
                {
                    break;
                }
                case 0:
                {
                    // end of input is only allowed after padding
                    if (eqcnt <= 0)
                    {
                        result = false;

                        return result;
                    }

                    break;
                }
                case 0x3D:
                {
                    // '=' padding, at most two
                    if (eqcnt >= 2)
                    {
                        result = false;

                        return result;
                    }
                    eqcnt++;

                    break;
                }
                default:
                {
                    if (!(c == 0x2B || (c >= 0x2F && c <= 0x39) || (c >= 0x41 && c <= 0x5A) || (c >= 0x61 && c <= 0x7A)))
                    {
                        result = false;

                        return result;
                    }
                    // no data after padding
                    if (eqcnt != 0)
                    {
                        result = false;

                        return result;
                    }

                    break;
                }
            }

			index = index + 2;
        }

        return result;
    }

    /**
     * Checks single-byte Base64 text under the same rules. For example, "QQ==" passes, ending with
     * two '='; "QQ=A" fails because a letter follows padding; "Q===" fails on the third '='; and
     * an empty buffer returns true.
     */
    public static final boolean  isBase64Sequence(byte[] Buffer)
    {
        boolean result;
        int eqcnt, index;

        result = true;
		eqcnt = 0;
        for (index = 0; index <= (Buffer != null ? Buffer.length : 0) - 1; index++)
        {
            // Line feeds and carriage returns are skipped, so line-wrapped Base64 passes.
            int c = Buffer[index] & 0xFF;
            switch (c)
            {
				case 10:case 13:
                {
					break;
                }
                case 0:
                {
                    // end of input is only allowed after padding
					if (eqcnt > 0)
                    {
                        break;
                    }
                    result = false;

                    return result;
                }
                case 0x3D:
                {
                    // '=' padding, at most two
					if (eqcnt >= 2)
                    {
                        result = false;

                        return result;
                    }
                    eqcnt++;

                    break;
                }
                default:
                {
                    // '+', '/', '0'..'9', 'A'..'Z', 'a'..'z'
                    if (!(c == 0x2B || (c >= 0x2F && c <= 0x39) || (c >= 0x41 && c <= 0x5A) || (c >= 0x61 && c <= 0x7A)))
                    {
                        result = false;

                        return result;
                    }
                    // no data after padding
                    if (eqcnt != 0)
                    {
                        result = false;

                        return result;
                    }

                    break;
                }
            }
        }

        return result;
    }

    /**
     * Returns true only when the buffer holds at least eleven bytes and its first eleven match
     * pemBeginStr. Leading whitespace before the dashes makes it false.
     */
    public static final boolean  isPEMSequence(byte[] Buffer)
    {
        boolean result;
        byte[] PEMBeginArr = SBUtils.emptyArray();
        
        try
        {
            result = false;
            if ((Buffer != null ? Buffer.length : 0) >= 11)
            {
                PEMBeginArr = SBUtils.bytesOfString(SBPEM.pemBeginStr);
                result = SBUtils.compareMem(PEMBeginArr, 0, Buffer, 0, 11);
            }
        }
        finally
        {
            { byte[][] tempWrapArray = new byte[1][]; ; system.fpc_initialize_array_dynarr(tempWrapArray, 0); tempWrapArray[0] = PEMBeginArr; SBUtils.releaseArray(tempWrapArray); PEMBeginArr = tempWrapArray[0];};
        }

        return result;
    }

    public static final boolean  encode(
        byte[] InBuffer, 
        byte[] OutBuffer,
        TSBInteger OutSize,
        String Header, 
        boolean Encrypt, 
        String PassPhrase)
    {
        boolean result;
        // Wraps the holder value in arrays for the core encode. If a new buffer was produced, its
        // bytes are copied into the caller's array, up to the shorter of the two lengths. The
        // caller therefore sees output only in an array it already supplied.
        byte[][] OutputArrRef = new byte[][]{OutBuffer};
        int[] OutSizeArrRef = new int[]{OutSize.value};
        result = SBPEM.encode(InBuffer, OutputArrRef, OutSizeArrRef, Header, Encrypt, PassPhrase);
        if ((OutBuffer != null) && (OutputArrRef[0] != null) && (OutputArrRef[0] != OutBuffer))
        {
            System.arraycopy(OutputArrRef[0], 0, OutBuffer, 0, Math.min(OutBuffer.length, OutputArrRef[0].length));
        }
        OutBuffer = OutputArrRef[0];
        // The size in the holder is updated in all cases. This includes a false return, where it
        // carries the required size or 0.
        OutSize.value = OutSizeArrRef[0];

        return result;
    }

    public static final int  decode(
        byte[] InBuffer, 
        byte[] OutBuffer,
        String PassPhrase, 
        TSBInteger OutSize,
        TSBString Header)
    {
        int result;
        // Same adaptation for decode. The output bytes are copied into the caller's array when a
        // new one was produced, and the holders receive the resulting size and header text.
        byte[][] OutputArrRef = new byte[][]{OutBuffer};
        int[] OutSizeArrRef = new int[]{OutSize.value};
        String[] HeaderArrRef = new String[] {Header.value};
        result = SBPEM.decode(InBuffer, OutputArrRef, PassPhrase, OutSizeArrRef, HeaderArrRef);
        if ((OutBuffer != null) && (OutputArrRef[0] != null) && (OutputArrRef[0] != OutBuffer))
        {
            System.arraycopy(OutputArrRef[0], 0, OutBuffer, 0, Math.min(OutBuffer.length, OutputArrRef[0].length));
        }
        OutBuffer = OutputArrRef[0];
        OutSize.value = OutSizeArrRef[0];
        Header.value = HeaderArrRef[0];

        return result;
    }

    public static final void  raisePEMError(int ErrorCode)
    {
        try
        {
            // Codes without a matching case, including PEM_DECODE_RESULT_OK, fall through and the
            // method returns normally.
            switch (ErrorCode)
            {
                case SBPEM.PEM_DECODE_RESULT_INVALID_FORMAT:
                    throw new EElPEMError(sInvalidPEMFormat, ErrorCode);
                case SBPEM.PEM_DECODE_RESULT_INVALID_PASSPHRASE:
                    throw new EElPEMError(sIncorrectPassphrase, ErrorCode);
                case SBPEM.PEM_DECODE_RESULT_NOT_ENOUGH_SPACE:
                    throw new EElPEMError(sNotEnoughBufferSpace, ErrorCode);
                case SBPEM.PEM_DECODE_RESULT_UNKNOWN_CIPHER:
                    throw new EElPEMError(sUnknownCipher, ErrorCode);
            }
        }
        catch (Throwable e)
        {
            // rethrow never returns, and its return type lets this line be written as a throw
            // statement, so the compiler sees the catch block end here.
            throw rethrow(e);
        }
    }

    /* Derives {Needed} key bytes from the passphrase and the first 8 bytes
     * of the salt by repeated hashing. */
    final static byte[]  deriveKey(byte[] Passphrase, byte[] Salt, int Needed)
    {
        byte[] result = SBUtils.emptyArray();
        byte[] Res = SBUtils.emptyArray();
        byte[] Hash = SBUtils.emptyArray();
        TElHashFunction HashFunc = null;
        int Index, HashIndex;

        // The hash is chosen by algorithm constant with no crypto provider. Res is preallocated to
        // exactly Needed bytes.
        HashFunc = new TElHashFunction(28930, (TElCustomCryptoProvider)null);
        Res = (byte[])system.fpc_setlength_dynarr_generic(Res, new byte[Needed], false, true);
        Hash = SBUtils.emptyArray();
        Index = 0;

        try
        {
            // Each round hashes the previous digest (skipped on the first round), then the
            // passphrase, then eight salt bytes. The digest bytes fill Res until Needed are
            // written. If the digest were 16 bytes and Needed 24, round one fills bytes 0 to 15
            // and round two fills 16 to 23.
            while (Needed > Index)
            {
                if ((Hash != null ? Hash.length : 0) > 0)
                {
                    HashFunc.update(Hash, 0, Hash != null ? Hash.length : 0);
                }

                HashFunc.update(Passphrase, 0, Passphrase != null ? Passphrase.length : 0);
                if ((Salt != null ? Salt.length : 0) > 0)
                {
                    // Exactly eight salt bytes are read whatever the salt length. A non-empty salt
                    // must therefore hold at least eight bytes, and any bytes beyond eight do not
                    // affect the key.
                    HashFunc.update(Salt, 0, 8);
                }

                Hash = HashFunc.finish();
                // reset clears the hash state so the next round starts fresh and sees only the
                // previous digest, passphrase and salt.
                HashFunc.reset();

                HashIndex = 0;

                while ((Needed > Index) && ((Hash != null ? Hash.length : 0) > HashIndex))
                {
                    Res[Index] = (byte)(Hash[HashIndex] & 0xFF);

                    Index++;
                    HashIndex++;

                }
            }

            result = Res;

            Object[] hashFuncBox = new Object[1];
            hashFuncBox[0] = HashFunc;
            SBUtils.freeAndNil(hashFuncBox);
            HashFunc = (TElHashFunction)hashFuncBox[0];
        }
        finally
        {
            { byte[][] tempWrapArray = new byte[1][]; ; system.fpc_initialize_array_dynarr(tempWrapArray, 0); tempWrapArray[0] = Hash; SBUtils.releaseArray(tempWrapArray); Hash = tempWrapArray[0];};
        }

        return result;
    }

    final static byte[]  hexStringToBuffer(String HexStr)
    {
        byte[] result = new byte[0];
        int I = 0;

        // An odd-length or null string gives an empty array. Otherwise, pairs of characters become
        // bytes in order: for example, "0AFF" yields the two bytes 0x0A and 0xFF.
        if (((HexStr == null) ? 0 : HexStr.length()) % 2 == 0)
        {
            result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[(HexStr == null) ? 0 : HexStr.length() / 2], false, true);
            for (I = 1; (result != null ? result.length : 0) >= I; I++)
            {
                result[I - 1] = (byte)(SBPEM.hexCharsToByte(HexStr.charAt(1 - 1 + (I - 1) * 2), HexStr.charAt(2 - 1 + (I - 1) * 2)) & 0xFF);
            }
        }
        else
        {
            result = new byte[0];
        }

        return result;
    }

    /* Converts two uppercase hex digits to a byte; other characters count as 0. */
    public static byte  hexCharsToByte(char B1,char B2)
    {
        short result = 0;
        short P1 = 0, P2 = 0;

        final char ChA = 'A';
        final char Ch0 = '0';
        final char ChF = 'F';
        final char Ch9 = '9';

        // Digits map to 0..9 and uppercase A..F to 10..15; any other character, including
        // lowercase hex, counts as 0. For example, 'A','F' gives 10·16+15 = 175, and 'a','F' gives
        // 15.
        if (B1<ChA || B1>ChF)
        {
            if (B1<Ch0 || B1>Ch9)
            {
                P1 = 0;
            }
            else
            {
                P1 = (short)((B1 - Ch0) & 0xFF);
            }
        }
        else
        {
            P1 = (short)((B1 - ChA + 10) & 0xFF);
        }

        if (B2<ChA || B2>ChF)
        {
            if (B2<Ch0 || B2>Ch9)
            {
                P2 = 0;
            }
            else
            {
                P2 = (short)((B2 - Ch0) & 0xFF);
            }
        }
        else
        {
            P2 = (short)((B2 - ChA + 10) & 0xFF);
        }

        result = (short)(((P1 << 4) | P2) & 0xFF);

        return (byte)result;
    }

    final static byte[]  hexBufferToBuffer(byte[] HexBuf)
    {
        byte[] result = SBUtils.emptyArray();
        int I = 0;

        // Byte counterpart of hexStringToBuffer, used by decode for the IV. Input of odd length
        // gives an empty array, and each pair of bytes forms one output byte.
        if ((HexBuf != null ? HexBuf.length : 0) % 2 == 0)
        {
            result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[(HexBuf != null ? HexBuf.length : 0) / 2], false, true);
            for (I = 0; (result != null ? result.length : 0) - 1 >= I; I++)
            {
                result[I] = (byte)(SBPEM.hexBytesToByte((byte)(HexBuf[I * 2] & 0xFF), (byte)(HexBuf[I * 2 + 1] & 0xFF)) & 0xFF);
            }
        }
        else
        {
            result = SBUtils.emptyArray();
        }

        return result;
    }

    /* Converts two uppercase hex digit bytes to a byte; other values count as 0. */
    public static byte  hexBytesToByte(byte b,byte b1)
    {
        // Inputs are widened to 0..255 before the range tests, so bytes above 127 compare as large
        // values and count as 0 instead of matching through a negative sign.
        short B1 = (short)(b & 0xFF);
        short B2 = (short)(b1 & 0xFF);

        short result = 0;
        short P1 = 0, P2 = 0;

        final short ChA = 'A';
        final short Ch0 = '0';
        final short ChF = 'F';
        final short Ch9 = '9';

        if (B1<ChA || B1>ChF)
        {
            if (B1<Ch0 || B1>Ch9)
            {

                P1 = 0;
            }
            else
            {
                P1 = (short)((B1 - Ch0) & 0xFF);
            }
        }
        else
        {
            P1 = (short)((B1 - ChA + 10) & 0xFF);
        }

        if (B2<ChA || B2>ChF)
        {
            if (B2<Ch0 || B2>Ch9)
            {

                P2 = 0;
            }
            else
            {
                P2 = (short)((B2 - Ch0) & 0xFF);
            }
        }
        else
        {
            P2 = (short)((B2 - ChA + 10) & 0xFF);
        }

        // The first digit forms the high nibble. For example, '9' and '0' give 9·16+0 = 0x90.
        result = (short)(((P1 << 4) | P2) & 0xFF);

        return (byte)result;
    }

    // lets EElPEMError pass without a throws clause
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // T erases to Throwable, so this cast does nothing at run time and the original exception
        // object is thrown unchanged.
        throw (T) thrown;
    }
}
