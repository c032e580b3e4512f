/*
 * Acts as an in-process crypto provider that creates keys and operation contexts for symmetric,
 * public-key, hash and MAC algorithms, and drives each operation through an init, update and final
 * sequence. Every init method checks support, builds a TElBuiltInCryptoContext, and prepares it by
 * context type. When the store-keys option is on, it records the context in a list guarded by
 * FLock. The update and final methods dispatch on the same context type. Public-key encryption and
 * decryption collect input in the context's spool and process it only at the final step. Random
 * numbers come from one shared generator that FRandomAccess serializes.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElBuiltInCryptoProvider extends TElCustomCryptoProvider {

	/**
	 * Keys made by internalCreateKey or cloneKey while the store-keys option is on. releaseKey
	 * removes a single entry before freeing it, and clearKeys frees whatever remains at deinit.
	 */
	ArrayList FKeys;
	/**
	 * Contexts registered by each init method while the store-keys option is on.
	 * releaseCryptoContext removes an entry, and clearContexts frees the rest at deinit.
	 */
	ArrayList FContexts;
	/**
	 * The single generator behind randomSeed and both randomGenerate overloads. randomInit
	 * replaces it with a new instance.
	 */
	TElRandom FRandom;
	/**
	 * Serializes every use of FRandom. It is separate from FLock, so random calls never wait on
	 * key or context list updates.
	 */
	TElSharedResource FRandomAccess;
	/**
	 * Write lock for FKeys and FContexts. Every use pairs waitToWrite with done in a finally
	 * block, so an exception inside the guarded code cannot leave the lock held.
	 */
	TElSharedResource FLock;

	/**
	 * Under the write lock, fires the destroy notification for each tracked key and then frees it,
	 * in list order. It empties the list last, so no freed key stays reachable through FKeys.
	 */
	final void clearKeys() {
		int i;

		FLock.waitToWrite();
		try {
			for (i = 0; i <= FKeys.getCount() - 1; i++) {
				doDestroyObject((TObject) FKeys.getItem(i));
				((TElCustomCryptoKey) FKeys.getItem(i)).Free();
			}
			FKeys.clear();
		} finally {
			FLock.done();
		}
	}

	/**
	 * Works the same way as clearKeys, but for tracked contexts: notify, free each one, then clear
	 * the list, all while holding FLock.
	 */
	final void clearContexts() {
		int i;

		FLock.waitToWrite();
		try {
			for (i = 0; i <= FContexts.getCount() - 1; i++) {
				doDestroyObject((TObject) FContexts.getItem(i));
				((TElCustomCryptoContext) FContexts.getItem(i)).Free();
			}
			FContexts.clear();
		} finally {
			FLock.done();
		}
	}

	/**
	 * Creates a key object, applies Mode and the optional Params, records it when the store-keys
	 * option is on, and fires the creation notification. The result depends only on the resolved
	 * numeric id. Listed public-key ids get their own key classes. Any other symmetric id gets a
	 * symmetric key built from an OID plus AlgParams. A MAC id gets a MAC key. Anything else
	 * raises error 88081 before any key exists, so nothing is tracked or notified on failure.
	 */
	final TElCustomCryptoKey internalCreateKey(int Algorithm, int Mode, byte[] AlgOID, byte[] AlgParams,
	                                           TElCPParameters Params) {
		try {
			TElCustomCryptoKey result;
			byte[] OID;
			int i;

			// Starts empty so that only the symmetric branch ever fills it. No other key class
			// receives an OID.
			OID = new byte[0];

			// 32767 stands for an algorithm that is only given by its OID
			if (Algorithm == 32767) {
				// The looked-up id replaces 32767, so the switch below works on a concrete id, and
				// the lookup's result alone picks the key class.
				Algorithm = SBConstants.getAlgorithmByOID(AlgOID, false);
			}

			switch ((Algorithm)) {
				// Each case builds a different key class bound to this provider as its owner. Ids
				// without a case, including public-key ids that isAlgorithmSupported accepts, fall
				// to the default branch.
				case 29706 : {
					result = new TElBuiltInGOST34102001CryptoKey(this);
				}
				break;
				case 29700 : {
					result = new TElBuiltInGOST341094CryptoKey(this);
				}
				break;
				case 29703 : {
					result = new TElBuiltInDHCryptoKey(this);
				}
				break;
				case 29698 : {
					result = new TElBuiltInDSACryptoKey(this);
				}
				break;
				case 29701 : {
					result = new TElBuiltInECCryptoKey(this);
				}
				break;
				case 29699 : {
					result = new TElBuiltInElgamalCryptoKey(this);
				}
				break;
				case 29697 : {
					result = new TElBuiltInRSACryptoKey(this);
				}
				break;
				default : {
					if (SBConstants.isSymmetricKeyAlgorithm(Algorithm)) {
						// A null or zero-length AlgOID counts as absent. That happens when
						// createKey was called with a numeric id, so the OID is derived from
						// Algorithm. A caller-supplied OID is passed through cloneArray instead.
						if ((AlgOID != null ? AlgOID.length : 0) <= 0) {
							OID = SBConstants.getOIDByAlgorithm(Algorithm);
						} else {
							OID = SBUtils.cloneArray(AlgOID);
						}

						result = new TElBuiltInSymmetricCryptoKey(this, OID, AlgParams);
					} else {
						if (SBConstants.isMACAlgorithm(Algorithm)) {
							result = new TElBuiltInMACKey(this);
						} else {
							// Raised with the resolved id in the message, so an OID that resolved
							// to an unusable id reports that id rather than the OID.
							throw new EElBuiltInCryptoProviderError(88081, "Unsupported algorithm (%d)", Algorithm);
						}
					}
				}
				break;
			}

			((TElBuiltInCryptoKey) result).setMode(Mode);

			// Params is optional. When present, each entry is handed to setKeyProp in list order
			// as an OID and value pair, after the mode is set.
			if (Params != null) {
				for (i = 0; i <= Params.getCount() - 1; i++) {
					result.setKeyProp(Params.getOID(i), Params.getValue(i));
				}
			}

			// Keys created with the option off are still returned, but FKeys never holds them, so
			// clearKeys at deinit will not free them.
			if (FOptions.getStoreKeys()) {
				FLock.waitToWrite();
				try {
					FKeys.add_2(result);
				} finally {
					FLock.done();
				}
			}

			// Notification happens only after the key is fully configured and, if applicable,
			// tracked.
			doCreateObject(result);

			return result;
		} catch (Throwable thrown) {
			// sneakyThrow rethrows the original throwable unchanged. Checked exceptions from the
			// callees therefore escape even though this method declares none. The same wrapper
			// appears in most public methods below.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Prepares a new context for encryption according to its type. A symmetric context initializes
	 * its cipher for encryption. A public-key context gets an empty spool for encryptUpdate to
	 * append to. Any other type, such as a hash context, raises 88073. The operation is recorded
	 * as ccoEncrypt only after the type-specific step succeeds.
	 */
	final void internalEncryptInit(TElCustomCryptoContext Context) {
		try {
			TElBuiltInCryptoContext Ctx;

			Ctx = null;
			// context type 1 is a symmetric cipher, 2 a public-key one
			switch ((((TElBuiltInCryptoContext) Context).FContextType.fpcOrdinal())) {
				case 1 : {
					((TElBuiltInCryptoContext) Context).FSymCrypto.initializeEncryption();
				}
				break;
				case 2 : {
					Ctx = ((TElBuiltInCryptoContext) Context);
					// The spool is reset to empty here so that the final step processes only data
					// given after this init.
					Ctx.FSpool = new byte[0];
				}
				break;
				default : {
					throw new EElBuiltInCryptoProviderError(88073,
					        "Invalid algorithm");
				}
			}

			((TElBuiltInCryptoContext) Context).FOperation = TSBBuiltInCryptoContextOperation.ccoEncrypt;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Mirrors internalEncryptInit for decryption. Symmetric contexts initialize the cipher for
	 * decryption, public-key contexts start with an empty spool, other types raise 88073, and the
	 * operation becomes ccoDecrypt.
	 */
	final void internalDecryptInit(TElCustomCryptoContext Context) {
		try {
			TElBuiltInCryptoContext Ctx;

			Ctx = null;
			switch ((((TElBuiltInCryptoContext) Context).FContextType.fpcOrdinal())) {
				case 1 : {
					((TElBuiltInCryptoContext) Context).FSymCrypto.initializeDecryption();
				}
				break;
				case 2 : {
					Ctx = ((TElBuiltInCryptoContext) Context);
					Ctx.FSpool = new byte[0];
				}
				break;
				default : {
					throw new EElBuiltInCryptoProviderError(88073,
					        "Invalid algorithm");
				}
			}

			((TElBuiltInCryptoContext) Context).FOperation = TSBBuiltInCryptoContextOperation.ccoDecrypt;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Only public-key contexts can sign, and every other type raises 88073. Detached is passed on
	 * to the signer, and it also decides whether the recorded operation is ccoSign or
	 * ccoSignDetached.
	 */
	final void internalSignInit(TElCustomCryptoContext Context, boolean Detached) {
		try {
			switch ((((TElBuiltInCryptoContext) Context).FContextType.fpcOrdinal())) {
				case 2 : {
					((TElBuiltInCryptoContext) Context).FPKICrypto.signInit(Detached);
				}
				break;
				default : {
					throw new EElBuiltInCryptoProviderError(88073,
					        "Invalid algorithm");
				}
			}

			if (!Detached) {
				((TElBuiltInCryptoContext) Context).FOperation = TSBBuiltInCryptoContextOperation.ccoSign;
			} else {
				((TElBuiltInCryptoContext) Context).FOperation = TSBBuiltInCryptoContextOperation.ccoSignDetached;
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Only public-key contexts can verify. A SigSize of 0 is passed to verifyInit as true and
	 * records ccoVerify. Any other size records ccoVerifyDetached, with the signature read from
	 * SigBuffer starting at SigStartIndex.
	 */
	final void internalVerifyInit(TElCustomCryptoContext Context, byte[] SigBuffer, int SigStartIndex,
	                              int SigSize) {
		try {
			switch ((((TElBuiltInCryptoContext) Context).FContextType.fpcOrdinal())) {
				case 2 : {
					((TElBuiltInCryptoContext) Context).FPKICrypto.verifyInit((SigSize == 0), SigBuffer,
					        SigStartIndex, SigSize);
				}
				break;
				default : {
					throw new EElBuiltInCryptoProviderError(88073,
					        "Invalid algorithm");
				}
			}

			if (SigSize != 0) {
				((TElBuiltInCryptoContext) Context).FOperation = TSBBuiltInCryptoContextOperation.ccoVerifyDetached;
			} else {
				((TElBuiltInCryptoContext) Context).FOperation = TSBBuiltInCryptoContextOperation.ccoVerify;
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Builds a 48-byte seed from the 4-byte tick count and the 8-byte current UTC Unix time, then
	 * passes it to randomSeed. The seed holds four 12-byte slots, each a tick count followed by a
	 * time. Tick bytes go at offsets 0, 12, 24 and 36, and time bytes at 4, 16, 28 and 40, so 4 ×
	 * 12 = 48 fills the buffer exactly.
	 */
	final void randomSeedTime() {
		byte[] TmpSeed = new byte[0];
		byte[] TmpBuf = new byte[0];
		int Now1;
		long Now2;

		try {
			TmpSeed = new byte[48];
			// The tick count is truncated to 32 bits so that it fits the 4 bytes reserved for it
			// in each slot.
			Now1 = (int) SBUtils.getTickCount();
			Now2 = SBUtils.dateTimeToUnixTime(SBUtils.utcNow());
			TmpBuf = SBUtils.getBytes32(Now1);
			SBUtils.sbMove(TmpBuf, 0, TmpSeed, 0, 4);
			SBUtils.sbMove(TmpBuf, 0, TmpSeed, 12, 4);
			SBUtils.sbMove(TmpBuf, 0, TmpSeed, 24, 4);
			SBUtils.sbMove(TmpBuf, 0, TmpSeed, 36, 4);
			TmpBuf = SBUtils.getBytes64(Now2);
			SBUtils.sbMove(TmpBuf, 0, TmpSeed, 4, 8);
			SBUtils.sbMove(TmpBuf, 0, TmpSeed, 16, 8);
			SBUtils.sbMove(TmpBuf, 0, TmpSeed, 28, 8);
			SBUtils.sbMove(TmpBuf, 0, TmpSeed, 40, 8);
			// Seeds through the public randomSeed, which takes FRandomAccess itself, so this
			// method needs no locking of its own.
			randomSeed(TmpSeed, 0, TmpSeed != null ? TmpSeed.length : 0);
		} finally {
			// Runs even when seeding throws. Both temporaries go to releaseArrays through
			// single-element arrays, and whatever releaseArrays leaves in those arrays is written
			// back to the locals.
			byte[][] REF_0, REF_1;
			REF_0 = new byte[][]{TmpSeed};
			REF_1 = new byte[][]{TmpBuf};
			SBUtils.releaseArrays(REF_0, REF_1);
			TmpSeed = REF_0[0];
			TmpBuf = REF_1[0];
		}
	}

	/**
	 * Returns a new factory on every call. The caller owns it and must free it, as
	 * isAlgorithmSupported and getAlgorithmProperty do in their finally blocks.
	 */
	protected TObject createSymmetricCryptoFactory() {
		TObject result;
		result = new TElBuiltInSymmetricCryptoFactory();
		return result;
	}

	@Override
	protected TElCustomCryptoProviderOptions createOptions() {
		TElCustomCryptoProviderOptions result;
		result = new TElBuiltInCryptoProviderOptions();
		return result;
	}

	@Override
	public void init() {
		FKeys = new ArrayList();
		FContexts = new ArrayList();
		FRandom = new TElRandom();
		FRandomAccess = new TElSharedResource();
		FLock = new TElSharedResource();
	}

	@Override
	public void deinit() {
		clearKeys();
		clearContexts();
		Object[] FKeys_REF;
		// freeAndNil takes an Object array so that it can replace the reference it frees. Copying
		// element 0 back is what makes the field itself change.
		FKeys_REF = new Object[]{FKeys};
		SBUtils.freeAndNil(FKeys_REF);
		FKeys = (ArrayList) FKeys_REF[0];

		Object[] FContexts_REF;
		FContexts_REF = new Object[]{FContexts};
		SBUtils.freeAndNil(FContexts_REF);
		FContexts = (ArrayList) FContexts_REF[0];

		Object[] FRandom_REF;
		FRandom_REF = new Object[]{FRandom};
		SBUtils.freeAndNil(FRandom_REF);
		FRandom = (TElRandom) FRandom_REF[0];

		Object[] FRandomAccess_REF;
		FRandomAccess_REF = new Object[]{FRandomAccess};
		SBUtils.freeAndNil(FRandomAccess_REF);
		FRandomAccess = (TElSharedResource) FRandomAccess_REF[0];

		Object[] FLock_REF;
		FLock_REF = new Object[]{FLock};
		SBUtils.freeAndNil(FLock_REF);
		FLock = (TElSharedResource) FLock_REF[0];

	}

	/**
	 * Creates the provider without options. The tracking lists, generator and locks are not set up
	 * here but in init.
	 */
	public TElBuiltInCryptoProvider() {
	}

	/**
	 * Passes the caller's options to the base constructor. Like the no-argument constructor, it
	 * leaves field setup to init.
	 */
	public TElBuiltInCryptoProvider(TElCustomCryptoProviderOptions Options) {
		super(Options);
	}

	/**
	 * Hands both the requested class and this class to doSetAsDefault, which decides how the two
	 * are combined.
	 */
	public static void setAsDefault__fpcvirtualclassmethod__(Class<? extends TElCustomCryptoProvider> c) {
		TElCustomCryptoProvider.doSetAsDefault(c, TElBuiltInCryptoProvider.class);
	}

	/**
	 * Forwards to the base class's static setAsDefault with the same class argument, rather than
	 * calling the method above.
	 */
	public static void setAsDefault(Class<? extends TElCustomCryptoProvider> c) {
		TElCustomCryptoProvider.setAsDefault(c);
	}

	/**
	 * The creation method that create locates by name. It ignores c and always returns a new
	 * provider built without options.
	 */
	public static TElBuiltInCryptoProvider create__fpcvirtualclassmethod__(Class<? extends TElCustomCryptoProvider> c) {
		TElBuiltInCryptoProvider result;
		result = new TElBuiltInCryptoProvider();
		return result;
	}

	/**
	 * Binds to the create__fpcvirtualclassmethod__ that takes a Class on the given class c, copies
	 * the binding into pv, and invokes it. A subclass passed as c therefore controls what instance
	 * comes back, as long as that instance is a TElBuiltInCryptoProvider, because invoke casts to
	 * that type.
	 */
	public static TElBuiltInCryptoProvider create(Class<? extends TElCustomCryptoProvider> c) {
		CreateProviderInvoker pv = new CreateProviderInvoker();
		// dispatches to the virtual class constructor of the given class by name
		new CreateProviderInvoker(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(pv);
		TElBuiltInCryptoProvider result = pv.invoke();
		return result;
	}

	/**
	 * The options-taking creation method that the two-argument create locates by name. It ignores
	 * c and builds a provider with Options.
	 */
	public static TElBuiltInCryptoProvider create__fpcvirtualclassmethod__(Class<? extends TElCustomCryptoProvider> c,
	        TElCustomCryptoProviderOptions Options) {
		TElBuiltInCryptoProvider result;
		result = new TElBuiltInCryptoProvider(Options);
		return result;
	}

	/**
	 * Works like the one-argument create, but looks up the overload that also takes options and
	 * passes Options as the invocation argument.
	 */
	public static TElBuiltInCryptoProvider create(Class<? extends TElCustomCryptoProvider> c,
	        TElCustomCryptoProviderOptions Options) {
		CreateWithOptionsInvoker pv = new CreateWithOptionsInvoker();
		new CreateWithOptionsInvoker(c, "create__fpcvirtualclassmethod__",
		        new Class[]{Class.class, TElCustomCryptoProviderOptions.class}).fpcDeepCopy(pv);
		TElBuiltInCryptoProvider result = pv.invoke(Options);
		return result;
	}

	@Override
	public boolean isAlgorithmSupported(int Algorithm, int Mode) {
		boolean result;
		TElBuiltInSymmetricCryptoFactory Fac;

		Fac = null;
		if (SBConstants.isSymmetricKeyAlgorithm(Algorithm)) {
			if (Algorithm == 28706) {
				result = true;
			} else {
				Fac = (TElBuiltInSymmetricCryptoFactory) createSymmetricCryptoFactory();
				try {
					result = Fac.isAlgorithmSupported(Algorithm);
				} finally {
					Object[] REF_2;
					REF_2 = new Object[]{Fac};
					SBUtils.freeAndNil(REF_2);
					Fac = (TElBuiltInSymmetricCryptoFactory) REF_2[0];
				}
			}
		} else {
			if (SBConstants.isHashAlgorithm(Algorithm) || SBConstants.isMACAlgorithm(Algorithm)) {
				if (Algorithm == 29448) {
					result = true;
				} else {
					result = TElBuiltInHashFunction.isAlgorithmSupported(TElBuiltInHashFunction.class, Algorithm);
				}
			} else {
				if (SBConstants.isPublicKeyAlgorithm(Algorithm)) {
					switch (Algorithm) {
						case 29697 :
						case 29698 :
						case 29699 :
						case 29703 :
						case 29702 :
						case 29705 :
						case 29701 :
						case 29700 :
						case 29706 : {
							result = true;
						}
						break;
						default : {
							result = false;
						}
						break;
					}
				} else {
					result = false;
				}
			}
		}

		return result;
	}

	@Override
	public boolean isAlgorithmSupported(byte[] AlgOID, byte[] AlgParams, int Mode) {
		boolean result;
		int Alg;

		result = false;
		Alg = SBConstants.getAlgorithmByOID(AlgOID, true);
		if (Alg == 32767) {
			result = false;
		} else {
			result = isAlgorithmSupported(Alg, Mode);
		}

		return result;
	}

	@Override
	public boolean isOperationSupported(int Operation, int Algorithm, int Mode, TElCustomCryptoKey Key,
	                                    TElCPParameters Params) {
		boolean result;

		if (SBCryptoProvUtils.isAlgorithmIndependentOperation(Operation)) {
			if (Operation == 12) {
				result = false;
			} else {
				result = true;
			}
		} else {
			if ((Operation == 3) || (Operation == 5)) {
				result = false;
			} else {
				if (!isAlgorithmSupported(Algorithm, Mode)) {
					result = false;
				} else {
					if (!SBCryptoProvUtils.isKeyDrivenOperation(Operation)) {
						result = true;
					} else if (Key == null) {
						result = false;
					} else {
						if (!SBCryptoProvUtils.isSecretKeyOperation(Operation)) {
							result = true;
						} else {
							if (!Key.getIsSecret() || !Key.getIsExportable()) {
								result = false;
							} else {
								result = true;
							}
						}

						// This last restriction can only narrow a result that is already true. A
						// key that failed an earlier test stays refused.
						if (result && ((Operation == 1) || (Operation == 2))) {
							if ((Algorithm == 29698) || (Algorithm == 29702)) {
								result = false;
							} else {
								result = true;
							}
						}
					}
				}
			}
		}

		return result;
	}

	@Override
	public boolean isOperationSupported(int Operation, byte[] AlgOID, byte[] AlgParams, int Mode,
	                                    TElCustomCryptoKey Key, TElCPParameters Params) {
		boolean result;
		int Alg;

		result = false;
		Alg = SBConstants.getAlgorithmByOID(AlgOID, true);
		result = isOperationSupported(Operation, Alg, Mode, Key, Params);

		return result;
	}

	@Override
	public byte[] getAlgorithmProperty(int Algorithm, int Mode, byte[] PropID) {
		try {
			byte[] result;
			TElBuiltInSymmetricCryptoFactory Fac;
			int KeyLen;
			int BlockLen;

			result = new byte[0];
			Fac = null;
			KeyLen = 0;
			BlockLen = 0;
			if (SBConstants.isHashAlgorithm(Algorithm) || SBConstants.isMACAlgorithm(Algorithm)) {
				if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_ALGPROP_DIGEST_SIZE))) {
					result = SBCryptoProvUtils.getBufferFromInteger(SBUtils.getDigestSizeBits(Algorithm));
				} else {
					throw new EElCryptoProviderError(88090,
					        "Unknown algorithm property (%s)", SBUtils.binaryToString(PropID));
				}

			} else {
				if (SBConstants.isSymmetricKeyAlgorithm(Algorithm)) {
					Fac = (TElBuiltInSymmetricCryptoFactory) createSymmetricCryptoFactory();
					try {
						if (SBUtils.compareContent(PropID,
						        TByteArrayConst.assign_2(SBCryptoProv.SB_ALGPROP_DEFAULT_KEY_SIZE))) {
							// The factory fills both lengths through single-element arrays in a
							// single call, even though only one of them is returned.
							int[] REF_KeyLen = new int[]{KeyLen};
							int[] REF_BlockLen = new int[]{BlockLen};
							Fac.getDefaultKeyAndBlockLengths(Algorithm, REF_KeyLen, REF_BlockLen);
							KeyLen = REF_KeyLen[0];
							BlockLen = REF_BlockLen[0];
							result = SBCryptoProvUtils.getBufferFromInteger(KeyLen);
						} else {
							if (SBUtils.compareContent(PropID,
							        TByteArrayConst.assign_2(SBCryptoProv.SB_ALGPROP_BLOCK_SIZE))) {
								int[] REF_KeyLen = new int[]{KeyLen};
								int[] REF_BlockLen = new int[]{BlockLen};
								Fac.getDefaultKeyAndBlockLengths(Algorithm, REF_KeyLen, REF_BlockLen);
								KeyLen = REF_KeyLen[0];
								BlockLen = REF_BlockLen[0];
								result = SBCryptoProvUtils.getBufferFromInteger(BlockLen);
							}
						}
					} finally {
						Object[] REF_3;
						REF_3 = new Object[]{Fac};
						SBUtils.freeAndNil(REF_3);
						Fac = (TElBuiltInSymmetricCryptoFactory) REF_3[0];
					}

				} else {
					throw new EElCryptoProviderError(88081,
					        "Unsupported algorithm (%d)", Algorithm);
				}
			}

			return result;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public byte[] getAlgorithmProperty(byte[] AlgOID, byte[] AlgParams, int Mode, byte[] PropID) {
		try {
			byte[] result;
			int Alg;

			result = new byte[0];
			Alg = SBConstants.getAlgorithmByOID(AlgOID, true);

			if (Alg == 32767) {
				throw new EElCryptoProviderError(88081, "Unsupported algorithm (%s)",
				        SBStrUtils.oidToStr(AlgOID));
			} else {
				result = getAlgorithmProperty(Alg, Mode, PropID);
			}

			return result;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public int getAlgorithmClass(int Algorithm) {
		int result;

		result = 0;
		if (SBConstants.isSymmetricKeyAlgorithm(Algorithm)) {
			switch (Algorithm) {
				case 28673 :
				case 28682 : {
					result = 2;
				}
				break;
				default : {
					result = 1;
				}
				break;
			}

		} else {
			if (SBConstants.isPublicKeyAlgorithm(Algorithm)) {
				result = 3;
			} else {
				if (SBConstants.isHashAlgorithm(Algorithm) || SBConstants.isMACAlgorithm(Algorithm)) {
					result = 4;
				} else {
					result = 0;
				}
			}
		}

		return result;
	}

	@Override
	public int getAlgorithmClass(byte[] AlgOID, byte[] AlgParams) {
		int result;
		int Alg;

		result = 0;
		Alg = SBConstants.getAlgorithmByOID(AlgOID, true);

		if (Alg == 32767) {
			result = 0;
		} else {
			result = getAlgorithmClass(Alg);
		}

		return result;
	}

	@Override
	public TElCustomCryptoProvider getDefaultInstance() {
		TElCustomCryptoProvider result;

		result = null;
		if (SBCryptoProvBuiltIn.BuiltInCryptoProv == null) {
			SBCryptoProvBuiltIn.BuiltInCryptoProv = new TElBuiltInCryptoProvider();
			SBUtils.registerGlobalObject(SBCryptoProvBuiltIn.BuiltInCryptoProv);
		}

		result = SBCryptoProvBuiltIn.BuiltInCryptoProv;

		return result;
	}

	@Override
	public TElCustomCryptoKey createKey(int Algorithm, int Mode, TElCPParameters Params) {
		TElCustomCryptoKey result;

		result = internalCreateKey(Algorithm, Mode, SBUtils.emptyArray(), SBUtils.emptyArray(), Params);

		return result;
	}

	@Override
	public TElCustomCryptoKey createKey(byte[] AlgOID, byte[] AlgParams, TElCPParameters Params) {
		TElCustomCryptoKey result;

		result = internalCreateKey(32767, 0, AlgOID, AlgParams, Params);

		return result;
	}

	@Override
	public TElCustomCryptoKey cloneKey(TElCustomCryptoKey Key) {
		try {
			TElCustomCryptoKey result;

			if (!ownsObject(Key)) {
				throw new EElBuiltInCryptoProviderError(88070,
				        "Invalid key material");
			}

			result = Key.clone(null);
			if (FOptions.getStoreKeys()) {
				FLock.waitToWrite();
				try {
					if (FKeys.indexOf(result) < 0) {
						FKeys.add_2(result);
					}
				} finally {
					FLock.done();
				}
			}

			doCreateObject(result);

			return result;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public void releaseKey(TElCustomCryptoKey[] Key) {
		int Index;
		Object[] REF_5;

		if (ownsObject(Key[0])) {
			doDestroyObject(Key[0]);
			FLock.waitToWrite();
			try {
				Index = FKeys.indexOf(Key[0]);
				if (Index >= 0) {
					FKeys.removeAt(Index);
				}
			} finally {
				FLock.done();
			}

			REF_5 = new Object[]{Key[0]};
			SBUtils.freeAndNil(REF_5);
			Key[0] = (TElCustomCryptoKey) REF_5[0];
		}

	}

	@Override
	public void deleteKey(TElCustomCryptoKey[] Key) {
		TElCustomCryptoKey[] Tmp;
		Tmp = new TElCustomCryptoKey[]{Key[0]};
		releaseKey(Tmp);
		Key[0] = Tmp[0];
	}

	@Override
	public TElCustomCryptoKey decryptKey(byte[] EncKey, int EncKeyStartIndex, int EncKeySize,
	                                     byte[] EncKeyAlgOID, byte[] EncKeyAlgParams, TElCustomCryptoKey Key, byte[] KeyAlgOID, byte[] KeyAlgParams,
	                                     TElCPParameters Params, TSBProgressFunc func, TObject ProgressData) {
		try {
			TElCustomCryptoKey result;
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			// Here and in the other public methods, the caller's progress function is deep-copied
			// into a local before any work starts.
			func.fpcDeepCopy(ProgressFunc);
			byte[] Buf;
			int Sz;

			Buf = new byte[0];
			result = null;
			if (!isOperationSupported(9, KeyAlgOID, KeyAlgParams, 0, Key, Params)) {
				throw new EElBuiltInCryptoProviderError(88067,
				        "Decryption failed");
			}

			// the first call only queries the output size
			Sz = 0;
			int[] REF_6;
			byte[][] REF_7;
			REF_7 = new byte[][]{Buf};
			REF_6 = new int[]{Sz};
			decrypt(KeyAlgOID, KeyAlgParams, 0, Key, EncKey, EncKeyStartIndex, EncKeySize, REF_7, 0, REF_6,
			        Params, (TSBProgressFunc) new TSBProgressFunc(), null);
			Buf = REF_7[0];
			Sz = REF_6[0];
			// The buffer is sized to the first reported length. For example, if the first call
			// reports 32, a 32-byte buffer goes to the second call, and the resize after that call
			// trims it to whatever size the second call reports.
			Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
			int[] REF_8;
			byte[][] REF_9;
			REF_9 = new byte[][]{Buf};
			REF_8 = new int[]{Sz};
			decrypt(KeyAlgOID, KeyAlgParams, 0, Key, EncKey, EncKeyStartIndex, EncKeySize, REF_9, 0, REF_8,
			        Params, ProgressFunc, ProgressData);
			Buf = REF_9[0];
			Sz = REF_8[0];
			Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
			// The new key is built from EncKeyAlgOID and EncKeyAlgParams, which describe the
			// decrypted key, not from KeyAlgOID, which describes the key that did the decrypting.
			result = createKey(EncKeyAlgOID, EncKeyAlgParams, Params);
			result.setValue(Buf);

			return result;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public TElCustomCryptoContext encryptInit(int Algorithm, int Mode, TElCustomCryptoKey Key, TElCPParameters Params,
	        TSBProgressFunc func, TObject ProgressData) {
		try {
			TElCustomCryptoContext result;
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			func.fpcDeepCopy(ProgressFunc);

			result = null;
			if (!isAlgorithmSupported(Algorithm, Mode)) {
				throw new EElCryptoProviderError(88081,
				        "Unsupported algorithm (%d)", Algorithm);
			}

			result = new TElBuiltInCryptoContext(Algorithm, Mode, Key, this, Params);

			try {
				internalEncryptInit(result);
			} catch (Throwable _ex) {
				Object[] REF_11;
				REF_11 = new Object[]{result};
				SBUtils.freeAndNil(REF_11);
				result = (TElCustomCryptoContext) REF_11[0];
				throw _ex;
			}

			if (FOptions.getStoreKeys()) {
				FLock.waitToWrite();
				try {
					FContexts.add_2(result);
				} finally {
					FLock.done();
				}
			}

			doCreateObject(result);

			return result;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public TElCustomCryptoContext encryptInit(byte[] AlgOID, byte[] AlgParams, int Mode,
	        TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData) {
		try {
			TElCustomCryptoContext result;
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			func.fpcDeepCopy(ProgressFunc);

			result = null;
			if (!isAlgorithmSupported(AlgOID, AlgParams, Mode)) {
				throw new EElCryptoProviderError(88081,
				        "Unsupported algorithm (%s)", SBStrUtils.oidToStr(AlgOID));
			}

			result = new TElBuiltInCryptoContext(AlgOID, AlgParams, Mode, Key, this, Params);

			try {
				internalEncryptInit(result);
			} catch (Throwable _ex) {
				Object[] REF_13;
				REF_13 = new Object[]{result};
				SBUtils.freeAndNil(REF_13);
				result = (TElCustomCryptoContext) REF_13[0];
				throw _ex;
			}

			if (FOptions.getStoreKeys()) {
				FLock.waitToWrite();
				try {
					FContexts.add_2(result);
				} finally {
					FLock.done();
				}
			}

			doCreateObject(result);

			return result;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public TElCustomCryptoContext decryptInit(int Algorithm, int Mode, TElCustomCryptoKey Key, TElCPParameters Params,
	        TSBProgressFunc func, TObject ProgressData) {
		try {
			TElCustomCryptoContext result;
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			func.fpcDeepCopy(ProgressFunc);

			result = null;
			if (!isAlgorithmSupported(Algorithm, Mode)) {
				throw new EElCryptoProviderError(88081,
				        "Unsupported algorithm (%d)", Algorithm);
			}

			result = new TElBuiltInCryptoContext(Algorithm, Mode, Key, this, Params);

			try {
				internalDecryptInit(result);
			} catch (Throwable _ex) {
				Object[] REF_15;
				REF_15 = new Object[]{result};
				SBUtils.freeAndNil(REF_15);
				result = (TElCustomCryptoContext) REF_15[0];
				throw _ex;
			}

			if (FOptions.getStoreKeys()) {
				FLock.waitToWrite();
				try {
					FContexts.add_2(result);
				} finally {
					FLock.done();
				}
			}

			doCreateObject(result);

			return result;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public TElCustomCryptoContext decryptInit(byte[] AlgOID, byte[] AlgParams, int Mode,
	        TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData) {
		try {
			TElCustomCryptoContext result;
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			func.fpcDeepCopy(ProgressFunc);

			result = null;
			if (!isAlgorithmSupported(AlgOID, AlgParams, Mode)) {
				throw new EElCryptoProviderError(88081,
				        "Unsupported algorithm (%s)", SBStrUtils.oidToStr(AlgOID));
			}

			result = new TElBuiltInCryptoContext(AlgOID, AlgParams, Mode, Key, this, Params);

			try {
				internalDecryptInit(result);
			} catch (Throwable _ex) {
				Object[] REF_17;
				REF_17 = new Object[]{result};
				SBUtils.freeAndNil(REF_17);
				result = (TElCustomCryptoContext) REF_17[0];
				throw _ex;
			}

			if (FOptions.getStoreKeys()) {
				FLock.waitToWrite();
				try {
					FContexts.add_2(result);
				} finally {
					FLock.done();
				}
			}

			doCreateObject(result);

			return result;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public TElCustomCryptoContext signInit(int Algorithm, TElCustomCryptoKey Key, boolean Detached,
	                                       TElCPParameters Params, TSBProgressFunc func, TObject ProgressData) {
		try {
			TElCustomCryptoContext result;
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			func.fpcDeepCopy(ProgressFunc);

			result = null;
			if (!isAlgorithmSupported(Algorithm, 0)) {
				throw new EElCryptoProviderError(88081,
				        "Unsupported algorithm (%d)", Algorithm);
			}

			result = new TElBuiltInCryptoContext(Algorithm, 0, Key, this, Params);

			try {
				internalSignInit(result, Detached);
			} catch (Throwable _ex) {
				Object[] REF_19;
				REF_19 = new Object[]{result};
				SBUtils.freeAndNil(REF_19);
				result = (TElCustomCryptoContext) REF_19[0];
				throw _ex;
			}

			if (FOptions.getStoreKeys()) {
				FLock.waitToWrite();
				try {
					FContexts.add_2(result);
				} finally {
					FLock.done();
				}
			}

			doCreateObject(result);

			return result;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public TElCustomCryptoContext signInit(byte[] AlgOID, byte[] AlgParams, TElCustomCryptoKey Key,
	                                       boolean Detached, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData) {
		try {
			TElCustomCryptoContext result;
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			func.fpcDeepCopy(ProgressFunc);

			result = null;
			if (!isAlgorithmSupported(AlgOID, AlgParams, 0)) {
				throw new EElCryptoProviderError(88081,
				        "Unsupported algorithm (%s)", SBStrUtils.oidToStr(AlgOID));
			}

			result = new TElBuiltInCryptoContext(AlgOID, AlgParams, 0, Key, this, Params);

			try {
				internalSignInit(result, Detached);
			} catch (Throwable _ex) {
				Object[] REF_21;
				REF_21 = new Object[]{result};
				SBUtils.freeAndNil(REF_21);
				result = (TElCustomCryptoContext) REF_21[0];
				throw _ex;
			}

			if (FOptions.getStoreKeys()) {
				FLock.waitToWrite();
				try {
					FContexts.add_2(result);
				} finally {
					FLock.done();
				}
			}

			doCreateObject(result);

			return result;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public TElCustomCryptoContext verifyInit(int Algorithm, TElCustomCryptoKey Key, byte[] SigBuffer,
	        int SigStartIndex, int SigSize, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData) {
		try {
			TElCustomCryptoContext result;
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			func.fpcDeepCopy(ProgressFunc);

			result = null;
			if (!isAlgorithmSupported(Algorithm, 0)) {
				throw new EElCryptoProviderError(88081,
				        "Unsupported algorithm (%d)", Algorithm);
			}

			result = new TElBuiltInCryptoContext(Algorithm, 0, Key, this, Params);

			try {
				internalVerifyInit(result, SigBuffer, SigStartIndex, SigSize);
			} catch (Throwable _ex) {
				Object[] REF_23;
				REF_23 = new Object[]{result};
				SBUtils.freeAndNil(REF_23);
				result = (TElCustomCryptoContext) REF_23[0];
				throw _ex;
			}

			if (FOptions.getStoreKeys()) {
				FLock.waitToWrite();
				try {
					FContexts.add_2(result);
				} finally {
					FLock.done();
				}
			}

			doCreateObject(result);

			return result;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public TElCustomCryptoContext verifyInit(byte[] AlgOID, byte[] AlgParams, TElCustomCryptoKey Key,
	        byte[] SigBuffer, int SigStartIndex, int SigSize, TElCPParameters Params, TSBProgressFunc func,
	        TObject ProgressData) {
		try {
			TElCustomCryptoContext result;
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			func.fpcDeepCopy(ProgressFunc);

			result = null;
			if (!isAlgorithmSupported(AlgOID, AlgParams, 0)) {
				throw new EElCryptoProviderError(88081,
				        "Unsupported algorithm (%s)", SBStrUtils.oidToStr(AlgOID));
			}

			result = new TElBuiltInCryptoContext(AlgOID, AlgParams, 0, Key, this, Params);

			try {
				internalVerifyInit(result, SigBuffer, SigStartIndex, SigSize);
			} catch (Throwable _ex) {
				Object[] REF_25;
				REF_25 = new Object[]{result};
				SBUtils.freeAndNil(REF_25);
				result = (TElCustomCryptoContext) REF_25[0];
				throw _ex;
			}

			if (FOptions.getStoreKeys()) {
				FLock.waitToWrite();
				try {
					FContexts.add_2(result);
				} finally {
					FLock.done();
				}
			}

			doCreateObject(result);

			return result;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public void encryptUpdate(TElCustomCryptoContext Context, byte[] InBuffer, int InStartIndex,
	                          int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params,
	                          TSBProgressFunc func, TObject ProgressData) {
		try {
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			func.fpcDeepCopy(ProgressFunc);
			int OldLen;
			TElBuiltInCryptoContext Ctx;

			Ctx = null;
			if (!(Context instanceof TElBuiltInCryptoContext)) {
				throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
			}

			SBUtils.checkLicenseKey();
			switch ((((TElBuiltInCryptoContext) Context).FContextType.fpcOrdinal())) {
				case 1 : {
					int[] REF_28;
					byte[][] REF_29;
					REF_29 = new byte[][]{OutBuffer[0]};
					REF_28 = new int[]{OutSize[0]};
					((TElBuiltInCryptoContext) Context).FSymCrypto.encryptUpdate(InBuffer, InStartIndex, InSize,
					        REF_29, OutStartIndex, REF_28);
					OutBuffer[0] = REF_29[0];
					OutSize[0] = REF_28[0];
				}
				break;
				case 2 : {
					Ctx = ((TElBuiltInCryptoContext) Context);

					// public-key data is collected and processed in encryptFinal
					if ((OutBuffer[0] != null ? OutBuffer[0].length : 0) == 0) {
						// Input given with an empty buffer is not spooled, so the caller must pass
						// the same data again with a non-empty buffer for it to count.
						OutSize[0] = 1;
					} else {
						OldLen = (Ctx.FSpool != null ? Ctx.FSpool.length : 0);
						Ctx.FSpool = (byte[]) system.fpc_setlength_dynarr_generic(Ctx.FSpool,
						        new byte[OldLen + InSize], false, true);
						SBUtils.sbMove(InBuffer, InStartIndex, Ctx.FSpool, OldLen, InSize);
						OutSize[0] = 0;
					}

				}
				break;
				default : {
					throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
				}
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}

	}

	@Override
	public void decryptUpdate(TElCustomCryptoContext Context, byte[] InBuffer, int InStartIndex,
	                          int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params,
	                          TSBProgressFunc func, TObject ProgressData) {
		try {
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			func.fpcDeepCopy(ProgressFunc);
			int OldLen;
			TElBuiltInCryptoContext Ctx;

			Ctx = null;
			if (!(Context instanceof TElBuiltInCryptoContext)) {
				throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
			}

			SBUtils.checkLicenseKey();
			switch ((((TElBuiltInCryptoContext) Context).FContextType.fpcOrdinal())) {
				case 1 : {
					int[] REF_32;
					byte[][] REF_33;
					REF_33 = new byte[][]{OutBuffer[0]};
					REF_32 = new int[]{OutSize[0]};
					((TElBuiltInCryptoContext) Context).FSymCrypto.decryptUpdate(InBuffer, InStartIndex, InSize,
					        REF_33, OutStartIndex, REF_32);
					OutBuffer[0] = REF_33[0];
					OutSize[0] = REF_32[0];
				}
				break;
				case 2 : {
					if ((OutBuffer[0] != null ? OutBuffer[0].length : 0) == 0) {
						OutSize[0] = 1;
					} else {
						Ctx = ((TElBuiltInCryptoContext) Context);

						OldLen = (Ctx.FSpool != null ? Ctx.FSpool.length : 0);
						Ctx.FSpool = (byte[]) system.fpc_setlength_dynarr_generic(Ctx.FSpool,
						        new byte[OldLen + InSize], false, true);
						SBUtils.sbMove(InBuffer, InStartIndex, Ctx.FSpool, OldLen, InSize);
						OutSize[0] = 0;
					}

				}
				break;
				default : {
					throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
				}
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}

	}

	@Override
	public void signUpdate(TElCustomCryptoContext Context, byte[] InBuffer, int InStartIndex,
	                       int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params,
	                       TSBProgressFunc func, TObject ProgressData) {
		try {
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			func.fpcDeepCopy(ProgressFunc);

			if (!(Context instanceof TElBuiltInCryptoContext)) {
				throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
			}

			SBUtils.checkLicenseKey();
			switch ((((TElBuiltInCryptoContext) Context).FContextType.fpcOrdinal())) {
				case 2 : {
					if ((OutBuffer[0] != null ? OutBuffer[0].length : 0) == 0) {
						OutSize[0] = 1;
					} else {
						((TElBuiltInCryptoContext) Context).FPKICrypto.signUpdate(InBuffer, InStartIndex, InSize);
						OutSize[0] = 0;
					}

				}
				break;
				default : {
					throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
				}
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}

	}

	@Override
	public void verifyUpdate(TElCustomCryptoContext Context, byte[] InBuffer, int InStartIndex,
	                         int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params,
	                         TSBProgressFunc func, TObject ProgressData) {
		try {
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			func.fpcDeepCopy(ProgressFunc);

			if (!(Context instanceof TElBuiltInCryptoContext)) {
				throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
			}

			SBUtils.checkLicenseKey();
			switch ((((TElBuiltInCryptoContext) Context).FContextType.fpcOrdinal())) {
				case 2 : {
					if ((OutBuffer[0] != null ? OutBuffer[0].length : 0) == 0) {
						OutSize[0] = 1;
					} else {
						((TElBuiltInCryptoContext) Context).FPKICrypto.verifyUpdate(InBuffer, InStartIndex, InSize);
						OutSize[0] = 0;
					}

				}
				break;
				default : {
					throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
				}
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}

	}

	@Override
	public void encryptFinal(TElCustomCryptoContext Context, byte[][] Buffer, int StartIndex, int[] Size,
	                         TElCPParameters Params, TSBProgressFunc func, TObject ProgressData) {
		try {
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			func.fpcDeepCopy(ProgressFunc);
			byte[] TmpBuf;
			int OutSize;
			TElBuiltInCryptoContext Ctx;

			TmpBuf = new byte[0];
			Ctx = null;
			try {
				if (!(Context instanceof TElBuiltInCryptoContext)) {
					throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
				}

				switch ((((TElBuiltInCryptoContext) Context).FContextType.fpcOrdinal())) {
					case 1 : {
						int[] REF_35;
						byte[][] REF_36;
						REF_36 = new byte[][]{Buffer[0]};
						REF_35 = new int[]{Size[0]};
						((TElBuiltInCryptoContext) Context).FSymCrypto.finalizeEncryption(REF_36, StartIndex, REF_35);
						Buffer[0] = REF_36[0];
						Size[0] = REF_35[0];
					}
					break;
					case 2 : {
						Ctx = ((TElBuiltInCryptoContext) Context);
						// a first pass determines the required output size
						OutSize = 0;
						int[] REF_37;
						byte[][] REF_38;
						REF_38 = new byte[][]{TmpBuf};
						REF_37 = new int[]{OutSize};
						Ctx.FPKICrypto.encrypt(Ctx.FSpool, 0, (Ctx.FSpool != null ? Ctx.FSpool.length : 0),
						        REF_38, 0, REF_37);
						TmpBuf = REF_38[0];
						OutSize = REF_37[0];
						if ((Buffer[0] != null ? Buffer[0].length : 0) != 0) {
							if (Size[0] < OutSize) {
								throw new EElBuiltInCryptoProviderError(88080,
								        "Buffer too small");
							}

							int[] REF_39;
							byte[][] REF_40;
							REF_40 = new byte[][]{Buffer[0]};
							REF_39 = new int[]{Size[0]};
							((TElBuiltInCryptoContext) Context).FPKICrypto.encrypt(Ctx.FSpool, 0,
							        (Ctx.FSpool != null ? Ctx.FSpool.length : 0), REF_40, StartIndex, REF_39);
							Buffer[0] = REF_40[0];
							Size[0] = REF_39[0];
						} else {
							Size[0] = OutSize;
							if (Size[0] == 0) {
								Size[0] = 1;
							}
						}

					}
					break;
					default : {
						throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
					}
				}

			} finally {
				// The temporary output is released even when a size check or the encryption
				// throws.
				byte[][] REF_41;
				REF_41 = new byte[][]{TmpBuf};
				SBUtils.releaseArray(REF_41);
				TmpBuf = REF_41[0];
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public void decryptFinal(TElCustomCryptoContext Context, byte[][] Buffer, int StartIndex, int[] Size,
	                         TElCPParameters Params, TSBProgressFunc func, TObject ProgressData) {
		try {
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			func.fpcDeepCopy(ProgressFunc);
			byte[] TmpBuf;
			int OutSize;
			TElBuiltInCryptoContext Ctx;

			TmpBuf = new byte[0];
			Ctx = null;
			try {

				if (!(Context instanceof TElBuiltInCryptoContext)) {
					throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
				}

				switch ((((TElBuiltInCryptoContext) Context).FContextType.fpcOrdinal())) {
					case 1 : {
						int[] REF_43;
						byte[][] REF_44;
						REF_44 = new byte[][]{Buffer[0]};
						REF_43 = new int[]{Size[0]};
						((TElBuiltInCryptoContext) Context).FSymCrypto.finalizeDecryption(REF_44, StartIndex,
						        REF_43);
						Buffer[0] = REF_44[0];
						Size[0] = REF_43[0];
					}
					break;
					case 2 : {
						Ctx = ((TElBuiltInCryptoContext) Context);
						OutSize = 0;
						int[] REF_45;
						byte[][] REF_46;
						REF_46 = new byte[][]{TmpBuf};
						REF_45 = new int[]{OutSize};
						Ctx.FPKICrypto.decrypt(Ctx.FSpool, 0, (Ctx.FSpool != null ? Ctx.FSpool.length : 0),
						        REF_46, 0, REF_45);
						TmpBuf = REF_46[0];
						OutSize = REF_45[0];
						if ((Buffer[0] != null ? Buffer[0].length : 0) != 0) {
							if (Size[0] < OutSize) {
								throw new EElBuiltInCryptoProviderError(88080,
								        "Buffer too small");
							}

							int[] REF_47;
							byte[][] REF_48;
							REF_48 = new byte[][]{Buffer[0]};
							REF_47 = new int[]{Size[0]};
							Ctx.FPKICrypto.decrypt(Ctx.FSpool, 0, (Ctx.FSpool != null ? Ctx.FSpool.length : 0),
							        REF_48, StartIndex, REF_47);
							Buffer[0] = REF_48[0];
							Size[0] = REF_47[0];
						} else {
							Size[0] = OutSize;
							if (Size[0] == 0) {
								Size[0] = 1;
							}
						}

					}
					break;
					default : {
						throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
					}
				}

			} finally {
				byte[][] REF_49;
				REF_49 = new byte[][]{TmpBuf};
				SBUtils.releaseArray(REF_49);
				TmpBuf = REF_49[0];
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public void signFinal(TElCustomCryptoContext Context, byte[][] Buffer, int StartIndex, int[] Size,
	                      TElCPParameters Params, TSBProgressFunc func, TObject ProgressData) {
		try {
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			func.fpcDeepCopy(ProgressFunc);
			byte[] TmpBuf;
			int OutSize;

			TmpBuf = new byte[0];
			try {
				if (!(Context instanceof TElBuiltInCryptoContext)) {
					throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
				}

				switch ((((TElBuiltInCryptoContext) Context).FContextType.fpcOrdinal())) {
					case 2 : {
						OutSize = 0;
						int[] REF_51;
						byte[][] REF_52;
						REF_52 = new byte[][]{TmpBuf};
						REF_51 = new int[]{OutSize};
						((TElBuiltInCryptoContext) Context).FPKICrypto.signFinal(REF_52, 0, REF_51);
						TmpBuf = REF_52[0];
						OutSize = REF_51[0];
						if ((Buffer[0] != null ? Buffer[0].length : 0) != 0) {
							if (Size[0] < OutSize) {
								throw new EElBuiltInCryptoProviderError(88080,
								        "Buffer too small");
							}

							int[] REF_53;
							byte[][] REF_54;
							REF_54 = new byte[][]{Buffer[0]};
							REF_53 = new int[]{Size[0]};
							((TElBuiltInCryptoContext) Context).FPKICrypto.signFinal(REF_54, StartIndex,
							        REF_53);
							Buffer[0] = REF_54[0];
							Size[0] = REF_53[0];
						} else {
							Size[0] = OutSize;
							if (Size[0] == 0) {
								Size[0] = 1;
							}
						}

					}
					break;
					default : {
						throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
					}
				}

			} finally {
				byte[][] REF_55;
				REF_55 = new byte[][]{TmpBuf};
				SBUtils.releaseArray(REF_55);
				TmpBuf = REF_55[0];
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public int verifyFinal(TElCustomCryptoContext Context, byte[][] Buffer, int StartIndex, int[] Size,
	                       TElCPParameters Params, TSBProgressFunc func, TObject ProgressData) {
		try {
			int result;
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			func.fpcDeepCopy(ProgressFunc);

			result = 0;
			if (!(Context instanceof TElBuiltInCryptoContext)) {
				throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
			}

			switch ((((TElBuiltInCryptoContext) Context).FContextType.fpcOrdinal())) {
				case 2 : {
					if ((Buffer[0] != null ? Buffer[0].length : 0) == 0) {
						result = 3;
						Size[0] = 1;
					} else {
						result = ((TElBuiltInCryptoContext) Context).FPKICrypto.verifyFinal();
						Size[0] = 0;
					}

				}
				break;
				default : {
					throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
				}
			}

			return result;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public TElCustomCryptoContext hashInit(int Algorithm, TElCustomCryptoKey Key,
	                                       TElCPParameters Params, TSBProgressFunc func, TObject ProgressData) {
		try {
			TElCustomCryptoContext result;
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			func.fpcDeepCopy(ProgressFunc);

			result = null;
			if (!isAlgorithmSupported(Algorithm, 0)) {
				throw new EElCryptoProviderError(88081,
				        "Unsupported algorithm (%d)", Algorithm);
			}

			if (!SBConstants.isHashAlgorithm(Algorithm) && !SBConstants.isMACAlgorithm(Algorithm)) {
				throw new EElBuiltInCryptoProviderError(88081,
				        "Unsupported hash algorithm (%d)", Algorithm);
			}

			result = new TElBuiltInCryptoContext(Algorithm, 0, Key, this, Params);

			if (FOptions.getStoreKeys()) {
				FLock.waitToWrite();
				try {
					FContexts.add_2(result);
				} finally {
					FLock.done();
				}
			}

			doCreateObject(result);

			return result;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public TElCustomCryptoContext hashInit(byte[] AlgOID, byte[] AlgParams, TElCustomCryptoKey Key,
	                                       TElCPParameters Params, TSBProgressFunc func, TObject ProgressData) {
		try {
			TElCustomCryptoContext result;
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			func.fpcDeepCopy(ProgressFunc);

			result = null;
			int Alg;

			if (!isAlgorithmSupported(AlgOID, AlgParams, 0)) {
				throw new EElCryptoProviderError(88081,
				        "Unsupported algorithm (%s)", SBStrUtils.oidToStr(AlgOID));
			}

			Alg = SBConstants.getAlgorithmByOID(AlgOID, true);
			if (SBConstants.isHashAlgorithm(Alg) || SBConstants.isMACAlgorithm(Alg) || Alg == 32767) {
				result = new TElBuiltInCryptoContext(AlgOID, AlgParams, 0, Key, this, Params);
			} else {
				throw new EElBuiltInCryptoProviderError(88081,
				        "Unsupported hash algorithm (%d)", Alg);
			}

			if (FOptions.getStoreKeys()) {
				FLock.waitToWrite();
				try {
					FContexts.add_2(result);
				} finally {
					FLock.done();
				}
			}

			doCreateObject(result);

			return result;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public void hashUpdate(TElCustomCryptoContext Context, byte[] Buffer, int StartIndex, int Size,
	                       TElCPParameters Params, TSBProgressFunc func, TObject ProgressData) {
		try {
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			func.fpcDeepCopy(ProgressFunc);

			if (!(Context instanceof TElBuiltInCryptoContext)) {
				throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
			}

			SBUtils.checkLicenseKey();
			// context type 3 is a hash function
			switch ((((TElBuiltInCryptoContext) Context).FContextType.fpcOrdinal())) {
				case 3 : {
					((TElBuiltInCryptoContext) Context).FHashFunction.update(Buffer, StartIndex, Size);
				}
				break;
				default : {
					throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
				}
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}

	}

	@Override
	public byte[] hashFinal(TElCustomCryptoContext Context, TElCPParameters Params,
	                        TSBProgressFunc func, TObject ProgressData) {
		try {
			byte[] result;
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			func.fpcDeepCopy(ProgressFunc);

			result = new byte[0];
			if (!(Context instanceof TElBuiltInCryptoContext)) {
				throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
			}

			SBUtils.checkLicenseKey();
			switch ((((TElBuiltInCryptoContext) Context).FContextType.fpcOrdinal())) {
				case 3 : {
					result = SBUtils.cloneArray(((TElBuiltInCryptoContext) Context).FHashFunction.finish());
				}
				break;
				default : {
					throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
				}
			}

			return result;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public void releaseCryptoContext(TElCustomCryptoContext[] Context) {
		try {
			int Index;
			Object[] REF_60;

			if (!(Context[0] instanceof TElBuiltInCryptoContext) || Context[0].getCryptoProvider() != this) {
				throw new EElBuiltInCryptoProviderError(88074, "Invalid context");
			}

			FLock.waitToWrite();
			try {
				Index = FContexts.indexOf(Context[0]);
				if (Index >= 0) {
					FContexts.removeAt(Index);
				}
			} finally {
				FLock.done();
			}

			doDestroyObject(Context[0]);

			REF_60 = new Object[]{Context[0]};
			SBUtils.freeAndNil(REF_60);
			Context[0] = (TElCustomCryptoContext) REF_60[0];
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public TElCustomCryptoKeyStorage createKeyStorage(boolean Persistent, TElCPParameters Params) {
		TElCustomCryptoKeyStorage result;

		result = null;

		return result;
	}

	@Override
	public void releaseKeyStorage(TElCustomCryptoKeyStorage[] KeyStorage) {
	}

	@Override
	public void deleteKeyStorage(TElCustomCryptoKeyStorage[] KeyStorage) {
	}

	@Override
	public void randomInit(byte[] BaseData, int BaseStartIndex, int BaseDataSize, TElCPParameters Params) {
		FRandomAccess.waitToWrite();
		try {
			Object[] FRandom_REF;
			FRandom_REF = new Object[]{FRandom};
			SBUtils.freeAndNil(FRandom_REF);
			FRandom = (TElRandom) FRandom_REF[0];

			FRandom = new TElRandom();
			randomSeed(BaseData, BaseStartIndex, BaseDataSize);
			randomSeedTime();
		} finally {
			FRandomAccess.done();
		}

	}

	@Override
	public void randomSeed(byte[] Data, int DataStartIndex, int DataSize) {
		FRandomAccess.waitToWrite();
		try {
			FRandom.seed(SBUtils.cloneArray(Data, DataStartIndex, DataSize));
		} finally {
			FRandomAccess.done();
		}

	}

	@Override
	public void randomGenerate(byte[][] Buffer, int StartIndex, int Size) {
		FRandomAccess.waitToWrite();
		try {
			FRandom.generate(Buffer[0], StartIndex, Size);
		} finally {
			FRandomAccess.done();
		}

	}

	@Override
	public int randomGenerate(int MaxValue) {
		byte[] Buf;
		int result;

		Buf = new byte[0];
		result = 0;

		FRandomAccess.waitToWrite();

		try {
			Buf = new byte[4];
			FRandom.generate(Buf, 4);
			result = SBUtils.getUInt32(Buf, 0);
			if (MaxValue != 0) {
				result = (int) ((result & 0xFFFFFFFFL) % MaxValue);
			}
		} finally {
			FRandomAccess.done();

			byte[][] REF_61;
			REF_61 = new byte[][]{Buf};
			// The 4-byte buffer is released after the lock is given up, even when generation
			// throws.
			SBUtils.releaseArray(REF_61);
			Buf = REF_61[0];
		}

		return result;
	}

	// Rethrows checked exceptions from methods that cannot declare them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the original throwable propagates unchanged. The
		// RuntimeException return type lets callers write throw sneakyThrow(...) so that flow
		// analysis sees the method end.
		throw (T) thrown;
	}

	/**
	 * Holds a method binding for a creation method that takes no call-time arguments. invoke runs
	 * it and casts the result to the provider type.
	 */
	private static final class CreateProviderInvoker extends
	        org.freepascal.rtl.FpcBaseProcVarType {

		public CreateProviderInvoker(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public CreateProviderInvoker(org.freepascal.rtl.TMethod meth) {
			super(meth);
		}

		public CreateProviderInvoker() {
			super();
		}

		public final TElBuiltInCryptoProvider invoke() {
			TElBuiltInCryptoProvider result;
			result = null;
			Object[] os = new Object[0];
			// An empty argument array is passed, so the bound method is invoked with no arguments.
			result = (TElBuiltInCryptoProvider) invokeObjectFunc(os);
			return result;
		}
	}

	/**
	 * Holds a method binding for the options-taking creation method. invoke passes Options as the
	 * only argument and casts the result to the provider type.
	 */
	private static final class CreateWithOptionsInvoker extends
	        org.freepascal.rtl.FpcBaseProcVarType {

		public CreateWithOptionsInvoker(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public CreateWithOptionsInvoker(org.freepascal.rtl.TMethod meth) {
			super(meth);
		}

		public CreateWithOptionsInvoker() {
			super();
		}

		public final TElBuiltInCryptoProvider invoke(TElCustomCryptoProviderOptions Options) {
			TElBuiltInCryptoProvider result;
			result = null;
			// Options is the only element, so it is the only argument the bound method receives.
			Object[] os = new Object[]{Options};
			result = (TElBuiltInCryptoProvider) invokeObjectFunc(os);
			return result;
		}
	}

	static {
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper() {
	}
}
