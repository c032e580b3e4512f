/*
 * Wraps a DSA key object held by a crypto provider and moves it between that object's named
 * properties and outside forms: raw blobs, PEM, PKCS#8, DER public keys, XML and
 * algorithm-identifier parameters. FKey is created by the provider in each constructor and holds
 * P, Q, G, Y, X and the flags; most getters and setters read or write one of its properties.
 * Generation runs inline, or on a working thread started by beginGenerate, and while FBusy is set
 * the guarded setters and generate calls do nothing. Loaders reset the format fields before
 * parsing, and savers read FStoreFormat, FPEMEncode and FPassphrase to choose the output form.
 * Static create overloads look up a construction method by name on a given class and invoke it.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElDSAKeyMaterial extends TElPublicKeyMaterial
{
	/**
	 * Returned by getKeyFormat. The constructors, reset and both loaders set it to dsaFIPS, and
	 * assign copies it from the source.
	 */
	protected TSBDSAKeyFormat FKeyFormat;
	/**
	 * Passphrase for decoding PEM input in loadSecret and for protecting PKCS#8 and PEM output in
	 * saveSecret. In the PEM branch of saveSecret an empty value turns encryption off.
	 * setPassphrase also writes its bytes into the key's passphrase property.
	 */
	protected String FPassphrase;
	/**
	 * Set through setPEMEncode. When true, saveSecret wraps its blob in PEM armour under the "DSA
	 * PRIVATE KEY" label; otherwise the blob is written as is. savePublic ignores it.
	 */
	protected boolean FPEMEncode;

	/**
	 * Runs the typed-constant initialiser when the class loads; its body is empty.
	 */
	static
	{
		fpc_init_typed_consts_helper();
	}

	/**
	 * Restores the output defaults: no PEM armour, FIPS key format and raw store format. In this
	 * class only loadSecret calls it, before decoding, so loading a secret key also turns PEM
	 * output off.
	 */
	protected final void reset()
	{
		FPEMEncode = false;
		FKeyFormat = TSBDSAKeyFormat.dsaFIPS;
		FStoreFormat = TSBKeyStoreFormat.ksfRaw;
	}

	/**
	 * Generates with P size Bits and a Q size of 0; the 0 is passed unchanged as the QBITS key
	 * parameter.
	 */
	@Override
	protected void internalGenerate(int Bits)
	{
		{
			internalGenerate(Bits, 0);
		}
	}

	/**
	 * Builds a progress callback, passes QBits to the key as a parameter and asks FKey to generate
	 * with PBits. With no working thread the callback is an unbound TSBProgressFunc. When
	 * beginGenerate has set FWorkingThread, the callback is bound by reflection to that thread's
	 * progressHandler method, which takes two longs, a TObject and a TSBBoolean, so progress
	 * reports go through the thread.
	 */
	protected void internalGenerate(int PBits, int QBits)
	{
		TSBProgressFunc ProgressFunc = new TSBProgressFunc();
		Object o = null;
		if (FWorkingThread == null)
		{
			{
				ProgressFunc = new TSBProgressFunc();
			}
		}
		else
		{
			{
				{
					TElPublicKeyMaterialWorkingThread thread;
					thread = (TElPublicKeyMaterialWorkingThread)(FWorkingThread);
					ProgressFunc = new TSBProgressFunc(thread, "progressHandler", new Class[]{long.class, long.class, TObject.class, TSBBoolean.class});
				}
			}
		}
		// Pars carries only the Q size, stored under the DSA QBITS property name as an integer
		// buffer. The finally block frees it even when generate throws.
		TElCPParameters Pars = new TElCPParameters();
		try
		{
			Pars.add(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_QBITS), SBCryptoProvUtils.getBufferFromInteger(QBits), (byte)0);
			FKey.generate(PBits, Pars, ProgressFunc, null);
		}
		finally
		{
			{
				// freeAndNil takes a one-element array so it can clear the reference, and the
				// cleared value is read back into Pars. Out parameters are passed this way
				// throughout the file.
				Object[] tempVar = new Object[]{Pars};
				SBUtils.freeAndNil(tempVar);
				Pars = (TElCPParameters)tempVar[0];
			}
		}
	}

	@Override
	public boolean getValid()
	{
		boolean result = FKey.getIsValid();
		return result;
	}

	@Override
	public int getBits()
	{
		int result = FKey.getBits();
		return result;
	}

	/**
	 * Reads the Q-size property from the key and turns the buffer into an integer, passing 0 as
	 * the second argument.
	 */
	public final int getQBits()
	{
		int result = SBCryptoProvUtils.getIntegerPropFromBuffer(FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_QBITS), null), 0);
		return result;
	}

	/**
	 * The key stores the hash algorithm as an OID buffer. This maps it back to an algorithm code,
	 * and setHashAlgorithm does the reverse with getOIDByHashAlgorithm.
	 */
	public final int getHashAlgorithm()
	{
		int result = SBConstants.getAlgorithmByOID(FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM), null), false);
		return result;
	}

	public final void setHashAlgorithm(int Value)
	{
		FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM), SBConstants.getOIDByHashAlgorithm(Value));
	}

	/**
	 * Ignored while FBusy is set. Otherwise it stores the string for the PEM and PKCS#8 paths and
	 * also writes its bytes into the key's passphrase property, so both copies change together.
	 */
	public final void setPassphrase(String Value)
	{
		if (!FBusy)
		{
			FPassphrase = Value;
			FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_KEYPASSPHRASE), SBUtils.bytesOfString(FPassphrase));
		}
	}
	/**
	 * Ignored while FBusy is set. The flag is read only by saveSecret.
	 */
	public final void setPEMEncode(boolean Value)
	{
		if (!FBusy)
		{
			FPEMEncode = Value;
		}
	}

	/**
	 * Ignored while FBusy is set. The flag is stored in the key as a boolean buffer, and every
	 * constructor starts it at false.
	 */
	public final void setStrictKeyValidation(boolean Value)
	{
		if (!FBusy)
		{
			FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_STRICT_VALIDATION), SBCryptoProvUtils.getBufferFromBool(Value));
		}
	}

	/**
	 * Decodes the stored property buffer, passing false as the second argument to
	 * getBoolFromBuffer.
	 */
	public final boolean getStrictKeyValidation()
	{
		boolean result = false;
		byte[] Buf = new byte[0];
		Buf = FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_STRICT_VALIDATION), null);
		result = SBCryptoProvUtils.getBoolFromBuffer(Buf, false);
		return result;
	}

	/**
	 * getP, getQ, getG, getX and getY each return the key's current buffer for that property. The
	 * empty array assigned first is replaced by the call's result.
	 */
	public final byte[] getP()
	{
		byte[] result = new byte[0];
		result = FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_P), null);
		return result;
	}

	public final byte[] getQ()
	{
		byte[] result = new byte[0];
		result = FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Q), null);
		return result;
	}

	public final byte[] getG()
	{
		byte[] result = new byte[0];
		result = FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_G), null);
		return result;
	}

	public final byte[] getX()
	{
		byte[] result = new byte[0];
		result = FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_X), null);
		return result;
	}

	public final byte[] getY()
	{
		byte[] result = new byte[0];
		result = FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Y), null);
		return result;
	}

	/**
	 * Unlike setPassphrase, setPEMEncode and setStrictKeyValidation, the setters for P, Q, G, Y
	 * and X are not gated on FBusy. Each writes its property directly into the key.
	 */
	public final void setP(byte[] Value)
	{
		FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_P), Value);
	}
	public final void setQ(byte[] Value)
	{
		FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Q), Value);
	}
	public final void setG(byte[] Value)
	{
		FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_G), Value);
	}
	public final void setY(byte[] Value)
	{
		FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Y), Value);
	}
	public final void setX(byte[] Value)
	{
		FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_X), Value);
	}
	/**
	 * Asks the provider for a new key object with the fixed algorithm code passed to createKey. It
	 * then sets the FIPS format, turns strict validation off in the key and starts with an empty
	 * passphrase. FProvider must be usable as soon as the superclass constructor returns.
	 */
	public TElDSAKeyMaterial(TElCustomCryptoProvider Prov)
	{
		super(Prov);
		FKey = FProvider.createKey(29698, 0, null);
		FKeyFormat = TSBDSAKeyFormat.dsaFIPS;
		FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_STRICT_VALIDATION), SBCryptoProvUtils.getBufferFromBool(false));
		FPassphrase = "";
	}

	/**
	 * Same setup as the provider-only constructor, with the manager also handed to the superclass.
	 */
	public TElDSAKeyMaterial(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov)
	{
		super(Manager, Prov);
		FKey = FProvider.createKey(29698, 0, null);
		FKeyFormat = TSBDSAKeyFormat.dsaFIPS;
		FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_STRICT_VALIDATION), SBCryptoProvUtils.getBufferFromBool(false));
		FPassphrase = "";
	}

	/**
	 * Passes a null provider to the superclass and then calls FProvider.createKey, so it relies on
	 * the superclass having set a provider when none was given.
	 */
	public TElDSAKeyMaterial()
	{
		super((TElCustomCryptoProvider)null);
		FKey = FProvider.createKey(29698, 0, null);
		FKeyFormat = TSBDSAKeyFormat.dsaFIPS;
		FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_STRICT_VALIDATION), SBCryptoProvUtils.getBufferFromBool(false));
		FPassphrase = "";
	}

	@Override
	public void Destroy()
	{
		super.Destroy();
	}

	/**
	 * Copies format, passphrase and PEM flag, then replaces this object's key with a clone of the
	 * source key. The old key is released through the current FProvider before FProvider is
	 * overwritten, so it goes back to the provider that created it. The clone comes from the
	 * source key's own provider, and then the provider and manager are taken from the source. A
	 * source of another type throws before any field changes.
	 */
	@Override
	public void assign(TElKeyMaterial Source)
	{
		try
		{
			if (!(Source instanceof TElDSAKeyMaterial))
			{
				throw new EElPublicKeyCryptoError("Invalid key material type");
			}
			FKeyFormat = ((TElDSAKeyMaterial)Source).FKeyFormat;
			FPassphrase = ((TElDSAKeyMaterial)Source).FPassphrase;
			FPEMEncode = ((TElDSAKeyMaterial)Source).FPEMEncode;
			// releaseKey receives the key in a one-element array, and whatever it leaves in the
			// slot is read back into FKey.
			TElCustomCryptoKey[] tempVar = new TElCustomCryptoKey[]{FKey};
			FProvider.releaseKey(tempVar);
			FKey = tempVar[0];
			FKey = ((TElDSAKeyMaterial)Source).FKey.getCryptoProvider().cloneKey(((TElDSAKeyMaterial)Source).FKey);
			FProvider = ((TElDSAKeyMaterial)Source).FProvider;
			FProviderManager = ((TElDSAKeyMaterial)Source).FProviderManager;
		}
		catch (Throwable thrown)
		{
			// Passes any throwable on unchanged through the generic helper, so checked exceptions
			// need no throws clause.
			throw rethrow(thrown);
		}
	}

	/**
	 * Accepts only a DSA algorithm identifier. P, Q and G are copied into the key only when
	 * getAlgorithm returns 4; any other value leaves the key unchanged. Y and X are never touched
	 * here.
	 */
	@Override
	public void loadParameters(TElAlgorithmIdentifier AlgorithmIdentifier)
	{
		try
		{
			if (!(AlgorithmIdentifier instanceof TElDSAAlgorithmIdentifier))
			{
				throw new EElPublicKeyCryptoError("Invalid key parameters");
			}
			if (AlgorithmIdentifier.getAlgorithm() == 4)
			{
				setP(((TElDSAAlgorithmIdentifier)AlgorithmIdentifier).getP());
				setQ(((TElDSAAlgorithmIdentifier)AlgorithmIdentifier).getQ());
				setG(((TElDSAAlgorithmIdentifier)AlgorithmIdentifier).getG());
			}
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}

	/**
	 * Mirror of loadParameters. The identifier receives the key's current P, Q and G only when its
	 * algorithm code is 4.
	 */
	@Override
	public void saveParameters(TElAlgorithmIdentifier AlgorithmIdentifier)
	{
		try
		{
			if (!(AlgorithmIdentifier instanceof TElDSAAlgorithmIdentifier))
			{
				throw new EElPublicKeyCryptoError("Invalid key parameters");
			}
			if (AlgorithmIdentifier.getAlgorithm() == 4)
			{
				((TElDSAAlgorithmIdentifier)AlgorithmIdentifier).setP(getP());
				((TElDSAAlgorithmIdentifier)AlgorithmIdentifier).setQ(getQ());
				((TElDSAAlgorithmIdentifier)AlgorithmIdentifier).setG(getG());
			}
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}

	/**
	 * Generates synchronously. While a background run holds FBusy the call returns without doing
	 * anything and without an error.
	 */
	@Override
	public void generate(int Bits)
	{
		if (!FBusy)
		{
			internalGenerate(Bits);
		}
	}

	/**
	 * Same as generate(Bits), but with an explicit Q size forwarded as the QBITS parameter.
	 */
	public void generate(int PBits, int QBits)
	{
		if (!FBusy)
		{
			internalGenerate(PBits, QBits);
		}
	}

	/**
	 * Starts generation on a TElPublicKeyMaterialWorkingThread that has been given the P and Q
	 * sizes. The flags are cleared and FBusy is set before the thread resumes. From then on the
	 * guarded setters and generate calls do nothing, and internalGenerate binds its progress
	 * callback to this thread.
	 */
	public void beginGenerate(int PBits, int QBits)
	{
		if (!FBusy)
		{
			// Cleared so that callers polling for completion do not see the outcome of an earlier
			// run.
			FAsyncOperationFinished = false;
			FAsyncOperationSucceeded = false;
			FBusy = true;
			FWorkingThread = new TElPublicKeyMaterialWorkingThread(this);
			((TElPublicKeyMaterialWorkingThread)(FWorkingThread)).setBits(PBits);
			((TElPublicKeyMaterialWorkingThread)(FWorkingThread)).setQBits(QBits);
			// The thread frees itself when it ends, and this object only keeps the FWorkingThread
			// reference.
			FWorkingThread.setFreeOnTerminate(true);
			FWorkingThread.resume();
		}
	}

	/**
	 * Loads a private key from Size bytes of Buffer starting at Index. Non-PEM input is copied as
	 * is; PEM input is decoded with FPassphrase into a plain blob. In both cases the blob goes to
	 * FKey.importSecret, which parses it. reset runs first, so PEM output is off and the store
	 * format is raw again even if decoding fails later.
	 */
	@Override
	public void loadSecret(byte[] Buffer, int Index, int Size)
	{
		try
		{
			byte[] PlainKey = new byte[0];
			byte[] TmpBuf = new byte[0];
			String Header = "";
			int PlainSize = 0;
			int err = 0;
			reset();
			FKeyFormat = TSBDSAKeyFormat.dsaFIPS;
			FStoreFormat = TSBKeyStoreFormat.ksfRaw;
			// isPEM decides between the two branches, and each one ends with PlainKey and
			// PlainSize ready for importSecret.
			if (!isPEM(Buffer, Index, Size))
			{
				PlainKey = (byte[])system.fpc_setlength_dynarr_generic(PlainKey, new byte[Size], false, true);
				SBUtils.sbMove(Buffer, Index, PlainKey, 0, Size);
				PlainSize = Size;
			}
			else

			//PEM
			{
				// Decoding runs twice. The first call fills plainSizeRef, PlainKey is then sized
				// to that value, and the same input is decoded again into it.
				PlainSize = 0;
				TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[Size], false, true);
				SBUtils.sbMove(Buffer, Index, TmpBuf, 0, Size);
				byte[][] plainKeyRef = new byte[1][];
				system.fpc_initialize_array_dynarr(plainKeyRef, 0);
				byte[][] plainKeyRefCopy = plainKeyRef;
				plainKeyRefCopy[0] = PlainKey;
				String s = FPassphrase;
				int[] plainSizeRef = new int[1];
				plainSizeRef[0] = PlainSize;
				String[] headerRef = new String[1];
				system.fpc_initialize_array_unicodestring(headerRef, 0);
				String[] headerRefCopy = headerRef;
				headerRefCopy[0] = Header;
				err = SBPEM.decode(TmpBuf, plainKeyRefCopy, s, plainSizeRef, headerRefCopy);
				PlainKey = plainKeyRefCopy[0];
				PlainSize = plainSizeRef[0];
				Header = headerRefCopy[0];
				PlainKey = (byte[])system.fpc_setlength_dynarr_generic(PlainKey, new byte[PlainSize], false, true);
				byte[][] plainKeyRef2 = new byte[1][];
				system.fpc_initialize_array_dynarr(plainKeyRef2, 0);
				byte[][] plainKeyRef2Copy = plainKeyRef2;
				plainKeyRef2Copy[0] = PlainKey;
				String s1 = FPassphrase;
				int[] plainSizeRef2 = new int[1];
				plainSizeRef2[0] = PlainSize;
				String[] headerRef2 = new String[1];
				system.fpc_initialize_array_unicodestring(headerRef2, 0);
				String[] headerRef2Copy = headerRef2;
				headerRef2Copy[0] = Header;
				int decodeResult = SBPEM.decode(TmpBuf, plainKeyRef2Copy, s1, plainSizeRef2, headerRef2Copy);
				PlainKey = plainKeyRef2Copy[0];
				PlainSize = plainSizeRef2[0];
				Header = headerRef2Copy[0];
				err = decodeResult;
				// The PEM copy is released before the error check, so it is freed on both
				// outcomes.
				byte[][] tempVar = new byte[1][];
				system.fpc_initialize_array_dynarr(tempVar, 0);
				byte[][] tempVar2 = tempVar;
				tempVar2[0] = TmpBuf;
				SBUtils.releaseArray(tempVar2);
				TmpBuf = tempVar2[0];
				// Only an error code of exactly 7426 is reported as an invalid passphrase. Every
				// other nonzero code, above or below it, becomes "Invalid PEM data". For example,
				// err = 7427 gives err-7426 = 1, which falls to the default case.
				if (err != 0)
				{
					if (err >= 7426)
					{
						switch (err-7426)
						{
							case 0:
								throw new EElPublicKeyCryptoError("Invalid passphrase");
							default:
								throw new EElPublicKeyCryptoError("Invalid PEM data");
						}
					}
					else
					{
						throw new EElPublicKeyCryptoError("Invalid PEM data");
					}
				}
			}
			// Imports PlainSize bytes, the length reported by the decoder, rather than the array
			// length.
			FKey.importSecret(PlainKey, 0, PlainSize, null);
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}

	/**
	 * Non-PEM input must be one DER INTEGER, whose content becomes Y while P, Q and G stay as they
	 * were. PEM input must be SEQUENCE { SEQUENCE { OID, SEQUENCE { INTEGER, INTEGER, INTEGER } },
	 * BIT STRING } with the OID equal to the DSA OID. From it P, Q, G and Y are set together by
	 * importPublicKey, which also empties X. Unlike loadSecret this does not call reset, so
	 * FPEMEncode keeps its value.
	 */
	@Override
	public void loadPublic(byte[] Buffer, int Index, int Size)
	{
		try
		{
			byte[] RawBuf = new byte[0];
			byte[] Tmp = new byte[0];
			byte[] P = new byte[0];
			byte[] Q = new byte[0];
			byte[] G = new byte[0];
			byte[] Y = new byte[0];
			String Header = "";
			TElASN1ConstrainedTag cTag = null;
			TElASN1ConstrainedTag ParsSec = null;
			int Err = 0;
			int RawSize = 0;
			int TagID = 0;
			boolean Succ = false;
			FKeyFormat = TSBDSAKeyFormat.dsaFIPS;
			FStoreFormat = TSBKeyStoreFormat.ksfRaw;
			if (!isPEM(Buffer, Index, Size))
			{
				cTag = TElASN1ConstrainedTag.createInstance();
				try
				{
					RawBuf = (byte[])system.fpc_setlength_dynarr_generic(RawBuf, new byte[Size], false, true);
					SBUtils.sbMove(Buffer, Index, RawBuf, 0, Size);
					if (!cTag.loadFromBuffer(RawBuf))
					{
						throw new EElPublicKeyCryptoError("Invalid public key");
					}
					// Tag 2 is the ASN.1 INTEGER type. checkType gets false for this primitive tag
					// and true for the constructed SEQUENCE (0x30) checks in the PEM branch.
					if (cTag.getCount() != 1 || !cTag.getField(0).checkType((byte)2, false))
					{
						throw new EElPublicKeyCryptoError("Invalid public key");
					}
					// Y is set from the INTEGER's raw content bytes.
					FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Y), ((TElASN1SimpleTag)cTag.getField(0)).getContent());
				}
				finally
				{
					{
						// The tag tree and the raw copy are freed whether or not parsing threw.
						Object[] tempVar = new Object[]{cTag};
						SBUtils.freeAndNil(tempVar);
						cTag = (TElASN1ConstrainedTag)tempVar[0];
						byte[][] rawRef = new byte[1][];
						system.fpc_initialize_array_dynarr(rawRef, 0);
						byte[][] rawRefCopy = rawRef;
						rawRefCopy[0] = RawBuf;
						SBUtils.releaseArray(rawRefCopy);
						RawBuf = rawRefCopy[0];
					}
				}
			}
			else
			{
				// The PEM path decodes with an empty passphrase. RawBuf is allocated at the full
				// input size first, which is large enough for any decoded result.
				Succ = false;
				RawSize = Size;
				RawBuf = (byte[])system.fpc_setlength_dynarr_generic(RawBuf, new byte[RawSize], false, true);
				Tmp = SBStrUtils.sbCopy(Buffer, Index, Size);
				byte[][] rawRef2 = new byte[1][];
				system.fpc_initialize_array_dynarr(rawRef2, 0);
				byte[][] rawRef2Copy = rawRef2;
				rawRef2Copy[0] = RawBuf;
				int[] rawSizeRef = new int[1];
				rawSizeRef[0] = RawSize;
				String[] headerRef = new String[1];
				system.fpc_initialize_array_unicodestring(headerRef, 0);
				String[] headerRefCopy = headerRef;
				headerRefCopy[0] = Header;
				Err = SBPEM.decode(Tmp, rawRef2Copy, "", rawSizeRef, headerRefCopy);
				RawBuf = rawRef2Copy[0];
				RawSize = rawSizeRef[0];
				Header = headerRefCopy[0];
				if (Err != 0)
				{
					// The exception carries the decoder's error code.
					throw new EElPublicKeyCryptoError("Invalid public key", Err);
				}
				// RawBuf is cut to the decoded length, so trailing unused bytes are not given to
				// the ASN.1 parser.
				RawBuf = (byte[])system.fpc_setlength_dynarr_generic(RawBuf, new byte[RawSize], false, true);
				cTag = TElASN1ConstrainedTag.createInstance();
				try
				{
					if (!cTag.loadFromBuffer(RawBuf))
					{
						throw new EElPublicKeyCryptoError("Invalid public key");
					}
					// Checks the outer shape: one top-level SEQUENCE holding exactly a SEQUENCE
					// and a BIT STRING (tag 3).
					if (cTag.getCount() != 1 || !cTag.getField(0).checkType((byte)0x30, true) || ((TElASN1ConstrainedTag)cTag.getField(0)).getCount() != 2 || !((TElASN1ConstrainedTag)cTag.getField(0)).getField(0).checkType((byte)0x30, true) || !((TElASN1ConstrainedTag)cTag.getField(0)).getField(1).checkType((byte)3, false))
					{
						throw new EElPublicKeyCryptoError("Invalid public key");
					}
					ParsSec = (TElASN1ConstrainedTag)((TElASN1ConstrainedTag)cTag.getField(0)).getField(0);
					// The algorithm SEQUENCE must hold exactly an OID (tag 6) equal to the DSA OID
					// and a SEQUENCE of parameters.
					if (ParsSec.getCount() != 2 || !ParsSec.getField(0).checkType((byte)6, false) || !ParsSec.getField(1).checkType((byte)0x30, true) || !SBUtils.compareContent(((TElASN1SimpleTag)ParsSec.getField(0)).getContent(), TByteArrayConst.assign_2(SBConstants.SB_OID_DSA) ))
					{
						throw new EElPublicKeyCryptoError("Invalid public key");
					}
					ParsSec = (TElASN1ConstrainedTag)ParsSec.getField(1);
					// The parameters must be exactly three INTEGERs, read below in the order P, Q,
					// G.
					if (ParsSec.getCount() != 3 || !ParsSec.getField(0).checkType((byte)2, false) || !ParsSec.getField(1).checkType((byte)2, false) || !ParsSec.getField(2).checkType((byte)2, false) )
					{
						throw new EElPublicKeyCryptoError("Invalid public key");
					}
					P = ((TElASN1SimpleTag)ParsSec.getField(0)).getContent();
					Q = ((TElASN1SimpleTag)ParsSec.getField(1)).getContent();
					G = ((TElASN1SimpleTag)ParsSec.getField(2)).getContent();
					Y = ((TElASN1SimpleTag)((TElASN1ConstrainedTag)cTag.getField(0)).getField(1)).getContent();
					// BIT STRING content starts with an unused-bits byte. That byte is dropped and
					// the rest is read as one ASN.1 value, whose content becomes Y. For content 00
					// 02 01 05 the clone keeps 02 01 05, and the read gives the one-byte value 05.
					// An empty BIT STRING leaves Succ false and throws "Invalid public key".
					if ((Y != null ? Y.length : 0) > 0)
					{
						Y = SBUtils.cloneArray(Y, 1, (Y != null ? Y.length : 0)-1);
						int[] tagIdRef = new int[1];
						tagIdRef[0] = TagID;
						Y = SBASN1Tree.asn1ReadSimpleValue(Y, tagIdRef);
						TagID = tagIdRef[0];
						Succ = true;
					}
					if (!Succ)
					{
						throw new EElPublicKeyCryptoError("Invalid public key");
					}
					importPublicKey(P, 0, (P != null ? P.length : 0), Q, 0, (Q != null ? Q.length : 0), G, 0, (G != null ? G.length : 0), Y, 0, (Y != null ? Y.length : 0));
				}
				finally
				{
					{
						// Releases every temporary buffer, the header string and the tag tree
						// whether or not parsing succeeded.
						byte[][] rawRef3 = new byte[1][];
						system.fpc_initialize_array_dynarr(rawRef3, 0);
						byte[][] rawRef3Copy = rawRef3;
						rawRef3Copy[0] = RawBuf;
						byte[][] pRef = new byte[1][];
						system.fpc_initialize_array_dynarr(pRef, 0);
						byte[][] pRefCopy = pRef;
						pRefCopy[0] = P;
						byte[][] qRef = new byte[1][];
						system.fpc_initialize_array_dynarr(qRef, 0);
						byte[][] qRefCopy = qRef;
						qRefCopy[0] = Q;
						byte[][] gRef = new byte[1][];
						system.fpc_initialize_array_dynarr(gRef, 0);
						byte[][] gRefCopy = gRef;
						gRefCopy[0] = G;
						byte[][] yRef = new byte[1][];
						system.fpc_initialize_array_dynarr(yRef, 0);
						byte[][] yRefCopy = yRef;
						yRefCopy[0] = Y;
						SBUtils.releaseArrays(rawRef3Copy, pRefCopy, qRefCopy, gRefCopy, yRefCopy);
						RawBuf = rawRef3Copy[0];
						P = pRefCopy[0];
						Q = qRefCopy[0];
						G = gRefCopy[0];
						Y = yRefCopy[0];
						byte[][] tempVar2 = new byte[1][];
						system.fpc_initialize_array_dynarr(tempVar2, 0);
						byte[][] tempVar2Copy = tempVar2;
						tempVar2Copy[0] = Tmp;
						SBUtils.releaseArray(tempVar2Copy);
						Tmp = tempVar2Copy[0];
						String[] tempVar3 = new String[1];
						system.fpc_initialize_array_unicodestring(tempVar3, 0);
						String[] tempVar3Copy = tempVar3;
						tempVar3Copy[0] = Header;
						SBUtils.releaseString(tempVar3Copy);
						Header = tempVar3Copy[0];
						Object[] tempVar5 = new Object[]{cTag};
						SBUtils.freeAndNil(tempVar5);
						cTag = (TElASN1ConstrainedTag)tempVar5[0];
					}
				}
			}
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}

	/**
	 * Writes only Y, as one DER INTEGER tag. The tag is first serialized into a scratch array from
	 * a size of 0 to learn RealSize. If Size is 0 or Buffer is empty, nothing is written and Size
	 * receives RealSize. Otherwise a Size below RealSize throws "Output buffer is too small".
	 */
	@Override
	public void savePublic(byte[] Buffer, int Index, TSBInteger Size)
	{
		try
		{
			byte[] Y = new byte[0];
			byte[] TmpBuf = new byte[0];
			Object o = null;
			int RealSize = 0;
			TElASN1SimpleTag Tag = TElASN1SimpleTag.createInstance();
			try
			{
				Tag.setTagId((byte)2);
				Y = FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Y), null);
				// Places Y's bytes into the INTEGER tag before it is serialized.
				SBAlgorithmIdentifier.writeASN1TagData(Tag, Y);
				RealSize = 0;
				byte[][] tmpRef = new byte[1][];
				system.fpc_initialize_array_dynarr(tmpRef, 0);
				byte[][] tmpRefCopy = tmpRef;
				tmpRefCopy[0] = TmpBuf;
				int[] sizeRef = new int[1];
				sizeRef[0] = RealSize;
				Tag.saveToBuffer(tmpRefCopy, sizeRef);
				TmpBuf = tmpRefCopy[0];
				RealSize = sizeRef[0];
				if (!TSBInteger.equal(Size,0) && (Buffer != null ? Buffer.length : 0) != 0)
				{
					if (!TSBInteger.lower_or_equal(TSBInteger.assign(RealSize), Size))
					{
						throw new EElPublicKeyCryptoError("Output buffer is too small");
					}
					// At offset 0 the tag is serialized straight into Buffer, with Size as its
					// capacity. At any other offset it is serialized into a scratch array of
					// exactly RealSize bytes and copied into Buffer at Index, and then Size is set
					// to RealSize.
					if (Index == 0)
					{
						Tag.saveToBuffer(Buffer, Size);
					}
					else

					{
						TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[RealSize], false, true);
						byte[][] tmpRef2 = new byte[1][];
						system.fpc_initialize_array_dynarr(tmpRef2, 0);
						byte[][] tmpRef2Copy = tmpRef2;
						tmpRef2Copy[0] = TmpBuf;
						int[] sizeRef2 = new int[1];
						sizeRef2[0] = RealSize;
						Tag.saveToBuffer(tmpRef2Copy, sizeRef2);
						TmpBuf = tmpRef2Copy[0];
						RealSize = sizeRef2[0];
						if (TSBInteger.lower_or_equal(TSBInteger.assign(RealSize), Size))
						{
							SBUtils.sbMove(TmpBuf, 0, Buffer, Index, RealSize);
						}
						byte[][] tmpRef3 = new byte[1][];
						system.fpc_initialize_array_dynarr(tmpRef3, 0);
						byte[][] tmpRef3Copy = tmpRef3;
						tmpRef3Copy[0] = TmpBuf;
						SBUtils.releaseArray(tmpRef3Copy);
						TmpBuf = tmpRef3Copy[0];
						// fpcDeepCopy copies the value into the caller's Size object; this is how
						// the byte count is returned.
						TSBInteger.assign(RealSize).fpcDeepCopy(Size);
					}
				}
				else

				{
					TSBInteger.assign(RealSize).fpcDeepCopy(Size);
				}
			}
			finally
			{
				{
					Object[] tempVar2 = new Object[]{Tag};
					SBUtils.freeAndNil(tempVar2);
					Tag = (TElASN1SimpleTag)tempVar2[0];
				}
			}
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}

	/**
	 * Builds a key blob according to FStoreFormat, then writes it raw or PEM-wrapped depending on
	 * getPEMEncode; Size is read as capacity and rewritten with a length. Ordinal 1, when the key
	 * has a secret part, gives a PKCS#8 key: SEQUENCE { P, Q, G } as algorithm parameters, INTEGER
	 * X as key material, protected with FPassphrase. Ordinal 0 gives whatever FKey.exportSecret
	 * produces. Any other ordinal, or ordinal 1 without a secret, leaves the blob empty.
	 */
	@Override
	public void saveSecret(byte[] Buffer, int Index, TSBInteger Size)
	{
		try
		{
			byte[] TmpBuf = new byte[0];
			byte[] KeyBlob = new byte[0];
			byte[][] bs = new byte[0][];
			system.fpc_initialize_array_dynarr(bs, 0);
			byte[][] List = bs;
			byte[] Item = new byte[0];
			int OutSize = 0;
			boolean Encrypt = false;
			TElPKCS8PrivateKey PKCS8Key = null;
			OutSize = 0;
			if (FStoreFormat.fpcOrdinal()==1)
			{
				if (getSecretKey())
				{
					PKCS8Key = new TElPKCS8PrivateKey();
					PKCS8Key.setUseNewFeatures(true);
					PKCS8Key.setSymmetricAlgorithm(28675);
					// The list is sized to three entries, for the P, Q and G INTEGERs that form
					// the algorithm-parameter SEQUENCE.
					byte[][] listRef = new byte[3][];
					system.fpc_initialize_array_dynarr(listRef, 0);
					List = (byte[][])system.fpc_setlength_dynarr_generic(List, listRef, false, true);
					List[0] = SBASN1.writeInteger(getP(), (byte)2);
					List[1] = SBASN1.writeInteger(getQ(), (byte)2);
					List[2] = SBASN1.writeInteger(getG(), (byte)2);
					Item = SBASN1.writeArraySequence(List);
					PKCS8Key.setKeyAlgorithm(TByteArrayConst.assign(SBConstants.SB_OID_DSA));
					PKCS8Key.setKeyAlgorithmParams(Item);
					PKCS8Key.setKeyMaterial(SBASN1.writeInteger(getX(), (byte)2));
					// Saved twice. The first call uses an empty KeyBlob and fills outSizeRef, the
					// array is then sized to that value for the second call, and it is trimmed
					// again to the final length.
					OutSize = 0;
					int[] outSizeRef = new int[1];
					outSizeRef[0] = OutSize;
					PKCS8Key.saveToBuffer(KeyBlob, 0, outSizeRef, FPassphrase, false);
					OutSize = outSizeRef[0];
					KeyBlob = (byte[])system.fpc_setlength_dynarr_generic(KeyBlob, new byte[OutSize], false, true);
					int[] outSizeRef2 = new int[1];
					outSizeRef2[0] = OutSize;
					PKCS8Key.saveToBuffer(KeyBlob, 0, outSizeRef2, FPassphrase, false);
					OutSize = outSizeRef2[0];
					KeyBlob = (byte[])system.fpc_setlength_dynarr_generic(KeyBlob, new byte[OutSize], false, true);
				}
			}
			// The first export into the empty TmpBuf, starting from OutSize 0, gives the length.
			// KeyBlob is then sized to that length, filled by the second export and trimmed to the
			// reported size.
			if (FStoreFormat.fpcOrdinal()==0)
			{
				byte[][] tempVar = new byte[1][];
				system.fpc_initialize_array_dynarr(tempVar, 0);
				byte[][] tempVar2 = tempVar;
				tempVar2[0] = TmpBuf;
				int[] outSizeRef3 = new int[1];
				outSizeRef3[0] = OutSize;
				FKey.exportSecret(tempVar2, 0, outSizeRef3, null);
				TmpBuf = tempVar2[0];
				OutSize = outSizeRef3[0];
				KeyBlob = (byte[])system.fpc_setlength_dynarr_generic(KeyBlob, new byte[OutSize], false, true);
				byte[][] blobRef = new byte[1][];
				system.fpc_initialize_array_dynarr(blobRef, 0);
				byte[][] blobRefCopy = blobRef;
				blobRefCopy[0] = KeyBlob;
				int[] outSizeRef2 = new int[1];
				outSizeRef2[0] = OutSize;
				FKey.exportSecret(blobRefCopy, 0, outSizeRef2, null);
				KeyBlob = blobRefCopy[0];
				OutSize = outSizeRef2[0];
				KeyBlob = (byte[])system.fpc_setlength_dynarr_generic(KeyBlob, new byte[OutSize], false, true);
			}
			// A nonzero Size smaller than the blob throws. Otherwise Size becomes the blob length
			// and the blob is copied to Buffer at Index; when Size is 0 only the length is
			// reported. Example: a 450-byte blob with Size 1000 sets Size to 450 and writes 450
			// bytes.
			if (!getPEMEncode())

			//raw
			{
				if (!TSBInteger.equal(Size, 0))
				{
					if (TSBInteger.lower(Size, (KeyBlob != null ? KeyBlob.length : 0)))
					{
						throw new EElPublicKeyCryptoError("Output buffer is too small");
					}
					TSBInteger.assign((KeyBlob != null ? KeyBlob.length : 0)).fpcDeepCopy(Size);
					SBUtils.sbMove(KeyBlob, 0, Buffer, Index, TSBInteger.assign(Size));
				}
				else

				{
					TSBInteger.assign((KeyBlob != null ? KeyBlob.length : 0)).fpcDeepCopy(Size);
				}
			}
			else

			//PEM
			{
				OutSize = 0;
				// Encryption is used only when the passphrase is non-empty. The first encode into
				// the empty TmpBuf, starting from OutSize 0, gives the armoured length.
				Encrypt = ((FPassphrase == null) ? 0 : FPassphrase.length()) > 0;
				byte[][] tmpRef2 = new byte[1][];
				system.fpc_initialize_array_dynarr(tmpRef2, 0);
				byte[][] tmpRef2Copy = tmpRef2;
				tmpRef2Copy[0] = TmpBuf;
				int[] outSizeRef3 = new int[1];
				outSizeRef3[0] = OutSize;
				SBPEM.encode(KeyBlob, tmpRef2Copy, outSizeRef3, "DSA PRIVATE KEY", Encrypt, FPassphrase);
				TmpBuf = tmpRef2Copy[0];
				OutSize = outSizeRef3[0];
				// If the armoured length exceeds Size, a nonzero Size throws, and a Size of 0 only
				// receives the required length.
				if (!TSBInteger.lower_or_equal(TSBInteger.assign(OutSize), Size))
				{
					if (!TSBInteger.equal(Size,0))
					{
						throw new EElPublicKeyCryptoError("Output buffer is too small");
					}
					TSBInteger.assign(OutSize).fpcDeepCopy(Size);
				}
				else

				{
					// Otherwise encoding is redone into a scratch array of Size bytes. Size
					// receives the encoded length, and that many bytes are copied to Buffer at
					// Index; a false return from encode throws "PEM write error".
					TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[TSBInteger.assign(Size)], false, true);
					byte[][] tmpRef3 = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpRef3, 0);
					byte[][] tmpRef3Copy = tmpRef3;
					tmpRef3Copy[0] = TmpBuf;
					int[] sizeRef = new int[1];
					sizeRef[0] = Size.value;
					boolean encoded = SBPEM.encode(KeyBlob, tmpRef3Copy, sizeRef, "DSA PRIVATE KEY", Encrypt, FPassphrase);
					TmpBuf = tmpRef3Copy[0];
					Size.value = sizeRef[0];
					if (!encoded)
					{
						throw new EElPublicKeyCryptoError("PEM write error");
					}
					SBUtils.sbMove(TmpBuf, 0, Buffer, Index, TSBInteger.assign(Size));
					byte[][] tmpRef4 = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpRef4, 0);
					byte[][] tmpRef4Copy = tmpRef4;
					tmpRef4Copy[0] = TmpBuf;
					SBUtils.releaseArray(tmpRef4Copy);
					TmpBuf = tmpRef4Copy[0];
				}
			}
			// The blob is released on every path that does not throw.
			byte[][] blobRef2 = new byte[1][];
			system.fpc_initialize_array_dynarr(blobRef2, 0);
			byte[][] blobRef2Copy = blobRef2;
			blobRef2Copy[0] = KeyBlob;
			SBUtils.releaseArray(blobRef2Copy);
			KeyBlob = blobRef2Copy[0];
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}

	/**
	 * Sets P, Q, G and Y from the given slices and then writes an empty X, so any earlier private
	 * value is replaced.
	 */
	public final void importPublicKey(byte[] P, int PIndex, int PSize, byte[] Q, int QIndex, int QSize, byte[] G, int GIndex, int GSize, byte[] Y, int YIndex, int YSize)
	{
		FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_P), SBUtils.cloneArray(P, PIndex, PSize));
		FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Q), SBUtils.cloneArray(Q, QIndex, QSize));
		FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_G), SBUtils.cloneArray(G, GIndex, GSize));
		FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Y), SBUtils.cloneArray(Y, YIndex, YSize));
		FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_X), SBUtils.emptyArray());
	}

	/**
	 * Reports sizes or copies values. If PSize[0] is 0, all four sizes are set to the current
	 * value lengths and nothing is copied. Otherwise every capacity must cover its value or the
	 * call throws before copying; then each size becomes the actual length and each value is
	 * copied into its array at its index. Only PSize picks the mode. Example: a 128-byte P with
	 * PSize[0] = 200 sets PSize[0] to 128.
	 */
	public final void exportPublicKey(byte[][] P, int PIndex, int[] PSize, byte[][] Q, int QIndex, int[] QSize, byte[][] G, int GIndex, int[] GSize, byte[][] Y, int YIndex, int[] YSize)
	{
		try
		{
			byte[] VP = new byte[0];
			byte[] VQ = new byte[0];
			byte[] VG = new byte[0];
			byte[] VY = new byte[0];
			VP = FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_P), null);
			VQ = FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Q), null);
			VG = FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_G), null);
			VY = FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Y), null);
			if (PSize[0] != 0)
			{
				if (PSize[0] < (VP != null ? VP.length : 0) || QSize[0] < (VQ != null ? VQ.length : 0) || GSize[0] < (VG != null ? VG.length : 0) || YSize[0] < (VY != null ? VY.length : 0))
				{
					throw new EElPublicKeyCryptoError("Output buffer is too small");
				}
				PSize[0] = (VP != null ? VP.length : 0);
				QSize[0] = (VQ != null ? VQ.length : 0);
				GSize[0] = (VG != null ? VG.length : 0);
				YSize[0] = (VY != null ? VY.length : 0);
				SBUtils.sbMove(VP, 0, P[0], PIndex, PSize[0]);
				SBUtils.sbMove(VQ, 0, Q[0], QIndex, QSize[0]);
				SBUtils.sbMove(VG, 0, G[0], GIndex, GSize[0]);
				SBUtils.sbMove(VY, 0, Y[0], YIndex, YSize[0]);
				byte[][] vpRef = new byte[1][];
				system.fpc_initialize_array_dynarr(vpRef, 0);
				byte[][] vpRefCopy = vpRef;
				vpRefCopy[0] = VP;
				byte[][] vqRef = new byte[1][];
				system.fpc_initialize_array_dynarr(vqRef, 0);
				byte[][] vqRefCopy = vqRef;
				vqRefCopy[0] = VQ;
				byte[][] vgRef = new byte[1][];
				system.fpc_initialize_array_dynarr(vgRef, 0);
				byte[][] vgRefCopy = vgRef;
				vgRefCopy[0] = VG;
				byte[][] vyRef = new byte[1][];
				system.fpc_initialize_array_dynarr(vyRef, 0);
				byte[][] vyRefCopy = vyRef;
				vyRefCopy[0] = VY;
				SBUtils.releaseArrays(vpRefCopy, vqRefCopy, vgRefCopy, vyRefCopy);
				VP = vpRefCopy[0];
				VQ = vqRefCopy[0];
				VG = vgRefCopy[0];
				VY = vyRefCopy[0];
			}
			else
			{
				PSize[0] = (VP != null ? VP.length : 0);
				QSize[0] = (VQ != null ? VQ.length : 0);
				GSize[0] = (VG != null ? VG.length : 0);
				YSize[0] = (VY != null ? VY.length : 0);
			}
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}

	/**
	 * Clears the key, then reads P, Q, G, Y and X from a DSAKeyValue element. Five results are
	 * required, and the first four must be non-empty. An empty X leads to a public-key import.
	 * Otherwise the five values are encoded into a private-key blob, once for the size and again
	 * into a buffer of that size, and the blob goes to importSecret.
	 */
	@Override
	public void loadFromXML(String Str)
	{
		try
		{
			byte[][] bs = new byte[0][];
			system.fpc_initialize_array_dynarr(bs, 0);
			byte[][] v = bs;
			byte[] OutBuf = new byte[0];
			int OutSize = 0;
			clear();
			String[] ss = new String[5];
			system.fpc_initialize_array_unicodestring(ss, 0);
			String[] ss1 = ss;
			String[] ss2 = ss1;
			ss2[0] = "P";
			ss2[1] = "Q";
			ss2[2] = "G";
			ss2[3] = "Y";
			ss2[4] = "X";
			v = SBPublicKeyCrypto.parseXmlString(Str, "DSAKeyValue", ss1);
			if ((v != null ? v.length : 0) != 5 || (v[0] != null ? v[0].length : 0) == 0 || (v[1] != null ? v[1].length : 0) == 0 || (v[2] != null ? v[2].length : 0) == 0 || (v[3] != null ? v[3].length : 0) == 0)
			{
				throw new EElPublicKeyCryptoError("Invalid XML string");
			}
			OutSize = 0;
			if ((v[4] != null ? v[4].length : 0) <= 0)
			{
				importPublicKey(v[0], 0, (v[0] != null ? v[0].length : 0), v[1], 0, (v[1] != null ? v[1].length : 0), v[2], 0, (v[2] != null ? v[2].length : 0), v[3], 0, (v[3] != null ? v[3].length : 0));
			}
			else
			{
				byte[][] outBufRef = new byte[1][];
				system.fpc_initialize_array_dynarr(outBufRef, 0);
				byte[][] outBufRefCopy = outBufRef;
				outBufRefCopy[0] = OutBuf;
				int[] outSizeRef = new int[1];
				outSizeRef[0] = OutSize;
				SBDSA.encodePrivateKey(v[0], v[1], v[2], v[3], v[4], outBufRefCopy, outSizeRef);
				OutBuf = outBufRefCopy[0];
				OutSize = outSizeRef[0];
				OutBuf = (byte[])system.fpc_setlength_dynarr_generic(OutBuf, new byte[OutSize], false, true);
				byte[][] outBufRef2 = new byte[1][];
				system.fpc_initialize_array_dynarr(outBufRef2, 0);
				byte[][] outBufRef2Copy = outBufRef2;
				outBufRef2Copy[0] = OutBuf;
				int[] outSizeRef2 = new int[1];
				outSizeRef2[0] = OutSize;
				// Only the second encode's result is checked; a false return throws "Invalid
				// secret key".
				if (!(SBDSA.encodePrivateKey(v[0], v[1], v[2], v[3], v[4], outBufRef2Copy, outSizeRef2)))
				{
					throw new EElPublicKeyCryptoError("Invalid secret key");
				}
				OutBuf = outBufRef2Copy[0];
				OutSize = outSizeRef2[0];
				FKey.importSecret(OutBuf, 0, OutSize, null);
				byte[][] outBufRef3 = new byte[1][];
				system.fpc_initialize_array_dynarr(outBufRef3, 0);
				byte[][] outBufRef3Copy = outBufRef3;
				outBufRef3Copy[0] = OutBuf;
				SBUtils.releaseArray(outBufRef3Copy);
				OutBuf = outBufRef3Copy[0];
			}
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}

	/**
	 * Returns base64 values inside a DSAKeyValue element. All five values, including X, are
	 * written when IncludePrivateKey is set and the key has a secret part; the four public values
	 * when it has a public part; an empty string otherwise. Asking for the private form from a
	 * public-only key gives the public form.
	 */
	@Override
	public String saveToXML(boolean IncludePrivateKey)
	{
		String result = "";
		result = "";
		if (IncludePrivateKey && getSecretKey())
		{
			Object[] os = new Object[5];
			Object[] os1 = os;
			os1[0] = SBPublicKeyCrypto.convertToBase64String(getP());
			os1[1] = SBPublicKeyCrypto.convertToBase64String(getQ());
			os1[2] = SBPublicKeyCrypto.convertToBase64String(getG());
			os1[3] = SBPublicKeyCrypto.convertToBase64String(getY());
			os1[4] = SBPublicKeyCrypto.convertToBase64String(getX());
			result = SBStrUtils.format("<DSAKeyValue><P>%s</P><Q>%s</Q><G>%s</G><Y>%s</Y><X>%s</X></DSAKeyValue>", os);
		}
		else
		{
			if (getPublicKey())
			{
				Object[] os2 = new Object[4];
				Object[] os3 = os2;
				os3[0] = SBPublicKeyCrypto.convertToBase64String(getP());
				os3[1] = SBPublicKeyCrypto.convertToBase64String(getQ());
				os3[2] = SBPublicKeyCrypto.convertToBase64String(getG());
				os3[3] = SBPublicKeyCrypto.convertToBase64String(getY());
				result = SBStrUtils.format("<DSAKeyValue><P>%s</P><Q>%s</Q><G>%s</G><Y>%s</Y></DSAKeyValue>", os2);
			}
		}
		return result;
	}

	/**
	 * Copies each input slice, encodes them with SBDSA.encodePrivateKey into a scratch array of
	 * OutSize[0] bytes, and on success copies OutSize[0] encoded bytes into OutBuffer[0] at
	 * OutIndex. OutSize[0] is written back from the encoder on both outcomes. The temporary copies
	 * are released before returning.
	 */
	public final boolean encodePrivateKey(byte[] P, int PIndex, int PSize, byte[] Q, int QIndex, int QSize, byte[] G, int GIndex, int GSize, byte[] Y, int YIndex, int YSize, byte[] X, int XIndex, int XSize, byte[][] OutBuffer, int OutIndex, int[] OutSize)
	{
		byte[] TP = new byte[0];
		byte[] TQ = new byte[0];
		byte[] TG = new byte[0];
		byte[] TY = new byte[0];
		byte[] TX = new byte[0];
		byte[] TOut = new byte[0];
		boolean result = false;
		TP = SBStrUtils.copy(P, PIndex, PSize);
		TQ = SBStrUtils.copy(Q, QIndex, QSize);
		TG = SBStrUtils.copy(G, GIndex, GSize);
		TY = SBStrUtils.copy(Y, YIndex, YSize);
		TX = SBStrUtils.copy(X, XIndex, XSize);
		// The scratch output is sized from the caller's stated capacity, not from the input
		// lengths.
		TOut = (byte[])system.fpc_setlength_dynarr_generic(TOut, new byte[OutSize[0]], false, true);
		byte[][] outRef = new byte[1][];
		system.fpc_initialize_array_dynarr(outRef, 0);
		byte[][] outRefCopy = outRef;
		outRefCopy[0] = TOut;
		int[] outSizeRef = new int[1];
		outSizeRef[0] = OutSize[0];
		boolean encoded = SBDSA.encodePrivateKey(TP, TQ, TG, TY, TX, outRefCopy, outSizeRef);
		TOut = outRefCopy[0];
		OutSize[0] = outSizeRef[0];
		if (!encoded)
		{
			result = false;
		}
		else

		{
			SBUtils.sbMove(TOut, 0, OutBuffer[0], OutIndex, OutSize[0]);
			result = true;
		}
		byte[][] pRef = new byte[1][];
		system.fpc_initialize_array_dynarr(pRef, 0);
		byte[][] pRefCopy = pRef;
		pRefCopy[0] = TP;
		byte[][] qRef = new byte[1][];
		system.fpc_initialize_array_dynarr(qRef, 0);
		byte[][] qRefCopy = qRef;
		qRefCopy[0] = TQ;
		byte[][] gRef = new byte[1][];
		system.fpc_initialize_array_dynarr(gRef, 0);
		byte[][] gRefCopy = gRef;
		gRefCopy[0] = TG;
		byte[][] yRef = new byte[1][];
		system.fpc_initialize_array_dynarr(yRef, 0);
		byte[][] yRefCopy = yRef;
		yRefCopy[0] = TY;
		byte[][] xRef = new byte[1][];
		system.fpc_initialize_array_dynarr(xRef, 0);
		byte[][] xRefCopy = xRef;
		xRefCopy[0] = TX;
		SBUtils.releaseArrays(pRefCopy, qRefCopy, gRefCopy, yRefCopy, xRefCopy, true);
		TP = pRefCopy[0];
		TQ = qRefCopy[0];
		TG = gRefCopy[0];
		TY = yRefCopy[0];
		TX = xRefCopy[0];
		return result;
	}

	/**
	 * Mirror of encodePrivateKey. Scratch arrays are sized from the incoming sizes for P, Q, G, Y
	 * and X, SBDSA.decodePrivateKey fills them and rewrites every size, and the five values are
	 * copied into the caller's arrays at their indices only on success. Each size array is updated
	 * even when decoding fails.
	 */
	public final boolean decodePrivateKey(byte[] Blob, int BlobIndex, int BlobSize, byte[][] P, int PIndex, int[] PSize, byte[][] Q, int QIndex, int[] QSize, byte[][] G, int GIndex, int[] GSize, byte[][] Y, int YIndex, int[] YSize, byte[][] X, int XIndex, int[] XSize)
	{
		byte[] TP = new byte[0];
		byte[] TQ = new byte[0];
		byte[] TG = new byte[0];
		byte[] TY = new byte[0];
		byte[] TX = new byte[0];
		byte[] TBlob = new byte[0];
		boolean result = false;
		TBlob = SBStrUtils.copy(Blob, BlobIndex, BlobSize);
		TP = (byte[])system.fpc_setlength_dynarr_generic(TP, new byte[PSize[0]], false, true);
		TQ = (byte[])system.fpc_setlength_dynarr_generic(TQ, new byte[QSize[0]], false, true);
		TG = (byte[])system.fpc_setlength_dynarr_generic(TG, new byte[GSize[0]], false, true);
		TY = (byte[])system.fpc_setlength_dynarr_generic(TY, new byte[YSize[0]], false, true);
		TX = (byte[])system.fpc_setlength_dynarr_generic(TX, new byte[XSize[0]], false, true);
		byte[][] tpRef = new byte[1][];
		system.fpc_initialize_array_dynarr(tpRef, 0);
		byte[][] tpRefCopy = tpRef;
		tpRefCopy[0] = TP;
		int[] pSizeRef = new int[1];
		pSizeRef[0] = PSize[0];
		byte[][] tqRef = new byte[1][];
		system.fpc_initialize_array_dynarr(tqRef, 0);
		byte[][] tqRefCopy = tqRef;
		tqRefCopy[0] = TQ;
		int[] qSizeRef = new int[1];
		qSizeRef[0] = QSize[0];
		byte[][] tgRef = new byte[1][];
		system.fpc_initialize_array_dynarr(tgRef, 0);
		byte[][] tgRefCopy = tgRef;
		tgRefCopy[0] = TG;
		int[] gSizeRef = new int[1];
		gSizeRef[0] = GSize[0];
		byte[][] tyRef = new byte[1][];
		system.fpc_initialize_array_dynarr(tyRef, 0);
		byte[][] tyRefCopy = tyRef;
		tyRefCopy[0] = TY;
		int[] ySizeRef = new int[1];
		ySizeRef[0] = YSize[0];
		byte[][] txRef = new byte[1][];
		system.fpc_initialize_array_dynarr(txRef, 0);
		byte[][] txRefCopy = txRef;
		txRefCopy[0] = TX;
		int[] xSizeRef = new int[1];
		xSizeRef[0] = XSize[0];
		boolean decoded = SBDSA.decodePrivateKey(TBlob, tpRefCopy, pSizeRef, tqRefCopy, qSizeRef, tgRefCopy, gSizeRef, tyRefCopy, ySizeRef, txRefCopy, xSizeRef);
		TP = tpRefCopy[0];
		PSize[0] = pSizeRef[0];
		TQ = tqRefCopy[0];
		QSize[0] = qSizeRef[0];
		TG = tgRefCopy[0];
		GSize[0] = gSizeRef[0];
		TY = tyRefCopy[0];
		YSize[0] = ySizeRef[0];
		TX = txRefCopy[0];
		XSize[0] = xSizeRef[0];
		if (!decoded)
		{
			result = false;
		}
		else

		{
			SBUtils.sbMove(TP, 0, P[0], PIndex, PSize[0]);
			SBUtils.sbMove(TQ, 0, Q[0], QIndex, QSize[0]);
			SBUtils.sbMove(TG, 0, G[0], GIndex, GSize[0]);
			SBUtils.sbMove(TY, 0, Y[0], YIndex, YSize[0]);
			SBUtils.sbMove(TX, 0, X[0], XIndex, XSize[0]);
			result = true;
		}
		byte[][] tpRef2 = new byte[1][];
		system.fpc_initialize_array_dynarr(tpRef2, 0);
		byte[][] tpRef2Copy = tpRef2;
		tpRef2Copy[0] = TP;
		byte[][] tqRef2 = new byte[1][];
		system.fpc_initialize_array_dynarr(tqRef2, 0);
		byte[][] tqRef2Copy = tqRef2;
		tqRef2Copy[0] = TQ;
		byte[][] tgRef2 = new byte[1][];
		system.fpc_initialize_array_dynarr(tgRef2, 0);
		byte[][] tgRef2Copy = tgRef2;
		tgRef2Copy[0] = TG;
		byte[][] tyRef2 = new byte[1][];
		system.fpc_initialize_array_dynarr(tyRef2, 0);
		byte[][] tyRef2Copy = tyRef2;
		tyRef2Copy[0] = TY;
		byte[][] txRef2 = new byte[1][];
		system.fpc_initialize_array_dynarr(txRef2, 0);
		byte[][] txRef2Copy = txRef2;
		txRef2Copy[0] = TX;
		SBUtils.releaseArrays(tpRef2Copy, tqRef2Copy, tgRef2Copy, tyRef2Copy, txRef2Copy, true);
		TP = tpRef2Copy[0];
		TQ = tqRef2Copy[0];
		TG = tgRef2Copy[0];
		TY = tyRef2Copy[0];
		TX = txRef2Copy[0];
		return result;
	}

	/**
	 * Creates a new instance on the same provider, then assign gives it a cloned key and copies
	 * the provider, manager and format fields from this object.
	 */
	@Override
	public Object clone()
	{
		Object result = null;
		Object o = null;
		TElKeyMaterial Res = new TElDSAKeyMaterial(FProvider);
		Res.assign(this);
		result = Res;
		return result;
	}

	/**
	 * Keys match only if Source is also DSA material and both agree on whether they hold a public
	 * part. If either lacks a secret part, or PublicOnly is set, P, Q, G and Y are compared byte
	 * for byte, lengths first. When both hold secrets and PublicOnly is false, the key's own
	 * equals decides. Example: equal P but Q lengths of 20 and 32 give false, and the G and Y
	 * checks cannot change it back.
	 */
	@Override
	public boolean equals(TElKeyMaterial Source, boolean PublicOnly)
	{
		byte[] B1 = new byte[0];
		byte[] B11 = new byte[0];
		boolean result = false;
		result = false;
		B1 = new byte[0];
		B11 = new byte[0];
		if (Source instanceof TElDSAKeyMaterial && Source.getKey().getIsPublic() == getKey().getIsPublic())
		{
			if (!getKey().getIsSecret() || !Source.getKey().getIsSecret() || PublicOnly)

			//public
			{
				result = true;
				B1 = ((TElDSAKeyMaterial)Source).getP();
				B11 = getP();
				// Each "if (result)" block carries an earlier false forward, so the first
				// differing value decides the outcome.
				if (result)
				{
					if ((B1 != null ? B1.length : 0) == (B11 != null ? B11.length : 0) && SBUtils.compareMem(B11, 0, B1, 0, (B11 != null ? B11.length : 0)))
					{
						result = true;
					}
					else

					{
						result = false;
					}
				}
				else

				{
					result = false;
				}
				B1 = ((TElDSAKeyMaterial)Source).getQ();
				B11 = getQ();
				if (result)
				{
					if ((B1 != null ? B1.length : 0) == (B11 != null ? B11.length : 0) && SBUtils.compareMem(B11, 0, B1, 0, (B11 != null ? B11.length : 0)))
					{
						result = true;
					}
					else

					{
						result = false;
					}
				}
				else

				{
					result = false;
				}
				B1 = ((TElDSAKeyMaterial)Source).getG();
				B11 = getG();
				if (result)
				{
					if ((B1 != null ? B1.length : 0) == (B11 != null ? B11.length : 0) && SBUtils.compareMem(B11, 0, B1, 0, (B11 != null ? B11.length : 0)))
					{
						result = true;
					}
					else

					{
						result = false;
					}
				}
				else

				{
					result = false;
				}
				B1 = ((TElDSAKeyMaterial)Source).getY();
				B11 = getY();
				if (result)
				{
					if ((B1 != null ? B1.length : 0) == (B11 != null ? B11.length : 0) && SBUtils.compareMem(B11, 0, B1, 0, (B11 != null ? B11.length : 0)))
					{
						result = true;
					}
					else

					{
						result = false;
					}
				}
				else

				{
					result = false;
				}
			}
			else

			{
				// Both keys hold secret parts, so the comparison is left to the key object, with
				// false and null as the extra arguments.
				result = getKey().equals(Source.getKey(), false, null);
			}
		}
		return result;
	}

	@Override
	public void clearSecret()
	{
		// clearSecret and clearPublic pass straight to the key object.
		FKey.clearSecret();
	}

	@Override
	public void clearPublic()
	{
		FKey.clearPublic();
	}

	public TSBDSAKeyFormat getKeyFormat()
	{
		TSBDSAKeyFormat result = TSBDSAKeyFormat.dsaFIPS;
		result = FKeyFormat;
		return result;
	}

	public String getPassphrase()
	{
		String result = "";
		result = FPassphrase;
		return result;
	}

	public boolean getPEMEncode()
	{
		boolean result = false;
		result = FPEMEncode;
		return result;
	}

	/**
	 * The target that create looks up by name. It ignores c and builds a TElDSAKeyMaterial with
	 * Prov.
	 */
	public static TElDSAKeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyMaterial> c, TElCustomCryptoProvider Prov)
	{
		Object o = null;
		TElDSAKeyMaterial result = new TElDSAKeyMaterial(Prov);
		return result;
	}
	/**
	 * Binds a procedure value to the static method named create__fpcvirtualclassmethod__ on class
	 * c, with parameter types Class and TElCustomCryptoProvider. The value is copied into proc,
	 * and proc is invoked with Prov.
	 */
	public static TElDSAKeyMaterial create(Class<? extends TElPublicKeyMaterial> c, TElCustomCryptoProvider Prov)
	{
		CreateWithProvider proc = new CreateWithProvider();
		Object o = null;
		((CreateWithProvider)new CreateWithProvider(c, "create__fpcvirtualclassmethod__", Class.class, TElCustomCryptoProvider.class)).fpcDeepCopy(proc);
		TElDSAKeyMaterial result = proc.invoke(Prov);
		return result;
	}
	/**
	 * Target of the manager-plus-provider create overload; c is not used.
	 */
	public static TElDSAKeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyMaterial> c, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov)
	{
		Object o = null;
		TElDSAKeyMaterial result = new TElDSAKeyMaterial(Manager, Prov);
		return result;
	}
	/**
	 * Same lookup as the provider-only overload, with the manager and provider types in the
	 * signature and both values passed to invoke.
	 */
	public static TElDSAKeyMaterial create(Class<? extends TElPublicKeyMaterial> c, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov)
	{
		CreateWithManager proc = new CreateWithManager();
		Object o = null;
		((CreateWithManager)new CreateWithManager(c, "create__fpcvirtualclassmethod__", Class.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class)).fpcDeepCopy(proc);
		TElDSAKeyMaterial result = proc.invoke(Manager, Prov);
		return result;
	}
	/**
	 * Target of the parameterless create overload; it builds an instance with the null-provider
	 * constructor.
	 */
	public static TElDSAKeyMaterial create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyMaterial> c)
	{
		Object o = null;
		TElDSAKeyMaterial result = new TElDSAKeyMaterial();
		return result;
	}
	/**
	 * Resolves the one-argument create__fpcvirtualclassmethod__ on c and invokes it with no
	 * further arguments.
	 */
	public static TElDSAKeyMaterial create(Class<? extends TElPublicKeyMaterial> c)
	{
		CreateDefault proc = new CreateDefault();
		Object o = null;
		((CreateDefault)new CreateDefault(c, "create__fpcvirtualclassmethod__", Class.class)).fpcDeepCopy(proc);
		TElDSAKeyMaterial result = proc.invoke();
		return result;
	}
	/**
	 * Procedure-value type for the provider-only factory. invoke packs Prov into an argument array
	 * and casts the object that invokeObjectFunc returns.
	 */
	private static final class CreateWithProvider extends FpcBaseProcVarType
	{
		public CreateWithProvider(java.lang.Object inst, String methodName, java.lang.Class ... argTypes)
		{
			super(inst, methodName, argTypes);
		}
		public CreateWithProvider(TMethod meth)
		{
			super(meth);
		}
		public CreateWithProvider()
		{
			super();
		}
		public final TElDSAKeyMaterial invoke(TElCustomCryptoProvider Prov)
		{
			TElDSAKeyMaterial result = null;
			Object[] tmpArgs = new Object[]{Prov};
			result = (TElDSAKeyMaterial)invokeObjectFunc(tmpArgs);
			return result;
		}
	}
	/**
	 * Procedure-value type for the manager-plus-provider factory; the arguments are packed in the
	 * order Manager, Prov.
	 */
	private static final class CreateWithManager extends FpcBaseProcVarType
	{
		public CreateWithManager(java.lang.Object inst, String methodName, java.lang.Class ... argTypes)
		{
			super(inst, methodName, argTypes);
		}
		public CreateWithManager(TMethod meth)
		{
			super(meth);
		}
		public CreateWithManager()
		{
			super();
		}
		public final TElDSAKeyMaterial invoke(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov)
		{
			TElDSAKeyMaterial result = null;
			Object[] tmpArgs = new Object[]{Manager, Prov};
			result = (TElDSAKeyMaterial)invokeObjectFunc(tmpArgs);
			return result;
		}
	}
	/**
	 * Procedure-value type for the parameterless factory; invoke passes an empty argument array.
	 */
	private static final class CreateDefault extends FpcBaseProcVarType
	{
		public CreateDefault(java.lang.Object inst, String methodName, java.lang.Class ... argTypes)
		{
			super(inst, methodName, argTypes);
		}
		public CreateDefault(TMethod meth)
		{
			super(meth);
		}
		public CreateDefault()
		{
			super();
		}
		public final TElDSAKeyMaterial invoke()
		{
			TElDSAKeyMaterial result = null;
			Object[] tmpArgs = new Object[]{};
			result = (TElDSAKeyMaterial)invokeObjectFunc(tmpArgs);
			return result;
		}
	}
	/**
	 * Has an empty body, yet the static initialiser still calls it when the class loads.
	 */
	public static void fpc_init_typed_consts_helper()
	{
	}

	// Rethrows any throwable without having to declare it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The unchecked cast lets a checked throwable leave without a throws clause. The
		// RuntimeException return type lets callers write "throw rethrow(...)" so the compiler
		// sees every path end.
		throw (T)thrown;
	}

}
