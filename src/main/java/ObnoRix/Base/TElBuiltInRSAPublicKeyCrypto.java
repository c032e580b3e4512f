package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.ShortstringClass;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElBuiltInRSAPublicKeyCrypto extends TElBuiltInPublicKeyCrypto 
{
    byte[] FOID;
    boolean FSupportsEncryption;
    boolean FSupportsSigning;
    TSBBuiltInRSAPublicKeyCryptoType FCryptoType;
    boolean FUseAlgorithmPrefix;
    byte[] FSpool;
    TElBuiltInHashFunction FHashFunction;
    byte[] FSignature;
    byte[] FHashFuncOID;
    int FHashAlgorithm;
    int FMGFAlgorithm;
    int FSaltSize;
    int FTrailerField;
    boolean FAutoVerifyCreatedSignatures;

	final 	int getUsedHashFunction(){
		int result = 0;

		int hashAlg = 0;
		if (FHashAlgorithm == 32767)
		{
			if (getCryptoType().fpcOrdinal() == TSBBuiltInRSAPublicKeyCryptoType.rsapktPSS.fpcOrdinal())
			{
				if ((SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAPSS))) || (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAOAEP))))
				{
					if (FKeyMaterial == null)
						result = 28929;
					else
					{
						hashAlg = SBConstants.getHashAlgorithmByOID(FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM), SBUtils.emptyArray()));
						result = hashAlg;
					}
				}
				else
					result = 32767;
			}
			else
			{
				if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAENCRYPTION)))
					result = 28929;
				else
				{
					if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_MD2_RSAENCRYPTION)))
						result = 28931;
					else
					{
						if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_MD5_RSAENCRYPTION)))
							result = 28930;
						else
						{
							if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSAENCRYPTION)))
								result = 28929;
							else
							{
								if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSAENCRYPTION2)))
									result = 28929;
								else
								{
									if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA224_RSAENCRYPTION)))
										result = 28935;
									else
									{
										if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA256_RSAENCRYPTION)))
											result = 28932;
										else
										{
											if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA384_RSAENCRYPTION)))
												result = 28933;
											else
											{
												if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA512_RSAENCRYPTION)))
													result = 28934;
												else
													result = 32767;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		else
			result = FHashAlgorithm;

		return result;
	}

	final 	byte[] getUsedHashFunctionOID(){
		byte[] result = new byte[0];

		if ((FHashFuncOID == null ? 0 : FHashFuncOID.length) <= 0)
			result = SBConstants.getOIDByHashAlgorithm(getUsedHashFunction());
		else
			result = SBUtils.cloneArray(FHashFuncOID);

		return result;
	}

	public final 	void setHashFuncOID(byte[] V){
		FHashFuncOID = SBUtils.cloneArray(V);
	}

	final 	byte[] addAlgorithmPrefix(byte[] Hash){
		byte[] result = new byte[0];

		byte[] HashFuncOID = new byte[0];

		HashFuncOID = getUsedHashFunctionOID();

		ShortstringClass lenPrefix = ShortstringClass.CreateEmpty((byte) -1);
		system.fpc_shortstr_concat(lenPrefix, 255, ShortstringClass.CreateFromLiteralStringBytes("\u0006"), system.fpc_char_to_shortstr((byte) ((HashFuncOID == null ? 0 : HashFuncOID.length) & 0xff)));
		result = SBUtils.sbConcatArrays(SBUtils.bytesOfString(system.fpc_shortstr_to_ansistr(lenPrefix, (short) 0)), HashFuncOID);
		result = SBUtils.sbConcatArrays(result, SBUtils.bytesOfString("\u0005\u0000"));

		ShortstringClass algLenPrefix = ShortstringClass.CreateEmpty((byte) -1);
		system.fpc_shortstr_concat(algLenPrefix, 255, ShortstringClass.CreateFromLiteralStringBytes("0"), system.fpc_char_to_shortstr((byte) ((result == null ? 0 : result.length) & 0xff)));
		result = SBUtils.sbConcatArrays(SBUtils.bytesOfString(system.fpc_shortstr_to_ansistr(algLenPrefix, (short) 0)), result);

		ShortstringClass hashLenPrefix = ShortstringClass.CreateEmpty((byte) -1);
		system.fpc_shortstr_concat(hashLenPrefix, 255, ShortstringClass.CreateFromLiteralStringBytes("\u0004"), system.fpc_char_to_shortstr((byte) ((Hash == null ? 0 : Hash.length) & 0xff)));
		result = SBUtils.sbConcatArrays(result, SBUtils.sbConcatArrays(SBUtils.bytesOfString(system.fpc_shortstr_to_ansistr(hashLenPrefix, (short) 0)), Hash));

		ShortstringClass seqLenPrefix = ShortstringClass.CreateEmpty((byte) -1);
		system.fpc_shortstr_concat(seqLenPrefix, 255, ShortstringClass.CreateFromLiteralStringBytes("0"), system.fpc_char_to_shortstr((byte) ((result == null ? 0 : result.length) & 0xff)));
		result = SBUtils.sbConcatArrays(SBUtils.bytesOfString(system.fpc_shortstr_to_ansistr(seqLenPrefix, (short) 0)), result);

		return result;
	}

	final 	byte[] removeAlgorithmPrefix(byte[] Value, byte[][] HashAlg, byte[][] HashPar){
		byte[] result = new byte[0];
		try
		{

			TElASN1ConstrainedTag Tag = null;
			TElASN1CustomTag cTagTemp = null;
			TElASN1ConstrainedTag TagSeq = null;
			boolean Processed = false;
			int Size = 0;
			Processed = false;

			Tag = TElASN1ConstrainedTag.createInstance();
			try
			{
				// SEQUENCE { SEQUENCE { OBJECT, [params] }, OCTET STRING }
				if (Tag.loadFromBuffer(Value, 0, Value == null ? 0 : Value.length) && Tag.getCount() == 1 && Tag.getField(0).checkType((byte) 48, true))
				{
					do
					{
						cTagTemp = Tag.getField(0);
						if (!(cTagTemp instanceof TElASN1ConstrainedTag))
							throw new EElCryptoKeyError(88070, "Invalid secret key");
						else
						{
							TagSeq = ((cTagTemp) instanceof TElASN1ConstrainedTag ? (TElASN1ConstrainedTag)(cTagTemp) : (TElASN1ConstrainedTag)null);
							if (TagSeq.getCount() == 2 && TagSeq.getField(0).checkType((byte) 48, true) && TagSeq.getField(1).checkType((byte) 4, false))
							{
								result = ((TElASN1SimpleTag)TagSeq.getField(1)).getContent();
								do
								{
									cTagTemp = TagSeq.getField(0);
									if (!(cTagTemp instanceof TElASN1ConstrainedTag))
										throw new EElCryptoKeyError(88070, "Invalid secret key");
									else
									{
										TagSeq = ((cTagTemp) instanceof TElASN1ConstrainedTag ? (TElASN1ConstrainedTag)(cTagTemp) : (TElASN1ConstrainedTag)null);
										if (TagSeq.getCount() <= 2 && TagSeq.getField(0).checkType((byte) 6, false))
										{
											HashAlg[0] = ((TElASN1SimpleTag)TagSeq.getField(0)).getContent();
											if (TagSeq.getCount() != 2)
												HashPar[0] = new byte[0];
											else
											{
												Size = 0;
												byte[][] buf = new byte[1][];
												system.fpc_initialize_array_dynarr(buf,0);
												buf[0] = HashPar[0];
												int[] sz = new int[1]; sz[0] = Size;
												TagSeq.getField(1).saveToBuffer(buf, sz);
												HashPar[0] = buf[0];
												Size = sz[0];
												HashPar[0] = (byte[])system.fpc_setlength_dynarr_generic(HashPar[0], new byte[Size], false, true);
												byte[][] buf1 = new byte[1][];
												system.fpc_initialize_array_dynarr(buf1,0);
												buf1[0] = HashPar[0];
												int[] sz1 = new int[1]; sz1[0] = Size;
												TagSeq.getField(1).saveToBuffer(buf1, sz1);
												HashPar[0] = buf1[0];
												Size = sz1[0];
												HashPar[0] = (byte[])system.fpc_setlength_dynarr_generic(HashPar[0], new byte[Size], false, true);
											}
											Processed = true;
										}
									}
								} while (false);
							}
						}
					} while (false);
				}
			}
			finally
			{
				Object[] obj = new Object[1]; obj[0] = Tag;
				SBUtils.freeAndNil(obj);
				Tag = (TElASN1ConstrainedTag)obj[0];
			}

			if (!Processed)
				throw new EElBuiltInCryptoProviderError("Bad signature formatting");
		}
		catch (Throwable E)
		{
			throw rethrow(E);
		}
		return result;
	}

	final 	TElRSAAntiTimingParams getAntiTimingParams(TElCustomCryptoKey KM){
		TElRSAAntiTimingParams result = null;

		if ((!(KM.getCryptoProvider() instanceof TElBuiltInCryptoProvider)) || (!(KM instanceof TElBuiltInRSACryptoKey)) || !(((TElBuiltInCryptoProviderOptions)(((TElBuiltInCryptoProvider)(KM.getCryptoProvider())).getOptions())).getUseTimingAttackProtection()) || !((TElBuiltInRSACryptoKey)KM).FAntiTimingParams.getInitialized()
		)
			result = null;
		else
			result = ((TElBuiltInRSACryptoKey)KM).FAntiTimingParams;

		return result;
	}

	final 	boolean isAlignmentNeeded(TElCustomCryptoKey KM){
		boolean result = false;

		if (KM == null || (!(KM.getCryptoProvider() instanceof TElBuiltInCryptoProvider)))
		{
			if ((!(FCryptoProvider instanceof TElBuiltInCryptoProvider)))
				result = true;
			else
				result = (((TElBuiltInCryptoProviderOptions)(((TElBuiltInCryptoProvider)(FCryptoProvider)).getOptions()))).getAlignEncryptedDataToKeyLength();
		}
		else
			result = ((TElBuiltInCryptoProviderOptions)(((TElBuiltInCryptoProvider)(KM.getCryptoProvider())).getOptions())).getAlignEncryptedDataToKeyLength();

		return result;
	}

	public  boolean getSupportsEncryption(){
		boolean result = false;
		result = FSupportsEncryption;
		return result;
	}

	public  boolean getSupportsSigning(){
		boolean result = false;
		result = FSupportsSigning;
		return result;
	}

	public  void setKeyMaterial(TElCustomCryptoKey Material){
		try
		{
			if (Material.getAlgorithm() == 29697)
				FKeyMaterial = Material;
			else
				throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
		}
		catch (Throwable E)
		{
			throw rethrow(E);
		}
	}

	public final 	void setCryptoType(TSBBuiltInRSAPublicKeyCryptoType Value){
		FCryptoType = Value;
		FSupportsEncryption = true;
		FSupportsSigning = true;
		if (Value.fpcOrdinal() == TSBBuiltInRSAPublicKeyCryptoType.rsapktOAEP.fpcOrdinal())
		{
			FSupportsSigning = false;
			FOID = TByteArrayConst.assign(SBConstants.SB_OID_RSAOAEP);
		}
		else
		{
			if (Value.fpcOrdinal() == TSBBuiltInRSAPublicKeyCryptoType.rsapktPSS.fpcOrdinal())
			{
				FSupportsEncryption = false;
				FOID = TByteArrayConst.assign(SBConstants.SB_OID_RSAPSS);
			}
			else
				FOID = TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION);
		}
	}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> __cls,int Alg){
		boolean result = false;
		int algCopy = Alg;
		if ((algCopy >= 0 && algCopy <= 3) || (algCopy >= 7 && algCopy <= 12))
			result = true;
		else
			result = false;
		return result;
	}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> __cls,byte[] OID){
		boolean result = false;
		if ((SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAENCRYPTION)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_MD2_RSAENCRYPTION)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_MD5_RSAENCRYPTION)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSAENCRYPTION)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSAENCRYPTION2)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA224_RSAENCRYPTION)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA256_RSAENCRYPTION)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA384_RSAENCRYPTION)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA512_RSAENCRYPTION)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAPSS)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAOAEP))))
			result = true;
		else
			result = false;
		return result;
	}

	protected static String getName__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> __cls){
		String result = "";
		result = "RSA";
		return result;
	}

	protected static String getDescription__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> __cls){
		String result = "";
		result = "Implements base RSA encrypting and signing functionality";
		return result;
	}

	protected  void writeToOutput(byte[] Buffer, int Index, int Size){
		super.writeToOutput(Buffer, Index, Size);
	}

	protected  void reset(){
		super.reset();
		FSupportsEncryption = true;
		FSupportsSigning = true;
		FInputIsHash = false;
		FUseAlgorithmPrefix = true;
		FCryptoType = TSBBuiltInRSAPublicKeyCryptoType.rsapktPKCS1;
		FSaltSize = 0;
		FHashFuncOID = SBUtils.emptyArray();
		FMGFAlgorithm = 0;
		FTrailerField = 0;
		FAutoVerifyCreatedSignatures = true;
	}

	protected final 	boolean algorithmPrefixNeeded(){
		boolean result = false;
		result = true;
		return result;
	}

	public  TElBuiltInRSAPublicKeyCrypto(byte[] OID){
		try
		{

			reset();
			FHashAlgorithm = 32767;
			FOID = OID;
			if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAENCRYPTION)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSAENCRYPTION)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSAENCRYPTION2)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_MD2_RSAENCRYPTION)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_MD5_RSAENCRYPTION)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSA)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA224_RSAENCRYPTION)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA256_RSAENCRYPTION)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA384_RSAENCRYPTION)) || SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA512_RSAENCRYPTION)))
			{
				FSupportsSigning = true;
				FSupportsEncryption = true;
				FCryptoType = TSBBuiltInRSAPublicKeyCryptoType.rsapktPKCS1;
			}
			else
			{
				if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAPSS)))
				{
					FSupportsSigning = true;
					FSupportsEncryption = false;
					FCryptoType = TSBBuiltInRSAPublicKeyCryptoType.rsapktPSS;
				}
				else
				{
					if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAOAEP)))
					{
						FSupportsSigning = false;
						FSupportsEncryption = true;
						FCryptoType = TSBBuiltInRSAPublicKeyCryptoType.rsapktOAEP;
					}
					else
						throw new EElBuiltInCryptoProviderError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(OID));
				}
			}
		}
		catch (Throwable E)
		{
			throw rethrow(E);
		}
	}

	public  TElBuiltInRSAPublicKeyCrypto(int Alg){
		try
		{

			reset();
			FHashAlgorithm = 32767;
			FOID = SBUtils.emptyArray();
			int algCopy = Alg;
			if ((algCopy >= 0 && algCopy <= 3) || (algCopy >= 7 && algCopy <= 10))
			{
				FSupportsSigning = true;
				FSupportsEncryption = true;
				FOID = SBConstants.getOIDByPKAlgorithm(Alg);
				if ((FOID == null ? 0 : FOID.length) == 0)
					FOID = SBConstants.getOIDBySigAlgorithm(Alg);
				FCryptoType = TSBBuiltInRSAPublicKeyCryptoType.rsapktPKCS1;
			}
			else
			{
				if (algCopy == 11)
				{
					FSupportsSigning = true;
					FSupportsEncryption = false;
					FOID = TByteArrayConst.assign(SBConstants.SB_OID_RSAPSS);
					FCryptoType = TSBBuiltInRSAPublicKeyCryptoType.rsapktPSS;
				}
				else
				{
					if (algCopy == 12)
					{
						FSupportsSigning = false;
						FSupportsEncryption = true;
						FOID = TByteArrayConst.assign(SBConstants.SB_OID_RSAOAEP);
						FCryptoType = TSBBuiltInRSAPublicKeyCryptoType.rsapktOAEP;
					}
				}
			}

			if (SBUtils.compareContent(FOID, SBUtils.emptyArray()))
				throw new EElBuiltInCryptoProviderError(88081, "Unsupported algorithm (%d)", Alg);
		}
		catch (Throwable E)
		{
			throw rethrow(E);
		}
	}

	public  TElBuiltInRSAPublicKeyCrypto(){
		reset();
		FHashAlgorithm = 32767;
		FOID = TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION);
		FSupportsSigning = true;
		FSupportsEncryption = true;
		FCryptoType = TSBBuiltInRSAPublicKeyCryptoType.rsapktPKCS1;
		FHashFuncOID = SBUtils.emptyArray();
		FSaltSize = 0;
	}

	public  void Destroy(){
		if (FHashFunction != null)
		{
			Object[] obj = new Object[1]; obj[0] = FHashFunction;
			SBUtils.freeAndNil(obj);
			FHashFunction = (TElBuiltInHashFunction)obj[0];
		}
		super.Destroy();
	}

	public  void signInit(boolean Detached){
		try
		{

			if (!FSupportsSigning)
				throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
			if (!FKeyMaterial.getIsSecret())
				throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
			FSpool = new byte[0];
			if (!FInputIsHash)
				FHashFunction = new TElBuiltInHashFunction(getUsedHashFunction(), null, null);
		}
		catch (Throwable E)
		{
			throw rethrow(E);
		}
	}

	public  void signUpdate(byte[] Buffer, int Index, int Size){
		try
		{

			int OldLen = 0;
			if (!FSupportsSigning)
				throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
			if (!FInputIsHash)
				FHashFunction.update(Buffer, Index, Size);
			else
			{
				OldLen = (FSpool == null ? 0 : FSpool.length);
				FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen+Size], false, true);
				SBUtils.sbMove(Buffer, Index, FSpool, OldLen, Size);
			}
		}
		catch (Throwable E)
		{
			throw rethrow(E);
		}
	}

	public  void signFinal(byte[][] Buffer, int StartIndex, int[] Size){
		try
		{

			byte[] Hash = new byte[0];
			byte[] M = new byte[0];
			byte[] Sig = new byte[0];
			byte[] KeyFormat = new byte[0];
			byte[] KeyBlob = new byte[0];
			byte[] DEF_SALT_SIZE = new byte[0];
			int SigSize = 0;
			int HashAlg = 0;
			int SaltSize = 0;
			int TrField = 0;
			int MGFAlg = 0;
			int BlobSize = 0;
			if (!FSupportsSigning)
				throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
			DEF_SALT_SIZE = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short) 0));

			try
			{
				if (!FFinished)
				{
					if (!FInputIsHash)
					{
						Hash = FHashFunction.finish();
						Object[] obj = new Object[1]; obj[0] = FHashFunction;
						SBUtils.freeAndNil(obj);
						FHashFunction = (TElBuiltInHashFunction)obj[0];
					}
					else
					{
						Hash = (byte[])system.fpc_setlength_dynarr_generic(Hash, new byte[(FSpool == null ? 0 : FSpool.length)], false, true);
						SBUtils.sbMove(FSpool, 0, Hash, 0, Hash == null ? 0 : Hash.length);
					}

					BlobSize = 0;
					byte[][] buf = new byte[1][];
					system.fpc_initialize_array_dynarr(buf,0);
					buf[0] = KeyBlob;
					int[] sz = new int[1]; sz[0] = BlobSize;
					FKeyMaterial.exportSecret(buf, 0, sz, null);
					KeyBlob = buf[0];
					BlobSize = sz[0];
					KeyBlob = (byte[])system.fpc_setlength_dynarr_generic(KeyBlob, new byte[BlobSize], false, true);
					byte[][] buf1 = new byte[1][];
					system.fpc_initialize_array_dynarr(buf1,0);
					buf1[0] = KeyBlob;
					int[] sz1 = new int[1]; sz1[0] = BlobSize;
					FKeyMaterial.exportSecret(buf1, 0, sz1, null);
					KeyBlob = buf1[0];
					BlobSize = sz1[0];
					if (FCryptoType.fpcOrdinal() != TSBBuiltInRSAPublicKeyCryptoType.rsapktPSS.fpcOrdinal())
					{
						KeyFormat = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT), TByteArrayConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1));
						if (!SBUtils.compareContent(KeyFormat, TByteArrayConst.assign_2(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1)))
							throw new EElBuiltInCryptoProviderError("Invalid key material type");
						if (getCryptoType().fpcOrdinal() != 3)
						{
							if (FUseAlgorithmPrefix && algorithmPrefixNeeded())
								Hash = addAlgorithmPrefix(Hash);
						}

						SigSize = 0;
						if (BlobSize <= 0)
							throw new EElBuiltInCryptoProviderError(88098, "Secret key not found");
						byte[][] buf2 = new byte[1][];
						system.fpc_initialize_array_dynarr(buf2,0);
						buf2[0] = Sig;
						int[] sz2 = new int[1]; sz2[0] = SigSize;
						SBRSA.sign(Hash, KeyBlob, buf2, sz2, getAntiTimingParams(FKeyMaterial));
						Sig = buf2[0];
						SigSize = sz2[0];
						Sig = (byte[])system.fpc_setlength_dynarr_generic(Sig, new byte[SigSize], false, true);
						byte[][] buf3 = new byte[1][];
						system.fpc_initialize_array_dynarr(buf3,0);
						buf3[0] = Sig;
						int[] sz3 = new int[1]; sz3[0] = SigSize;
						if (!SBRSA.sign(Hash, KeyBlob, buf3, sz3, getAntiTimingParams(FKeyMaterial)))
						{
							Sig = buf3[0];
							SigSize = sz3[0];
							throw new EElBuiltInCryptoProviderError("Signing failed");
						}
						Sig = buf3[0];
						SigSize = sz3[0];
						if (FAutoVerifyCreatedSignatures)
						{
							if (!SBRSA.validateSignature(Hash, KeyBlob, SBUtils.cloneArray(Sig, 0, SigSize)))
								throw new EElBuiltInCryptoProviderError("Signing failed");
						}

						if (!isAlignmentNeeded(FKeyMaterial))
							writeToOutput(Sig, 0, SigSize);
						else
						{
							M = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_M), SBUtils.emptyArray());
							if ((M == null ? 0 : M.length) > SigSize)
							{
								Sig = SBUtils.cloneArray(Sig, 0, SigSize);
								Sig = SBUtils.prefixByteArray(Sig, (M == null ? 0 : M.length) - SigSize, (byte) (0));
								SigSize = Sig == null ? 0 : Sig.length;
							}

							writeToOutput(Sig, 0, SigSize);
						}
					}
					else
					{
						KeyFormat = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT), TByteArrayConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1));
						if (!(SBUtils.compareContent(KeyFormat, TByteArrayConst.assign_2(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1)) || SBUtils.compareContent(KeyFormat, TByteArrayConst.assign_2(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PSS))))
							throw new EElBuiltInCryptoProviderError("Invalid key material type");
						SigSize = 0;
						if (BlobSize <= 0)
							throw new EElBuiltInCryptoProviderError(88098, "Secret key not found");
						if (FHashAlgorithm == 32767)
							HashAlg = SBConstants.getHashAlgorithmByOID(FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM), SBUtils.emptyArray()));
						else
							HashAlg = FHashAlgorithm;
						if (FSaltSize != 0)
							SaltSize = FSaltSize;
						else
							SaltSize = SBCryptoProvUtils.getIntegerPropFromBuffer(FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_SALT_SIZE), DEF_SALT_SIZE), 0);

						if (FTrailerField != 0)
							TrField = FTrailerField;
						else
							TrField = SBCryptoProvUtils.getIntegerPropFromBuffer(FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_TRAILER_FIELD), null), 0);

						if (FMGFAlgorithm != 0)
							MGFAlg = FMGFAlgorithm;
						else
							MGFAlg = SBConstants.getAlgorithmByOID(FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_MGF_ALGORITHM), SBUtils.emptyArray()), false);

						if (TrField != 1 || (!SBCryptoProvBuiltInPKI.isConsistentMGF(MGFAlg, HashAlg)))
							throw new EElBuiltInCryptoProviderError(SBStrUtils.format("Unsupported property value (%s)", new Object[] {"" + SBStrUtils.intToStr(TrField)
								+ "/" + SBStrUtils.intToStr(MGFAlg)}));

						Sig = SBUtils.emptyArray();
						byte[][] buf4 = new byte[1][];
						system.fpc_initialize_array_dynarr(buf4,0);
						buf4[0] = Sig;
						int[] sz4 = new int[1]; sz4[0] = SigSize;
						SBRSA.signPSS(Hash, 0, Hash == null ? 0 : Hash.length, HashAlg, SaltSize, KeyBlob, 0, BlobSize, buf4, 0, sz4, getAntiTimingParams(FKeyMaterial));
						Sig = buf4[0];
						SigSize = sz4[0];
						Sig = (byte[])system.fpc_setlength_dynarr_generic(Sig, new byte[SigSize], false, true);
						byte[][] buf5 = new byte[1][];
						system.fpc_initialize_array_dynarr(buf5,0);
						buf5[0] = Sig;
						int[] sz5 = new int[1]; sz5[0] = SigSize;
						if (!SBRSA.signPSS(Hash, 0, Hash == null ? 0 : Hash.length, HashAlg, SaltSize, KeyBlob, 0, BlobSize, buf5, 0, sz5, getAntiTimingParams(FKeyMaterial)))
						{
							Sig = buf5[0];
							SigSize = sz5[0];
							throw new EElBuiltInCryptoProviderError("Signing failed");
						}

						Sig = buf5[0];
						SigSize = sz5[0];
						writeToOutput(Sig, 0, SigSize);
					}

					FFinished = true;
				}

				if (!FOutputIsStream)
				{
					if ((Buffer[0] == null ? 0 : Buffer[0].length) != 0)
					{
						if ((FOutput == null ? 0 : FOutput.length) > Size[0])
							throw new EElBuiltInCryptoProviderError(88080, "Buffer too small");
						Size[0] = FOutput == null ? 0 : FOutput.length;
						SBUtils.sbMove(FOutput, 0, Buffer[0], StartIndex, Size[0]);
					}
					else
						Size[0] = FOutput == null ? 0 : FOutput.length;
				}
			}
			finally
			{
				byte[][] buf6 = new byte[1][];
				system.fpc_initialize_array_dynarr(buf6,0);
				buf6[0] = Hash;
				SBUtils.releaseArray(buf6);
				Hash = buf6[0];
				byte[][] buf7 = new byte[1][];
				system.fpc_initialize_array_dynarr(buf7,0);
				buf7[0] = Sig;
				SBUtils.releaseArray(buf7);
				Sig = buf7[0];
				byte[][] buf8 = new byte[1][];
				system.fpc_initialize_array_dynarr(buf8,0);
				buf8[0] = KeyFormat;
				SBUtils.releaseArray(buf8);
				KeyFormat = buf8[0];
				byte[][] buf9 = new byte[1][];
				system.fpc_initialize_array_dynarr(buf9,0);
				buf9[0] = KeyBlob;
				SBUtils.releaseArray(buf9);
				KeyBlob = buf9[0];
			}
		}
		catch (Throwable E)
		{
			throw rethrow(E);
		}
	}

	public  void encryptInit(){
		try
		{

			if (!FSupportsEncryption)
				throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
			FSpool = new byte[0];
		}
		catch (Throwable E)
		{
			throw rethrow(E);
		}
	}

	public  void encryptUpdate(byte[] Buffer, int Index, int Size){
		try
		{

			int OldLen = 0;
			if (!FSupportsEncryption)
				throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
			OldLen = (FSpool == null ? 0 : FSpool.length);
			FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen+Size], false, true);
			SBUtils.sbMove(Buffer, Index, FSpool, OldLen, Size);
		}
		catch (Throwable E)
		{
			throw rethrow(E);
		}
	}

	public  void encryptFinal(){
		try
		{

			byte[] OutBuf = new byte[0];
			byte[] LabelPtr = new byte[0];
			byte[] KeyFormat = new byte[0];
			byte[] StrLabel = new byte[0];
			byte[] RSAM = new byte[0];
			byte[] RSAE = new byte[0];
			int OutSize = 0;
			int HashAlg = 0;

			if (!FSupportsEncryption)
				throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");

			try
			{
				StrLabel = new byte[0];
				if (FCryptoType.fpcOrdinal() != TSBBuiltInRSAPublicKeyCryptoType.rsapktOAEP.fpcOrdinal())
				{
					KeyFormat = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT), TByteArrayConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1));
					if (!SBUtils.compareContent(KeyFormat, TByteArrayConst.assign_2(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1)))
						throw new EElBuiltInCryptoProviderError("Invalid key material type");
					RSAM = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_M), SBUtils.emptyArray());
					RSAE = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_E), SBUtils.emptyArray());

					OutSize = 0;
					byte[][] buf = new byte[1][];
					system.fpc_initialize_array_dynarr(buf,0);
					buf[0] = OutBuf;
					int[] sz = new int[1]; sz[0] = OutSize;
					SBRSA.encrypt(FSpool, RSAM, RSAE, buf, sz);
					OutBuf = buf[0];
					OutSize = sz[0];
					OutBuf = (byte[])system.fpc_setlength_dynarr_generic(OutBuf, new byte[OutSize], false, true);
					byte[][] buf1 = new byte[1][];
					system.fpc_initialize_array_dynarr(buf1,0);
					buf1[0] = OutBuf;
					int[] sz1 = new int[1]; sz1[0] = OutSize;
					if (!SBRSA.encrypt(FSpool, RSAM, RSAE, buf1, sz1))
					{
						OutBuf = buf1[0];
						OutSize = sz1[0];
						throw new EElBuiltInCryptoProviderError("Encryption failed");
					}

					OutBuf = buf1[0];
					OutSize = sz1[0];
					if (!isAlignmentNeeded(FKeyMaterial))
						writeToOutput(OutBuf, 0, OutSize);
					else
					{
						if ((RSAM == null ? 0 : RSAM.length) > OutSize)
						{
							OutBuf = SBUtils.cloneArray(OutBuf, 0, OutSize);
							OutBuf = SBUtils.prefixByteArray(OutBuf, (RSAM == null ? 0 : RSAM.length) - OutSize, (byte) (0));
							OutSize = OutBuf == null ? 0 : OutBuf.length;
						}

						writeToOutput(OutBuf, 0, OutSize);
					}
				}
				else
				{
					KeyFormat = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT), TByteArrayConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1));
					if (!(SBUtils.compareContent(KeyFormat, TByteArrayConst.assign_2(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1)) || SBUtils.compareContent(KeyFormat, TByteArrayConst.assign_2(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_OAEP))))
						throw new EElBuiltInCryptoProviderError("Invalid key material type");

					OutSize = 0;
					StrLabel = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_STRLABEL), SBUtils.emptyArray());
					LabelPtr = StrLabel;
					HashAlg = (FHashAlgorithm == 32767) ? SBConstants.getHashAlgorithmByOID(FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM), SBUtils.emptyArray())) : FHashAlgorithm;
					RSAM = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_M), SBUtils.emptyArray());
					RSAE = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_E), SBUtils.emptyArray());
					int[] sz2 = new int[1]; sz2[0] = OutSize;
					SBRSA.encryptOAEP(FSpool, 0, FSpool == null ? 0 : FSpool.length, RSAM, 0, RSAM == null ? 0 : RSAM.length, RSAE, 0, RSAE == null ? 0 : RSAE.length, LabelPtr, 0, LabelPtr == null ? 0 : LabelPtr.length, HashAlg
						, OutBuf, 0, sz2);
					OutSize = sz2[0];
					OutBuf = (byte[])system.fpc_setlength_dynarr_generic(OutBuf, new byte[OutSize], false, true);
					int[] sz3 = new int[1]; sz3[0] = OutSize;
					if (!SBRSA.encryptOAEP(FSpool, 0, FSpool == null ? 0 : FSpool.length, RSAM, 0, RSAM == null ? 0 : RSAM.length, RSAE, 0, RSAE == null ? 0 : RSAE.length, LabelPtr, 0, LabelPtr == null ? 0 : LabelPtr.length, HashAlg
						, OutBuf, 0, sz3))
					{
						OutSize = sz3[0];
						throw new EElBuiltInCryptoProviderError("Encryption failed");
					}

					OutSize = sz3[0];
					writeToOutput(OutBuf, 0, OutSize);
				}
			}
			finally
			{
				byte[][] buf4 = new byte[1][];
				system.fpc_initialize_array_dynarr(buf4,0);
				buf4[0] = OutBuf;
				SBUtils.releaseArray(buf4);
				OutBuf = buf4[0];
				byte[][] buf5 = new byte[1][];
				system.fpc_initialize_array_dynarr(buf5,0);
				buf5[0] = LabelPtr;
				SBUtils.releaseArray(buf5);
				LabelPtr = buf5[0];
				byte[][] buf6 = new byte[1][];
				system.fpc_initialize_array_dynarr(buf6,0);
				buf6[0] = KeyFormat;
				SBUtils.releaseArray(buf6);
				KeyFormat = buf6[0];
				byte[][] buf7 = new byte[1][];
				system.fpc_initialize_array_dynarr(buf7,0);
				buf7[0] = StrLabel;
				SBUtils.releaseArray(buf7);
				StrLabel = buf7[0];
				byte[][] buf8 = new byte[1][];
				system.fpc_initialize_array_dynarr(buf8,0);
				buf8[0] = RSAM;
				SBUtils.releaseArray(buf8);
				RSAM = buf8[0];
				byte[][] buf9 = new byte[1][];
				system.fpc_initialize_array_dynarr(buf9,0);
				buf9[0] = RSAE;
				SBUtils.releaseArray(buf9);
				RSAE = buf9[0];
			}
		}
		catch (Throwable E)
		{
			throw rethrow(E);
		}
	}

	public  void decryptInit(){
		try
		{

			if (!FSupportsEncryption)
				throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
			if (!FKeyMaterial.getIsSecret())
				throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
			FSpool = new byte[0];
		}
		catch (Throwable E)
		{
			throw rethrow(E);
		}
	}

	public  void decryptUpdate(byte[] Buffer, int Index, int Size){
		try
		{

			int OldLen = 0;
			if (!FSupportsEncryption)
				throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
			OldLen = (FSpool == null ? 0 : FSpool.length);
			FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen+Size], false, true);
			SBUtils.sbMove(Buffer, Index, FSpool, OldLen, Size);
		}
		catch (Throwable E)
		{
			throw rethrow(E);
		}
	}

	public  void decryptFinal(){
		try
		{

			byte[] OutBuf = new byte[0];
			byte[] Buf = new byte[0];
			byte[] LabelPtr = new byte[0];
			byte[] KeyFormat = new byte[0];
			byte[] StrLabel = new byte[0];
			byte[] KeyBlob = new byte[0];
			int OutSize = 0;
			int RealSize = 0;
			int HashAlg = 0;
			int BlobSize = 0;

			if (!FSupportsEncryption)
				throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");

			try
			{
				Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[(FSpool == null ? 0 : FSpool.length)], false, true);
				SBUtils.sbMove(FSpool, 0, Buf, 0, FSpool == null ? 0 : FSpool.length);
				RealSize = FSpool == null ? 0 : FSpool.length;
				BlobSize = 0;
				byte[][] buf = new byte[1][];
				system.fpc_initialize_array_dynarr(buf,0);
				buf[0] = KeyBlob;
				int[] sz = new int[1]; sz[0] = BlobSize;
				FKeyMaterial.exportSecret(buf, 0, sz, null);
				KeyBlob = buf[0];
				BlobSize = sz[0];
				KeyBlob = (byte[])system.fpc_setlength_dynarr_generic(KeyBlob, new byte[BlobSize], false, true);
				byte[][] buf1 = new byte[1][];
				system.fpc_initialize_array_dynarr(buf1,0);
				buf1[0] = KeyBlob;
				int[] sz1 = new int[1]; sz1[0] = BlobSize;
				FKeyMaterial.exportSecret(buf1, 0, sz1, null);
				KeyBlob = buf1[0];
				BlobSize = sz1[0];
				if (FCryptoType.fpcOrdinal() != TSBBuiltInRSAPublicKeyCryptoType.rsapktOAEP.fpcOrdinal())
				{
					KeyFormat = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT), TByteArrayConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1));
					if (!SBUtils.compareContent(KeyFormat, TByteArrayConst.assign_2(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1)))
						throw new EElBuiltInCryptoProviderError("Invalid key material type");
					OutSize = 0;
					if (BlobSize <= 0)
						throw new EElBuiltInCryptoProviderError(88098, "Secret key not found");
					byte[][] buf2 = new byte[1][];
					system.fpc_initialize_array_dynarr(buf2,0);
					buf2[0] = OutBuf;
					int[] sz2 = new int[1]; sz2[0] = OutSize;
					SBRSA.decrypt(Buf, KeyBlob, buf2, sz2, getAntiTimingParams(FKeyMaterial));
					OutBuf = buf2[0];
					OutSize = sz2[0];
					OutBuf = (byte[])system.fpc_setlength_dynarr_generic(OutBuf, new byte[OutSize], false, true);
					byte[][] buf3 = new byte[1][];
					system.fpc_initialize_array_dynarr(buf3,0);
					buf3[0] = OutBuf;
					int[] sz3 = new int[1]; sz3[0] = OutSize;
					if (!SBRSA.decrypt(Buf, KeyBlob, buf3, sz3, getAntiTimingParams(FKeyMaterial)))
					{
						OutBuf = buf3[0];
						OutSize = sz3[0];
						throw new EElBuiltInCryptoProviderError("Decryption failed");
					}

					OutBuf = buf3[0];
					OutSize = sz3[0];
					writeToOutput(OutBuf, 0, OutSize);
				}
				else
				{
					KeyFormat = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT), TByteArrayConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1));
					if (!(SBUtils.compareContent(KeyFormat, TByteArrayConst.assign_2(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1)) || SBUtils.compareContent(KeyFormat, TByteArrayConst.assign_2(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_OAEP))))
						throw new EElBuiltInCryptoProviderError("Invalid key material type");

					OutSize = 0;
					StrLabel = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_STRLABEL), null);
					LabelPtr = StrLabel;
					if (BlobSize <= 0)
						throw new EElBuiltInCryptoProviderError(88098, "Secret key not found");
					HashAlg = (FHashAlgorithm == 32767) ? SBConstants.getHashAlgorithmByOID(FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM), SBUtils.emptyArray())) : FHashAlgorithm;
					byte[][] buf4 = new byte[1][];
					system.fpc_initialize_array_dynarr(buf4,0);
					buf4[0] = OutBuf;
					int[] sz4 = new int[1]; sz4[0] = OutSize;
					SBRSA.decryptOAEP(Buf, 0, RealSize, KeyBlob, 0, BlobSize, LabelPtr, 0, LabelPtr == null ? 0 : LabelPtr.length, HashAlg, buf4, 0, sz4, getAntiTimingParams(FKeyMaterial));
					OutBuf = buf4[0];
					OutSize = sz4[0];
					OutBuf = (byte[])system.fpc_setlength_dynarr_generic(OutBuf, new byte[OutSize], false, true);
					byte[][] buf5 = new byte[1][];
					system.fpc_initialize_array_dynarr(buf5,0);
					buf5[0] = OutBuf;
					int[] sz5 = new int[1]; sz5[0] = OutSize;
					if (!SBRSA.decryptOAEP(Buf, 0, RealSize, KeyBlob, 0, BlobSize, LabelPtr, 0, LabelPtr == null ? 0 : LabelPtr.length, HashAlg, buf5, 0, sz5, getAntiTimingParams(FKeyMaterial)))
					{
						OutBuf = buf5[0];
						OutSize = sz5[0];
						throw new EElBuiltInCryptoProviderError("Decryption failed");
					}

					OutBuf = buf5[0];
					OutSize = sz5[0];
					writeToOutput(OutBuf, 0, OutSize);
				}
			}
			finally
			{
				byte[][] buf6 = new byte[1][];
				system.fpc_initialize_array_dynarr(buf6,0);
				buf6[0] = OutBuf;
				SBUtils.releaseArray(buf6);
				OutBuf = buf6[0];
				byte[][] buf7 = new byte[1][];
				system.fpc_initialize_array_dynarr(buf7,0);
				buf7[0] = Buf;
				SBUtils.releaseArray(buf7);
				Buf = buf7[0];
				byte[][] buf8 = new byte[1][];
				system.fpc_initialize_array_dynarr(buf8,0);
				buf8[0] = LabelPtr;
				SBUtils.releaseArray(buf8);
				LabelPtr = buf8[0];
				byte[][] buf9 = new byte[1][];
				system.fpc_initialize_array_dynarr(buf9,0);
				buf9[0] = KeyFormat;
				SBUtils.releaseArray(buf9);
				KeyFormat = buf9[0];
				byte[][] buf10 = new byte[1][];
				system.fpc_initialize_array_dynarr(buf10,0);
				buf10[0] = StrLabel;
				SBUtils.releaseArray(buf10);
				StrLabel = buf10[0];
				byte[][] buf11 = new byte[1][];
				system.fpc_initialize_array_dynarr(buf11,0);
				buf11[0] = KeyBlob;
				SBUtils.releaseArray(buf11);
				KeyBlob = buf11[0];
			}
		}
		catch (Throwable E)
		{
			throw rethrow(E);
		}
	}

	public  void verifyInit(boolean Detached, byte[] Signature, int Index, int SigSize){
		try
		{

			byte[] Hash = new byte[0];
			byte[] HashAlg = new byte[0];
			byte[] HashPar = new byte[0];
			byte[] TmpSigBuf = new byte[0];
			byte[] Buf = new byte[0];
			byte[] KeyFormat = new byte[0];
			byte[] RSAM = new byte[0];
			byte[] RSAE = new byte[0];
			int HashSize = 0;
			int PrefixAlg = 0;

			if (!FSupportsSigning)
				throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
			if (!FKeyMaterial.getIsPublic())
				throw new EElBuiltInCryptoProviderError(88070, "Bad key material");

			try
			{
				TmpSigBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpSigBuf, new byte[SigSize], false, true);
				SBUtils.sbMove(Signature, Index, TmpSigBuf, 0, SigSize);
				Hash = SBUtils.emptyArray();
				HashAlg = SBUtils.emptyArray();
				HashPar = SBUtils.emptyArray();
				FSpool = new byte[0];
				KeyFormat = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT), TByteArrayConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1));
				if (getCryptoType().fpcOrdinal() == TSBBuiltInRSAPublicKeyCryptoType.rsapktPKCS1.fpcOrdinal() || getCryptoType().fpcOrdinal() == 3)
				{
					if (!SBUtils.compareContent(KeyFormat, TByteArrayConst.assign_2(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1)))
						throw new EElBuiltInCryptoProviderError("Invalid key material type");
					Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[SigSize], false, true);
					SBUtils.sbMove(TmpSigBuf, 0, Buf, 0, SigSize);
					HashSize = 0;
					RSAM = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_M), SBUtils.emptyArray());
					RSAE = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_E), SBUtils.emptyArray());
					byte[][] buf = new byte[1][];
					system.fpc_initialize_array_dynarr(buf,0);
					buf[0] = Hash;
					int[] sz = new int[1]; sz[0] = HashSize;
					SBRSA.decrypt(Buf, RSAM, RSAE, buf, sz, null);
					Hash = buf[0];
					HashSize = sz[0];
					Hash = (byte[])system.fpc_setlength_dynarr_generic(Hash, new byte[HashSize], false, true);
					byte[][] buf1 = new byte[1][];
					system.fpc_initialize_array_dynarr(buf1,0);
					buf1[0] = Hash;
					int[] sz1 = new int[1]; sz1[0] = HashSize;
					if (!SBRSA.decrypt(Buf, RSAM, RSAE, buf1, sz1, null))
					{
						Hash = buf1[0];
						HashSize = sz1[0];
						FSignature = new byte[0];
						throw new EElCryptoProviderInvalidSignatureError("Invalid signature");
					}

					Hash = buf1[0];
					HashSize = sz1[0];
					Hash = (byte[])system.fpc_setlength_dynarr_generic(Hash, new byte[HashSize], false, true);
					if (getCryptoType().fpcOrdinal() != 3)
					{
						if (!getUseAlgorithmPrefix())
							HashAlg = getUsedHashFunctionOID();
						else
						{
							byte[][] buf2 = new byte[1][];
							system.fpc_initialize_array_dynarr(buf2,0);
							buf2[0] = HashAlg;
							byte[][] buf3 = new byte[1][];
							system.fpc_initialize_array_dynarr(buf3,0);
							buf3[0] = HashPar;
							Hash = removeAlgorithmPrefix(Hash, buf2, buf3);
							HashAlg = buf2[0];
							HashPar = buf3[0];
							PrefixAlg = SBConstants.getHashAlgorithmByOID(HashAlg);
							if (PrefixAlg == 32767)
							{
								PrefixAlg = SBConstants.getSigAlgorithmByOID(HashAlg);
								if (PrefixAlg != 32767)
									PrefixAlg = SBConstants.getHashAlgorithmBySigAlgorithm(PrefixAlg);
							}

							if (FHashAlgorithm != 32767)
							{
								if (FHashAlgorithm != PrefixAlg)
									throw new EElBuiltInCryptoProviderError(SBStrUtils.format("Hash algorithm mismatch (%d)", new Object[] {PrefixAlg}));
							}
							else
								FHashAlgorithm = PrefixAlg;
						}
					}

					FSignature = (byte[])system.fpc_setlength_dynarr_generic(FSignature, new byte[Hash == null ? 0 : Hash.length], false, true);
					SBUtils.sbMove(Hash, 0, FSignature, 0, Hash == null ? 0 : Hash.length);
				}
				else if (getCryptoType().fpcOrdinal() != TSBBuiltInRSAPublicKeyCryptoType.rsapktPSS.fpcOrdinal())
					throw new EElBuiltInCryptoProviderError("Encryption type");
				else
				{
					if (!(SBUtils.compareContent(KeyFormat, TByteArrayConst.assign_2(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1)) || SBUtils.compareContent(KeyFormat, TByteArrayConst.assign_2(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PSS))))
						throw new EElBuiltInCryptoProviderError("Invalid key material type");
					FSignature = (byte[])system.fpc_setlength_dynarr_generic(FSignature, new byte[SigSize], false, true);
					SBUtils.sbMove(TmpSigBuf, 0, FSignature, 0, SigSize);
					HashAlg = getUsedHashFunctionOID();
				}

				if (!FInputIsHash)
					FHashFunction = new TElBuiltInHashFunction(HashAlg, null, null);
			}
			finally
			{
				byte[][] buf4 = new byte[1][];
				system.fpc_initialize_array_dynarr(buf4,0);
				buf4[0] = Hash;
				SBUtils.releaseArray(buf4);
				Hash = buf4[0];
				byte[][] buf5 = new byte[1][];
				system.fpc_initialize_array_dynarr(buf5,0);
				buf5[0] = HashAlg;
				SBUtils.releaseArray(buf5);
				HashAlg = buf5[0];
				byte[][] buf6 = new byte[1][];
				system.fpc_initialize_array_dynarr(buf6,0);
				buf6[0] = HashPar;
				SBUtils.releaseArray(buf6);
				HashPar = buf6[0];
				byte[][] buf7 = new byte[1][];
				system.fpc_initialize_array_dynarr(buf7,0);
				buf7[0] = TmpSigBuf;
				SBUtils.releaseArray(buf7);
				TmpSigBuf = buf7[0];
				byte[][] buf8 = new byte[1][];
				system.fpc_initialize_array_dynarr(buf8,0);
				buf8[0] = Buf;
				SBUtils.releaseArray(buf8);
				Buf = buf8[0];
				byte[][] buf9 = new byte[1][];
				system.fpc_initialize_array_dynarr(buf9,0);
				buf9[0] = KeyFormat;
				SBUtils.releaseArray(buf9);
				KeyFormat = buf9[0];
				byte[][] buf10 = new byte[1][];
				system.fpc_initialize_array_dynarr(buf10,0);
				buf10[0] = RSAM;
				SBUtils.releaseArray(buf10);
				RSAM = buf10[0];
				byte[][] buf11 = new byte[1][];
				system.fpc_initialize_array_dynarr(buf11,0);
				buf11[0] = RSAE;
				SBUtils.releaseArray(buf11);
				RSAE = buf11[0];
			}
		}
		catch (Throwable E)
		{
			throw rethrow(E);
		}
	}

	public  void verifyUpdate(byte[] Buffer, int Index, int Size){
		int OldLen = 0;
		if (!FInputIsHash)
			FHashFunction.update(Buffer, Index, Size);
		else
		{
			OldLen = (FSpool == null ? 0 : FSpool.length);
			FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen+Size], false, true);
			SBUtils.sbMove(Buffer, Index, FSpool, OldLen, Size);
		}
	}

	public  int verifyFinal(){
		int result = 0;
		try
		{

			byte[] Hash = new byte[0];
			byte[] KeyFormat = new byte[0];
			byte[] RSAM = new byte[0];
			byte[] RSAE = new byte[0];
			byte[] Prop = new byte[0];
			byte[] DEF_SALT_SIZE = new byte[0];
			int HashAlg = 0;
			int SaltSize = 0;
			int MGFAlg = 0;
			int TrField = 0;

			if (!FSupportsSigning)
				throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
			DEF_SALT_SIZE = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short) 0));

			try
			{
				if (!FInputIsHash)
				{
					Hash = FHashFunction.finish();
					Object[] obj = new Object[1]; obj[0] = FHashFunction;
					SBUtils.freeAndNil(obj);
					FHashFunction = (TElBuiltInHashFunction)obj[0];
				}
				else
				{
					Hash = (byte[])system.fpc_setlength_dynarr_generic(Hash, new byte[(FSpool == null ? 0 : FSpool.length)], false, true);
					SBUtils.sbMove(FSpool, 0, Hash, 0, FSpool == null ? 0 : FSpool.length);
				}

				KeyFormat = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT), TByteArrayConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1));
				if (getCryptoType().fpcOrdinal() == TSBBuiltInRSAPublicKeyCryptoType.rsapktPKCS1.fpcOrdinal() || getCryptoType().fpcOrdinal() == 3)
				{
					if (!SBUtils.compareContent(KeyFormat, TByteArrayConst.assign_2(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1)))
						throw new EElBuiltInCryptoProviderError("Invalid key material type");

					if ((FSignature == null ? 0 : FSignature.length) > 0 && (Hash == null ? 0 : Hash.length) == (FSignature == null ? 0 : FSignature.length) && SBUtils.compareMem(Hash, 0, FSignature, 0, Hash == null ? 0 : Hash.length))
					{
						result = 0;
					}
					else
						result = 1;
				}
				else if (getCryptoType().fpcOrdinal() == TSBBuiltInRSAPublicKeyCryptoType.rsapktPSS.fpcOrdinal())
				{
					if (!(SBUtils.compareContent(KeyFormat, TByteArrayConst.assign_2(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1)) || SBUtils.compareContent(KeyFormat, TByteArrayConst.assign_2(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PSS))))
						throw new EElBuiltInCryptoProviderError("Invalid key material type");
					if (getHashAlgorithm() != 32767)
						HashAlg = getHashAlgorithm();
					else
						HashAlg = SBConstants.getHashAlgorithmByOID(FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM), SBUtils.emptyArray()));
					if (FSaltSize != 0)
						SaltSize = FSaltSize;
					else
						SaltSize = SBCryptoProvUtils.getIntegerPropFromBuffer(FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_SALT_SIZE), DEF_SALT_SIZE), 0);

					if (FMGFAlgorithm != 0)
						MGFAlg = FMGFAlgorithm;
					else
					{
						Prop = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_MGF_ALGORITHM), SBUtils.emptyArray());
						if ((Prop == null ? 0 : Prop.length) <= 0)
							MGFAlg = 513;
						else
							MGFAlg = SBConstants.getAlgorithmByOID(Prop, false);
					}

					if (FTrailerField != 0)
						TrField = FTrailerField;
					else
					{
						Prop = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_TRAILER_FIELD), null);
						if ((Prop == null ? 0 : Prop.length) <= 0)
							TrField = 1;
						else
							TrField = SBCryptoProvUtils.getIntegerPropFromBuffer(Prop, 0);

					}

					if (TrField != 1 || (!SBCryptoProvBuiltInPKI.isConsistentMGF(MGFAlg, HashAlg)))
						throw new EElBuiltInCryptoProviderError(SBStrUtils.format("Unsupported property value (%s)", new Object[] {"" + SBStrUtils.intToStr(TrField)
							+ "/" + SBStrUtils.intToStr(MGFAlg)}));
					RSAM = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_M), SBUtils.emptyArray());
					RSAE = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_E), SBUtils.emptyArray());
					if (!SBRSA.verifyPSS(Hash, 0, Hash == null ? 0 : Hash.length, HashAlg, SaltSize, RSAM, 0, RSAM == null ? 0 : RSAM.length, RSAE, 0, RSAE == null ? 0 : RSAE.length, FSignature, 0, FSignature == null ? 0 : FSignature.length))
						result = 1;
					else
						result = 0;
				}
				else
					throw new EElBuiltInCryptoProviderError(88081, "Unsupported algorithm (%s)", "");
			}
			finally
			{
				byte[][] buf = new byte[1][];
				system.fpc_initialize_array_dynarr(buf,0);
				buf[0] = Hash;
				SBUtils.releaseArray(buf);
				Hash = buf[0];
				byte[][] buf1 = new byte[1][];
				system.fpc_initialize_array_dynarr(buf1,0);
				buf1[0] = KeyFormat;
				SBUtils.releaseArray(buf1);
				KeyFormat = buf1[0];
				byte[][] buf2 = new byte[1][];
				system.fpc_initialize_array_dynarr(buf2,0);
				buf2[0] = RSAM;
				SBUtils.releaseArray(buf2);
				RSAM = buf2[0];
				byte[][] buf3 = new byte[1][];
				system.fpc_initialize_array_dynarr(buf3,0);
				buf3[0] = RSAE;
				SBUtils.releaseArray(buf3);
				RSAE = buf3[0];
				byte[][] buf4 = new byte[1][];
				system.fpc_initialize_array_dynarr(buf4,0);
				buf4[0] = Prop;
				SBUtils.releaseArray(buf4);
				Prop = buf4[0];
			}
		}
		catch (Throwable E)
		{
			throw rethrow(E);
		}
		return result;
	}

	public  long estimateOutputSize(byte[] InBuffer, long InIndex, long InSize, TSBBuiltInPublicKeyOperation Operation){
		long result = 0;
		try
		{

			byte[] RSAM = new byte[0];
			int RealSize = 0;
			int fpcOrdinal = Operation.fpcOrdinal();
			if (fpcOrdinal == 2 || fpcOrdinal == 4)
			{
				if (getCryptoType().fpcOrdinal() == TSBBuiltInRSAPublicKeyCryptoType.rsapktPKCS1.fpcOrdinal() || getCryptoType().fpcOrdinal() == TSBBuiltInRSAPublicKeyCryptoType.rsapktPSS.fpcOrdinal())
					throw new EElBuiltInCryptoProviderError("Only detached signing supported");
			}

			RealSize = (int)InSize;
			RSAM = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_RSA_M), SBUtils.emptyArray());
			if ((Operation.fpcOrdinal() == 0 || Operation.fpcOrdinal() == 1) && (RSAM == null ? 0 : RSAM.length) < RealSize)
				throw new EElBuiltInCryptoProviderError("Input too long");

			if (Operation.fpcOrdinal() == 2 && getInputIsHash() && ((RSAM == null ? 0 : RSAM.length) - 11) < RealSize)
				throw new EElBuiltInCryptoProviderError("Input too long");

			result = RSAM == null ? 0 : RSAM.length;
			byte[][] buf = new byte[1][];
			system.fpc_initialize_array_dynarr(buf,0);
			buf[0] = RSAM;
			SBUtils.releaseArray(buf);
			RSAM = buf[0];
		}
		catch (Throwable E)
		{
			throw rethrow(E);
		}
		return result;
	}

  public TSBBuiltInRSAPublicKeyCryptoType getCryptoType()
  {
    TSBBuiltInRSAPublicKeyCryptoType result = TSBBuiltInRSAPublicKeyCryptoType.rsapktPKCS1;
    result = FCryptoType;
    return result;
  }

  public boolean getUseAlgorithmPrefix()
  {
    boolean result = false;
    result = FUseAlgorithmPrefix;
    return result;
  }

  public void setUseAlgorithmPrefix(boolean value)
  {
    FUseAlgorithmPrefix = value;
  }

  public byte[] getHashFuncOID()
  {
    byte[] result = new byte[0];
    result = FHashFuncOID;
    return result;
  }

  public int getHashAlgorithm()
  {
    int result = 0;
    result = FHashAlgorithm;
    return result;
  }

  public void setHashAlgorithm(int value)
  {
    FHashAlgorithm = value;
  }

  public int getSaltSize()
  {
    int result = 0;
    result = FSaltSize;
    return result;
  }

  public void setSaltSize(int value)
  {
    FSaltSize = value;
  }

  public int getMGFAlgorithm()
  {
    int result = 0;
    result = FMGFAlgorithm;
    return result;
  }

  public void setMGFAlgorithm(int value)
  {
    FMGFAlgorithm = value;
  }

  public int getTrailerField()
  {
    int result = 0;
    result = FTrailerField;
    return result;
  }

  public void setTrailerField(int value)
  {
    FTrailerField = value;
  }

  public boolean getAutoVerifyCreatedSignatures()
  {
    boolean result = false;
    result = FAutoVerifyCreatedSignatures;
    return result;
  }

  public void setAutoVerifyCreatedSignatures(boolean value)
  {
    FAutoVerifyCreatedSignatures = value;
  }

	protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto> c, int Alg){
		int i = 0;
		boolean result = TElBuiltInPublicKeyCrypto.isAlgorithmSupported(c, Alg);
		return result;
	}

	protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto> c, byte[] OID){
		int i = 0;
		boolean result = TElBuiltInPublicKeyCrypto.isAlgorithmSupported(c, OID);
		return result;
	}

	protected static String getName(Class<? extends TElBuiltInPublicKeyCrypto> c){
		String result = "";
		result = TElBuiltInPublicKeyCrypto.getName(c);
		return result;
	}

	protected static String getDescription(Class<? extends TElBuiltInPublicKeyCrypto> c){
		String result = "";
		result = TElBuiltInPublicKeyCrypto.getDescription(c);
		return result;
	}

	public static TElBuiltInRSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> __cls,byte[] OID){
		TElBuiltInRSAPublicKeyCrypto result = null;
		result = new TElBuiltInRSAPublicKeyCrypto(OID);
		return result;
	}

	public static TElBuiltInRSAPublicKeyCrypto create(Class<? extends TElBuiltInPublicKeyCrypto> c, byte[] OID) throws ClassNotFoundException{
		CreateByOidProc pv = new CreateByOidProc();
		
		new CreateByOidProc(c,"create__fpcvirtualclassmethod__",new Class[] {Class.class, byte[].class}).fpcDeepCopy(pv);
		TElBuiltInRSAPublicKeyCrypto result = pv.invoke(OID);
		
		return result;
	}

	public static TElBuiltInRSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> __cls,int Alg){
		TElBuiltInRSAPublicKeyCrypto result = null;
		result = new TElBuiltInRSAPublicKeyCrypto(Alg);
		return result;
	}

	public static TElBuiltInRSAPublicKeyCrypto create(Class<? extends TElBuiltInPublicKeyCrypto> c, int Alg){
		CreateByAlgProc pv = new CreateByAlgProc();
		
		new CreateByAlgProc(c,"create__fpcvirtualclassmethod__",new Class[] {Class.class, int.class}).fpcDeepCopy(pv);
		
		TElBuiltInRSAPublicKeyCrypto result = pv.invoke(Alg);
		
		return result;
	}

	public static TElBuiltInRSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> __cls){
		TElBuiltInRSAPublicKeyCrypto result = null;
		result = new TElBuiltInRSAPublicKeyCrypto();
		return result;
	}

	public static TElBuiltInRSAPublicKeyCrypto create(Class<? extends TElBuiltInPublicKeyCrypto> c) {
		CreateProc pv = new CreateProc();
		
		new CreateProc(c,"create__fpcvirtualclassmethod__",new Class[] {Class.class}).fpcDeepCopy(pv);
		
		TElBuiltInRSAPublicKeyCrypto result = pv.invoke();
		
		return result;
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

   static {
        fpc_init_typed_consts_helper();
    }

	private static final class CreateByOidProc extends FpcBaseProcVarType 
	{
		public CreateByOidProc(Object inst, String methodName, Class<?>[] argTypes){
			super(inst,methodName,argTypes);
		}
		
		public CreateByOidProc(TMethod meth){
			super(meth);
		}
		
		public CreateByOidProc(){
		}
		
		public final TElBuiltInRSAPublicKeyCrypto invoke(byte[] OID){
			TElBuiltInRSAPublicKeyCrypto result = null;
			
			result = (TElBuiltInRSAPublicKeyCrypto)invokeObjectFunc(new Object[] {OID});
			
			return result;
		}
	}

	private static final class CreateByAlgProc extends FpcBaseProcVarType 
	{
		public CreateByAlgProc(Object inst, String methodName, Class<?>[] argTypes){
			super(inst,methodName,argTypes);
		}
		
		public CreateByAlgProc(TMethod meth){
			super(meth);
		}
		
		public CreateByAlgProc(){
		}
		
		public final TElBuiltInRSAPublicKeyCrypto invoke(int Alg){
			TElBuiltInRSAPublicKeyCrypto result = null;
			
			result = (TElBuiltInRSAPublicKeyCrypto)invokeObjectFunc(new Object[] {Alg});
			
			return result;
		}
	}

	private static final class CreateProc extends FpcBaseProcVarType 
	{
		public CreateProc(Object inst, String methodName, Class<?>[] argTypes){
			super(inst,methodName,argTypes);
		}
		
		public CreateProc(TMethod meth){
			super(meth);
		}
		
		public CreateProc(){
		}
		
		public final TElBuiltInRSAPublicKeyCrypto invoke(){
			TElBuiltInRSAPublicKeyCrypto result = null;
			
			result = (TElBuiltInRSAPublicKeyCrypto)invokeObjectFunc(new Object[] {});
			
			return result;
		}
	}
}
