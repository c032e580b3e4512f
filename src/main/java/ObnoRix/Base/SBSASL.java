/*
 * Defines SASL mechanism names, numeric error codes, message templates and DIGEST-MD5 directive
 * names, plus a factory from mechanism name to client object. createSASLClient(String) tests the
 * name with stringEquals against PLAIN, LOGIN, CRAM-MD5, DIGEST-MD5 and XOAUTH2 in that order and
 * returns a new client of the first matching class, or null otherwise. The array overload tries
 * names in order and returns the first client created. Names with no branch in the factory, such
 * as EXTERNAL, ANONYMOUS and GSSAPI, yield null.
 */
package ObnoRix.Base;

public final class SBSASL {


public static final String SB_SASL_MECHANISM_PLAIN = "PLAIN"; 

public static final String SB_SASL_MECHANISM_LOGIN = "LOGIN"; 

public static final String SB_SASL_MECHANISM_CRAM_MD5 = "CRAM-MD5"; 

public static final String SB_SASL_MECHANISM_EXTERNAL = "EXTERNAL"; 

public static final String SB_SASL_MECHANISM_ANONYMOUS = "ANONYMOUS"; 

public static final String SB_SASL_MECHANISM_DIGEST_MD5 = "DIGEST-MD5"; 

public static final String SB_SASL_MECHANISM_NTLM = ""; 

public static final String SB_SASL_MECHANISM_GSSAPI = "GSSAPI"; 

public static final String SB_SASL_MECHANISM_XOAUTH2 = "XOAUTH2"; 


/**
 * Each specific code is the base plus a small offset counting upward: XOAUTH2 authentication
 * failure is -17840 + 7 = -17833.
 */
public static final short SB_SASL_ERROR_BASE = -17840; 

public static final short SB_SASL_CRAM_ERROR_EMPTY_CHALLENGE = -17839; 

public static final short SB_SASL_CRAM_ERROR_INVALID_CHALLENGE = -17838; 

public static final short SB_SASL_DIGEST_ERROR_INVALID_CHALLENGE = -17837; 

public static final short SB_SASL_DIGEST_ERROR_INVALID_REALM = -17836; 

public static final short SB_SASL_DIGEST_ERROR_PARAMETER_NOT_SPECIFIED = -17835; 

public static final short SB_SASL_XOAUTH2_ERROR_UNKNOWN_RESPONSE = -17834; 

public static final short SB_SASL_XOAUTH2_ERROR_AUTHENTICATION_FAILED = -17833; 
 
static final String SEmptyValueName = "Value name cannot be empty"; 
 
static final String SEmptyChallenge = "Server challenge cannot be empty"; 
 
static final String SInvalidChallenge = "Server challenge is invalid"; 
 
static final String SRepeatedQuotation = "Repeated quotations not allowed"; 
 
static final String SDigestMD5RealmError = "Server not contain user specified realm"; 
 
static final String SXOAuth2UnknownResponse = "Failed to parse server response"; 
 
/**
 * Templates take a name through %s or a numeric status through %d.
 */
static final String SDuplicateName = "Duplicate name: %s"; 

static final String SDigestMD5NoRequiredParameter = "Required parameter not specified: %s"; 
 
static final String SDigestMD5InvalidServerParameter = "Invalid server parameter: %s"; 
 
static final String SXOAuth2AuthenticationFailed = "Authentication failed with status %d"; 
 

/**
 * Directive names and values used in DIGEST-MD5 challenges and responses.
 */
static final String SB_SASL_DIGEST_MD5_NONCE = "nonce"; 

static final String SB_SASL_DIGEST_MD5_REALM = "realm"; 

static final String SB_SASL_DIGEST_MD5_QOP = ""; 

static final String SB_SASL_DIGEST_MD5_QOP_AUTH = "auth"; 

static final String SB_SASL_DIGEST_MD5_QOP_AUTH_INT = "auth-int"; 

static final String SB_SASL_DIGEST_MD5_QOP_AUTH_CONF = "auth-conf"; 

static final String SB_SASL_DIGEST_MD5_STALE = "stale"; 

static final String SB_SASL_DIGEST_MD5_MAXBUF = "maxbuf"; 

static final String SB_SASL_DIGEST_MD5_CHARSET = "charset"; 

static final String SB_SASL_DIGEST_MD5_CHARSET_UTF8 = "utf-8"; 

static final String SB_SASL_DIGEST_MD5_ALGORITHM = "algorithm"; 

static final String SB_SASL_DIGEST_MD5_ALGORITHM_MD5_SESS = "md5-sess"; 

static final String SB_SASL_DIGEST_MD5_CIPHER = "cipher"; 

static final String SB_SASL_DIGEST_MD5_CIPHER_3DES = ""; 

static final String SB_SASL_DIGEST_MD5_CIPHER_DES = "des"; 

static final String SB_SASL_DIGEST_MD5_CIPHER_RC4_40 = ""; 

static final String SB_SASL_DIGEST_MD5_CIPHER_RC4 = ""; 

static final String SB_SASL_DIGEST_MD5_CIPHER_RC4_56 = ""; 

static final String SB_SASL_DIGEST_MD5_AUTH_PARAM = "auth-param"; 

static final String SB_SASL_DIGEST_MD5_USERNAME = "username"; 

static final String SB_SASL_DIGEST_MD5_PASSWORD = "password"; 

static final String SB_SASL_DIGEST_MD5_CNONCE = "cnonce"; 

static final String SB_SASL_DIGEST_MD5_NC = ""; 

static final String SB_SASL_DIGEST_MD5_DIGEST_URI = "digest-uri"; 

static final String SB_SASL_DIGEST_MD5_SERV_TYPE = "serv-type"; 

static final String SB_SASL_DIGEST_MD5_HOST = "host"; 

static final String SB_SASL_DIGEST_MD5_SERV_NAME = "serv-name"; 

static final String SB_SASL_DIGEST_MD5_RESPONSE = "response"; 

static final String SB_SASL_DIGEST_MD5_AUTHZID = "authzid"; 

static final String SB_SASL_DIGEST_MD5_RESPONSE_AUTH = "rspauth"; 

    
public static final TElSASLClient createSASLClient(String Mechanism) {
	TElSASLClient result;
	result= null;
	result= null;
	// A non-empty name is tested against each mechanism in turn and the first match decides the
	// class; with no match result stays null.
	if (!SBStrUtils.stringIsEmpty(Mechanism))
	{
		if (!SBStrUtils.stringEquals(Mechanism, SB_SASL_MECHANISM_PLAIN, true))
		{
			if (!SBStrUtils.stringEquals(Mechanism, SB_SASL_MECHANISM_LOGIN, true))
			{
				if (!SBStrUtils.stringEquals(Mechanism, SB_SASL_MECHANISM_CRAM_MD5, true))
				{
					if (!SBStrUtils.stringEquals(Mechanism, SB_SASL_MECHANISM_DIGEST_MD5, true))
					{
						if (SBStrUtils.stringEquals(Mechanism, SB_SASL_MECHANISM_XOAUTH2, true))
						{
							result= new TElSASLXOAuth2Client();
						} 
					}
					else
						result= new TElSASLDigestMD5Client();
				}
				else
					result= new TElSASLCRAMMD5Client();
			}
			else
				result= new TElSASLLoginClient();
		}
		else
			result= new TElSASLPlainClient();
	} 
	return result;
} 

    
/**
 * Returns null for a null or empty array, or when no element names a supported mechanism; each
 * element goes to the single-name overload.
 */
public static final TElSASLClient createSASLClient(String[] Mechanisms) {
	TElSASLClient result;
	int I;
	
	
	result= null;
	I= 0;
	for (I = 0; I <= ((Mechanisms != null ? Mechanisms.length : 0) - 1); I ++ )
	{
		// For {"GSSAPI", "LOGIN", "PLAIN"} the first gives null, the second a TElSASLLoginClient,
		// and the third is never tried.
		result= createSASLClient(Mechanisms[I]);
		if (result != null)
			break;
	} 
	return result;
} 
}
