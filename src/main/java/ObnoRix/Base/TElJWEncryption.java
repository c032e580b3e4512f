/*
 * Encrypts plaintext held by the base class into JWE compact or JSON form and decrypts such input
 * back into it. A content-encryption key (CEK) protects the data, and each recipient's key
 * protects the CEK by RSA, AES key wrap, AES-GCM, ECDH agreement or a password-based wrap.
 * Encryption runs encryptInitHeaders, encryptGetAlgorithm, encryptPrepareCEK, encryptRecipient for
 * each key and then encryptData, leaving the five encoded parts in the FEncoded* fields for the
 * public encryptTo* methods to assemble and release. Decryption splits input into the same fields,
 * lets decryptParsed try candidate keys through decryptCEK and decryptData, and leaves the
 * plaintext in FData. Steps share FCEK, FActual* and FEncoded*, so they rely on being called in
 * this order on one instance. FDecryptExceptions chooses between throwing and returning a
 * TSBJWDecryptionResult code.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElJWEncryption extends TElJWCryptoBase
{
    /**
     * Content encryption algorithm used when encrypting. Its ordinal indexes the EncAlgBits,
     * EncAlgID and EncIVSize tables and selects the "enc" header value.
     */
    protected TSBJWEncAlgorithm FEncAlgorithm;
    /**
     * Requested key algorithm. Ordinal 0 lets encryptGetAlgorithm take each key's own algorithm.
     * After a decryption it is overwritten with the algorithm actually found, or with unknown when
     * JSON recipients disagree.
     */
    protected TSBJWKeyAlgorithm FKeyAlgorithm;
    /**
     * Compression for encryption. Any ordinal other than 0 adds a "zip" header and passes the
     * content through encryptCompress before it is encrypted.
     */
    protected TSBJWCompression FCompression;
    /**
     * Additional authenticated data, used only by the JSON encryptors. When non-empty, its
     * base64url form is appended to the encoded header after a "." to build the AEAD associated
     * data.
     */
    protected byte[] FAddAuthData;
    protected TElJsonArray FPerRecipientHeaders;
    protected String FPerRecipientHeaderParams;
    /**
     * Party info bytes fed into the ECDH key derivation when encrypting. When non-empty they are
     * also published as "apu" and "apv"; decryption reads those headers instead of these fields.
     */
    protected byte[] FECDH_PartyUInfo;
    protected byte[] FECDH_PartyVInfo;
    /**
     * Iteration count written as "p2c" for password-based key wrapping. The setter enforces at
     * least 1000, and the constructor sets 4096.
     */
    protected int FPBES2_IterationCount;
    /**
     * Length in bytes of the random "p2s" salt. The setter enforces at least 8, and the
     * constructor sets 16.
     */
    protected int FPBES2_SaltSize;
    /**
     * When true, decryption errors are thrown; when false, they become result codes. The
     * tryDecrypt methods clear it for one call and restore it to true afterwards.
     */
    protected boolean FDecryptExceptions;
    /**
     * One result per recipient from the last decrypt or tryDecrypt call: a single entry for
     * compact input or JSON without "recipients".
     */
    protected TSBJWDecryptionResult [] FResults;
    /**
     * Algorithms in effect for the current operation. Enc and zip come from the headers when
     * decrypting, and the key algorithm is reset for each recipient.
     */
    protected TSBJWEncAlgorithm FActualEncAlgorithm;
    protected TSBJWKeyAlgorithm FActualKeyAlgorithm;
    protected TSBJWCompression FActualCompression;
    /**
     * Base64url text of the five JWE parts. They are shared between the steps of one operation and
     * released once it finishes.
     */
    protected String FEncodedAuthTag;
    protected String FEncodedCipherText;
    protected String FEncodedEncryptedKey;
    protected String FEncodedHeader;
    protected String FEncodedIV;
    /**
     * The content-encryption key. It is filled by encryptPrepareCEK or the decryptCEK methods,
     * read by the data steps, and released by encryptData and the public encryptors.
     */
    protected byte[] FCEK;
    /**
     * Decrypts AES-GCM data with a fixed 16-byte tag and returns true only when some plaintext
     * results, which is stored trimmed in Content[0]. A tag shorter than 16 bytes, or a decryptor
     * output size of 0, yields false. Exceptions from the decryptor are not caught here.
     */
    protected final boolean decryptAES_GCM(int AlgID, byte[] Ciphertext, byte[] CEK, byte[] IV, byte[] AD, byte[] AuthTag, byte[][] Content) {
        boolean result = false;
        TElAESSymmetricCrypto Crypto = null;
        TElSymmetricKeyMaterial Key = null;
        int OutSize = 0;
        int TagSize = 0;
        int TagPos = 0;
        result = false;
        TagSize = 16;
        if ((AuthTag != null ? AuthTag.length : 0) < TagSize) {
            return result;
        }
        // The tag goes right after the existing ciphertext: a 30-byte ciphertext grows to 46
        // bytes, with the tag at offsets 30 to 45.
        TagPos = (Ciphertext != null ? Ciphertext.length : 0);
        // the AEAD decryptor expects the tag appended to the ciphertext
        Ciphertext = (byte[]) system.fpc_setlength_dynarr_generic(Ciphertext, new byte[TagPos + TagSize], false, true);
        SBUtils.sbMove(AuthTag, 0, Ciphertext, TagPos, TagSize);
        Crypto = new TElAESSymmetricCrypto(AlgID, TSBSymmetricCryptoMode.cmGCM, getCPM(), null);
        try {
            // GCM needs no block padding, so padding is switched off and the tag size is fixed to
            // match the appended tag.
            Crypto.setPadding(TSBSymmetricCipherPadding.cpNone);
            Crypto.setTagSize(TagSize);
            Key = new TElSymmetricKeyMaterial(getCPM(), null);
            try {
                Key.setKey(CEK);
                Crypto.setKeyMaterial(Key);
                Crypto.setNonce(IV);
                // The first call passes an empty buffer with size 0 and returns the size needed.
                // The buffer is then allocated and the call repeated to fill it.
                OutSize = 0;
                Content[0] = new byte[0];
                OutSize = Crypto.decryptAEAD(AD, 0, (AD != null ? AD.length : 0), Ciphertext, 0, (Ciphertext != null ? Ciphertext.length : 0), Content, 0, OutSize);
                if (OutSize > 0) {
                    Content[0] = (byte[]) system.fpc_setlength_dynarr_generic(Content[0], new byte[OutSize], false, true);
                    OutSize = Crypto.decryptAEAD(AD, 0, (AD != null ? AD.length : 0), Ciphertext, 0, (Ciphertext != null ? Ciphertext.length : 0), Content, 0, OutSize);
                }
                if (OutSize > 0) {
                    result = true;
                    // The second call can report fewer bytes than the first estimate, so the
                    // plaintext is cut to the final size.
                    Content[0] = (byte[]) system.fpc_setlength_dynarr_generic(Content[0], new byte[OutSize], false, true);
                }
            }
            finally
            {
                SBUtils.freeAndNil(new Object[]{ Key });
            }
        }
        finally
        {
            SBUtils.freeAndNil(new Object[]{ Crypto });
        }
        return result;
    }

    /**
     * Recovers FCEK for one candidate key by dispatching on the key algorithm ordinal. Ordinal 1
     * takes the key value as the CEK, and ordinal 8 derives the CEK directly by ECDH. Ordinals 2–4
     * use RSA, 5–7 AES unwrap, 9–11 ECDH plus unwrap, 12–14 AES-GCM and 15–17 the password path.
     * Any other ordinal leaves FCEK untouched. A success is kept only when FCEK has the length the
     * content algorithm needs.
     */
    protected final TSBJWDecryptionResult decryptCEK(TElJWKey Key, TElJsonObject ProtectedHeader, TElJsonObject UnprotectedHeader, TElJsonObject PerRecipientHeader) {
        TSBJWDecryptionResult result = TSBJWDecryptionResult.jwdrSuccess;
        byte[] EncryptedKey = new byte[0];
        int KeySize = 0;
        result = TSBJWDecryptionResult.jwdrSuccess;
        // Decoded in every case, although the direct and ECDH-derived paths never read it.
        EncryptedKey = SBEncoding.base64DecodeArray(SBEncoding.base64UrlToBase64(FEncodedEncryptedKey));
        try {
            // Example: a content algorithm of 256 bits gives a KeySize of 32 bytes, used both for
            // the ECDH derivation and for the final length check.
            KeySize = SBJWCrypto.EncAlgBits[FActualEncAlgorithm.fpcOrdinal()] / 8;
            switch (FActualKeyAlgorithm.fpcOrdinal()) {
                case 1:
                    FCEK = Key.getKeyValue();
                    break;
                case 2:
                case 3:
                case 4:
                    result = decryptCEK_RSA(Key, EncryptedKey);
                    break;
                case 5:
                case 6:
                case 7:
                    result = decryptCEK_AES(Key.getKeyValue(), EncryptedKey);
                    break;
                case 8:
                    byte [][] _arg1 = new byte[1][];
                    system.fpc_initialize_array_dynarr(_arg1, 0);
                    byte [][] _arg = _arg1;
                    // FCEK is passed through a one-element array so the callee can replace it. The
                    // finally block copies it back even if the callee throws.
                    _arg[0] = FCEK;
                    try {
                        result = decryptDeriveECDHKey(Key, KeySize, ProtectedHeader, UnprotectedHeader, PerRecipientHeader, _arg);
                    }
                    finally
                    {
                        FCEK = _arg[0];
                    }
                    break;
                case 9:
                case 10:
                case 11:
                    result = decryptCEK_ECDH(Key, EncryptedKey, ProtectedHeader, UnprotectedHeader, PerRecipientHeader);
                    break;
                case 12:
                case 13:
                case 14:
                    result = decryptCEK_AES_GCM(Key.getKeyValue(), EncryptedKey, ProtectedHeader, UnprotectedHeader, PerRecipientHeader);
                    break;
                case 15:
                case 16:
                case 17:
                    result = decryptCEK_PBES2(Key.getKeyValue(), EncryptedKey, ProtectedHeader, UnprotectedHeader, PerRecipientHeader);
                    break;
            }
            if (isDecryptionSuccess(result)) {
                // A wrong key can unwrap or derive a key of the wrong size. If a 32-byte key is
                // expected and 16 bytes result, success becomes jwdrFailure.
                if ((FCEK != null ? FCEK.length : 0) != KeySize) {
                    result = TSBJWDecryptionResult.jwdrFailure;
                }
            }
        }
        finally
        {
            // The decoded encrypted key is released on every path, including when a callee throws.
            SBUtils.releaseArray(new byte[][] { EncryptedKey });
        }
        return result;
    }

    /**
     * Unwraps EncryptedKey with an AES key-wrap cipher keyed by Key and stores the result in FCEK.
     * Ordinals 5 and 9 select the first wrap algorithm id, 6 and 10 the second, and 7 with every
     * other ordinal the third. Ordinals 9 and 10 arrive from decryptCEK_ECDH with a derived key.
     */
    protected final TSBJWDecryptionResult decryptCEK_AES(byte[] Key, byte[] EncryptedKey) {
        TSBJWDecryptionResult result = TSBJWDecryptionResult.jwdrSuccess;
        int AlgID = 0;
        result = TSBJWDecryptionResult.jwdrSuccess;
        switch (FActualKeyAlgorithm.fpcOrdinal()) {
            case 5:
            case 9:
                AlgID = 28677;
                break;
            case 6:
            case 10:
                AlgID = 28678;
                break;
            case 7:
                AlgID = 28679;
                break;
            default:
                AlgID = 28679;
                break;
        }
        try {
            FCEK = TElAESSymmetricCrypto.keyWrapDecrypt(TElAESSymmetricCrypto.class, AlgID, EncryptedKey, Key, TElAESSymmetricCrypto.getDefaultKeyWrapIV(TElAESSymmetricCrypto.class), null);
        }
        catch (Throwable __exception__)
        {
            // Any unwrap exception is either rethrown or turned into jwdrFailure, depending on
            // FDecryptExceptions.
            if (FDecryptExceptions) {
                throw __exception__;
            }
            result = TSBJWDecryptionResult.jwdrFailure;
        }
        return result;
    }

    /**
     * Decrypts the encrypted key with AES-GCM, using the "tag" and "iv" values from the headers
     * and empty associated data, and puts the result in FCEK. Ordinal 12 selects the first
     * algorithm id, 13 the second, and 14 or any other the third. A decoding error gives
     * jwdrInvalidInput; a failed GCM check or an exception gives jwdrFailure.
     */
    protected final TSBJWDecryptionResult decryptCEK_AES_GCM(byte[] Key, byte[] EncryptedKey, TElJsonObject ProtectedHeader, TElJsonObject UnprotectedHeader, TElJsonObject PerRecipientHeader) {
        TSBJWDecryptionResult result = TSBJWDecryptionResult.jwdrSuccess;
        byte[] IV = new byte[0];
        byte[] AuthTag = new byte[0];
        int AlgID = 0;
        result = TSBJWDecryptionResult.jwdrSuccess;
        switch (FActualKeyAlgorithm.fpcOrdinal()) {
            case 12:
                AlgID = 28677;
                break;
            case 13:
                AlgID = 28678;
                break;
            case 14:
            default:
                AlgID = 28679;
                break;
        }
        try {
            AuthTag = SBEncoding.base64DecodeArray(SBEncoding.base64UrlToBase64(getStringValueFromHeaders(ProtectedHeader, UnprotectedHeader, PerRecipientHeader, FDecryptExceptions, "tag", SBStrUtils.EmptyString)));
            IV = SBEncoding.base64DecodeArray(SBEncoding.base64UrlToBase64(getStringValueFromHeaders(ProtectedHeader, UnprotectedHeader, PerRecipientHeader, FDecryptExceptions, "iv", SBStrUtils.EmptyString)));
        }
        catch (Throwable __exception__)
        {
            if (FDecryptExceptions) {
                throw __exception__;
            }
            result = TSBJWDecryptionResult.jwdrInvalidInput;
        }
        if (isDecryptionSuccess(result)) {
            try {
                // FCEK travels through a one-element array, and the finally block writes it back
                // even when decryptAES_GCM throws.
                byte [][] _arg1 = new byte[1][];
                system.fpc_initialize_array_dynarr(_arg1, 0);
                byte [][] _arg = _arg1;
                _arg[0] = FCEK;
                try {
                    if (!decryptAES_GCM(AlgID, EncryptedKey, Key, IV, SBUtils.emptyArray(), AuthTag, _arg)) {
                        result = TSBJWDecryptionResult.jwdrFailure;
                    }
                }
                finally
                {
                    FCEK = _arg[0];
                }
            }
            catch (Throwable __exception__)
            {
                if (FDecryptExceptions) {
                    throw __exception__;
                }
                result = TSBJWDecryptionResult.jwdrFailure;
            }
        }
        // These are released after both branches, so decoded values do not linger when decryption
        // fails.
        SBUtils.releaseArray(new byte[][] { AuthTag });
        SBUtils.releaseArray(new byte[][] { IV });
        return result;
    }

    /**
     * Derives a key-encryption key of 16, 24 or 32 bytes for ordinals 9, 10 and 11 (any other gets
     * 32) by ECDH with the ephemeral key from "epk". The encrypted key is then unwrapped with
     * decryptCEK_AES. The unwrap runs only when the derivation succeeded.
     */
    protected final TSBJWDecryptionResult decryptCEK_ECDH(TElJWKey Key, byte[] EncryptedKey, TElJsonObject ProtectedHeader, TElJsonObject UnprotectedHeader, TElJsonObject PerRecipientHeader) {
        TSBJWDecryptionResult result = TSBJWDecryptionResult.jwdrSuccess;
        byte[] DerivedKey = new byte[0];
        int KeySize = 0;
        switch (FActualKeyAlgorithm.fpcOrdinal()) {
            case 9:
                KeySize = 16;
                break;
            case 10:
                KeySize = 24;
                break;
            case 11:
            default:
                KeySize = 32;
                break;
        }
        byte [][] _arg1 = new byte[1][];
        system.fpc_initialize_array_dynarr(_arg1, 0);
        byte [][] _arg = _arg1;
        _arg[0] = DerivedKey;
        try {
            result = decryptDeriveECDHKey(Key, KeySize, ProtectedHeader, UnprotectedHeader, PerRecipientHeader, _arg);
        }
        finally
        {
            DerivedKey = _arg[0];
        }
        if (isDecryptionSuccess(result)) {
            result = decryptCEK_AES(DerivedKey, EncryptedKey);
        }
        // The derived key is passed to releaseArray through a one-element array, and whatever
        // releaseArray leaves there is copied back.
        byte [][] _arg2 = new byte[1][];
        system.fpc_initialize_array_dynarr(_arg2, 0);
        byte [][] _arg3 = _arg2;
        _arg3[0] = DerivedKey;
        SBUtils.releaseArray(_arg3);
        DerivedKey = _arg3[0];
        return result;
    }

    /**
     * Password-based CEK recovery. The salt comes from "p2s" and the iteration count from "p2c",
     * with -1 marking a missing count. derivePBES2Key stretches the password key bytes and reports
     * the wrap algorithm id through a one-element int array. FCEK is then unwrapped with the
     * derived key.
     */
    protected final TSBJWDecryptionResult decryptCEK_PBES2(byte[] Key, byte[] EncryptedKey, TElJsonObject ProtectedHeader, TElJsonObject UnprotectedHeader, TElJsonObject PerRecipientHeader) {
        TSBJWDecryptionResult result = TSBJWDecryptionResult.jwdrSuccess;
        byte[] DerivedKey = new byte[0];
        byte[] Salt = new byte[0];
        int WrapAlgID = 0;
        int IterationCount = 0;
        result = TSBJWDecryptionResult.jwdrSuccess;
        Salt = SBEncoding.base64DecodeArray(SBEncoding.base64UrlToBase64(getStringValueFromHeaders(ProtectedHeader, UnprotectedHeader, PerRecipientHeader, FDecryptExceptions, "p2s", SBStrUtils.EmptyString)));
        IterationCount = getIntValueFromHeaders(ProtectedHeader, UnprotectedHeader, PerRecipientHeader, FDecryptExceptions, "p2c", -1);
        // An empty salt, or a count still at the -1 default, stops here with jwdrInvalidInput
        // before any derivation runs.
        if (((Salt != null ? Salt.length : 0) == 0) || (IterationCount < 0)) {
            result = TSBJWDecryptionResult.jwdrInvalidInput;
        }
        else {
            try {
                int [] _arg1 = new int[1];
                _arg1[0] = WrapAlgID;
                try {
                    DerivedKey = derivePBES2Key(Key, Salt, IterationCount, _arg1);
                }
                finally
                {
                    WrapAlgID = _arg1[0];
                }
                FCEK = TElAESSymmetricCrypto.keyWrapDecrypt(TElAESSymmetricCrypto.class, WrapAlgID, EncryptedKey, DerivedKey, TElAESSymmetricCrypto.getDefaultKeyWrapIV(TElAESSymmetricCrypto.class), null);
            }
            catch (Throwable __exception__)
            {
                if (FDecryptExceptions) {
                    throw __exception__;
                }
                result = TSBJWDecryptionResult.jwdrFailure;
            }
        }
        // Both the derived key and the salt are released whatever the outcome.
        byte [][] _arg2 = new byte[1][];
        system.fpc_initialize_array_dynarr(_arg2, 0);
        byte [][] _arg = _arg2;
        _arg[0] = DerivedKey;
        SBUtils.releaseArray(_arg);
        DerivedKey = _arg[0];
        byte [][] _arg3 = new byte[1][];
        system.fpc_initialize_array_dynarr(_arg3, 0);
        byte [][] _arg4 = _arg3;
        _arg4[0] = Salt;
        SBUtils.releaseArray(_arg4);
        Salt = _arg4[0];
        return result;
    }

    /**
     * Decrypts the encrypted key with the RSA key into FCEK, using the scheme that setupRSA picks
     * for the current key algorithm. The buffer is first sized and then filled. A result of 0 or
     * fewer bytes is jwdrFailure. No exception is caught here, so crypto errors propagate whatever
     * FDecryptExceptions says.
     */
    protected final TSBJWDecryptionResult decryptCEK_RSA(TElJWKey Key, byte[] EncryptedKey) {
        TSBJWDecryptionResult result = TSBJWDecryptionResult.jwdrSuccess;
        TElRSAPublicKeyCrypto Crypto = null;
        TElRSAKeyMaterial KeyMaterial = null;
        int OutSize = 0;
        KeyMaterial = new TElRSAKeyMaterial(getCPM(), null);
        try {
            Key.saveToKeyMaterial(KeyMaterial, false);
            Crypto = new TElRSAPublicKeyCrypto(getCPM(), null);
            try {
                Crypto.setKeyMaterial(KeyMaterial);
                setupRSA((Class)(getClass()), Crypto, FActualKeyAlgorithm);
                OutSize = 0;
                FCEK = new byte[0];
                OutSize = Crypto.decrypt(EncryptedKey, 0, (EncryptedKey != null ? EncryptedKey.length : 0), FCEK, 0, OutSize);
                if (OutSize > 0) {
                    FCEK = (byte[]) system.fpc_setlength_dynarr_generic(FCEK, new byte[OutSize], false, true);
                    OutSize = Crypto.decrypt(EncryptedKey, 0, (EncryptedKey != null ? EncryptedKey.length : 0), FCEK, 0, OutSize);
                }
                if (OutSize <= 0) {
                    result = TSBJWDecryptionResult.jwdrFailure;
                }
                else {
                    // The second call may report fewer bytes than the first estimate, so FCEK is
                    // cut to the exact size.
                    FCEK = (byte[]) system.fpc_setlength_dynarr_generic(FCEK, new byte[OutSize], false, true);
                    result = TSBJWDecryptionResult.jwdrSuccess;
                }
            }
            finally
            {
                SBUtils.freeAndNil(new Object[]{ Crypto });
            }
        }
        finally
        {
            SBUtils.freeAndNil(new Object[]{ KeyMaterial });
        }
        return result;
    }

    /**
     * Parses compact input: five "."-separated tokens that fill the FEncoded* fields in header,
     * key, IV, ciphertext, tag order. The protected header is then decoded, "enc" and "zip" are
     * read from it, and decryptParsed runs with no AAD and no unprotected or per-recipient
     * headers. The result array always has exactly one entry.
     */
    protected final TSBJWDecryptionResult[] decryptCompact(String Source, TElJWKey Key, TElJWKeySet KeySet) {
        try {
            TSBJWDecryptionResult[] result = new TSBJWDecryptionResult[0];
            system.fpc_initialize_array_object(result, 0, TSBJWDecryptionResult.jwdrSuccess);
            TElStringTokenizer Tokenizer = null;
            TElJsonObject ProtectedHeader = null;
            TSBJWDecryptionResult[] _len = new TSBJWDecryptionResult[1];
            system.fpc_initialize_array_object(_len, 0, TSBJWDecryptionResult.jwdrSuccess);
            result = (TSBJWDecryptionResult[]) system.fpc_setlength_dynarr_generic(result, _len, false, true);
            ProtectedHeader = null;
            result[0] = TSBJWDecryptionResult.jwdrSuccess;
            Tokenizer = new TElStringTokenizer();
            try {
                // Empty tokens must be returned. Otherwise "hdr..iv.ct.tag", which has an empty
                // encrypted key, would shift every later part left by one.
                Tokenizer.setDelimiters(".");
                Tokenizer.setTrimSpaces(true);
                Tokenizer.setReturnEmptyTokens(true);
                Tokenizer.setSourceString(Source);
                // Each getNext stores its token through a one-element array, which is then copied
                // back into the field.
                String [] _arg = new String[] { FEncodedHeader };
                boolean valid = Tokenizer.getNext(_arg);
                FEncodedHeader = _arg[0];
                if (valid) {
                    _arg = new String[] { FEncodedEncryptedKey };
                    valid = Tokenizer.getNext(_arg);
                    FEncodedEncryptedKey = _arg[0];
                }
                if (valid) {
                    _arg = new String[] { FEncodedIV };
                    valid = Tokenizer.getNext(_arg);
                    FEncodedIV = _arg[0];
                }
                if (valid) {
                    _arg = new String[] { FEncodedCipherText };
                    valid = Tokenizer.getNext(_arg);
                    FEncodedCipherText = _arg[0];
                    // Only the ciphertext must be non-empty. An empty encrypted key, IV or tag can
                    // still pass this stage.
                    valid = valid && (!SBStrUtils.stringIsEmpty(FEncodedCipherText));
                }
                if (valid) {
                    _arg = new String[] { FEncodedAuthTag };
                    valid = Tokenizer.getNext(_arg);
                    FEncodedAuthTag = _arg[0];
                }
                if (!valid) {
                    // With exceptions on, malformed structure raises an error; otherwise it
                    // becomes jwdrInvalidInput and nothing else is attempted.
                    if (FDecryptExceptions) {
                        throw new EElJWCryptoError("Invalid compact encoded encrypted JSON");
                    }
                    result[0] = TSBJWDecryptionResult.jwdrInvalidInput;
                }
                if (isDecryptionSuccess(result[0])) {
                    TElJsonObject [] _header = new TElJsonObject[] { ProtectedHeader };
                    result[0] = decryptGetProtectedHeader(_header);
                    ProtectedHeader = _header[0];
                    try {
                        if (isDecryptionSuccess(result[0])) {
                            result[0] = decryptGetHeadersValues(ProtectedHeader, null);
                        }
                        if (isDecryptionSuccess(result[0])) {
                            result[0] = decryptParsed(Key, KeySet, SBUtils.emptyArray(), ProtectedHeader, null, null);
                        }
                        // The public key algorithm takes whatever decryptParsed last parsed,
                        // whether decryption succeeded or not.
                        FKeyAlgorithm = FActualKeyAlgorithm;
                    }
                    finally
                    {
                        SBUtils.freeAndNil(new Object[]{ ProtectedHeader });
                    }
                }
                // The encoded parts are released here, so the fields are not left holding this
                // input after the method returns normally.
                _arg = new String[] { FEncodedHeader };
                SBUtils.releaseString(_arg);
                FEncodedHeader = _arg[0];
                _arg = new String[] { FEncodedEncryptedKey };
                SBUtils.releaseString(_arg);
                FEncodedEncryptedKey = _arg[0];
                _arg = new String[] { FEncodedIV };
                SBUtils.releaseString(_arg);
                FEncodedIV = _arg[0];
                _arg = new String[] { FEncodedCipherText };
                SBUtils.releaseString(_arg);
                FEncodedCipherText = _arg[0];
                _arg = new String[] { FEncodedAuthTag };
                SBUtils.releaseString(_arg);
                FEncodedAuthTag = _arg[0];
            }
            finally
            {
                SBUtils.freeAndNil(new Object[]{ Tokenizer });
            }
            return result;
        }
        catch (Throwable undeclared$)
        {
            // Rethrows any Throwable without wrapping it, so exceptions reach the caller as they
            // were raised.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Decrypts the content with FCEK and leaves the plaintext in FData. It decodes IV, ciphertext
     * and tag from the FEncoded* fields and rebuilds the associated data. Content algorithm
     * ordinals 0–2 use CBC with HMAC, and all others use GCM. Decompression runs only after
     * authentication succeeds.
     */
    protected final TSBJWDecryptionResult decryptData(byte[] AAD) {
        TSBJWDecryptionResult result = TSBJWDecryptionResult.jwdrSuccess;
        byte[] Ciphertext = new byte[0];
        byte[] IV = new byte[0];
        byte[] AD = new byte[0];
        byte[] AuthTag = new byte[0];
        byte[] Content = new byte[0];
        IV = SBEncoding.base64DecodeArray(SBEncoding.base64UrlToBase64(FEncodedIV));
        // Without AAD, the associated data is the ASCII text of the encoded header. With AAD it is
        // the header, a ".", and the base64url text of the AAD, matching what encryptData
        // authenticated.
        if ((AAD != null ? AAD.length : 0) <= 0) {
            AD = SBUtils.bytesOfString(FEncodedHeader);
        }
        else {
            String [] _arg1 = new String[1];
            system.fpc_initialize_array_unicodestring(_arg1, 0);
            String [] _arg = _arg1;
            _arg[0] = "";
            system.fpc_unicodestr_concat_multi(_arg, new String[] { FEncodedHeader, ".", SBJWCrypto.base64UrlEncodeBytes(AAD) });
            AD = SBUtils.bytesOfString(_arg[0]);
        }
        Ciphertext = SBEncoding.base64DecodeArray(SBEncoding.base64UrlToBase64(FEncodedCipherText));
        AuthTag = SBEncoding.base64DecodeArray(SBEncoding.base64UrlToBase64(FEncodedAuthTag));
        // Decryption sends every ordinal other than 0–2 to GCM, whereas encryptData throws for an
        // ordinal above 5.
        switch (FActualEncAlgorithm.fpcOrdinal()) {
            case 0:
            case 1:
            case 2:
                byte [][] _arg2 = new byte[1][];
                system.fpc_initialize_array_dynarr(_arg2, 0);
                byte [][] _arg3 = _arg2;
                _arg3[0] = Content;
                try {
                    result = decryptData_CBC(Ciphertext, IV, AD, AuthTag, _arg3);
                }
                finally
                {
                    Content = _arg3[0];
                }
                break;
            case 3:
            case 4:
            default:
                byte [][] _arg4 = new byte[1][];
                system.fpc_initialize_array_dynarr(_arg4, 0);
                byte [][] _arg5 = _arg4;
                _arg5[0] = Content;
                try {
                    result = decryptData_GCM(Ciphertext, IV, AD, AuthTag, _arg5);
                }
                finally
                {
                    Content = _arg5[0];
                }
                break;
        }
        if (isDecryptionSuccess(result)) {
            result = decryptDecompress(Content, FActualCompression);
        }
        // Every intermediate buffer, including the decrypted content before decompression, is
        // released once FData holds the output.
        SBUtils.releaseArray(new byte[][] { Ciphertext });
        SBUtils.releaseArray(new byte[][] { IV });
        SBUtils.releaseArray(new byte[][] { AD });
        SBUtils.releaseArray(new byte[][] { AuthTag });
        SBUtils.releaseArray(new byte[][] { Content });
        return result;
    }

    /**
     * Verifies and decrypts CBC content. The first half of FCEK is the HMAC key and the second
     * half the AES key. The tag is the HMAC over AD, IV, ciphertext and the AD bit length,
     * truncated to half the key length. For a 32-byte CEK that gives a 16-byte MAC key, a 16-byte
     * AES key and a 16-byte tag. Decryption starts only after the tag matches.
     */
    protected final TSBJWDecryptionResult decryptData_CBC(byte[] Ciphertext, byte[] IV, byte[] AD, byte[] AuthTag, byte[][] Content) {
        TSBJWDecryptionResult result = TSBJWDecryptionResult.jwdrSuccess;
        TElAESSymmetricCrypto Crypto = null;
        TElSymmetricKeyMaterial Key = null;
        byte[] EncKey = new byte[0];
        byte[] MacKey = new byte[0];
        byte[] HashInput = new byte[0];
        byte[] CalcAuthTag = new byte[0];
        int AlgID = 0;
        int HashAlgID = 0;
        int KeyLen = 0;
        int OutSize = 0;
        int TagSize = 0;
        // FCEK is assumed to be KeyLen bytes long, which decryptCEK has already checked before
        // this runs.
        KeyLen = SBJWCrypto.EncAlgBits[FActualEncAlgorithm.fpcOrdinal()] / 8;
        AlgID = SBJWCrypto.EncAlgID[FActualEncAlgorithm.fpcOrdinal()];
        HashAlgID = SBJWCrypto.EncHashAlgID[FActualEncAlgorithm.fpcOrdinal()];
        TagSize = KeyLen / 2;
        // the first half of the CEK is the MAC key, the second half the encryption key
        MacKey = (byte[]) system.fpc_setlength_dynarr_generic(MacKey, new byte[TagSize], false, true);
        SBUtils.sbMove(FCEK, 0, MacKey, 0, TagSize);
        
        // The last block is the AD length in bits as a 64-bit big-endian value: 30 bytes of AD
        // give 240, sent as seven zero bytes followed by 0xF0.
        HashInput = SBUtils.sbConcatMultipleArrays(new byte[][] { AD, IV, Ciphertext, SBUtils.getByteArrayFromInt64BE((long)((AD != null ? AD.length : 0)) << 3) });
        
        CalcAuthTag = calcHMACSHA(HashAlgID, MacKey, HashInput);
        // The full HMAC output is cut to TagSize bytes before comparison, so only the leading
        // bytes count.
        CalcAuthTag = (byte[]) system.fpc_setlength_dynarr_generic(CalcAuthTag, new byte[TagSize], false, true);
        // The comparison uses constantTimeEquals, and a mismatch returns jwdrInvalidAuthTag
        // without the ciphertext ever being decrypted.
        if (!constantTimeEquals(AuthTag, CalcAuthTag)) {
            result = TSBJWDecryptionResult.jwdrInvalidAuthTag;
        }
        else {
            EncKey = (byte[]) system.fpc_setlength_dynarr_generic(EncKey, new byte[TagSize], false, true);
            SBUtils.sbMove(FCEK, TagSize, EncKey, 0, TagSize);
            Crypto = new TElAESSymmetricCrypto(AlgID, TSBSymmetricCryptoMode.cmCBC, getCPM(), null);
            try {
                // PKCS5 padding is removed by the decryptor. Decrypt exceptions are not caught in
                // this method.
                Crypto.setPadding(TSBSymmetricCipherPadding.cpPKCS5);
                Key = new TElSymmetricKeyMaterial(getCPM(), null);
                try {
                    Key.setKey(EncKey);
                    Key.setIV(IV);
                    Crypto.setKeyMaterial(Key);
                    OutSize = 0;
                    Content[0] = new byte[0];
                    // This first call sizes the output buffer, the second fills it, and the final
                    // resize trims away the removed padding.
                    OutSize = Crypto.decrypt(Ciphertext, 0, (Ciphertext != null ? Ciphertext.length : 0), Content, 0, OutSize);
                    Content[0] = (byte[]) system.fpc_setlength_dynarr_generic(Content[0], new byte[OutSize], false, true);
                    OutSize = Crypto.decrypt(Ciphertext, 0, (Ciphertext != null ? Ciphertext.length : 0), Content, 0, OutSize);
                    Content[0] = (byte[]) system.fpc_setlength_dynarr_generic(Content[0], new byte[OutSize], false, true);
                }
                finally
                {
                    SBUtils.freeAndNil(new Object[]{ Key });
                }
            }
            finally
            {
                SBUtils.freeAndNil(new Object[]{ Crypto });
            }
            result = TSBJWDecryptionResult.jwdrSuccess;
        }
        SBUtils.releaseArray(new byte[][] { EncKey });
        SBUtils.releaseArray(new byte[][] { MacKey });
        SBUtils.releaseArray(new byte[][] { HashInput });
        SBUtils.releaseArray(new byte[][] { CalcAuthTag });
        return result;
    }

    /**
     * Runs decryptAES_GCM with FCEK and the rebuilt associated data. Any failure there, including
     * an empty plaintext, is reported as jwdrInvalidAuthTag.
     */
    protected final TSBJWDecryptionResult decryptData_GCM(byte[] Ciphertext, byte[] IV, byte[] AD, byte[] AuthTag, byte[][] Content) {
        TSBJWDecryptionResult result = TSBJWDecryptionResult.jwdrSuccess;
        int AlgID = 0;
        int KeyLen = 0;
        KeyLen = SBJWCrypto.EncAlgBits[FActualEncAlgorithm.fpcOrdinal()] / 8;
        AlgID = SBJWCrypto.EncAlgID[FActualEncAlgorithm.fpcOrdinal()];
        byte [][] _arg1 = new byte[1][];
        system.fpc_initialize_array_dynarr(_arg1, 0);
        byte [][] _arg = _arg1;
        _arg[0] = Content[0];
        try {
            if (!decryptAES_GCM(AlgID, Ciphertext, FCEK, IV, AD, AuthTag, _arg)) {
                result = TSBJWDecryptionResult.jwdrInvalidAuthTag;
            }
            else {
                result = TSBJWDecryptionResult.jwdrSuccess;
            }
        }
        finally
        {
            Content[0] = _arg[0];
        }
        return result;
    }

    /**
     * Puts the decrypted content into FData. Compression ordinal 0 stores Data as is, and ordinal
     * 1 inflates it. Other ordinals leave FData unchanged and still report success.
     */
    protected final TSBJWDecryptionResult decryptDecompress(byte[] Data, TSBJWCompression Compression) {
        TSBJWDecryptionResult result = TSBJWDecryptionResult.jwdrSuccess;
        TZlibContext Context = new TZlibContext();
        int OutSize = 0;
        result = TSBJWDecryptionResult.jwdrSuccess;
        switch (Compression.fpcOrdinal()) {
            case 0:
                FData = Data;
                break;
            case 1:
                // the output buffer is sized at 50 times the compressed data
                OutSize = (Data != null ? Data.length : 0);
                OutSize *= 50;
                // For example, 200 compressed bytes get a 10000-byte buffer. Output that inflates
                // beyond 50 times the input cannot fit into it.
                FData = (byte[]) system.fpc_setlength_dynarr_generic(FData, new byte[OutSize], false, true);
                SBZlib.initializeDecompressionEx(Context, false);
                try {
                    try {
                        byte [][] _arg3 = new byte[1][];
                        system.fpc_initialize_array_dynarr(_arg3, 0);
                        byte [][] _arg2 = _arg3;
                        _arg2[0] = FData;
                        try {
                            int [] _arg = new int[1];
                            _arg[0] = OutSize;
                            try {
                                // The decompressor gets the buffer and its size through
                                // one-element arrays. The finally blocks copy both back even when
                                // it throws.
                                SBZlib.decompress(Context, Data, (Data != null ? Data.length : 0), _arg2, _arg);
                            }
                            finally
                            {
                                OutSize = _arg[0];
                            }
                        }
                        finally
                        {
                            FData = _arg2[0];
                        }
                    }
                    catch (Throwable __exception__)
                    {
                        // A failed inflate sets OutSize to 0, so the finally block leaves FData
                        // empty instead of holding partial output.
                        OutSize = 0;
                        if (FDecryptExceptions) {
                            throw __exception__;
                        }
                        result = TSBJWDecryptionResult.jwdrInvalidCompression;
                    }
                }
                finally
                {
                    // The buffer is trimmed to the bytes actually produced, and the zlib context
                    // is finalized on every path.
                    FData = (byte[]) system.fpc_setlength_dynarr_generic(FData, new byte[OutSize], false, true);
                    SBZlib.finalizeDecompressionEx(Context);
                }
                break;
        }
        return result;
    }

    /**
     * Derives an ECDH key of KeySize bytes for decryption. The ephemeral public key comes from
     * "epk", and the optional "apu" and "apv" values are decoded. deriveECDHKey then runs with the
     * ephemeral key as the public side and the recipient key as the secret side. DerivedKey[0] is
     * set only when derivation succeeds.
     */
    protected final TSBJWDecryptionResult decryptDeriveECDHKey(TElJWKey Key, int KeySize, TElJsonObject ProtectedHeader, TElJsonObject UnprotectedHeader, TElJsonObject PerRecipientHeader, byte[][] DerivedKey) {
        TSBJWDecryptionResult result = TSBJWDecryptionResult.jwdrSuccess;
        TElJWKey EphemeralKey = null;
        byte[] PartyUInfo = new byte[0];
        byte[] PartyVInfo = new byte[0];
        try {
            EphemeralKey = new TElJWKey(this);
            try {
                result = decryptGetECDHEphemeralKey(ProtectedHeader, UnprotectedHeader, PerRecipientHeader, EphemeralKey);
                if (isDecryptionSuccess(result)) {
                    try {
                        // These lookups pass false where other lookups pass FDecryptExceptions,
                        // and a missing value falls back to the empty-string default.
                        PartyUInfo = SBEncoding.base64DecodeArray(SBEncoding.base64UrlToBase64(getStringValueFromHeaders(ProtectedHeader, UnprotectedHeader, PerRecipientHeader, false, "apu", SBStrUtils.EmptyString)));
                        PartyVInfo = SBEncoding.base64DecodeArray(SBEncoding.base64UrlToBase64(getStringValueFromHeaders(ProtectedHeader, UnprotectedHeader, PerRecipientHeader, false, "apv", SBStrUtils.EmptyString)));
                    }
                    catch (Throwable __exception__)
                    {
                        if (FDecryptExceptions) {
                            throw __exception__;
                        }
                        result = TSBJWDecryptionResult.jwdrInvalidInput;
                    }
                }
                if (isDecryptionSuccess(result)) {
                    try {
                        DerivedKey[0] = deriveECDHKey(EphemeralKey, Key, PartyUInfo, PartyVInfo, KeySize);
                    }
                    catch (Throwable __exception__)
                    {
                        if (FDecryptExceptions) {
                            throw __exception__;
                        }
                        result = TSBJWDecryptionResult.jwdrFailure;
                    }
                }
            }
            finally
            {
                // The temporary ephemeral key is freed on every path, and the party info buffers
                // are released by the outer finally.
                SBUtils.freeAndNil(new Object[]{ EphemeralKey });
            }
        }
        finally
        {
            SBUtils.releaseArray(new byte[][] { PartyUInfo });
            SBUtils.releaseArray(new byte[][] { PartyVInfo });
        }
        return result;
    }

    /**
     * Loads the "epk" header object into Key as an elliptic-curve key. The result starts as
     * jwdrInvalidInput and turns to success only after a successful load, so a missing "epk" also
     * yields jwdrInvalidInput.
     */
    protected final TSBJWDecryptionResult decryptGetECDHEphemeralKey(TElJsonObject ProtectedHeader, TElJsonObject UnprotectedHeader, TElJsonObject PerRecipientHeader, TElJWKey Key) {
        TSBJWDecryptionResult result = TSBJWDecryptionResult.jwdrSuccess;
        TElJsonObject KeyJSON = null;
        result = TSBJWDecryptionResult.jwdrInvalidInput;
        try {
            KeyJSON = getObjectValueFromHeaders(ProtectedHeader, UnprotectedHeader, PerRecipientHeader, FDecryptExceptions, "epk");
            if (KeyJSON != null) {
                try {
                    Key.loadFromJSON(KeyJSON, TSBJWKeyUse.jwuseUnknown, TSBJWKeyType.jwkEllipticCurve);
                    result = TSBJWDecryptionResult.jwdrSuccess;
                }
                catch (Throwable __exception__)
                {
                    if (FDecryptExceptions) {
                        throw __exception__;
                    }
                }
            }
        }
        catch (Throwable __exception__)
        {
            if (FDecryptExceptions) {
                throw __exception__;
            }
        }
        return result;
    }

    /**
     * Sets the content algorithm from "enc" and the compression from "zip". Both are looked up
     * only in the protected and unprotected headers, never a per-recipient one, because they apply
     * to the shared ciphertext. Any parse error gives jwdrInvalidInput.
     */
    protected final TSBJWDecryptionResult decryptGetHeadersValues(TElJsonObject ProtectedHeader, TElJsonObject UnprotectedHeader) {
        TSBJWDecryptionResult result = TSBJWDecryptionResult.jwdrSuccess;
        result = TSBJWDecryptionResult.jwdrSuccess;
        try {
            FActualEncAlgorithm = SBJWCrypto.parseEncAlgorithm(getStringValueFromHeaders(ProtectedHeader, UnprotectedHeader, null, true, "enc", SBStrUtils.EmptyString));
            FActualCompression = SBJWCrypto.parseCompression(getStringValueFromHeaders(ProtectedHeader, UnprotectedHeader, null, false, "zip", SBStrUtils.EmptyString));
        }
        catch (Throwable __exception__)
        {
            if (FDecryptExceptions) {
                throw __exception__;
            }
            result = TSBJWDecryptionResult.jwdrInvalidInput;
        }
        return result;
    }

    /**
     * Key size in bits passed to getKey when choosing decryption keys. It comes from the
     * KeyAlgBits table when non-zero. Otherwise ordinals 8–11 use the bits of the "epk" ephemeral
     * key (-1 if it cannot be read), and ordinal 1 uses the content algorithm's bits. For ordinal
     * 1 with a 256-bit content algorithm, keys of 256 bits are requested.
     */
    protected final int decryptGetKeyBits(TElJsonObject ProtectedHeader, TElJsonObject UnprotectedHeader, TElJsonObject PerRecipientHeader) {
        int result = 0;
        TElJWKey EphemeralKey = null;
        result = SBJWCrypto.KeyAlgBits[FActualKeyAlgorithm.fpcOrdinal()];
        if (result == 0) {
            switch (FActualKeyAlgorithm.fpcOrdinal()) {
                case 8:
                case 9:
                case 10:
                case 11:
                    EphemeralKey = new TElJWKey(this);
                    try {
                        if (!isDecryptionSuccess(decryptGetECDHEphemeralKey(ProtectedHeader, UnprotectedHeader, PerRecipientHeader, EphemeralKey))) {
                            result = -1;
                        }
                        else {
                            result = EphemeralKey.getBits();
                        }
                    }
                    finally
                    {
                        SBUtils.freeAndNil(new Object[]{ EphemeralKey });
                    }
                    break;
                case 1:
                    result = SBJWCrypto.EncAlgBits[FActualEncAlgorithm.fpcOrdinal()];
                    break;
            }
        }
        return result;
    }

    /**
     * Decodes the base64url protected header into a JSON object that the caller must free. An
     * empty encoded header yields a fresh empty object, so later header lookups simply find
     * nothing protected. A parse failure raises a generic header error or returns
     * jwdrInvalidInput.
     */
    protected final TSBJWDecryptionResult decryptGetProtectedHeader(TElJsonObject [] Header) {
        try {
            TSBJWDecryptionResult result = TSBJWDecryptionResult.jwdrSuccess;
            result = TSBJWDecryptionResult.jwdrSuccess;
            if (!SBStrUtils.stringIsEmpty(FEncodedHeader)) {
                try {
                    Header[0] = SBJWCrypto.getJSONObject(TElJsonEntity.read(TElJsonEntity.class, SBJWCrypto.base64UrlDecode(FEncodedHeader)), true);
                }
                catch (Throwable __exception__)
                {
                    if (FDecryptExceptions) {
                        throw new EElJWCryptoError("Invalid encoded JSON signing/encryption header");
                    }
                    result = TSBJWDecryptionResult.jwdrInvalidInput;
                }
            }
            else {
                Header[0] = new TElJsonObject();
            }
            return result;
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Parses JSON input. The top-level members fill the shared fields. Without "recipients" the
     * object itself is the single recipient. With "recipients" each entry is decrypted separately
     * into its own result slot, and the per-recipient headers are saved. The returned array has
     * one entry per recipient; an empty "recipients" array gives an empty result, which
     * isDecryptionSuccess treats as failure.
     */
    protected final TSBJWDecryptionResult[] decryptJSON(TElJsonObject Source, TElJWKey Key, TElJWKeySet KeySet) {
        try {
            TSBJWDecryptionResult[] result = new TSBJWDecryptionResult[0];
            system.fpc_initialize_array_object(result, 0, TSBJWDecryptionResult.jwdrSuccess);
            byte[] AAD = new byte[0];
            int I = 0;
            TElJsonArray Recipients = null;
            TElJsonArray PerRecipientHeaders = null;
            TElJsonObject ProtectedHeader = null;
            TElJsonObject UnprotectedHeader = null;
            TSBJWKeyAlgorithm [] KeyAlgorithms = new TSBJWKeyAlgorithm[0];
            system.fpc_initialize_array_object(KeyAlgorithms, 0, TSBJWKeyAlgorithm.jwkalUnknown);
            int _for = 0;
            TSBJWDecryptionResult[] _len = new TSBJWDecryptionResult[1];
            system.fpc_initialize_array_object(_len, 0, TSBJWDecryptionResult.jwdrSuccess);
            result = (TSBJWDecryptionResult[]) system.fpc_setlength_dynarr_generic(result, _len, false, true);
            ProtectedHeader = null;
            UnprotectedHeader = null;
            result[0] = TSBJWDecryptionResult.jwdrSuccess;
            try {
                FEncodedHeader = SBJWCrypto.getJSONValueIfExists(Source, "protected", SBStrUtils.EmptyString);
                UnprotectedHeader = Source.getObjectIfExists("unprotected");
                AAD = SBJWCrypto.getJSONByteArrayUrl(Source, "aad", false);
                FEncodedIV = SBJWCrypto.getJSONValueIfExists(Source, "iv", SBStrUtils.EmptyString);
                // Only "ciphertext" is read with getJSONValue instead of the IfExists form. The
                // other members fall back to defaults when absent.
                FEncodedCipherText = SBJWCrypto.getJSONValue(Source, "ciphertext");
                FEncodedAuthTag = SBJWCrypto.getJSONValueIfExists(Source, "tag", SBStrUtils.EmptyString);
                TElJsonObject [] _header = new TElJsonObject[] { ProtectedHeader };
                result[0] = decryptGetProtectedHeader(_header);
                ProtectedHeader = _header[0];
            }
            catch (Throwable __exception__)
            {
                // After a parse error, ProtectedHeader is set to null so nothing later frees a
                // half-built object.
                ProtectedHeader = null;
                if (FDecryptExceptions) {
                    throw __exception__;
                }
                result[0] = TSBJWDecryptionResult.jwdrInvalidInput;
            }
            try {
                if (isDecryptionSuccess(result[0])) {
                    result[0] = decryptGetHeadersValues(ProtectedHeader, UnprotectedHeader);
                }
                if (isDecryptionSuccess(result[0])) {
                    Recipients = Source.getArrayIfExists("recipients");
                    if (Recipients == null) {
                        // For input without "recipients", a top-level "header" member is rejected
                        // with invalid input rather than used.
                        if (!Source.valueExists("header")) {
                            result[0] = decryptParsedJSON(Source, Key, KeySet, AAD, ProtectedHeader, UnprotectedHeader, null);
                        }
                        else {
                            if (FDecryptExceptions) {
                                throw new EElJWCryptoError(SBStrUtils.format("Header \"%s\" must not exists", new Object [] { "header" }));
                            }
                            result[0] = TSBJWDecryptionResult.jwdrInvalidInput;
                        }
                    }
                    else {
                        PerRecipientHeaders = new TElJsonArray();
                        try {
                            // The result array is resized to the number of recipients: three
                            // recipients give three entries, each set by its own decryptParsedJSON
                            // call.
                            TSBJWDecryptionResult[] _results = new TSBJWDecryptionResult[Recipients.getLength()];
                            system.fpc_initialize_array_object(_results, 0, TSBJWDecryptionResult.jwdrSuccess);
                            result = (TSBJWDecryptionResult[]) system.fpc_setlength_dynarr_generic(result, _results, false, true);
                            TSBJWKeyAlgorithm[] _algorithms = new TSBJWKeyAlgorithm[Recipients.getLength()];
                            system.fpc_initialize_array_object(_algorithms, 0, TSBJWKeyAlgorithm.jwkalUnknown);
                            KeyAlgorithms = (TSBJWKeyAlgorithm[]) system.fpc_setlength_dynarr_generic(KeyAlgorithms, _algorithms, false, true);
                            _for = Recipients.getLength() - 1;
                            for (I = 0; I <= _for; I++) {
                                result[I] = decryptParsedJSON(Recipients.getObject(I), Key, KeySet, AAD, ProtectedHeader, UnprotectedHeader, PerRecipientHeaders);
                                // The algorithm of every recipient is kept so they can be compared
                                // once the loop has finished.
                                KeyAlgorithms[I] = FActualKeyAlgorithm;
                            }
                            // FPerRecipientHeaders is replaced only after every recipient has been
                            // processed, with one header object per recipient in order.
                            FPerRecipientHeaders.clear();
                            FPerRecipientHeaders.assign(PerRecipientHeaders);
                        }
                        finally
                        {
                            SBUtils.freeAndNil(new Object[]{ PerRecipientHeaders });
                        }
                        // the key algorithm is only reported when all recipients share it
                        _for = Recipients.getLength() - 1;
                        // FActualKeyAlgorithm now holds the last recipient's algorithm, and every
                        // entry is compared with it. For recipients using RSA, RSA and AES wrap,
                        // the first entry already differs, so unknown is reported.
                        for (I = 0; I <= _for; I++) {
                            if (FActualKeyAlgorithm.fpcOrdinal() != KeyAlgorithms[I].fpcOrdinal()) {
                                FActualKeyAlgorithm = TSBJWKeyAlgorithm.jwkalUnknown;
                                break;
                            }
                        }
                    }
                    FKeyAlgorithm = FActualKeyAlgorithm;
                }
            }
            finally
            {
                // The protected header object is freed even when a recipient throws. The AAD and
                // encoded parts are released only on the normal path.
                SBUtils.freeAndNil(new Object[]{ ProtectedHeader });
            }
            SBUtils.releaseArray(new byte[][] { AAD });
            String [] _arg = new String[] { FEncodedHeader };
            SBUtils.releaseString(_arg);
            FEncodedHeader = _arg[0];
            _arg = new String[] { FEncodedIV };
            SBUtils.releaseString(_arg);
            FEncodedIV = _arg[0];
            _arg = new String[] { FEncodedCipherText };
            SBUtils.releaseString(_arg);
            FEncodedCipherText = _arg[0];
            _arg = new String[] { FEncodedAuthTag };
            SBUtils.releaseString(_arg);
            FEncodedAuthTag = _arg[0];
            return result;
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Decrypts one recipient. It parses "alg" (ordinal 0 is rejected) and reads the optional
     * "kid". It then asks getKey for candidates by index, and each candidate goes through
     * decryptCEK and decryptData until one succeeds. If the first lookup finds nothing the result
     * is jwdrKeyNotFound; otherwise it is the last candidate's outcome. For example, if key 0
     * fails the tag check and key 1 succeeds, the result is success.
     */
    protected final TSBJWDecryptionResult decryptParsed(TElJWKey Key, TElJWKeySet KeySet, byte[] AAD, TElJsonObject ProtectedHeader, TElJsonObject UnprotectedHeader, TElJsonObject PerRecipientHeader) {
        try {
            TSBJWDecryptionResult result = TSBJWDecryptionResult.jwdrSuccess;
            TElJWKey ActualKey = null;
            String KeyID = "";
            int KeyIndex = 0;
            result = TSBJWDecryptionResult.jwdrSuccess;
            FActualKeyAlgorithm = SBJWCrypto.parseKeyAlgorithm(getStringValueFromHeaders(ProtectedHeader, UnprotectedHeader, PerRecipientHeader, true, "alg", SBStrUtils.EmptyString));
            if (FActualKeyAlgorithm.fpcOrdinal() == 0) {
                if (FDecryptExceptions) {
                    throw new EElJWCryptoError("Unknown key encrypt/agreement algorithm");
                }
                result = TSBJWDecryptionResult.jwdrInvalidInput;
            }
            if (isDecryptionSuccess(result)) {
                KeyID = getStringValueFromHeaders(ProtectedHeader, UnprotectedHeader, PerRecipientHeader, false, "kid", SBStrUtils.EmptyString);
                KeyIndex = 0;
                // try each matching key until one decrypts the content
                do {
                    // getKey receives the kid, the key type listed for this algorithm in
                    // KeyAlgKeys, the bit size from decryptGetKeyBits, the running index and the
                    // caller's key or key set.
                    ActualKey = getKey(KeyID, SBJWCrypto.KeyAlgKeys[FActualKeyAlgorithm.fpcOrdinal()], decryptGetKeyBits(ProtectedHeader, UnprotectedHeader, PerRecipientHeader), KeyIndex, Key, KeySet);
                    if (ActualKey == null) {
                        if (KeyIndex == 0) {
                            result = TSBJWDecryptionResult.jwdrKeyNotFound;
                        }
                        // Running out of candidates after at least one try keeps the last failure
                        // code instead of jwdrKeyNotFound.
                        break;
                    }
                    result = decryptCEK(ActualKey, ProtectedHeader, UnprotectedHeader, PerRecipientHeader);
                    if (isDecryptionSuccess(result)) {
                        result = decryptData(AAD);
                    }
                    if (isDecryptionSuccess(result)) {
                        break;
                    }
                    KeyIndex++;
                }while (true);
            }
            return result;
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Decrypts one JSON recipient from its "encrypted_key" and "header" members. Whenever a list
     * is supplied, it appends that recipient's header, or an empty object, even after a failure.
     * This keeps list positions aligned with recipient positions.
     */
    protected final TSBJWDecryptionResult decryptParsedJSON(TElJsonObject Source, TElJWKey Key, TElJWKeySet KeySet, byte[] AAD, TElJsonObject ProtectedHeader, TElJsonObject UnprotectedHeader, TElJsonArray PerRecipientHeaders) {
        TSBJWDecryptionResult result = TSBJWDecryptionResult.jwdrSuccess;
        TElJsonObject PerRecipientHeader = null;
        PerRecipientHeader = null;
        result = TSBJWDecryptionResult.jwdrSuccess;
        try {
            FEncodedEncryptedKey = SBJWCrypto.getJSONValueIfExists(Source, "encrypted_key", SBStrUtils.EmptyString);
            PerRecipientHeader = Source.getObjectIfExists("header");
        }
        catch (Throwable __exception__)
        {
            if (FDecryptExceptions) {
                throw __exception__;
            }
            result = TSBJWDecryptionResult.jwdrInvalidInput;
        }
        if (isDecryptionSuccess(result)) {
            result = decryptParsed(Key, KeySet, AAD, ProtectedHeader, UnprotectedHeader, PerRecipientHeader);
        }
        if (PerRecipientHeaders != null) {
            if (PerRecipientHeader == null) {
                PerRecipientHeaders.append(new TElJsonObject());
            }
            else {
                // A clone is appended, so the saved list does not share the object that stays
                // inside Source.
                PerRecipientHeaders.append(PerRecipientHeader.clone_2());
            }
        }
        // The recipient's encrypted key text is released before the next recipient overwrites the
        // field.
        String [] _arg = new String[] { FEncodedEncryptedKey };
        SBUtils.releaseString(_arg);
        FEncodedEncryptedKey = _arg[0];
        return result;
    }

    protected final TSBJWDecryptionResult[] decryptString(String Source, TElJWKey Key, TElJWKeySet Keys) {
        TSBJWDecryptionResult[] result = new TSBJWDecryptionResult[0];
        system.fpc_initialize_array_object(result, 0, TSBJWDecryptionResult.jwdrSuccess);
        TElJsonObject JSON = null;
        JSON = null;
        // a '{' marks JSON serialization, otherwise compact serialization
        if ((SBStrUtils.stringIndexOf(Source, (char) 123)) < 1) {
            result = decryptCompact(Source, Key, Keys);
        }
        else {
            // JSON input is parsed into a temporary object, which is freed after decryptJSON even
            // if decryption throws.
            JSON = SBJWCrypto.getJSONObject(TElJsonEntity.read(TElJsonEntity.class, Source), true);
            try {
                result = decryptJSON(JSON, Key, Keys);
            }
            finally
            {
                SBUtils.freeAndNil(new Object[]{ JSON });
            }
        }
        return result;
    }

    /**
     * Derives a KeySize-byte key by ECDH and a counter-based hash KDF. The shared secret comes
     * from the secret key applied to PublicKey's point Q. Each round hashes a 4-byte big-endian
     * counter, the secret and OtherInfo, and 32 bytes of each digest are appended before the whole
     * is cut to KeySize.
     */
    protected final byte[] deriveECDHKey(TElJWKey PublicKey, TElJWKey SecretKey, byte[] PartyUInfo, byte[] PartyVInfo, int KeySize) {
        byte[] result = new byte[0];
        TElECDHPublicKeyCrypto Crypto = null;
        TElECKeyMaterial KeyMaterial = null;
        TElHashFunction HashFunction = null;
        String AlgName = "";
        int SharedSecretSize = 0;
        int I = 0;
        byte[] Q = new byte[0];
        byte[] SharedSecret = new byte[0];
        byte[] OtherInfo = new byte[0];
        byte[] HashResult = new byte[0];
        int Count = 0;
        Crypto = new TElECDHPublicKeyCrypto(getCPM(), null);
        try {
            KeyMaterial = new TElECKeyMaterial(getCPM(), null);
            try {
                PublicKey.saveToKeyMaterial(KeyMaterial, true);
                // Q is copied out before the secret key is saved into the same key material. The
                // ECDH operation then takes Q as its input.
                Q = SBStrUtils.sbCopy(KeyMaterial.getQ());
                SecretKey.saveToKeyMaterial(KeyMaterial, false);
                Crypto.setKeyMaterial(KeyMaterial);
                SharedSecretSize = 0;
                SharedSecret = new byte[0];
                // The first call sizes the shared-secret buffer, and the second fills it.
                SharedSecretSize = Crypto.decrypt(Q, 0, (Q != null ? Q.length : 0), SharedSecret, 0, SharedSecretSize);
                SharedSecret = (byte[]) system.fpc_setlength_dynarr_generic(SharedSecret, new byte[SharedSecretSize], false, true);
                SharedSecretSize = Crypto.decrypt(Q, 0, (Q != null ? Q.length : 0), SharedSecret, 0, SharedSecretSize);
                SharedSecret = (byte[]) system.fpc_setlength_dynarr_generic(SharedSecret, new byte[SharedSecretSize], false, true);
                byte [][] _arg1 = new byte[1][];
                system.fpc_initialize_array_dynarr(_arg1, 0);
                byte [][] _arg = _arg1;
                _arg[0] = Q;
                SBUtils.releaseArray(_arg);
                Q = _arg[0];
                // Ordinal 8 derives the CEK itself, so the KDF names the content algorithm.
                // Key-wrapping ECDH variants name the key algorithm instead.
                if (FActualKeyAlgorithm.fpcOrdinal() != 8) {
                    AlgName = SBJWCrypto.SKeyAlgorithmValues[FActualKeyAlgorithm.fpcOrdinal()];
                }
                else {
                    AlgName = SBJWCrypto.SEncAlgorithmValues[FActualEncAlgorithm.fpcOrdinal()];
                }
                
                // Concat KDF OtherInfo: algorithm id, PartyUInfo, PartyVInfo, key length in bits
                OtherInfo = SBUtils.sbConcatMultipleArrays(new byte[][] { SBUtils.getByteArrayFromDWordBE(((AlgName == null) ? 0 : AlgName.length())), SBUtils.bytesOfString(AlgName), SBUtils.getByteArrayFromDWordBE(((PartyUInfo != null) ? PartyUInfo.length : 0)), PartyUInfo, SBUtils.getByteArrayFromDWordBE(((PartyVInfo != null) ? PartyVInfo.length : 0)), PartyVInfo, SBUtils.getByteArrayFromDWordBE(KeySize << 3) });
                
                // Count is the number of 32-byte rounds: KeySize 16 or 32 needs one round, and 48
                // needs two, which produce 64 bytes trimmed to 48.
                Count = (KeySize + 31) / 32;
                // Only a KeySize of 0 or less reaches this. It still runs one round and then trims
                // the result to that size.
                if (Count < 1) {
                    Count = 1;
                }
                result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[Count << 5], false, true);
                {
                    I = 1;
                    do {
                        HashFunction = new TElHashFunction(28932, (TElCPParameters) null, getCPM(), (TElCustomCryptoProvider) null);
                        try {
                            HashFunction.update(SBUtils.getByteArrayFromDWordBE(I));
                            HashFunction.update(SharedSecret);
                            HashFunction.update(OtherInfo);
                            HashResult = HashFunction.finish();
                            // In Java, shift binds more loosely than subtraction, so the offset is
                            // (I - 1) * 32: round 1 writes bytes 0–31 and round 2 bytes 32–63.
                            SBUtils.sbMove(HashResult, 0, result, I - 1 << 5, 32);
                        }
                        finally
                        {
                            SBUtils.freeAndNil(new Object[]{ HashFunction });
                        }
                        I++;
                    }while (I != Count + 1);
                }
                result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[KeySize], false, true);
            }
            finally
            {
                SBUtils.freeAndNil(new Object[]{ KeyMaterial });
            }
        }
        finally
        {
            SBUtils.freeAndNil(new Object[]{ Crypto });
        }
        return result;
    }

    /**
     * Derives the password-based key-encryption key. Ordinals 15, 16 and 17 (and any other, which
     * acts like 17) select 128, 192 or 256 derived bits, together with a matching wrap algorithm
     * id returned in WrapAlgID[0] and a pseudo-random function id. The key bytes serve as the
     * password, and the salt is the algorithm name, a zero byte and the decoded "p2s" value.
     */
    protected final byte[] derivePBES2Key(byte[] Key, byte[] Salt, int IterationCount, int[] WrapAlgID) {
        byte[] result = new byte[0];
        TElPKCS5PBE PBE = null;
        String Password = "";
        int PseudoRandomFunction = 0;
        int DerivedKeyBits = 0;
        switch (FActualKeyAlgorithm.fpcOrdinal()) {
            case 15:
                DerivedKeyBits = 128;
                WrapAlgID[0] = 28677;
                PseudoRandomFunction = 29443;
                break;
            case 16:
                DerivedKeyBits = 192;
                WrapAlgID[0] = 28678;
                PseudoRandomFunction = 29444;
                break;
            case 17:
            default:
                DerivedKeyBits = 256;
                WrapAlgID[0] = 28679;
                PseudoRandomFunction = 29445;
                break;
        }
        PBE = new TElPKCS5PBE(28677, PseudoRandomFunction, true);
        try {
            PBE.setPseudoRandomFunction(PseudoRandomFunction);
            PBE.setIterationCount(IterationCount);
            // the PBKDF2 salt is the algorithm name, a zero byte and the header salt
            String [] _arg1 = new String[1];
            system.fpc_initialize_array_unicodestring(_arg1, 0);
            String [] _arg = _arg1;
            _arg[0] = "";
            system.fpc_unicodestr_concat_multi(_arg, new String[] { SBJWCrypto.SKeyAlgorithmValues[FActualKeyAlgorithm.fpcOrdinal()], "\0", SBUtils.stringOfBytes(Salt) });
            PBE.setSalt(SBUtils.bytesOfString(_arg[0]));
            Password = SBUtils.stringOfBytes(Key);
            try {
                // With 256 derived bits the result is 32 bytes, which suits the wrap algorithm
                // chosen for the same ordinal.
                result = PBE.deriveKey(Password, DerivedKeyBits);
            }
            finally
            {
                SBUtils.releaseString(new String[] { Password });
            }
        }
        finally
        {
            SBUtils.freeAndNil(new Object[]{ PBE });
        }
        return result;
    }

    /**
     * Encrypts Content with AES-GCM and a 16-byte tag. The encryptor returns the ciphertext with
     * the tag appended, and it is split into the two outputs. For 100 bytes of content, 116 bytes
     * come back: CipherText[0] keeps the first 100 and AuthTag[0] the last 16.
     */
    protected final void encryptAES_GCM(int AlgID, byte[] Content, byte[] CEK, byte[] IV, byte[] AD, byte[][] CipherText, byte[][] AuthTag) {
        TElAESSymmetricCrypto Crypto = null;
        TElSymmetricKeyMaterial Key = null;
        int OutSize = 0;
        int TagSize = 0;
        int TagPos = 0;
        TagSize = 16;
        Crypto = new TElAESSymmetricCrypto(AlgID, TSBSymmetricCryptoMode.cmGCM, getCPM(), null);
        try {
            Crypto.setPadding(TSBSymmetricCipherPadding.cpNone);
            Crypto.setTagSize(TagSize);
            Key = new TElSymmetricKeyMaterial(getCPM(), null);
            try {
                Key.setKey(CEK);
                Crypto.setKeyMaterial(Key);
                Crypto.setNonce(IV);
                OutSize = 0;
                CipherText[0] = new byte[0];
                // As in decryption, the first call sizes the output buffer and the second fills
                // it.
                OutSize = Crypto.encryptAEAD(AD, 0, (AD != null ? AD.length : 0), Content, 0, (Content != null ? Content.length : 0), CipherText, 0, OutSize);
                CipherText[0] = (byte[]) system.fpc_setlength_dynarr_generic(CipherText[0], new byte[OutSize], false, true);
                OutSize = Crypto.encryptAEAD(AD, 0, (AD != null ? AD.length : 0), Content, 0, (Content != null ? Content.length : 0), CipherText, 0, OutSize);
                CipherText[0] = (byte[]) system.fpc_setlength_dynarr_generic(CipherText[0], new byte[OutSize], false, true);
                // split the trailing tag off the ciphertext
                TagPos = OutSize - TagSize;
                AuthTag[0] = (byte[]) system.fpc_setlength_dynarr_generic(AuthTag[0], new byte[TagSize], false, true);
                SBUtils.sbMove(CipherText[0], TagPos, AuthTag[0], 0, TagSize);
                CipherText[0] = (byte[]) system.fpc_setlength_dynarr_generic(CipherText[0], new byte[TagPos], false, true);
            }
            finally
            {
                SBUtils.freeAndNil(new Object[]{ Key });
            }
        }
        finally
        {
            SBUtils.freeAndNil(new Object[]{ Crypto });
        }
    }

    /**
     * Wraps FCEK for one recipient and stores the base64url result in FEncodedEncryptedKey.
     * Ordinals 1 and 8, and any not listed, produce no encrypted key, so the field becomes empty.
     * Compact output then has an empty second part, and JSON output omits "encrypted_key".
     */
    protected final void encryptCEK(TElJWKey Key, TElJsonObject ProtectedHeader, TElJsonObject UnprotectedHeader, TElJsonObject PerRecipientHeader) {
        byte[] EncryptedKey = new byte[0];
        EncryptedKey = SBUtils.emptyArray();
        switch (FActualKeyAlgorithm.fpcOrdinal()) {
            case 2:
            case 3:
            case 4:
                EncryptedKey = encryptCEK_RSA(Key);
                break;
            case 5:
            case 6:
            case 7:
                EncryptedKey = encryptCEK_AES(Key.getKeyValue());
                break;
            case 9:
            case 10:
            case 11:
                EncryptedKey = encryptCEK_ECDH(Key, ProtectedHeader, UnprotectedHeader, PerRecipientHeader);
                break;
            case 12:
            case 13:
            case 14:
                EncryptedKey = encryptCEK_AES_GCM(Key.getKeyValue(), ProtectedHeader, UnprotectedHeader, PerRecipientHeader);
                break;
            case 15:
            case 16:
            case 17:
                EncryptedKey = encryptCEK_PBES2(Key.getKeyValue(), ProtectedHeader, UnprotectedHeader, PerRecipientHeader);
                break;
        }
        if ((EncryptedKey != null ? EncryptedKey.length : 0) <= 0) {
            FEncodedEncryptedKey = SBStrUtils.EmptyString;
        }
        else {
            FEncodedEncryptedKey = SBEncoding.base64ToBase64Url(SBEncoding.base64EncodeArray(EncryptedKey, false));
            SBUtils.releaseArray(new byte[][] { EncryptedKey });
        }
    }

    /**
     * Wraps FCEK under Key with AES key wrap, choosing the wrap algorithm id with the same ordinal
     * mapping as decryptCEK_AES.
     */
    protected final byte[] encryptCEK_AES(byte[] Key) {
        byte[] result = new byte[0];
        int AlgID = 0;
        switch (FActualKeyAlgorithm.fpcOrdinal()) {
            case 5:
            case 9:
                AlgID = 28677;
                break;
            case 6:
            case 10:
                AlgID = 28678;
                break;
            case 7:
            default:
                AlgID = 28679;
                break;
        }
        result = TElAESSymmetricCrypto.keyWrapEncrypt(TElAESSymmetricCrypto.class, AlgID, FCEK, Key, TElAESSymmetricCrypto.getDefaultKeyWrapIV(TElAESSymmetricCrypto.class), null);
        return result;
    }

    /**
     * Encrypts FCEK with AES-GCM under Key, using a fresh random 12-byte IV and empty associated
     * data. The resulting tag and IV are stored as "tag" and "iv" in the recipient's headers. Only
     * ordinals 12–14 are accepted; any other throws.
     */
    protected final byte[] encryptCEK_AES_GCM(byte[] Key, TElJsonObject ProtectedHeader, TElJsonObject UnprotectedHeader, TElJsonObject PerRecipientHeader) {
        try {
            byte[] result = new byte[0];
            byte[] IV = new byte[0];
            byte[] AuthTag = new byte[0];
            int AlgID = 0;
            switch (FActualKeyAlgorithm.fpcOrdinal()) {
                case 12:
                    AlgID = 28677;
                    break;
                case 13:
                    AlgID = 28678;
                    break;
                case 14:
                    AlgID = 28679;
                    break;
                default:
                    throw new EElJWCryptoError("Unknown encryption algorithm");
            }
            IV = getRandom(12);
            byte [][] _arg2 = new byte[1][];
            system.fpc_initialize_array_dynarr(_arg2, 0);
            byte [][] _arg3 = _arg2;
            _arg3[0] = result;
            try {
                byte [][] _arg = new byte[1][];
                system.fpc_initialize_array_dynarr(_arg, 0);
                byte [][] _arg1 = _arg;
                _arg1[0] = AuthTag;
                try {
                    encryptAES_GCM(AlgID, FCEK, Key, IV, SBUtils.emptyArray(), _arg3, _arg1);
                }
                finally
                {
                    AuthTag = _arg1[0];
                }
            }
            finally
            {
                result = _arg3[0];
            }
            setStringValueInHeaders(ProtectedHeader, UnprotectedHeader, PerRecipientHeader, "tag", SBEncoding.base64ToBase64Url(SBEncoding.base64EncodeArray(AuthTag, false)));
            setStringValueInHeaders(ProtectedHeader, UnprotectedHeader, PerRecipientHeader, "iv", SBEncoding.base64ToBase64Url(SBEncoding.base64EncodeArray(IV, false)));
            SBUtils.releaseArray(new byte[][] { AuthTag });
            SBUtils.releaseArray(new byte[][] { IV });
            return result;
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Creates a fresh ephemeral key for this recipient, derives a 16-, 24- or 32-byte
     * key-encryption key with it, and uses that key to wrap FCEK. The derived key is released
     * afterwards.
     */
    protected final byte[] encryptCEK_ECDH(TElJWKey Key, TElJsonObject ProtectedHeader, TElJsonObject UnprotectedHeader, TElJsonObject PerRecipientHeader) {
        byte[] result = new byte[0];
        byte[] DerivedKey = new byte[0];
        int KeySize = 0;
        switch (FActualKeyAlgorithm.fpcOrdinal()) {
            case 9:
                KeySize = 16;
                break;
            case 10:
                KeySize = 24;
                break;
            case 11:
            default:
                KeySize = 32;
                break;
        }
        DerivedKey = encryptDeriveECDHKey(Key, KeySize, ProtectedHeader, UnprotectedHeader, PerRecipientHeader);
        result = encryptCEK_AES(DerivedKey);
        SBUtils.releaseArray(new byte[][] { DerivedKey });
        return result;
    }

    /**
     * Generates a random salt of FPBES2_SaltSize bytes and derives a key with
     * FPBES2_IterationCount iterations. FCEK is wrapped with that key, and the salt and count are
     * published as "p2s" and "p2c" so decryptCEK_PBES2 can repeat the derivation.
     */
    protected final byte[] encryptCEK_PBES2(byte[] Key, TElJsonObject ProtectedHeader, TElJsonObject UnprotectedHeader, TElJsonObject PerRecipientHeader) {
        byte[] result = new byte[0];
        byte[] DerivedKey = new byte[0];
        byte[] Salt = new byte[0];
        int WrapAlgID = 0;
        Salt = getRandom(FPBES2_SaltSize);
        int [] _arg1 = new int[1];
        _arg1[0] = WrapAlgID;
        try {
            DerivedKey = derivePBES2Key(Key, Salt, FPBES2_IterationCount, _arg1);
        }
        finally
        {
            WrapAlgID = _arg1[0];
        }
        result = TElAESSymmetricCrypto.keyWrapEncrypt(TElAESSymmetricCrypto.class, WrapAlgID, FCEK, DerivedKey, TElAESSymmetricCrypto.getDefaultKeyWrapIV(TElAESSymmetricCrypto.class), null);
        setStringValueInHeaders(ProtectedHeader, UnprotectedHeader, PerRecipientHeader, "p2s", SBEncoding.base64ToBase64Url(SBEncoding.base64EncodeArray(Salt, false)));
        setIntValueInHeaders(ProtectedHeader, UnprotectedHeader, PerRecipientHeader, "p2c", FPBES2_IterationCount);
        SBUtils.releaseArray(new byte[][] { DerivedKey });
        SBUtils.releaseArray(new byte[][] { Salt });
        return result;
    }

    /**
     * Encrypts FCEK to the RSA key with the scheme chosen by setupRSA, sizing the output with a
     * first call and filling it with a second.
     */
    protected final byte[] encryptCEK_RSA(TElJWKey Key) {
        byte[] result = new byte[0];
        TElRSAPublicKeyCrypto Crypto = null;
        TElRSAKeyMaterial KeyMaterial = null;
        int OutSize = 0;
        KeyMaterial = new TElRSAKeyMaterial(getCPM(), null);
        try {
            Key.saveToKeyMaterial(KeyMaterial, true);
            Crypto = new TElRSAPublicKeyCrypto(getCPM(), null);
            try {
                Crypto.setKeyMaterial(KeyMaterial);
                setupRSA((Class)(getClass()), Crypto, FActualKeyAlgorithm);
                OutSize = 0;
                result = new byte[0];
                OutSize = Crypto.encrypt(FCEK, 0, (FCEK != null ? FCEK.length : 0), result, 0, OutSize);
                result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[OutSize], false, true);
                OutSize = Crypto.encrypt(FCEK, 0, (FCEK != null ? FCEK.length : 0), result, 0, OutSize);
                result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[OutSize], false, true);
            }
            finally
            {
                SBUtils.freeAndNil(new Object[]{ Crypto });
            }
        }
        finally
        {
            SBUtils.freeAndNil(new Object[]{ KeyMaterial });
        }
        return result;
    }

    /**
     * Rejects key sets that cannot share one CEK. The set must hold at least one key and at most
     * one direct and one ECDH-ES key. Other key types must make up either none or all of the set.
     * A set of one direct key passes, as does RSA plus AES wrap. A direct key plus an RSA key
     * fails, since one other-type key out of two is neither none nor all.
     */
    protected final void encryptCheckKeySet(TElJWKeySet KeySet) {
        try {
            int I = 0;
            int Count = 0;
            int DirectCount = 0;
            int RandomCount = 0;
            int ECDH_ESCount = 0;
            TSBJWKeyAlgorithm KeyAlgorithm = TSBJWKeyAlgorithm.jwkalUnknown;
            Count = KeySet.getCount();
            if (Count == 0) {
                throw new EElJWCryptoError("Cannot perform the operation with empty key set");
            }
            DirectCount = 0;
            ECDH_ESCount = 0;
            RandomCount = 0;
            I = 0;
            do {
                KeyAlgorithm = encryptGetAlgorithm(KeySet.getKey(I));
                switch (KeyAlgorithm.fpcOrdinal()) {
                    case 1:
                        DirectCount++;
                        break;
                    case 8:
                        ECDH_ESCount++;
                        break;
                    default:
                        RandomCount++;
                        break;
                }
                I++;
            }while (I != Count);
            // direct and ECDH-ES keys fix the CEK, so they cannot be mixed with other recipients
            if (((ECDH_ESCount > 1) || (DirectCount > 1)) || ((RandomCount > 0) && (RandomCount < Count))) {
                throw new EElJWCryptoError("Key set contains keys which cannot be used together for encryption");
            }
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Compresses Data for encryption. Ordinal 0 returns Data unchanged. Ordinal 1 deflates into a
     * buffer and then appends the bytes flushed by finalizeCompressionEx. For 1000 input bytes the
     * main buffer and the tail buffer each start at 1120 bytes.
     */
    protected final byte[] encryptCompress(byte[] Data, TSBJWCompression Compression) {
        byte[] result = new byte[0];
        TZlibContext Context = new TZlibContext();
        byte[] Tail = new byte[0];
        int InSize = 0;
        int OutSize = 0;
        int TailSize = 0;
        switch (Compression.fpcOrdinal()) {
            case 0:
                result = Data;
                break;
            case 1:
                InSize = (Data != null ? Data.length : 0);
                // worst-case size of the deflated output
                OutSize = InSize + (InSize / 10) + 20;
                TailSize = OutSize;
                result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[OutSize], false, true);
                Tail = (byte[]) system.fpc_setlength_dynarr_generic(Tail, new byte[TailSize], false, true);
                SBZlib.initializeCompressionEx(Context, 9);
                byte [][] _arg1 = new byte[1][];
                system.fpc_initialize_array_dynarr(_arg1, 0);
                byte [][] _arg = _arg1;
                _arg[0] = result;
                try {
                    int [] _arg2 = new int[1];
                    _arg2[0] = OutSize;
                    try {
                        // The compressor reports the bytes it wrote through OutSize, and the tail
                        // is placed right after them.
                        SBZlib.compressEx(Context, Data, InSize, _arg, _arg2, true);
                    }
                    finally
                    {
                        OutSize = _arg2[0];
                    }
                }
                finally
                {
                    result = _arg[0];
                }
                byte [][] _arg3 = new byte[1][];
                system.fpc_initialize_array_dynarr(_arg3, 0);
                byte [][] _arg4 = _arg3;
                _arg4[0] = Tail;
                try {
                    int [] _arg5 = new int[1];
                    _arg5[0] = TailSize;
                    try {
                        SBZlib.finalizeCompressionEx(Context, _arg4, _arg5);
                    }
                    finally
                    {
                        TailSize = _arg5[0];
                    }
                }
                finally
                {
                    Tail = _arg4[0];
                }
                result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[OutSize + TailSize], false, true);
                // Flipping the sign bit on both sides makes this signed comparison act as an
                // unsigned one, so the tail is copied whenever TailSize is non-zero.
                if ((TailSize ^ 0x80000000) > (0x80000000 ^ 0)) {
                    SBUtils.sbMove(Tail, 0, result, OutSize, TailSize);
                }
                break;
        }
        return result;
    }

    /**
     * Finishes encryption once all recipients have been handled. It writes "enc" and "zip", fixes
     * the encoded protected header, builds the associated data, compresses and encrypts the
     * content, and releases FCEK. Content ordinals 0–2 use CBC with HMAC, 3–5 use GCM, and any
     * other throws.
     */
    protected final void encryptData(byte[] AAD, TElJsonObject ProtectedHeader, TElJsonObject UnprotectedHeader) {
        try {
            byte[] IV = new byte[0];
            byte[] AD = new byte[0];
            byte[] Content = new byte[0];
            String HeaderStr = "";
            setStringValueInHeaders(ProtectedHeader, UnprotectedHeader, null, "enc", SBJWCrypto.SEncAlgorithmValues[FEncAlgorithm.fpcOrdinal()]);
            if (FCompression.fpcOrdinal() != 0) {
                setStringValueInHeaders(ProtectedHeader, UnprotectedHeader, null, "zip", SBJWCrypto.SCompressionValues[FCompression.fpcOrdinal()]);
            }
            HeaderStr = ProtectedHeader.write();
            // The header is encoded only after "enc" and "zip" are set, because these encoded
            // bytes become the associated data and must match what decryptData rebuilds.
            FEncodedHeader = SBJWCrypto.base64UrlEncode(ProtectedHeader.write());
            // A fresh random IV is drawn for each encryption, and its encoded form is kept in
            // FEncodedIV.
            IV = encryptPrepareIV();
            if ((AAD != null ? AAD.length : 0) <= 0) {
                AD = SBUtils.bytesOfString(FEncodedHeader);
            }
            else {
                String [] _arg1 = new String[1];
                system.fpc_initialize_array_unicodestring(_arg1, 0);
                String [] _arg = _arg1;
                _arg[0] = "";
                system.fpc_unicodestr_concat_multi(_arg, new String[] { FEncodedHeader, ".", SBJWCrypto.base64UrlEncodeBytes(AAD) });
                AD = SBUtils.bytesOfString(_arg[0]);
            }
            Content = encryptCompress(FData, FCompression);
            switch (FEncAlgorithm.fpcOrdinal()) {
                case 0:
                case 1:
                case 2:
                    encryptData_CBC(Content, IV, AD);
                    break;
                case 3:
                case 4:
                case 5:
                    encryptData_GCM(Content, IV, AD);
                    break;
                default:
                    throw new EElJWCryptoError("Unknown encryption algorithm");
            }
            SBUtils.releaseArray(new byte[][] { IV });
            SBUtils.releaseArray(new byte[][] { AD });
            // FCEK is released here, so no recipient can be wrapped after this step; encryptToJSON
            // wraps all recipients before calling it.
            byte [][] _cek = new byte[][] { FCEK };
            SBUtils.releaseArray(_cek);
            FCEK = _cek[0];
            SBUtils.releaseArray(new byte[][] { Content });
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Encrypts with AES-CBC using PKCS5 padding and the second half of FCEK, then computes the tag
     * as the HMAC, keyed by the first half, over AD, IV, ciphertext and the AD bit length,
     * truncated to half the key length. FCEK must be exactly KeyLen bytes long, otherwise an error
     * is thrown.
     */
    protected final void encryptData_CBC(byte[] Content, byte[] IV, byte[] AD) {
        try {
            TElAESSymmetricCrypto Crypto = null;
            TElSymmetricKeyMaterial Key = null;
            byte[] EncKey = new byte[0];
            byte[] MacKey = new byte[0];
            byte[] CipherText = new byte[0];
            byte[] HashInput = new byte[0];
            byte[] AuthTag = new byte[0];
            int AlgID = 0;
            int HashAlgID = 0;
            int KeyLen = 0;
            int OutSize = 0;
            int TagSize = 0;
            KeyLen = SBJWCrypto.EncAlgBits[FEncAlgorithm.fpcOrdinal()] / 8;
            AlgID = SBJWCrypto.EncAlgID[FEncAlgorithm.fpcOrdinal()];
            HashAlgID = SBJWCrypto.EncHashAlgID[FEncAlgorithm.fpcOrdinal()];
            if ((FCEK != null ? FCEK.length : 0) != KeyLen) {
                throw new EElJWCryptoError("Invalid key information");
            }
            TagSize = KeyLen / 2;
            MacKey = (byte[]) system.fpc_setlength_dynarr_generic(MacKey, new byte[TagSize], false, true);
            SBUtils.sbMove(FCEK, 0, MacKey, 0, TagSize);
            EncKey = (byte[]) system.fpc_setlength_dynarr_generic(EncKey, new byte[TagSize], false, true);
            SBUtils.sbMove(FCEK, TagSize, EncKey, 0, TagSize);
            try {
                Crypto = new TElAESSymmetricCrypto(AlgID, TSBSymmetricCryptoMode.cmCBC, getCPM(), null);
                try {
                    Crypto.setPadding(TSBSymmetricCipherPadding.cpPKCS5);
                    Key = new TElSymmetricKeyMaterial(getCPM(), null);
                    try {
                        Key.setKey(EncKey);
                        Key.setIV(IV);
                        Crypto.setKeyMaterial(Key);
                        OutSize = 0;
                        CipherText = new byte[0];
                        byte [][] _arg = new byte[][] { CipherText };
                        OutSize = Crypto.encrypt(Content, 0, (Content != null ? Content.length : 0), _arg, 0, OutSize);
                        CipherText = _arg[0];
                        CipherText = (byte[]) system.fpc_setlength_dynarr_generic(CipherText, new byte[OutSize], false, true);
                        _arg = new byte[][] { CipherText };
                        // The first call sizes the ciphertext buffer and the second fills it. The
                        // final resize keeps only the bytes written.
                        OutSize = Crypto.encrypt(Content, 0, (Content != null ? Content.length : 0), _arg, 0, OutSize);
                        CipherText = _arg[0];
                        CipherText = (byte[]) system.fpc_setlength_dynarr_generic(CipherText, new byte[OutSize], false, true);
                    }
                    finally
                    {
                        SBUtils.freeAndNil(new Object[]{ Key });
                    }
                }
                finally
                {
                    SBUtils.freeAndNil(new Object[]{ Crypto });
                }
                
                // The MAC is computed over the finished ciphertext, in the same layout
                // decryptData_CBC checks.
                HashInput = SBUtils.sbConcatMultipleArrays(new byte[][] { AD, IV, CipherText, SBUtils.getByteArrayFromInt64BE((long)((AD != null ? AD.length : 0)) << 3) });
                
                AuthTag = calcHMACSHA(HashAlgID, MacKey, HashInput);
                AuthTag = (byte[]) system.fpc_setlength_dynarr_generic(AuthTag, new byte[TagSize], false, true);
                encryptSetCiphertext(CipherText, AuthTag);
            }
            finally
            {
                // Key halves and intermediate buffers are released even when encryption throws.
                SBUtils.releaseArray(new byte[][] { EncKey });
                SBUtils.releaseArray(new byte[][] { MacKey });
                SBUtils.releaseArray(new byte[][] { CipherText });
                SBUtils.releaseArray(new byte[][] { HashInput });
                SBUtils.releaseArray(new byte[][] { AuthTag });
            }
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Checks that FCEK fits the content algorithm, encrypts with encryptAES_GCM, and stores the
     * encoded ciphertext and tag.
     */
    protected final void encryptData_GCM(byte[] Content, byte[] IV, byte[] AD) {
        try {
            byte[] CipherText = new byte[0];
            byte[] AuthTag = new byte[0];
            int AlgID = 0;
            int KeyLen = 0;
            KeyLen = SBJWCrypto.EncAlgBits[FEncAlgorithm.fpcOrdinal()] / 8;
            AlgID = SBJWCrypto.EncAlgID[FEncAlgorithm.fpcOrdinal()];
            if ((FCEK != null ? FCEK.length : 0) != KeyLen) {
                throw new EElJWCryptoError("Invalid key information");
            }
            byte [] _arg1 = FCEK;
            byte [][] _arg2 = new byte[1][];
            system.fpc_initialize_array_dynarr(_arg2, 0);
            byte [][] _arg3 = _arg2;
            _arg3[0] = CipherText;
            try {
                byte [][] _arg = new byte[1][];
                system.fpc_initialize_array_dynarr(_arg, 0);
                byte [][] _arg0 = _arg;
                _arg0[0] = AuthTag;
                try {
                    encryptAES_GCM(AlgID, Content, _arg1, IV, AD, _arg3, _arg0);
                }
                finally
                {
                    AuthTag = _arg0[0];
                }
            }
            finally
            {
                CipherText = _arg3[0];
            }
            encryptSetCiphertext(CipherText, AuthTag);
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Generates an ephemeral key of the same type and size as the recipient key and derives
     * KeySize bytes. The roles are mirrored: the recipient key is the public side and the
     * ephemeral key the secret side. The ephemeral public key is published as "epk", and party
     * info as "apu" and "apv" when non-empty.
     */
    protected final byte[] encryptDeriveECDHKey(TElJWKey Key, int KeySize, TElJsonObject ProtectedHeader, TElJsonObject UnprotectedHeader, TElJsonObject PerRecipientHeader) {
        byte[] result = new byte[0];
        TElJWKey EphemeralKey = null;
        EphemeralKey = new TElJWKey(this);
        try {
            EphemeralKey.generate(Key.getKeyType(), Key.getBits());
            result = deriveECDHKey(Key, EphemeralKey, FECDH_PartyUInfo, FECDH_PartyVInfo, KeySize);
            if ((FECDH_PartyUInfo != null ? FECDH_PartyUInfo.length : 0) > 0) {
                setStringValueInHeaders(ProtectedHeader, UnprotectedHeader, PerRecipientHeader, "apu", SBEncoding.base64ToBase64Url(SBEncoding.base64EncodeArray(FECDH_PartyUInfo, false)));
            }
            if ((FECDH_PartyVInfo != null ? FECDH_PartyVInfo.length : 0) > 0) {
                setStringValueInHeaders(ProtectedHeader, UnprotectedHeader, PerRecipientHeader, "apv", SBEncoding.base64ToBase64Url(SBEncoding.base64EncodeArray(FECDH_PartyVInfo, false)));
            }
            setObjectValueInHeaders(ProtectedHeader, UnprotectedHeader, PerRecipientHeader, "epk", EphemeralKey.saveToJSON(true, true));
        }
        finally
        {
            SBUtils.freeAndNil(new Object[]{ EphemeralKey });
        }
        return result;
    }

    /**
     * Uses FKeyAlgorithm when it is set, so one setting applies to every key in a set; otherwise
     * it falls back to the key's own algorithm. It throws when both are unknown.
     */
    protected final TSBJWKeyAlgorithm encryptGetAlgorithm(TElJWKey Key) {
        try {
            TSBJWKeyAlgorithm result = TSBJWKeyAlgorithm.jwkalUnknown;
            result = FKeyAlgorithm;
            if (result.fpcOrdinal() == 0) {
                result = Key.getKeyAlgorithm();
            }
            if (result.fpcOrdinal() == 0) {
                throw new EElJWCryptoError("Invalid key type");
            }
            return result;
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Requires non-empty plaintext. The working header objects start from FProtectedHeader and
     * FUnprotectedHeader, and later steps write "enc", "zip", "alg" and key parameters into these
     * working objects.
     */
    protected final void encryptInitHeaders(TElJsonObject ProtectedHeader, TElJsonObject UnprotectedHeader) {
        try {
            if ((FData != null ? FData.length : 0) == 0) {
                throw new EElJWCryptoError("Cannot perform the operation on empty plaintext");
            }
            ProtectedHeader.assign(FProtectedHeader);
            UnprotectedHeader.assign(FUnprotectedHeader);
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sets FCEK for the whole operation. Ordinal 1 takes the key value, which must be exactly the
     * content key size. Ordinal 8 derives the CEK by ECDH and writes "epk" and party info into the
     * headers. Every other ordinal draws random bytes. A 256-bit content algorithm with a 16-byte
     * direct key throws.
     */
    protected final void encryptPrepareCEK(TElJWKey Key, TElJsonObject ProtectedHeader, TElJsonObject UnprotectedHeader, TElJsonObject PerRecipientHeader) {
        try {
            int KeySize = 0;
            KeySize = SBJWCrypto.EncAlgBits[FEncAlgorithm.fpcOrdinal()] / 8;
            switch (FActualKeyAlgorithm.fpcOrdinal()) {
                case 1:
                    if ((Key.getKeyValue() != null ? Key.getKeyValue().length : 0) != KeySize) {
                        throw new EElJWCryptoError("Invalid key information");
                    }
                    FCEK = Key.getKeyValue();
                    break;
                case 8:
                    FCEK = encryptDeriveECDHKey(Key, KeySize, ProtectedHeader, UnprotectedHeader, PerRecipientHeader);
                    break;
                default:
                    FCEK = getRandom(KeySize);
                    break;
            }
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Draws an IV whose size is set by the content algorithm and keeps its base64url form for
     * output.
     */
    protected final byte[] encryptPrepareIV() {
        byte[] result = new byte[0];
        result = getRandom(SBJWCrypto.EncIVSize[FEncAlgorithm.fpcOrdinal()]);
        FEncodedIV = SBEncoding.base64ToBase64Url(SBEncoding.base64EncodeArray(result, false));
        return result;
    }

    /**
     * Updates the headers from the key, writes "alg" and wraps the CEK. "alg" is set before
     * encryptCEK, which adds algorithm-specific parameters to the same headers.
     */
    protected final void encryptRecipient(TElJWKey Key, TElJsonObject ProtectedHeader, TElJsonObject UnprotectedHeader, TElJsonObject PerRecipientHeader) {
        updateHeadersFromKey(ProtectedHeader, UnprotectedHeader, PerRecipientHeader, Key);
        setStringValueInHeaders(ProtectedHeader, UnprotectedHeader, PerRecipientHeader, "alg", SBJWCrypto.SKeyAlgorithmValues[FActualKeyAlgorithm.fpcOrdinal()]);
        encryptCEK(Key, ProtectedHeader, UnprotectedHeader, PerRecipientHeader);
    }

    protected final void encryptSetCiphertext(byte[] Value, byte[] AuthTag) {
        FEncodedCipherText = SBEncoding.base64ToBase64Url(SBEncoding.base64EncodeArray(Value, false));
        FEncodedAuthTag = SBEncoding.base64ToBase64Url(SBEncoding.base64EncodeArray(AuthTag, false));
    }

    /**
     * Encrypts for one key in the order the shared fields need: headers, algorithm, CEK, recipient
     * data, then content. A null key throws before any state changes.
     */
    protected final void encryptSingleRecipient(TElJsonObject ProtectedHeader, TElJsonObject UnprotectedHeader, byte[] AAD, TElJWKey Key) {
        try {
            if (Key == null) {
                throw new EElJWCryptoError("Key must be provided");
            }
            encryptInitHeaders(ProtectedHeader, UnprotectedHeader);
            FActualKeyAlgorithm = encryptGetAlgorithm(Key);
            encryptPrepareCEK(Key, ProtectedHeader, UnprotectedHeader, null);
            encryptRecipient(Key, ProtectedHeader, UnprotectedHeader, null);
            encryptData(AAD, ProtectedHeader, UnprotectedHeader);
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    public final TElJsonObject getAddAuthDataAsJSON() {
        TElJsonObject result = null;
        result = null;
        // Parses the stored AAD bytes as JSON; the caller receives the object that getJSONObject
        // returns.
        result = SBJWCrypto.getJSONObject(TElJsonEntity.read(TElJsonEntity.class, FAddAuthData), true);
        return result;
    }

    public final String getAddAuthDataAsString() {
        String result = "";
        result = SBStrUtils.utf8ToStr(FAddAuthData);
        return result;
    }

    public final String getECDH_PartyUInfoAsString() {
        String result = "";
        result = SBStrUtils.utf8ToStr(FECDH_PartyUInfo);
        return result;
    }

    public final String getECDH_PartyVInfoAsString() {
        String result = "";
        result = SBStrUtils.utf8ToStr(FECDH_PartyVInfo);
        return result;
    }

    /**
     * Only ordinal 0 counts as success; every other result code, including key-not-found, is a
     * failure.
     */
    protected final boolean isDecryptionSuccess(TSBJWDecryptionResult AResult) {
        boolean result = false;
        switch (AResult.fpcOrdinal()) {
            case 0:
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * True when at least one entry succeeded, so one readable recipient is enough. A null or empty
     * array is false, and [failure, success] is true.
     */
    protected final boolean isDecryptionSuccess(TSBJWDecryptionResult[] Results) {
        boolean result = false;
        int I = 0;
        if ((Results != null ? Results.length : 0) <= 0) {
            result = false;
        }
        else {
            result = true;
        }
        if (result) {
            result = false;
            I = 0;
            do {
                if (isDecryptionSuccess(Results[I])) {
                    result = true;
                    break;
                }
                I++;
            }while (I != (Results != null ? Results.length : 0));
        }
        return result;
    }

    public final void setAddAuthDataAsJSON(TElJsonObject Value) {
        // Stores the UTF-8 bytes of the object's JSON text, which getAddAuthDataAsJSON parses
        // back.
        FAddAuthData = SBStrUtils.strToUTF8(Value.write());
    }

    public final void setAddAuthDataAsString(String Value) {
        FAddAuthData = SBStrUtils.strToUTF8(Value);
    }

    public final void setECDH_PartyUInfoAsString(String Value) {
        FECDH_PartyUInfo = SBStrUtils.strToUTF8(Value);
    }

    public final void setECDH_PartyVInfoAsString(String Value) {
        FECDH_PartyVInfo = SBStrUtils.strToUTF8(Value);
    }

    public final void setPBES2_IterationCount(int Value) {
        // Values below 1000 are raised to 1000, so a call with 500 stores 1000.
        if (Value >= 1000) {
            FPBES2_IterationCount = Value;
        }
        else {
            FPBES2_IterationCount = 1000;
        }
    }

    public final void setPBES2_SaltSize(int Value) {
        // Values below 8 are raised to 8 bytes.
        if (Value >= 8) {
            FPBES2_SaltSize = Value;
        }
        else {
            FPBES2_SaltSize = 8;
        }
    }

    public final void setPerRecipientHeaderParams(String Value) {
        // The value is checked by checkHeaderParams before it is stored; if the check throws, the
        // old value stays.
        TElJWCryptoBase.checkHeaderParams((Class)(getClass()), Value);
        FPerRecipientHeaderParams = Value;
    }

    public final void setPerRecipientHeaders(TElJsonArray Value) {
        // Copies into the existing array object rather than replacing the reference.
        FPerRecipientHeaders.assign(Value);
    }

    /**
     * Configures the RSA cipher for key algorithm ordinals 2, 3 and 4. Ordinal 2 gets one crypto
     * type, ordinal 3 OAEP with MGF id 0, and ordinal 4 OAEP with an explicit hash id, MGF id and
     * salt size 32. Any other ordinal leaves the cipher as it was.
     */
    protected static void setupRSA(Class<? extends TElJWEncryption> _class, TElRSAPublicKeyCrypto Crypto, TSBJWKeyAlgorithm Algorithm) {
        switch (Algorithm.fpcOrdinal()) {
            case 2:
                Crypto.setCryptoType(TSBRSAPublicKeyCryptoType.rsapktPKCS1);
                Crypto.setMGFAlgorithm(0);
                break;
            case 3:
                Crypto.setCryptoType(TSBRSAPublicKeyCryptoType.rsapktOAEP);
                Crypto.setMGFAlgorithm(0);
                break;
            case 4:
                Crypto.setCryptoType(TSBRSAPublicKeyCryptoType.rsapktOAEP);
                Crypto.setHashAlgorithm(28932);
                Crypto.setMGFAlgorithm(516);
                Crypto.setSaltSize(32);
                break;
        }
    }


/**
 * Sets the defaults: the first content algorithm, key algorithm taken from the key, no
 * compression, empty AAD and party info, 4096 iterations, 16-byte salts and thrown decryption
 * errors.
 */
public TElJWEncryption()
{
   super();
   FEncAlgorithm = TSBJWEncAlgorithm.jwealA128CBC_HS256;
   FKeyAlgorithm = TSBJWKeyAlgorithm.jwkalUnknown;
   FCompression = TSBJWCompression.jwcNone;
   FAddAuthData = SBUtils.emptyArray();
   FPerRecipientHeaders = new TElJsonArray();
   FPerRecipientHeaderParams = SBStrUtils.EmptyString;
   FECDH_PartyUInfo = SBUtils.emptyArray();
   FECDH_PartyVInfo = SBUtils.emptyArray();
   FPBES2_IterationCount = 4096;
   FPBES2_SaltSize = 16;
   FDecryptExceptions = true;
}

@Override
public void Destroy()
{
   byte[][] _bytes = new byte[][] { FAddAuthData };
   SBUtils.releaseArray(_bytes);
   FAddAuthData = _bytes[0];
   Object[] _obj = new Object[]{ FPerRecipientHeaders };
   SBUtils.freeAndNil(_obj);
   FPerRecipientHeaders = (TElJsonArray) _obj[0];
   String[] _str = new String[] { FPerRecipientHeaderParams };
   SBUtils.releaseString(_str);
   FPerRecipientHeaderParams = _str[0];
   _bytes = new byte[][] { FECDH_PartyUInfo };
   SBUtils.releaseArray(_bytes);
   FECDH_PartyUInfo = _bytes[0];
   _bytes = new byte[][] { FECDH_PartyVInfo };
   SBUtils.releaseArray(_bytes);
   FECDH_PartyVInfo = _bytes[0];
   super.Destroy();
}

/**
 * Decrypts with exceptions on and keeps the per-recipient results in FResults for getResults.
 */
public final void decrypt(String Source, TElJWKey Key)
{
   FResults = decryptString(Source, Key, null);
}

public final void decrypt(String Source, TElJWKeySet KeySet)
{
   FResults = decryptString(Source, null, KeySet);
}

public final void decrypt(TElJsonObject Source, TElJWKey Key)
{
   FResults = decryptJSON(Source, Key, null);
}

public final void decrypt(TElJsonObject Source, TElJWKeySet KeySet)
{
   FResults = decryptJSON(Source, null, KeySet);
}

/**
 * Produces the five-part compact form. The unprotected header object is only a scratch target and
 * is freed, and AAD is empty because this form has no place for it. All shared parts and FCEK are
 * released after joining; both header objects are freed even if encryption throws.
 */
public final String encryptToCompact(TElJWKey Key)
{
   String result = "";
   TElJsonObject ProtectedHeader = null;
   TElJsonObject UnprotectedHeader = null;
   ProtectedHeader = new TElJsonObject();
   try {
      UnprotectedHeader = new TElJsonObject();
      try {
         encryptSingleRecipient(ProtectedHeader, UnprotectedHeader, SBUtils.emptyArray(), Key);
         String[] _concat = new String[1];
         system.fpc_initialize_array_unicodestring(_concat, 0);
         _concat[0] = result;
         system.fpc_unicodestr_concat_multi(_concat, new String[] { FEncodedHeader, ".", FEncodedEncryptedKey, ".", FEncodedIV, ".", FEncodedCipherText, ".", FEncodedAuthTag });
         result = _concat[0];
         String[] _str = new String[] { FEncodedAuthTag };
         SBUtils.releaseString(_str);
         FEncodedAuthTag = _str[0];
         _str = new String[] { FEncodedCipherText };
         SBUtils.releaseString(_str);
         FEncodedCipherText = _str[0];
         _str = new String[] { FEncodedEncryptedKey };
         SBUtils.releaseString(_str);
         FEncodedEncryptedKey = _str[0];
         _str = new String[] { FEncodedHeader };
         SBUtils.releaseString(_str);
         FEncodedHeader = _str[0];
         _str = new String[] { FEncodedIV };
         SBUtils.releaseString(_str);
         FEncodedIV = _str[0];
         byte[][] _cek = new byte[][] { FCEK };
         SBUtils.releaseArray(_cek);
         FCEK = _cek[0];
      }
      finally
      {
         SBUtils.freeAndNil(new Object[]{ UnprotectedHeader });
      }
   }
   finally
   {
      SBUtils.freeAndNil(new Object[]{ ProtectedHeader });
   }
   return result;
}

/**
 * Wraps the password in a temporary key made by createPasswordKey, encrypts with it, and frees the
 * key afterwards.
 */
public final String encryptToCompact(String Password)
{
   String result = "";
   TElJWKey Key = null;
   Key = createPasswordKey(Password);
   try {
      result = encryptToCompact(Key);
   }
   finally
   {
      SBUtils.freeAndNil(new Object[]{ Key });
   }
   return result;
}

/**
 * Produces JSON for one recipient. Each member is added only when it has content, except
 * "ciphertext", which is always written. If anything throws, the partly built result object is
 * freed before the exception propagates.
 */
public final TElJsonObject encryptToJSON(TElJWKey Key)
{
   TElJsonObject result = new TElJsonObject();
   TElJsonObject ProtectedHeader = null;
   TElJsonObject UnprotectedHeader = null;
   try {
      ProtectedHeader = new TElJsonObject();
      try {
         UnprotectedHeader = new TElJsonObject();
         try {
            encryptSingleRecipient(ProtectedHeader, UnprotectedHeader, FAddAuthData, Key);
            if (!SBStrUtils.stringIsEmpty(FEncodedHeader)) {
               result.setStringValue("protected", FEncodedHeader);
            }
            if (UnprotectedHeader.getCount() > 0) {
               result.setObject("unprotected", UnprotectedHeader);
            }
            if (!SBStrUtils.stringIsEmpty(FEncodedEncryptedKey)) {
               result.setStringValue("encrypted_key", FEncodedEncryptedKey);
            }
            if ((FAddAuthData != null ? FAddAuthData.length : 0) > 0) {
               result.setStringValue("aad", SBEncoding.base64ToBase64Url(SBEncoding.base64EncodeArray(FAddAuthData, false)));
            }
            if (!SBStrUtils.stringIsEmpty(FEncodedIV)) {
               result.setStringValue("iv", FEncodedIV);
            }
            result.setStringValue("ciphertext", FEncodedCipherText);
            if (!SBStrUtils.stringIsEmpty(FEncodedIV)) {
               result.setStringValue("tag", FEncodedAuthTag);
            }
            String[] _str = new String[] { FEncodedAuthTag };
            SBUtils.releaseString(_str);
            FEncodedAuthTag = _str[0];
            _str = new String[] { FEncodedCipherText };
            SBUtils.releaseString(_str);
            FEncodedCipherText = _str[0];
            _str = new String[] { FEncodedEncryptedKey };
            SBUtils.releaseString(_str);
            FEncodedEncryptedKey = _str[0];
            _str = new String[] { FEncodedHeader };
            SBUtils.releaseString(_str);
            FEncodedHeader = _str[0];
            _str = new String[] { FEncodedIV };
            SBUtils.releaseString(_str);
            FEncodedIV = _str[0];
            byte[][] _cek = new byte[][] { FCEK };
            SBUtils.releaseArray(_cek);
            FCEK = _cek[0];
         }
         finally
         {
            SBUtils.freeAndNil(new Object[]{ UnprotectedHeader });
         }
      }
      finally
      {
         SBUtils.freeAndNil(new Object[]{ ProtectedHeader });
      }
      
   }
   catch (Throwable __exception__)
   {
      SBUtils.freeAndNil(new Object[]{ result });
      throw __exception__;
   }
   return result;
}

/**
 * Produces JSON for every key in the set. The key set is checked first, and the CEK is prepared
 * from the first key and shared by all. Each recipient's header starts from the matching
 * FPerRecipientHeaders entry, and each encrypted key is written into its own recipient object.
 * Content is encrypted once, after the loop, since encryptData releases FCEK.
 */
public final TElJsonObject encryptToJSON(TElJWKeySet KeySet)
{
   TElJsonObject result = null;
   TElJWKey Key = null;
   int I = 0;
   TElJsonArray Recipients = null;
   TElJsonObject Header = null;
   TElJsonObject ProtectedHeader = null;
   TElJsonObject UnprotectedHeader = null;
   TElJsonObject RecipientHeader = null;
   TElJsonObject Recipient = null;
   int _for = 0;
   encryptCheckKeySet(KeySet);
   result = new TElJsonObject();
   try {
      Recipients = new TElJsonArray();
      try {
         ProtectedHeader = new TElJsonObject();
         try {
            UnprotectedHeader = new TElJsonObject();
            try {
               encryptInitHeaders(ProtectedHeader, UnprotectedHeader);
               _for = KeySet.getCount() - 1;
               if (_for >= 0) {
                  {
                     I = 0;
                     do {
                        RecipientHeader = new TElJsonObject();
                        try {
                           // Missing or non-object entries leave the recipient header empty, so
                           // FPerRecipientHeaders may be shorter than the key set.
                           if (FPerRecipientHeaders.getLength() > I) {
                              Header = FPerRecipientHeaders.getObjectIfExists(I);
                              if (Header != null) {
                                 RecipientHeader.assign(Header);
                              }
                           }
                           Key = KeySet.getKey(I);
                           FActualKeyAlgorithm = encryptGetAlgorithm(Key);
                           // the CEK is shared by all recipients
                           if (I == 0) {
                              encryptPrepareCEK(Key, ProtectedHeader, UnprotectedHeader, RecipientHeader);
                           }
                           encryptRecipient(Key, ProtectedHeader, UnprotectedHeader, RecipientHeader);
                           Recipient = new TElJsonObject();
                           if (RecipientHeader.getCount() > 0) {
                              Recipient.setObject("header", RecipientHeader);
                           }
                           if (!SBStrUtils.stringIsEmpty(FEncodedEncryptedKey)) {
                              Recipient.setStringValue("encrypted_key", FEncodedEncryptedKey);
                           }
                           Recipients.append(Recipient);
                           // FEncodedEncryptedKey is released after each recipient so the next one
                           // does not inherit a stale value.
                           String[] _str = new String[] { FEncodedEncryptedKey };
                           SBUtils.releaseString(_str);
                           FEncodedEncryptedKey = _str[0];
                        }
                        finally
                        {
                           SBUtils.freeAndNil(new Object[]{ RecipientHeader });
                        }
                        I++;
                     }while (I <= _for);
                  }
               }
               encryptData(FAddAuthData, ProtectedHeader, UnprotectedHeader);
               if (!SBStrUtils.stringIsEmpty(FEncodedHeader)) {
                  result.setStringValue("protected", FEncodedHeader);
               }
               if (UnprotectedHeader.getCount() > 0) {
                  result.setObject("unprotected", UnprotectedHeader);
               }
               result.setArray("recipients", Recipients);
               if ((FAddAuthData != null ? FAddAuthData.length : 0) > 0) {
                  result.setStringValue("aad", SBEncoding.base64ToBase64Url(SBEncoding.base64EncodeArray(FAddAuthData, false)));
               }
               if (!SBStrUtils.stringIsEmpty(FEncodedIV)) {
                  result.setStringValue("iv", FEncodedIV);
               }
               result.setStringValue("ciphertext", FEncodedCipherText);
               if (!SBStrUtils.stringIsEmpty(FEncodedAuthTag)) {
                  result.setStringValue("tag", FEncodedAuthTag);
               }
               String[] _str = new String[] { FEncodedAuthTag };
               SBUtils.releaseString(_str);
               FEncodedAuthTag = _str[0];
               _str = new String[] { FEncodedCipherText };
               SBUtils.releaseString(_str);
               FEncodedCipherText = _str[0];
               _str = new String[] { FEncodedHeader };
               SBUtils.releaseString(_str);
               FEncodedHeader = _str[0];
               _str = new String[] { FEncodedIV };
               SBUtils.releaseString(_str);
               FEncodedIV = _str[0];
               byte[][] _cek = new byte[][] { FCEK };
               SBUtils.releaseArray(_cek);
               FCEK = _cek[0];
            }
            finally
            {
               SBUtils.freeAndNil(new Object[]{ UnprotectedHeader });
            }
         }
         finally
         {
            SBUtils.freeAndNil(new Object[]{ ProtectedHeader });
         }
      }
      finally
      {
         SBUtils.freeAndNil(new Object[]{ Recipients });
      }
   }
   catch (Throwable __exception__)
   {
      SBUtils.freeAndNil(new Object[]{ result });
      throw __exception__;
   }
   return result;
}

/**
 * Clears FDecryptExceptions so errors come back as result codes, and sets it back to true in
 * finally, whatever its earlier value. Returns whether any recipient decrypted.
 */
public final boolean tryDecrypt(String Source, TElJWKey Key)
{
   boolean result = false;
   FDecryptExceptions = false;
   try {
      FResults = decryptString(Source, Key, null);
      result = isDecryptionSuccess(FResults);
   }
   finally
   {
      FDecryptExceptions = true;
   }
   return result;
}

public final boolean tryDecrypt(String Source, TElJWKeySet KeySet)
{
   boolean result = false;
   FDecryptExceptions = false;
   try {
      FResults = decryptString(Source, null, KeySet);
      result = isDecryptionSuccess(FResults);
   }
   finally
   {
      FDecryptExceptions = true;
   }
   return result;
}

public final boolean tryDecrypt(TElJsonObject Source, TElJWKey Key)
{
   boolean result = false;
   FDecryptExceptions = false;
   try {
      FResults = decryptJSON(Source, Key, null);
      result = isDecryptionSuccess(FResults);
   }
   finally
   {
      FDecryptExceptions = true;
   }
   return result;
}

public final boolean tryDecrypt(TElJsonObject Source, TElJWKeySet KeySet)
{
   boolean result = false;
   FDecryptExceptions = false;
   try {
      FResults = decryptJSON(Source, null, KeySet);
      result = isDecryptionSuccess(FResults);
   }
   finally
   {
      FDecryptExceptions = true;
   }
   return result;
}

public byte[] getAddAuthData()
{
   byte[] result = new byte[0];
   result = FAddAuthData;
   return result;
}

public void setAddAuthData(byte[] value)
{
   FAddAuthData = value;
}

public byte[] getECDH_PartyUInfo()
{
   byte[] result = new byte[0];
   result = FECDH_PartyUInfo;
   return result;
}

public void setECDH_PartyUInfo(byte[] value)
{
   FECDH_PartyUInfo = value;
}

public byte[] getECDH_PartyVInfo()
{
   byte[] result = new byte[0];
   result = FECDH_PartyVInfo;
   return result;
}

public void setECDH_PartyVInfo(byte[] value)
{
   FECDH_PartyVInfo = value;
}

public int getPBES2_IterationCount()
{
   int result = 0;
   result = FPBES2_IterationCount;
   return result;
}

public int getPBES2_SaltSize()
{
   int result = 0;
   result = FPBES2_SaltSize;
   return result;
}

public TElJsonArray getPerRecipientHeaders()
{
   TElJsonArray result = null;
   result = FPerRecipientHeaders;
   return result;
}

public String getPerRecipientHeaderParams()
{
   String result = "";
   result = FPerRecipientHeaderParams;
   return result;
}

public final byte[] getPlaintext()
{
   byte[] result = new byte[0];
   result = getData();
   return result;
}

public final void setPlaintext(byte[] Value)
{
   setData(Value);
}

public final TElJsonObject getPlaintextAsJSON()
{
   TElJsonObject result = null;
   result = null;
   result = getDataAsJSON();
   return result;
}

public final void setPlaintextAsJSON(TElJsonObject Value)
{
   setDataAsJSON(Value);
}

public final String getPlaintextAsString()
{
   String result = "";
   result = getDataAsString();
   return result;
}

public final void setPlaintextAsString(String Value)
{
   setDataAsString(Value);
}

/**
 * Returns the FResults array itself, which is null until a decryption has run.
 */
public TSBJWDecryptionResult[] getResults()
{
   TSBJWDecryptionResult[] result = new TSBJWDecryptionResult[0];
   system.fpc_initialize_array_object(result, 0, TSBJWDecryptionResult.jwdrSuccess);
   result = FResults;
   return result;
}

public TSBJWCompression getCompression()
{
   TSBJWCompression result = TSBJWCompression.jwcNone;
   result = FCompression;
   return result;
}

public void setCompression(TSBJWCompression value)
{
   FCompression = value;
}

public TSBJWEncAlgorithm getEncAlgorithm()
{
   TSBJWEncAlgorithm result = TSBJWEncAlgorithm.jwealA128CBC_HS256;
   result = FEncAlgorithm;
   return result;
}

public void setEncAlgorithm(TSBJWEncAlgorithm value)
{
   FEncAlgorithm = value;
}

public TSBJWKeyAlgorithm getKeyAlgorithm()
{
   TSBJWKeyAlgorithm result = TSBJWKeyAlgorithm.jwkalUnknown;
   result = FKeyAlgorithm;
   return result;
}

public void setKeyAlgorithm(TSBJWKeyAlgorithm value)
{
   FKeyAlgorithm = value;
}


        public static void fpc_init_typed_consts_helper()
        {
        }

/**
 * Compares lengths first, then ORs the XOR of every byte pair without stopping early. The loop
 * time therefore depends on the length, not on where the first difference is.
 */
private static boolean constantTimeEquals(byte[] A, byte[] B)
{
   int LenA = (A != null ? A.length : 0);
   int LenB = (B != null ? B.length : 0);
   if (LenA != LenB) {
      return false;
   }
   int Diff = 0;
   for (int I = 0; I < LenA; I++) {
      Diff |= A[I] ^ B[I];
   }
   return Diff == 0;
}

/**
 * The cast to the type parameter is unchecked and erased, so any Throwable, checked ones included,
 * is thrown unchanged without being declared. The RuntimeException return type only lets callers
 * write it after throw.
 */
private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
{
   throw (T) thrown;
}

static
{
   fpc_init_typed_consts_helper();
}
}
