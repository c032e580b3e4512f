/*
 * Implements DSA signing and verification on top of a pluggable crypto provider. signInit or
 * verifyInit checks the key material, builds context parameters carrying the hash algorithm and
 * opens a provider context in FContext. The update methods then feed input through that context
 * and append whatever the provider emits to FSpool. The final methods append the closing output,
 * write the whole spool out and release the context, so the init call must come before any update
 * or final call. Static helpers report supported algorithm codes and OIDs, create methods build
 * instances through named-method proc objects, and encodeSignature and decodeSignature convert
 * between R/S values and an encoded signature.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElDSAPublicKeyCrypto extends TElPublicKeyCrypto
{
	/**
	 * Set by initialize: either the OID passed in, or for the int-based path one looked up from
	 * the algorithm code; that path throws if it stays empty.
	 */
	protected byte[] FOID;
	/**
	 * Output collected across one sign or verify sequence. signInit and verifyInit reset it to
	 * empty, each update and final call grows it by what the provider reports, and the final call
	 * hands all of it to writeToOutput.
	 */
	protected byte[] FSpool;
	
	/**
	 * Opens a signing context. Key material must be a TElDSAKeyMaterial holding a secret key,
	 * otherwise EElPublicKeyCryptoError is thrown before any state changes. Detached picks
	 * pkoSignDetached over pkoSign; that operation selects the provider and is passed on to its
	 * signInit together with 29698, the same code isAlgorithmSupported accepts.
	 */
	@Override
	protected void signInit(boolean Detached) {
		try {
			TElCPParameters Params = null;
			TSBPublicKeyOperation Op = TSBPublicKeyOperation.pkoEncrypt;
			if (!(FKeyMaterial instanceof TElDSAKeyMaterial)) {
				throw new EElPublicKeyCryptoError("Bad key material");
			}
			if (!FKeyMaterial.getSecretKey()) {
				throw new EElPublicKeyCryptoError("Bad key material");
			}
			// Clearing the spool here keeps output from an earlier, unfinished sequence out of
			// this signature.
			FSpool = new byte[0];
			Params = new TElCPParameters();
			try {
				// Adds the hash algorithm property, so the provider chosen below and the context
				// it opens both see it.
				adjustContextProps(Params);
				if (!Detached) {
					Op = TSBPublicKeyOperation.pkoSign;
				} else {
					Op = TSBPublicKeyOperation.pkoSignDetached;
				}
				FContext = getSuitableCryptoProvider(Op, 29698, Params).signInit(29698, ((TElKeyMaterial) FKeyMaterial).FKey, Detached, Params, new TSBProgressFunc(), null);
			} finally {
				// Runs even when provider lookup or signInit throws, so Params is freed on every
				// path; the holder array lets freeAndNil set the variable itself.
				Object[] ParamsHolder = new Object[] {Params};
				SBUtils.freeAndNil(ParamsHolder);
				Params = (TElCPParameters) ParamsHolder[0];
			}
		} catch (Throwable ex) {
			// rethrow passes checked and unchecked exceptions through unchanged.
			throw rethrow(ex);
		}
	}
	
	/**
	 * Feeds one input range to the signing context; signInit must have set FContext first.
	 */
	@Override
	protected void signUpdate(byte[] Buffer, int Index, int Size) {
		byte[] TmpBuf = new byte[0];
		TElCustomCryptoProvider Prov = null;
		int OldLen = 0;
		int OutSize = 0;
		Prov = FContext.getCryptoProvider();
		OutSize = 0;
		// The first call only reports the output size, the second one writes into the spool
		TElCustomCryptoContext context = FContext;
		byte[][] TmpBufHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(TmpBufHolder, 0);
		byte[][] TmpBufRef = TmpBufHolder;
		TmpBufRef[0] = TmpBuf;
		int[] OutSizeHolder = new int[1];
		OutSizeHolder[0] = OutSize;
		Prov.signUpdate(context, Buffer, Index, Size, TmpBufRef, 0, OutSizeHolder, null, new TSBProgressFunc(), null);
		TmpBuf = TmpBufRef[0];
		OutSize = OutSizeHolder[0];
		// Grows the spool by the reported size and keeps the earlier bytes, so the second call can
		// write at offset OldLen. Example: with 12 bytes spooled and 8 reported, the spool becomes
		// 20 bytes and the output lands at index 12.
		OldLen = FSpool != null ? FSpool.length : 0;
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
		TElCustomCryptoContext context1 = FContext;
		byte[][] SpoolHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(SpoolHolder, 0);
		byte[][] SpoolRef = SpoolHolder;
		SpoolRef[0] = FSpool;
		int[] OutSizeHolder1 = new int[1];
		OutSizeHolder1[0] = OutSize;
		// The same input range is passed to both calls.
		Prov.signUpdate(context1, Buffer, Index, Size, SpoolRef, OldLen, OutSizeHolder1, null, new TSBProgressFunc(), null);
		FSpool = SpoolRef[0];
		OutSize = OutSizeHolder1[0];
		// Trims the spool to what the second call reports it actually wrote, which may be less
		// than the first estimate; if 0 is written, the spool keeps its old length.
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
	}
	
	/**
	 * Ends signing: collects the signature bytes into the spool after any earlier update output,
	 * writes the whole spool out and releases the context.
	 */
	@Override
	protected void signFinal() {
		TSBProgressFunc ProgressFunc = new TSBProgressFunc();
		byte[] TmpBuf = new byte[0];
		TElCustomCryptoProvider Prov = null;
		int SigSize = 0;
		int OldLen = 0;
		// ProgressFunc is built from the working thread's progressHandler when a working thread is
		// set, and left empty otherwise.
		if (FWorkingThread == null) {
			new TSBProgressFunc().fpcDeepCopy(ProgressFunc);
		} else {
			new TSBProgressFunc((TElPublicKeyCryptoWorkingThread) FWorkingThread, "progressHandler", new Class[] {long.class, long.class, TObject.class, TSBBoolean.class}).fpcDeepCopy(ProgressFunc);
		}
		Prov = FContext.getCryptoProvider();
		SigSize = 0;
		TElCustomCryptoContext context = FContext;
		byte[][] TmpBufHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(TmpBufHolder, 0);
		byte[][] TmpBufRef = TmpBufHolder;
		TmpBufRef[0] = TmpBuf;
		int[] SigSizeHolder = new int[1];
		SigSizeHolder[0] = SigSize;
		// Sizing call with an empty buffer at offset 0; only the reported SigSize is used from it.
		Prov.signFinal(context, TmpBufRef, 0, SigSizeHolder, null, new TSBProgressFunc(), null);
		TmpBuf = TmpBufRef[0];
		SigSize = SigSizeHolder[0];
		OldLen = FSpool != null ? FSpool.length : 0;
		// Reserves SigSize bytes after the current spool content. The next call writes the
		// signature at OldLen, and the setlength after it trims to the size that call reports.
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + SigSize], false, true);
		TElCustomCryptoContext context1 = FContext;
		byte[][] SpoolHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(SpoolHolder, 0);
		byte[][] SpoolRef = SpoolHolder;
		SpoolRef[0] = FSpool;
		int[] SigSizeHolder1 = new int[1];
		SigSizeHolder1[0] = SigSize;
		Prov.signFinal(context1, SpoolRef, OldLen, SigSizeHolder1, null, new TSBProgressFunc(), null);
		FSpool = SpoolRef[0];
		SigSize = SigSizeHolder1[0];
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + SigSize], false, true);
		// The whole spool is written, so any output from signUpdate comes before the signature
		// bytes.
		writeToOutput(FSpool, 0, FSpool != null ? FSpool.length : 0);
		// FContext takes whatever releaseCryptoContext leaves in the holder; a new sequence starts
		// with signInit or verifyInit, which assign a fresh context.
		TElCustomCryptoProvider cryptoProvider = FContext.getCryptoProvider();
		TElCustomCryptoContext[] contexts = new TElCustomCryptoContext[1];
		contexts[0] = FContext;
		cryptoProvider.releaseCryptoContext(contexts);
		FContext = contexts[0];
	}
	
	/**
	 * Opens a verification context. It needs a TElDSAKeyMaterial with a public key, clears the
	 * spool and passes the signature bytes from Index for SigSize to the provider's verifyInit
	 * along with the key and the hash property. Detached selects pkoVerifyDetached instead of
	 * pkoVerify.
	 */
	@Override
	protected void verifyInit(boolean Detached, byte[] Signature, int Index, int SigSize) {
		try {
			TElCPParameters Params = null;
			TSBPublicKeyOperation Op = TSBPublicKeyOperation.pkoEncrypt;
			if (!(FKeyMaterial instanceof TElDSAKeyMaterial)) {
				throw new EElPublicKeyCryptoError("Bad key material");
			}
			if (!FKeyMaterial.getPublicKey()) {
				throw new EElPublicKeyCryptoError("Bad key material");
			}
			FSpool = new byte[0];
			Params = new TElCPParameters();
			try {
				adjustContextProps(Params);
				if (!Detached) {
					Op = TSBPublicKeyOperation.pkoVerify;
				} else {
					Op = TSBPublicKeyOperation.pkoVerifyDetached;
				}
				FContext = getSuitableCryptoProvider(Op, 29698, Params).verifyInit(29698, ((TElKeyMaterial) FKeyMaterial).FKey, Signature, Index, SigSize, Params, new TSBProgressFunc(), null);
			} finally {
				Object[] ParamsHolder = new Object[] {Params};
				SBUtils.freeAndNil(ParamsHolder);
				Params = (TElCPParameters) ParamsHolder[0];
			}
		} catch (Throwable ex) {
			throw rethrow(ex);
		}
	}
	
	/**
	 * Mirrors signUpdate for verification: a sizing call, growth of the spool by the reported
	 * size, a second call writing at OldLen, then a trim to the size actually written.
	 */
	@Override
	protected void verifyUpdate(byte[] Buffer, int Index, int Size) {
		byte[] TmpBuf = new byte[0];
		TElCustomCryptoProvider Prov = null;
		int OldLen = 0;
		int OutSize = 0;
		Prov = FContext.getCryptoProvider();
		OutSize = 0;
		TElCustomCryptoContext context = FContext;
		byte[][] TmpBufHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(TmpBufHolder, 0);
		byte[][] TmpBufRef = TmpBufHolder;
		TmpBufRef[0] = TmpBuf;
		int[] OutSizeHolder = new int[1];
		OutSizeHolder[0] = OutSize;
		Prov.verifyUpdate(context, Buffer, Index, Size, TmpBufRef, 0, OutSizeHolder, null, new TSBProgressFunc(), null);
		TmpBuf = TmpBufRef[0];
		OutSize = OutSizeHolder[0];
		OldLen = FSpool != null ? FSpool.length : 0;
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
		TElCustomCryptoContext context1 = FContext;
		byte[][] SpoolHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(SpoolHolder, 0);
		byte[][] SpoolRef = SpoolHolder;
		SpoolRef[0] = FSpool;
		int[] OutSizeHolder1 = new int[1];
		OutSizeHolder1[0] = OutSize;
		Prov.verifyUpdate(context1, Buffer, Index, Size, SpoolRef, OldLen, OutSizeHolder1, null, new TSBProgressFunc(), null);
		FSpool = SpoolRef[0];
		OutSize = OutSizeHolder1[0];
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
	}
	
	/**
	 * Ends verification the way signFinal ends signing, but also maps the provider's integer
	 * return code to a verification result.
	 */
	@Override
	protected TSBPublicKeyVerificationResult verifyFinal() {
		TSBProgressFunc ProgressFunc = new TSBProgressFunc();
		byte[] TmpBuf = new byte[0];
		TElCustomCryptoProvider Prov = null;
		TSBPublicKeyVerificationResult result = TSBPublicKeyVerificationResult.pkvrSuccess;
		int OutSize = 0;
		int OldLen = 0;
		if (FWorkingThread == null) {
			new TSBProgressFunc().fpcDeepCopy(ProgressFunc);
		} else {
			new TSBProgressFunc((TElPublicKeyCryptoWorkingThread) FWorkingThread, "progressHandler", new Class[] {long.class, long.class, TObject.class, TSBBoolean.class}).fpcDeepCopy(ProgressFunc);
		}
		Prov = FContext.getCryptoProvider();
		OutSize = 0;
		TElCustomCryptoContext context = FContext;
		byte[][] TmpBufHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(TmpBufHolder, 0);
		byte[][] TmpBufRef = TmpBufHolder;
		TmpBufRef[0] = TmpBuf;
		int[] OutSizeHolder = new int[1];
		OutSizeHolder[0] = OutSize;
		Prov.verifyFinal(context, TmpBufRef, 0, OutSizeHolder, null, new TSBProgressFunc(), null);
		TmpBuf = TmpBufRef[0];
		OutSize = OutSizeHolder[0];
		OldLen = FSpool != null ? FSpool.length : 0;
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
		TElCustomCryptoContext context1 = FContext;
		byte[][] SpoolHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(SpoolHolder, 0);
		byte[][] SpoolRef = SpoolHolder;
		SpoolRef[0] = FSpool;
		int[] OutSizeHolder1 = new int[1];
		OutSizeHolder1[0] = OutSize;
		// Only the return code of this second call is mapped.
		int verifyCode = Prov.verifyFinal(context1, SpoolRef, OldLen, OutSizeHolder1, null, new TSBProgressFunc(), null);
		FSpool = SpoolRef[0];
		OutSize = OutSizeHolder1[0];
		int resultCode = verifyCode;
		// Mapping: 0 gives pkvrSuccess, 1 gives pkvrInvalidSignature, 2 gives pkvrKeyNotFound, and
		// any other value, negatives included, gives pkvrFailure. Example: code 2 fails the == 1
		// test, then 2 - 1 = 1 matches and yields pkvrKeyNotFound.
		if (resultCode >= 0) {
			if (resultCode == 0) {
				result = TSBPublicKeyVerificationResult.pkvrSuccess;
			} else {
				int resultCodeCopy = resultCode;
				int resultCodeMinusOne = resultCode - 1;
				if (resultCodeCopy == 1) {
					result = TSBPublicKeyVerificationResult.pkvrInvalidSignature;
				} else {
					int resultCodeMinusOneCopy = resultCodeMinusOne;
					if (resultCodeMinusOneCopy == 1) {
						result = TSBPublicKeyVerificationResult.pkvrKeyNotFound;
					} else {
						result = TSBPublicKeyVerificationResult.pkvrFailure;
					}
				}
			}
		} else {
			result = TSBPublicKeyVerificationResult.pkvrFailure;
		}
		// The spool is trimmed and written out and the context released whatever the result, so a
		// failed verification still ends the sequence.
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + OutSize], false, true);
		writeToOutput(FSpool, 0, FSpool != null ? FSpool.length : 0);
		TElCustomCryptoProvider cryptoProvider = FContext.getCryptoProvider();
		TElCustomCryptoContext[] contexts = new TElCustomCryptoContext[1];
		contexts[0] = FContext;
		cryptoProvider.releaseCryptoContext(contexts);
		FContext = contexts[0];
		return result;
	}
	
	/**
	 * Returns the larger of a local signature-size estimate and the provider's own estimate for
	 * InSize bytes of input.
	 */
	@Override
	protected int estimateOutputSize(byte[] InBuffer, int InIndex, int InSize, TSBPublicKeyOperation Operation) {
		try {
			int result = 0;
			int CPEstSize = 0;
			TElCustomCryptoContext Ctx = null;
			int fpcOrdinal = Operation.fpcOrdinal();
			// Only signing operations (ordinal 3 and above, except 4) are supported
			if (((fpcOrdinal ^ 0x80000000) >= -2147483645) && (fpcOrdinal != 4)) {
			} else {
				throw new EElPublicKeyCryptoError("Unsupported operation");
			}
			// Checked through getKeyMaterial, while the secret-key check and getQBits below read
			// FKeyMaterial directly.
			if (!(getKeyMaterial() instanceof TElDSAKeyMaterial)) {
				throw new EElPublicKeyCryptoError("Invalid key material type");
			}
			// Ordinal 3 is the one operation that requires a secret key; other accepted ordinals
			// pass without this check.
			if (Operation.fpcOrdinal() != 3 || FKeyMaterial.getSecretKey()) {
			} else {
				throw new EElPublicKeyCryptoError("Bad key material");
			}
			// For ordinal 3 the estimate is twice the byte length of q plus 16. Example: QBits 256
			// gives 256 >>> 3 = 32, doubled to 64, plus 16 = 80, and QBits 160 gives 20 * 2 + 16 =
			// 56. Other ordinals start from 0 and rely on the provider figure.
			if (Operation.fpcOrdinal() != 3) {
				result = 0;
			} else {
				result = (((TElDSAKeyMaterial) FKeyMaterial).getQBits() >>> 3 << 1) + 16;
			}
			CPEstSize = 0;
			TElCPParameters Params = new TElCPParameters();
			try {
				adjustContextProps(Params);
				try {
					// A detached signing context is opened whatever Operation is, only to ask the
					// provider for its estimate. The finally releases it even when
					// estimateOutputSize throws.
					Ctx = getSuitableCryptoProvider(TSBPublicKeyOperation.pkoSignDetached, 29698, Params).signInit(29698, ((TElKeyMaterial) FKeyMaterial).FKey, true, Params, new TSBProgressFunc(), null);
					try {
						CPEstSize = (int) Ctx.estimateOutputSize(InSize);
					} finally {
						TElCustomCryptoProvider cryptoProvider = Ctx.getCryptoProvider();
						TElCustomCryptoContext[] contexts = new TElCustomCryptoContext[1];
						contexts[0] = Ctx;
						cryptoProvider.releaseCryptoContext(contexts);
						Ctx = contexts[0];
					}
				} catch (Exception e) {
					// Provider exceptions go to defaultExceptionHandler. If it returns false the
					// exception is dropped, CPEstSize stays 0 and the local estimate alone is
					// returned.
					if (SBUtils.defaultExceptionHandler(e)) {
						throw e;
					}
				}
			} finally {
				Object[] ParamsHolder = new Object[] {Params};
				SBUtils.freeAndNil(ParamsHolder);
				Params = (TElCPParameters) ParamsHolder[0];
			}
			if (result < CPEstSize) {
				result = CPEstSize;
			}
			return result;
		} catch (Throwable ex) {
			throw rethrow(ex);
		}
	}
	
	/**
	 * Accepts algorithm codes 4, 5, 34, 35, 60, 61, 86, 87 and 29698. Each test of the form (x ^
	 * 0x80000000) >= -2147483646 is an unsigned check that x >= 2. Passing it means Alg is not one
	 * of the two codes at the current offset; failing it returns true. Example: Alg 35 gives 35 -
	 * 4 = 31, which passes, then 31 - 30 = 1, which fails, so the result is true.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, int Alg) {
		boolean result = false;
		int alg = Alg;
		int algMinus4 = alg - 4;
		if ((algMinus4 ^ 0x80000000) >= -2147483646) {
			int algMinus34 = algMinus4 - 30;
			if ((algMinus34 ^ 0x80000000) >= -2147483646) {
				int algMinus60 = algMinus34 - 26;
				if ((algMinus60 ^ 0x80000000) >= -2147483646) {
					if (((algMinus60 - 26) ^ 0x80000000) >= -2147483646) {
						if (alg == 29698) {
							result = true;
						} else {
							result = false;
						}
					} else {
						result = true;
					}
				} else {
					result = true;
				}
			} else {
				result = true;
			}
		} else {
			result = true;
		}
		return result;
	}
	
	/**
	 * True only when OID matches one of the eight listed DSA OID constants byte for byte.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto > c, byte[] OID) {
        boolean result = false;
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA1)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA224)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA256)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA3_224_INT)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA3_256_INT)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_BLAKE2S_224_INT)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_BLAKE2S_256_INT)))
            result = true;
        else
            result = false;
        return result;
    }

    protected static String getName__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto > c)
    {
        String result = "";
        result = "DSA";
        return result;
    }

    protected static String getDescription__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto > c)
    {
        String result = "";
        result = "Implements DSA signing functionality";
        return result;
    }
	
	/**
	 * Restores the input defaults: FInputIsHash is cleared and both input and output encodings
	 * become binary.
	 */
	@Override
	protected void reset() {
		FInputIsHash = false;
		FInputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
		FOutputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
	}
	
	/**
	 * Base properties are added first, then the OID of getHashAlgorithm() under the hash-algorithm
	 * key. signInit, verifyInit and estimateOutputSize all fill their Params through this method.
	 */
	@Override
	protected void adjustContextProps(TElCPParameters Params) {
		super.adjustContextProps(Params);
		Params.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM), SBConstants.getOIDByAlgorithm(getHashAlgorithm()), (byte) 0);
	}
	
	/**
	 * The provider-only overloads pass a null manager to the three-argument forms.
	 */
	@Override
	protected void initialize(byte[] OID, TElCustomCryptoProvider CryptoProvider) {
		initialize(OID, null, CryptoProvider);
	}
	
	@Override
	protected void initialize(int Alg, TElCustomCryptoProvider CryptoProvider) {
		initialize(Alg, null, CryptoProvider);
	}
	
	/**
	 * Initializes with SB_OID_DSA and then sets FHashAlg to 28929, replacing whatever the OID
	 * lookup chose.
	 */
	@Override
	protected void initialize(TElCustomCryptoProvider CryptoProvider) {
		initialize(TByteArrayConst.assign(SBConstants.SB_OID_DSA), CryptoProvider);
		FHashAlg = 28929;
	}
	
	/**
	 * Validates OID with the class-level support check and throws with the OID rendered as text on
	 * failure. By then the base initialize and the FOID assignment have already run.
	 */
	@Override
	protected void initialize(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		try {
			int Alg = 0;
			int HashAlg = 0;
			super.initialize(Manager, CryptoProvider);
			FOID = OID;
			if (!isAlgorithmSupported((Class) getClass(), OID)) {
				throw new EElPublicKeyCryptoError(SBStrUtils.format("Unsupported algorithm: %s", new Object[] {SBStrUtils.oidToStr(OID)}));
			}
			// Derives the hash from the signature algorithm for this OID; a lookup result of 32767
			// keeps the current FHashAlg.
			Alg = SBConstants.getAlgorithmByOID(OID, false);
			HashAlg = SBConstants.getHashAlgorithmBySigAlgorithm(Alg);
			if (HashAlg != 32767) {
				FHashAlg = HashAlg;
			}
		} catch (Throwable ex) {
			throw rethrow(ex);
		}
	}
	
	/**
	 * Resolves an OID for Alg from the public-key table first, and from the signature table when
	 * that gives an empty array.
	 */
	@Override
	protected void initialize(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		try {
			int HashAlg = 0;
			super.initialize(Manager, CryptoProvider);
			FOID = SBUtils.emptyArray();
			if (isAlgorithmSupported((Class) getClass(), Alg)) {
				FOID = SBConstants.getOIDByPKAlgorithm(Alg);
				if ((FOID != null ? FOID.length : 0) == 0) {
					FOID = SBConstants.getOIDBySigAlgorithm(Alg);
				}
			}
			// The hash is derived even for an unsupported Alg, so FHashAlg may change before the
			// exception below is thrown.
			HashAlg = SBConstants.getHashAlgorithmBySigAlgorithm(Alg);
			if (HashAlg != 32767) {
				FHashAlg = HashAlg;
			}
			// An empty FOID ends in the exception, whether Alg was unsupported or both lookups
			// came back empty.
			if (!SBUtils.compareContent(FOID, SBUtils.emptyArray())) {
				return;
			}
			throw new EElPublicKeyCryptoError(SBStrUtils.format("Unsupported algorithm: %d", new Object[] {Alg}));
		} catch (Throwable ex) {
			throw rethrow(ex);
		}
	}
	
	/**
	 * Same as the provider-only overload, but the manager is passed through.
	 */
	@Override
	protected void initialize(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		initialize(TByteArrayConst.assign(SBConstants.SB_OID_DSA), Manager, CryptoProvider);
		FHashAlg = 28929;
	}
	
	/**
	 * Returns false: this class only signs and verifies.
	 */
	@Override
	public boolean getSupportsEncryption() {
		boolean result = false;
		result = false;
		return result;
	}
	
	@Override
	public boolean getSupportsSigning() {
		boolean result = false;
		result = true;
		return result;
	}
	
	/**
	 * While FBusy is set the call is ignored, with no exception and the current material kept;
	 * otherwise material that is not DSA is rejected.
	 */
	@Override
	public void setKeyMaterial(TElPublicKeyMaterial Material) {
		try {
			if (!FBusy) {
				if (!(Material instanceof TElDSAKeyMaterial)) {
					throw new EElPublicKeyCryptoError("Bad key material");
				}
				FKeyMaterial = Material;
			}
		} catch (Throwable ex) {
			throw rethrow(ex);
		}
	}
	
	/**
	 * Each constructor delegates to an initialize overload, so an unsupported OID or Alg throws
	 * from the constructor.
	 */
	public TElDSAPublicKeyCrypto(byte[] OID, TElCustomCryptoProvider CryptoProvider) {
		initialize(OID, null, CryptoProvider);
	}
	
	public TElDSAPublicKeyCrypto(int Alg, TElCustomCryptoProvider CryptoProvider) {
		initialize(Alg, null, CryptoProvider);
	}
	
	/**
	 * Like initialize(CryptoProvider), this sets FHashAlg to 28929 after the DSA OID has been
	 * processed.
	 */
	public TElDSAPublicKeyCrypto(TElCustomCryptoProvider CryptoProvider) {
		initialize(TByteArrayConst.assign(SBConstants.SB_OID_DSA), CryptoProvider);
		FHashAlg = 28929;
	}
	
	public TElDSAPublicKeyCrypto(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		int Alg = 0;
		int HashAlg = 0;
		initialize(OID, Manager, CryptoProvider);
	}
	
	public TElDSAPublicKeyCrypto(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		int HashAlg = 0;
		initialize(Alg, Manager, CryptoProvider);
	}
	
	/**
	 * This path leaves FHashAlg to the hash lookup for SB_OID_DSA instead of setting 28929 as the
	 * provider-only constructor does.
	 */
	public TElDSAPublicKeyCrypto(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		initialize(TByteArrayConst.assign(SBConstants.SB_OID_DSA), Manager, CryptoProvider);
	}
	
	/**
	 * Goes through initialize(TElCustomCryptoProvider) with a null provider, so it gets SB_OID_DSA
	 * and FHashAlg 28929.
	 */
	public TElDSAPublicKeyCrypto() {
		TElCustomCryptoProvider Prov = null;
		Prov = null;
		initialize(Prov);
	}
	
	@Override
	public void Destroy() {
		super.Destroy();
	}
	
	/**
	 * Takes only the signature hash algorithm from a DSA identifier; any other identifier type
	 * throws.
	 */
	@Override
	public void loadParameters(TElAlgorithmIdentifier AlgorithmIdentifier) {
		try {
			if (!(AlgorithmIdentifier instanceof TElDSAAlgorithmIdentifier)) {
				throw new EElPublicKeyCryptoError("Invalid algorithm identifier");
			}
			setHashAlgorithm(AlgorithmIdentifier.getSignatureHashAlgorithm());
		} catch (Throwable ex) {
			throw rethrow(ex);
		}
	}
	
	/**
	 * Only checks the identifier type; nothing is written into the identifier.
	 */
	@Override
	public void saveParameters(TElAlgorithmIdentifier AlgorithmIdentifier) {
		try {
			if (!(AlgorithmIdentifier instanceof TElDSAAlgorithmIdentifier)) {
				throw new EElPublicKeyCryptoError("Invalid algorithm identifier");
			}
		} catch (Throwable ex) {
			throw rethrow(ex);
		}
	}
	
	/**
	 * Encodes R and S into Sig[0] starting at SigIndex. SigSize[0] holds the room available on
	 * entry and the encoded length on return. Bytes are copied only when that room is enough, so a
	 * call with too small a size just reports the size needed. Example: room 10 with a 46-byte
	 * encoding leaves Sig untouched and sets SigSize[0] to 46.
	 */
	public final void encodeSignature(byte[] R, int RIndex, int RSize, byte[] S, int SIndex, int SSize, byte[][] Sig, int SigIndex, int[] SigSize) {
		byte[] TmpR = new byte[0];
		byte[] TmpS = new byte[0];
		byte[] TmpSig = new byte[0];
		int TmpSigSize = 0;
		TmpR = SBStrUtils.copy(R, RIndex, RSize);
		TmpS = SBStrUtils.copy(S, SIndex, SSize);
		// The temporary buffer starts at the caller's size; SBDSA.encodeSignature can replace it
		// through the holder and reports the real length.
		TmpSig = (byte[]) system.fpc_setlength_dynarr_generic(TmpSig, new byte[SigSize[0]], false, true);
		TmpSigSize = SigSize[0];
		byte[][] SigHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(SigHolder, 0);
		byte[][] SigRef = SigHolder;
		SigRef[0] = TmpSig;
		int[] TmpSigSizeHolder = new int[1];
		TmpSigSizeHolder[0] = TmpSigSize;
		SBDSA.encodeSignature(TmpR, TmpS, SigRef, TmpSigSizeHolder);
		TmpSig = SigRef[0];
		TmpSigSize = TmpSigSizeHolder[0];
		if (SigSize[0] >= TmpSigSize) {
			SBUtils.sbMove(TmpSig, 0, Sig[0], SigIndex, TmpSigSize);
		}
		SigSize[0] = TmpSigSize;
		byte[][] RHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(RHolder, 0);
		byte[][] RRef = RHolder;
		RRef[0] = TmpR;
		byte[][] SHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(SHolder, 0);
		byte[][] SRef = SHolder;
		SRef[0] = TmpS;
		byte[][] SigHolder2 = new byte[1][];
		system.fpc_initialize_array_dynarr(SigHolder2, 0);
		byte[][] SigRef2 = SigHolder2;
		SigRef2[0] = TmpSig;
		// The temporary arrays are passed to releaseArrays through one-element holders.
		SBUtils.releaseArrays(RRef, SRef, SigRef2);
		TmpR = RRef[0];
		TmpS = SRef[0];
		TmpSig = SigRef2[0];
	}
	
	/**
	 * Splits an encoded signature into R and S. RSize[0] and SSize[0] hold the room on entry and
	 * the decoded lengths on return. Values are copied only when both fit, so if either is short
	 * neither is copied. Example: room 20 and 20 with decoded sizes 20 and 21 copies nothing and
	 * reports 20 and 21.
	 */
	public final void decodeSignature(byte[] Sig, int SigIndex, int SigSize, byte[][] R, int RIndex, int[] RSize, byte[][] S, int SIndex, int[] SSize) {
		byte[] TmpR = new byte[0];
		byte[] TmpS = new byte[0];
		byte[] TmpSig = new byte[0];
		int TmpRSize = 0;
		int TmpSSize = 0;
		TmpSig = SBStrUtils.copy(Sig, SigIndex, SigSize);
		TmpR = (byte[]) system.fpc_setlength_dynarr_generic(TmpR, new byte[RSize[0]], false, true);
		TmpS = (byte[]) system.fpc_setlength_dynarr_generic(TmpS, new byte[SSize[0]], false, true);
		TmpRSize = RSize[0];
        TmpSSize = SSize[0];
        byte[][] RHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(RHolder, 0);
        byte[][] RRef = RHolder;
        RRef[0] = TmpR;
        int[] TmpRSizeHolder = new int[1];
        TmpRSizeHolder[0] = TmpRSize;
        byte[][] SHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(SHolder, 0);
        byte[][] SRef = SHolder;
        SRef[0] = TmpS;
        int[] TmpSSizeHolder = new int[1];
        TmpSSizeHolder[0] = TmpSSize;
        // Both temporaries start at the caller's sizes; the decoder can replace them through the
        // holders and reports the real lengths.
        SBDSA.decodeSignature(TmpSig, RRef, TmpRSizeHolder, SRef, TmpSSizeHolder);
        TmpR = RRef[0];
        TmpRSize = TmpRSizeHolder[0];
        TmpS = SRef[0];
        TmpSSize = TmpSSizeHolder[0];
        if ((RSize[0] >= TmpRSize) && (SSize[0] >= TmpSSize))
        {
            SBUtils.sbMove(TmpR, 0, R[0], RIndex, TmpRSize);
            SBUtils.sbMove(TmpS, 0, S[0], SIndex, TmpSSize);
        }
        RSize[0] = TmpRSize;
        SSize[0] = TmpSSize;
        byte[][] RHolder2 = new byte[1][];
        system.fpc_initialize_array_dynarr(RHolder2, 0);
        byte[][] RRef2 = RHolder2;
        RRef2[0] = TmpR;
        byte[][] SHolder2 = new byte[1][];
        system.fpc_initialize_array_dynarr(SHolder2, 0);
        byte[][] SRef2 = SHolder2;
        SRef2[0] = TmpS;
        byte[][] SigHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(SigHolder, 0);
        byte[][] SigRef = SigHolder;
        SigRef[0] = TmpSig;
        SBUtils.releaseArrays(RRef2, SRef2, SigRef);
        TmpR = RRef2[0];
        TmpS = SRef2[0];
        TmpSig = SigRef[0];
	}
	
	/**
	 * These call the TElPublicKeyCrypto statics with class c; the other dispatch helpers below
	 * follow the same pattern.
	 */
	protected static boolean isAlgorithmSupported(Class<? extends TElPublicKeyCrypto> c, int Alg) {
		boolean result = TElPublicKeyCrypto.isAlgorithmSupported(c, Alg);
		return result;
	}
	
	protected static boolean isAlgorithmSupported(Class<? extends TElPublicKeyCrypto> c, byte[] OID) {
		boolean result = TElPublicKeyCrypto.isAlgorithmSupported(c, OID);
		return result;
	}
	
	protected static String getName(Class<? extends TElPublicKeyCrypto> c) {
		String result = "";
		result = TElPublicKeyCrypto.getName(c);
		return result;
	}
	
	protected static String getDescription(Class<? extends TElPublicKeyCrypto> c) {
		String result = "";
		result = TElPublicKeyCrypto.getDescription(c);
		return result;
	}
	
	/**
	 * Each proc wrapper holds a method reference built from an instance, a name and a type list.
	 * invoke packs its arguments into an Object array and casts the result of invokeObjectFunc to
	 * TElDSAPublicKeyCrypto.
	 */
	private static final class CreateByOidProc extends FpcBaseProcVarType {
		public CreateByOidProc(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public CreateByOidProc(TMethod meth) {
			super(meth);
		}
	
		public CreateByOidProc() {
		}

		/**
		 * Arguments follow the order of the type list after its leading Class entry.
		 */
		public final TElDSAPublicKeyCrypto invoke(byte[] OID, TElCustomCryptoProvider CryptoProvider) {
			TElDSAPublicKeyCrypto result = null;
			Object[] args = new Object[2];
			args[0] = OID;
			args[1] = CryptoProvider;
			result = (TElDSAPublicKeyCrypto) invokeObjectFunc(args);
			return result;
		}
	}
	
	private static final class CreateByAlgProc extends FpcBaseProcVarType {
		public CreateByAlgProc(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public CreateByAlgProc(TMethod meth) {
			super(meth);
		}
	
		public CreateByAlgProc() {
		}

		public final TElDSAPublicKeyCrypto invoke(int Alg, TElCustomCryptoProvider CryptoProvider) {
			TElDSAPublicKeyCrypto result = null;
			Object[] args = new Object[2];
			// Alg is boxed to Integer here to match the Integer.TYPE entry used by create.
			args[0] = Alg;
			args[1] = CryptoProvider;
			result = (TElDSAPublicKeyCrypto) invokeObjectFunc(args);
			return result;
		}
	}
	
	private static final class CreateByProviderProc extends FpcBaseProcVarType {
		public CreateByProviderProc(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public CreateByProviderProc(TMethod meth) {
			super(meth);
		}
	
		public CreateByProviderProc() {
		}

		public final TElDSAPublicKeyCrypto invoke(TElCustomCryptoProvider CryptoProvider) {
			TElDSAPublicKeyCrypto result = null;
			Object[] args = new Object[1];
			args[0] = CryptoProvider;
			result = (TElDSAPublicKeyCrypto) invokeObjectFunc(args);
			return result;
		}
	}
	
	private static final class CreateByOidManagerProc extends FpcBaseProcVarType {
		public CreateByOidManagerProc(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public CreateByOidManagerProc(TMethod meth) {
			super(meth);
		}
	
		public CreateByOidManagerProc() {
		}

		public final TElDSAPublicKeyCrypto invoke(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
			TElDSAPublicKeyCrypto result = null;
			Object[] args = new Object[3];
			args[0] = OID;
			args[1] = Manager;
			args[2] = CryptoProvider;
			result = (TElDSAPublicKeyCrypto) invokeObjectFunc(args);
			return result;
		}
	}
	
	private static final class CreateByAlgManagerProc extends FpcBaseProcVarType {
		public CreateByAlgManagerProc(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public CreateByAlgManagerProc(TMethod meth) {
			super(meth);
		}
	
		public CreateByAlgManagerProc() {
		}

		public final TElDSAPublicKeyCrypto invoke(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
			TElDSAPublicKeyCrypto result = null;
			Object[] args = new Object[3];
			args[0] = Alg;
			args[1] = Manager;
			args[2] = CryptoProvider;
			result = (TElDSAPublicKeyCrypto) invokeObjectFunc(args);
			return result;
		}
	}
	
	private static final class CreateByManagerProc extends FpcBaseProcVarType {
		public CreateByManagerProc(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public CreateByManagerProc(TMethod meth) {
			super(meth);
		}
	
		public CreateByManagerProc() {
		}

		public final TElDSAPublicKeyCrypto invoke(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
			TElDSAPublicKeyCrypto result = null;
			Object[] args = new Object[2];
			args[0] = Manager;
			args[1] = CryptoProvider;
			result = (TElDSAPublicKeyCrypto) invokeObjectFunc(args);
			return result;
		}
	}
	
	private static final class CreateProc extends FpcBaseProcVarType {
		public CreateProc(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public CreateProc(TMethod meth) {
			super(meth);
		}
	
		public CreateProc() {
		}

		public final TElDSAPublicKeyCrypto invoke() {
			TElDSAPublicKeyCrypto result = null;
			Object[] args = new Object[0];
			result = (TElDSAPublicKeyCrypto) invokeObjectFunc(args);
			return result;
		}
	}
	
	/**
	 * Each class-level entry only calls the matching constructor.
	 */
	public static TElDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, byte[] OID, TElCustomCryptoProvider CryptoProvider) {
		TElDSAPublicKeyCrypto obj = null;
		obj = new TElDSAPublicKeyCrypto(OID, CryptoProvider);
		return obj;
	}
	
	/**
	 * Builds a proc on class c that names create__fpcvirtualclassmethod__ with an exact type list,
	 * copies it into procVar and invokes it with the remaining arguments.
	 */
	public static TElDSAPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> c, byte[] OID, TElCustomCryptoProvider CryptoProvider) {
		TElDSAPublicKeyCrypto result = null;
		CreateByOidProc procVar = new CreateByOidProc();
		// The type list must match the parameters of
		// the matching create__fpcvirtualclassmethod__ overload exactly.
		new CreateByOidProc(c, "create__fpcvirtualclassmethod__", new Class[] {Class.class, byte[].class, TElCustomCryptoProvider.class}).fpcDeepCopy(procVar);
		result = procVar.invoke(OID, CryptoProvider);
		return result;
	}
	
	public static TElDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, int Alg, TElCustomCryptoProvider CryptoProvider) {
		TElDSAPublicKeyCrypto obj = null;
		obj = new TElDSAPublicKeyCrypto(Alg, CryptoProvider);
		return obj;
	}
	
	public static TElDSAPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> c, int Alg, TElCustomCryptoProvider CryptoProvider) {
		TElDSAPublicKeyCrypto result = null;
		CreateByAlgProc procVar = new CreateByAlgProc();
		// Integer.TYPE matches the primitive int parameter; Integer.class would not.
		new CreateByAlgProc(c, "create__fpcvirtualclassmethod__", new Class[] {Class.class, Integer.TYPE, TElCustomCryptoProvider.class}).fpcDeepCopy(procVar);
		result = procVar.invoke(Alg, CryptoProvider);
		return result;
	}
	
	public static TElDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, TElCustomCryptoProvider CryptoProvider) {
		TElDSAPublicKeyCrypto obj = null;
		obj = new TElDSAPublicKeyCrypto(CryptoProvider);
		return obj;
	}
	
	public static TElDSAPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> c, TElCustomCryptoProvider CryptoProvider) {
		TElDSAPublicKeyCrypto result = null;
		CreateByProviderProc procVar = new CreateByProviderProc();
		new CreateByProviderProc(c, "create__fpcvirtualclassmethod__", new Class[] {Class.class, TElCustomCryptoProvider.class}).fpcDeepCopy(procVar);
		result = procVar.invoke(CryptoProvider);
		return result;
	}
	
	public static TElDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		TElDSAPublicKeyCrypto obj = null;
		obj = new TElDSAPublicKeyCrypto(OID, Manager, CryptoProvider);
		return obj;
	}
	
	public static TElDSAPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> c, byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		TElDSAPublicKeyCrypto result = null;
		CreateByOidManagerProc procVar = new CreateByOidManagerProc();
		new CreateByOidManagerProc(c, "create__fpcvirtualclassmethod__", new Class[] {Class.class, byte[].class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(procVar);
		result = procVar.invoke(OID, Manager, CryptoProvider);
		return result;
	}
	
	public static TElDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		TElDSAPublicKeyCrypto obj = null;
		obj = new TElDSAPublicKeyCrypto(Alg, Manager, CryptoProvider);
		return obj;
	}
	
	public static TElDSAPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> c, int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		TElDSAPublicKeyCrypto result = null;
		CreateByAlgManagerProc procVar = new CreateByAlgManagerProc();
		new CreateByAlgManagerProc(c, "create__fpcvirtualclassmethod__", new Class[] {Class.class, Integer.TYPE, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(procVar);
		result = procVar.invoke(Alg, Manager, CryptoProvider);
		return result;
	}
	
	public static TElDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		TElDSAPublicKeyCrypto obj = null;
		obj = new TElDSAPublicKeyCrypto(Manager, CryptoProvider);
		return obj;
	}
	
	public static TElDSAPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> c, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) {
		TElDSAPublicKeyCrypto result = null;
		CreateByManagerProc procVar = new CreateByManagerProc();
		new CreateByManagerProc(c, "create__fpcvirtualclassmethod__", new Class[] {Class.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(procVar);
		result = procVar.invoke(Manager, CryptoProvider);
		return result;
	}
	
	public static TElDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c) {
		TElDSAPublicKeyCrypto obj = null;
		obj = new TElDSAPublicKeyCrypto();
		return obj;
	}
	
	/**
	 * The type list holds only Class, so invoke passes an empty argument array.
	 */
	public static TElDSAPublicKeyCrypto create(Class<? extends TElPublicKeyCrypto> c) {
		TElDSAPublicKeyCrypto result = null;
		CreateProc procVar = new CreateProc();
		new CreateProc(c, "create__fpcvirtualclassmethod__", new Class[] {Class.class}).fpcDeepCopy(procVar);
		result = procVar.invoke();
		return result;
	}
	
	/**
	 * Empty; runs once from the static initializer.
	 */
	public static void fpc_init_typed_consts_helper() {
	}
	
	static {
		fpc_init_typed_consts_helper();
	}
	
	/**
	 * Throws ex unchanged through an unchecked generic cast, so checked exceptions pass without
	 * wrapping. It never returns; the RuntimeException return type only lets callers write throw
	 * rethrow(ex).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
		throw (T) ex;
	}
}
