package ObnoRix.Base;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.freepascal.rtl.TObject;

/**
 * A PKCS#12 (PFX) message (RFC 7292): certificates with their private keys, protected by a
 * password. loadFromBuffer checks the password-based MAC, decrypts the encrypted safe contents
 * and the shrouded key bags (the PKCS#12 PBE algorithms of SBPKCS12, or PKCS#5 schemes through
 * TElPKCS5PBE) and puts the certificates, keys attached by their local key ids, into
 * getCertificates(). saveToBuffer writes the certificates in one safe encrypted with
 * CertEncryptionAlgorithm and each private key as a shrouded key bag encrypted with
 * KeyEncryptionAlgorithm, under an HMAC-SHA-1 MAC, all with Iterations rounds of the PKCS#12 key
 * derivation. Results are 0 or an SBPKCS12 error code.
 */
public class TElPKCS12Message extends TObject
{
	/** 1.2.840.113549.1.7.1 data, .7.6 encryptedData */
	static final byte[] OID_DATA = new byte[] { 0x2A, (byte)0x86, 0x48, (byte)0x86, (byte)0xF7, 0x0D, 0x01, 0x07, 0x01 };
	static final byte[] OID_ENCRYPTED_DATA = new byte[] { 0x2A, (byte)0x86, 0x48, (byte)0x86, (byte)0xF7, 0x0D, 0x01, 0x07, 0x06 };
	/** bag types 1.2.840.113549.1.12.10.1.n: 1 keyBag, 2 pkcs8ShroudedKeyBag, 3 certBag, 6 safeContentsBag */
	static final byte[] OID_BAG = new byte[] { 0x2A, (byte)0x86, 0x48, (byte)0x86, (byte)0xF7, 0x0D, 0x01, 0x0C, 0x0A, 0x01 };
	/** 1.2.840.113549.1.9.22.1 x509Certificate */
	static final byte[] OID_X509_CERT_TYPE = new byte[] { 0x2A, (byte)0x86, 0x48, (byte)0x86, (byte)0xF7, 0x0D, 0x01, 0x09, 0x16, 0x01 };
	/** 1.2.840.113549.1.9.21 localKeyID */
	static final byte[] OID_LOCAL_KEY_ID = new byte[] { 0x2A, (byte)0x86, 0x48, (byte)0x86, (byte)0xF7, 0x0D, 0x01, 0x09, 0x15 };
	/** 1.3.14.3.2.26 sha1 */
	static final byte[] OID_SHA1 = new byte[] { 0x2B, 0x0E, 0x03, 0x02, 0x1A };

	protected TElMemoryCertStorage FCertificates;
	protected String FPassword = "";
	protected int FIterations = 2048;
	protected int FKeyEncryptionAlgorithm = SBPKCS12.SB_ALGORITHM_PBE_SHA1_3DES;
	protected int FCertEncryptionAlgorithm = SBPKCS12.SB_ALGORITHM_PBE_SHA1_RC2_128;
	protected TElCustomCryptoProviderManager FCryptoProviderManager;
	/** what parse found: certificate DERs, with the local key id of each (or null) */
	protected ArrayList FCertBlobs = new ArrayList();
	protected ArrayList FCertKeyIDs = new ArrayList();
	/** PrivateKeyInfo DERs, with the local key id of each (or null) */
	protected ArrayList FKeyBlobs = new ArrayList();
	protected ArrayList FKeyIDs = new ArrayList();
	/** the encoding the last saveToBuffer made when the buffer was too small */
	protected byte[] FPendingOutput;

	public TElPKCS12Message()
	{
		super();
		FCertificates = new TElMemoryCertStorage();
	}

	@Override
	public void Destroy()
	{
		clearCertificates();
		FCertificates.Free();
		super.Destroy();
	}

	protected final void clearCertificates()
	{
		while (FCertificates.getCount() > 0)
		{
			TElX509Certificate C = FCertificates.getCertificate(FCertificates.getCount() - 1);
			FCertificates.getCertificateList().removeAt(FCertificates.getCount() - 1);
			C.Free();
		}
	}

	/* ---------------- PKCS#12 key derivation and the ciphers ---------------- */

	/**
	 * The password as PKCS#12 takes it: a BMPString, big-endian, with two zero bytes at the end.
	 */
	static byte[] passwordBytes(String Password)
	{
		byte[] P = (Password == null ? "" : Password).getBytes(StandardCharsets.UTF_16BE);
		byte[] R = new byte[P.length + 2];
		System.arraycopy(P, 0, R, 0, P.length);
		return R;
	}

	/**
	 * RFC 7292, appendix B.2, with SHA-1 (u = 20, v = 64): N bytes of key material of kind ID
	 * (1 key, 2 IV, 3 MAC key).
	 */
	static byte[] deriveKey(byte[] Password, byte[] Salt, int Iterations, int ID, int N)
	{
		final int v = 64, u = 20;
		byte[] D = new byte[v];
		java.util.Arrays.fill(D, (byte)ID);
		int SLen = Salt.length == 0 ? 0 : v * ((Salt.length + v - 1) / v);
		int PLen = Password.length == 0 ? 0 : v * ((Password.length + v - 1) / v);
		byte[] I = new byte[SLen + PLen];
		for (int k = 0; k < SLen; k++)
			I[k] = Salt[k % Salt.length];
		for (int k = 0; k < PLen; k++)
			I[SLen + k] = Password[k % Password.length];
		byte[] Result = new byte[N];
		int Done = 0;
		while (true)
		{
			byte[] A = SBUtils.sbConcatArrays(D, I);
			for (int r = 0; r < Iterations; r++)
				A = TElHashFunction.hash(TElHashFunction.class, 28929, A, 0, A.length);
			int Take = Math.min(u, N - Done);
			System.arraycopy(A, 0, Result, Done, Take);
			Done += Take;
			if (Done >= N)
				break;
			byte[] B = new byte[v];
			for (int k = 0; k < v; k++)
				B[k] = A[k % u];
			// I_j = (I_j + B + 1) mod 2^(8v) for each v-byte block of I
			for (int j = 0; j < I.length; j += v)
			{
				int Carry = 1;
				for (int k = v - 1; k >= 0; k--)
				{
					Carry += (I[j + k] & 0xFF) + (B[k] & 0xFF);
					I[j + k] = (byte)Carry;
					Carry >>>= 8;
				}
			}
		}
		return Result;
	}

	/**
	 * The cipher (SBConstants number), key length and IV length of a PKCS#12 PBE algorithm, or
	 * null for another one.
	 */
	static int[] cipherOf(int Algorithm)
	{
		switch (Algorithm)
		{
			case SBPKCS12.SB_ALGORITHM_PBE_SHA1_RC4_128: return new int[] { 0x7001, 16, 0 };
			case SBPKCS12.SB_ALGORITHM_PBE_SHA1_RC4_40: return new int[] { 0x7001, 5, 0 };
			case SBPKCS12.SB_ALGORITHM_PBE_SHA1_3DES: return new int[] { 0x7003, 24, 8 };
			case SBPKCS12.SB_ALGORITHM_PBE_SHA1_2DES: return new int[] { 0x7003, 16, 8 };
			case SBPKCS12.SB_ALGORITHM_PBE_SHA1_RC2_128: return new int[] { 0x7004, 16, 8 };
			case SBPKCS12.SB_ALGORITHM_PBE_SHA1_RC2_40: return new int[] { 0x7004, 5, 8 };
			default: return null;
		}
	}

	static int algorithmByOID(byte[] OID)
	{
		byte[] P = SBPKCS12.OID_PKCS12_PBE;
		if (OID == null || OID.length != P.length + 1 || !SBUtils.compareMem(OID, 0, P, 0, P.length))
			return 0;
		int Alg = 0x7200 + OID[P.length];
		return cipherOf(Alg) != null ? Alg : 0;
	}

	static byte[] oidOfAlgorithm(int Algorithm)
	{
		return SBUtils.sbConcatArrays(SBPKCS12.OID_PKCS12_PBE, new byte[] { (byte)(Algorithm - 0x7200) });
	}

	/**
	 * Encrypts (or decrypts) Data with the PKCS#12 PBE Algorithm; null when decryption fails
	 * (a wrong password shows as bad padding).
	 */
	final byte[] pbeCrypt(int Algorithm, byte[] Salt, int Iterations, byte[] Data, boolean Encrypt)
	{
		int[] C = cipherOf(Algorithm);
		byte[] Pwd = passwordBytes(FPassword);
		byte[] Key = deriveKey(Pwd, Salt, Iterations, 1, C[1]);
		if (C[0] == 0x7003 && C[1] == 16)
			Key = SBUtils.sbConcatArrays(Key, SBUtils.cloneArray(Key, 0, 8));
		TElSymmetricCryptoFactory Factory = new TElSymmetricCryptoFactory();
		TElSymmetricKeyMaterial SymKey = new TElSymmetricKeyMaterial(null);
		TElSymmetricCrypto Crypto = null;
		try
		{
			Crypto = Factory.createInstance(C[0], TSBSymmetricCryptoMode.cmDefault);
			if (Crypto == null)
				return null;
			SymKey.setKey(Key);
			if (C[2] > 0)
				SymKey.setIV(deriveKey(Pwd, Salt, Iterations, 2, C[2]));
			Crypto.setKeyMaterial(SymKey);
			byte[][] Out = new byte[][] { new byte[0] };
			int Size = Encrypt ? Crypto.encrypt(Data, 0, Data.length, Out, 0, 0) : Crypto.decrypt(Data, 0, Data.length, Out, 0, 0);
			Out[0] = new byte[Math.max(Size, 1)];
			Size = Encrypt ? Crypto.encrypt(Data, 0, Data.length, Out, 0, Out[0].length) : Crypto.decrypt(Data, 0, Data.length, Out, 0, Out[0].length);
			return SBUtils.cloneArray(Out[0], 0, Size);
		}
		catch (Exception e)
		{
			if (Encrypt || SBUtils.defaultExceptionHandler(e))
				throw rethrow(e);
			return null;
		}
		finally
		{
			if (Crypto != null)
				Crypto.Free();
			SymKey.Free();
			Factory.Free();
		}
	}

	/**
	 * Decrypts Data under the AlgorithmIdentifier AlgTag: a PKCS#12 PBE algorithm with its
	 * (salt, iterations) parameters, or a PKCS#5 scheme. Result[0] gets the plain text; the return
	 * value is 0 or an error code.
	 */
	final int decryptWith(TElASN1CustomTag AlgTag, byte[] Data, byte[][] Result)
	{
		byte[][] OID = new byte[1][];
		byte[][] Params = new byte[1][];
		if (SBPKCS7Utils.processAlgorithmIdentifier(AlgTag, OID, Params, false) != 0)
			return SBPKCS12.SB_PKCS12_ERROR_INVALID_ENCRYPTED_DATA;
		int Alg = algorithmByOID(OID[0]);
		if (Alg != 0)
		{
			TElASN1ConstrainedTag P = TElASN1ConstrainedTag.createInstance();
			try
			{
				if (!P.loadFromBuffer(Params[0]) || P.getCount() != 1 || !P.getField(0).checkType((byte)0x30, true))
					return SBPKCS12.SB_PKCS12_ERROR_INVALID_ENCRYPTED_DATA;
				TElASN1ConstrainedTag Seq = (TElASN1ConstrainedTag)P.getField(0);
				if (Seq.getCount() < 2 || !Seq.getField(0).checkType((byte)4, false) || !Seq.getField(1).checkType((byte)2, false))
					return SBPKCS12.SB_PKCS12_ERROR_INVALID_ENCRYPTED_DATA;
				byte[] Salt = ((TElASN1SimpleTag)Seq.getField(0)).getContent();
				int Iter = SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)Seq.getField(1));
				Result[0] = pbeCrypt(Alg, Salt, Iter, Data, false);
			}
			finally
			{
				P.Free();
			}
			return Result[0] == null ? SBPKCS12.SB_PKCS12_ERROR_INVALID_PASSWORD : 0;
		}
		if (TElPKCS5PBE.isAlgorithmSupported(TElPKCS5PBE.class, OID[0]))
		{
			TElPKCS5PBE PBE = new TElPKCS5PBE(OID[0], Params[0]);
			try
			{
				int[] Size = new int[] { Data.length + 32 };
				byte[] Out = new byte[Size[0]];
				PBE.decrypt(Data, 0, Data.length, Out, 0, Size, FPassword);
				Result[0] = SBUtils.cloneArray(Out, 0, Size[0]);
				return 0;
			}
			catch (Exception e)
			{
				if (SBUtils.defaultExceptionHandler(e))
					throw rethrow(e);
				return SBPKCS12.SB_PKCS12_ERROR_INVALID_PASSWORD;
			}
			finally
			{
				PBE.Free();
			}
		}
		return SBPKCS12.SB_PKCS12_ERROR_UNSUPPORTED_CIPHER;
	}

	static byte[] hmacSHA1(byte[] Key, byte[] Data)
	{
		TElHMACKeyMaterial KM = new TElHMACKeyMaterial(null);
		try
		{
			KM.setKey(Key);
			return TElHashFunction.hash(TElHashFunction.class, 0x7301, KM, Data, 0, Data.length);
		}
		finally
		{
			KM.Free();
		}
	}

	/* ---------------- reading ---------------- */

	static byte[] contentOf(TElASN1CustomTag Tag)
	{
		// an OCTET STRING, primitive or (BER) constructed of primitive parts
		if (!Tag.getIsConstrained())
			return ((TElASN1SimpleTag)Tag).getContent();
		ByteArrayOutputStream Out = new ByteArrayOutputStream();
		TElASN1ConstrainedTag C = (TElASN1ConstrainedTag)Tag;
		for (int I = 0; I <= C.getCount() - 1; I++)
		{
			byte[] Part = contentOf(C.getField(I));
			Out.write(Part, 0, Part.length);
		}
		return Out.toByteArray();
	}

	static boolean isOID(TElASN1CustomTag Tag, byte[] OID)
	{
		return Tag.checkType((byte)6, false) && SBUtils.compareContent(((TElASN1SimpleTag)Tag).getContent(), OID);
	}

	/**
	 * Reads the PFX in Buffer into FCertBlobs/FCertKeyIDs and FKeyBlobs/FKeyIDs: checks the
	 * version and the MAC, then reads every safe. Returns 0 or an SBPKCS12 error code.
	 */
	final int parse(byte[] Buffer)
	{
		FCertBlobs.clear();
		FCertKeyIDs.clear();
		FKeyBlobs.clear();
		FKeyIDs.clear();
		TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
		try
		{
			if (Buffer == null || !Tag.loadFromBuffer(Buffer) || Tag.getCount() < 1 || !Tag.getField(0).checkType((byte)0x30, true))
				return SBPKCS12.SB_PKCS12_ERROR_INVALID_ASN_DATA;
			TElASN1ConstrainedTag PFX = (TElASN1ConstrainedTag)Tag.getField(0);
			if (PFX.getCount() < 2 || !PFX.getField(0).checkType((byte)2, false))
				return SBPKCS12.SB_PKCS12_ERROR_INVALID_ASN_DATA;
			if (SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)PFX.getField(0)) != 3)
				return SBPKCS12.SB_PKCS12_ERROR_INVALID_VERSION;
			// authSafe ContentInfo of type data
			if (!PFX.getField(1).checkType((byte)0x30, true))
				return SBPKCS12.SB_PKCS12_ERROR_INVALID_CONTENT;
			TElASN1ConstrainedTag CI = (TElASN1ConstrainedTag)PFX.getField(1);
			if (CI.getCount() != 2 || !isOID(CI.getField(0), OID_DATA) || !CI.getField(1).checkType((byte)0xA0, true)
				|| ((TElASN1ConstrainedTag)CI.getField(1)).getCount() != 1)
				return SBPKCS12.SB_PKCS12_ERROR_INVALID_CONTENT;
			byte[] AuthSafe = contentOf(((TElASN1ConstrainedTag)CI.getField(1)).getField(0));
			if (PFX.getCount() > 2)
			{
				int R = checkMAC(PFX.getField(2), AuthSafe);
				if (R != 0)
					return R;
			}
			return readAuthenticatedSafe(AuthSafe);
		}
		finally
		{
			Tag.Free();
		}
	}

	/**
	 * MacData ::= SEQUENCE { mac DigestInfo, macSalt OCTET STRING, iterations INTEGER DEFAULT 1 }
	 */
	final int checkMAC(TElASN1CustomTag MacTag, byte[] AuthSafe)
	{
		if (!MacTag.checkType((byte)0x30, true))
			return SBPKCS12.SB_PKCS12_ERROR_INVALID_MAC_DATA;
		TElASN1ConstrainedTag Mac = (TElASN1ConstrainedTag)MacTag;
		if (Mac.getCount() < 2 || !Mac.getField(0).checkType((byte)0x30, true) || !Mac.getField(1).checkType((byte)4, false))
			return SBPKCS12.SB_PKCS12_ERROR_INVALID_MAC_DATA;
		TElASN1ConstrainedTag DI = (TElASN1ConstrainedTag)Mac.getField(0);
		if (DI.getCount() != 2 || !DI.getField(0).checkType((byte)0x30, true) || !DI.getField(1).checkType((byte)4, false))
			return SBPKCS12.SB_PKCS12_ERROR_INVALID_MAC_DATA;
		TElASN1ConstrainedTag AlgId = (TElASN1ConstrainedTag)DI.getField(0);
		if (AlgId.getCount() < 1 || !isOID(AlgId.getField(0), OID_SHA1))
			return SBPKCS12.SB_PKCS12_ERROR_UNSUPPORTED_MAC_ALGORITHM;
		byte[] Digest = ((TElASN1SimpleTag)DI.getField(1)).getContent();
		byte[] Salt = ((TElASN1SimpleTag)Mac.getField(1)).getContent();
		int Iter = 1;
		if (Mac.getCount() > 2 && Mac.getField(2).checkType((byte)2, false))
			Iter = SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)Mac.getField(2));
		byte[] Key = deriveKey(passwordBytes(FPassword), Salt, Iter, 3, 20);
		if (!SBUtils.compareContent(hmacSHA1(Key, AuthSafe), Digest))
			return SBPKCS12.SB_PKCS12_ERROR_INVALID_PASSWORD;
		return 0;
	}

	final int readAuthenticatedSafe(byte[] AuthSafe)
	{
		TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
		try
		{
			if (!Tag.loadFromBuffer(AuthSafe) || Tag.getCount() != 1 || !Tag.getField(0).checkType((byte)0x30, true))
				return SBPKCS12.SB_PKCS12_ERROR_INVALID_CONTENT;
			TElASN1ConstrainedTag Seq = (TElASN1ConstrainedTag)Tag.getField(0);
			for (int I = 0; I <= Seq.getCount() - 1; I++)
			{
				if (!Seq.getField(I).checkType((byte)0x30, true))
					return SBPKCS12.SB_PKCS12_ERROR_INVALID_CONTENT;
				TElASN1ConstrainedTag CI = (TElASN1ConstrainedTag)Seq.getField(I);
				if (CI.getCount() != 2 || !CI.getField(1).checkType((byte)0xA0, true)
					|| ((TElASN1ConstrainedTag)CI.getField(1)).getCount() != 1)
					return SBPKCS12.SB_PKCS12_ERROR_INVALID_CONTENT;
				TElASN1CustomTag Content = ((TElASN1ConstrainedTag)CI.getField(1)).getField(0);
				int R = 0;
				if (isOID(CI.getField(0), OID_DATA))
					R = readSafeContents(contentOf(Content));
				else if (isOID(CI.getField(0), OID_ENCRYPTED_DATA))
					R = readEncryptedData(Content);
				else
					R = SBPKCS12.SB_PKCS12_ERROR_INVALID_CONTENT;
				if (R != 0)
					return R;
			}
			return 0;
		}
		finally
		{
			Tag.Free();
		}
	}

	/**
	 * EncryptedData ::= SEQUENCE { version, EncryptedContentInfo ::= SEQUENCE { contentType,
	 * contentEncryptionAlgorithm, [0] IMPLICIT encryptedContent } }
	 */
	final int readEncryptedData(TElASN1CustomTag Tag)
	{
		if (!Tag.checkType((byte)0x30, true) || ((TElASN1ConstrainedTag)Tag).getCount() < 2
			|| !((TElASN1ConstrainedTag)Tag).getField(1).checkType((byte)0x30, true))
			return SBPKCS12.SB_PKCS12_ERROR_INVALID_ENCRYPTED_DATA;
		TElASN1ConstrainedTag ECI = (TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Tag).getField(1);
		if (ECI.getCount() < 3 || !ECI.getField(1).checkType((byte)0x30, true) || (ECI.getField(2).getTagId() & 0x1F) != 0
			|| (ECI.getField(2).getTagId() & 0xC0) != 0x80)
			return SBPKCS12.SB_PKCS12_ERROR_INVALID_ENCRYPTED_DATA;
		byte[][] Plain = new byte[1][];
		int R = decryptWith(ECI.getField(1), contentOf(ECI.getField(2)), Plain);
		if (R != 0)
			return R;
		return readSafeContents(Plain[0]);
	}

	final int readSafeContents(byte[] Data)
	{
		TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
		try
		{
			if (!Tag.loadFromBuffer(Data) || Tag.getCount() != 1 || !Tag.getField(0).checkType((byte)0x30, true))
				return SBPKCS12.SB_PKCS12_ERROR_INVALID_SAFE_CONTENTS;
			return readBags((TElASN1ConstrainedTag)Tag.getField(0));
		}
		finally
		{
			Tag.Free();
		}
	}

	/**
	 * SafeBag ::= SEQUENCE { bagId, [0] EXPLICIT bagValue, bagAttributes SET OPTIONAL }; bags of
	 * kinds other than keys, certificates and nested safes are skipped.
	 */
	final int readBags(TElASN1ConstrainedTag Seq)
	{
		for (int I = 0; I <= Seq.getCount() - 1; I++)
		{
			if (!Seq.getField(I).checkType((byte)0x30, true))
				return SBPKCS12.SB_PKCS12_ERROR_INVALID_SAFE_BAG;
			TElASN1ConstrainedTag Bag = (TElASN1ConstrainedTag)Seq.getField(I);
			if (Bag.getCount() < 2 || !Bag.getField(0).checkType((byte)6, false) || !Bag.getField(1).checkType((byte)0xA0, true)
				|| ((TElASN1ConstrainedTag)Bag.getField(1)).getCount() != 1)
				return SBPKCS12.SB_PKCS12_ERROR_INVALID_SAFE_BAG;
			byte[] BagId = ((TElASN1SimpleTag)Bag.getField(0)).getContent();
			TElASN1CustomTag Value = ((TElASN1ConstrainedTag)Bag.getField(1)).getField(0);
			byte[] KeyID = Bag.getCount() > 2 ? localKeyIdOf(Bag.getField(2)) : null;
			if (BagId.length != OID_BAG.length + 1 || !SBUtils.compareMem(BagId, 0, OID_BAG, 0, OID_BAG.length))
				continue;
			int R = 0;
			switch (BagId[OID_BAG.length])
			{
				case 1:
					R = addKey(SBMessages.encode(Value), KeyID);
					break;
				case 2:
					if (!Value.checkType((byte)0x30, true) || ((TElASN1ConstrainedTag)Value).getCount() != 2
						|| !((TElASN1ConstrainedTag)Value).getField(1).checkType((byte)4, false))
						return SBPKCS12.SB_PKCS12_ERROR_INVALID_SAFE_BAG;
					byte[][] Plain = new byte[1][];
					R = decryptWith(((TElASN1ConstrainedTag)Value).getField(0), ((TElASN1SimpleTag)((TElASN1ConstrainedTag)Value).getField(1)).getContent(), Plain);
					if (R == 0)
						R = addKey(Plain[0], KeyID);
					break;
				case 3:
					R = readCertBag(Value, KeyID);
					break;
				case 6:
					if (!Value.checkType((byte)0x30, true))
						return SBPKCS12.SB_PKCS12_ERROR_INVALID_SAFE_BAG;
					R = readBags((TElASN1ConstrainedTag)Value);
					break;
				default:
					break;
			}
			if (R != 0)
				return R;
		}
		return 0;
	}

	static byte[] localKeyIdOf(TElASN1CustomTag Attrs)
	{
		if (!Attrs.checkType((byte)0x31, true))
			return null;
		TElASN1ConstrainedTag Set = (TElASN1ConstrainedTag)Attrs;
		for (int I = 0; I <= Set.getCount() - 1; I++)
		{
			if (!Set.getField(I).checkType((byte)0x30, true))
				continue;
			TElASN1ConstrainedTag A = (TElASN1ConstrainedTag)Set.getField(I);
			if (A.getCount() == 2 && isOID(A.getField(0), OID_LOCAL_KEY_ID) && A.getField(1).checkType((byte)0x31, true)
				&& ((TElASN1ConstrainedTag)A.getField(1)).getCount() > 0 && ((TElASN1ConstrainedTag)A.getField(1)).getField(0).checkType((byte)4, false))
				return ((TElASN1SimpleTag)((TElASN1ConstrainedTag)A.getField(1)).getField(0)).getContent();
		}
		return null;
	}

	final int addKey(byte[] PrivateKeyInfo, byte[] KeyID)
	{
		TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
		try
		{
			if (PrivateKeyInfo == null || !Tag.loadFromBuffer(PrivateKeyInfo) || Tag.getCount() != 1 || !Tag.getField(0).checkType((byte)0x30, true))
				return SBPKCS12.SB_PKCS12_ERROR_INVALID_PRIVATE_KEY;
		}
		finally
		{
			Tag.Free();
		}
		FKeyBlobs.add_2(PrivateKeyInfo);
		FKeyIDs.add_2(KeyID);
		return 0;
	}

	/**
	 * CertBag ::= SEQUENCE { certId, [0] EXPLICIT certValue }; certificates other than X.509 are
	 * skipped.
	 */
	final int readCertBag(TElASN1CustomTag Value, byte[] KeyID)
	{
		if (!Value.checkType((byte)0x30, true) || ((TElASN1ConstrainedTag)Value).getCount() != 2)
			return SBPKCS12.SB_PKCS12_ERROR_INVALID_CERT_BAG;
		TElASN1ConstrainedTag CB = (TElASN1ConstrainedTag)Value;
		if (!CB.getField(0).checkType((byte)6, false) || !CB.getField(1).checkType((byte)0xA0, true)
			|| ((TElASN1ConstrainedTag)CB.getField(1)).getCount() != 1)
			return SBPKCS12.SB_PKCS12_ERROR_INVALID_CERT_BAG;
		if (!isOID(CB.getField(0), OID_X509_CERT_TYPE))
			return 0;
		FCertBlobs.add_2(contentOf(((TElASN1ConstrainedTag)CB.getField(1)).getField(0)));
		FCertKeyIDs.add_2(KeyID);
		return 0;
	}

	/**
	 * Loads the PFX in Buffer: its certificates, with their private keys, replace those of
	 * getCertificates(). Returns 0 or an SBPKCS12 error code (SB_PKCS12_ERROR_INVALID_PASSWORD for a
	 * wrong password).
	 */
	public final int loadFromBuffer(byte[] Buffer)
	{
		clearCertificates();
		int R = parse(Buffer);
		if (R != 0)
			return R;
		boolean[] KeyUsed = new boolean[FKeyBlobs.getCount()];
		for (int I = 0; I <= FCertBlobs.getCount() - 1; I++)
		{
			TElX509Certificate Cert = new TElX509Certificate(null);
			if (FCryptoProviderManager != null)
				Cert.setCryptoProviderManager(FCryptoProviderManager);
			try
			{
				Cert.loadFromBuffer((byte[])FCertBlobs.getItem(I));
			}
			catch (Exception e)
			{
				Cert.Free();
				if (SBUtils.defaultExceptionHandler(e))
					throw rethrow(e);
				return SBPKCS12.SB_PKCS12_ERROR_INVALID_CERTIFICATE;
			}
			int K = keyIndexFor(I, KeyUsed);
			if (K >= 0)
			{
				if (Cert.loadKeyFromBufferPKCS8((byte[])FKeyBlobs.getItem(K), "") != 0)
				{
					Cert.Free();
					return SBPKCS12.SB_PKCS12_ERROR_INVALID_PRIVATE_KEY;
				}
				KeyUsed[K] = true;
			}
			FCertificates.getCertificateList().add_2(Cert);
		}
		FCertificates.FRebuildChains = true;
		return 0;
	}

	/**
	 * The key of certificate I: the one with the same local key id, or, with a single certificate
	 * and a single key, that key.
	 */
	final int keyIndexFor(int I, boolean[] KeyUsed)
	{
		byte[] ID = (byte[])FCertKeyIDs.getItem(I);
		for (int K = 0; K <= FKeyBlobs.getCount() - 1; K++)
			if (!KeyUsed[K] && ID != null && FKeyIDs.getItem(K) != null && SBUtils.compareContent(ID, (byte[])FKeyIDs.getItem(K)))
				return K;
		if (FCertBlobs.getCount() == 1 && FKeyBlobs.getCount() == 1 && !KeyUsed[0])
			return 0;
		return -1;
	}

	/* ---------------- writing ---------------- */

	static byte[] der(int Tag, byte[]... Parts)
	{
		ByteArrayOutputStream Body = new ByteArrayOutputStream();
		for (byte[] P : Parts)
			Body.write(P, 0, P.length);
		byte[] B = Body.toByteArray();
		ByteArrayOutputStream Out = new ByteArrayOutputStream();
		Out.write(Tag);
		if (B.length < 0x80)
			Out.write(B.length);
		else
		{
			int N = B.length, Bytes = 0;
			for (int T = N; T > 0; T >>>= 8)
				Bytes++;
			Out.write(0x80 | Bytes);
			for (int S = (Bytes - 1) * 8; S >= 0; S -= 8)
				Out.write(N >>> S);
		}
		Out.write(B, 0, B.length);
		return Out.toByteArray();
	}

	static byte[] derInt(int V)
	{
		return der(2, java.math.BigInteger.valueOf(V).toByteArray());
	}

	static byte[] pbeAlgId(int Algorithm, byte[] Salt, int Iterations)
	{
		return der(0x30, der(6, oidOfAlgorithm(Algorithm)), der(0x30, der(4, Salt), derInt(Iterations)));
	}

	static byte[] randomSalt()
	{
		byte[] S = new byte[8];
		SBRandom.sbRndGenerate(S, 0, 8);
		return S;
	}

	static byte[] keyIdAttr(byte[] ID)
	{
		return der(0x31, der(0x30, der(6, OID_LOCAL_KEY_ID), der(0x31, der(4, ID))));
	}

	/**
	 * Builds the PFX of Certs (DERs) and Keys (PrivateKeyInfo DERs, null for a certificate without
	 * a key), encrypted and MACed with the password, the algorithms and the iterations set.
	 */
	final byte[] build(byte[][] Certs, byte[][] Keys)
	{
		ByteArrayOutputStream CertBags = new ByteArrayOutputStream();
		ByteArrayOutputStream KeyBags = new ByteArrayOutputStream();
		for (int I = 0; I < Certs.length; I++)
		{
			byte[] ID = null;
			if (Keys[I] != null)
			{
				ID = TElHashFunction.hash(TElHashFunction.class, 28929, Certs[I], 0, Certs[I].length);
				byte[] Salt = randomSalt();
				byte[] Enc = pbeCrypt(FKeyEncryptionAlgorithm, Salt, FIterations, Keys[I], true);
				byte[] Shrouded = der(0x30, pbeAlgId(FKeyEncryptionAlgorithm, Salt, FIterations), der(4, Enc));
				byte[] Bag = der(0x30, der(6, SBUtils.sbConcatArrays(OID_BAG, new byte[] { 2 })), der(0xA0, Shrouded), keyIdAttr(ID));
				KeyBags.write(Bag, 0, Bag.length);
			}
			byte[] CertBag = der(0x30, der(6, OID_X509_CERT_TYPE), der(0xA0, der(4, Certs[I])));
			byte[] Bag = ID == null
				? der(0x30, der(6, SBUtils.sbConcatArrays(OID_BAG, new byte[] { 3 })), der(0xA0, CertBag))
				: der(0x30, der(6, SBUtils.sbConcatArrays(OID_BAG, new byte[] { 3 })), der(0xA0, CertBag), keyIdAttr(ID));
			CertBags.write(Bag, 0, Bag.length);
		}
		ByteArrayOutputStream Safes = new ByteArrayOutputStream();
		byte[] SafeContents = der(0x30, CertBags.toByteArray());
		byte[] Salt = randomSalt();
		byte[] Enc = pbeCrypt(FCertEncryptionAlgorithm, Salt, FIterations, SafeContents, true);
		byte[] EncData = der(0x30, derInt(0), der(0x30, der(6, OID_DATA), pbeAlgId(FCertEncryptionAlgorithm, Salt, FIterations), der(0x80, Enc)));
		byte[] CI = der(0x30, der(6, OID_ENCRYPTED_DATA), der(0xA0, EncData));
		Safes.write(CI, 0, CI.length);
		if (KeyBags.size() > 0)
		{
			CI = der(0x30, der(6, OID_DATA), der(0xA0, der(4, der(0x30, KeyBags.toByteArray()))));
			Safes.write(CI, 0, CI.length);
		}
		byte[] AuthSafe = der(0x30, Safes.toByteArray());
		byte[] MacSalt = randomSalt();
		byte[] Mac = hmacSHA1(deriveKey(passwordBytes(FPassword), MacSalt, FIterations, 3, 20), AuthSafe);
		byte[] MacData = der(0x30, der(0x30, der(0x30, der(6, OID_SHA1), new byte[] { 5, 0 }), der(4, Mac)), der(4, MacSalt), derInt(FIterations));
		return der(0x30, derInt(3), der(0x30, der(6, OID_DATA), der(0xA0, der(4, AuthSafe))), MacData);
	}

	/**
	 * The PFX of getCertificates(), each with its private key where it has one.
	 */
	final byte[] encodeCertificates()
	{
		int N = FCertificates.getCount();
		byte[][] Certs = new byte[N][];
		byte[][] Keys = new byte[N][];
		for (int I = 0; I < N; I++)
		{
			TElX509Certificate C = FCertificates.getCertificate(I);
			Certs[I] = SBUtils.cloneArray(C.getCertificateBinary());
			if (C.getPrivateKeyExists())
			{
				byte[][] K = new byte[1][];
				if (C.saveKeyToBufferPKCS8(K, "") == 0)
					Keys[I] = K[0];
			}
		}
		return build(Certs, Keys);
	}

	final int output(byte[] Out, byte[] Buffer, int[] Size)
	{
		if (Buffer == null || Size[0] < Out.length || Buffer.length < Out.length)
		{
			Size[0] = Out.length;
			FPendingOutput = Out;
			return SBPKCS12.SB_PKCS12_ERROR_BUFFER_TOO_SMALL;
		}
		System.arraycopy(Out, 0, Buffer, 0, Out.length);
		Size[0] = Out.length;
		FPendingOutput = null;
		return 0;
	}

	final byte[] currentOutput(int Size)
	{
		// a second call after "buffer too small" writes the encoding whose size it was told
		if (FPendingOutput != null && FPendingOutput.length <= Size)
			return FPendingOutput;
		return encodeCertificates();
	}

	/**
	 * Writes the PFX to Buffer[0] (Size[0] bytes long); when that is too small, Size[0] gets the
	 * size needed and the result is SB_PKCS12_ERROR_BUFFER_TOO_SMALL.
	 */
	public final int saveToBuffer(byte[][] Buffer, int[] Size)
	{
		return output(currentOutput(Size[0]), Buffer[0], Size);
	}

	/**
	 * As saveToBuffer above, with Size as a TSBInteger.
	 */
	public final int saveToBuffer(byte[] Buffer, TSBInteger Size)
	{
		int[] S = new int[] { Size.value };
		byte[] Out = currentOutput(S[0]);
		int R = output(Out, Buffer, S);
		Size.value = S[0];
		return R;
	}

	public TElMemoryCertStorage getCertificates()
	{
		return FCertificates;
	}

	public void setPassword(String Value)
	{
		FPassword = Value == null ? "" : Value;
	}

	public void setIterations(int Value)
	{
		FIterations = Value;
	}

	public void setKeyEncryptionAlgorithm(int Value)
	{
		FKeyEncryptionAlgorithm = Value;
	}

	public void setCertEncryptionAlgorithm(int Value)
	{
		FCertEncryptionAlgorithm = Value;
	}

	public void setCryptoProviderManager(TElCustomCryptoProviderManager Value)
	{
		FCryptoProviderManager = Value;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T)thrown;
	}
}
