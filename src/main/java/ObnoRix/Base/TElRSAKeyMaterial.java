/*
 * Wraps an RSA key held by a crypto provider in FKey and moves it between outside forms: raw or
 * PEM blobs, TElPKCS8PrivateKey containers, RSAKeyValue XML strings and ASN.1 algorithm
 * parameters. Load paths call reset() first, turn PEM text into plain bytes with FPassphrase, and
 * hand the bytes to FKey.importPublic or importSecret. Save paths export from FKey and may wrap
 * the blob in a container, PEM, or both. PSS and OAEP settings live as key properties on FKey: the
 * setters write them, skipping the write while FBusy is set, and the getters read them back.
 * FKeyFormat, FStoreFormat and FPEMEncode are plain fields that choose which wrapper gets written.
 * Most buffer calls run twice, once to learn the needed size and again into an array of that size.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Adds RSA-specific state to TElPublicKeyMaterial. FKey, FProvider, FProviderManager,
 * FStoreFormat, FBusy and FWorkingThread are inherited and used throughout without being declared
 * here.
 */
public class TElRSAKeyMaterial extends TElPublicKeyMaterial 
{
	/**
	 * Chosen wrapping scheme. loadSecret and loadParameters set it, saveSecret switches on its
	 * ordinal to pick the container's algorithm OID, and equals compares it.
	 */
	protected TSBRSAKeyFormat FKeyFormat;
	/**
	 * Decrypts PEM input in both load paths, protects container output in saveSecret, and decides
	 * whether PEM output is encrypted (non-empty means encrypted). setPassphrase also mirrors it
	 * into a key property.
	 */
	protected String FPassphrase;
	/**
	 * When true, savePublic and saveSecret emit PEM text instead of the binary blob. reset()
	 * clears it, so each load turns PEM output off again.
	 */
	protected boolean FPEMEncode;
	
	static
	{
		// Runs the typed-constant helper once when the class loads; the helper near the end of the
		// class has an empty body.
		fpc_init_typed_consts_helper();
	}
	
	/**
	 * Restores the defaults: binary output, PKCS#1 format and raw store format. Constructors call
	 * it, and loadPublic and loadSecret call it first so settings from an earlier key do not carry
	 * over to the new one. It leaves FPassphrase and the key properties on FKey unchanged, which
	 * is why a passphrase set before loading still reaches the decoders.
	 */
	protected final void reset()
	{
		FPEMEncode = false;
		FKeyFormat = TSBRSAKeyFormat.rsaPKCS1;
		FStoreFormat = TSBKeyStoreFormat.ksfRaw;
	}
	
	/**
	 * Generates a new key of Bits bits inside FKey. Without a working thread, an unbound progress
	 * function is passed. With one, progress goes to that thread's progressHandler, named together
	 * with its four parameter types.
	 */
	@Override
	protected void internalGenerate(int Bits)
	{
		TSBProgressFunc ProgressFunc;
		if (FWorkingThread == null)
			ProgressFunc = new TSBProgressFunc();
		else
			ProgressFunc = new TSBProgressFunc(((TElPublicKeyMaterialWorkingThread)(FWorkingThread)),"progressHandler", new Class[] { long.class , long.class , TObject.class ,TSBBoolean.class });
		FKey.generate(Bits, null, ProgressFunc, null);
	}
	
	/**
	 * Reads the modulus as a raw byte property of FKey. getE and getD below do the same for the
	 * public and private exponent, and each returns whatever bytes the provider holds for that
	 * property.
	 */
	protected final byte[] getM()
	{
		byte[] result = new byte[0];
		result = FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_M), null);
		return result;
	}
	
	protected final byte[] getE()
	{
		byte[] result = new byte[0];
		result = FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_E), null);
		return result;
	}
	
	protected final byte[] getD()
	{
		byte[] result = new byte[0];
		result = FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_D), null);
		return result;
	}
	
	/**
	 * Delegates to FKey, so validity reflects the provider's key and not any field of this class.
	 */
	@Override
	public boolean getValid()
	{
		boolean result = false;
		result = FKey.getIsValid();
		return result;
	}
	
	@Override
	public int getBits()
	{
		int result = 0;
		result = FKey.getBits();
		return result;
	}
	
	/**
	 * Like every setter below except setKeyFormat, this does nothing while FBusy is set, so a
	 * value set during a background operation is dropped rather than applied later. The passphrase
	 * is kept locally and also pushed to FKey as bytes.
	 */
	public final void setPassphrase(String Value)
	{
		if (!FBusy)
		{
			FPassphrase = Value;
			// The property receives bytesOfString of the passphrase; FPassphrase keeps the String
			// for the PEM and container calls.
			FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_KEYPASSPHRASE), SBUtils.bytesOfString(FPassphrase));
		}
	}
	
	public final void setPEMEncode(boolean Value)
	{
		if (!FBusy)
			FPEMEncode = Value;
	}
	
	/**
	 * Stores the OAEP label as a key property. getStrLabel converts it back, so a round trip
	 * passes through bytesOfString and stringOfBytes.
	 */
	public final void setStrLabel(String Value)
	{
		if (!FBusy)
			FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_STRLABEL), SBUtils.bytesOfString(Value));
	}
	
	/**
	 * Integer settings such as salt size and trailer field are stored as buffers through
	 * getBufferFromInteger. The getters decode them with getIntegerPropFromBuffer using 0 as the
	 * default, so an unset property reads back as 0.
	 */
	public final void setSaltSize(int Value)
	{
		if (!FBusy)
			FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_SALT_SIZE), SBCryptoProvUtils.getBufferFromInteger(Value));
	}
	
	/**
	 * Algorithm values are stored as OIDs rather than integers; getMGFAlgorithm maps the OID back
	 * through getAlgorithmByOID.
	 */
	public final void setMGFAlgorithm(int Value)
	{
		if (!FBusy)
			FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_MGF_ALGORITHM), SBConstants.getOIDByAlgorithm(Value));
	}
	
	public final void setTrailerField(int Value)
	{
		if (!FBusy)
			FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_TRAILER_FIELD), SBCryptoProvUtils.getBufferFromInteger(Value));
	}
	
	/**
	 * The hash algorithm is stored as its OID and read back by getHashAlgorithm through
	 * getHashAlgorithmByOID.
	 */
	public final void setHashAlgorithm(int Value)
	{
		if (!FBusy)
			FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM), SBConstants.getOIDByHashAlgorithm(Value));
	}
	
	/**
	 * Stored as a boolean buffer; getRawPublicKey decodes it with false as the default.
	 */
	public final void setRawPublicKey(boolean Value)
	{
		if (!FBusy)
			FKey.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_RAWKEY), SBCryptoProvUtils.getBufferFromBool(Value));
	}
	
	public final String getStrLabel()
	{
		String result = "";
		result = SBUtils.stringOfBytes(FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_STRLABEL), null));
		return result;
	}
	
	public final int getSaltSize()
	{
		int result = 0;
		result = SBCryptoProvUtils.getIntegerPropFromBuffer(FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_SALT_SIZE), null), 0);
		return result;
	}
	
	public final int getMGFAlgorithm()
	{
		int result = 0;
		result = SBConstants.getAlgorithmByOID(FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_MGF_ALGORITHM), null), false);
		return result;
	}
	
	public final int getTrailerField()
	{
		int result = 0;
		result = SBCryptoProvUtils.getIntegerPropFromBuffer(FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_TRAILER_FIELD), null), 0);
		return result;
	}
	
	public final int getHashAlgorithm()
	{
		int result = 0;
		result = SBConstants.getHashAlgorithmByOID(FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM), null));
		return result;
	}
	
	public final boolean getRawPublicKey()
	{
		boolean result = false;
		result = SBCryptoProvUtils.getBoolFromBuffer(FKey.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_RAWKEY), null), false);
		return result;
	}
	
	/**
	 * Constructors: reset() runs before FKey exists, which works because it touches only plain
	 * fields. FKey is then created from FProvider with the fixed arguments shown, so the
	 * superclass constructor must have left FProvider set.
	 */
	public TElRSAKeyMaterial(TElCustomCryptoProvider Prov)
	{
		super(Prov);
		reset();
		FKey = FProvider.createKey(29697, 0, null);
		FPassphrase = "";
		FKeyFormat = TSBRSAKeyFormat.rsaPKCS1;
		FStoreFormat = TSBKeyStoreFormat.ksfRaw;
	}
	
	/**
	 * Same as above, except the superclass also receives the provider manager.
	 */
	public TElRSAKeyMaterial(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov)
	{
		super(Manager, Prov);
		reset();
		FKey = FProvider.createKey(29697, 0, null);
		FPassphrase = "";
		FKeyFormat = TSBRSAKeyFormat.rsaPKCS1;
		FStoreFormat = TSBKeyStoreFormat.ksfRaw;
	}
	
	public TElRSAKeyMaterial()
	{
		// Passes a null provider, yet the createKey call below dereferences FProvider, so the
		// superclass must supply a provider when none is given.
		super((TElCustomCryptoProvider)null);
		reset();
		FKey = FProvider.createKey(29697, 0, null);
		FPassphrase = "";
		FKeyFormat = TSBRSAKeyFormat.rsaPKCS1;
		FStoreFormat = TSBKeyStoreFormat.ksfRaw;
	}
	
	/**
	 * Adds nothing beyond the superclass teardown.
	 */
	@Override
	public void Destroy()
	{
		super.Destroy();
	}
	
	/**
	 * Copies another RSA key material into this one. The type check comes first, so a non-RSA
	 * source throws before any field changes. The current key is released through this object's
	 * provider before the replacement is cloned. The source's provider and manager are taken over
	 * last, so later operations go to the source's provider.
	 */
	@Override
	public void assign(TElKeyMaterial Source)
	{
		try
		{
			TElRSAKeyMaterial t;
			if (!(Source instanceof TElRSAKeyMaterial))
				throw new EElPublicKeyCryptoError("Invalid key material type");
			t = (TElRSAKeyMaterial)(Source);
			FPassphrase = t.FPassphrase;
			FPEMEncode = ((TElRSAKeyMaterial)(Source)).FPEMEncode;
			FKeyFormat = ((TElRSAKeyMaterial)(Source)).FKeyFormat;
			FStoreFormat = ((TElRSAKeyMaterial)(Source)).FStoreFormat;
			{ TElCustomCryptoKey[] stub = new TElCustomCryptoKey[1]; stub[0] = FKey; FProvider.releaseKey(stub); FKey = stub[0]; };
			// The clone comes from the provider that owns the source key, not from FProvider,
			// which at this point still refers to this object's old provider.
			FKey = ((TElRSAKeyMaterial)(Source)).FKey.getCryptoProvider().cloneKey(((TElRSAKeyMaterial)(Source)).FKey);
			FProvider = ((TElRSAKeyMaterial)(Source)).FProvider;
			FProviderManager = ((TElRSAKeyMaterial)(Source)).FProviderManager;
		}
		catch (Throwable e)
		{
			// Any throwable, including the EElPublicKeyCryptoError above, leaves through rethrow
			// unchanged; the same catch appears in every overriding load and save method.
			throw rethrow(e);
		}
	}
	
	/**
	 * Sets FKeyFormat from the class of the algorithm identifier and copies its PSS or OAEP fields
	 * onto FKey through the setters. The setters honour FBusy but setKeyFormat does not, so a call
	 * made while busy changes only the format. An identifier of any other class throws.
	 */
	@Override
	public void loadParameters(TElAlgorithmIdentifier AlgorithmIdentifier)
	{
		try
		{
			// Plain RSA carries no parameters, so only the format changes and any PSS or OAEP
			// properties already stored on FKey stay in place.
			if (AlgorithmIdentifier instanceof TElRSAAlgorithmIdentifier)
				setKeyFormat(TSBRSAKeyFormat.rsaPKCS1);
			else if (AlgorithmIdentifier instanceof TElRSAPSSAlgorithmIdentifier)
			{
				setKeyFormat(TSBRSAKeyFormat.rsaPSS);
				setHashAlgorithm(((TElRSAPSSAlgorithmIdentifier)(AlgorithmIdentifier)).getHashAlgorithm());
				setMGFAlgorithm(((TElRSAPSSAlgorithmIdentifier)(AlgorithmIdentifier)).getMGF());
				setSaltSize(((TElRSAPSSAlgorithmIdentifier)(AlgorithmIdentifier)).getSaltSize());
				setTrailerField(((TElRSAPSSAlgorithmIdentifier)(AlgorithmIdentifier)).getTrailerField());
			}
			else if (AlgorithmIdentifier instanceof TElRSAOAEPAlgorithmIdentifier)
			{
				setKeyFormat(TSBRSAKeyFormat.rsaOAEP);
				setHashAlgorithm(((TElRSAOAEPAlgorithmIdentifier)(AlgorithmIdentifier)).getHashAlgorithm());
				setMGFAlgorithm(((TElRSAOAEPAlgorithmIdentifier)(AlgorithmIdentifier)).getMGF());
				setStrLabel(((TElRSAOAEPAlgorithmIdentifier)(AlgorithmIdentifier)).getStrLabel());
			}
			else
				throw new EElPublicKeyCryptoError("Invalid key parameters");
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}
	
	/**
	 * Reverse of loadParameters: fills the identifier from FKey's properties. The MGF hash is
	 * always written equal to the main hash. Plain RSA identifiers are left untouched and other
	 * classes throw.
	 */
	@Override
	public void saveParameters(TElAlgorithmIdentifier AlgorithmIdentifier)
	{
		try
		{
			if (AlgorithmIdentifier instanceof TElRSAAlgorithmIdentifier)
			{
				// nothing to store for plain PKCS#1
			}
			else if (AlgorithmIdentifier instanceof TElRSAPSSAlgorithmIdentifier)
			{
				((TElRSAPSSAlgorithmIdentifier)(AlgorithmIdentifier)).setHashAlgorithm(getHashAlgorithm());
				((TElRSAPSSAlgorithmIdentifier)(AlgorithmIdentifier)).setMGF(getMGFAlgorithm());
				((TElRSAPSSAlgorithmIdentifier)(AlgorithmIdentifier)).setMGFHashAlgorithm(getHashAlgorithm());
				((TElRSAPSSAlgorithmIdentifier)(AlgorithmIdentifier)).setSaltSize(getSaltSize());
				((TElRSAPSSAlgorithmIdentifier)(AlgorithmIdentifier)).setTrailerField(getTrailerField());
			}
			else if (AlgorithmIdentifier instanceof TElRSAOAEPAlgorithmIdentifier)
			{
				((TElRSAOAEPAlgorithmIdentifier)(AlgorithmIdentifier)).setHashAlgorithm(getHashAlgorithm());
				((TElRSAOAEPAlgorithmIdentifier)(AlgorithmIdentifier)).setMGF(getMGFAlgorithm());
				((TElRSAOAEPAlgorithmIdentifier)(AlgorithmIdentifier)).setMGFHashAlgorithm(getHashAlgorithm());
				((TElRSAOAEPAlgorithmIdentifier)(AlgorithmIdentifier)).setStrLabel(getStrLabel());
			}
			else
				throw new EElPublicKeyCryptoError("Invalid key parameters");
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}
	
	/**
	 * Imports a public key from Buffer[Start..Start+Size). isPEM detects PEM input, which is
	 * decoded with FPassphrase. Anything else goes to FKey as it is, so the provider decides which
	 * binary encodings it accepts.
	 */
	@Override
	public void loadPublic(byte[] Buffer, int Start, int Size)
	{
		try
		{
			byte[] PlainKey = new byte[0];
			String Header = "";
			byte[] TmpBuf = new byte[0];
			int PlainSize = 0;
			int R = 0;
			// Clears PEMEncode and resets the formats before parsing, so a later savePublic writes
			// binary unless PEMEncode is set again after loading.
			reset();
			
			if (!isPEM(Buffer, Start, Size))
			{
				PlainKey = new byte[Size];
				SBUtils.sbMove(Buffer, Start, PlainKey, 0, Size);
				PlainSize = Size;
			}
			else
			{
				// SBPEM.decode runs twice. The first call, with an empty output array and size 0,
				// serves only to obtain the plain size, and its result code is ignored. The array
				// is then resized and the second call does the decode that counts. Example: a PEM
				// block holding 294 bytes gives PlainSize 294 after the first call and a 294-byte
				// PlainKey after the second.
				PlainSize = 0;
				TmpBuf = new byte[Size];
				SBUtils.sbMove(Buffer, Start, TmpBuf, 0, Size);
				{ byte[][] stub = new byte[1][]; stub[0] = PlainKey; int[] sizeStub = new int[] { PlainSize }; String[] headerStub = new String[] { Header }; SBPEM.decode(TmpBuf, stub, FPassphrase, sizeStub, headerStub); PlainKey = stub[0]; PlainSize = sizeStub[0]; Header = headerStub[0]; };
				PlainKey = (byte[]) system.fpc_setlength_dynarr_generic(PlainKey, new byte[PlainSize], false, true);
				{ byte[][] stub = new byte[1][]; stub[0] = PlainKey; int[] sizeStub = new int[] { PlainSize }; String[] headerStub = new String[] { Header }; R = SBPEM.decode(TmpBuf, stub, FPassphrase, sizeStub, headerStub); PlainKey = stub[0]; PlainSize = sizeStub[0]; Header = headerStub[0]; };
				{ byte[][] stub = new byte[1][]; stub[0] = TmpBuf; SBUtils.releaseArray(stub); TmpBuf = stub[0]; };
				// Any nonzero code from the second decode, including one caused by a wrong
				// passphrase, is reported here as invalid PEM data; loadSecret tells the
				// passphrase case apart.
				if (R != 0)
					throw new EElPublicKeyCryptoError("Invalid PEM data");
			}
			// The import is bounded by PlainSize rather than by the array length.
			FKey.importPublic(PlainKey, 0, PlainSize, null);
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}
	
	/**
	 * Builds an encoded public key from separate modulus and exponent ranges under the
	 * rsaEncryption OID, then loads it through the buffer overload above. That overload runs
	 * reset() and places the result in FKey. Encoding uses the same two-pass size query as
	 * elsewhere, and fresh copies of the inputs and the OID are made before the second pass.
	 */
	public final void loadPublic(byte[] Modulus, int ModulusStartIndex, int ModulusSize, byte[] Exponent, int ExponentStartIndex, int ExponentSize)
	{
		byte[] Blob = new byte[0];
		int BlobSize = 0;
		BlobSize = 0;
		// cloneArray takes only the given ranges. For example, ModulusStartIndex 1 with
		// ModulusSize 256 skips the first byte of Modulus.
		byte[] ModulusCopy = SBUtils.cloneArray(Modulus , ModulusStartIndex, ModulusSize);
		byte[] ExponentCopy = SBUtils.cloneArray(Exponent , ExponentStartIndex, ExponentSize);
		byte[] AlgID = TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION);
		{ byte[][] stub = new byte[1][]; stub[0] = Blob; int[] sizeStub = new int[] { BlobSize }; SBRSA.encodePublicKey(ModulusCopy , ExponentCopy , AlgID , stub, sizeStub, false); Blob = stub[0]; BlobSize = sizeStub[0]; };
		Blob = (byte[]) system.fpc_setlength_dynarr_generic(Blob, new byte[BlobSize], false, true);
		ModulusCopy = SBUtils.cloneArray(Modulus , ModulusStartIndex, ModulusSize);
		ExponentCopy = SBUtils.cloneArray(Exponent , ExponentStartIndex, ExponentSize);
		AlgID = TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION);
		{ byte[][] stub = new byte[1][]; stub[0] = Blob; int[] sizeStub = new int[] { BlobSize }; SBRSA.encodePublicKey(ModulusCopy , ExponentCopy , AlgID , stub, sizeStub, false); Blob = stub[0]; BlobSize = sizeStub[0]; };
		// The blob passes through the PEM check like any caller-supplied buffer, and BlobSize
		// limits what is read.
		loadPublic(Blob, 0, BlobSize);
		{ byte[][] stub = new byte[1][]; stub[0] = Blob; SBUtils.releaseArray(stub); Blob = stub[0]; };
	}
	
	/**
	 * Imports a private key from Buffer[Start..Start+Size) in three steps: optional PEM decoding
	 * with FPassphrase, an attempt to parse the bytes as a TElPKCS8PrivateKey, and, if that parse
	 * does not succeed, a direct import of the bytes into the provider. When the container parses,
	 * its inner key material is imported, PSS or OAEP parameters are applied, and FStoreFormat
	 * becomes ksfPKCS8, so saveSecret wraps the key the same way again.
	 */
	@Override
	public void loadSecret(byte[] Buffer, int Start, int Size)
	{
		try
		{
			TSBInteger HashAlg = new TSBInteger();
			TSBInteger MGFAlg = new TSBInteger();
			TSBInteger MGFHashAlg = new TSBInteger();
			TSBInteger SSize = new TSBInteger();
			TSBInteger Trailer = new TSBInteger();
			TSBString SLabel = new TSBString();
			byte[] PlainKey = new byte[0];
			byte[] TmpBuf = new byte[0];
			String Header = "";
			int PlainSize = 0;
			int R = 0;
			TElPKCS8PrivateKey KeyPKCS8 = null;
			boolean isPKCS8;

			// reset() runs before either decoder and leaves FPassphrase alone, so a passphrase set
			// before loading is still offered to the PEM decoder and to the container parser.
			reset();
			HashAlg = TSBInteger.assign(0); 
			MGFAlg = TSBInteger.assign(0); 
			MGFHashAlg = TSBInteger.assign(0); 
			SSize = TSBInteger.assign(0); 
			Trailer = TSBInteger.assign(0); 
			FKeyFormat = TSBRSAKeyFormat.rsaPKCS1;
			FStoreFormat = TSBKeyStoreFormat.ksfRaw;
			if (!isPEM(Buffer, Start, Size))
			{
				PlainKey = new byte[Size];
				SBUtils.sbMove(Buffer, Start, PlainKey, 0, Size);
				PlainSize = Size;
			}
			else
			{
				// Same two-pass decode as in loadPublic, except that the temporary copy is
				// released with the extra true flag.
				PlainSize = 0;
				TmpBuf = new byte[Size];
				SBUtils.sbMove(Buffer, Start, TmpBuf, 0, Size);
				{ byte[][] stub = new byte[1][]; stub[0] = PlainKey; int[] sizeStub = new int[] { PlainSize }; String[] headerStub = new String[] { Header }; SBPEM.decode(TmpBuf, stub, FPassphrase, sizeStub, headerStub); PlainKey = stub[0]; PlainSize = sizeStub[0]; Header = headerStub[0]; };
				PlainKey = (byte[]) system.fpc_setlength_dynarr_generic(PlainKey, new byte[PlainSize], false, true);
				{ byte[][] stub = new byte[1][]; stub[0] = PlainKey; int[] sizeStub = new int[] { PlainSize }; String[] headerStub = new String[] { Header }; R = SBPEM.decode(TmpBuf, stub, FPassphrase, sizeStub, headerStub); PlainKey = stub[0]; PlainSize = sizeStub[0]; Header = headerStub[0]; };
				{ byte[][] stub = new byte[1][]; stub[0] = TmpBuf; SBUtils.releaseArray(stub, true); TmpBuf = stub[0]; };
				// Only the exact code 7426 from the second decode is reported as a wrong
				// passphrase. Every other nonzero code, larger or smaller, becomes invalid PEM
				// data.
				if (R != 0)
				{
					if (R >= 7426)
					{
						if (R == 7426)
							throw new EElPublicKeyCryptoError("Invalid passphrase");
					}
					throw new EElPublicKeyCryptoError("Invalid PEM data");
				}
			}
			// isPKCS8 records whether the key was already imported from the container, so the
			// direct import after the finally block is skipped in that case.
			isPKCS8 = false;
			KeyPKCS8 = new TElPKCS8PrivateKey();
			try
			{
				// The passphrase is offered to the container parser as well as to the PEM decoder.
				R = KeyPKCS8.loadFromBuffer(PlainKey, 0, PlainSize, FPassphrase);
				// Return code 0 means the container parsed, and 8964 is reported as a wrong
				// passphrase. Any other code counts as "not a container" and falls through to the
				// direct import with PlainKey unchanged.
				if (R == 0)
				{
					// R is reused for the algorithm code. 0, 11 and 12 are accepted and anything
					// else throws. 12 leads to OAEP parameter reading and rsaOAEP, 11 to PSS
					// parameter reading and rsaPSS, and 0 keeps rsaPKCS1.
					R = SBConstants.getPKAlgorithmByOID(KeyPKCS8.getKeyAlgorithm());
					if ((R != 0) && (R != 11) && (R != 12))
						throw new EElPublicKeyCryptoError("Unsupported algorithm: %s");
					// The container's inner material replaces PlainKey and PlainSize, sized from
					// its length, or 0 when the container returns null.
					PlainSize = (KeyPKCS8.getKeyMaterial() == null ? 0 : KeyPKCS8.getKeyMaterial().length);
					PlainKey = (byte[]) system.fpc_setlength_dynarr_generic(PlainKey, new byte[PlainSize], false, true);
					SBUtils.sbMove(KeyPKCS8.getKeyMaterial(), 0, PlainKey, 0, PlainSize);
					// The key is imported before the parameter setters run, so the properties they
					// set are applied to the imported key.
					FKey.importSecret(PlainKey, 0, PlainSize, null);
					if (R == 12)
					{
						// Parameters come from the container's algorithm parameters, and
						// readOAEPParams' boolean result is not consulted. Because that method
						// writes defaults first, the out-values hold either defaults or whatever
						// was read before any parse failure. Only the label and the hash are
						// copied onto FKey.
						readOAEPParams(getClass(), KeyPKCS8.getKeyAlgorithmParams(), 0, ((KeyPKCS8.getKeyAlgorithmParams() == null ? 0 : KeyPKCS8.getKeyAlgorithmParams().length)), HashAlg, MGFHashAlg, SLabel);
						setStrLabel(TSBString.assign(SLabel));
						setHashAlgorithm(TSBInteger.assign(HashAlg));
						FKeyFormat = TSBRSAKeyFormat.rsaOAEP;
					}
					else if (R == 11)
					{
						// Likewise for PSS: the salt size and the hash are copied onto FKey
						// through the setters.
						readPSSParams(getClass(), KeyPKCS8.getKeyAlgorithmParams(), 0, ((KeyPKCS8.getKeyAlgorithmParams() == null ? 0 : KeyPKCS8.getKeyAlgorithmParams().length)), HashAlg, SSize, MGFAlg, MGFHashAlg, Trailer);
						setSaltSize(TSBInteger.assign(SSize));
						setHashAlgorithm(TSBInteger.assign(HashAlg));
						FKeyFormat = TSBRSAKeyFormat.rsaPSS;
					}
					// Every accepted container, including plain RSA with algorithm code 0, marks
					// the store format as ksfPKCS8.
					FStoreFormat = TSBKeyStoreFormat.ksfPKCS8;
					isPKCS8 = true;
				}
				else if (R == 8964)
					throw new EElPublicKeyCryptoError("Invalid passphrase");
			}
			finally
			{
				{ Object[] stub = new Object[1]; stub[0] = KeyPKCS8; SBUtils.freeAndNil(stub); KeyPKCS8 = (TElPKCS8PrivateKey) stub[0]; };
			}
			// not a PKCS#8 container: import the plain key blob
			if (!isPKCS8)
			{
				FKey.importSecret(PlainKey, 0, PlainSize, null);
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}
	
	/**
	 * Writes the public key into Buffer starting at Start, using Size as both the capacity going
	 * in and the length coming out. With Size 0, nothing is copied and Size receives the required
	 * length, so a caller can query and then call again. A nonzero Size smaller than needed
	 * throws. With PEMEncode set, the output is a PUBLIC KEY PEM block instead of the provider's
	 * binary export.
	 */
	@Override
	public void savePublic(byte[] Buffer, int Start, TSBInteger Size)
	{
		try
		{
			TSBInteger OutSize = new TSBInteger();
			byte[] TmpBuf = new byte[0];
			byte[] PublicKeyBlob = new byte[0];
			// exportPublic runs twice in the usual way, first with an empty array and size 0 to
			// learn the length and then into a buffer of that length. The array is then trimmed to
			// the size the second call reports.
			OutSize = TSBInteger.assign(0); 
			{ byte[][] stub = new byte[1][]; stub[0] = TmpBuf; int[] sizeStub = new int[] { OutSize.value }; FKey.exportPublic(stub, 0, sizeStub, null); TmpBuf = stub[0]; OutSize.value = sizeStub[0]; };
			PublicKeyBlob = (byte[]) system.fpc_setlength_dynarr_generic(PublicKeyBlob, new byte[TSBInteger.assign(OutSize)], false, true);
			{ byte[][] stub = new byte[1][]; stub[0] = PublicKeyBlob; int[] sizeStub = new int[] { OutSize.value }; FKey.exportPublic(stub, 0, sizeStub, null); PublicKeyBlob = stub[0]; OutSize.value = sizeStub[0]; };
			PublicKeyBlob = (byte[]) system.fpc_setlength_dynarr_generic(PublicKeyBlob, new byte[TSBInteger.assign(OutSize)], false, true);
			if (!getPEMEncode())
			{
				// Example: a 294-byte blob with Size 0 sets Size to 294 and returns; Size 300
				// copies 294 bytes and sets Size to 294; Size 200 throws.
				if (!TSBInteger.equal(Size,0))
				{
					if (TSBInteger.lower(Size,(PublicKeyBlob == null ? 0 : PublicKeyBlob.length)))
						throw new EElPublicKeyCryptoError("Output buffer is too small");
					Size.value = (PublicKeyBlob == null ? 0 : PublicKeyBlob.length);
					SBUtils.sbMove(PublicKeyBlob, 0, Buffer, Start, TSBInteger.assign(Size));
				}
				else
					Size.value = (PublicKeyBlob == null ? 0 : PublicKeyBlob.length);
			}
			else
			{
				OutSize = TSBInteger.assign(0); 
				{ byte[][] stub = new byte[1][]; stub[0] = TmpBuf; int[] sizeStub = new int[] { OutSize.value }; SBPEM.encode(PublicKeyBlob, stub, sizeStub, "PUBLIC KEY", false, ""); TmpBuf = stub[0]; OutSize.value = sizeStub[0]; };
				// The first encode puts the PEM length in OutSize. If that exceeds Size, a Size of
				// 0 receives the length as a query answer and any other Size throws. Otherwise a
				// second encode writes into a buffer of Size bytes, and Size ends as the length
				// actually written.
				if (!TSBInteger.lower_or_equal(OutSize,Size))
				{
					if (!TSBInteger.equal(Size,0))
						throw new EElPublicKeyCryptoError("Output buffer is too small");
					else
						OutSize.fpcDeepCopy(Size);
				}
				else
				{
					// TmpBuf is sized to the caller's capacity rather than to OutSize, and only
					// the Size bytes the encoder reports are copied into Buffer.
					TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[TSBInteger.assign(Size)], false, true);
					boolean stubResult; { byte[][] stub = new byte[1][]; stub[0] = TmpBuf; int[] sizeStub = new int[] { Size.value }; stubResult = SBPEM.encode(PublicKeyBlob, stub, sizeStub, "PUBLIC KEY", false, ""); TmpBuf = stub[0]; Size.value = sizeStub[0]; };
					if (!stubResult)
						throw new EElPublicKeyCryptoError("PEM write error");
					else
						SBUtils.sbMove(TmpBuf, 0, Buffer, Start, TSBInteger.assign(Size));
					{ byte[][] stub = new byte[1][]; stub[0] = TmpBuf; SBUtils.releaseArray(stub); TmpBuf = stub[0]; };
				}
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}
	
	/**
	 * Writes the private key with the same Size contract as savePublic: 0 asks for the length, and
	 * a buffer that is too small throws. When FStoreFormat has ordinal 1, the exported blob is
	 * first wrapped in a TElPKCS8PrivateKey protected by FPassphrase. With PEMEncode set, the
	 * result is then written as an RSA PRIVATE KEY PEM block, encrypted when the passphrase is
	 * non-empty.
	 */
	@Override
	public void saveSecret(byte[] Buffer, int Start, TSBInteger Size)
	{
		try
		{
			TSBInteger OutSize = new TSBInteger();
			byte[] TmpBuf = new byte[0];
			byte[] KeyBlob = new byte[0];
			boolean Encrypt = false;
			TElPKCS8PrivateKey PKCS8Key = null;
			// Two-pass export: an empty array and size 0 give the length, then a buffer of that
			// length is filled and trimmed to the reported size.
			OutSize = TSBInteger.assign(0); 
			{ byte[][] stub = new byte[1][]; stub[0] = TmpBuf; int[] sizeStub = new int[] { OutSize.value }; FKey.exportSecret(stub, 0, sizeStub, null); TmpBuf = stub[0]; OutSize.value = sizeStub[0]; };
			KeyBlob = (byte[]) system.fpc_setlength_dynarr_generic(KeyBlob, new byte[TSBInteger.assign(OutSize)], false, true);
			{ byte[][] stub = new byte[1][]; stub[0] = KeyBlob; int[] sizeStub = new int[] { OutSize.value }; FKey.exportSecret(stub, 0, sizeStub, null); KeyBlob = stub[0]; OutSize.value = sizeStub[0]; };
			KeyBlob = (byte[]) system.fpc_setlength_dynarr_generic(KeyBlob, new byte[TSBInteger.assign(OutSize)], false, true);
			// Only the store format with ordinal 1 wraps the key; any other ordinal writes the
			// exported blob as it is.
			if (FStoreFormat.fpcOrdinal() == 1)
			{
				PKCS8Key = new TElPKCS8PrivateKey();
				try
				{
				// The container settings are fixed: new features are on and the symmetric
				// algorithm is 28675, whatever the key was loaded with.
				PKCS8Key.setUseNewFeatures(true);
				PKCS8Key.setSymmetricAlgorithm(28675);
				PKCS8Key.setKeyMaterial(KeyBlob);
				// FKeyFormat picks the algorithm OID and parameters. Ordinal 1 writes the OAEP OID
				// with writeOAEPParams, using the key's hash for both hash arguments plus its
				// label. Ordinal 2 writes the PSS OID with writePSSParams, using the key's hash
				// and salt size with the fixed values 513 and 1; writePSSParams returns non-empty
				// output only for 513. Any other ordinal writes the rsaEncryption OID with an
				// ASN.1 NULL.
				switch (FKeyFormat.fpcOrdinal())
				{
					case 1: //rsaOAEP
						PKCS8Key.setKeyAlgorithm(TByteArrayConst.assign(SBConstants.SB_OID_RSAOAEP));
						PKCS8Key.setKeyAlgorithmParams(writeOAEPParams(getClass(), getHashAlgorithm(), getHashAlgorithm(), getStrLabel()));
						break;
					case 2: //rsaPSS
						PKCS8Key.setKeyAlgorithm(TByteArrayConst.assign(SBConstants.SB_OID_RSAPSS));
						PKCS8Key.setKeyAlgorithmParams(writePSSParams(getClass(), getHashAlgorithm(), getSaltSize(), 513, 1));
						break;
					default:
						PKCS8Key.setKeyAlgorithm(TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION));
						PKCS8Key.setKeyAlgorithmParams(SBASN1.writeNULL());
				}
				// saveToBuffer also runs twice: size 0 first to learn the container length, then
				// into KeyBlob resized to that length, after which KeyBlob is trimmed to the final
				// size. From here on KeyBlob holds the container rather than the provider's raw
				// export.
				OutSize = TSBInteger.assign(0); 
				{ int[] sizeStub = new int[] { OutSize.value }; PKCS8Key.saveToBuffer(KeyBlob, 0, sizeStub, FPassphrase, false); OutSize.value = sizeStub[0]; };
				KeyBlob = (byte[]) system.fpc_setlength_dynarr_generic(KeyBlob, new byte[TSBInteger.assign(OutSize)], false, true);
				{ int[] sizeStub = new int[] { OutSize.value }; PKCS8Key.saveToBuffer(KeyBlob, 0, sizeStub, FPassphrase, false); OutSize.value = sizeStub[0]; };
				KeyBlob = (byte[]) system.fpc_setlength_dynarr_generic(KeyBlob, new byte[TSBInteger.assign(OutSize)], false, true);
				}
				finally
				{
					{ Object[] stub = new Object[1]; stub[0] = PKCS8Key; SBUtils.freeAndNil(stub); PKCS8Key = (TElPKCS8PrivateKey) stub[0]; };
				}
			}
			if (!getPEMEncode())
			{
				if (!TSBInteger.equal(Size,0))
				{
					if (TSBInteger.lower(Size,(KeyBlob == null ? 0 : KeyBlob.length)))
						throw new EElPublicKeyCryptoError("Output buffer is too small");
					Size.value = (KeyBlob == null ? 0 : KeyBlob.length);
					SBUtils.sbMove(KeyBlob, 0, Buffer, Start, TSBInteger.assign(Size));
				}
				else
					Size.value = (KeyBlob == null ? 0 : KeyBlob.length);
			}
			else
			{
				OutSize = TSBInteger.assign(0); 
				// Whether the PEM block is encrypted depends only on FPassphrase being non-empty;
				// a null passphrase counts as empty.
				Encrypt = ((FPassphrase == null ? 0 : FPassphrase.length())) > 0;
				{ byte[][] stub = new byte[1][]; stub[0] = TmpBuf; int[] sizeStub = new int[] { OutSize.value }; SBPEM.encode(KeyBlob, stub, sizeStub, "RSA PRIVATE KEY", Encrypt, FPassphrase); TmpBuf = stub[0]; OutSize.value = sizeStub[0]; };
				// Same size contract as the PEM branch of savePublic.
				if (!TSBInteger.lower_or_equal(OutSize,Size))
				{
					if (!TSBInteger.equal(Size,0))
						throw new EElPublicKeyCryptoError("Output buffer is too small");
					else
						OutSize.fpcDeepCopy(Size);
				}
				else
				{
					TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[TSBInteger.assign(Size)], false, true);
					boolean stubResult; { byte[][] stub = new byte[1][]; stub[0] = TmpBuf; int[] sizeStub = new int[] { Size.value }; stubResult = SBPEM.encode(KeyBlob, stub, sizeStub, "RSA PRIVATE KEY", Encrypt, FPassphrase); TmpBuf = stub[0]; Size.value = sizeStub[0]; };
					if (!stubResult)
						throw new EElPublicKeyCryptoError("PEM write error");
					else
						SBUtils.sbMove(TmpBuf, 0, Buffer, Start, TSBInteger.assign(Size));
					{ byte[][] stub = new byte[1][]; stub[0] = TmpBuf; SBUtils.releaseArray(stub); TmpBuf = stub[0]; };
				}
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}
	
	/**
	 * Replaces the key from an RSAKeyValue XML string. parseXmlString must return eight arrays,
	 * indexed in the order of the names array. The parts present pick the route, from fullest to
	 * barest: any of DP, DQ or InverseQ present uses the eight-value encoder; P or Q present
	 * derives the CRT values; D present encodes a three-value private key; otherwise only a public
	 * key is imported.
	 */
	@Override
	public void loadFromXML(String Str)
	{
		try
		{
			byte[][] v = new byte[0][];
			byte[] OutBuf = new byte[0];
			TSBInteger OutSize2 = new TSBInteger();
			int OutSize = 0;
			clear();
			String[] names = new String[] { "Modulus" , "Exponent" , "D" , "P" , "Q" , "DP" , "DQ" , "InverseQ" };
			v = SBPublicKeyCrypto.parseXmlString(Str, "RSAKeyValue", names);
			// Modulus (index 0) and Exponent (index 1) are required; every other part may be
			// empty.
			if (((v == null ? 0 : v.length) != 8) || ((v[0] == null ? 0 : v[0].length) == 0) || ((v[1] == null ? 0 : v[1].length) == 0))
				throw new EElPublicKeyCryptoError("Invalid XML string");
			else
			{
				OutSize = 0;
				OutSize2 = TSBInteger.assign(0); 
				// Example: a string with Modulus, Exponent, D, P and Q but no DP, DQ or InverseQ
				// skips this branch and takes the P/Q branch below, which computes the three
				// missing values.
				if ((v[5] != null ? v[5].length : 0) > 0 || (v[6] != null ? v[6].length : 0) > 0 || (v[7] != null ? v[7].length : 0) > 0)
				{
					{ byte[][] stub = new byte[1][]; stub[0] = OutBuf; int[] sizeStub = new int[] { OutSize }; SBRSA.encodePrivateKey(v[0] , v[1] , v[2] , v[3] , v[4] , v[5] , v[6] , v[7] , stub, sizeStub); OutBuf = stub[0]; OutSize = sizeStub[0]; };
					OutBuf = (byte[]) system.fpc_setlength_dynarr_generic(OutBuf, new byte[OutSize], false, true);
					boolean stubResult; { byte[][] stub = new byte[1][]; stub[0] = OutBuf; int[] sizeStub = new int[] { OutSize }; stubResult = SBRSA.encodePrivateKey(v[0] , v[1] , v[2] , v[3] , v[4] , v[5] , v[6] , v[7] , stub, sizeStub); OutBuf = stub[0]; OutSize = sizeStub[0]; };
					if (!stubResult)
						throw new EElPublicKeyCryptoError("Invalid secret key");
					else
						FKey.importSecret(OutBuf, 0, OutSize, null);
				}
				else if ((v[3] != null ? v[3].length : 0) > 0 || (v[4] != null ? v[4].length : 0) > 0)
				{
					// The derived-CRT overload is first called with an empty OutBuf only to fill
					// OutSize2 with the needed length, and its return value is ignored. OutBuf is
					// then resized, and the second call's result decides success.
					encodePrivateKey(v[0] , 0, (v[0] == null ? 0 : v[0].length) , v[1] , 0, (v[1] == null ? 0 : v[1].length) , v[2] , 0, (v[2] == null ? 0 : v[2].length) , v[3] , 0, (v[3] == null ? 0 : v[3].length) , v[4] , 0, (v[4] == null ? 0 : v[4].length) , OutBuf, 0, OutSize2);
					OutBuf = (byte[]) system.fpc_setlength_dynarr_generic(OutBuf, new byte[TSBInteger.assign(OutSize2)], false, true);
					if (!encodePrivateKey(v[0] , 0, (v[0] == null ? 0 : v[0].length) , v[1] , 0, (v[1] == null ? 0 : v[1].length) , v[2] , 0, (v[2] == null ? 0 : v[2].length) , v[3] , 0, (v[3] == null ? 0 : v[3].length) , v[4] , 0, (v[4] == null ? 0 : v[4].length) , OutBuf, 0, OutSize2))
						throw new EElPublicKeyCryptoError("Invalid secret key");
					else
						FKey.importSecret(OutBuf, 0, TSBInteger.assign(OutSize2), null);
				}
				else if ((v[2] != null ? v[2].length : 0) > 0)
				{
					{ byte[][] stub = new byte[1][]; stub[0] = OutBuf; int[] sizeStub = new int[] { OutSize }; SBRSA.encodePrivateKey(v[0] , v[1] , v[2] , stub, sizeStub); OutBuf = stub[0]; OutSize = sizeStub[0]; };
					// Keys with only D use SBRSA's three-value private encoding, sized in two
					// passes like the others.
					OutBuf = (byte[]) system.fpc_setlength_dynarr_generic(OutBuf, new byte[OutSize], false, true);
					boolean stubResult; { byte[][] stub = new byte[1][]; stub[0] = OutBuf; int[] sizeStub = new int[] { OutSize }; stubResult = SBRSA.encodePrivateKey(v[0] , v[1] , v[2] , stub, sizeStub); OutBuf = stub[0]; OutSize = sizeStub[0]; };
					if (!stubResult)
						throw new EElPublicKeyCryptoError("Invalid secret key");
					else
						FKey.importSecret(OutBuf, 0, OutSize, null);
				}
				else
				{
					{ byte[][] stub = new byte[1][]; stub[0] = OutBuf; int[] sizeStub = new int[] { OutSize }; SBRSA.encodePublicKey(v[0] , v[1] , TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION) , stub, sizeStub, false); OutBuf = stub[0]; OutSize = sizeStub[0]; };
					// With no private part at all, the modulus and exponent are encoded under the
					// rsaEncryption OID and imported as a public key.
					OutBuf = (byte[]) system.fpc_setlength_dynarr_generic(OutBuf, new byte[OutSize], false, true);
					boolean stubResult; { byte[][] stub = new byte[1][]; stub[0] = OutBuf; int[] sizeStub = new int[] { OutSize }; stubResult = SBRSA.encodePublicKey(v[0] , v[1] , TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION) , stub, sizeStub, false); OutBuf = stub[0]; OutSize = sizeStub[0]; };
					if (!stubResult)
						throw new EElPublicKeyCryptoError("Invalid public key");
					else
						FKey.importPublic(OutBuf, 0, OutSize, null);
				}
			}
			{ byte[][] stub = new byte[1][]; stub[0] = OutBuf; SBUtils.releaseArray(stub); OutBuf = stub[0]; };
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}
	
	/**
	 * Builds an RSAKeyValue XML string with base64 values. With IncludePrivateKey set and a secret
	 * key present, the provider's private blob is exported and split into its eight parts.
	 * Otherwise Modulus and Exponent are written when a public key exists, and an empty string is
	 * returned when neither case applies.
	 */
	@Override
	public String saveToXML(boolean IncludePrivateKey)
	{
		try
		{
			String result = "";
			byte[] KeyBlob = new byte[0];
			byte[] M = new byte[0];
			byte[] E = new byte[0];
			byte[] D = new byte[0];
			byte[] P = new byte[0];
			byte[] Q = new byte[0];
			byte[] DP = new byte[0];
			byte[] DQ = new byte[0];
			byte[] InverseQ = new byte[0];
			int OutSize = 0;
			int MSize = 0;
			int ESize = 0;
			int DSize = 0;
			int PSize = 0;
			int QSize = 0;
			int DPSize = 0;
			int DQSize = 0;
			int InverseQSize = 0;
			MSize = 0;
			ESize = 0;
			DSize = 0;
			PSize = 0;
			QSize = 0;
			DPSize = 0;
			DQSize = 0;
			InverseQSize = 0;
			result = "";
			if (IncludePrivateKey && getSecretKey())
			{
				OutSize = 0;
				{ byte[][] stub = new byte[1][]; stub[0] = KeyBlob; int[] sizeStub = new int[] { OutSize }; FKey.exportSecret(stub, 0, sizeStub, null); KeyBlob = stub[0]; OutSize = sizeStub[0]; };
				// Two-pass export as in saveSecret. A final size of 0 or less throws before any
				// decoding.
				KeyBlob = (byte[]) system.fpc_setlength_dynarr_generic(KeyBlob, new byte[OutSize], false, true);
				{ byte[][] stub = new byte[1][]; stub[0] = KeyBlob; int[] sizeStub = new int[] { OutSize }; FKey.exportSecret(stub, 0, sizeStub, null); KeyBlob = stub[0]; OutSize = sizeStub[0]; };
				KeyBlob = (byte[]) system.fpc_setlength_dynarr_generic(KeyBlob, new byte[OutSize], false, true);
				if (OutSize <= 0)
					throw new EElPublicKeyCryptoError("Invalid secret key");
				MSize = 0;
				ESize = 0;
				DSize = 0;
				PSize = 0;
				QSize = 0;
				DPSize = 0;
				DQSize = 0;
				InverseQSize = 0;
				// The one-element arrays act as in/out parameters for SBRSA.decodePrivateKey,
				// carrying each array and its size in and the updated values out. They are
				// reloaded before the second call.
				byte[][] MStub = new byte[1][]; int[] MSizeStub = new int[1];
				byte[][] EStub = new byte[1][]; int[] ESizeStub = new int[1];
				byte[][] DStub = new byte[1][]; int[] DSizeStub = new int[1];
				byte[][] PStub = new byte[1][]; int[] PSizeStub = new int[1];
				byte[][] QStub = new byte[1][]; int[] QSizeStub = new int[1];
				byte[][] DPStub = new byte[1][]; int[] DPSizeStub = new int[1];
				byte[][] DQStub = new byte[1][]; int[] DQSizeStub = new int[1];
				byte[][] InverseQStub = new byte[1][]; int[] InverseQSizeStub = new int[1];
				MStub[0] = M; MSizeStub[0] = MSize;
				EStub[0] = E; ESizeStub[0] = ESize;
				DStub[0] = D; DSizeStub[0] = DSize;
				PStub[0] = P; PSizeStub[0] = PSize;
				QStub[0] = Q; QSizeStub[0] = QSize;
				DPStub[0] = DP; DPSizeStub[0] = DPSize;
				DQStub[0] = DQ; DQSizeStub[0] = DQSize;
				InverseQStub[0] = InverseQ; InverseQSizeStub[0] = InverseQSize;
				// The first decode, with empty arrays and zero sizes, is used only for the sizes
				// and its result is ignored. The arrays are then sized to those values and decoded
				// again.
				SBRSA.decodePrivateKey(KeyBlob, MStub, MSizeStub, EStub, ESizeStub, DStub, DSizeStub, PStub, PSizeStub, QStub, QSizeStub, DPStub, DPSizeStub, DQStub, DQSizeStub, InverseQStub, InverseQSizeStub);
				M = MStub[0]; MSize = MSizeStub[0];
				E = EStub[0]; ESize = ESizeStub[0];
				D = DStub[0]; DSize = DSizeStub[0];
				P = PStub[0]; PSize = PSizeStub[0];
				Q = QStub[0]; QSize = QSizeStub[0];
				DP = DPStub[0]; DPSize = DPSizeStub[0];
				DQ = DQStub[0]; DQSize = DQSizeStub[0];
				InverseQ = InverseQStub[0]; InverseQSize = InverseQSizeStub[0];
				M = (byte[]) system.fpc_setlength_dynarr_generic(M, new byte[MSize], false, true);
				E = (byte[]) system.fpc_setlength_dynarr_generic(E, new byte[ESize], false, true);
				D = (byte[]) system.fpc_setlength_dynarr_generic(D, new byte[DSize], false, true);
				P = (byte[]) system.fpc_setlength_dynarr_generic(P, new byte[PSize], false, true);
				Q = (byte[]) system.fpc_setlength_dynarr_generic(Q, new byte[QSize], false, true);
				DP = (byte[]) system.fpc_setlength_dynarr_generic(DP, new byte[DPSize], false, true);
				DQ = (byte[]) system.fpc_setlength_dynarr_generic(DQ, new byte[DQSize], false, true);
				InverseQ = (byte[]) system.fpc_setlength_dynarr_generic(InverseQ, new byte[InverseQSize], false, true);
				MStub[0] = M; MSizeStub[0] = MSize;
				EStub[0] = E; ESizeStub[0] = ESize;
				DStub[0] = D; DSizeStub[0] = DSize;
				PStub[0] = P; PSizeStub[0] = PSize;
				QStub[0] = Q; QSizeStub[0] = QSize;
				DPStub[0] = DP; DPSizeStub[0] = DPSize;
				DQStub[0] = DQ; DQSizeStub[0] = DQSize;
				InverseQStub[0] = InverseQ; InverseQSizeStub[0] = InverseQSize;
				boolean stubResult = SBRSA.decodePrivateKey(KeyBlob, MStub, MSizeStub, EStub, ESizeStub, DStub, DSizeStub, PStub, PSizeStub, QStub, QSizeStub, DPStub, DPSizeStub, DQStub, DQSizeStub, InverseQStub, InverseQSizeStub);
				M = MStub[0]; MSize = MSizeStub[0];
				E = EStub[0]; ESize = ESizeStub[0];
				D = DStub[0]; DSize = DSizeStub[0];
				P = PStub[0]; PSize = PSizeStub[0];
				Q = QStub[0]; QSize = QSizeStub[0];
				DP = DPStub[0]; DPSize = DPSizeStub[0];
				DQ = DQStub[0]; DQSize = DQSizeStub[0];
				InverseQ = InverseQStub[0]; InverseQSize = InverseQSizeStub[0];
				// If the full decode fails, the XML falls back to Modulus, Exponent and D read
				// from FKey's properties, so the output still carries the private exponent but no
				// CRT parts.
				if (!stubResult)
				{
					result = SBStrUtils.format("<RSAKeyValue><Modulus>%s</Modulus><Exponent>%s</Exponent><D>%s</D></RSAKeyValue>", new String[] { SBPublicKeyCrypto.convertToBase64String(getPublicModulus()) , SBPublicKeyCrypto.convertToBase64String(getPublicExponent()) , SBPublicKeyCrypto.convertToBase64String(getPrivateExponent()) });
				}
				else
				{
					// The arrays are trimmed to the sizes the second decode reported, so only
					// those bytes are base64-encoded.
					M = (byte[]) system.fpc_setlength_dynarr_generic(M, new byte[MSize], false, true);
					E = (byte[]) system.fpc_setlength_dynarr_generic(E, new byte[ESize], false, true);
					D = (byte[]) system.fpc_setlength_dynarr_generic(D, new byte[DSize], false, true);
					P = (byte[]) system.fpc_setlength_dynarr_generic(P, new byte[PSize], false, true);
					Q = (byte[]) system.fpc_setlength_dynarr_generic(Q, new byte[QSize], false, true);
					DP = (byte[]) system.fpc_setlength_dynarr_generic(DP, new byte[DPSize], false, true);
					DQ = (byte[]) system.fpc_setlength_dynarr_generic(DQ, new byte[DQSize], false, true);
					InverseQ = (byte[]) system.fpc_setlength_dynarr_generic(InverseQ, new byte[InverseQSize], false, true);
					// Element order is fixed as Modulus, Exponent, D, P, Q, DP, DQ, InverseQ, the
					// same names loadFromXML looks for.
					result = SBStrUtils.format("<RSAKeyValue><Modulus>%s</Modulus><Exponent>%s</Exponent><D>%s</D><P>%s</P><Q>%s</Q><DP>%s</DP><DQ>%s</DQ><InverseQ>%s</InverseQ></RSAKeyValue>", new String[] { SBPublicKeyCrypto.convertToBase64String(M) , SBPublicKeyCrypto.convertToBase64String(E) , SBPublicKeyCrypto.convertToBase64String(D) , SBPublicKeyCrypto.convertToBase64String(P) , SBPublicKeyCrypto.convertToBase64String(Q) , SBPublicKeyCrypto.convertToBase64String(DP) , SBPublicKeyCrypto.convertToBase64String(DQ) , SBPublicKeyCrypto.convertToBase64String(InverseQ) });
				}
			}
			else if (getPublicKey())
			{
				result = SBStrUtils.format("<RSAKeyValue><Modulus>%s</Modulus><Exponent>%s</Exponent></RSAKeyValue>", new String[] { SBPublicKeyCrypto.convertToBase64String(getPublicModulus()) , SBPublicKeyCrypto.convertToBase64String(getPublicExponent()) });
			}
			return result;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}
	
	/**
	 * Thin wrapper over SBRSA.encodePublicKey: the boolean comes straight from SBRSA, and OutSize
	 * is updated with the size SBRSA reports. encodePrivateKey below does the same for three
	 * private-key values.
	 */
	public final boolean encodePublicKey(byte[] PublicModulus, byte[] PublicExponent, byte[] AlgID, byte[] OutBuffer, TSBInteger OutSize, boolean InnerValuesOnly)
	{
		boolean result = false;
		boolean stubResult; { byte[][] stub = new byte[1][]; stub[0] = OutBuffer; int[] sizeStub = new int[] { OutSize.value }; stubResult = SBRSA.encodePublicKey(PublicModulus, PublicExponent, AlgID, stub, sizeStub, InnerValuesOnly); OutBuffer = stub[0]; OutSize.value = sizeStub[0]; };
		result = stubResult;
		return result;
	}
	
	public final boolean encodePrivateKey(byte[] PublicModulus, byte[] PublicExponent, byte[] PrivateExponent, byte[] OutBuffer, TSBInteger OutSize)
	{
		boolean result = false;
		boolean stubResult; { byte[][] stub = new byte[1][]; stub[0] = OutBuffer; int[] sizeStub = new int[] { OutSize.value }; stubResult = SBRSA.encodePrivateKey(PublicModulus, PublicExponent, PrivateExponent, stub, sizeStub); OutBuffer = stub[0]; OutSize.value = sizeStub[0]; };
		result = stubResult;
		return result;
	}
	
	/**
	 * Encodes all eight private components, each taken from its own array range, into OutBuffer at
	 * OutIndex. The ranges are copied first, and the encoder writes into a scratch array of
	 * OutSize bytes. Only on success are OutSize bytes moved into OutBuffer. On failure OutBuffer
	 * is untouched, but OutSize still holds what SBRSA reported, which loadFromXML uses as a size
	 * query.
	 */
	public final boolean encodePrivateKey(byte[] N, int NIndex, int NSize, byte[] E, int EIndex, int ESize, byte[] D, int DIndex, int DSize, byte[] P, int PIndex, int PSize, byte[] Q, int QIndex, int QSize, byte[] DP, int DPIndex, int DPSize, byte[] DQ, int DQIndex, int DQSize, byte[] QInv, int QInvIndex, int QInvSize, byte[] OutBuffer, int OutIndex, TSBInteger OutSize)
	{
		boolean result = false;
		byte[] TN = new byte[0];
		byte[] TE = new byte[0];
		byte[] TD = new byte[0];
		byte[] TP = new byte[0];
		byte[] TQ = new byte[0];
		byte[] TDP = new byte[0];
		byte[] TDQ = new byte[0];
		byte[] TQInv = new byte[0];
		byte[] TOut = new byte[0];
		try
		{
			TN = SBStrUtils.copy(N, NIndex, NSize);
			TE = SBStrUtils.copy(E, EIndex, ESize);
			TD = SBStrUtils.copy(D, DIndex, DSize);
			TP = SBStrUtils.copy(P, PIndex, PSize);
			TQ = SBStrUtils.copy(Q, QIndex, QSize);
			TDP = SBStrUtils.copy(DP, DPIndex, DPSize);
			TDQ = SBStrUtils.copy(DQ, DQIndex, DQSize);
			TQInv = SBStrUtils.copy(QInv, QInvIndex, QInvSize);
			// The scratch array is sized from the caller's OutSize, so a caller passing 0 supplies
			// no room, as loadFromXML's first call does.
			TOut = new byte[TSBInteger.assign(OutSize)];
			boolean stubResult; { byte[][] stub = new byte[1][]; stub[0] = TOut; int[] sizeStub = new int[] { OutSize.value }; stubResult = SBRSA.encodePrivateKey(TN, TE, TD, TP, TQ, TDP, TDQ, TQInv, stub, sizeStub); TOut = stub[0]; OutSize.value = sizeStub[0]; };
			if (!stubResult)
				result = false;
			else
			{
				SBUtils.sbMove(TOut, 0, OutBuffer, OutIndex, TSBInteger.assign(OutSize));
				result = true;
			}
		}
		finally
		{
			// The finally block passes every temporary, including those holding private
			// components, to releaseArrays on both success and exception.
			byte[][] stub = new byte[1][]; stub[0] = TN;
			byte[][] stub1 = new byte[1][]; stub1[0] = TE;
			byte[][] stub2 = new byte[1][]; stub2[0] = TD;
			byte[][] stub3 = new byte[1][]; stub3[0] = TP;
			byte[][] stub4 = new byte[1][]; stub4[0] = TQ;
			byte[][] stub5 = new byte[1][]; stub5[0] = TDP;
			byte[][] stub6 = new byte[1][]; stub6[0] = TDQ;
			byte[][] stub7 = new byte[1][]; stub7[0] = TQInv;
			byte[][] stub8 = new byte[1][]; stub8[0] = TOut;
			SBUtils.releaseArrays(stub, stub1, stub2, stub3, stub4, stub5, stub6, stub7, stub8);
			TN = stub[0];
			TE = stub1[0];
			TD = stub2[0];
			TP = stub3[0];
			TQ = stub4[0];
			TDP = stub5[0];
			TDQ = stub6[0];
			TQInv = stub7[0];
			TOut = stub8[0];
		}
		return result;
	}
	
	// Derives the missing CRT components (and D, if it is absent) from P, Q and E
	public final boolean encodePrivateKey(byte[] N, int NIndex, int NSize, byte[] E, int EIndex, int ESize, byte[] D, int DIndex, int DSize, byte[] P, int PIndex, int PSize, byte[] Q, int QIndex, int QSize, byte[] OutBuffer, int OutIndex, TSBInteger OutSize)
	{
		// Fills in whatever is missing from N, E, D, P and Q and forwards all eight values to the
		// full encoder above. All big integers are created before the try and destroyed in the
		// finally block, so an exception midway still frees them.
		boolean result = false;
		byte[] TDP = new byte[0];
		byte[] TDQ = new byte[0];
		byte[] TU = new byte[0];
		byte[] TD = new byte[0];
		TLInt LD = null;
		TLInt LP = null;
		TLInt LQ = null;
		TLInt LDP = null;
		TLInt LDQ = null;
		TLInt LU = null;
		TLInt LTmp = null;
		int TDPSize = 0;
		int TDQSize = 0;
		int TUSize = 0;
		int TDSize = 0;
		{ TLInt[] stub = new TLInt[1]; SBMath.lCreate(stub); LD = stub[0]; };
		{ TLInt[] stub = new TLInt[1]; SBMath.lCreate(stub); LP = stub[0]; };
		{ TLInt[] stub = new TLInt[1]; SBMath.lCreate(stub); LQ = stub[0]; };
		{ TLInt[] stub = new TLInt[1]; SBMath.lCreate(stub); LDP = stub[0]; };
		{ TLInt[] stub = new TLInt[1]; SBMath.lCreate(stub); LDQ = stub[0]; };
		{ TLInt[] stub = new TLInt[1]; SBMath.lCreate(stub); LU = stub[0]; };
		{ TLInt[] stub = new TLInt[1]; SBMath.lCreate(stub); LTmp = stub[0]; };
		try
		{
			{ TLInt[] stub = new TLInt[1]; stub[0] = LP; SBUtils.pointerToLInt(stub, P, PIndex, PSize); LP = stub[0]; };
			{ TLInt[] stub = new TLInt[1]; stub[0] = LQ; SBUtils.pointerToLInt(stub, Q, QIndex, QSize); LQ = stub[0]; };
			// When D is given it is parsed directly. Without it, (P-1)(Q-1) is formed in LTmp, E
			// is loaded into LDP, and lgcd on E and LTmp fills LD, which then serves as the
			// private exponent. LDP and LDQ are only scratch here and are overwritten below.
			// Example: P=5 and Q=11 give LTmp = 4*10 = 40.
			if (DSize != 0)
			{
				TLInt[] stub = new TLInt[1]; stub[0] = LD; SBUtils.pointerToLInt(stub, D, DIndex, DSize); LD = stub[0];
			}
			else
			{
				{ TLInt[] stub = new TLInt[1]; stub[0] = LDP; SBMath.lCopy(stub, LP); LDP = stub[0]; };
				{ TLInt[] stub = new TLInt[1]; stub[0] = LDQ; SBMath.lCopy(stub, LQ); LDQ = stub[0]; };
				{ TLInt[] stub = new TLInt[1]; stub[0] = LDP; SBMath.lDec(stub); LDP = stub[0]; };
				{ TLInt[] stub = new TLInt[1]; stub[0] = LDQ; SBMath.lDec(stub); LDQ = stub[0]; };
				{ TLInt[] stub = new TLInt[1]; stub[0] = LTmp; SBMath.lMult(LDP, LDQ, stub); LTmp = stub[0]; };
				{ TLInt[] stub = new TLInt[1]; stub[0] = LDP; SBUtils.pointerToLInt(stub, E, EIndex, ESize); LDP = stub[0]; };
				{ TLInt[] stub = new TLInt[1]; stub[0] = LDQ; TLInt[] stub1 = new TLInt[1]; stub1[0] = LD; SBMath.lgcd(LDP, LTmp, stub, stub1); LDQ = stub[0]; LD = stub1[0]; };
			}
			{ TLInt[] stub = new TLInt[1]; stub[0] = LTmp; TLInt[] stub1 = new TLInt[1]; stub1[0] = LU; SBMath.lgcd(LQ, LP, stub, stub1); LTmp = stub[0]; LU = stub1[0]; };
			{ TLInt[] stub = new TLInt[1]; stub[0] = LP; SBMath.lDec(stub); LP = stub[0]; };
			{ TLInt[] stub = new TLInt[1]; stub[0] = LQ; SBMath.lDec(stub); LQ = stub[0]; };
			{ TLInt[] stub = new TLInt[1]; stub[0] = LDP; SBMath.lModEx(LD, LP, stub); LDP = stub[0]; };
			{ TLInt[] stub = new TLInt[1]; stub[0] = LDQ; SBMath.lModEx(LD, LQ, stub); LDQ = stub[0]; };
			// At this point LU holds the second output of lgcd on Q and P, taken before P and Q
			// were decremented, and LDP and LDQ hold D reduced by lModEx against P-1 and Q-1; for
			// example D=27, P=5, Q=11 give 27 mod 4 = 3 and 27 mod 10 = 7. Byte sizes are each
			// integer's Length times four (Length 8 gives 32 bytes), and lIntToPointer then
			// updates each size.
			TDPSize = LDP.Length << 2;
			TDQSize = LDQ.Length << 2;
			TUSize = LU.Length << 2;
			TDSize = LD.Length << 2;
			TDP = new byte[TDPSize];
			TDQ = new byte[TDQSize];
			TU = new byte[TUSize];
			TD = new byte[TDSize];
			{ byte[][] stub = new byte[1][]; stub[0] = TDP; int[] sizeStub = new int[]{ TDPSize }; SBUtils.lIntToPointer(LDP, stub, sizeStub); TDP = stub[0]; TDPSize = sizeStub[0]; };
			{ byte[][] stub = new byte[1][]; stub[0] = TDQ; int[] sizeStub = new int[]{ TDQSize }; SBUtils.lIntToPointer(LDQ, stub, sizeStub); TDQ = stub[0]; TDQSize = sizeStub[0]; };
			{ byte[][] stub = new byte[1][]; stub[0] = TU; int[] sizeStub = new int[]{ TUSize }; SBUtils.lIntToPointer(LU, stub, sizeStub); TU = stub[0]; TUSize = sizeStub[0]; };
			{ byte[][] stub = new byte[1][]; stub[0] = TD; int[] sizeStub = new int[]{ TDSize }; SBUtils.lIntToPointer(LD, stub, sizeStub); TD = stub[0]; TDSize = sizeStub[0]; };
			// TD is passed whether D was given or derived, and LU becomes the QInv argument. The
			// result and OutSize come straight from the full encoder.
			result = encodePrivateKey(N, NIndex, NSize, E, EIndex, ESize, TD, 0, TDSize, P, PIndex, PSize, Q, QIndex, QSize, TDP, 0, TDPSize, TDQ, 0, TDQSize, TU, 0, TUSize, OutBuffer, OutIndex, OutSize);
		}
		finally
		{
			{ TLInt[] stub = new TLInt[1]; stub[0] = LD; SBMath.lDestroy(stub); LD = stub[0]; };
			{ TLInt[] stub37 = new TLInt[1]; stub37[0] = LP; SBMath.lDestroy(stub37); LP = stub37[0]; };
			{ TLInt[] stub38 = new TLInt[1]; stub38[0] = LQ; SBMath.lDestroy(stub38); LQ = stub38[0]; };
			{ TLInt[] stub39 = new TLInt[1]; stub39[0] = LDP; SBMath.lDestroy(stub39); LDP = stub39[0]; };
			{ TLInt[] stub40 = new TLInt[1]; stub40[0] = LDQ; SBMath.lDestroy(stub40); LDQ = stub40[0]; };
			{ TLInt[] stub41 = new TLInt[1]; stub41[0] = LU; SBMath.lDestroy(stub41); LU = stub41[0]; };
			{ TLInt[] stub42 = new TLInt[1]; stub42[0] = LTmp; SBMath.lDestroy(stub42); LTmp = stub42[0]; };
		}
		return result;
	}
	
	/**
	 * Splits a private-key blob into modulus, public exponent and private exponent. Each size
	 * array carries the capacity in and the decoded length out. The scratch arrays are allocated
	 * from the incoming capacities, and only when SBRSA succeeds are they copied into N[0], E[0]
	 * and D[0] at the given indices. Sizes are written back even when decoding fails.
	 */
	public final boolean decodePrivateKey(byte[] Blob, int BlobIndex, int BlobSize, byte[][] N, int NIndex, int[] NSize, byte[][] E, int EIndex, int[] ESize, byte[][] D, int DIndex, int[] DSize)
	{
		boolean result = false;
		byte[] TN = new byte[0];
		byte[] TE = new byte[0];
		byte[] TD = new byte[0];
		byte[] TBlob = new byte[0];
		try
		{
			TBlob = SBStrUtils.copy(Blob, BlobIndex, BlobSize);
			TN = new byte[NSize[0]];
			TE = new byte[ESize[0]];
			TD = new byte[DSize[0]];
			byte[][] stub = new byte[1][]; stub[0] = TN; int[] sizeStub = new int[] { NSize[0] };
			byte[][] stub1 = new byte[1][]; stub1[0] = TE; int[] sizeStub1 = new int[] { ESize[0] };
			byte[][] stub2 = new byte[1][]; stub2[0] = TD; int[] sizeStub2 = new int[] { DSize[0] };
			boolean stubResult = SBRSA.decodePrivateKey(TBlob, stub, sizeStub, stub1, sizeStub1, stub2, sizeStub2);
			TN = stub[0]; NSize[0] = sizeStub[0];
			TE = stub1[0]; ESize[0] = sizeStub1[0];
			TD = stub2[0]; DSize[0] = sizeStub2[0];
			if (!stubResult)
				result = false;
			else
			{
				SBUtils.sbMove(TN, 0, N[0], NIndex, NSize[0]);
				SBUtils.sbMove(TE, 0, E[0], EIndex, ESize[0]);
				SBUtils.sbMove(TD, 0, D[0], DIndex, DSize[0]);
				result = true;
			}
		}
		finally
		{
			byte[][] stub3 = new byte[1][]; stub3[0] = TN;
			byte[][] stub4 = new byte[1][]; stub4[0] = TE;
			byte[][] stub5 = new byte[1][]; stub5[0] = TD;
			byte[][] stub6 = new byte[1][]; stub6[0] = TBlob;
			SBUtils.releaseArrays(stub3, stub4, stub5, stub6);
			TN = stub3[0];
			TE = stub4[0];
			TD = stub5[0];
			TBlob = stub6[0];
		}
		return result;
	}
	
	/**
	 * Eight-part version of the method above with the same in/out size contract. On success each
	 * component is copied into its caller array at its index, and every size array is updated
	 * whether or not decoding succeeds.
	 */
	public final boolean decodePrivateKey(byte[] Blob, int BlobIndex, int BlobSize, byte[][] N, int NIndex, int[] NSize, byte[][] E, int EIndex, int[] ESize, byte[][] D, int DIndex, int[] DSize, byte[][] P, int PIndex, int[] PSize, byte[][] Q, int QIndex, int[] QSize, byte[][] DP, int DPIndex, int[] DPSize, byte[][] DQ, int DQIndex, int[] DQSize, byte[][] QInv, int QInvIndex, int[] QInvSize)
	{
		boolean result = false;
		byte[] TN = new byte[0];
		byte[] TE = new byte[0];
		byte[] TD = new byte[0];
		byte[] TP = new byte[0];
		byte[] TQ = new byte[0];
		byte[] TDP = new byte[0];
		byte[] TDQ = new byte[0];
		byte[] TQInv = new byte[0];
		byte[] TBlob = new byte[0];
		try
		{
			TBlob = SBStrUtils.copy(Blob, BlobIndex, BlobSize);
			TN = new byte[NSize[0]];
			TE = new byte[ESize[0]];
			TD = new byte[DSize[0]];
			TP = new byte[PSize[0]];
			TQ = new byte[QSize[0]];
			TDP = new byte[DPSize[0]];
			TDQ = new byte[DQSize[0]];
			TQInv = new byte[QInvSize[0]];
			byte[][] stub = new byte[1][]; stub[0] = TN; int[] sizeStub = new int[] { NSize[0] };
			byte[][] stub1 = new byte[1][]; stub1[0] = TE; int[] sizeStub1 = new int[] { ESize[0] };
			byte[][] stub2 = new byte[1][]; stub2[0] = TD; int[] sizeStub2 = new int[] { DSize[0] };
			byte[][] stub3 = new byte[1][]; stub3[0] = TP; int[] sizeStub3 = new int[] { PSize[0] };
			byte[][] stub4 = new byte[1][]; stub4[0] = TQ; int[] sizeStub4 = new int[] { QSize[0] };
			byte[][] stub5 = new byte[1][]; stub5[0] = TDP; int[] sizeStub5 = new int[] { DPSize[0] };
			byte[][] stub6 = new byte[1][]; stub6[0] = TDQ; int[] sizeStub6 = new int[] { DQSize[0] };
			byte[][] stub7 = new byte[1][]; stub7[0] = TQInv; int[] sizeStub7 = new int[] { QInvSize[0] };
			boolean stubResult = SBRSA.decodePrivateKey(TBlob, stub, sizeStub, stub1, sizeStub1, stub2, sizeStub2, stub3, sizeStub3, stub4, sizeStub4, stub5, sizeStub5, stub6, sizeStub6, stub7, sizeStub7);
			TN = stub[0]; NSize[0] = sizeStub[0];
			TE = stub1[0]; ESize[0] = sizeStub1[0];
			TD = stub2[0]; DSize[0] = sizeStub2[0];
			TP = stub3[0]; PSize[0] = sizeStub3[0];
			TQ = stub4[0]; QSize[0] = sizeStub4[0];
			TDP = stub5[0]; DPSize[0] = sizeStub5[0];
			TDQ = stub6[0]; DQSize[0] = sizeStub6[0];
			TQInv = stub7[0]; QInvSize[0] = sizeStub7[0];
			if (!stubResult)
				result = false;
			else
			{
				SBUtils.sbMove(TN, 0, N[0], NIndex, NSize[0]);
				SBUtils.sbMove(TE, 0, E[0], EIndex, ESize[0]);
				SBUtils.sbMove(TD, 0, D[0], DIndex, DSize[0]);
				SBUtils.sbMove(TP, 0, P[0], PIndex, PSize[0]);
				SBUtils.sbMove(TQ, 0, Q[0], QIndex, QSize[0]);
				SBUtils.sbMove(TDP, 0, DP[0], DPIndex, DPSize[0]);
				SBUtils.sbMove(TDQ, 0, DQ[0], DQIndex, DQSize[0]);
				SBUtils.sbMove(TQInv, 0, QInv[0], QInvIndex, QInvSize[0]);
				result = true;
			}
		}
		finally
		{
			byte[][] stub8 = new byte[1][]; stub8[0] = TN;
			byte[][] stub9 = new byte[1][]; stub9[0] = TE;
			byte[][] stub10 = new byte[1][]; stub10[0] = TD;
			byte[][] stub11 = new byte[1][]; stub11[0] = TP;
			byte[][] stub12 = new byte[1][]; stub12[0] = TQ;
			byte[][] stub13 = new byte[1][]; stub13[0] = TDP;
			byte[][] stub14 = new byte[1][]; stub14[0] = TDQ;
			byte[][] stub15 = new byte[1][]; stub15[0] = TQInv;
			byte[][] stub16 = new byte[1][]; stub16[0] = TBlob;
			SBUtils.releaseArrays(stub8, stub9, stub10, stub11, stub12, stub13, stub14, stub15, stub16);
			TN = stub8[0];
			TE = stub9[0];
			TD = stub10[0];
			TP = stub11[0];
			TQ = stub12[0];
			TDP = stub13[0];
			TDQ = stub14[0];
			TQInv = stub15[0];
			TBlob = stub16[0];
		}
		return result;
	}
	
	/**
	 * Returns a new TElRSADecodedPrivateKey holding all eight components of Blob. The eight-part
	 * decoder runs twice: first with empty arrays and zero sizes to learn each length, then with
	 * arrays resized to those lengths. Each field is then trimmed to its final size.
	 */
	public final TElRSADecodedPrivateKey decodePrivateKey(byte[] Blob, int BlobIndex, int BlobSize)
	{
		TElRSADecodedPrivateKey result = null;
		result = new TElRSADecodedPrivateKey();
		int NSize = 0;
		int ESize = 0;
		int DSize = 0;
		int PSize = 0;
		int QSize = 0;
		int DPSize = 0;
		int DQSize = 0;
		int QInvSize = 0;
		result.N = SBUtils.emptyArray();
		result.E = SBUtils.emptyArray();
		result.D = SBUtils.emptyArray();
		result.P = SBUtils.emptyArray();
		result.Q = SBUtils.emptyArray();
		result.DP = SBUtils.emptyArray();
		result.DQ = SBUtils.emptyArray();
		result.QInv = SBUtils.emptyArray();
		NSize = 0;
		ESize = 0;
		DSize = 0;
		PSize = 0;
		QSize = 0;
		DPSize = 0;
		DQSize = 0;
		QInvSize = 0;
		// Each pair of one-element arrays carries a component and its size through the decoder,
		// and is refilled before the second call so that call starts from the resized arrays.
		byte[][] stub = new byte[1][]; int[] sizeStub = new int[1];
		byte[][] stub1 = new byte[1][]; int[] sizeStub1 = new int[1];
		byte[][] stub2 = new byte[1][]; int[] sizeStub2 = new int[1];
		byte[][] stub3 = new byte[1][]; int[] sizeStub3 = new int[1];
		byte[][] stub4 = new byte[1][]; int[] sizeStub4 = new int[1];
		byte[][] stub5 = new byte[1][]; int[] sizeStub5 = new int[1];
		byte[][] stub6 = new byte[1][]; int[] sizeStub6 = new int[1];
		byte[][] stub7 = new byte[1][]; int[] sizeStub7 = new int[1];
		stub[0] = result.N; sizeStub[0] = NSize;
		stub1[0] = result.E; sizeStub1[0] = ESize;
		stub2[0] = result.D; sizeStub2[0] = DSize;
		stub3[0] = result.P; sizeStub3[0] = PSize;
		stub4[0] = result.Q; sizeStub4[0] = QSize;
		stub5[0] = result.DP; sizeStub5[0] = DPSize;
		stub6[0] = result.DQ; sizeStub6[0] = DQSize;
		stub7[0] = result.QInv; sizeStub7[0] = QInvSize;
		decodePrivateKey(Blob, BlobIndex, BlobSize, stub, 0, sizeStub, stub1, 0, sizeStub1, stub2, 0, sizeStub2, stub3, 0, sizeStub3, stub4, 0, sizeStub4, stub5, 0, sizeStub5, stub6, 0, sizeStub6, stub7, 0, sizeStub7);
		result.N = stub[0]; NSize = sizeStub[0];
		result.E = stub1[0]; ESize = sizeStub1[0];
		result.D = stub2[0]; DSize = sizeStub2[0];
		result.P = stub3[0]; PSize = sizeStub3[0];
		result.Q = stub4[0]; QSize = sizeStub4[0];
		result.DP = stub5[0]; DPSize = sizeStub5[0];
		result.DQ = stub6[0]; DQSize = sizeStub6[0];
		result.QInv = stub7[0]; QInvSize = sizeStub7[0];
		result.N = (byte[]) system.fpc_setlength_dynarr_generic(result.N, new byte[NSize], false, true);
		result.E = (byte[]) system.fpc_setlength_dynarr_generic(result.E, new byte[ESize], false, true);
		result.D = (byte[]) system.fpc_setlength_dynarr_generic(result.D, new byte[DSize], false, true);
		result.P = (byte[]) system.fpc_setlength_dynarr_generic(result.P, new byte[PSize], false, true);
		result.Q = (byte[]) system.fpc_setlength_dynarr_generic(result.Q, new byte[QSize], false, true);
		result.DP = (byte[]) system.fpc_setlength_dynarr_generic(result.DP, new byte[DPSize], false, true);
		result.DQ = (byte[]) system.fpc_setlength_dynarr_generic(result.DQ, new byte[DQSize], false, true);
		result.QInv = (byte[]) system.fpc_setlength_dynarr_generic(result.QInv, new byte[QInvSize], false, true);
		stub[0] = result.N; sizeStub[0] = NSize;
		stub1[0] = result.E; sizeStub1[0] = ESize;
		stub2[0] = result.D; sizeStub2[0] = DSize;
		stub3[0] = result.P; sizeStub3[0] = PSize;
		stub4[0] = result.Q; sizeStub4[0] = QSize;
		stub5[0] = result.DP; sizeStub5[0] = DPSize;
		stub6[0] = result.DQ; sizeStub6[0] = DQSize;
		stub7[0] = result.QInv; sizeStub7[0] = QInvSize;
		decodePrivateKey(Blob, BlobIndex, BlobSize, stub, 0, sizeStub, stub1, 0, sizeStub1, stub2, 0, sizeStub2, stub3, 0, sizeStub3, stub4, 0, sizeStub4, stub5, 0, sizeStub5, stub6, 0, sizeStub6, stub7, 0, sizeStub7);
		result.N = stub[0]; NSize = sizeStub[0];
		result.E = stub1[0]; ESize = sizeStub1[0];
		result.D = stub2[0]; DSize = sizeStub2[0];
		result.P = stub3[0]; PSize = sizeStub3[0];
		result.Q = stub4[0]; QSize = sizeStub4[0];
		result.DP = stub5[0]; DPSize = sizeStub5[0];
		result.DQ = stub6[0]; DQSize = sizeStub6[0];
		result.QInv = stub7[0]; QInvSize = sizeStub7[0];
		result.N = (byte[]) system.fpc_setlength_dynarr_generic(result.N, new byte[NSize], false, true);
		result.E = (byte[]) system.fpc_setlength_dynarr_generic(result.E, new byte[ESize], false, true);
		result.D = (byte[]) system.fpc_setlength_dynarr_generic(result.D, new byte[DSize], false, true);
		result.P = (byte[]) system.fpc_setlength_dynarr_generic(result.P, new byte[PSize], false, true);
		result.Q = (byte[]) system.fpc_setlength_dynarr_generic(result.Q, new byte[QSize], false, true);
		result.DP = (byte[]) system.fpc_setlength_dynarr_generic(result.DP, new byte[DPSize], false, true);
		result.DQ = (byte[]) system.fpc_setlength_dynarr_generic(result.DQ, new byte[DQSize], false, true);
		result.QInv = (byte[]) system.fpc_setlength_dynarr_generic(result.QInv, new byte[QInvSize], false, true);
		return result;
	}
	
	/**
	 * Builds DER-encoded PSS parameters as an ASN.1 SEQUENCE. Output is produced only when
	 * MGFAlgorithm is 513; any other value returns an empty array. Fields equal to the defaults
	 * readPSSParams assumes are left out: the hash and MGF blocks when HashAlgorithm is 28929, and
	 * the trailer when TrailerField is 1. The salt size is always written. Example: (28929, 20,
	 * 513, 1) yields a SEQUENCE containing only [2] INTEGER 20.
	 */
	public static byte[] writePSSParams(Class<? extends TElRSAKeyMaterial> c, int HashAlgorithm, int SaltSize, int MGFAlgorithm, int TrailerField)
	{
		byte[] result = new byte[0];
		TElASN1SimpleTag Tag = null;
		TElASN1ConstrainedTag CTag = null;
		TElASN1ConstrainedTag aTag = null;
		int Size = 0;
		result = SBUtils.emptyArray();
		if (MGFAlgorithm == 513)
		{
			CTag = TElASN1ConstrainedTag.createInstance();
			try
			{
				// Tag bytes follow ASN.1: 0x30 is SEQUENCE, 0xA0 to 0xA3 are the constructed
				// context-specific fields [0] to [3], 0x06 is OBJECT IDENTIFIER, 0x05 is NULL and
				// 0x02 is INTEGER.
				CTag.setTagId((byte) 0x30);
				if (HashAlgorithm != 28929)
				{
					aTag = (TElASN1ConstrainedTag)CTag.getField(CTag.addField(true));
					aTag.setTagId((byte) 0xA0);
					aTag = (TElASN1ConstrainedTag)aTag.getField(aTag.addField(true));
					aTag.setTagId((byte) 0x30);
					Tag = (TElASN1SimpleTag)aTag.getField(aTag.addField(false));
					Tag.setTagId((byte) 0x06);
					Tag.setContent(SBConstants.getOIDByHashAlgorithm(HashAlgorithm));
					Tag = (TElASN1SimpleTag)aTag.getField(aTag.addField(false));
					Tag.setTagId((byte) 0x05);
				}
				// The MGF block always names MGF1 with the same hash as the message hash, and is
				// written under the same condition as the hash block.
				if (HashAlgorithm != 28929)
				{
					aTag = (TElASN1ConstrainedTag)CTag.getField(CTag.addField(true));
					aTag.setTagId((byte) 0xA1);
					aTag = (TElASN1ConstrainedTag)aTag.getField(aTag.addField(true));
					aTag.setTagId((byte) 0x30);
					Tag = (TElASN1SimpleTag)aTag.getField(aTag.addField(false));
					Tag.setTagId((byte) 0x06);
					Tag.setContent(TByteArrayConst.assign(SBConstants.SB_OID_MGF1));
					aTag = (TElASN1ConstrainedTag)aTag.getField(aTag.addField(true));
					aTag.setTagId((byte) 0x30);
					Tag = (TElASN1SimpleTag)aTag.getField(aTag.addField(false));
					Tag.setTagId((byte) 0x06);
					Tag.setContent(SBConstants.getOIDByHashAlgorithm(HashAlgorithm));
					Tag = (TElASN1SimpleTag)aTag.getField(aTag.addField(false));
					Tag.setTagId((byte) 0x05);
				}
				aTag = (TElASN1ConstrainedTag)CTag.getField(CTag.addField(true));
				aTag.setTagId((byte) 0xA2);
				Tag = (TElASN1SimpleTag)aTag.getField(aTag.addField(false));
				Tag.setTagId((byte) 0x02);
				SBASN1Tree.asn1WriteInteger(Tag, SaltSize);
				if (TrailerField != 1)
				{
					aTag = (TElASN1ConstrainedTag)CTag.getField(CTag.addField(true));
					aTag.setTagId((byte) 0xA3);
					Tag = (TElASN1SimpleTag)aTag.getField(aTag.addField(false));
					Tag.setTagId((byte) 0x02);
					SBASN1Tree.asn1WriteInteger(Tag, TrailerField);
				}
				// Two-pass save: size 0 first for the length, then into an array of that length. A
				// failed second save yields an empty array rather than a partial one.
				Size = 0;
				{ byte[][] stub = new byte[1][]; stub[0] = result; int[] sizeStub = new int[] { Size }; CTag.saveToBuffer(stub, sizeStub); result = stub[0]; Size = sizeStub[0]; };
				result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true);
				boolean stubResult; { byte[][] stub43 = new byte[1][]; stub43[0] = result; int[] sizeStub = new int[] { Size }; stubResult = CTag.saveToBuffer(stub43, sizeStub); result = stub43[0]; Size = sizeStub[0]; };
				if (!stubResult)
					result = SBUtils.emptyArray();
				else
					result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true);
			}
			finally
			{
				{ Object[] stub44 = new Object[1]; stub44[0] = CTag; SBUtils.freeAndNil(stub44); CTag = (TElASN1ConstrainedTag) stub44[0]; };
			}
		}
		return result;
	}
	
	/**
	 * Parses PSS parameters into the five out-values and returns true only when the encoding is
	 * well formed. Defaults are written first (hash 28929, salt 20, MGF 513, MGF hash 28929,
	 * trailer 1), so fields that are absent keep them. The input must hold one element: an ASN.1
	 * NULL means all defaults, and a SEQUENCE is walked field by field. On a false result, values
	 * read before the failure stay in the out-parameters.
	 */
	public static boolean readPSSParams(Class<? extends TElRSAKeyMaterial> c, byte[] InBuffer, int InBufferStart, int InBufferSize, TSBInteger HashAlgorithm, TSBInteger SaltSize, TSBInteger MGF, TSBInteger MGFHashAlgorithm, TSBInteger TrailerField)
	{
		boolean result = false;
		TElASN1ConstrainedTag CTag = null;
		TElASN1ConstrainedTag STag = null;
		TElASN1ConstrainedTag ATag = null;
		int Index = 0;
		int TagNum = 0;
		result = false;
		TSBInteger.assign(28929).fpcDeepCopy(HashAlgorithm);
		TSBInteger.assign(20).fpcDeepCopy(SaltSize);
		TSBInteger.assign(513).fpcDeepCopy(MGF);
		TSBInteger.assign(28929).fpcDeepCopy(MGFHashAlgorithm);
		TSBInteger.assign(1).fpcDeepCopy(TrailerField);
		CTag = TElASN1ConstrainedTag.createInstance();
		try
		{
			CTag.loadFromBuffer(InBuffer, InBufferStart, InBufferSize);
			// Exactly one top-level element is accepted; anything else leaves the result false
			// with the defaults in place.
			if (CTag.getCount() == 1)
			{
				if (CTag.getField(0).checkType((byte) 0x05, false))
					result = true;
				else if (CTag.getField(0).checkType((byte) 0x30, true))
				{
					STag = (TElASN1ConstrainedTag)CTag.getField(0);
					// Index is the position after the last field read, so fields must come in
					// increasing order [0], [1], [2], [3], each at most once. For example, [2]
					// followed by [0] stops the walk, because [0] needs Index 0 and Index is then
					// 3.
					if (STag.getCount() <= 3)
					{
						Index = 0;
						TagNum = 0;
						while (true)
						{
							// The walk succeeds once every child has been read or the trailer has
							// been accepted (Index 4).
							if ((Index >= 4) || (STag.getCount() <= TagNum))
							{
								result = true;
								break;
							}
							ATag = (TElASN1ConstrainedTag)STag.getField(TagNum++);
							// Every field must be an explicit tag wrapping exactly one element;
							// anything else stops the walk with false.
							if (!ATag.getIsConstrained() || (ATag.getCount() != 1))
								break;
							else if ((ATag.getTagId() & 0xff) == 0xA0)
							{
								// [0] holds an algorithm identifier, an OID optionally followed by
								// NULL, and the OID is mapped to the hash value.
								if ((Index <= 0) && ATag.getField(0).getIsConstrained())
								{
									ATag = (TElASN1ConstrainedTag)ATag.getField(0);
									if ((ATag.getCount() <= 2) && (ATag.getCount() >= 1))
									{
										if (ATag.getField(0).checkType((byte) 0x06, false))
										{
											if (ATag.getCount() > 1)
											{
												if (!ATag.getField(1).checkType((byte) 0x05, false))
													break;
											}
											TSBInteger.assign(SBConstants.getHashAlgorithmByOID(((TElASN1SimpleTag)ATag.getField(0)).getContent())).fpcDeepCopy(HashAlgorithm);
										}
										else
											break;
									}
									else
										break;
								}
								else
									break;
								Index = 1;
							}
							else if ((ATag.getTagId() & 0xff) == 0xA1)
							{
								// [1] must name MGF1 by OID and carry its own algorithm
								// identifier, whose OID becomes MGFHashAlgorithm.
								if ((Index <= 1) && ATag.getField(0).getIsConstrained())
								{
									ATag = (TElASN1ConstrainedTag)ATag.getField(0);
									if ((ATag.getCount() == 2) && (ATag.getField(0).checkType((byte) 0x06, false)) && ATag.getField(1).checkType((byte) 0x30, true) && SBUtils.compareContent(((TElASN1SimpleTag)ATag.getField(0)).getContent(), TByteArrayConst.assign_2(SBConstants.SB_OID_MGF1)))
									{
										ATag = (TElASN1ConstrainedTag)ATag.getField(1);
										if ((ATag.getCount() <= 2) && (ATag.getCount() >= 1))
										{
											if (ATag.getField(0).checkType((byte) 0x06, false))
											{
												if (ATag.getCount() > 1)
												{
													if (!ATag.getField(1).checkType((byte) 0x05, false))
														break;
												}
												TSBInteger.assign(SBConstants.getHashAlgorithmByOID(((TElASN1SimpleTag)ATag.getField(0)).getContent())).fpcDeepCopy(MGFHashAlgorithm);
											}
											else
												break;
										}
										else
											break;
									}
									else
										break;
								}
								else
									break;
								Index = 2;
							}
							else if ((ATag.getTagId() & 0xff) == 0xA2)
							{
								// [2] carries the salt size as an INTEGER.
								if ((Index <= 2) && ATag.getField(0).checkType((byte) 0x02, false))
								{
									TSBInteger.assign(SBASN1Tree.asn1ReadInteger(((TElASN1SimpleTag)ATag.getField(0)))).fpcDeepCopy(SaltSize);
								}
								else
									break;
								Index = 3;
							}
							else if ((ATag.getTagId() & 0xff) == 0xA3)
							{
								if ((Index <= 3) && ATag.getField(0).checkType((byte) 0x02, false))
								{
									TSBInteger.assign(SBASN1Tree.asn1ReadInteger(((TElASN1SimpleTag)ATag.getField(0)))).fpcDeepCopy(TrailerField);
									// Only a trailer value of 1 is accepted. The value is stored
									// in TrailerField before the check, so a rejected value still
									// reaches the caller, together with a false result.
									if (!TSBInteger.not_equal(TrailerField,1))
									{
										Index = 4;
										continue;
									}
									break;
								}
								else
									break;
							}
							else
								break;
						}
					}
				}
			}
		}
		finally
		{
			{ Object[] stub = new Object[1]; stub[0] = CTag; SBUtils.freeAndNil(stub); CTag = (TElASN1ConstrainedTag) stub[0]; };
		}
		return result;
	}
	
	/**
	 * Builds DER-encoded OAEP parameters. As in writePSSParams, the hash and MGF1 blocks are
	 * skipped for hash 28929, and the MGF1 block repeats HashAlgorithm. The label block [2] holds
	 * the specified-source OID and the label bytes as an OCTET STRING, and is written only for a
	 * non-empty label.
	 */
	public static byte[] writeOAEPParams(Class<? extends TElRSAKeyMaterial> c, int HashAlgorithm, int MGFHashAlgorithm, String StrLabel)
	{
		byte[] result = new byte[0];
		TElASN1SimpleTag Tag = null;
		TElASN1ConstrainedTag CTag = null;
		TElASN1ConstrainedTag aTag = null;
		int Size = 0;
		result = SBUtils.emptyArray();
		CTag = TElASN1ConstrainedTag.createInstance();
		try
		{
			CTag.setTagId((byte) 0x30);
			if (HashAlgorithm != 28929)
			{
				aTag = (TElASN1ConstrainedTag)CTag.getField(CTag.addField(true));
				aTag.setTagId((byte) 0xA0);
				aTag = (TElASN1ConstrainedTag)aTag.getField(aTag.addField(true));
				aTag.setTagId((byte) 0x30);
				Tag = (TElASN1SimpleTag)aTag.getField(aTag.addField(false));
				Tag.setTagId((byte) 0x06);
				Tag.setContent(SBConstants.getOIDByHashAlgorithm(HashAlgorithm));
				Tag = (TElASN1SimpleTag)aTag.getField(aTag.addField(false));
				Tag.setTagId((byte) 0x05);
			}
			if (HashAlgorithm != 28929)
			{
				aTag = (TElASN1ConstrainedTag)CTag.getField(CTag.addField(true));
				aTag.setTagId((byte) 0xA1);
				aTag = (TElASN1ConstrainedTag)aTag.getField(aTag.addField(true));
				aTag.setTagId((byte) 0x30);
				Tag = (TElASN1SimpleTag)aTag.getField(aTag.addField(false));
				Tag.setTagId((byte) 0x06);
				Tag.setContent(TByteArrayConst.assign(SBConstants.SB_OID_MGF1));
				aTag = (TElASN1ConstrainedTag)aTag.getField(aTag.addField(true));
				aTag.setTagId((byte) 0x30);
				Tag = (TElASN1SimpleTag)aTag.getField(aTag.addField(false));
				Tag.setTagId((byte) 0x06);
				Tag.setContent(SBConstants.getOIDByHashAlgorithm(HashAlgorithm));
				Tag = (TElASN1SimpleTag)aTag.getField(aTag.addField(false));
				Tag.setTagId((byte) 0x05);
			}
			if (!SBStrUtils.stringIsEmpty(StrLabel))
			{
				aTag = (TElASN1ConstrainedTag)CTag.getField(CTag.addField(true));
				aTag.setTagId((byte) 0xA2);
				aTag = (TElASN1ConstrainedTag)aTag.getField(aTag.addField(true));
				aTag.setTagId((byte) 0x30);
				Tag = (TElASN1SimpleTag)aTag.getField(aTag.addField(false));
				Tag.setTagId((byte) 0x06);
				Tag.setContent(TByteArrayConst.assign(SBConstants.SB_OID_OAEP_SRC_SPECIFIED));
				Tag = (TElASN1SimpleTag)aTag.getField(aTag.addField(false));
				Tag.setTagId((byte) 0x04);
				Tag.setContent(SBUtils.bytesOfString(StrLabel));
			}
			Size = 0;
			// The count is zero exactly when all three optional blocks were skipped; the result is
			// then an ASN.1 NULL rather than an empty SEQUENCE. For example, hash 28929 with an
			// empty label gives NULL.
			if (CTag.getCount() != 0)
			{
				{ byte[][] stub = new byte[1][]; stub[0] = result; int[] sizeStub = new int[] { Size }; CTag.saveToBuffer(stub, sizeStub); result = stub[0]; Size = sizeStub[0]; };
				result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true);
				boolean stubResult; { byte[][] stub45 = new byte[1][]; stub45[0] = result; int[] sizeStub = new int[] { Size }; stubResult = CTag.saveToBuffer(stub45, sizeStub); result = stub45[0]; Size = sizeStub[0]; };
				if (!stubResult)
					result = SBUtils.emptyArray();
				else
					result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true);
			}
			else
				result = SBASN1.writeNULL();
		}
		finally
		{
			{ Object[] stub46 = new Object[1]; stub46[0] = CTag; SBUtils.freeAndNil(stub46); CTag = (TElASN1ConstrainedTag) stub46[0]; };
		}
		return result;
	}
	
	/**
	 * Parses OAEP parameters with the same ordered walk as readPSSParams, but over three fields.
	 * The defaults are 28929 for both hashes and an empty label. A NULL element means defaults,
	 * and if the buffer fails to load the method returns false straight away.
	 */
	public static boolean readOAEPParams(Class<? extends TElRSAKeyMaterial> c, byte[] InBuffer, int InBufferStart, int InBufferSize, TSBInteger HashAlgorithm, TSBInteger MGFHashAlgorithm, TSBString StrLabel)
	{
		boolean result = false;
		TElASN1ConstrainedTag ATag = null;
		TElASN1ConstrainedTag CTag = null;
		TElASN1ConstrainedTag STag = null;
		int Index = 0;
		int TagNum = 0;
		TSBInteger.assign(28929).fpcDeepCopy(HashAlgorithm);
		TSBInteger.assign(28929).fpcDeepCopy(MGFHashAlgorithm);
		TSBString.assign("").fpcDeepCopy(StrLabel);
		result = false;
		CTag = TElASN1ConstrainedTag.createInstance();
		try
		{
			if (CTag.loadFromBuffer(InBuffer, InBufferStart, InBufferSize))
			{
				if (CTag.getCount() == 1)
				{
					if (CTag.getField(0).checkType((byte) 0x05, false))
						result = true;
					else if (CTag.getField(0).checkType((byte) 0x30, true))
					{
						STag = (TElASN1ConstrainedTag)CTag.getField(0);
						if (STag.getCount() <= 3)
						{
							Index = 0;
							TagNum = 0;
							while (true)
							{
								if ((Index >= 3) || (STag.getCount() <= TagNum))
								{
									result = true;
									break;
								}
								ATag = (TElASN1ConstrainedTag)STag.getField(TagNum++);
								if (!ATag.getIsConstrained() || (ATag.getCount() != 1))
									break;
								else if ((ATag.getTagId() & 0xff) == 0xA0)
								{
									if ((Index <= 0) && ATag.getField(0).getIsConstrained())
									{
										ATag = (TElASN1ConstrainedTag)ATag.getField(0);
										if ((ATag.getCount() <= 2) && (ATag.getCount() >= 1))
										{
											if (ATag.getField(0).checkType((byte) 0x06, false))
											{
												if (ATag.getCount() > 1)
												{
													if (!ATag.getField(1).checkType((byte) 0x05, false))
														break;
												}
												TSBInteger.assign(SBConstants.getHashAlgorithmByOID(((TElASN1SimpleTag)ATag.getField(0)).getContent())).fpcDeepCopy(HashAlgorithm);
											}
											else
												break;
										}
										else
											break;
									}
									else
										break;
									Index = 1;
								}
								else if ((ATag.getTagId() & 0xff) == 0xA1)
								{
									if ((Index <= 1) && ATag.getField(0).getIsConstrained())
									{
										ATag = (TElASN1ConstrainedTag)ATag.getField(0);
										if ((ATag.getCount() == 2) && (ATag.getField(0).checkType((byte) 0x06, false)) && ATag.getField(1).checkType((byte) 0x30, true) && SBUtils.compareContent(((TElASN1SimpleTag)ATag.getField(0)).getContent(), TByteArrayConst.assign_2(SBConstants.SB_OID_MGF1)))
										{
											ATag = (TElASN1ConstrainedTag)ATag.getField(1);
											if ((ATag.getCount() <= 2) && (ATag.getCount() >= 1))
											{
												if (ATag.getField(0).checkType((byte) 0x06, false))
												{
													if (ATag.getCount() > 1)
													{
														if (!ATag.getField(1).checkType((byte) 0x05, false))
															break;
													}
													TSBInteger.assign(SBConstants.getHashAlgorithmByOID(((TElASN1SimpleTag)ATag.getField(0)).getContent())).fpcDeepCopy(MGFHashAlgorithm);
												}
												else
													break;
											}
											else
												break;
										}
										else
											break;
									}
									else
										break;
									Index = 2;
								}
								else if ((ATag.getTagId() & 0xff) == 0xA2)
								{
									// [2] must be a SEQUENCE of exactly the specified-source OID
									// and an OCTET STRING, whose bytes become the label through
									// stringOfBytes.
									if ((Index <= 2) && ATag.getField(0).checkType((byte) 0x30, true))
									{
										ATag = (TElASN1ConstrainedTag)ATag.getField(0);
										if ((ATag.getCount() == 2) && ATag.getField(0).checkType((byte) 0x06, false) && SBUtils.compareContent(((TElASN1SimpleTag)ATag.getField(0)).getContent(), TByteArrayConst.assign_2(SBConstants.SB_OID_OAEP_SRC_SPECIFIED)))
										{
											if (ATag.getField(1).checkType((byte) 0x04, false))
											{
												TSBString.assign(SBUtils.stringOfBytes(((TElASN1SimpleTag)ATag.getField(1)).getContent())).fpcDeepCopy(StrLabel);
											}
											else
												break;
										}
										else
											break;
									}
									else
										break;
									Index = 3;
								}
								else
									break;
							}
						}
					}
				}
			}
		}
		finally
		{
			{ Object[] stub47 = new Object[1]; stub47[0] = CTag; SBUtils.freeAndNil(stub47); CTag = (TElASN1ConstrainedTag) stub47[0]; };
		}
		return result;
	}
	
	/**
	 * Creates a fresh instance on this object's provider and copies into it with assign. The key
	 * is therefore cloned by its own provider, and the new object ends up with this object's
	 * provider and manager.
	 */
	@Override
	public Object clone()
	{
		Object result = null;
		TElRSAKeyMaterial Res = null;
		Res = new TElRSAKeyMaterial(FProvider);
		Res.assign(this);
		result = Res;
		return result;
	}
	
	/**
	 * Compares two RSA key materials. Both must be RSA and agree on whether a public part is
	 * present. When both have secret parts and PublicOnly is false, the provider key's own
	 * comparison decides. Otherwise the MGF algorithm, key format, modulus and exponent must all
	 * match, with the byte arrays compared by length and content. Example: identical modulus and
	 * exponent, but one rsaPSS and one rsaPKCS1, compare unequal.
	 */
	@Override
	public boolean equals(TElKeyMaterial Source, boolean PublicOnly)
	{
		byte[] B1 = new byte[0];
		byte[] B11 = new byte[0];
		boolean result = false;
		B1 = new byte[0];
		B11 = new byte[0];
		result = false;
		if ((Source instanceof TElRSAKeyMaterial) && (Source.getKey().getIsPublic() == getKey().getIsPublic()))
		{
			if ((getKey().getIsSecret() && Source.getKey().getIsSecret()) && !PublicOnly)
				result = getKey().equals(Source.getKey(), false, null);
			else
			{
				// result is carried through each step, so one mismatch keeps it false through the
				// later checks.
				result = true;
				if (result && (((TElRSAKeyMaterial)(Source)).getMGFAlgorithm() == getMGFAlgorithm()) && (((TElRSAKeyMaterial)(Source)).getKeyFormat().fpcOrdinal() == getKeyFormat().fpcOrdinal()))
					result = true;
				else
					result = false;
				B1 = ((TElRSAKeyMaterial)(Source)).getM();
				B11 = getM();
				if (result && ((B1 == null ? 0 : B1.length) == (B11 == null ? 0 : B11.length)) && SBUtils.compareMem(B11, 0, B1, 0, (B11 == null ? 0 : B11.length)))
					result = true;
				else
					result = false;
				B1 = ((TElRSAKeyMaterial)(Source)).getE();
				B11 = getE();
				if (result && ((B1 == null ? 0 : B1.length) == (B11 == null ? 0 : B11.length)) && SBUtils.compareMem(B11, 0, B1, 0, (B11 == null ? 0 : B11.length)))
					result = true;
				else
					result = false;
				// The copied modulus and exponent arrays are passed to releaseArrays once the
				// comparison is done.
				byte[][] stub = new byte[1][]; stub[0] = B1;
				byte[][] stub48 = new byte[1][]; stub48[0] = B11;
				SBUtils.releaseArrays(stub, stub48);
				B1 = stub[0];
				B11 = stub48[0];
			}
		}
		return result;
	}
	
	@Override
	public void clearSecret()
	{
		FKey.clearSecret();
	}
	
	@Override
	public void clearPublic()
	{
		FKey.clearPublic();
	}

	
	public TSBRSAKeyFormat getKeyFormat()
	{
		TSBRSAKeyFormat result = TSBRSAKeyFormat.rsaPKCS1;
		result = this.FKeyFormat;
		return result;
	}
	
	public void setKeyFormat(TSBRSAKeyFormat value)
	{
		FKeyFormat = value;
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
	
	public final byte[] getPublicModulus()
	{
		byte[] result = new byte[0];
		result = getM();
		return result;
	}
	
	public final byte[] getPublicExponent()
	{
		byte[] result = new byte[0];
		result = getE();
		return result;
	}
	
	public final byte[] getPrivateExponent()
	{
		byte[] result = new byte[0];
		result = getD();
		return result;
	}

	/**
	 * Factory target for create(c, Prov) that builds an instance on the given provider. create
	 * does not call it directly: it passes c, this method's name and its parameter types to a
	 * procedure wrapper, then invokes the wrapper with the remaining arguments.
	 */
	public static TElRSAKeyMaterial create__fpcvirtualclassmethod__(final java.lang.Class<? extends TElPublicKeyMaterial> c, TElCustomCryptoProvider Prov)
	{
		TElRSAKeyMaterial result = null;
		result = new TElRSAKeyMaterial(Prov);
		return result;
	}
	
	public static TElRSAKeyMaterial create(final java.lang.Class<? extends TElPublicKeyMaterial> c, TElCustomCryptoProvider Prov)
	{
		__fpc_virtualclassmethod_pv_t556 pv = null;
		pv = new __fpc_virtualclassmethod_pv_t556(c, "create__fpcvirtualclassmethod__", new Class[] { java.lang.Class.class, TElCustomCryptoProvider.class });
		TElRSAKeyMaterial result = pv.invoke(Prov);
		return result;
	}
	
	/**
	 * Same pattern for the constructor that takes a provider manager.
	 */
	public static TElRSAKeyMaterial create__fpcvirtualclassmethod__(final java.lang.Class<? extends TElPublicKeyMaterial> c, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov)
	{
		TElRSAKeyMaterial result = null;
		result = new TElRSAKeyMaterial(Manager, Prov);
		return result;
	}
	
	public static TElRSAKeyMaterial create(final java.lang.Class<? extends TElPublicKeyMaterial> c, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov)
	{
		__fpc_virtualclassmethod_pv_t566 pv = null;
		pv = new __fpc_virtualclassmethod_pv_t566(c, "create__fpcvirtualclassmethod__", new Class[] { java.lang.Class.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class });
		TElRSAKeyMaterial result = pv.invoke(Manager, Prov);
		return result;
	}
	
	/**
	 * Same pattern for the constructor without a provider.
	 */
	public static TElRSAKeyMaterial create__fpcvirtualclassmethod__(final java.lang.Class<? extends TElPublicKeyMaterial> c)
	{
		TElRSAKeyMaterial result = null;
		result = new TElRSAKeyMaterial();
		return result;
	}
	
	public static TElRSAKeyMaterial create(final java.lang.Class<? extends TElPublicKeyMaterial> c)
	{
		__fpc_virtualclassmethod_pv_t576 pv = null;
		pv = new __fpc_virtualclassmethod_pv_t576(c, "create__fpcvirtualclassmethod__", new Class[] { java.lang.Class.class });
		TElRSAKeyMaterial result = pv.invoke();
		return result;
	}
	
	/**
	 * Empty body; its only caller is the static initializer.
	 */
	public static void fpc_init_typed_consts_helper()
	{
		
	}
	
	// Rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// Erasure makes the cast to T do nothing at run time, so the original throwable, checked
		// or not, is thrown unchanged. The RuntimeException return type lets callers write throw
		// rethrow(e), so the compiler sees the catch branch end.
		throw (T) thrown;
	}
	
    /**
     * Typed wrapper used by create(c, Prov). The constructors pass their arguments to
     * FpcBaseProcVarType, and invoke casts the Object returned by invokeObjectFunc to
     * TElRSAKeyMaterial. The two wrapper classes after it differ only in which arguments invoke
     * forwards.
     */
    private static final class __fpc_virtualclassmethod_pv_t556 extends FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t556(Object inst,String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public __fpc_virtualclassmethod_pv_t556(TMethod meth)
        {
            super(meth);
        }

        public __fpc_virtualclassmethod_pv_t556()
        {
            super();
        }

        public final TElRSAKeyMaterial invoke(TElCustomCryptoProvider Prov)
        {
            TElRSAKeyMaterial result = null;
            result = (TElRSAKeyMaterial)invokeObjectFunc(new Object[] { Prov });
            return result;
        }
    }

    private static final class __fpc_virtualclassmethod_pv_t566 extends FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t566(Object inst,String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public __fpc_virtualclassmethod_pv_t566(TMethod meth)
        {
            super(meth);
        }

        public __fpc_virtualclassmethod_pv_t566()
        {
            super();
        }

        public final TElRSAKeyMaterial invoke(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov)
        {
            TElRSAKeyMaterial result = null;
            result = (TElRSAKeyMaterial)invokeObjectFunc(new Object[] { Manager, Prov });
            return result;
        }
    }

    private static final class __fpc_virtualclassmethod_pv_t576 extends FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t576(Object inst,String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public __fpc_virtualclassmethod_pv_t576(TMethod meth)
        {
            super(meth);
        }

        public __fpc_virtualclassmethod_pv_t576()
        {
            super();
        }

        public final TElRSAKeyMaterial invoke()
        {
            TElRSAKeyMaterial result = null;
            result = (TElRSAKeyMaterial)invokeObjectFunc(new Object[] {  });
            return result;
        }
    }

}
