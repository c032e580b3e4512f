package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBJWCrypto
{

/**
 * Represents lists of valid types of keys to be used for specific signing algorithm
 */
static TSBJWKeyType [] SignAlgKeys;



/**
 * Represents lists of valid key bit size to be used for specific signing algorithm
 */
static int [] SignAlgBits;

static TSBJWKeyType [] KeyAlgKeys;



/**
 * Represents lists of valid key bit size to be used for specific key encryption algorithm
 */
static int [] KeyAlgBits;


static int [] EncAlgBits;


static int [] EncAlgID;


static int [] EncHashAlgID;


static int [] EncIVSize;

static String SKeys;

static TSBJWValidationResult [] VerificationResults;

static final String SEmptyKeySet = "Cannot perform the operation with empty key set";

static final String SEmptyPlaintext = "Cannot perform the operation on empty plaintext";

static final String SIncompleteKeyInformation = "Incomplete key information";

static final String SInvalidCompactEncrypted = "Invalid compact encoded encrypted JSON";

static final String SInvalidCompactSigned = "Invalid compact encoded signed JSON";

static final String SInvalidEncryptionKeySet = "Key set contains keys which cannot be used together for encryption";

static final String SInvalidEncodedHeader = "Invalid encoded JSON signing/encryption header";

static final String SInvalidDecriptionInput = "Invalid decription input";

static final String SInvalidHeaderFormat = "Invalid JSON signing/encryption header format";

static final String SInvalidHeaderParams = "Invalid header params";

static final String SInvalidJWTFormat = "Invalid JWT format";

static final String SInvalidKeySet = "Key set cannot contains few keys with same ID and type";

static final String SInvalidKeyType = "Invalid key type";

static final String SInvalidKeyInformation = "Invalid key information";

static final String SJSONObjectExpected = "JSON object expected";

static final String SKeyAbsent = "Key must be provided";

static final String SNoneSignAlgNotAllowed = "Signing algorithm \"none\" does not allowed";

static final String SUnsupportedKeyFormat = "Unsupported key format";

static final String SUnknownSignAlgorithm = "Unknown signing algorithm";

static final String SUnknownKeyAlgorithm = "Unknown key encrypt/agreement algorithm";

static final String SUnknownEncAlgorithm = "Unknown encryption algorithm";

static final String SUnknownCompression = "Unknown compression";

static final String SEmptyValueNotAllowed = "Value \"%s\" must not be empty";

static final String SHeaderMustNotExists = "Header \"%s\" must not exists";

static final String SKeyValueExpected = "Expected key with value \"%s\" set to \"%s\"";

static final String SRequiredArrayNotFound = "Required array \"%s\" not found in JSON";

static final String SRequiredValueNotFound = "Required value \"%s\" not found in JSON";

static final String SUnsupportedKeyValue = "Key contains value \"%s\" which is not supported";

static final String SValueNotFoundInHeaders = "Required value \"%s\" not found in headers";


/**
 * Represents lists of JSON values for various types of keys
 */
static String [] SKeyTypeValues;

static String [] SSignAlgorithmValues;

static String [] SKeyAlgorithmValues;

static String [] SEncAlgorithmValues;

static String [] SCompressionValues;

static String [] SECCurveValues;

static int [] ECCurveBits;

static String [] SKeyUseValues;

public static final String base64UrlEncode(String Value)
{
	String Result;
	Result = "";
	Result = base64UrlEncodeBytes(SBStrUtils.strToUTF8(Value));
	return Result;
}

public static final String base64UrlDecode(String Value)
{
	String Result;
	Result = "";
	Result = SBStrUtils.utf8ToStr(SBEncoding.base64DecodeArray(SBEncoding.base64UrlToBase64(Value)));
	return Result;
}

static final String base64UrlEncodeBytes(byte [] Value)
{
	String Result;
	Result = "";
	Result = SBEncoding.base64ToBase64Url(SBEncoding.base64EncodeArray(Value, false));
	return Result;
}

static final void checkJSONNotEmpty(byte [] Value, String ValueName)
{
	if ((Value!= null ? Value.length : 0) == 0)
	{
		throw new EElJWCryptoError(SBStrUtils.format(SEmptyValueNotAllowed, new Object[]{ValueName}));
	}
}

static final TElJsonObject getJSONObject(TElJsonEntity JSON, boolean FreeOnError)
{
	TElJsonObject Result = null;
	if (!(JSON instanceof TElJsonObject))
	{
		if (FreeOnError)
		{
			{
				Object[] temp = new Object[1];
				temp[0] = JSON;
				SBUtils.freeAndNil(temp);
				JSON = (TElJsonEntity)temp[0];
			}
		}
		throw new EElJWCryptoError(SJSONObjectExpected);
	}
	Result = (TElJsonObject)JSON;
	return Result;
}

static final String getJSONValue(TElJsonObject JSON, String ValueName)
{
	String Result;
	TElJsonValue Value = null;
	Result = "";
	Value = (TElJsonValue)JSON.getValueIfExists((String)ValueName);
	if (Value == null)
	{
		throw new EElJWCryptoError(SBStrUtils.format(SRequiredValueNotFound, new Object[]{ValueName}));
	}
	Result = Value.getAsString();
	return Result;
}

static final String getJSONValueIfExists(TElJsonObject JSON, String ValueName, String DefValue)
{
	String Result;
	TElJsonValue Value = null;
	Result = "";
	Value = (TElJsonValue)JSON.getValueIfExists((String)ValueName);
	if (Value == null)
	{
		Result = DefValue;
	}
	else
	{
		Result = Value.getAsString();
	}
	return Result;
}

static final byte [] getJSONByteArray(TElJsonObject JSON, String ValueName, boolean MustExists, boolean Url, boolean Int)
{
	byte [] Result;
	TElJsonValue Value = null;
	Result = new byte[0];
	Value = (TElJsonValue)JSON.getValueIfExists((String)ValueName);
	if (Value == null)
	{
		if (MustExists)
		{
			throw new EElJWCryptoError(SBStrUtils.format(SRequiredValueNotFound, new Object[]{ValueName}));
		}
		else
		{
			Result = new byte[0];
		}
	}
	else
	{
		if (!Url)
		{
			Result = SBEncoding.base64DecodeArray(Value.getAsString());
		}
		else
		{
			Result = SBEncoding.base64DecodeArray(SBEncoding.base64UrlToBase64(Value.getAsString()));
		}
	}
	return Result;
}

static final byte [] getJSONByteArrayUrl(TElJsonObject JSON, String ValueName, boolean MustExists)
{
	byte [] Result;
	Result = new byte[0];
	Result = getJSONByteArray(JSON, ValueName, MustExists, true, false);
	return Result;
}

static final byte [] getJSONByteArrayUrlInt(TElJsonObject JSON, String ValueName, boolean MustExists)
{
	byte [] Result;
	Result = new byte[0];
	Result = getJSONByteArray(JSON, ValueName, MustExists, true, true);
	return Result;
}

static final int isCompactSerialized(String Value)
{
	String Part = "";
	int Result;
	Result = 0;
	TElStringTokenizer Tokenizer = null;
	Tokenizer = new TElStringTokenizer();
	try
	{
		Tokenizer.setDelimiters(".");
		Tokenizer.setTrimSpaces(true);
		Tokenizer.setReturnEmptyTokens(true);
		Tokenizer.setSourceString(Value);
		{
			String[] temp1 = new String[1];
			system.fpc_initialize_array_unicodestring(temp1,0);
			temp1[0] = Part;
			while (Tokenizer.getNext(temp1))
			{
				Part = temp1[0];
				Result += 1;
			}
			Part = temp1[0];
		}
	}
	finally
	{
		{
			Object[] temp = new Object[1];
			temp[0] = Tokenizer;
			SBUtils.freeAndNil(temp);
			Tokenizer = (TElStringTokenizer)temp[0];
		}
	}
	return Result;
}

static final String jwEncrypt(String Value, String Password, TElCustomCryptoProviderManager CryptoProviderManager)
{
	String Result;
	Result = "";
	TElJWEncryption JWE = null;
	JWE = new TElJWEncryption();
	try
	{
		JWE.setCryptoProviderManager(CryptoProviderManager);
		JWE.setEncAlgorithm(TSBJWEncAlgorithm.jwealA128CBC_HS256);
		JWE.setKeyAlgorithm(TSBJWKeyAlgorithm.jwkalPBES2_HS256_A128KW);
		JWE.getProtectedHeader().setStringValue("cty", "jwk+json");
		JWE.setPlaintextAsString(Value);
		Result = JWE.encryptToCompact(Password);
	}
	finally
	{
		{
			Object[] temp = new Object[1];
			temp[0] = JWE;
			SBUtils.freeAndNil(temp);
			JWE = (TElJWEncryption)temp[0];
		}
	}
	return Result;
}

static final TElJsonObject jwDecrypt(String Value, String Password, TElCustomCryptoProviderManager CryptoProviderManager)
{
	TElJsonObject Result = null;
	TElJWKey Key = null;
	TElJWEncryption JWE = null;
	JWE = new TElJWEncryption();
	try
	{
		JWE.setCryptoProviderManager(CryptoProviderManager);
		Key = JWE.createPasswordKey(Password);
		try
		{
			try
			{
				if (!JWE.tryDecrypt(Value, Key))
				{
					Result = null;
				}
				else
				{
					Result = JWE.getPlaintextAsJSON();
				}
			}
			catch(Throwable __exception)
			{
				Result = null;
			}
		}
		finally
		{
			{
				Object[] temp = new Object[1];
				temp[0] = Key;
				SBUtils.freeAndNil(temp);
				Key = (TElJWKey)temp[0];
			}
		}
	}
	finally
	{
		{
			Object[] temp = new Object[1];
			temp[0] = JWE;
			SBUtils.freeAndNil(temp);
			JWE = (TElJWEncryption)temp[0];
		}
	}
	return Result;
}

static final void parseJSONByteArrayList(TElJsonObject JSON, String ValueName, TElByteArrayList List, boolean MustExists, boolean Url)
{
	byte [] Value = new byte[0];
	int I = 0;
	TElJsonArray Values = null;
	List.clear();
	Values = JSON.getArrayIfExists(ValueName);
	if (Values == null)
	{
		if (MustExists)
		{
			throw new EElJWCryptoError(SBStrUtils.format(SRequiredArrayNotFound, new Object[]{ValueName}));
		}
	}
	else
	{
		{
			I = 0;
			int stop = Values.getLength() - 1;
			if (stop >= I)
			{
				I--;
				do 
				{
					I++;
					if (!Url)
					{
						Value = SBEncoding.base64DecodeArray(Values.getStringValue(I));
					}
					else
					{
						Value = SBEncoding.base64DecodeArray(SBEncoding.base64UrlToBase64(Values.getStringValue(I)));
					}
					List.add(Value);
				}
				while (!(stop <= I));
			}
		}
	}
}

static final TSBJWKeyType parseKeyType(String Value)
{
	TSBJWKeyType Result;
	TSBJWKeyType I;
	Result = TSBJWKeyType.jwkUnknown;
	I = TSBJWKeyType.jwkUnknown;
	Result = TSBJWKeyType.jwkUnknown;
	int stop = 3;
	int ordinal = 0;
	do 
	{
		ordinal++;
		I = (TSBJWKeyType)TSBJWKeyType.fpcValueOf(ordinal);
		if (SBStrUtils.stringEquals(Value, SKeyTypeValues[I.fpcOrdinal()], true))
		{
			Result = I;
			return Result;
		}
	}
	while (ordinal < stop);
	return Result;
}

static final TSBJWSignAlgorithm parseSignAlgorithm(String Value)
{
	TSBJWSignAlgorithm Result;
	TSBJWSignAlgorithm I;
	Result = TSBJWSignAlgorithm.jwsalUnknown;
	I = TSBJWSignAlgorithm.jwsalUnknown;
	Result = TSBJWSignAlgorithm.jwsalUnknown;
	int stop = 13;
	int ordinal = 0;
	do 
	{
		ordinal++;
		I = (TSBJWSignAlgorithm)TSBJWSignAlgorithm.fpcValueOf(ordinal);
		if (SBStrUtils.stringEquals(Value, SSignAlgorithmValues[I.fpcOrdinal()], true))
		{
			Result = I;
			return Result;
		}
	}
	while (ordinal < stop);
	return Result;
}

static final TSBJWKeyAlgorithm parseKeyAlgorithm(String Value)
{
	TSBJWKeyAlgorithm Result;
	TSBJWKeyAlgorithm I;
	Result = TSBJWKeyAlgorithm.jwkalUnknown;
	I = TSBJWKeyAlgorithm.jwkalUnknown;
	Result = TSBJWKeyAlgorithm.jwkalUnknown;
	int stop = 17;
	int ordinal = 0;
	do 
	{
		ordinal++;
		I = (TSBJWKeyAlgorithm)TSBJWKeyAlgorithm.fpcValueOf(ordinal);
		if (SBStrUtils.stringEquals(Value, SKeyAlgorithmValues[I.fpcOrdinal()], true))
		{
			Result = I;
			return Result;
		}
	}
	while (ordinal < stop);
	return Result;
}

static final TSBJWEncAlgorithm parseEncAlgorithm(String Value)
{
	TSBJWEncAlgorithm Result;
	TSBJWEncAlgorithm I;
	Result = TSBJWEncAlgorithm.jwealA128CBC_HS256;
	I = TSBJWEncAlgorithm.jwealA128CBC_HS256;
	int stop = 5;
	int ordinal = -1;
	while (true)
	{
		ordinal++;
		I = (TSBJWEncAlgorithm)TSBJWEncAlgorithm.fpcValueOf(ordinal);
		if (SBStrUtils.stringEquals(Value, SEncAlgorithmValues[I.fpcOrdinal()], true))
		{
			break;
		}
		if (ordinal >= stop)
		{
			throw new EElJWCryptoError(SUnknownEncAlgorithm);
		}
	}
	Result = I;
	return Result;
}

static final TSBJWCompression parseCompression(String Value)
{
	TSBJWCompression Result;
	Result = TSBJWCompression.jwcNone;
	if (SBStrUtils.stringEquals(Value, SCompressionValues[1], true))
	{
		Result = TSBJWCompression.jwcDeflate;
	}
	else
	{
		if (!SBStrUtils.stringIsEmpty(Value))
		{
			throw new EElJWCryptoError(SUnknownCompression);
		}
		Result = TSBJWCompression.jwcNone;
	}
	return Result;
}

static final void saveStringToJSON(TElJsonObject JSON, String Name, String Value)
{
	if (!SBStrUtils.stringIsEmpty(Value))
	{
		JSON.setStringValue((String)Name, Value);
	}
}

static final void saveByteArrayToJSON(TElJsonObject JSON, String Name, byte [] Value, boolean Url)
{
	if ((Value!= null ? Value.length : 0) > 0)
	{
		if (!Url)
		{
			JSON.setStringValue((String)Name, SBEncoding.base64EncodeArray(Value, false));
		}
		else
		{
			JSON.setStringValue((String)Name, SBEncoding.base64ToBase64Url(SBEncoding.base64EncodeArray(Value, false)));
		}
	}
}

static final void saveByteArrayUrlToJSON(TElJsonObject JSON, String Name, byte [] Value)
{
	saveByteArrayToJSON(JSON, Name, Value, true);
}

static final void saveByteArrayUrlIntToJSON(TElJsonObject JSON, String Name, byte [] Value)
{
	saveByteArrayToJSON(JSON, Name, Value, true);
}

static final void saveByteArrayListToJSON(TElJsonObject JSON, String Name, TElByteArrayList List, boolean Url)
{
	int I = 0;
	TElJsonArray Values = null;
	Values = new TElJsonArray();
	try
	{
		I = 0;
		int stop = List.getCount() - 1;
		if (stop >= I)
		{
			I--;
			do 
			{
				I++;
				if (!Url)
				{
					Values.append(SBEncoding.base64EncodeArray(List.getItem(I), false));
				}
				else
				{
					Values.append(SBEncoding.base64ToBase64Url(SBEncoding.base64EncodeArray(List.getItem(I), false)));
				}
			}
			while (!(stop <= I));
		}
		JSON.setArray((String)Name, Values);
	}
	finally
	{
		{
			Object[] temp = new Object[1];
			temp[0] = Values;
			SBUtils.freeAndNil(temp);
			Values = (TElJsonArray)temp[0];
		}
	}
}

static final int doubleToInteger(double Value)
{
	int Result;
	Result = (int)(long)Value;
	return Result;
}

	
	static {
		SKeyTypeValues = new String[4];
		system.fpc_initialize_array_unicodestring(SKeyTypeValues, 0);
		SSignAlgorithmValues = new String[14];
		system.fpc_initialize_array_unicodestring(SSignAlgorithmValues, 0);
		SKeyAlgorithmValues = new String[18];
		system.fpc_initialize_array_unicodestring(SKeyAlgorithmValues, 0);
		SEncAlgorithmValues = new String[6];
		system.fpc_initialize_array_unicodestring(SEncAlgorithmValues, 0);
		SCompressionValues = new String[2];
		system.fpc_initialize_array_unicodestring(SCompressionValues, 0);
		SECCurveValues = new String[4];
		system.fpc_initialize_array_unicodestring(SECCurveValues, 0);
		ECCurveBits = new int[4];
		SKeyUseValues = new String[3];
		system.fpc_initialize_array_unicodestring(SKeyUseValues, 0);
		SignAlgKeys = new TSBJWKeyType[14];
		
		system.fpc_initialize_array_object(SignAlgKeys, 0, TSBJWKeyType.jwkUnknown);
		SignAlgBits = new int[14];
		KeyAlgKeys = new TSBJWKeyType[18];
		
		system.fpc_initialize_array_object(KeyAlgKeys, 0, TSBJWKeyType.jwkUnknown);
		KeyAlgBits = new int[18];
		EncAlgBits = new int[6];
		EncAlgID = new int[6];
		EncHashAlgID = new int[6];
		EncIVSize = new int[6];
		VerificationResults = new TSBJWValidationResult[4];
		
		system.fpc_initialize_array_object(VerificationResults, 0, TSBJWValidationResult.jwvrSuccess);
		SKeyTypeValues[0] = "";
		SKeyTypeValues[1] = "EC";
		SKeyTypeValues[2] = "oct";
		SKeyTypeValues[3] = "RSA";
		SSignAlgorithmValues[0] = "";
		SSignAlgorithmValues[1] = "HS256";
		SSignAlgorithmValues[2] = "HS384";
		SSignAlgorithmValues[3] = "HS512";
		SSignAlgorithmValues[4] = "RS256";
		SSignAlgorithmValues[5] = "RS384";
		SSignAlgorithmValues[6] = "RS512";
		SSignAlgorithmValues[7] = "ES256";
		SSignAlgorithmValues[8] = "ES384";
		SSignAlgorithmValues[9] = "ES512";
		SSignAlgorithmValues[10] = "PS256";
		SSignAlgorithmValues[11] = "PS384";
		SSignAlgorithmValues[12] = "PS512";
		SSignAlgorithmValues[13] = "none";
		SKeyAlgorithmValues[0] = "";
		SKeyAlgorithmValues[1] = "dir";
		SKeyAlgorithmValues[2] = "RSA1_5";
		SKeyAlgorithmValues[3] = "RSA-OAEP";
		SKeyAlgorithmValues[4] = "RSA-OAEP-256";
		SKeyAlgorithmValues[5] = "A128KW";
		SKeyAlgorithmValues[6] = "A192KW";
		SKeyAlgorithmValues[7] = "A256KW";
		SKeyAlgorithmValues[8] = "ECDH-ES";
		SKeyAlgorithmValues[9] = "ECDH-ES+A128KW";
		SKeyAlgorithmValues[10] = "ECDH-ES+A192KW";
		SKeyAlgorithmValues[11] = "ECDH-ES+A256KW";
		SKeyAlgorithmValues[12] = "A128GCMKW";
		SKeyAlgorithmValues[13] = "A192GCMKW";
		SKeyAlgorithmValues[14] = "A256GCMKW";
		SKeyAlgorithmValues[15] = "PBES2-HS256+A128KW";
		SKeyAlgorithmValues[16] = "PBES2-HS384+A192KW";
		SKeyAlgorithmValues[17] = "PBES2-HS512+A256KW";
		SEncAlgorithmValues[0] = "A128CBC-HS256";
		SEncAlgorithmValues[1] = "A192CBC-HS384";
		SEncAlgorithmValues[2] = "A256CBC-HS512";
		SEncAlgorithmValues[3] = "A128GCM";
		SEncAlgorithmValues[4] = "A192GCM";
		SEncAlgorithmValues[5] = "A256GCM";
		SCompressionValues[0] = "";
		SCompressionValues[1] = "DEF";
		SECCurveValues[0] = "";
		SECCurveValues[1] = "P-256";
		SECCurveValues[2] = "P-384";
		SECCurveValues[3] = "P-521";
		system.fpc_tcon_longint_array_from_string("\u0000\u0000\u0000\u0100\u0000\u0180\u0000\u0209", ECCurveBits, 0, 4);
		SKeyUseValues[0] = "";
		SKeyUseValues[1] = "sig";
		SKeyUseValues[2] = "enc";
		SignAlgKeys[0] = TSBJWKeyType.jwkUnknown;
		SignAlgKeys[1] = TSBJWKeyType.jwkOctetSequence;
		SignAlgKeys[2] = TSBJWKeyType.jwkOctetSequence;
		SignAlgKeys[3] = TSBJWKeyType.jwkOctetSequence;
		SignAlgKeys[4] = TSBJWKeyType.jwkRSA;
		SignAlgKeys[5] = TSBJWKeyType.jwkRSA;
		SignAlgKeys[6] = TSBJWKeyType.jwkRSA;
		SignAlgKeys[7] = TSBJWKeyType.jwkEllipticCurve;
		SignAlgKeys[8] = TSBJWKeyType.jwkEllipticCurve;
		SignAlgKeys[9] = TSBJWKeyType.jwkEllipticCurve;
		SignAlgKeys[10] = TSBJWKeyType.jwkRSA;
		SignAlgKeys[11] = TSBJWKeyType.jwkRSA;
		SignAlgKeys[12] = TSBJWKeyType.jwkRSA;
		SignAlgKeys[13] = TSBJWKeyType.jwkUnknown;
		system.fpc_tcon_longint_array_from_string("\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0800\u0000\u0800\u0000\u0800\u0000\u0100\u0000\u0180\u0000\u0209\u0000\u0800\u0000\u0800\u0000\u0800\u0000\u0000", SignAlgBits, 0, 14);
		KeyAlgKeys[0] = TSBJWKeyType.jwkUnknown;
		KeyAlgKeys[1] = TSBJWKeyType.jwkOctetSequence;
		KeyAlgKeys[2] = TSBJWKeyType.jwkRSA;
		KeyAlgKeys[3] = TSBJWKeyType.jwkRSA;
		KeyAlgKeys[4] = TSBJWKeyType.jwkRSA;
		KeyAlgKeys[5] = TSBJWKeyType.jwkOctetSequence;
		KeyAlgKeys[6] = TSBJWKeyType.jwkOctetSequence;
		KeyAlgKeys[7] = TSBJWKeyType.jwkOctetSequence;
		KeyAlgKeys[8] = TSBJWKeyType.jwkEllipticCurve;
		KeyAlgKeys[9] = TSBJWKeyType.jwkEllipticCurve;
		KeyAlgKeys[10] = TSBJWKeyType.jwkEllipticCurve;
		KeyAlgKeys[11] = TSBJWKeyType.jwkEllipticCurve;
		KeyAlgKeys[12] = TSBJWKeyType.jwkOctetSequence;
		KeyAlgKeys[13] = TSBJWKeyType.jwkOctetSequence;
		KeyAlgKeys[14] = TSBJWKeyType.jwkOctetSequence;
		KeyAlgKeys[15] = TSBJWKeyType.jwkOctetSequence;
		KeyAlgKeys[16] = TSBJWKeyType.jwkOctetSequence;
		KeyAlgKeys[17] = TSBJWKeyType.jwkOctetSequence;
		system.fpc_tcon_longint_array_from_string("\u0000\u0000\u0000\u0000\u0000\u0800\u0000\u0800\u0000\u0800\u0000\u0080\u0000\u00C0\u0000\u0100\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0080\u0000\u00C0\u0000\u0100\u0000\u0000\u0000\u0000\u0000\u0000", KeyAlgBits, 0, 18);
		system.fpc_tcon_longint_array_from_string("\u0000\u0100\u0000\u0180\u0000\u0200\u0000\u0080\u0000\u00C0\u0000\u0100", EncAlgBits, 0, 6);
		system.fpc_tcon_longint_array_from_string("\u0000\u7005\u0000\u7006\u0000\u7007\u0000\u7005\u0000\u7006\u0000\u7007", EncAlgID, 0, 6);
		system.fpc_tcon_longint_array_from_string("\u0000\u7303\u0000\u7304\u0000\u7305\u0000\u0000\u0000\u0000\u0000\u0000", EncHashAlgID, 0, 6);
		system.fpc_tcon_longint_array_from_string("\u0000\u0010\u0000\u0010\u0000\u0010\u0000\u000C\u0000\u000C\u0000\u000C", EncIVSize, 0, 6);
		SKeys = "keys";
		VerificationResults[0] = TSBJWValidationResult.jwvrSuccess;
		VerificationResults[1] = TSBJWValidationResult.jwvrInvalidSignature;
		VerificationResults[2] = TSBJWValidationResult.jwvrKeyNotFound;
		VerificationResults[3] = TSBJWValidationResult.jwvrFailure;
	}

	private static final void finalizeImplicit()
	{
	}
}
