/*
 * Implements a GOST 34.10-2001 elliptic-curve provider that signs data, verifies signatures, and
 * wraps or unwraps a 32-byte content key under a key-encryption key derived from the curve key.
 * Each operation runs in the order init, then update, then final. Init checks the key material and
 * empties FSpool. Update either appends input to FSpool or feeds a hash function. Final turns the
 * gathered bytes into output through writeToOutput. Wrapping and unwrapping share deriveKEK, which
 * combines the private scalar, a 64-byte ephemeral point and an 8-byte UKM and hashes the result.
 * Instances come from the constructors or from the create class methods, which reach a factory
 * method by reflection.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElBuiltInGOST2001PublicKeyCrypto extends TElBuiltInPublicKeyCrypto
{

    /**
     * Collects input across update calls. Wrapping and unwrapping need exactly 32 bytes here, and
     * in hash-input mode it holds the hash to sign or verify.
     */
    byte[] FSpool;
    /**
     * Exists only while a sign or verify run hashes raw input. It is created in signInit or
     * verifyInit and freed in the matching final method or in Destroy.
     */
    TElBuiltInHashFunction FHashFunction;
    /**
     * Copy of the signature taken in verifyInit; verifyFinal accepts only a length of 64.
     */
    byte[] FSignature;
    /**
     * Algorithm passed to the hash function built in signInit and verifyInit; the constructors and
     * reset set it to 28940.
     */
    int FHashAlgorithm;
    /**
     * deriveKEK requires exactly 8 bytes here; encryptFinal fills it with random bytes when it is
     * empty.
     */
    byte[] FUKM;
    /**
     * Must be 64 bytes: deriveKEK takes bytes 0-31 as QX and bytes 32-63 as QY.
     */
    byte[] FEphemeralKey;
    /**
     * Four-byte MAC: encryptFinal writes it and decryptFinal requires it.
     */
    byte[] FCEKMAC;

    static {fpc_init_typed_consts_helper();}

    /**
     * Both this and getSupportsSigning report true; encryption here means wrapping a single
     * 32-byte key, not bulk data.
     */
    public boolean getSupportsEncryption(){boolean result = false;result = true;return result;}

    public boolean getSupportsSigning(){boolean result = false;result = true;return result;}

    /**
     * Rejects any other key class with error 88070; the casts to TElBuiltInGOST34102001CryptoKey
     * in signInit and verifyInit depend on this check.
     */
    public void setKeyMaterial(TElCustomCryptoKey __fpc_newval__){try {if (!(__fpc_newval__ instanceof TElBuiltInGOST34102001CryptoKey)) throw new EElBuiltInCryptoProviderError(88070, "Bad key material");FKeyMaterial = __fpc_newval__;} catch (Throwable undeclared) {throw rethrow(undeclared);}}

    /**
     * Accepts only the numeric identifier 29706; every other value yields false.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> AClass, int Alg){boolean result = false;if (Alg != 29706)result = false; else result=true;return result;}

    /**
     * Returns false for every OID, so this class's own check accepts no OID.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> AClass, byte[] OID){boolean result = false;result = false;return result;}

    protected static String getName__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> AClass){String result = "";result = "GOST3410_2001";return result;}

    protected static String getDescription__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> AClass){String result = "";result = "Implements GOST 34.10-2001 signing and key derivation functions";return result;}

    /**
     * Forwards unchanged to the base class; encryptFinal, decryptFinal and signFinal all emit
     * their results through this call.
     */
    protected void writeToOutput(byte[] Buffer, int Index, int Size){super.writeToOutput(Buffer, Index, Size);}

    /**
     * Restores the defaults. Input is treated as an already computed hash, so update calls spool
     * raw bytes instead of hashing them, and the hash algorithm goes back to 28940.
     */
    protected void reset(){super.reset();FInputIsHash = true;FHashAlgorithm = 28940;}

    /**
     * Derives the key-encryption key from FUKM and FEphemeralKey, which must be exactly 8 and 64
     * bytes, otherwise error 88077 is raised. QX, QY and the UKM pass through changeByteOrder
     * before deriveKey runs with the key's curve parameters and private scalar D. R and S start at
     * the length of N. Afterwards S grows to RSize+SSize and R is copied behind it, so a 32-byte N
     * gives a 64-byte S-then-R buffer. That buffer is byte-order changed and hashed with algorithm
     * 28940 under the key's digest param set.
     */
    protected final byte[] deriveKEK(){try {byte[] result = new byte[0];byte[] A = new byte[0];byte[] B = new byte[0];byte[] P = new byte[0];byte[] N = new byte[0];byte[] X = new byte[0];byte[] Y = new byte[0];byte[] D = new byte[0];byte[] KEK = new byte[0];byte[] UKMR = new byte[0];byte[] QX = new byte[0];byte[] QY = new byte[0];byte[] R = new byte[0];byte[] S = new byte[0];TElBuiltInHashFunction HashFunc;int Fld;int RSize;int SSize;HashFunc = null;Fld = 0;RSize = 0;SSize = 0;if (((FUKM == null) ? 0 : FUKM.length) != 8 || ((FEphemeralKey == null) ? 0 : FEphemeralKey.length) != 64)throw new EElBuiltInCryptoProviderError(88077, "Invalid property value");try {QX = (byte[])system.fpc_setlength_dynarr_generic(QX, new byte[32], false, true);QY = (byte[])system.fpc_setlength_dynarr_generic(QY, new byte[32], false, true);SBUtils.sbMove(FEphemeralKey, 0, QX, 0, 32);SBUtils.sbMove(FEphemeralKey, 32, QY, 0, 32);QX = SBUtils.changeByteOrder(QX);QY = SBUtils.changeByteOrder(QY);UKMR = SBUtils.changeByteOrder(FUKM);N = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_N), null);P = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_P), null);D = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_D), null);A = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_A), null);B = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_B), null);X = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_X), null);Y = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Y), null);Fld = SBCryptoProvUtils.getIntegerPropFromBuffer(FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_INT), null), 0);RSize = ((N == null) ? 0 : N.length);SSize = ((N == null) ? 0 : N.length);R = (byte[])system.fpc_setlength_dynarr_generic(R, new byte[RSize], false, true);S = (byte[])system.fpc_setlength_dynarr_generic(S, new byte[SSize], false, true);byte[][] RRef = new byte[][] {R};int[] RSizeRef = new int[] {RSize};byte[][] SRef = new byte[][] {S};int[] SSizeRef = new int[] {SSize};boolean derived = SBGOST341001.deriveKey(UKMR, D, QX, QY, A, B, X, Y, N, P, Fld, RRef, RSizeRef, SRef, SSizeRef);R = RRef[0];RSize = RSizeRef[0];S = SRef[0];SSize = SSizeRef[0];if (!derived)throw new EElBuiltInCryptoProviderError("KEK derivation failed");R = (byte[])system.fpc_setlength_dynarr_generic(R, new byte[RSize], false, true);S = (byte[])system.fpc_setlength_dynarr_generic(S, new byte[SSize], false, true);S = (byte[])system.fpc_setlength_dynarr_generic(S, new byte[RSize + SSize], false, true);SBUtils.sbMove(R, 0, S, SSize, RSize);S = SBUtils.changeByteOrder(S);HashFunc = new TElBuiltInHashFunction(28940, null, null);try {HashFunc.setHashFunctionProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_GOSTR3411_1994_PARAMSET), FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_DIGEST_PARAMSET), null));HashFunc.update(S, 0, ((S == null) ? 0 : S.length));KEK = HashFunc.finish();} finally {Object[] HashFuncRef = new Object[] {HashFunc};SBUtils.freeAndNil(HashFuncRef);HashFunc = (TElBuiltInHashFunction)HashFuncRef[0];}result = KEK;return result;} finally {SBUtils.releaseArray(new byte[][] {A});SBUtils.releaseArray(new byte[][] {B});SBUtils.releaseArray(new byte[][] {P});SBUtils.releaseArray(new byte[][] {N});SBUtils.releaseArray(new byte[][] {X});SBUtils.releaseArray(new byte[][] {Y});SBUtils.releaseArray(new byte[][] {D});SBUtils.releaseArray(new byte[][] {KEK});SBUtils.releaseArray(new byte[][] {UKMR});SBUtils.releaseArray(new byte[][] {QX});SBUtils.releaseArray(new byte[][] {QY});SBUtils.releaseArray(new byte[][] {R});SBUtils.releaseArray(new byte[][] {S});}} catch (Throwable undeclared) {throw rethrow(undeclared);}}

    /**
     * Stored through cloneArray. An empty value lets encryptFinal generate a random one, and any
     * non-empty length other than 8 fails inside deriveKEK.
     */
    public final void setUKM(byte[] /*const*/ V){FUKM = SBUtils.cloneArray(V);}

    /**
     * decryptFinal requires exactly 4 bytes here; encryptFinal replaces the value with the MAC it
     * computes.
     */
    public final void setCEKMAC(byte[] /*const*/ V){FCEKMAC = SBUtils.cloneArray(V);}

    /**
     * Must hold 64 bytes, which deriveKEK splits into two 32-byte coordinates.
     */
    public final void setEphemeralKey(byte[] /*const*/ V){FEphemeralKey = SBUtils.cloneArray(V);}

    /**
     * Raises 88081, with the OID text in the message, when isAlgorithmSupported rejects the OID;
     * otherwise the hash algorithm defaults to 28940.
     */
    public TElBuiltInGOST2001PublicKeyCrypto(byte[] OID){try {if (!isAlgorithmSupported(this.getClass(), OID))throw new EElBuiltInCryptoProviderError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(OID));FHashAlgorithm = 28940;} catch (Throwable undeclared) {throw rethrow(undeclared);}}

    /**
     * Same pattern as the OID constructor, with the numeric identifier formatted into the error
     * message.
     */
    public TElBuiltInGOST2001PublicKeyCrypto(int Alg){try {if (!isAlgorithmSupported(this.getClass(), Alg))throw new EElBuiltInCryptoProviderError(88081, "Unsupported algorithm (%d)", Alg);FHashAlgorithm = 28940;} catch (Throwable undeclared) {throw rethrow(undeclared);}}

    /**
     * Performs no algorithm check, unlike the other two constructors.
     */
    public TElBuiltInGOST2001PublicKeyCrypto(){super();FHashAlgorithm = 28940;}

    /**
     * Frees a hash function left by a sign or verify run that never reached its final step, then
     * runs the base class cleanup.
     */
    public void Destroy(){if (FHashFunction != null){Object[] HashFuncRef = new Object[] {FHashFunction};SBUtils.freeAndNil(HashFuncRef);FHashFunction = (TElBuiltInHashFunction)HashFuncRef[0];}super.Destroy();}

    /**
     * Requires secret key material, because deriveKEK reads the private scalar D; a missing or
     * public-only key raises 88070. The spool is emptied so bytes from a previous run never mix
     * in.
     */
    public void encryptInit(){try {if (FKeyMaterial != null){if (!FKeyMaterial.getIsSecret()) throw new EElBuiltInCryptoProviderError(88070, "Bad key material");FSpool = new byte[] {};} else throw new EElBuiltInCryptoProviderError(88070, "Bad key material");} catch (Throwable undeclared) {throw rethrow(undeclared);}}

    /**
     * Grows FSpool by Size and appends the slice. For example, 20 bytes and then 12 bytes leave a
     * 32-byte spool, the only length encryptFinal accepts.
     */
    public void encryptUpdate(byte[] Buffer, int Index, int Size){int OldLen;OldLen = ((FSpool == null) ? 0 : FSpool.length);FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + Size], false, true);SBUtils.sbMove(Buffer, Index, FSpool, OldLen, Size);}

    /**
     * Wraps the spooled 32-byte content key. An empty UKM is replaced by 8 random bytes before
     * deriveKEK, so the caller must read it back with getUKM in order to unwrap later.
     * keyWrapCryptoPro yields a 32-byte wrapped key, which is written to output, and a 4-byte MAC,
     * which is stored in FCEKMAC for getCEKMAC.
     */
    public void encryptFinal(){try {byte[] KEK = new byte[0];byte[] WCEK = new byte[0];byte[] MAC = new byte[0];int WCEKSize;int MACSize;WCEKSize = 0;MACSize = 0;if (((FSpool == null) ? 0 : FSpool.length) != 32)throw new EElBuiltInCryptoProviderError(88077, "Invalid property value");if (((FUKM == null) ? 0 : FUKM.length) == 0){FUKM = (byte[])system.fpc_setlength_dynarr_generic(FUKM, new byte[8], false, true);SBRandom.sbRndGenerate(FUKM, 8);}KEK = deriveKEK();WCEKSize = 32;MACSize = 4;WCEK = (byte[])system.fpc_setlength_dynarr_generic(WCEK, new byte[WCEKSize], false, true);MAC = (byte[])system.fpc_setlength_dynarr_generic(MAC, new byte[MACSize], false, true);byte[][] WCEKRef = new byte[][] {WCEK};int[] WCEKSizeRef = new int[] {WCEKSize};byte[][] MACRef = new byte[][] {MAC};int[] MACSizeRef = new int[] {MACSize};boolean wrapped = SBGOST2814789.keyWrapCryptoPro(FUKM, FSpool, KEK, WCEKRef, WCEKSizeRef, MACRef, MACSizeRef);WCEK = WCEKRef[0];WCEKSize = WCEKSizeRef[0];MAC = MACRef[0];MACSize = MACSizeRef[0];if (!wrapped)throw new EElBuiltInCryptoProviderError("Encryption failed");FCEKMAC = MAC;writeToOutput(WCEK, 0, WCEKSize);} catch (Throwable undeclared) {throw rethrow(undeclared);}}

    /**
     * Same key check as encryptInit; unwrapping also needs the private scalar.
     */
    public void decryptInit(){try {if (FKeyMaterial != null){if (!FKeyMaterial.getIsSecret()) throw new EElBuiltInCryptoProviderError(88070, "Bad key material");FSpool = new byte[] {};} else throw new EElBuiltInCryptoProviderError(88070, "Bad key material");} catch (Throwable undeclared) {throw rethrow(undeclared);}}

    /**
     * Spools the wrapped key; decryptFinal needs 32 bytes in total.
     */
    public void decryptUpdate(byte[] Buffer, int Index, int Size){int OldLen;OldLen = ((FSpool == null) ? 0 : FSpool.length);FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + Size], false, true);SBUtils.sbMove(Buffer, Index, FSpool, OldLen, Size);}

    /**
     * Checks for a 4-byte MAC and a 32-byte spool, then derives the KEK the same way encryptFinal
     * does and unwraps. A false result from keyUnwrapCryptoPro raises an error and nothing is
     * written. No UKM is generated here, so setUKM must supply the 8 bytes used when wrapping.
     */
    public void decryptFinal(){try {byte[] KEK = new byte[0];byte[] CEK = new byte[0];int CEKSize;CEKSize = 0;if (((FCEKMAC == null) ? 0 : FCEKMAC.length) != 4 || ((FSpool == null) ? 0 : FSpool.length) != 32)throw new EElBuiltInCryptoProviderError(88077, "Invalid property value");KEK = deriveKEK();CEK = (byte[])system.fpc_setlength_dynarr_generic(CEK, new byte[32], false, true);CEKSize = 32;byte[][] CEKRef = new byte[][] {CEK};int[] CEKSizeRef = new int[] {CEKSize};boolean unwrapped = SBGOST2814789.keyUnwrapCryptoPro(FUKM, FSpool, KEK, FCEKMAC, CEKRef, CEKSizeRef);CEK = CEKRef[0];CEKSize = CEKSizeRef[0];if (!unwrapped)throw new EElBuiltInCryptoProviderError("Decryption failed");writeToOutput(CEK, 0, CEKSize);} catch (Throwable undeclared) {throw rethrow(undeclared);}}

    /**
     * Requires a secret key. When input is raw data rather than a hash, a hash function of
     * FHashAlgorithm is built with the key's digest param set. The temporary parameter list is
     * freed in the finally block after the hash function has been constructed.
     */
    public void signInit(boolean Detached){try {TElCPParameters Params;Params = null;if (FKeyMaterial != null){if (!FKeyMaterial.getIsSecret()) throw new EElBuiltInCryptoProviderError(88070, "Bad key material");FSpool = new byte[] {};if (!FInputIsHash){Params = new TElCPParameters();try {Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_GOSTR3411_1994_PARAMSET), ((TElBuiltInGOST34102001CryptoKey)FKeyMaterial).FDigestParamSet, (byte) 0);FHashFunction = new TElBuiltInHashFunction(FHashAlgorithm, Params, null);} finally {Object[] ParamsRef = new Object[] {Params};SBUtils.freeAndNil(ParamsRef);Params = (TElCPParameters)ParamsRef[0];}}} else throw new EElBuiltInCryptoProviderError(88070, "Bad key material");} catch (Throwable undeclared) {throw rethrow(undeclared);}}

    /**
     * Routes each chunk either into the hash function created by signInit or onto FSpool,
     * depending on FInputIsHash. The flag must stay unchanged between init and final, or
     * FHashFunction may be null here.
     */
    public void signUpdate(byte[] Buffer, int Index, int Size){int OldLen;if (!FInputIsHash)FHashFunction.update(Buffer, Index, Size); else{OldLen = ((FSpool == null) ? 0 : FSpool.length);FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + Size], false, true);SBUtils.sbMove(Buffer, Index, FSpool, OldLen, Size);}}

    /**
     * Computes the signature once, guarded by FFinished, then serves it from FOutput. The hash
     * comes from FHashFunction, which is freed right after, or from FSpool, and passes through
     * changeByteOrder before signing; any empty curve value raises 88070. The 64-byte result holds
     * S right-aligned in bytes 0-31 and R right-aligned in bytes 32-63, so a 31-byte R lands at
     * offset 33 with a zero at 32. When output is not a stream, an empty Buffer[0] only reports
     * the size; otherwise Size[0] below the output length raises 88080.
     */
    public void signFinal(byte[][] /*var*/ Buffer, int StartIndex, int[] /*var*/ Size){try {byte[] Hash = new byte[0];byte[] Sig = new byte[0];byte[] A = new byte[0];byte[] B = new byte[0];byte[] P = new byte[0];byte[] N = new byte[0];byte[] X = new byte[0];byte[] Y = new byte[0];byte[] D = new byte[0];byte[] R = new byte[0];byte[] S = new byte[0];int Fld;int SigSize;int RSize;int SSize;Fld = 0;SigSize = 0;RSize = 0;SSize = 0;try {if (!FFinished){if (!FInputIsHash){Hash = FHashFunction.finish();Object[] HashFuncRef = new Object[] {FHashFunction};SBUtils.freeAndNil(HashFuncRef);FHashFunction = (TElBuiltInHashFunction)HashFuncRef[0];} else{Hash = (byte[])system.fpc_setlength_dynarr_generic(Hash, new byte[((FSpool == null) ? 0 : FSpool.length)], false, true);SBUtils.sbMove(FSpool, 0, Hash, 0, ((Hash == null) ? 0 : Hash.length));}Hash = SBUtils.changeByteOrder(Hash);N = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_N), null);P = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_P), null);D = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_D), null);A = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_A), null);B = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_B), null);X = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_X), null);Y = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Y), null);Fld = SBCryptoProvUtils.getIntegerPropFromBuffer(FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_INT), null), 0);if (((N == null) ? 0 : N.length) == 0 || ((D == null) ? 0 : D.length) == 0 || ((A == null) ? 0 : A.length) == 0 || ((B == null) ? 0 : B.length) == 0 || ((X == null) ? 0 : X.length) == 0 || ((Y == null) ? 0 : Y.length) == 0 || ((P == null) ? 0 : P.length) == 0)throw new EElBuiltInCryptoProviderError(88070, "Bad key material");RSize = 0;SSize = 0;/* first call only queries the required R and S sizes */byte[][] RRef = new byte[][] {R};int[] RSizeRef = new int[] {RSize};byte[][] SRef = new byte[][] {S};int[] SSizeRef = new int[] {SSize};SBGOST341001.sign(Hash, D, A, B, X, Y, N, P, Fld, RRef, RSizeRef, SRef, SSizeRef);R = RRef[0];RSize = RSizeRef[0];S = SRef[0];SSize = SSizeRef[0];if (RSize == 0 || SSize == 0)throw new EElBuiltInCryptoProviderError("Signing failed");R = (byte[])system.fpc_setlength_dynarr_generic(R, new byte[RSize], false, true);S = (byte[])system.fpc_setlength_dynarr_generic(S, new byte[SSize], false, true);RRef = new byte[][] {R};RSizeRef = new int[] {RSize};SRef = new byte[][] {S};SSizeRef = new int[] {SSize};boolean signed = SBGOST341001.sign(Hash, D, A, B, X, Y, N, P, Fld, RRef, RSizeRef, SRef, SSizeRef);R = RRef[0];RSize = RSizeRef[0];S = SRef[0];SSize = SSizeRef[0];if (!signed)throw new EElBuiltInCryptoProviderError("Signing failed");if (RSize == 0 || SSize == 0)throw new EElBuiltInCryptoProviderError("Signing failed");SigSize = 64;Sig = (byte[])system.fpc_setlength_dynarr_generic(Sig, new byte[SigSize], false, true);SBUtils.fillChar(Sig, 0, (byte)SigSize, 0);SBUtils.sbMove(S, 0, Sig, 32 - SSize, SSize);SBUtils.sbMove(R, 0, Sig, 64 - RSize, RSize);writeToOutput(Sig, 0, SigSize);FFinished = true;}if (!FOutputIsStream){if (((Buffer[0] == null) ? 0 : Buffer[0].length) == 0)Size[0] = ((FOutput == null) ? 0 : FOutput.length); else{if (((FOutput == null) ? 0 : FOutput.length) > Size[0])throw new EElBuiltInCryptoProviderError(88080, "Buffer too small");Size[0] = ((FOutput == null) ? 0 : FOutput.length);SBUtils.sbMove(FOutput, 0, Buffer[0], StartIndex, Size[0]);}}} finally {SBUtils.releaseArray(new byte[][] {Hash});SBUtils.releaseArray(new byte[][] {Sig});SBUtils.releaseArray(new byte[][] {A});SBUtils.releaseArray(new byte[][] {B});SBUtils.releaseArray(new byte[][] {P});SBUtils.releaseArray(new byte[][] {N});SBUtils.releaseArray(new byte[][] {X});SBUtils.releaseArray(new byte[][] {Y});SBUtils.releaseArray(new byte[][] {D});SBUtils.releaseArray(new byte[][] {R});SBUtils.releaseArray(new byte[][] {S});}} catch (Throwable undeclared) {throw rethrow(undeclared);}}

    /**
     * Requires a public key and copies SigSize bytes of the signature from Index. Its length is
     * checked only in verifyFinal, and hash setup matches signInit.
     */
    public void verifyInit(boolean Detached, byte[] Signature, int Index, int SigSize){try {TElCPParameters Params;Params = null;if (FKeyMaterial != null){if (!FKeyMaterial.getIsPublic()) throw new EElBuiltInCryptoProviderError(88070, "Bad key material");FSpool = new byte[] {};FSignature = (byte[])system.fpc_setlength_dynarr_generic(FSignature, new byte[SigSize], false, true);SBUtils.sbMove(Signature, Index, FSignature, 0, SigSize);if (!FInputIsHash){Params = new TElCPParameters();try {Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_GOSTR3411_1994_PARAMSET), ((TElBuiltInGOST34102001CryptoKey)FKeyMaterial).FDigestParamSet, (byte) 0);FHashFunction = new TElBuiltInHashFunction(FHashAlgorithm, Params, null);} finally {Object[] ParamsRef = new Object[] {Params};SBUtils.freeAndNil(ParamsRef);Params = (TElCPParameters)ParamsRef[0];}}} else throw new EElBuiltInCryptoProviderError(88070, "Bad key material");} catch (Throwable undeclared) {throw rethrow(undeclared);}}

    /**
     * Same routing as signUpdate: the hash function or the spool, according to FInputIsHash.
     */
    public void verifyUpdate(byte[] Buffer, int Index, int Size){int OldLen;if (!FInputIsHash)FHashFunction.update(Buffer, Index, Size); else{OldLen = ((FSpool == null) ? 0 : FSpool.length);FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + Size], false, true);SBUtils.sbMove(Buffer, Index, FSpool, OldLen, Size);}}

    /**
     * Returns 0 when the signature verifies, and 1 when it does not or when FSignature is not
     * exactly 64 bytes; missing curve or point values raise 88070 instead. The signature is split
     * the way signFinal builds it: bytes 0-31 become S and bytes 32-63 become R. FHashFunction,
     * when used, is freed before the length check, so a rejected signature does not leave it
     * allocated.
     */
    public int verifyFinal(){try {int result = 0;byte[] R = new byte[0];byte[] S = new byte[0];byte[] Hash = new byte[0];byte[] N = new byte[0];byte[] QX = new byte[0];byte[] QY = new byte[0];byte[] A = new byte[0];byte[] B = new byte[0];byte[] P = new byte[0];byte[] X = new byte[0];byte[] Y = new byte[0];int RSize;int SSize;int Fld;RSize = 0;SSize = 0;Fld = 0;try {if (!FInputIsHash){Hash = FHashFunction.finish();Object[] HashFuncRef = new Object[] {FHashFunction};SBUtils.freeAndNil(HashFuncRef);FHashFunction = (TElBuiltInHashFunction)HashFuncRef[0];} else{Hash = (byte[])system.fpc_setlength_dynarr_generic(Hash, new byte[((FSpool == null) ? 0 : FSpool.length)], false, true);SBUtils.sbMove(FSpool, 0, Hash, 0, ((FSpool == null) ? 0 : FSpool.length));}if (((FSignature == null) ? 0 : FSignature.length) != 64)result = 1; else{Hash = SBUtils.changeByteOrder(Hash);RSize = 32;SSize = 32;R = (byte[])system.fpc_setlength_dynarr_generic(R, new byte[RSize], false, true);S = (byte[])system.fpc_setlength_dynarr_generic(S, new byte[SSize], false, true);SBUtils.sbMove(FSignature, 0, S, 0, 32);SBUtils.sbMove(FSignature, 32, R, 0, 32);N = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_N), null);P = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_P), null);A = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_A), null);B = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_B), null);X = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_X), null);Y = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Y), null);QX = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_QX), null);QY = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_QY), null);Fld = SBCryptoProvUtils.getIntegerPropFromBuffer(FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_INT), null), 0);if (((QX == null) ? 0 : QX.length) == 0 || ((QY == null) ? 0 : QY.length) == 0 || ((N == null) ? 0 : N.length) == 0 || ((A == null) ? 0 : A.length) == 0 || ((B == null) ? 0 : B.length) == 0 || ((X == null) ? 0 : X.length) == 0 || ((Y == null) ? 0 : Y.length) == 0 || ((P == null) ? 0 : P.length) == 0)throw new EElBuiltInCryptoProviderError(88070, "Bad key material");if (!SBGOST341001.verify(Hash, QX, QY, R, S, A, B, X, Y, N, P, Fld))result = 1; else result=0;}} finally {SBUtils.releaseArray(new byte[][] {R});SBUtils.releaseArray(new byte[][] {S});SBUtils.releaseArray(new byte[][] {Hash});SBUtils.releaseArray(new byte[][] {N});SBUtils.releaseArray(new byte[][] {QX});SBUtils.releaseArray(new byte[][] {QY});SBUtils.releaseArray(new byte[][] {A});SBUtils.releaseArray(new byte[][] {B});SBUtils.releaseArray(new byte[][] {P});SBUtils.releaseArray(new byte[][] {X});SBUtils.releaseArray(new byte[][] {Y});}return result;} catch (Throwable undeclared) {throw rethrow(undeclared);}}

    /**
     * Returns a fixed size by operation ordinal: 64 for ordinal 3, 32 for ordinals 0 and 1, 0 for
     * ordinal 4, and error 88067 for any other. The sizes 64 and 32 equal the lengths that
     * signFinal and the wrap and unwrap finals write. The input bytes are ignored; only the key
     * type is checked.
     */
    public long estimateOutputSize(byte[] InBuffer, long InIndex, long InSize, TSBBuiltInPublicKeyOperation Operation){try {long result = 0L;if (!(getKeyMaterial() instanceof TElBuiltInGOST34102001CryptoKey))throw new EElBuiltInCryptoProviderError(88070, "Bad key material");switch (Operation.fpcOrdinal()){case 3:result=64L;break;case 1:case 0:result=32L;break;case 4:result=0L;break; default: throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");}return result;} catch (Throwable undeclared) {throw rethrow(undeclared);}}

    public int getHashAlgorithm(){int result = 0;result = FHashAlgorithm;return result;}

    /**
     * Read only by signInit and verifyInit, so a change takes effect at the next init, not during
     * a run in progress.
     */
    public void setHashAlgorithm(int __fpc_newval__){FHashAlgorithm = __fpc_newval__;}

    /**
     * Returns the stored array, including one that encryptFinal generated.
     */
    public byte[] getUKM(){byte[] result = new byte[0];result = FUKM;return result;}

    /**
     * Holds the MAC after encryptFinal, or the value given to setCEKMAC.
     */
    public byte[] getCEKMAC(){byte[] result = new byte[0];result = FCEKMAC;return result;}

    public byte[] getEphemeralKey(){byte[] result = new byte[0];result = FEphemeralKey;return result;}

    /**
     * Delegates to the base class version with the same class argument; the constructors call this
     * form.
     */
    protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto>  AClass, int Alg){boolean result = false;result = TElBuiltInPublicKeyCrypto.isAlgorithmSupported(AClass, Alg);return result;}

    protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto>  AClass, byte[] OID){boolean result = false;result = TElBuiltInPublicKeyCrypto.isAlgorithmSupported(AClass, OID);return result;}

    protected static String getName(Class<? extends TElBuiltInPublicKeyCrypto>  AClass){String result = "";result = TElBuiltInPublicKeyCrypto.getName(AClass);return result;}

    protected static String getDescription(Class<? extends TElBuiltInPublicKeyCrypto>  AClass){String result = "";result = TElBuiltInPublicKeyCrypto.getDescription(AClass);return result;}

    /**
     * Holds a class method bound by name and argument types and calls it through invokeObjectFunc,
     * casting the returned object.
     */
    private static final class VirtualCreateByOid extends FpcBaseProcVarType{
        public VirtualCreateByOid(Object inst, String methodName, Class[] argTypes){super(inst, methodName, argTypes);}

        public VirtualCreateByOid(TMethod meth){super(meth);}

        public VirtualCreateByOid(){super();}

        /**
         * Passes the OID as the single call argument and casts whatever the bound method returns.
         */
        public final TElBuiltInGOST2001PublicKeyCrypto invoke(byte[] OID){TElBuiltInGOST2001PublicKeyCrypto result = null;Object args[] = new Object[1];args[0] = OID;result = (TElBuiltInGOST2001PublicKeyCrypto)invokeObjectFunc(args);return result;}

    }
    /**
     * Factory that create reaches by reflection; it builds through the OID constructor, so the OID
     * check runs.
     */
    public static TElBuiltInGOST2001PublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto>  AClass, byte[] OID){TElBuiltInGOST2001PublicKeyCrypto result = new TElBuiltInGOST2001PublicKeyCrypto(OID); return result;}

    /**
     * Binds create__fpcvirtualclassmethod__ on AClass with parameter types Class and byte[]. "[B"
     * is the JVM name of byte[], and Class.forName on it is why ClassNotFoundException is
     * declared. The binding is deep-copied into pv before invoking.
     */
    public static TElBuiltInGOST2001PublicKeyCrypto create(Class<? extends TElBuiltInPublicKeyCrypto>  AClass, byte[] OID) throws ClassNotFoundException{VirtualCreateByOid pv = new VirtualCreateByOid();Class[] argTypes = new Class[2];argTypes[0] = Class.class;argTypes[1] = Class.forName("[B");new VirtualCreateByOid(AClass, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);TElBuiltInGOST2001PublicKeyCrypto result = pv.invoke(OID);return result;}

    private static final class VirtualCreateByAlg extends FpcBaseProcVarType{
        public VirtualCreateByAlg(Object inst, String methodName, Class[] argTypes){super(inst, methodName, argTypes);}

        public VirtualCreateByAlg(TMethod meth){super(meth);}

        public VirtualCreateByAlg(){super();}

        /**
         * Boxes the int into the argument array before the reflective call.
         */
        public final TElBuiltInGOST2001PublicKeyCrypto invoke(int Alg){TElBuiltInGOST2001PublicKeyCrypto result = null;Object args[] = new Object[1];args[0] = Alg;result = (TElBuiltInGOST2001PublicKeyCrypto)invokeObjectFunc(args);return result;}

    }
    /**
     * Factory reached by the int create; it builds through the int constructor, so the identifier
     * check runs.
     */
    public static TElBuiltInGOST2001PublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto>  AClass, int Alg){TElBuiltInGOST2001PublicKeyCrypto result = new TElBuiltInGOST2001PublicKeyCrypto(Alg); return result;}

    /**
     * Same reflective binding as the OID form, using Integer.TYPE so the primitive int overload is
     * matched.
     */
    public static TElBuiltInGOST2001PublicKeyCrypto create(Class<? extends TElBuiltInPublicKeyCrypto>  AClass, int Alg){VirtualCreateByAlg pv = new VirtualCreateByAlg();Class[] argTypes = new Class[2];argTypes[0] = Class.class;argTypes[1] = Integer.TYPE;new VirtualCreateByAlg(AClass, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);TElBuiltInGOST2001PublicKeyCrypto result = pv.invoke(Alg);return result;}

    private static final class VirtualCreate extends FpcBaseProcVarType{
        public VirtualCreate(Object inst, String methodName, Class[] argTypes){super(inst, methodName, argTypes);}

        public VirtualCreate(TMethod meth){super(meth);}

        public VirtualCreate(){super();}

        public final TElBuiltInGOST2001PublicKeyCrypto invoke(){TElBuiltInGOST2001PublicKeyCrypto result = null;Object args[] = new Object[0];result = (TElBuiltInGOST2001PublicKeyCrypto)invokeObjectFunc(args);return result;}

    }
    /**
     * Factory for the no-argument create; no algorithm check happens on this path.
     */
    public static TElBuiltInGOST2001PublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto>  AClass){TElBuiltInGOST2001PublicKeyCrypto result = new TElBuiltInGOST2001PublicKeyCrypto(); return result;}

    /**
     * A single Class parameter type selects the no-argument factory.
     */
    public static TElBuiltInGOST2001PublicKeyCrypto create(Class<? extends TElBuiltInPublicKeyCrypto>  AClass){VirtualCreate pv = new VirtualCreate();Class[] argTypes = new Class[1];argTypes[0] = Class.class;new VirtualCreate(AClass, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);TElBuiltInGOST2001PublicKeyCrypto result = pv.invoke();return result;}

    /**
     * Empty; the static initializer calls it.
     */
    public static void fpc_init_typed_consts_helper(){}

    /* rethrows checked exceptions without declaring them */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {throw (T) thrown;}
}
