/*
 * Wraps the platform's JCE engines behind the library's crypto-context interface. A numeric
 * algorithm id, or an OID resolved to one, selects one of four engine setups: a symmetric Cipher,
 * a Signature with an optional RSA Cipher, a Mac, or a MessageDigest. FContextType records which
 * one was built. Both constructors set the provider first and then call init, which reads the hash
 * OID from the parameters, builds the engine and finally replays every parameter through
 * setContextProp. Size, mode and padding getters answer from the chosen engine and context type,
 * the setters refuse changes, and rethrow lets checked JCE exceptions pass through unwrapped.
 */
package ObnoRix.Base;

import java.security.MessageDigest;
import java.security.Signature;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;
import javax.crypto.Mac;

import org.freepascal.rtl.system;

class TElJCECryptoContext extends TElCustomCryptoContext {
	/**
	 * Set by init to the engine family that was built; the getters branch on it and throw for
	 * families they do not serve.
	 */
	protected TSBJCECryptoContextType FContextType;
	protected MessageDigest FHashFunction;
	protected Signature FSignature;
	protected Cipher FCipher;
	protected Mac FMac;
	/**
	 * Cast from the key passed to init and may be null, in which case getKeySize returns 0.
	 */
	protected TElJCECryptoKey FKey;
	protected byte[] FSpool;
	/**
	 * Defaults to true on init and is read and written only through the context-property methods.
	 */
	protected boolean FUseAlgorithmPrefix;
	protected int FAlgorithm;
	protected int FMode;
	protected TElCPParameters FParams;
	protected TSBJCECryptoContextOperation FOperation;
	protected byte[] FBuf;
	/**
	 * Becomes true when INPUT_IS_HASH is set on a public-key context, which swaps FSignature for a
	 * NONEwith engine.
	 */
	protected boolean FInputIsHash;
	/**
	 * True when the public-key algorithm name contains RSA; FCipher then also holds an
	 * RSA/ECB/PKCS1Padding engine, which estimateOutputSize uses for sizes.
	 */
	protected boolean FRSA;
	/**
	 * Hash OID that selects the digest for the generic ids. It defaults to SHA-1 in init and can
	 * be replaced by parameters or by setContextProp.
	 */
	protected byte[] FHashOID;
	
	protected final void checkKeyLength(TElCustomCryptoKey Key) {
	try {
	// The limit applies only with a provider and a positive maximum. With a maximum of 2048, a
	// 4096-bit key is rejected and a 2048-bit key passes.
	if ((FProvider != null) && (FProvider.getOptions().getMaxPublicKeySize() > 0) && (FProvider.getOptions().getMaxPublicKeySize() < Key.getBits()))
		throw new EElJCECryptoProviderError("Public key is too long");
	} catch (Throwable e) {
		throw rethrow(e);
	}
	}
	
	protected final void initForPublicKeyAlgorithm() {
	try {
	String AlgName = "";
	// Runs before any engine is created, so an oversized key fails before a Signature exists.
	checkKeyLength(FKey);
	// 0..10 are certificate signature algorithm ids, 29697/29698 the generic PKI RSA/DSA ids
	switch ((int)(getAlgorithm())) {
		// The fixed-hash ids also overwrite FHashOID, so later property reads report the hash that
		// the signature really uses.
		case 1 :
			AlgName = "MD2withRSA";
			FHashOID = TByteArrayConst.assign(SBConstants.SB_OID_MD2);
			break;
		case 2 :
			AlgName = "MD5withRSA";
			FHashOID = TByteArrayConst.assign(SBConstants.SB_OID_MD5);
			break;
		case 3 :
			AlgName = "SHA1withRSA";
			FHashOID = TByteArrayConst.assign(SBConstants.SB_OID_SHA1);
			break;
		case 8 :
			AlgName = "SHA256withRSA";
			FHashOID = TByteArrayConst.assign(SBConstants.SB_OID_SHA256);
			break;
		case 9 :
			AlgName = "SHA384withRSA";
			FHashOID = TByteArrayConst.assign(SBConstants.SB_OID_SHA384);
			break;
		case 10 :
			AlgName = "SHA512withRSA";
			FHashOID = TByteArrayConst.assign(SBConstants.SB_OID_SHA512);
			break;
		case 0 :
		case 29697 :
			// Generic RSA ids take the hash from FHashOID, which init has already filled from the
			// parameters. For example, a SHA-256 OID yields SHA256withRSA, and an OID outside the
			// six listed throws.
			if (!SBUtils.compareContent(FHashOID, TByteArrayConst.assign_2(SBConstants.SB_OID_MD2)))
				if (!SBUtils.compareContent(FHashOID, TByteArrayConst.assign_2(SBConstants.SB_OID_MD5)))
				if (!SBUtils.compareContent(FHashOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1)))
				if (!SBUtils.compareContent(FHashOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA256)))
				if (!SBUtils.compareContent(FHashOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA384)))
				if (!SBUtils.compareContent(FHashOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA512)))
					throw new EElJCECryptoProviderError(SBStrUtils.format("Unsupported algorithm (%d)", new Object[] { getAlgorithm() }));
					else
					AlgName = "SHA512withRSA";
				else
					AlgName = "SHA384withRSA";
				else
					AlgName = "SHA256withRSA";
					else
					AlgName = "SHA1withRSA";
				else
					AlgName = "MD5withRSA";
				else
					AlgName = "MD2withRSA";
					break;
		case 29698 :
		case 4 :
		case 5 :
			// DSA ids accept only a SHA-1 hash OID; any other FHashOID throws.
			if (!SBUtils.compareContent(FHashOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1)))
				throw new EElJCECryptoProviderError(SBStrUtils.format("Unsupported algorithm (%d)", new Object[] { FAlgorithm }));
			AlgName = "SHA1withDSA";
			break;
		default:
			throw new EElJCECryptoProviderError(SBStrUtils.format("Unsupported algorithm (%d)", new Object[] { FAlgorithm }));
	}
	// Without a configured JCE provider, the platform's default lookup picks the implementation.
	if (((TElJCECryptoProvider)(FProvider)).getJCEProvider() == null)
		FSignature = Signature.getInstance(AlgName);
	else
		FSignature = Signature.getInstance(AlgName, ((TElJCECryptoProvider)(FProvider)).getJCEProvider());
			
	// Pos is 1-based and returns 0 when the text is absent, so "SHA1withRSA" gives 9 (true) and
	// "SHA1withDSA" gives 0 (false).
	FRSA = system.Pos("RSA", AlgName) > 1;
	// The extra RSA Cipher is created only for RSA; this method does not set FCipher for DSA.
	if (FRSA)
		if (((TElJCECryptoProvider)(FProvider)).getJCEProvider() == null)
		FCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		else
		FCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", ((TElJCECryptoProvider)(FProvider)).getJCEProvider());
	} catch (Throwable e) {
		throw rethrow(e);
	}
	}
	
	@Override
	public int getAlgorithm() {
		int result = 0;
		result = FAlgorithm;
		return result;
	}
	
	@Override
	public int getAlgorithmClass() {
		int result = 0;
		// Delegates to the provider, so FProvider must be non-null here.
		result = FProvider.getAlgorithmClass(FAlgorithm);
		return result;
	}
	
	protected final void init(int Algorithm, int Mode, TElCustomCryptoKey Key, TElCPParameters Params) {
	try {
	String AlgName = "";
	byte[] Tmp = new byte[0];
	int I = 0;
	// The provider must be the JCE one. A null key passes this check, but a key object of another
	// class is refused.
	if ((!(FProvider instanceof TElJCECryptoProvider)) || ((Key != null) && (!(Key instanceof TElJCECryptoKey))))
		throw new EElJCECryptoProviderError("Invalid cryptographic provider");
	// Every flag is reset before the engine is built, so values from an earlier init do not carry
	// into this one.
	FBuf = new byte[0];
	FContextType = TSBJCECryptoContextType.cctUndefined;
	FOperation = TSBJCECryptoContextOperation.ccoUndefined;
	FInputIsHash = false;
	FRSA = false;
	FHashOID = TByteArrayConst.assign(SBConstants.SB_OID_SHA1);
	FUseAlgorithmPrefix = true;
	FKey = (TElJCECryptoKey)Key;
	FAlgorithm = Algorithm;
	FMode = Mode;
	FParams = Params;
	// The hash OID is read here, before the engine switch, because initForPublicKeyAlgorithm needs
	// it for the generic RSA and DSA ids. HASH_ALGORITHM wins over HASH_FUNC_OID when both are
	// non-empty, and empty values keep the SHA-1 default.
	if (Params != null) {
		Tmp = Params.getFirstValueByOID(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_FUNC_OID));
		if (((Tmp != null) ? Tmp.length : 0) > 0)
			FHashOID = Tmp;
		Tmp = Params.getFirstValueByOID(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM));
		if (((Tmp != null) ? Tmp.length : 0) > 0)
			FHashOID = Tmp;
	}
	if (SBConstants.isSymmetricKeyAlgorithm(Algorithm)) {
		// the requested mode is not used: block ciphers always run in CBC without padding
		switch ((int)(Algorithm)) {
			// Three ids share one AES transformation.
			case 28677 :
			case 28678 :
			case 28679 
			: AlgName = "AES/CBC/NoPadding";
			break;
			case 28688 
			: AlgName = "Blowfish/CBC/NoPadding";
			break;
			case 28673 
			: AlgName = "ARCFOUR";
			break;
			case 28674 
			: AlgName = "DES/CBC/NoPadding";
			break;
			case 28675 
			: AlgName = "DESede/CBC/NoPadding";
			break;
			default:
				throw new EElJCECryptoProviderError(SBStrUtils.format("Unsupported algorithm (%d)", new Object[] { Algorithm }));
		} //switch
		
		FContextType = TSBJCECryptoContextType.cctSymCrypto;
		if (((TElJCECryptoProvider)(FProvider)).getJCEProvider() == null)
			FCipher = Cipher.getInstance(AlgName);
		else
			FCipher = Cipher.getInstance(AlgName, ((TElJCECryptoProvider)(FProvider)).getJCEProvider());
	}
	else if (SBConstants.isPublicKeyAlgorithm(Algorithm)) {			
		// The context type is set only after this call succeeds; if it throws, the type stays
		// cctUndefined.
		initForPublicKeyAlgorithm();
		FContextType = TSBJCECryptoContextType.cctPKICrypto;
	}
	else if (SBConstants.isMACAlgorithm(Algorithm)) {
		switch ((int)(Algorithm)) {
			case 29446 
			: AlgName = "HmacMD5";
			break;
			case 29441 
			: AlgName = "HmacSHA1";
			break;
			case 29443 
			: AlgName = "HmacSHA256";
			break;
			case 29444 
			: AlgName = "HmacSHA384";
			break;
			case 29445 
			: AlgName = "HmacSHA512";
			break;
			default:
				throw new EElJCECryptoProviderError(SBStrUtils.format("Unsupported algorithm (%d)", new Object[] { Algorithm }));
		} //switch
		if (((TElJCECryptoProvider)(FProvider)).getJCEProvider() == null)
			FMac = Mac.getInstance(AlgName);
		else
			FMac = Mac.getInstance(AlgName, ((TElJCECryptoProvider)(FProvider)).getJCEProvider());
		FContextType = TSBJCECryptoContextType.cctMac;
		// MAC and hash contexts fix their operation at init, while symmetric and public-key
		// contexts leave it undefined.
		FOperation = TSBJCECryptoContextOperation.ccoMac;
	}
	else if (SBConstants.isHashAlgorithm(Algorithm)) { 
		switch ((int)(Algorithm)) {
			case 28931 
			: AlgName = "MD2";
			break;
			case 28930 
			: AlgName = "MD5";
			break;
			case 28929 
			: AlgName = "SHA1";
			break;
			case 28932 
			: AlgName = "SHA-256";
			break;
			case 28933 
			: AlgName = "SHA-384";
			break;
			case 28934 
			: AlgName = "SHA-512";
			break;
			default:
				throw new EElJCECryptoProviderError(SBStrUtils.format("Unsupported algorithm (%d)", new Object[] { Algorithm }));
		} //switch
		if (((TElJCECryptoProvider)(FProvider)).getJCEProvider() == null)
			FHashFunction = MessageDigest.getInstance(AlgName);
		else
			FHashFunction = MessageDigest.getInstance(AlgName, ((TElJCECryptoProvider)(FProvider)).getJCEProvider());
		FContextType = TSBJCECryptoContextType.cctHash;
		FOperation = TSBJCECryptoContextOperation.ccoHash;
	} 
	else
		throw new EElJCECryptoProviderError(SBStrUtils.format("Unsupported algorithm (%d)", new Object[] { Algorithm }));
	// Replayed last, once FContextType is set. This lets INPUT_IS_HASH take effect on a public-key
	// context and lets an unsupported ALGORITHM_SCHEME still fail construction.
	if (Params != null)
		for (I = 0 + 1 - 1; I <= Params.getCount() - 1 + 1 - 1; I++)
			setContextProp(Params.getOID(I), Params.getValue(I));
	} catch (Throwable e) {
		throw rethrow(e);
	}
	}
	
	@Override
	public int getKeySize() {
		int result = 0;
		byte[] TmpRes;
		result = 0;
		if ((FContextType == TSBJCECryptoContextType.cctSymCrypto) && (FKey != null)) {
			TmpRes = FKey.getSecretKey().getEncoded();
			// The size in bits is the encoded key length times 8; for example, a 16-byte key gives
			// 128.
			result = ((TmpRes != null) ? TmpRes.length : 0) << 3;
			return result;
		}
		else if ((FContextType == TSBJCECryptoContextType.cctPKICrypto) && (FKey != null))
			switch ((int)(getAlgorithm())) {
				case 4 :
				case 5 :
				case 29698 :
					// For DSA ids the size is the bit length of the prime p, and for RSA ids it is
					// that of the modulus. The casts require the key's public key to match the id.
					result = ((DSAPublicKey)(FKey.getPublicKey())).getParams().getP().bitLength();
					return result;
				case 0 :
				case 1 :
				case 2 :
				case 3 :
				case 8 :
				case 9 :
				case 10 :
				case 29697 :
					result = ((RSAPublicKey)(FKey.getPublicKey())).getModulus().bitLength();
					return result;
			} 
		// Other context types, a null key or an unlisted id yield 0.
		return result /*default*/;
	}
	
	@Override
	public void setKeySize(int Value) {
		try {
		throw new EElJCECryptoProviderError("Cannot change read-only property");
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	@Override
	public int getBlockSize() {
		try {
		int result = 0;
		if (FContextType != TSBJCECryptoContextType.cctSymCrypto)
			throw new EElJCECryptoProviderError("Not a symmetric cipher context");
		// Comes straight from the JCE Cipher, which by its contract reports 0 for a stream cipher
		// such as ARCFOUR.
		result = FCipher.getBlockSize();
		return result;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	@Override
	public void setBlockSize(int Value) {
		try {
		throw new EElJCECryptoProviderError("Cannot change read-only property");
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	@Override
	public int getDigestSize() {
		try {
		int result = 0;
		// MAC contexts also count as digest contexts here.
		if (FContextType == TSBJCECryptoContextType.cctHash)
			result = FHashFunction.getDigestLength();
		else if (FContextType == TSBJCECryptoContextType.cctMac)
			result = FMac.getMacLength();
		else
			throw new EElJCECryptoProviderError("Not a hash context");
		return result;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	@Override
	public void setDigestSize(int Value) {
		try {
		throw new EElJCECryptoProviderError("Cannot change read-only property");
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	@Override
	public int getMode() {
		try {
		int result = 0;
		if (FContextType != TSBJCECryptoContextType.cctSymCrypto)
			throw new EElJCECryptoProviderError("Not a symmetric cipher context");
		// RC4 has no mode of operation, every other cipher runs in CBC
		if (FAlgorithm == 28673)
			result = 0;
		else
			result = 2;
		return result;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	@Override
	public void setMode(int Value) {
		try {
		throw new EElJCECryptoProviderError("Cannot change read-only property");
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	@Override
	public int getPadding() {
		try {
		int result = 0;
		if (FContextType != TSBJCECryptoContextType.cctSymCrypto)
			throw new EElJCECryptoProviderError("Not a symmetric cipher context");
		// Always 0 for a symmetric context, and setPadding accepts only 0, so the reported value
		// can be written back unchanged.
		result = 0;
		return result;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	@Override
	public void setPadding(int Value) {
		try {
		if (FContextType != TSBJCECryptoContextType.cctSymCrypto)
			throw new EElJCECryptoProviderError("Not a symmetric cipher context");
		if (Value != 0)
			throw new EElJCECryptoProviderError("Invalid cipher mode of operation");
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	public TElJCECryptoContext(int Algorithm, int Mode, TElCustomCryptoKey Key, TElCustomCryptoProvider Prov, TElCPParameters Params) {
		// The provider is set before init because init rejects any provider that is not the JCE
		// one.
		FProvider = Prov;
		init(Algorithm, Mode, Key, Params);
	}
	
	public TElJCECryptoContext(byte[] AlgOID, byte[] AlgParams, int Mode, TElCustomCryptoKey Key, TElCustomCryptoProvider Prov, TElCPParameters Params) {
		super();
		try {
		int Alg = 0;
		FProvider = Prov;
		// Resolves the OID to the numeric id that the other constructor takes, then shares init
		// with it.
		Alg = SBConstants.getAlgorithmByOID(AlgOID, true);
		// 32767 marks an unknown algorithm
		if (Alg == 32767)
			throw new EElJCECryptoProviderError(SBStrUtils.format("Unsupported algorithm (%s)", new Object[] { SBStrUtils.oidToStr(AlgOID) }));
		init(Alg, Mode, Key, Params);
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	@Override
	public void Destroy() {
		// Engines and key are dropped before the base cleanup runs.
		FCipher = null;
		FSignature = null;
		FHashFunction = null;
		FMac = null;
		FKey = null;
		super.Destroy();
	}
	
	@Override
	public long estimateOutputSize(long InSize) {
		try {
		long result = 0L;
		// Each context type answers from its own engine. Ciphers ask the JCE for the output size
		// of InSize cast to int, and digests and MACs give a fixed length whatever InSize is. DSA
		// uses the q-size formula: a 160-bit q gives 2 * 20 + 8 = 48 bytes.
		if (FContextType == TSBJCECryptoContextType.cctSymCrypto)
			result = FCipher.getOutputSize((int)InSize);
		else if (FContextType == TSBJCECryptoContextType.cctHash)
			result = FHashFunction.getDigestLength();
		else if (FContextType == TSBJCECryptoContextType.cctPKICrypto)
			// a DSA context holds no Cipher: its output is a signature of two q-sized integers
			result = FRSA ? FCipher.getOutputSize((int)InSize) : 2 * ((((DSAPublicKey)(FKey.getPublicKey())).getParams().getQ().bitLength() + 7) >>> 3) + 8;
		else if (FContextType == TSBJCECryptoContextType.cctMac)
			result = FMac.getMacLength();
		else
			throw new EElJCECryptoProviderError("Invalid context");
		return result;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	@Override
	public TElCustomCryptoContext clone(TElCPParameters Params) {
		try {
		TElCustomCryptoContext result = null;
		// Cloning is refused whatever Params holds.
		throw new EElJCECryptoProviderError("Cannot clone a context");
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	@Override
	public byte[] getContextProp(byte[] PropID, byte[] Default) {
		try {
		byte[] result = new byte[0];
		// Property IDs are matched by content; unknown IDs return Default unchanged.
		if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_USE_ALGORITHM_PREFIX))) {
			result = SBCryptoProvUtils.getBufferFromBool(FUseAlgorithmPrefix);
			return result;
		}
		else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_INPUT_IS_HASH))) {
			// Reading INPUT_IS_HASH throws outside a public-key context, whereas setContextProp
			// silently ignores it there.
			if (FContextType != TSBJCECryptoContextType.cctPKICrypto)
				throw new EElJCECryptoProviderError("Not a public key operation context");
			result = SBCryptoProvUtils.getBufferFromBool(FInputIsHash);
			return result;
		}
		else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_HASH_FUNC_OID))) {
			// Returns the stored array itself, so a caller that edits the result edits the
			// context's hash OID.
			result = FHashOID;
			return result;
		}
		else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM))) {
			result = FHashOID;
			return result;
		}
		result = Default;
		return result;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	@Override
	public void setContextProp(byte[] PropID, byte[] Value) {
		try {
		String AlgName = "";
		if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_USE_ALGORITHM_PREFIX)))
			FUseAlgorithmPrefix = SBCryptoProvUtils.getBoolFromBuffer(Value, true);
		else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_INPUT_IS_HASH))) {
			if (FContextType == TSBJCECryptoContextType.cctPKICrypto) {
				FInputIsHash = SBCryptoProvUtils.getBoolFromBuffer(Value, false);
				// Switching back to hashed input rebuilds the named Signature, and the RSA Cipher,
				// from the current FAlgorithm and FHashOID.
				if (!FInputIsHash)
					initForPublicKeyAlgorithm();
				else {
					// With pre-hashed input, the NONEwith variant signs the bytes as given; FRSA
					// from the earlier init picks RSA or DSA.
					if (!FRSA)
						AlgName = "NONEwithDSA";
					else
						AlgName = "NONEwithRSA";
					if (((TElJCECryptoProvider)(FProvider)).getJCEProvider() == null)
						FSignature = Signature.getInstance(AlgName);
					else
						FSignature = Signature.getInstance(AlgName, ((TElJCECryptoProvider)(FProvider)).getJCEProvider());
					}
			} //cctPkiCrypto
		}
		else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_HASH_FUNC_OID))) {
			// Changing the hash OID does not rebuild FSignature. It takes effect only when
			// initForPublicKeyAlgorithm runs again, for example when INPUT_IS_HASH is set to
			// false.
			FHashOID = SBStrUtils.sbCopy(Value);
		}
		else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM)))
			FHashOID = SBStrUtils.sbCopy(Value);
		// only PKCS#1 v1.5 is run: OAEP or PSS is refused rather than replaced by it
		else if (SBUtils.compareContent(PropID, TByteArrayConst.assign_2(SBCryptoProv.SB_CTXPROP_ALGORITHM_SCHEME)) && (((Value != null) ? Value.length : 0) != 0)
			&& !SBUtils.compareContent(Value, TByteArrayConst.assign_2(SBPublicKeyCrypto.SB_ALGSCHEME_PKCS1)))
			throw new EElJCECryptoProviderError("Unsupported algorithm scheme");
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	/**
	 * Builds no engine and sets no provider; every field keeps its Java default.
	 */
	public TElJCECryptoContext() {
	}
	
	static {
		// Runs the empty typed-constant initializer once when the class loads.
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	// rethrows checked exceptions from overridden methods without wrapping them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site and the cast is erased, so checked
		// exceptions such as NoSuchAlgorithmException pass through undeclared. Callers write throw
		// rethrow(e) so the compiler sees the statement end.
		throw (T) thrown;
	}

}
