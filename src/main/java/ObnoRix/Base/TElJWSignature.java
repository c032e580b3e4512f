/*
 * Produces and checks JWS-style signed data in both the dot-joined compact form and the JSON form
 * with "payload", "protected", "header", "signature" and "signatures" members. On the signing
 * side, sign picks the algorithm, encodes the header and the payload, and signs "header.payload"
 * through signCalc, which hands off to an HMAC, RSA or ECDSA helper; the public signTo methods
 * then assemble the output. On the checking side, validate calls validateString, then
 * validateCompact or validateJSON, then validateParsedJSON and validateParsed, and finally
 * validateCalc, which mirrors the signing helpers; the per-signature outcomes are kept in
 * FResults. The three FEncoded fields are shared working state: sign or a parser must fill them
 * before validateParsed or an assembler reads them, and each public path clears them afterwards.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

import java.security.MessageDigest;

/**
 * Extends TElJWCryptoBase and uses FData, FProtectedHeader, FUnprotectedHeader, getCPM, getKey,
 * calcHMACSHA and the header get/set helpers, none of which are declared in this class, so they
 * come from the base type.
 */
public class TElJWSignature extends TElJWCryptoBase {
    /**
     * The algorithm asked for when signing. jwsalUnknown lets sign derive one instead. After a
     * validation it holds the algorithm that was found, or for several signatures the algorithm
     * they all share.
     */
    protected TSBJWSignAlgorithm FAlgorithm;

    /**
     * When true, the signed output leaves the payload out. validateParsed also sets it to true
     * when the input has an empty payload, and nothing in this class sets it back to false.
     */
    protected boolean FDetachedContent;

    /**
     * Holds one protected header per signature. signToJSON(KeySet) reads element i for key i, and
     * validateJSON fills the array with clones when it checks several signatures.
     */
    protected TElJsonArray FProtectedHeaders;

    /**
     * The unprotected counterpart of FProtectedHeaders, with the same per-index pairing to keys
     * and signatures.
     */
    protected TElJsonArray FUnprotectedHeaders;

    /**
     * Has two effects: sign refuses algorithm ordinal 13 unless it is set, and isValidationSuccess
     * counts an ordinal-2 result as a success only when it is set.
     */
    protected boolean FAcceptNotSigned;

    /**
     * Holds one entry per signature from the last validate call, in the order the signatures
     * appear in the source. getValidationResults exposes it.
     */
    protected TSBJWValidationResult[] FResults;

    /**
     * Written by validateParsed only in multi-signature mode. validateJSON reads it back to record
     * each signature's algorithm and then to check whether they all agree.
     */
    protected TSBJWSignAlgorithm FActualAlgorithm;

    /**
     * Holds the base64url protected header of the signature in progress. An empty value means
     * there is no protected header, and the signing input then begins with ".".
     */
    protected String FEncodedHeader;

    /**
     * Holds the base64url payload. sign fills it from FData, and the parsers fill it from the
     * input, where an empty value marks detached content.
     */
    protected String FEncodedPayload;

    /**
     * Holds the base64url signature. It is empty for ordinal 13, and for any ordinal that signCalc
     * does not dispatch.
     */
    protected String FEncodedSignature;

    static {
        fpc_init_typed_consts_helper();
    }

    /**
     * Treats ordinal 0 as a success. Ordinal 2 counts only when FAcceptNotSigned is set, and every
     * other ordinal counts as a failure.
     */
    protected final boolean isValidationSuccess(TSBJWValidationResult AResult) {
        boolean result = false;
        switch (AResult.fpcOrdinal()) {
            case 0:
                result = true;
                break;
            case 2:
                result = FAcceptNotSigned;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Returns true as soon as any entry passes the single-result test. For example, [failure,
     * ordinal 2] gives true only when FAcceptNotSigned is set. A null array or an empty array
     * gives false.
     */
    protected final boolean isValidationSuccess(TSBJWValidationResult[] Results) {
        boolean result;
        // A missing or empty result list is never a success, so validate on a source that produced
        // no results returns false.
        result = (Results == null ? 0 : Results.length) <= 0;
        if (result) {
            return false;
        }
        result = false;
        int index = 0;
        int last = (Results == null ? 0 : Results.length) - 1;
        index = 0;
        if (last < index) {
            return result;
        }
        // The index is stepped back so that the pre-increment at the top of the do-while starts at
        // 0. Several loops in this class use the same pattern.
        index--;
        do {
            ++index;
            if (isValidationSuccess(Results[index])) {
                result = true;
                return result;
            }
        } while (last > index);

        return result;
    }

    /**
     * Keeps the same array object, which the constructor creates and Destroy frees, and loads
     * Value into it through assign instead of swapping the reference.
     */
    public final void setProtectedHeaders(TElJsonArray Value) {
        FProtectedHeaders.assign(Value);
    }

    /**
     * Does the same as setProtectedHeaders, for the unprotected array. The public
     * setUnprotectedHeaders forwards here.
     */
    protected final void setUnprotectedHeadersHeaders(TElJsonArray Value) {
        FUnprotectedHeaders.assign(Value);
    }

    /**
     * Fills FEncodedHeader, FEncodedPayload and FEncodedSignature for one signature.
     * ProtectedHeader is read through a local copy; UnprotectedHeader may be null, which is how
     * compact output is requested. The caller must read the three fields before anything else
     * overwrites them.
     */
    protected final void sign(TElJsonObject ProtectedHeader, TElJsonObject UnprotectedHeader, TElJWKey Key) {
        try {
            String SigningInput;
            TElJsonObject Header;
            TSBJWSignAlgorithm Algorithm;
            SigningInput = "";
            // Starts from jwsalUnknown so that the fallback chain below runs when neither
            // FAlgorithm nor the headers name an algorithm.
            Algorithm = TSBJWSignAlgorithm.jwsalUnknown;
            Header = new TElJsonObject();
            try {
                Header.assign(ProtectedHeader);
                Algorithm = FAlgorithm;
                // The fallback order is FAlgorithm, then the "alg" header value, then the key's
                // own algorithm, then jwsalNone. For example, with FAlgorithm unknown, no "alg"
                // header and a null Key, the algorithm ends up as jwsalNone, and it is rejected
                // below unless FAcceptNotSigned is set.
                if (Algorithm.fpcOrdinal() == 0)
                    Algorithm = SBJWCrypto.parseSignAlgorithm(getStringValueFromHeaders(Header, UnprotectedHeader, null, false, "alg", SBStrUtils.EmptyString));
                if (Algorithm.fpcOrdinal() == 0 && Key != null)
                    Algorithm = Key.getSignAlgorithm();
                if (Algorithm.fpcOrdinal() == 0)
                    Algorithm = TSBJWSignAlgorithm.jwsalNone;
                // A jwsalNone reached through the fallbacks lands here too, so by default an
                // unsigned result can never be produced.
                if (Algorithm.fpcOrdinal() == 13 && !FAcceptNotSigned)
                    throw new EElJWCryptoError("Signing algorithm \"none\" does not allowed");
                // Records the chosen algorithm's text name in the headers before
                // updateHeadersFromKey runs.
                setStringValueInHeaders(Header, UnprotectedHeader, null, "alg", SBJWCrypto.SSignAlgorithmValues[Algorithm.fpcOrdinal()]);
                updateHeadersFromKey(Header, UnprotectedHeader, null, Key);
                // Writes "alg" a second time after the key update, so the chosen algorithm is the
                // final "alg" value even if the key update changed it.
                setStringValueInHeaders(Header, UnprotectedHeader, null, "alg", SBJWCrypto.SSignAlgorithmValues[Algorithm.fpcOrdinal()]);
                // A header object with no entries encodes to an empty string rather than an
                // encoded empty object, and the signing input then begins with ".".
                if (Header.getCount() <= 0)
                    FEncodedHeader = SBStrUtils.EmptyString;
                else
                    FEncodedHeader = SBJWCrypto.base64UrlEncode(Header.write());
                // The payload is always encoded from FData, even for detached content, because the
                // signing input needs it. Only the assemblers leave it out.
                FEncodedPayload = SBJWCrypto.base64UrlEncodeBytes(FData);
                {
                    // Builds the signing input as FEncodedHeader + "." + FEncodedPayload through a
                    // one-element target array that the concat helper writes back into.
                    String[] target = new String[1];
                    system.fpc_initialize_array_unicodestring(target, 0);
                    target[0] = SigningInput;
                    String[] parts = new String[3];
                    system.fpc_initialize_array_unicodestring(parts, 0);
                    parts[0] = FEncodedHeader;
                    parts[1] = ".";
                    parts[2] = FEncodedPayload;
                    system.fpc_unicodestr_concat_multi(target, parts);
                    SigningInput = target[0];
                }
                // The algorithm is passed in explicitly, so signCalc never looks at FAlgorithm.
                FEncodedSignature = signCalc(SigningInput, Algorithm, Key);
            } finally {
                {
                    String[] ref = new String[1];
                    system.fpc_initialize_array_unicodestring(ref, 0);
                    ref[0] = SigningInput;
                    SBUtils.releaseString(ref);
                    SigningInput = ref[0];
                }
                {
                    Object[] ref = new Object[1];
                    ref[0] = Header;
                    SBUtils.freeAndNil(ref);
                    Header = (TElJsonObject) ref[0];
                }
            }
        } catch (Throwable undeclared) {
            // Lets checked exceptions from the helpers pass through unchanged without declaring
            // them on the method.
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns the base64url text of the raw signature that the matching helper produces. Ordinal
     * 13 yields an empty string, so a compact result then ends with a trailing ".".
     */
    protected final String signCalc(String SigningInput, TSBJWSignAlgorithm Algorithm, TElJWKey Key) {
        String result = "";
        byte[] BinaryInput = new byte[0];
        byte[] Signature = new byte[0];
        if (Algorithm.fpcOrdinal() == 13)
            result = SBStrUtils.EmptyString;
        else {
            // Signs the byte form of the text signing input, not the text itself. validateCalc
            // converts the input the same way, so both sides see identical bytes.
            BinaryInput = SBUtils.bytesOfString(SigningInput);
            try {
                switch (Algorithm.fpcOrdinal()) {
                    case 1:
                    case 2:
                    case 3:
                        Signature = signCalcHMACSHA(BinaryInput, Algorithm, Key);
                        break;
                    case 4:
                    case 5:
                    case 6:
                    case 10:
                    case 11:
                    case 12:
                        Signature = signCalcRSASSA(BinaryInput, Algorithm, Key);
                        break;
                    case 7:
                    case 8:
                    case 9:
                        Signature = signCalcECDSA(BinaryInput, Algorithm, Key);
                        break;
                    // An ordinal outside the listed groups leaves Signature as an empty array, and
                    // the encoded signature then comes out as an empty string.
                    default:
                        break;
                }
            } finally {
                byte[][] ref = new byte[1][];
                system.fpc_initialize_array_dynarr(ref, 0);
                ref[0] = BinaryInput;
                SBUtils.releaseArray(ref);
                BinaryInput = ref[0];
            }
            // Encodes with standard base64 and then converts to the URL-safe alphabet. The
            // validation side reverses this with base64UrlToBase64 before decoding.
            result = SBEncoding.base64ToBase64Url(SBEncoding.base64EncodeArray(Signature, false));
            {
                byte[][] ref = new byte[1][];
                system.fpc_initialize_array_dynarr(ref, 0);
                ref[0] = Signature;
                SBUtils.releaseArray(ref);
                Signature = ref[0];
            }
        }
        return result;
    }

    /**
     * Loads Key into fresh EC key material and signs with an ECDSA crypto object, which setupECDSA
     * configures for the algorithm. The key material and the crypto object are both freed before
     * the method returns, even on error.
     */
    protected final byte[] signCalcECDSA(byte[] SigningInput, TSBJWSignAlgorithm Algorithm, TElJWKey Key) {
        byte[] result = new byte[0];
        TElECDSAPublicKeyCrypto Crypto = null;
        int ResultSize = 0;
        TElECKeyMaterial KeyMaterial = new TElECKeyMaterial(getCPM(), null);
        try {
            Key.saveToKeyMaterial(KeyMaterial, false);
            // Builds the crypto object from the plain ECDSA OID constant. setupECDSA then sets the
            // hash that is actually used for ordinals 7 to 9.
            Crypto = new TElECDSAPublicKeyCrypto(TByteArrayConst.assign(SBConstants.SB_OID_ECDSA_PLAIN_SHA256), null);
            try {
                Crypto.setKeyMaterial(KeyMaterial);
                setupECDSA(getClass(), Crypto, Algorithm);
                ResultSize = 0;
                result = new byte[0];
                // the first call only reports the required signature size
                ResultSize = Crypto.signDetached(SigningInput, 0, SigningInput != null ? SigningInput.length : 0, result, 0, ResultSize);
                // Sizes the buffer to the length reported by the first call before the real
                // signing call.
                result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[ResultSize], false, true);
                ResultSize = Crypto.signDetached(SigningInput, 0, SigningInput != null ? SigningInput.length : 0, result, 0, ResultSize);
                // Trims the buffer to the length the second call reports as written. If the first
                // call reports N and the second writes M bytes, the result holds M bytes.
                result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[ResultSize], false, true);
            } finally {
                Object[] ref = new Object[1];
                ref[0] = Crypto;
                SBUtils.freeAndNil(ref);
                Crypto = (TElECDSAPublicKeyCrypto) ref[0];
            }
        } finally {
            Object[] ref = new Object[1];
            ref[0] = KeyMaterial;
            SBUtils.freeAndNil(ref);
            KeyMaterial = (TElECKeyMaterial) ref[0];
        }
        return result;
    }

    /**
     * Maps ordinals 1, 2 and 3 to three hash identifiers. Any other ordinal falls back to the
     * first one, which matters only if this method is called outside the dispatch in signCalc.
     */
    protected final byte[] signCalcHMACSHA(byte[] SigningInput, TSBJWSignAlgorithm Algorithm, TElJWKey Key) {
        byte[] result = new byte[0];
        int HashAlgID = 0;
        switch (Algorithm.fpcOrdinal()) {
            case 1:
                HashAlgID = 29443;
                break;
            case 2:
                HashAlgID = 29444;
                break;
            case 3:
                HashAlgID = 29445;
                break;
            default:
                HashAlgID = 29443;
                break;
        }
        // The HMAC key is the key's raw value. validateCalcHMACSHA calls this same method, so
        // signing and checking always derive the same MAC.
        result = calcHMACSHA(HashAlgID, Key.getKeyValue(), SigningInput);
        return result;
    }

    /**
     * Has the same two-pass size-then-sign flow as signCalcECDSA, but uses RSA key material.
     * setupRSASSA chooses the padding scheme and the hash.
     */
    protected final byte[] signCalcRSASSA(byte[] SigningInput, TSBJWSignAlgorithm Algorithm, TElJWKey Key) {
        byte[] result = new byte[0];
        TElRSAPublicKeyCrypto Crypto = null;
        int ResultSize = 0;
        TElRSAKeyMaterial KeyMaterial = new TElRSAKeyMaterial(getCPM(), null);
        try {
            Key.saveToKeyMaterial(KeyMaterial, false);
            Crypto = new TElRSAPublicKeyCrypto(getCPM(), null);
            try {
                Crypto.setKeyMaterial(KeyMaterial);
                setupRSASSA(getClass(), Crypto, Algorithm);
                ResultSize = 0;
                result = new byte[0];
                // the first call only reports the required signature size
                ResultSize = Crypto.signDetached(SigningInput, 0, SigningInput != null ? SigningInput.length : 0, result, 0, ResultSize);
                result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[ResultSize], false, true);
                ResultSize = Crypto.signDetached(SigningInput, 0, SigningInput != null ? SigningInput.length : 0, result, 0, ResultSize);
                // Trims the buffer to the length actually written by the second call.
                result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[ResultSize], false, true);
            } finally {
                Object[] ref = new Object[1];
                ref[0] = Crypto;
                SBUtils.freeAndNil(ref);
                Crypto = (TElRSAPublicKeyCrypto) ref[0];
            }
        } finally {
            Object[] ref = new Object[1];
            ref[0] = KeyMaterial;
            SBUtils.freeAndNil(ref);
            KeyMaterial = (TElRSAKeyMaterial) ref[0];
        }
        return result;
    }

    /**
     * Ordinals 7, 8 and 9 each get one of three hash settings. Any other ordinal keeps the hash
     * chosen when the crypto object was built.
     */
    protected static void setupECDSA(Class<? extends TElJWSignature> c, TElECDSAPublicKeyCrypto Crypto, TSBJWSignAlgorithm Algorithm) {
        switch (Algorithm.fpcOrdinal()) {
            case 7:
                Crypto.setHashAlgorithm(28932);
                break;
            case 8:
                Crypto.setHashAlgorithm(28933);
                break;
            case 9:
                Crypto.setHashAlgorithm(28934);
                break;
            default:
                break;
        }
    }

    /**
     * Is shared by signing and checking, so both sides configure RSA the same way for a given
     * ordinal.
     */
    protected static void setupRSASSA(Class<? extends TElJWSignature> c, TElRSAPublicKeyCrypto Crypto, TSBJWSignAlgorithm Algorithm) {
        // Ordinals 4 to 6 and 10 to 12 use the same three hash settings in the same order, so 4
        // pairs with 10, 5 with 11 and 6 with 12.
        switch (Algorithm.fpcOrdinal()) {
            case 4:
                Crypto.setHashAlgorithm(28932);
                break;
            case 5:
                Crypto.setHashAlgorithm(28933);
                break;
            case 6:
                Crypto.setHashAlgorithm(28934);
                break;
            case 10:
                Crypto.setHashAlgorithm(28932);
                break;
            case 11:
                Crypto.setHashAlgorithm(28933);
                break;
            case 12:
                Crypto.setHashAlgorithm(28934);
                break;
            default:
                break;
        }
        // Ordinals 4 to 6 select PKCS1 padding, and 10 to 12 select PSS. Other ordinals leave the
        // crypto type unchanged.
        switch (Algorithm.fpcOrdinal()) {
            case 4:
            case 5:
            case 6:
                Crypto.setCryptoType(TSBRSAPublicKeyCryptoType.rsapktPKCS1);
                // The PKCS1 branch sets the MGF algorithm to 0, so no MGF setting is left over
                // from the PSS branch.
                Crypto.setMGFAlgorithm(0);
                break;
            case 10:
            case 11:
            case 12:
                Crypto.setCryptoType(TSBRSAPublicKeyCryptoType.rsapktPSS);
                // Each PSS ordinal gets its own MGF setting and salt size. The salt size rises 32,
                // 48, 64 from ordinal 10 to ordinal 12, in step with the hash settings above.
                switch (Algorithm.fpcOrdinal()) {
                    case 10:
                        Crypto.setMGFAlgorithm(516);
                        Crypto.setSaltSize(32);
                        break;
                    case 11:
                        Crypto.setMGFAlgorithm(517);
                        Crypto.setSaltSize(48);
                        break;
                    case 12:
                        Crypto.setMGFAlgorithm(518);
                        Crypto.setSaltSize(64);
                        break;
                }
                break;
        }
    }

    /**
     * Turns the text signing input into bytes the same way signCalc does, hands off to the
     * matching helper, and maps the library's verification result to a JWS validation result.
     */
    protected final TSBJWValidationResult validateCalc(String SigningInput, byte[] Signature, TSBJWSignAlgorithm Algorithm, TElJWKey Key) {
        byte[] BinaryInput = new byte[0];
        TSBJWValidationResult result = TSBJWValidationResult.jwvrSuccess;
        TSBPublicKeyVerificationResult VResult = TSBPublicKeyVerificationResult.pkvrSuccess;
        BinaryInput = SBUtils.bytesOfString(SigningInput);
        try {
            switch (Algorithm.fpcOrdinal()) {
                case 1:
                case 2:
                case 3:
                    VResult = validateCalcHMACSHA(BinaryInput, Signature, Algorithm, Key);
                    break;
                case 4:
                case 5:
                case 6:
                case 10:
                case 11:
                case 12:
                    VResult = validateCalcRSASSA(BinaryInput, Signature, Algorithm, Key);
                    break;
                case 7:
                case 8:
                case 9:
                    VResult = validateCalcECDSA(BinaryInput, Signature, Algorithm, Key);
                    break;
                default:
                    // An ordinal outside the listed groups verifies as pkvrSuccess. validateParsed
                    // throws for ordinal 0 and never calls this method for ordinal 13.
                    VResult = TSBPublicKeyVerificationResult.pkvrSuccess;
                    break;
            }
            // The mapping table is indexed by the verification result's ordinal. Every
            // verification outcome passes through this single translation step.
            result = SBJWCrypto.VerificationResults[VResult.fpcOrdinal()];
        } finally {
            byte[][] ref = new byte[1][];
            system.fpc_initialize_array_dynarr(ref, 0);
            ref[0] = BinaryInput;
            SBUtils.releaseArray(ref);
            BinaryInput = ref[0];
        }
        return result;
    }

    /**
     * Mirrors signCalcECDSA: it loads the key with the flag true instead of false and verifies
     * instead of signing.
     */
    protected final TSBPublicKeyVerificationResult validateCalcECDSA(byte[] SigningInput, byte[] Signature, TSBJWSignAlgorithm Algorithm, TElJWKey Key) {
        TSBPublicKeyVerificationResult result = TSBPublicKeyVerificationResult.pkvrSuccess;
        TElECDSAPublicKeyCrypto Crypto = null;
        TElECKeyMaterial KeyMaterial = new TElECKeyMaterial(getCPM(), null);
        try {
            Key.saveToKeyMaterial(KeyMaterial, true);
            Crypto = new TElECDSAPublicKeyCrypto(TByteArrayConst.assign(SBConstants.SB_OID_ECDSA_PLAIN_SHA256), getCPM(), null);
            try {
                Crypto.setKeyMaterial(KeyMaterial);
                setupECDSA(getClass(), Crypto, Algorithm);
                // A null signature is passed with length 0, so the verifier itself decides the
                // outcome rather than this method throwing.
                result = Crypto.verifyDetached(SigningInput, 0, SigningInput != null ? SigningInput.length : 0, Signature, 0, Signature != null ? Signature.length : 0);
            } finally {
                Object[] ref = new Object[1];
                ref[0] = Crypto;
                SBUtils.freeAndNil(ref);
                Crypto = (TElECDSAPublicKeyCrypto) ref[0];
            }
        } finally {
            Object[] ref = new Object[1];
            ref[0] = KeyMaterial;
            SBUtils.freeAndNil(ref);
            KeyMaterial = (TElECKeyMaterial) ref[0];
        }
        return result;
    }

    /**
     * Checks an HMAC by recomputing it with signCalcHMACSHA on the same input and key.
     */
    protected final TSBPublicKeyVerificationResult validateCalcHMACSHA(byte[] SigningInput, byte[] Signature, TSBJWSignAlgorithm Algorithm, TElJWKey Key) {
        byte[] Calculated = new byte[0];
        TSBPublicKeyVerificationResult result = TSBPublicKeyVerificationResult.pkvrSuccess;
        Calculated = signCalcHMACSHA(SigningInput, Algorithm, Key);
        // MessageDigest.isEqual compares in time that does not depend on where the arrays first
        // differ. Any difference, including a difference in length, yields pkvrInvalidSignature.
        if (!MessageDigest.isEqual(Signature, Calculated))
            result = TSBPublicKeyVerificationResult.pkvrInvalidSignature;
        else
            result = TSBPublicKeyVerificationResult.pkvrSuccess;
        return result;
    }

    /**
     * Mirrors signCalcRSASSA: the key is loaded with the flag true, and the same setupRSASSA
     * configuration is applied before the detached verify.
     */
    protected final TSBPublicKeyVerificationResult validateCalcRSASSA(byte[] SigningInput, byte[] Signature, TSBJWSignAlgorithm Algorithm, TElJWKey Key) {
        TSBPublicKeyVerificationResult result = TSBPublicKeyVerificationResult.pkvrSuccess;
        TElRSAPublicKeyCrypto Crypto = null;
        TElRSAKeyMaterial KeyMaterial = new TElRSAKeyMaterial(getCPM(), null);
        try {
            Key.saveToKeyMaterial(KeyMaterial, true);
            Crypto = new TElRSAPublicKeyCrypto(getCPM(), null);
            try {
                Crypto.setKeyMaterial(KeyMaterial);
                setupRSASSA(getClass(), Crypto, Algorithm);
                result = Crypto.verifyDetached(SigningInput, 0, SigningInput != null ? SigningInput.length : 0, Signature, 0, Signature != null ? Signature.length : 0);
            } finally {
                Object[] ref = new Object[1];
                ref[0] = Crypto;
                SBUtils.freeAndNil(ref);
                Crypto = (TElRSAPublicKeyCrypto) ref[0];
            }
        } finally {
            Object[] ref = new Object[1];
            ref[0] = KeyMaterial;
            SBUtils.freeAndNil(ref);
            KeyMaterial = (TElRSAKeyMaterial) ref[0];
        }
        return result;
    }

    /**
     * Parses "header.payload.signature" into the three FEncoded fields and checks the single
     * signature. It always returns a one-element array, which starts as jwvrFailure.
     */
    protected final TSBJWValidationResult[] validateCompact(String Source, TElJWKey Key, TElJWKeySet KeySet) {
        try {
            TSBJWValidationResult[] result = new TSBJWValidationResult[0];
            byte[] Signature = new byte[0];
            {
                TSBJWValidationResult[] resized = new TSBJWValidationResult[1];
                system.fpc_initialize_array_object(resized, 0, TSBJWValidationResult.jwvrSuccess);
                result = (TSBJWValidationResult[]) system.fpc_setlength_dynarr_generic(result, resized, false, true);
            }
            result[0] = TSBJWValidationResult.jwvrFailure;
            TElStringTokenizer Tokenizer = new TElStringTokenizer();
            try {
                // Empty tokens are kept so that "h..s" yields an empty payload token, which
                // validateParsed then treats as detached content. Spaces around each part are
                // trimmed.
                Tokenizer.setDelimiters(".");
                Tokenizer.setTrimSpaces(true);
                Tokenizer.setReturnEmptyTokens(true);
                Tokenizer.setSourceString(Source);
                boolean hasHeader;
                {
                    String[] ref = new String[1];
                    system.fpc_initialize_array_unicodestring(ref, 0);
                    ref[0] = FEncodedHeader;
                    // getNext writes the token into the field through the one-element array, so
                    // FEncodedHeader is set directly.
                    hasHeader = Tokenizer.getNext(ref);
                    FEncodedHeader = ref[0];
                }
                if (hasHeader) {
                    boolean hasPayload;
                    {
                        String[] ref = new String[1];
                        system.fpc_initialize_array_unicodestring(ref, 0);
                        ref[0] = FEncodedPayload;
                        hasPayload = Tokenizer.getNext(ref);
                        FEncodedPayload = ref[0];
                    }
                    if (hasPayload) {
                        boolean hasSignature;
                        {
                            String[] ref = new String[1];
                            system.fpc_initialize_array_unicodestring(ref, 0);
                            ref[0] = FEncodedSignature;
                            // getRest takes everything after the second dot, so any further dots
                            // become part of the signature text rather than causing a parse error.
                            hasSignature = Tokenizer.getRest(ref);
                            FEncodedSignature = ref[0];
                        }
                        if (hasSignature) {
                            // An empty third part, as in "h.p.", produces an empty signature
                            // array. That case is only accepted when the header's algorithm is
                            // ordinal 13.
                            if (!SBStrUtils.stringIsEmpty(FEncodedSignature))
                                Signature = SBEncoding.base64DecodeArray(SBEncoding.base64UrlToBase64(FEncodedSignature));
                            else
                                Signature = SBUtils.emptyArray();
                            // The compact form has no unprotected header, and passing null header
                            // arrays puts validateParsed in single-signature mode, which updates
                            // FAlgorithm and the header fields.
                            result[0] = validateParsed(Signature, null, Key, KeySet, null, null);
                            {
                                // The decoded signature and all three encoded parts are released
                                // after the check. This cleanup is skipped if validateParsed
                                // throws.
                                byte[][] ref = new byte[1][];
                                system.fpc_initialize_array_dynarr(ref, 0);
                                ref[0] = Signature;
                                SBUtils.releaseArray(ref);
                                Signature = ref[0];
                            }
                            {
                                String[] ref = new String[1];
                                system.fpc_initialize_array_unicodestring(ref, 0);
                                ref[0] = FEncodedHeader;
                                SBUtils.releaseString(ref);
                                FEncodedHeader = ref[0];
                            }
                            {
                                String[] ref = new String[1];
                                system.fpc_initialize_array_unicodestring(ref, 0);
                                ref[0] = FEncodedPayload;
                                SBUtils.releaseString(ref);
                                FEncodedPayload = ref[0];
                            }
                            {
                                String[] ref = new String[1];
                                system.fpc_initialize_array_unicodestring(ref, 0);
                                ref[0] = FEncodedSignature;
                                SBUtils.releaseString(ref);
                                FEncodedSignature = ref[0];
                            }
                        } else
                            throw new EElJWCryptoError("Invalid compact encoded signed JSON");
                    } else
                        throw new EElJWCryptoError("Invalid compact encoded signed JSON");
                } else
                    throw new EElJWCryptoError("Invalid compact encoded signed JSON");
            } finally {
                Object[] ref = new Object[1];
                ref[0] = Tokenizer;
                SBUtils.freeAndNil(ref);
                Tokenizer = (TElStringTokenizer) ref[0];
            }
            // The tokenizer has already been freed here. Any error thrown in the branches above
            // reaches the caller through rethrow.
            return result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Reads the shared "payload" member once and then checks the signatures in one of three
     * layouts: flattened, with the signature members at top level; a "signatures" array with zero
     * or one entries; or an array with several entries.
     */
    protected final TSBJWValidationResult[] validateJSON(TElJsonObject Source, TElJWKey Key, TElJWKeySet KeySet) {
        TSBJWValidationResult[] result = new TSBJWValidationResult[0];
        TSBJWSignAlgorithm[] Algorithms = new TSBJWSignAlgorithm[0];
        int i = 0;
        TElJsonArray Signatures = null;
        // A missing "payload" member leaves the payload empty, and validateParsed then switches to
        // detached content and signs over FData.
        FEncodedPayload = SBJWCrypto.getJSONValueIfExists(Source, "payload", SBStrUtils.EmptyString);
        Signatures = Source.getArrayIfExists("signatures");
        if (Signatures == null) {
            {
                TSBJWValidationResult[] resized = new TSBJWValidationResult[1];
                system.fpc_initialize_array_object(resized, 0, TSBJWValidationResult.jwvrSuccess);
                result = (TSBJWValidationResult[]) system.fpc_setlength_dynarr_generic(result, resized, false, true);
            }
            // With no "signatures" array, the source object itself carries "protected", "header"
            // and "signature".
            result[0] = validateParsedJSON(Source, Key, KeySet, null, null);
        } else
            if (Signatures.getLength() <= 1) {
                {
                    TSBJWValidationResult[] resized = new TSBJWValidationResult[1];
                    system.fpc_initialize_array_object(resized, 0, TSBJWValidationResult.jwvrSuccess);
                    result = (TSBJWValidationResult[]) system.fpc_setlength_dynarr_generic(result, resized, false, true);
                }
                // An empty "signatures" array yields a single jwvrFailure without any key lookup.
                result[0] = Signatures.getLength() <= 0 ? TSBJWValidationResult.jwvrFailure : validateParsedJSON(Signatures.getObject(0), Key, KeySet, null, null);
            } else {
                {
                    // With several signatures, both arrays get one slot per signature, and every
                    // slot is filled by the loop below.
                    TSBJWValidationResult[] resized = new TSBJWValidationResult[Signatures.getLength()];
                    system.fpc_initialize_array_object(resized, 0, TSBJWValidationResult.jwvrSuccess);
                    result = (TSBJWValidationResult[]) system.fpc_setlength_dynarr_generic(result, resized, false, true);
                }
                {
                    TSBJWSignAlgorithm[] resized = new TSBJWSignAlgorithm[Signatures.getLength()];
                    system.fpc_initialize_array_object(resized, 0, TSBJWSignAlgorithm.jwsalUnknown);
                    Algorithms = (TSBJWSignAlgorithm[]) system.fpc_setlength_dynarr_generic(Algorithms, resized, false, true);
                }
                // These local arrays collect header clones from every validateParsedJSON call.
                // They reach the object's fields only if some signature succeeds.
                TElJsonArray ProtectedHeaders = new TElJsonArray();
                try {
                    TElJsonArray UnprotectedHeaders = new TElJsonArray();
                    try {
                        {
                            int last = Signatures.getLength() - 1;
                            i = 0;
                            if (last >= i) {
                                --i;
                                do {
                                    ++i;
                                    // Passing non-null arrays puts validateParsed in
                                    // multi-signature mode: it appends header clones and sets
                                    // FActualAlgorithm instead of FAlgorithm.
                                    result[i] = validateParsedJSON(Signatures.getObject(i), Key, KeySet, ProtectedHeaders, UnprotectedHeaders);
                                    Algorithms[i] = FActualAlgorithm;
                                } while (last > i);
                            }
                        }
                        // When no signature succeeds, FAlgorithm and the header fields keep their
                        // previous values.
                        if (isValidationSuccess(result)) {
                            // the algorithm is reported only when all signatures share it
                            {
                                int last = Signatures.getLength() - 1;
                                i = 0;
                                if (last >= i) {
                                    --i;
                                    do {
                                        ++i;
                                        // FActualAlgorithm still holds the last signature's
                                        // algorithm. For example, with algorithms [A, B, A] it
                                        // holds A, index 1 differs, and the result becomes
                                        // jwsalUnknown.
                                        if (FActualAlgorithm.fpcOrdinal() != Algorithms[i].fpcOrdinal()) {
                                            FActualAlgorithm = TSBJWSignAlgorithm.jwsalUnknown;
                                            break;
                                        }
                                    } while (last > i);
                                }
                            }
                            // Publishes the shared algorithm, or jwsalUnknown when the signatures
                            // disagree.
                            FAlgorithm = FActualAlgorithm;
                            // The single headers are emptied because the per-signature arrays now
                            // hold every header.
                            FProtectedHeader.clear();
                            FProtectedHeaders.assign(ProtectedHeaders);
                            FUnprotectedHeader.clear();
                            FUnprotectedHeaders.assign(UnprotectedHeaders);
                        }
                    } finally {
                        Object[] ref = new Object[1];
                        ref[0] = UnprotectedHeaders;
                        SBUtils.freeAndNil(ref);
                        UnprotectedHeaders = (TElJsonArray) ref[0];
                    }
                } finally {
                    Object[] ref = new Object[1];
                    ref[0] = ProtectedHeaders;
                    SBUtils.freeAndNil(ref);
                    ProtectedHeaders = (TElJsonArray) ref[0];
                }
            }
        {
            // The payload text is released on every path. FData was already decoded from it inside
            // validateParsed.
            String[] ref = new String[1];
            system.fpc_initialize_array_unicodestring(ref, 0);
            ref[0] = FEncodedPayload;
            SBUtils.releaseString(ref);
            FEncodedPayload = ref[0];
        }
        return result;
    }

    /**
     * Checks one signature against FEncodedHeader and FEncodedPayload, which the caller must set
     * beforehand. When both header arrays are non-null it appends to them; otherwise it writes the
     * single-header fields. In both modes it refreshes FData from the payload unless the content
     * is detached.
     */
    protected final TSBJWValidationResult validateParsed(byte[] Signature, TElJsonObject UnprotectedHeader, TElJWKey Key, TElJWKeySet KeySet, TElJsonArray ProtectedHeaders, TElJsonArray UnprotectedHeaders) {
        try {
            TSBJWValidationResult result;
            TElJsonObject Header;
            TSBJWSignAlgorithm Algorithm;
            String KeyID;
            int KeyIndex;
            TElJWKey ActualKey;
            KeyID = "";
            result = TSBJWValidationResult.jwvrSuccess;
            KeyIndex = 0;
            ActualKey = null;
            Header = null;
            Algorithm = TSBJWSignAlgorithm.jwsalUnknown;
            // Starts as a failure, so a key loop that ends without any key and without any success
            // still reports a failure.
            result = TSBJWValidationResult.jwvrFailure;
            if (!SBStrUtils.stringIsEmpty(FEncodedHeader)) {
                try {
                    // Any error while decoding or parsing the header is replaced by a single error
                    // with a generic message.
                    Header = SBJWCrypto.getJSONObject(TElJsonEntity.read(TElJsonEntity.class, SBJWCrypto.base64UrlDecode(FEncodedHeader)), true);
                } catch (Throwable e) {
                    throw new EElJWCryptoError("Invalid encoded JSON signing/encryption header");
                }
            } else
                Header = new TElJsonObject();
            try {
                Algorithm = SBJWCrypto.parseSignAlgorithm(getStringValueFromHeaders(Header, UnprotectedHeader, null, true, "alg", SBStrUtils.EmptyString));
                // An absent or unrecognised "alg" stops the check with an exception instead of
                // returning a result.
                if (Algorithm.fpcOrdinal() == 0)
                    throw new EElJWCryptoError("Unknown signing algorithm");
                // Only ordinal 13 skips the key search. It reports jwvrNotSigned, which counts as
                // a success only when FAcceptNotSigned is set.
                if (Algorithm.fpcOrdinal() != 13) {
                    KeyID = getStringValueFromHeaders(Header, UnprotectedHeader, null, false, "kid", SBStrUtils.EmptyString);
                    // An empty payload means detached content: FData is encoded as the payload,
                    // and the flag is set so that FData is not overwritten below.
                    if (SBStrUtils.stringIsEmpty(FEncodedPayload)) {
                        FDetachedContent = true;
                        FEncodedPayload = SBJWCrypto.base64UrlEncodeBytes(FData);
                    }
                    KeyIndex = 0;
                    // try every matching key until one validates the signature
                    while (true) {
                        // Asks for the KeyIndex-th key that matches the "kid" value and the key
                        // type and size listed for this algorithm in the lookup tables, drawing
                        // from Key or KeySet.
                        ActualKey = getKey(KeyID, SBJWCrypto.SignAlgKeys[Algorithm.fpcOrdinal()], SBJWCrypto.SignAlgBits[Algorithm.fpcOrdinal()], KeyIndex, Key, KeySet);
                        if (ActualKey == null) {
                            // Only a miss on the very first lookup reports jwvrKeyNotFound. A miss
                            // at a later index keeps the failure from the last key tried.
                            if (KeyIndex == 0)
                                result = TSBJWValidationResult.jwvrKeyNotFound;
                            break;
                        } else {
                            String signingInput;
                            {
                                String[] target = new String[1];
                                system.fpc_initialize_array_unicodestring(target, 0);
                                target[0] = "";
                                String[] parts = new String[3];
                                system.fpc_initialize_array_unicodestring(parts, 0);
                                parts[0] = FEncodedHeader;
                                parts[1] = ".";
                                parts[2] = FEncodedPayload;
                                system.fpc_unicodestr_concat_multi(target, parts);
                                signingInput = target[0];
                            }
                            result = validateCalc(signingInput, Signature, Algorithm, ActualKey);
                        }
                        // Stops at the first key that validates. For example, with three matching
                        // keys where only the second is correct, index 0 fails, index 1 succeeds,
                        // and the loop ends.
                        if (isValidationSuccess(result))
                            break;
                        ++KeyIndex;
                    }
                } else
                    result = TSBJWValidationResult.jwvrNotSigned;
                // Both arrays must be non-null for multi-signature mode; one null array falls back
                // to single mode.
                if (ProtectedHeaders != null && UnprotectedHeaders != null) {
                    FActualAlgorithm = Algorithm;
                    // Appends clones, because Header is freed in the finally block below. A
                    // missing unprotected header is stored as an empty object so the two arrays
                    // stay the same length.
                    ProtectedHeaders.append(Header.clone_2());
                    if (UnprotectedHeader == null)
                        UnprotectedHeaders.append(new TElJsonObject());
                    else
                        UnprotectedHeaders.append(UnprotectedHeader.clone_2());
                } else {
                    // In single mode, this call's headers replace the object's own header fields,
                    // and the per-signature arrays are emptied.
                    FAlgorithm = Algorithm;
                    FProtectedHeader.assign(Header);
                    if (UnprotectedHeader == null)
                        FUnprotectedHeader.clear();
                    else
                        FUnprotectedHeader.assign(UnprotectedHeader);
                    FProtectedHeaders.clear();
                    FUnprotectedHeaders.clear();
                }
                // Decodes the payload into FData only for attached content, so a detached check
                // keeps the FData the caller supplied.
                if (!FDetachedContent)
                    FData = SBEncoding.base64DecodeArray(SBEncoding.base64UrlToBase64(FEncodedPayload));
            } finally {
                Object[] ref = new Object[1];
                ref[0] = Header;
                SBUtils.freeAndNil(ref);
                Header = (TElJsonObject) ref[0];
            }
            return result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Reads the "protected", "signature" and "header" members of one signature object and passes
     * them to validateParsed. FEncodedPayload must already be set by validateJSON.
     */
    protected final TSBJWValidationResult validateParsedJSON(TElJsonObject Source, TElJWKey Key, TElJWKeySet KeySet, TElJsonArray ProtectedHeaders, TElJsonArray UnprotectedHeaders) {
        TSBJWValidationResult result = TSBJWValidationResult.jwvrSuccess;
        byte[] Signature = new byte[0];
        FEncodedHeader = SBJWCrypto.getJSONValueIfExists(Source, "protected", SBStrUtils.EmptyString);
        // A missing "signature" member gives an empty array here; no error is raised at this step.
        Signature = SBJWCrypto.getJSONByteArrayUrl(Source, "signature", false);
        TElJsonObject UnprotectedHeader = Source.getObjectIfExists("header");
        // A source without "header" passes null, which validateParsed records as an empty
        // unprotected header.
        result = validateParsed(Signature, UnprotectedHeader, Key, KeySet, ProtectedHeaders, UnprotectedHeaders);
        {
            byte[][] ref = new byte[1][];
            system.fpc_initialize_array_dynarr(ref, 0);
            ref[0] = Signature;
            SBUtils.releaseArray(ref);
            Signature = ref[0];
        }
        {
            String[] ref = new String[1];
            system.fpc_initialize_array_unicodestring(ref, 0);
            ref[0] = FEncodedHeader;
            // Clears the protected header text so that the next signature in a "signatures" array
            // starts from its own value.
            SBUtils.releaseString(ref);
            FEncodedHeader = ref[0];
        }
        return result;
    }

    /**
     * Chooses the JSON path when the index reported for '{' is at least 1. A compact string
     * contains no '{', so it takes the compact path.
     */
    protected final TSBJWValidationResult[] validateString(String Source, TElJWKey Key, TElJWKeySet Keys) {
        TSBJWValidationResult[] result = new TSBJWValidationResult[0];
        TElJsonObject JSON = null;
        // sources without a '{' are treated as compact serialization
        if (SBStrUtils.stringIndexOf(Source, (char) 123) < 1)
            result = validateCompact(Source, Key, Keys);
        else {
            // A source that contains '{' but does not parse as a JSON object fails here, before
            // any signature is checked.
            JSON = SBJWCrypto.getJSONObject(TElJsonEntity.read(TElJsonEntity.class, Source), true);
            try {
                result = validateJSON(JSON, Key, Keys);
            } finally {
                Object[] ref = new Object[1];
                ref[0] = JSON;
                SBUtils.freeAndNil(ref);
                JSON = (TElJsonObject) ref[0];
            }
        }
        return result;
    }

    /**
     * FAlgorithm starts as unknown so that sign derives the algorithm, and FAcceptNotSigned starts
     * false so that unsigned content is rejected by default.
     */
    public TElJWSignature() {
        super();
        FAlgorithm = TSBJWSignAlgorithm.jwsalUnknown;
        FProtectedHeaders = new TElJsonArray();
        FUnprotectedHeaders = new TElJsonArray();
        FAcceptNotSigned = false;
    }

    /**
     * Frees the two header arrays that the constructor created, then leaves the rest of the
     * cleanup to the base type.
     */
    @Override
    public void Destroy() {
        {
            Object[] ref = new Object[1];
            ref[0] = FProtectedHeaders;
            SBUtils.freeAndNil(ref);
            FProtectedHeaders = (TElJsonArray) ref[0];
        }
        {
            Object[] ref = new Object[1];
            ref[0] = FUnprotectedHeaders;
            SBUtils.freeAndNil(ref);
            FUnprotectedHeaders = (TElJsonArray) ref[0];
        }
        super.Destroy();
    }

    /**
     * Returns "header.payload.signature", or "header..signature" for detached content. Any
     * unprotected header is ignored, because sign receives null for it.
     */
    public final String signToCompact(TElJWKey Key) {
        String result = "";
        sign(FProtectedHeader, null, Key);
        // With FDetachedContent false, for example, header h, payload p and signature s give
        // "h.p.s".
        if (!FDetachedContent) {
            String[] target = new String[1];
            system.fpc_initialize_array_unicodestring(target, 0);
            target[0] = result;
            String[] parts = new String[5];
            system.fpc_initialize_array_unicodestring(parts, 0);
            parts[0] = FEncodedHeader;
            parts[1] = ".";
            parts[2] = FEncodedPayload;
            parts[3] = ".";
            parts[4] = FEncodedSignature;
            system.fpc_unicodestr_concat_multi(target, parts);
            result = target[0];
        } else {
            // detached content leaves the payload part empty
            String[] target = new String[1];
            system.fpc_initialize_array_unicodestring(target, 0);
            target[0] = result;
            String[] parts = new String[3];
            system.fpc_initialize_array_unicodestring(parts, 0);
            parts[0] = FEncodedHeader;
            parts[1] = "..";
            parts[2] = FEncodedSignature;
            system.fpc_unicodestr_concat_multi(target, parts);
            result = target[0];
        }
        {
            // The encoded parts are cleared after assembly, so the next operation starts without
            // stale values.
            String[] ref = new String[1];
            system.fpc_initialize_array_unicodestring(ref, 0);
            ref[0] = FEncodedHeader;
            SBUtils.releaseString(ref);
            FEncodedHeader = ref[0];
        }
        {
            String[] ref = new String[1];
            system.fpc_initialize_array_unicodestring(ref, 0);
            ref[0] = FEncodedPayload;
            SBUtils.releaseString(ref);
            FEncodedPayload = ref[0];
        }
        {
            String[] ref = new String[1];
            system.fpc_initialize_array_unicodestring(ref, 0);
            ref[0] = FEncodedSignature;
            SBUtils.releaseString(ref);
            FEncodedSignature = ref[0];
        }
        return result;
    }

    /**
     * Returns a new object in the flattened JSON layout. The caller owns the object; it is freed
     * here only if building it fails.
     */
    public final TElJsonObject signToJSON(TElJWKey Key) {
        TElJsonObject result;
        TElJsonObject Header;
        result = new TElJsonObject();
        try {
            Header = new TElJsonObject();
            try {
                // sign works on this local Header, which starts from FUnprotectedHeader and is
                // written out under "header" only when it ends up non-empty.
                Header.assign(FUnprotectedHeader);
                sign(FProtectedHeader, Header, Key);
                // Detached content leaves out "payload". Empty protected-header or signature texts
                // are left out as well.
                if (!FDetachedContent)
                    result.setStringValue("payload", FEncodedPayload);
                if (!SBStrUtils.stringIsEmpty(FEncodedHeader))
                    result.setStringValue("protected", FEncodedHeader);
                if (Header.getCount() > 0)
                    result.setObject("header", Header);
                if (!SBStrUtils.stringIsEmpty(FEncodedSignature))
                    result.setStringValue("signature", FEncodedSignature);
            } finally {
                Object[] ref = new Object[1];
                ref[0] = Header;
                SBUtils.freeAndNil(ref);
                Header = (TElJsonObject) ref[0];
            }
        } catch (Throwable e) {
            Object[] ref = new Object[1];
            ref[0] = result;
            SBUtils.freeAndNil(ref);
            result = (TElJsonObject) ref[0];
            throw e;
        }
        {
            String[] ref = new String[1];
            system.fpc_initialize_array_unicodestring(ref, 0);
            ref[0] = FEncodedHeader;
            SBUtils.releaseString(ref);
            FEncodedHeader = ref[0];
        }
        {
            String[] ref = new String[1];
            system.fpc_initialize_array_unicodestring(ref, 0);
            ref[0] = FEncodedPayload;
            SBUtils.releaseString(ref);
            FEncodedPayload = ref[0];
        }
        {
            String[] ref = new String[1];
            system.fpc_initialize_array_unicodestring(ref, 0);
            ref[0] = FEncodedSignature;
            SBUtils.releaseString(ref);
            FEncodedSignature = ref[0];
        }
        return result;
    }

    /**
     * Builds the general JSON layout with one entry in "signatures" per key in KeySet, all sharing
     * one "payload". The caller owns the returned object.
     */
    public final TElJsonObject signToJSON(TElJWKeySet KeySet) {
        try {
            TElJsonObject result;
            TElJsonArray Signatures = null;
            int i = 0;
            TElJsonObject Signature = null;
            TElJsonObject Header = null;
            TElJsonObject ProtectedHeader = null;
            TElJsonObject UnprotectedHeader = null;
            // An empty key set throws instead of producing an object with an empty "signatures"
            // array.
            if (KeySet.getCount() != 0) {
                result = new TElJsonObject();
                try {
                    // The top-level payload is written once; each sign call in the loop re-encodes
                    // FEncodedPayload from the same FData.
                    if (!FDetachedContent) {
                        FEncodedPayload = SBJWCrypto.base64UrlEncodeBytes(FData);
                        result.setStringValue("payload", FEncodedPayload);
                    }
                    Signatures = new TElJsonArray();
                    try {
                        int last = KeySet.getCount() - 1;
                        i = 0;
                        if (last >= i) {
                            --i;
                            do {
                                ++i;
                                Header = new TElJsonObject();
                                try {
                                    // per-key headers fall back to the shared ones
                                    ProtectedHeader = FProtectedHeaders.getLength() <= i ? null : FProtectedHeaders.getObjectIfExists(i);
                                    if (ProtectedHeader == null)
                                        ProtectedHeader = FProtectedHeader;
                                    UnprotectedHeader = FUnprotectedHeaders.getLength() <= i ? null : FUnprotectedHeaders.getObjectIfExists(i);
                                    if (UnprotectedHeader == null)
                                        UnprotectedHeader = FUnprotectedHeader;
                                    Header.assign(UnprotectedHeader);
                                    // Each key is signed with its own header pair, and the local
                                    // Header copy keeps one key's unprotected entries from leaking
                                    // into the next key's entry.
                                    sign(ProtectedHeader, Header, KeySet.getKey(i));
                                    Signature = new TElJsonObject();
                                    try {
                                        if (!SBStrUtils.stringIsEmpty(FEncodedHeader))
                                            Signature.setStringValue("protected", FEncodedHeader);
                                        if (Header.getCount() > 0)
                                            Signature.setObject("header", Header);
                                        if (!SBStrUtils.stringIsEmpty(FEncodedSignature))
                                            Signature.setStringValue("signature", FEncodedSignature);
                                        // Once appended, the entry belongs to the array, so only a
                                        // failure before this point frees Signature here.
                                        Signatures.append(Signature);
                                    } catch (Throwable e) {
                                        Object[] ref = new Object[1];
                                        ref[0] = Signature;
                                        SBUtils.freeAndNil(ref);
                                        Signature = (TElJsonObject) ref[0];
                                        throw e;
                                    }
                                } finally {
                                    Object[] ref = new Object[1];
                                    ref[0] = Header;
                                    SBUtils.freeAndNil(ref);
                                    Header = (TElJsonObject) ref[0];
                                }
                                {
                                    // The per-signature texts are cleared after each entry, so the
                                    // next key's entry is built only from its own sign call.
                                    String[] ref = new String[1];
                                    system.fpc_initialize_array_unicodestring(ref, 0);
                                    ref[0] = FEncodedHeader;
                                    SBUtils.releaseString(ref);
                                    FEncodedHeader = ref[0];
                                }
                                {
                                    String[] ref = new String[1];
                                    system.fpc_initialize_array_unicodestring(ref, 0);
                                    ref[0] = FEncodedSignature;
                                    SBUtils.releaseString(ref);
                                    FEncodedSignature = ref[0];
                                }
                            } while (last > i);
                        }
                        // The signatures array is attached to the result before the finally block
                        // below runs.
                        result.setArray("signatures", Signatures);
                    } finally {
                        Object[] ref = new Object[1];
                        ref[0] = Signatures;
                        SBUtils.freeAndNil(ref);
                        Signatures = (TElJsonArray) ref[0];
                    }
                } catch (Throwable e) {
                    Object[] ref = new Object[1];
                    ref[0] = result;
                    SBUtils.freeAndNil(ref);
                    result = (TElJsonObject) ref[0];
                    throw e;
                }
                {
                    // The payload text is cleared once, after every key has been signed.
                    String[] ref = new String[1];
                    system.fpc_initialize_array_unicodestring(ref, 0);
                    ref[0] = FEncodedPayload;
                    SBUtils.releaseString(ref);
                    FEncodedPayload = ref[0];
                }
            } else
                throw new EElJWCryptoError("Cannot perform the operation with empty key set");
            return result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Serialises the flattened JSON form to text and frees the temporary object even if getText
     * fails.
     */
    public final String signToJSONString(TElJWKey Key) {
        String result = "";
        TElJsonObject JSON = signToJSON(Key);
        try {
            result = JSON.getText();
        } finally {
            Object[] ref = new Object[1];
            ref[0] = JSON;
            SBUtils.freeAndNil(ref);
            JSON = (TElJsonObject) ref[0];
        }
        return result;
    }

    /**
     * Serialises the multi-signature JSON form to text. An empty key set throws from signToJSON
     * before any text is produced.
     */
    public final String signToJSONString(TElJWKeySet KeySet) {
        String result = "";
        TElJsonObject JSON = signToJSON(KeySet);
        try {
            result = JSON.getText();
        } finally {
            Object[] ref = new Object[1];
            ref[0] = JSON;
            SBUtils.freeAndNil(ref);
            JSON = (TElJsonObject) ref[0];
        }
        return result;
    }

    /**
     * Checks a compact or JSON string against a single key. It returns true when any signature
     * passes, and the per-signature outcomes can be read through getValidationResults.
     */
    public final boolean validate(String Source, TElJWKey Key) {
        boolean result = false;
        FResults = validateString(Source, Key, null);
        result = isValidationSuccess(FResults);
        return result;
    }

    /**
     * Does the same as the single-key overload, but lets validateParsed try the keys from KeySet
     * in turn.
     */
    public final boolean validate(String Source, TElJWKeySet KeySet) {
        boolean result = false;
        FResults = validateString(Source, null, KeySet);
        result = isValidationSuccess(FResults);
        return result;
    }

    /**
     * Skips string parsing and checks an already parsed JSON object against a single key.
     */
    public final boolean validate(TElJsonObject Source, TElJWKey Key) {
        boolean result = false;
        FResults = validateJSON(Source, Key, null);
        result = isValidationSuccess(FResults);
        return result;
    }

    /**
     * Checks an already parsed JSON object against the keys in KeySet.
     */
    public final boolean validate(TElJsonObject Source, TElJWKeySet KeySet) {
        boolean result = false;
        FResults = validateJSON(Source, null, KeySet);
        result = isValidationSuccess(FResults);
        return result;
    }

    /**
     * The payload accessors are aliases for the base type's data accessors, so they share FData
     * with signing and checking.
     */
    public final byte[] getPayload() {
        byte[] result = new byte[0];
        result = getData();
        return result;
    }

    public final void setPayload(byte[] Value) {
        setData(Value);
    }

    public final TElJsonObject getPayloadAsJSON() {
        TElJsonObject result = null;
        result = getDataAsJSON();
        return result;
    }

    public final void setPayloadAsJSON(TElJsonObject Value) {
        setDataAsJSON(Value);
    }

    public final String getPayloadAsString() {
        String result = "";
        result = getDataAsString();
        return result;
    }

    public final void setPayloadAsString(String Value) {
        setDataAsString(Value);
    }

    /**
     * Returns the owned array itself, so changes made through it affect the next
     * signToJSON(KeySet) call.
     */
    public TElJsonArray getProtectedHeaders() {
        return FProtectedHeaders;
    }

    /**
     * Returns the owned array itself. It pairs by index with getProtectedHeaders.
     */
    public TElJsonArray getUnprotectedHeaders() {
        return FUnprotectedHeaders;
    }

    /**
     * Forwards to setUnprotectedHeadersHeaders, which loads Value into the existing array.
     */
    public final void setUnprotectedHeaders(TElJsonArray Value) {
        setUnprotectedHeadersHeaders(Value);
    }

    /**
     * Returns the array from the most recent validate call. It may be empty, or null if no
     * validation has run.
     */
    public TSBJWValidationResult[] getValidationResults() {
        return FResults;
    }

    public TSBJWSignAlgorithm getAlgorithm() {
        return FAlgorithm;
    }

    /**
     * Setting jwsalUnknown makes sign derive the algorithm from the "alg" header or from the key.
     */
    public void setAlgorithm(TSBJWSignAlgorithm Value) {
        FAlgorithm = Value;
    }

    public boolean getDetachedContent() {
        return FDetachedContent;
    }

    /**
     * Affects signing output. Validation can set it to true on its own when the input has an empty
     * payload.
     */
    public void setDetachedContent(boolean Value) {
        FDetachedContent = Value;
    }

    public boolean getAcceptNotSigned() {
        return FAcceptNotSigned;
    }

    /**
     * Governs both signing with ordinal 13 and whether ordinal-2 validation results count as
     * successes.
     */
    public void setAcceptNotSigned(boolean Value) {
        FAcceptNotSigned = Value;
    }

    public static void fpc_init_typed_consts_helper() {
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to the type parameter lets callers write throw rethrow(e), and the
        // original throwable propagates unchanged.
        throw (T) thrown;
    }
}
