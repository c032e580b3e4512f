package ObnoRix.Base;

/**
 * Holds only constants and two helpers that always throw. Each property identifier below is set by
 * the bytes the static block writes into it. The Java field name plays no part in that value.
 */
public final class SBCryptoProv
{
	// -----------------------------------------------------------------
	// Algorithm classes, modes, paddings, verification results and operation types
	// 
	public static final byte SB_ALGCLASS_NONE                 =   0x00;
	/**
	 * Algorithm class codes run from 0x00 (the NONE code above) to 0x04. These are signed Java
	 * bytes, so a new code above 0x7F would not compile as a plain literal without a cast.
	 */
	public static final byte SB_ALGCLASS_BLOCK                =   0x01;
	public static final byte SB_ALGCLASS_STREAM               =   0x02;
	public static final byte SB_ALGCLASS_PUBLICKEY            =   0x03;
	public static final byte SB_ALGCLASS_HASH                 =   0x04;
	
	/**
	 * Mode codes run without gaps from 0 to 8. The value 0 is the default mode, and it is also
	 * what an unassigned byte field holds in Java, so a mode never set reads as the default.
	 */
	public static final byte SB_SYMENC_MODE_DEFAULT           =   0;
	public static final byte SB_SYMENC_MODE_BLOCK             =   1;
	public static final byte SB_SYMENC_MODE_CBC               =   2;
	public static final byte SB_SYMENC_MODE_CFB8              =   3;
	public static final byte SB_SYMENC_MODE_CTR               =   4;
	public static final byte SB_SYMENC_MODE_ECB               =   5;
	/**
	 * The CCM, GCM and ChaCha20-Poly1305 codes (6 to 8) share their names with the CCM and AEAD
	 * context properties declared further down.
	 */
	public static final byte SB_SYMENC_MODE_CCM               =   6;
	public static final byte SB_SYMENC_MODE_GCM               =   7;
	public static final byte SB_SYMENC_MODE_AEADCHACHA20POLY1305    =   8;
	
	/**
	 * Padding 0 means no padding, which is also the value of a byte field that was never assigned.
	 */
	public static final byte SB_SYMENC_PADDING_NONE            =  0;
	public static final byte SB_SYMENC_PADDING_PKCS5           =  1;
	public static final byte SB_SYMENC_PADDING_ANSIX923        =  2;
	
	/**
	 * Verification results: 0 is success, so a result variable left at Java's default zero reads
	 * as success unless something sets it explicitly.
	 */
	public static final byte SB_VR_SUCCESS                     =  0;
	public static final byte SB_VR_INVALID_SIGNATURE           =  1;
	public static final byte SB_VR_KEY_NOT_FOUND               =  2;
	public static final byte SB_VR_FAILURE                     =  3;
	
	//These types are used to distinguish different operations which involve
	//a crypto provider and may use absolutely different parameters even
	//if invoked with the same algorithm and mode codes. Such operations
	//include encryption, decryption, signing, verification, random bytes
	//generation etc.
	public static final byte SB_OPTYPE_NONE                     =   0x00;
	/**
	 * Operation types continue without gaps from SB_OPTYPE_NONE (0x00) up to 0x0C.
	 * raiseNoSuitableProvError prints them in decimal, so SB_OPTYPE_RANDOM (0x0A) shows as 10 and
	 * SB_OPTYPE_KEYSTORAGE_CREATE (0x0C) as 12 in its message.
	 */
	public static final byte SB_OPTYPE_ENCRYPT                  =   0x01;
	public static final byte SB_OPTYPE_DECRYPT                  =   0x02;
	/**
	 * Signing and verifying each come as a plain and a detached code on adjacent values: 0x03/0x04
	 * for signing and 0x05/0x06 for verifying.
	 */
	public static final byte SB_OPTYPE_SIGN                     =   0x03;
	public static final byte SB_OPTYPE_SIGN_DETACHED            =   0x04;
	public static final byte SB_OPTYPE_VERIFY                   =   0x05;
	public static final byte SB_OPTYPE_VERIFY_DETACHED          =   0x06;
	public static final byte SB_OPTYPE_HASH                     =   0x07;
	public static final byte SB_OPTYPE_KEY_GENERATE             =   0x08;
	public static final byte SB_OPTYPE_KEY_DECRYPT              =   0x09;
	public static final byte SB_OPTYPE_RANDOM                   =   0x0A;
	public static final byte SB_OPTYPE_KEY_CREATE               =   0x0B;
	public static final byte SB_OPTYPE_KEYSTORAGE_CREATE        =   0x0C; 
	
	// -----------------------------------------------------------------
	// Error codes reported by crypto providers
	// 
	public static final int ERROR_FACILITY_CRYPTOPROV             =  0x00015000;

	/**
	 * Every ERROR_CP_ code adds an offset of 0x0800 or more to ERROR_FACILITY_CRYPTOPROV. The
	 * facility value has its low twelve bits clear, so the addition never carries, and each result
	 * keeps both this flag bit and the facility bits. Example: ERROR_CP_NOT_INITIALIZED =
	 * 0x00015000 + 0x0801 = 0x00015801 (88065), and 0x00015801 & 0x0800 is non-zero. The flag is a
	 * short, and it widens to int when masked against these codes.
	 */
	public static final short ERROR_CRYPTOPROV_ERROR_FLAG         =   0x0800;
	/**
	 * Offsets must stay between 0x0800 and 0x0FFF. An offset of 0x1000 or more adds into the
	 * facility part, e.g. 0x00015000 + 0x1001 = 0x00016001. An offset below 0x0800 loses the flag
	 * bit.
	 */
	public static final int ERROR_CP_NOT_INITIALIZED              =  ERROR_FACILITY_CRYPTOPROV + 0x0801;
	public static final int ERROR_CP_FEATURE_NOT_SUPPORTED        =  ERROR_FACILITY_CRYPTOPROV + 0x0802;
	public static final int ERROR_CP_OPERATION_NOT_SUPPORTED      =  ERROR_FACILITY_CRYPTOPROV + 0x0803;
	public static final int ERROR_CP_METHOD_NOT_IMPLEMENTED       =  ERROR_FACILITY_CRYPTOPROV + 0x0804;
	public static final int ERROR_CP_INVALID_KEY_PROP             =  ERROR_FACILITY_CRYPTOPROV + 0x0805;
	public static final int ERROR_CP_INVALID_KEY_MATERIAL         =  ERROR_FACILITY_CRYPTOPROV + 0x0806;
	public static final int ERROR_CP_INVALID_KEY_SIZE             =  ERROR_FACILITY_CRYPTOPROV + 0x0807;
	public static final int ERROR_CP_INVALID_IV_SIZE              =  ERROR_FACILITY_CRYPTOPROV + 0x0808;
	public static final int ERROR_CP_INVALID_ALG                  =  ERROR_FACILITY_CRYPTOPROV + 0x0809;
	public static final int ERROR_CP_INVALID_CONTEXT              =  ERROR_FACILITY_CRYPTOPROV + 0x080A;  
	public static final int ERROR_CP_INVALID_CRYPTOPROV           =  ERROR_FACILITY_CRYPTOPROV + 0x080B;
	public static final int ERROR_CP_INVALID_MODE                 =  ERROR_FACILITY_CRYPTOPROV + 0x080C;  
	public static final int ERROR_CP_INVALID_PROP_VALUE           =  ERROR_FACILITY_CRYPTOPROV + 0x080D;  
	public static final int ERROR_CP_INVALID_PADDING              =  ERROR_FACILITY_CRYPTOPROV + 0x080E;
	public static final int ERROR_CP_INVALID_OPERATION            =  ERROR_FACILITY_CRYPTOPROV + 0x080F;
	/**
	 * ERROR_CP_BUFFER_TOO_SMALL = 0x00015000 + 0x0810 = 0x00015810 (88080).
	 */
	public static final int ERROR_CP_BUFFER_TOO_SMALL             =  ERROR_FACILITY_CRYPTOPROV + 0x0810;
	public static final int ERROR_CP_UNSUPPORTED_ALGORITHM        =  ERROR_FACILITY_CRYPTOPROV + 0x0811;
	public static final int ERROR_CP_UNSUPPORTED_PROPERTY         =  ERROR_FACILITY_CRYPTOPROV + 0x0812;
	public static final int ERROR_CP_UNSUPPORTED_PROP_VALUE       =  ERROR_FACILITY_CRYPTOPROV + 0x0813;
	public static final int ERROR_CP_UNSUPPORTED_PROVIDER         =  ERROR_FACILITY_CRYPTOPROV + 0x0814;
	public static final int ERROR_CP_UNSUPPORTED_KEY_FORMAT       =  ERROR_FACILITY_CRYPTOPROV + 0x0815;

	/**
	 * Offsets go on in sequence from 0x0816 to 0x0831. Java does not reject two constants with
	 * equal values, so a new code must take an offset not used here, or it will compare equal to
	 * an existing one.
	 */
	public static final int ERROR_CP_INSTANTIATION_FAILED         =  ERROR_FACILITY_CRYPTOPROV + 0x0816;
	public static final int ERROR_CP_CANT_UNREG_DEFAULT           =  ERROR_FACILITY_CRYPTOPROV + 0x0817;
	/**
	 * ERROR_CP_NO_SUITABLE_PROV = 0x00015818 (88088). Both raiseNoSuitableProvError overloads put
	 * this code into the exception they throw.
	 */
	public static final int ERROR_CP_NO_SUITABLE_PROV             =  ERROR_FACILITY_CRYPTOPROV + 0x0818;
	public static final int ERROR_CP_CANT_CHANGE_ALG              =  ERROR_FACILITY_CRYPTOPROV + 0x0819;
	public static final int ERROR_CP_UNKNOWN_ALG_PROP             =  ERROR_FACILITY_CRYPTOPROV + 0x081A;  
	public static final int ERROR_CP_CANT_CHANGE_RO_PROP          =  ERROR_FACILITY_CRYPTOPROV + 0x081B;
	public static final int ERROR_CP_WRONG_CONTEXT_TYPE           =  ERROR_FACILITY_CRYPTOPROV + 0x081C;
	public static final int ERROR_CP_CANT_CLONE_CONTEXT           =  ERROR_FACILITY_CRYPTOPROV + 0x081D;
	public static final int ERROR_CP_PRIMITIVE_OP_FAILED          =  ERROR_FACILITY_CRYPTOPROV + 0x081E;
	public static final int ERROR_CP_KEY_GENERATION_FAILED        =  ERROR_FACILITY_CRYPTOPROV + 0x081F;
	public static final int ERROR_CP_KEY_ALREADY_PREPARED         =  ERROR_FACILITY_CRYPTOPROV + 0x0820;
	public static final int ERROR_CP_KEY_NOT_PREPARED             =  ERROR_FACILITY_CRYPTOPROV + 0x0821;  
	public static final int ERROR_CP_KEY_NOT_FOUND                =  ERROR_FACILITY_CRYPTOPROV + 0x0822;
	public static final int ERROR_CP_IV_NOT_FOUND                 =  ERROR_FACILITY_CRYPTOPROV + 0x0823;
	public static final int ERROR_CP_WRONG_INPUT_SIZE             =  ERROR_FACILITY_CRYPTOPROV + 0x0824;
	public static final int ERROR_CP_INTERRUPTED_BY_USER          =  ERROR_FACILITY_CRYPTOPROV + 0x0825;
	public static final int ERROR_CP_WRONG_OBJECT_TYPE            =  ERROR_FACILITY_CRYPTOPROV + 0x0826;  
	public static final int ERROR_CP_WRONG_KEY_TYPE               =  ERROR_FACILITY_CRYPTOPROV + 0x0827;
	public static final int ERROR_CP_NO_SESSION                   =  ERROR_FACILITY_CRYPTOPROV + 0x0828;
	public static final int ERROR_CP_NO_MODULE                    =  ERROR_FACILITY_CRYPTOPROV + 0x0829;
	public static final int ERROR_CP_NO_DRIVER                    =  ERROR_FACILITY_CRYPTOPROV + 0x082A;
	public static final int ERROR_CP_KEY_NOT_EXPORTABLE           =  ERROR_FACILITY_CRYPTOPROV + 0x082B;  
	public static final int ERROR_CP_OBJECT_ACQUIRED              =  ERROR_FACILITY_CRYPTOPROV + 0x082C;
	public static final int ERROR_CP_OBJECT_PERSISTENT            =  ERROR_FACILITY_CRYPTOPROV + 0x082D;
	public static final int ERROR_CP_BAD_DATA_FORMAT              =  ERROR_FACILITY_CRYPTOPROV + 0x082E;
	public static final int ERROR_CP_DATA_TOO_LARGE               =  ERROR_FACILITY_CRYPTOPROV + 0x082F;
	public static final int ERROR_CP_DECRYPTION_FAILED            =  ERROR_FACILITY_CRYPTOPROV + 0x0830;  
	public static final int ERROR_CP_SIGNING_FAILED               =  ERROR_FACILITY_CRYPTOPROV + 0x0831;  
	/**
	 * The offset jumps from 0x0831 to 0x0865 here, and then to 0x08C9 and 0x08CA below. Offsets in
	 * between are not used by this class.
	 */
	public static final int ERROR_CP_ELEVATION_NEEDED             =  ERROR_FACILITY_CRYPTOPROV + 0x0865;  

	/**
	 * ERROR_CP_BACKEND_ERROR = 0x00015000 + 0x08C9 = 0x000158C9 (88265). It is still inside the
	 * 0x0800 to 0x0FFF offset range, so it carries the flag bit.
	 */
	public static final int ERROR_CP_BACKEND_ERROR                =  ERROR_FACILITY_CRYPTOPROV + 0x08C9;
	public static final int ERROR_CP_CONTEXT_NOT_ACQUIRED         =  ERROR_FACILITY_CRYPTOPROV + 0x08CA;


	/**
	 *  A general error
	 */
	public static final byte SB_CRYPTOPROV_GENERAL_ERROR          =  0x01;


	// -----------------------------------------------------------------
	// Identifiers of provider, key, algorithm and context properties
	// 

	/**
	 * The path to file with PKCS11 module 
	 */
	public static TByteArrayConst SB_PROVPROP_DLL_PATH = new  TByteArrayConst();
	/**
	 * Session handle to be passed to PKCS11 module for key operations
	 */
	public static TByteArrayConst SB_PROVPROP_SESSION_HANDLE = new  TByteArrayConst();
	/**
	 * Parent window handle to connect dialog to
	 */
	public static TByteArrayConst SB_PROVPROP_WINDOW_HANDLE = new  TByteArrayConst();
	/**
	 * The passphrase with which the key was encrypted.
	 */
	public static TByteArrayConst SB_KEYPROP_KEYPASSPHRASE = new  TByteArrayConst();
	/**
	 * The format of the stored key.
	 */
	public static TByteArrayConst SB_KEYPROP_KEYFORMAT = new  TByteArrayConst();
	/**
	 * A custom hash algorithm that the key will use with some algorithms,
	 * e.g. when the key is used in context of OAEP
	 */
	public static TByteArrayConst SB_KEYPROP_HASH_ALGORITHM = new  TByteArrayConst();
	/**
	 * Useful in case key is used in context of OAEP
	 */
	public static TByteArrayConst SB_KEYPROP_MGF_ALGORITHM = new  TByteArrayConst();
	/**
	 * The last byte (trailer field) of the PSS padded structure.
	 */
	public static TByteArrayConst SB_KEYPROP_TRAILER_FIELD = new  TByteArrayConst();
	/**
	 * The PSS algorithm allows to configure the size of the salt which the\r\n<br>
			algorithm may use in computations.
	 */
	public static TByteArrayConst SB_KEYPROP_SALT_SIZE = new  TByteArrayConst();
	/**
	 * The label used by some algorithms, most likely by OAEP.
	 */
	public static TByteArrayConst SB_KEYPROP_STRLABEL = new  TByteArrayConst();
	/**
	 * A big-integer m value of a RSA key. This value is a product p*q,\r\n<br>
			where p and q are two big prime numbers; the size of m is what is normally called\r\n<br>
			"RSA key size" - 512 bits, 1024 bits, etc.
	 */
	public static TByteArrayConst SB_KEYPROP_RSA_M = new  TByteArrayConst();
	/**
	 * A big-integer e (public exponent) value of a RSA key
	 */
	public static TByteArrayConst SB_KEYPROP_RSA_E = new  TByteArrayConst();
	/**
	 * A big-integer d (private exponent) value of RSA key
	 */
	public static TByteArrayConst SB_KEYPROP_RSA_D = new  TByteArrayConst();
	/**
	 * Whether the parameters of a DSA key are validated strictly.
	 */
	public static TByteArrayConst SB_KEYPROP_DSA_STRICT_VALIDATION = new  TByteArrayConst();
	/**
	 * This identifier has no description of its own. Its bytes are set in the static block like
	 * the rest.
	 */
	public static TByteArrayConst SB_KEYPROP_RSA_RAWKEY = new  TByteArrayConst();
	/**
	 * A big-integer p parameter of the DSA algorithm. It is crucial that p is a prime\r\n<br>
			number: otherwise the algorithm may fail or return invalid results.
	 */
	public static TByteArrayConst SB_KEYPROP_DSA_P = new  TByteArrayConst();
	/**
	 * A big-integer q parameter of the DSA algorithm. It is crucial that q is a prime\r\n<br>
			number: otherwise the algorithm may fail or return invalid results.
	 */
	public static TByteArrayConst SB_KEYPROP_DSA_Q = new  TByteArrayConst();
	/**
	 * A big-integer g parameter of DSA algorithm.
	 */
	public static TByteArrayConst SB_KEYPROP_DSA_G = new  TByteArrayConst();
	/**
	 * A big-integer x value of a DSA key.
	 */
	public static TByteArrayConst SB_KEYPROP_DSA_X = new  TByteArrayConst();
	/**
	 * A big-integer y value of a DSA key.
	 */
	public static TByteArrayConst SB_KEYPROP_DSA_Y = new  TByteArrayConst();
	/**
	 * Size of q parameter of a DSA key
	 */
	public static TByteArrayConst SB_KEYPROP_DSA_QBITS = new  TByteArrayConst();
	/**
	 * The element p of an ElGamal key.
	 */
	public static TByteArrayConst SB_KEYPROP_ELGAMAL_P = new  TByteArrayConst();
	/**
	 * The element g of an ElGamal key.
	 */
	public static TByteArrayConst SB_KEYPROP_ELGAMAL_G = new  TByteArrayConst();
	/**
	 * The element x of an ElGamal key.
	 */
	public static TByteArrayConst SB_KEYPROP_ELGAMAL_X = new  TByteArrayConst();
	/**
	 * The element y of an ElGamal key.
	 */
	public static TByteArrayConst SB_KEYPROP_ELGAMAL_Y = new  TByteArrayConst();
	/**
	 * The p parameter of a Diffie-Hellman key-exchange algorithm.
	 */
	public static TByteArrayConst SB_KEYPROP_DH_P = new  TByteArrayConst();
	/**
	 * The g parameter of a Diffie-Hellman key-exchange algorithm.
	 */
	public static TByteArrayConst SB_KEYPROP_DH_G = new  TByteArrayConst();
	/**
	 * The x parameter of a Diffie-Hellman key-exchange algorithm (key holder's\r\n<br>
			private key).
	 */
	public static TByteArrayConst SB_KEYPROP_DH_X = new  TByteArrayConst();
	/**
	 * The y parameter of a Diffie-Hellman key-exchange algorithm (key holder's\r\n<br>
			public key).
	 */
	public static TByteArrayConst SB_KEYPROP_DH_Y = new  TByteArrayConst();
	/**
	 * The Y counterparty value of a Diffie-Hellman key-exchange algorithm (counterparty's\r\n<br>
			public key).
	 */
	public static TByteArrayConst SB_KEYPROP_DH_PEER_Y = new  TByteArrayConst();
	/**
	 * Used in DH key generation. If true, the key will use exactly same DH Group\r\n<br>
			(P and G) as the previous one. If false, the generator will generate a new DH group\r\n<br>
			for each generation.
	 */
	public static TByteArrayConst SB_KEYPROP_DH_PRESERVE_GROUP_PARAMS = new  TByteArrayConst();
	/**
	 * The certificate context to use inside key's certificate chain.
	 */
	public static TByteArrayConst SB_KEYPROP_WIN32_CERTCONTEXT = new  TByteArrayConst();
	/**
	 * The name of the container that stores the asymmetric key.
	 */
	public static TByteArrayConst SB_KEYPROP_WIN32_CONTAINERNAME = new  TByteArrayConst();
	/**
	 * The name of the cryptographic provider which stores the container and performs the crypto operations.
	 */
	public static TByteArrayConst SB_KEYPROP_WIN32_PROVIDERNAME = new  TByteArrayConst();
	/**
	 * The internal WIN32 key provider info
	 */
	public static TByteArrayConst SB_KEYPROP_WIN32_KEYPROVINFO = new  TByteArrayConst();
	/**
	 * The PIN code for key exchange operation
	 */
	public static TByteArrayConst SB_KEYPROP_WIN32_KEYEXCHANGEPIN = new  TByteArrayConst();
	/**
	 * The PIN code for signature operation
	 */
	public static TByteArrayConst SB_KEYPROP_WIN32_SIGNATUREPIN = new  TByteArrayConst();
	/**
	 * The handle of the imported CNG key
	 */
	public static TByteArrayConst SB_KEYPROP_WIN32_CNG_KEY_HANDLE = new  TByteArrayConst();
	/**
	 * The handle of the underlying CNG provider
	 */
	public static TByteArrayConst SB_KEYPROP_WIN32_CNG_PROV_HANDLE = new  TByteArrayConst();
	/**
	 * Effective key bits to get from the RC2 key
	 */
	public static TByteArrayConst SB_KEYPROP_EFFECTIVE_KEY_LENGTH = new  TByteArrayConst();
	/**
	 * The value of CK_OBJECT_HANDLE for keys operated using the PKCS11 interface.
	 */
	public static TByteArrayConst SB_KEYPROP_PKCS11_KEY_HANDLE = new  TByteArrayConst();
	/**
	 * The value of CK_SESSION_HANDLE to be used with PKCS11-backed keys
	 */
	public static TByteArrayConst SB_KEYPROP_PKCS11_SESSION_HANDLE = new  TByteArrayConst();
	/**
	 * The value of CK_OBJECT_HANDLE for object which must be used as public key
	 */
	public static TByteArrayConst SB_KEYPROP_PKCS11_PUBKEY_HANDLE = new  TByteArrayConst();
	/**
	 * Makes operation objects persistent within PKCS11 session if set to true.
	 */
	public static TByteArrayConst SB_KEYPROP_PKCS11_PERSISTENT = new  TByteArrayConst();
	/**
	 * Encodes the value for CKA_LABEL parameter. Used in key creation/update operations,\r\n<br>
			returned after key generation/creation operations
	 */
	public static TByteArrayConst SB_KEYPROP_PKCS11_LABEL = new  TByteArrayConst();
	/**
	 * Encodes the value for CKA_SUBJECT parameter, used in PKCS#11 key creation/update operations
	 */
	public static TByteArrayConst SB_KEYPROP_PKCS11_SUBJECT = new  TByteArrayConst();
	/**
	 * Encodes the value for CKA_ID parameter, used in PKCS#11 key generation/creation/update operations
	 */
	public static TByteArrayConst SB_KEYPROP_PKCS11_ID = new  TByteArrayConst();
	/**
	 * Encodes the value for CKA_SENSITIVE parameter, used in PKCS#11 key generation/creation/update operations
	 */
	public static TByteArrayConst SB_KEYPROP_PKCS11_SENSITIVE = new  TByteArrayConst();
	/**
	 * Encodes the value for CKA_PRIVATE parameter, used in PKCS#11 key generation/creation/update operations.
	 */
	public static TByteArrayConst SB_KEYPROP_PKCS11_PRIVATE = new  TByteArrayConst();
	/**
	 * Allows to forcefully create the public object in the PKCS#11 module when the key is created.
	 */
	public static TByteArrayConst SB_KEYPROP_PKCS11_CREATE_PUBLIC = new  TByteArrayConst();
	/**
	 * Controls whether the CKA_PRIVATE flag must be implicitly added to the object created with key_create/generate operation.
	 */
	public static TByteArrayConst SB_KEYPROP_PKCS11_ADD_PRIVATE_FLAG = new  TByteArrayConst();
	/**
	 * Controls whether the PKCS#11 objects must be created forcefully, even for generate/create operations.
	 */
	public static TByteArrayConst SB_KEYPROP_PKCS11_FORCE_OBJECT_CREATION = new  TByteArrayConst();
	/**
	 * A pointer to ElWSC internal certificate object.
	 */
	public static TByteArrayConst SB_KEYPROP_WSC_CERTOBJECT = new  TByteArrayConst();
	/**
	 * The name for the elliptic curve's domain used by the key.
	 */
	public static TByteArrayConst SB_KEYPROP_EC_CURVE = new  TByteArrayConst();
	/**
	 * The integer ID for the elliptic curve's domain used by the key.
	 */
	public static TByteArrayConst SB_KEYPROP_EC_CURVE_INT = new  TByteArrayConst();
	/**
	 * The field type value: SB_EC_FIELD_PRIME or SB_EC_FIELD_BINARY
	 */
	public static TByteArrayConst SB_KEYPROP_EC_FIELD_TYPE = new  TByteArrayConst();
	/**
	 * The integer ID for the elliptic curve's field type. It can be either\r\n<br>
			SB_EC_FIELD_PRIME or SB_EC_FIELD_BINARY.
	 */
	public static TByteArrayConst SB_KEYPROP_EC_FIELD_TYPE_INT = new  TByteArrayConst();
	/**
	 * The bit length of the elliptic curve key.
	 */
	public static TByteArrayConst SB_KEYPROP_EC_FIELD_BITS = new  TByteArrayConst();
	/**
	 * The bit length of the subgroup used in the domain's definition.
	 */
	public static TByteArrayConst SB_KEYPROP_EC_SUBGROUP_BITS = new  TByteArrayConst();
	/**
	 * The elliptic curve's field.
	 */
	public static TByteArrayConst SB_KEYPROP_EC_FIELD = new  TByteArrayConst();
	/**
	 * The integer ID for the elliptic curve's field.
	 */
	public static TByteArrayConst SB_KEYPROP_EC_FIELD_INT = new  TByteArrayConst();
	/**
	 * The p parameter of the elliptic curve's field if it is a prime one.
	 */
	public static TByteArrayConst SB_KEYPROP_EC_P = new  TByteArrayConst();
	/**
	 * The m parameter of the elliptic curve's field.
	 */
	public static TByteArrayConst SB_KEYPROP_EC_M = new  TByteArrayConst();
	/**
	 * The k1 parameter of the elliptic curve's field if it is polynomial basis\r\n<br>
			using trinomial basis (B_TRINOMIAL).
	 */
	public static TByteArrayConst SB_KEYPROP_EC_K1 = new  TByteArrayConst();
	/**
	 * The k2 parameter of the elliptic curve's field if it is polynomial basis\r\n<br>
			using pentanomial basis.
	 */
	public static TByteArrayConst SB_KEYPROP_EC_K2 = new  TByteArrayConst();
	/**
	 * The k3 parameter of the elliptic curve's field if it is polynomial basis\r\n<br>
			using pentanomial basis.
	 */
	public static TByteArrayConst SB_KEYPROP_EC_K3 = new  TByteArrayConst();
	/**
	 * The A parameter of the elliptic curve.
	 */
	public static TByteArrayConst SB_KEYPROP_EC_A = new  TByteArrayConst();
	/**
	 * The B parameter of the elliptic curve. The elliptic curve's equation is y^2 = x^3 + ax + b
	 */
	public static TByteArrayConst SB_KEYPROP_EC_B = new  TByteArrayConst();
	/**
	 * The n parameter of the elliptic curve - the order of the group G generated by\r\n<br>
			the base-point (BP) and used by this curve.
	 */
	public static TByteArrayConst SB_KEYPROP_EC_N = new  TByteArrayConst();
	/**
	 * The h parameter of the elliptic curve.
	 */
	public static TByteArrayConst SB_KEYPROP_EC_H = new  TByteArrayConst();
	/**
	 * The random seed used when generating the elliptic curve parameters. The seed is typically provided\r\n<br>
			when the curve's A, B parameters and its base-point are generated from a seed.
	 */
	public static TByteArrayConst SB_KEYPROP_EC_SEED = new  TByteArrayConst();
	/**
	 * The x parameter of the base-point (BP) on the elliptic curve. The base-point\r\n<br>
			generates the group G to be used by the curve. In order to find the point\r\n<br>
			(X, Y), the following equation must hold: y^2 = x^3 + ax + b
	 */
	public static TByteArrayConst SB_KEYPROP_EC_X = new  TByteArrayConst();
	/**
	 * The y parameter of the base-point (BP) on the elliptic curve.
	 */
	public static TByteArrayConst SB_KEYPROP_EC_Y = new  TByteArrayConst();
	/**
	 * The BP parameter of the elliptic curve - the base-point on a curve used to\r\n<br>
			generate a group G that defines the point locations for the elliptic curve.\r\n<br>
			The parameter is a combination of the x- and y-coordinates that specify a\r\n<br>
			location on the curve for this base-point.
	 */
	public static TByteArrayConst SB_KEYPROP_EC_BP = new  TByteArrayConst();
	/**
	 * The d value of the secret multiplicand for the elliptic curve.
	 */
	public static TByteArrayConst SB_KEYPROP_EC_D = new  TByteArrayConst();
	/**
	 * The x-coordinate component of the resulting point Q that is determined when\r\n<br>
			the BP (base-point) is multiplied by d.
	 */
	public static TByteArrayConst SB_KEYPROP_EC_QX = new  TByteArrayConst();
	/**
	 * The y-coordinate component of the resulting point Q that is determined when\r\n<br>
			the BP (base-point) is multiplied by d.
	 */
	public static TByteArrayConst SB_KEYPROP_EC_QY = new  TByteArrayConst();
	/**
	 * The BP (base-point) multiplied by d, i.e. Q = BP*d.
	 */
	public static TByteArrayConst SB_KEYPROP_EC_Q = new  TByteArrayConst();
	/**
	 * Whether points in elliptic curves should be compressed when exported.
	 */
	public static TByteArrayConst SB_KEYPROP_EC_COMPRESS_POINTS = new  TByteArrayConst();
	/**
	 * Whether points in elliptic curves should be hybrid when exported. A hybrid point\r\n<br>
			is expanded, similarly to not compressed point, but contains additional bit for\r\n<br>
			y-coordinate.
	 */
	public static TByteArrayConst SB_KEYPROP_EC_HYBRID_POINTS = new  TByteArrayConst();
	/**
	 * The t parameter of the GOST R3410-1994 parameters.
	 */
	public static TByteArrayConst SB_KEYPROP_GOST_R3410_1994_T = new  TByteArrayConst();
	/**
	 * The p parameter of the GOST R3410-1994 parameters.
	 */
	public static TByteArrayConst SB_KEYPROP_GOST_R3410_1994_P = new  TByteArrayConst();
	/**
	 * The q parameter of the GOST R3410-1994 parameters.
	 */
	public static TByteArrayConst SB_KEYPROP_GOST_R3410_1994_Q = new  TByteArrayConst();
	/**
	 * The A parameter of the GOST R3410-1994 parameters.
	 */
	public static TByteArrayConst SB_KEYPROP_GOST_R3410_1994_A = new  TByteArrayConst();
	/**
	 * The X0 parameter of the GOST R3410-1994 parameters.
	 */
	public static TByteArrayConst SB_KEYPROP_GOST_R3410_1994_X0 = new  TByteArrayConst();
	/**
	 * The C parameter of the GOST R3410-1994 parameters.
	 */
	public static TByteArrayConst SB_KEYPROP_GOST_R3410_1994_C = new  TByteArrayConst();
	/**
	 * The D parameter of the GOST R3410-1994 parameters.
	 */
	public static TByteArrayConst SB_KEYPROP_GOST_R3410_1994_D = new  TByteArrayConst();
	/**
	 * The X parameter of the GOST R3410-1994 parameters.
	 */
	public static TByteArrayConst SB_KEYPROP_GOST_R3410_1994_X = new  TByteArrayConst();
	/**
	 * The Y parameter of the GOST R3410-1994 parameters.
	 */
	public static TByteArrayConst SB_KEYPROP_GOST_R3410_1994_Y = new  TByteArrayConst();
	/**
	 * The local definition of the paramset.
	 */
	public static TByteArrayConst SB_KEYPROP_GOST_R3410_PARAMSET = new  TByteArrayConst();
	/**
	 * The local definition of the digest paramset.
	 */
	public static TByteArrayConst SB_KEYPROP_GOST_R3410_DIGEST_PARAMSET = new  TByteArrayConst();
	/**
	 * The local definition of the encryption paramset.
	 */
	public static TByteArrayConst SB_KEYPROP_GOST_R3410_ENCRYPTION_PARAMSET = new  TByteArrayConst();
	/**
	 * The internal representation of the enveloped key value.
	 */
	public static TByteArrayConst SB_KEYPROP_ENVELOPE_VALUE = new  TByteArrayConst();
	/**
	 * Retrieval of the PKCS#11 Key ID (CKA_ID), so that one may find an already existing\r\n<br>
			keys associated with the certificate 
	 */
	public static TByteArrayConst SB_KEYPROP_SBB_KEYID_BLOB = new  TByteArrayConst();
	
	/**
	 * Size in bits of digest value given by a hash function associated with the current algorithm (read-only)
	 */
	public static TByteArrayConst SB_ALGPROP_DIGEST_SIZE = new  TByteArrayConst();
	/**
	 * Block size in bits of an encryption algorithm (read-only)
	 */
	public static TByteArrayConst SB_ALGPROP_BLOCK_SIZE = new  TByteArrayConst();
	/**
	 * Default key size in bits for an algorithm (read-only)
	 */
	public static TByteArrayConst SB_ALGPROP_DEFAULT_KEY_SIZE = new  TByteArrayConst();
	
	/**
	 * The number of keystream bytes to skip at the beginning of data stream.
	 */
	public static TByteArrayConst SB_CTXPROP_SKIP_KEYSTREAM_BYTES = new  TByteArrayConst();
	/**
	 * The value specifying whether the algorithm prefix should be included into the result.
	 */
	public static TByteArrayConst SB_CTXPROP_USE_ALGORITHM_PREFIX = new  TByteArrayConst();
	/**
	 * The hash function to use when producing a hash value for the submitted data, i.e.\r\n<br>
			when signing the data, verifying the signature, creating a key-based cryptographic\r\n<br>
			hash etc.
	 */
	public static TByteArrayConst SB_CTXPROP_HASH_ALGORITHM = new  TByteArrayConst();
	/**
	 * Whether the data fed into the algorithm should be considered a hash calculated beforehand or a raw data.
	 */
	public static TByteArrayConst SB_CTXPROP_INPUT_IS_HASH = new  TByteArrayConst();
	/**
	 * The hash function used for PSS algorithms when producing the signature value.
	 */
	public static TByteArrayConst SB_CTXPROP_HASH_FUNC_OID = new  TByteArrayConst();
	/**
	 * The "scheme" of the asymmetric cryptosystem key.
	 */
	public static TByteArrayConst SB_CTXPROP_ALGORITHM_SCHEME = new  TByteArrayConst();
	/**
	 * The PSS algorithm allows to configure the size of the salt which the\r\n<br>
			algorithm may use in computations.
	 */
	public static TByteArrayConst SB_CTXPROP_SALT_SIZE = new  TByteArrayConst();
	/**
	 * The label used by some algorithms, most likely by OAEP.
	 */
	public static TByteArrayConst SB_CTXPROP_STR_LABEL = new  TByteArrayConst();
	/**
	 * The last byte (trailer field) of the PSS padded structure.
	 */
	public static TByteArrayConst SB_CTXPROP_TRAILER_FIELD = new  TByteArrayConst();
	/**
	 * The name or OID of the Mask Generation Function (MGF) used with some padding schemes for the encryption algorithms.
	 */
	public static TByteArrayConst SB_CTXPROP_MGF_ALGORITHM = new  TByteArrayConst();
	/**
	 * The type of data padding to use (valid for encryption algorithms).
	 */
	public static TByteArrayConst SB_CTXPROP_PADDING_TYPE = new  TByteArrayConst();
	/**
	 * The GOST R3411-1994 paramset specifying sets of parameters associated with the digest algorithm
	 */
	public static TByteArrayConst SB_CTXPROP_GOSTR3411_1994_PARAMSET = new  TByteArrayConst();
	/**
	 * The ASN.1-encoded domain parameters of the GOST R3411-1994 algorithm.
	 */
	public static TByteArrayConst SB_CTXPROP_GOSTR3411_1994_PARAMETERS = new  TByteArrayConst();
	/**
	 * The GOST 28147-1989 paramset specifying sets of parameters associated with the encryption algorithm
	 */
	public static TByteArrayConst SB_CTXPROP_GOST28147_1989_PARAMSET = new  TByteArrayConst();
	/**
	 * The ASN.1-encoded domain parameters of the GOST 28147-1989 algorithm.
	 */
	public static TByteArrayConst SB_CTXPROP_GOST28147_1989_PARAMETERS = new  TByteArrayConst();
	/**
	 * The property which controls the usage of key meshing in GOST28147-89 algorithm (only used for symmetric encryption)
	 */
	public static TByteArrayConst SB_CTXPROP_GOST28147_1989_USE_KEY_MESHING = new  TByteArrayConst();
	/**
	 * The GOST 3410 UKM, sent from the EU to the KM. Makes sense only for recipient contexts.
	 */
	public static TByteArrayConst SB_CTXPROP_GOST3410_UKM = new  TByteArrayConst();
	/**
	 * The binary blob that holds ephemeral key temporarily generated by the EU which was used to\r\n<br>
			generate UKM of CEK-ENC sent to the KM. Makes sense only for recipient contexts.
	 */
	public static TByteArrayConst SB_CTXPROP_GOST3410_EPHEMERAL_KEY = new  TByteArrayConst();
	/**
	 * The binary blob that holds MAC of CEK-ENC, computed upon EU\'s CEK-ENC, concatenated\r\n<br>
			with UKM based on EU-generated ephemeral key. Makes sense only for recipient contexts.
	 */
	public static TByteArrayConst SB_CTXPROP_GOST3410_CEK_MAC = new  TByteArrayConst();
	/**
	 * The nonce used in an AEAD algorithm
	 */
	public static TByteArrayConst SB_CTXPROP_AEAD_NONCE = new  TByteArrayConst();
	/**
	 * The tag size used in an AEAD algorithm
	 */
	public static TByteArrayConst SB_CTXPROP_AEAD_TAG_SIZE = new  TByteArrayConst();
	/**
	 * The set of associated data to include in the authentication tag
	 */
	public static TByteArrayConst SB_CTXPROP_AEAD_ASSOCIATED_DATA = new  TByteArrayConst();
	/**
	 * The associated data size for the CCM mode
	 */
	public static TByteArrayConst SB_CTXPROP_CCM_ASSOCIATED_DATA_SIZE = new  TByteArrayConst();
	/**
	 * The payload data size for the CCM mode
	 */
	public static TByteArrayConst SB_CTXPROP_CCM_PAYLOAD_SIZE = new  TByteArrayConst();
	/**
	 * The flag which indicates whether incrementing of the counter will happen as little-endian or\r\n<br>
			as big-endian integer.
	 */
	public static TByteArrayConst SB_CTXPROP_CTR_LITTLE_ENDIAN = new  TByteArrayConst();
	/**
	 * The flag that switches encoding of ECDSA signatures in SB_OPTYPE_SIGN\r\n<br>
			operation from binary into plain R||S binary blob and vice versa in SB_OPTYPE_VERIFY operation.
	 */
	public static TByteArrayConst SB_CTXPROP_EC_PLAIN_ECDSA = new  TByteArrayConst();
	/**
	 * The initial counter value used in CHACHA20 cipher.
	 */
	public static TByteArrayConst SB_CTXPROP_CHACHA20_COUNTER = new  TByteArrayConst();
	/**
	 * The set of Additional Associated Data in the AEADCHACHA20POLY1305 cipher
	 */
	public static TByteArrayConst SB_CTXPROP_AEADCHACHA20POLY1305_AAD = new  TByteArrayConst();
	/**
	 * The authentication tag produced by the AEADCHACHA20POLY1305 cipher.
	 */
	public static TByteArrayConst SB_CTXPROP_AEADCHACHA20POLY1305_TAG = new  TByteArrayConst();
	/**
	 * The mode used by the Poly1305 hash algorithm.
	 */
	public static TByteArrayConst SB_CTXPROP_AEADCHACHA20POLY1305_POLY1305MODE = new  TByteArrayConst();
	/**
	 * The hash algorithm used with HMAC construction.
	 */
	public static TByteArrayConst SB_CTXPROP_MACALGORITHM = new  TByteArrayConst();

	static {
		// Java runs static initializers in textual order, so every field above already refers to
		// an empty TByteArrayConst when it is passed here as the copy target. Moving this block
		// above the declarations would leave every target null at this point. No field is
		// reassigned here. Each line builds bytes from its text and hands them to assign, then to
		// fpcDeepCopy with the field's object as the target.
		TByteArrayConst.assign(SBUtils.bytesOfString("dll-path@eldos.com")).fpcDeepCopy(SB_PROVPROP_DLL_PATH);
		// All identifiers share the same text after the '@'. Only the part before it tells them
		// apart, so two entries whose front parts match produce equal bytes.
		TByteArrayConst.assign(SBUtils.bytesOfString("session-handle@eldos.com")).fpcDeepCopy(SB_PROVPROP_SESSION_HANDLE);
		TByteArrayConst.assign(SBUtils.bytesOfString("window-handle@eldos.com")).fpcDeepCopy(SB_PROVPROP_WINDOW_HANDLE);
		TByteArrayConst.assign(SBUtils.bytesOfString("key-passphrase@eldos.com")).fpcDeepCopy(SB_KEYPROP_KEYPASSPHRASE);
		TByteArrayConst.assign(SBUtils.bytesOfString("key-format@eldos.com")).fpcDeepCopy(SB_KEYPROP_KEYFORMAT);
		// The text is the same as for SB_CTXPROP_HASH_ALGORITHM, so this key property and that
		// context property hold equal bytes. Code that matches identifiers by content cannot tell
		// them apart.
		TByteArrayConst.assign(SBUtils.bytesOfString("hash-algorithm@eldos.com")).fpcDeepCopy(SB_KEYPROP_HASH_ALGORITHM);
		// Same text as SB_CTXPROP_MGF_ALGORITHM, so the key and context identifiers are equal byte
		// for byte.
		TByteArrayConst.assign(SBUtils.bytesOfString("mgf-algorithm@eldos.com")).fpcDeepCopy(SB_KEYPROP_MGF_ALGORITHM);
		// Same text as SB_CTXPROP_TRAILER_FIELD, so the key and context identifiers are equal byte
		// for byte.
		TByteArrayConst.assign(SBUtils.bytesOfString("trailer-field@eldos.com")).fpcDeepCopy(SB_KEYPROP_TRAILER_FIELD);
		// Same text as SB_CTXPROP_SALT_SIZE, so the key and context identifiers are equal byte for
		// byte.
		TByteArrayConst.assign(SBUtils.bytesOfString("salt-size@eldos.com")).fpcDeepCopy(SB_KEYPROP_SALT_SIZE);
		// Here the text is "strlabel", while SB_CTXPROP_STR_LABEL uses "str-label". Unlike the
		// hash, MGF, trailer-field and salt-size pairs, the two label identifiers differ.
		TByteArrayConst.assign(SBUtils.bytesOfString("strlabel@eldos.com")).fpcDeepCopy(SB_KEYPROP_STRLABEL);
		TByteArrayConst.assign(SBUtils.bytesOfString("rsa-m@eldos.com")).fpcDeepCopy(SB_KEYPROP_RSA_M);
		TByteArrayConst.assign(SBUtils.bytesOfString("rsa-e@eldos.com")).fpcDeepCopy(SB_KEYPROP_RSA_E);
		TByteArrayConst.assign(SBUtils.bytesOfString("rsa-d@eldos.com")).fpcDeepCopy(SB_KEYPROP_RSA_D);
		// The text is shorter than the field name. Renaming the field leaves the identifier
		// unchanged, while editing this text changes it for every user of the field.
		TByteArrayConst.assign(SBUtils.bytesOfString("dsa-strict@eldos.com")).fpcDeepCopy(SB_KEYPROP_DSA_STRICT_VALIDATION);
		// The only identifier without its own description above is given its bytes here.
		TByteArrayConst.assign(SBUtils.bytesOfString("rsa-raw-key@eldos.com")).fpcDeepCopy(SB_KEYPROP_RSA_RAWKEY);
		TByteArrayConst.assign(SBUtils.bytesOfString("dsa-p@eldos.com")).fpcDeepCopy(SB_KEYPROP_DSA_P);
		TByteArrayConst.assign(SBUtils.bytesOfString("dsa-q@eldos.com")).fpcDeepCopy(SB_KEYPROP_DSA_Q);
		TByteArrayConst.assign(SBUtils.bytesOfString("dsa-g@eldos.com")).fpcDeepCopy(SB_KEYPROP_DSA_G);
		TByteArrayConst.assign(SBUtils.bytesOfString("dsa-x@eldos.com")).fpcDeepCopy(SB_KEYPROP_DSA_X);
		TByteArrayConst.assign(SBUtils.bytesOfString("dsa-y@eldos.com")).fpcDeepCopy(SB_KEYPROP_DSA_Y);
		TByteArrayConst.assign(SBUtils.bytesOfString("dsa-qbits@eldos.com")).fpcDeepCopy(SB_KEYPROP_DSA_QBITS);
		TByteArrayConst.assign(SBUtils.bytesOfString("elg-p@eldos.com")).fpcDeepCopy(SB_KEYPROP_ELGAMAL_P);
		TByteArrayConst.assign(SBUtils.bytesOfString("elg-g@eldos.com")).fpcDeepCopy(SB_KEYPROP_ELGAMAL_G);
		TByteArrayConst.assign(SBUtils.bytesOfString("elg-x@eldos.com")).fpcDeepCopy(SB_KEYPROP_ELGAMAL_X);
		TByteArrayConst.assign(SBUtils.bytesOfString("elg-y@eldos.com")).fpcDeepCopy(SB_KEYPROP_ELGAMAL_Y);
		TByteArrayConst.assign(SBUtils.bytesOfString("dh-p@eldos.com")).fpcDeepCopy(SB_KEYPROP_DH_P);
		TByteArrayConst.assign(SBUtils.bytesOfString("dh-g@eldos.com")).fpcDeepCopy(SB_KEYPROP_DH_G);
		TByteArrayConst.assign(SBUtils.bytesOfString("dh-x@eldos.com")).fpcDeepCopy(SB_KEYPROP_DH_X);
		TByteArrayConst.assign(SBUtils.bytesOfString("dh-y@eldos.com")).fpcDeepCopy(SB_KEYPROP_DH_Y);
		TByteArrayConst.assign(SBUtils.bytesOfString("dh-peer-y@eldos.com")).fpcDeepCopy(SB_KEYPROP_DH_PEER_Y);
		TByteArrayConst.assign(SBUtils.bytesOfString("dh-preserve-group@eldos.com")).fpcDeepCopy(SB_KEYPROP_DH_PRESERVE_GROUP_PARAMS);
		TByteArrayConst.assign(SBUtils.bytesOfString("win32-certcontext@eldos.com")).fpcDeepCopy(SB_KEYPROP_WIN32_CERTCONTEXT);
		TByteArrayConst.assign(SBUtils.bytesOfString("win32-containername@eldos.com")).fpcDeepCopy(SB_KEYPROP_WIN32_CONTAINERNAME);
		TByteArrayConst.assign(SBUtils.bytesOfString("win32-provname@eldos.com")).fpcDeepCopy(SB_KEYPROP_WIN32_PROVIDERNAME);
		TByteArrayConst.assign(SBUtils.bytesOfString("win32-keyprovinfo@eldos.com")).fpcDeepCopy(SB_KEYPROP_WIN32_KEYPROVINFO);
		TByteArrayConst.assign(SBUtils.bytesOfString("win32-keyexchangepin@eldos.com")).fpcDeepCopy(SB_KEYPROP_WIN32_KEYEXCHANGEPIN);
		TByteArrayConst.assign(SBUtils.bytesOfString("win32-signaturepin@eldos.com")).fpcDeepCopy(SB_KEYPROP_WIN32_SIGNATUREPIN);
		TByteArrayConst.assign(SBUtils.bytesOfString("win32-cngkeyhandle@eldos.com")).fpcDeepCopy(SB_KEYPROP_WIN32_CNG_KEY_HANDLE);
		TByteArrayConst.assign(SBUtils.bytesOfString("win32-cngprovhandle@eldos.com")).fpcDeepCopy(SB_KEYPROP_WIN32_CNG_PROV_HANDLE);
		TByteArrayConst.assign(SBUtils.bytesOfString("effective-key-length@eldos.com")).fpcDeepCopy(SB_KEYPROP_EFFECTIVE_KEY_LENGTH);
		TByteArrayConst.assign(SBUtils.bytesOfString("p11-key-handle@eldos.com")).fpcDeepCopy(SB_KEYPROP_PKCS11_KEY_HANDLE);
		TByteArrayConst.assign(SBUtils.bytesOfString("p11-session-handle@eldos.com")).fpcDeepCopy(SB_KEYPROP_PKCS11_SESSION_HANDLE);
		TByteArrayConst.assign(SBUtils.bytesOfString("p11-pubkey-handle@eldos.com")).fpcDeepCopy(SB_KEYPROP_PKCS11_PUBKEY_HANDLE);
		TByteArrayConst.assign(SBUtils.bytesOfString("p11-persistent@eldos.com")).fpcDeepCopy(SB_KEYPROP_PKCS11_PERSISTENT);
		TByteArrayConst.assign(SBUtils.bytesOfString("p11-label@eldos.com")).fpcDeepCopy(SB_KEYPROP_PKCS11_LABEL);
		TByteArrayConst.assign(SBUtils.bytesOfString("p11-subject@eldos.com")).fpcDeepCopy(SB_KEYPROP_PKCS11_SUBJECT);
		TByteArrayConst.assign(SBUtils.bytesOfString("p11-id@eldos.com")).fpcDeepCopy(SB_KEYPROP_PKCS11_ID);
		TByteArrayConst.assign(SBUtils.bytesOfString("p11-sensitive@eldos.com")).fpcDeepCopy(SB_KEYPROP_PKCS11_SENSITIVE);
		TByteArrayConst.assign(SBUtils.bytesOfString("p11-private@eldos.com")).fpcDeepCopy(SB_KEYPROP_PKCS11_PRIVATE);
		TByteArrayConst.assign(SBUtils.bytesOfString("p11-create-public@eldos.com")).fpcDeepCopy(SB_KEYPROP_PKCS11_CREATE_PUBLIC);
		TByteArrayConst.assign(SBUtils.bytesOfString("p11-add-private-flag@eldos.com")).fpcDeepCopy(SB_KEYPROP_PKCS11_ADD_PRIVATE_FLAG);
		TByteArrayConst.assign(SBUtils.bytesOfString("p11-force-object-creation@eldos.com")).fpcDeepCopy(SB_KEYPROP_PKCS11_FORCE_OBJECT_CREATION);
		TByteArrayConst.assign(SBUtils.bytesOfString("wsc-certobject@eldos.com")).fpcDeepCopy(SB_KEYPROP_WSC_CERTOBJECT);
		TByteArrayConst.assign(SBUtils.bytesOfString("ec-curve@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_CURVE);
		// The curve is set both by name and by integer, and the two forms have separate
		// identifiers, distinguished only by the "-int" in the text. The same holds for the field
		// type and field entries below.
		TByteArrayConst.assign(SBUtils.bytesOfString("ec-curve-int@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_CURVE_INT);
		TByteArrayConst.assign(SBUtils.bytesOfString("ec-field-type@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_FIELD_TYPE);
		TByteArrayConst.assign(SBUtils.bytesOfString("ec-field-type-int@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_FIELD_TYPE_INT);
		TByteArrayConst.assign(SBUtils.bytesOfString("ec-field-bits@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_FIELD_BITS);
		TByteArrayConst.assign(SBUtils.bytesOfString("ec-subgroup-bits@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_SUBGROUP_BITS);
		TByteArrayConst.assign(SBUtils.bytesOfString("ec-field@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_FIELD);
		TByteArrayConst.assign(SBUtils.bytesOfString("ec-field-int@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_FIELD_INT);
		TByteArrayConst.assign(SBUtils.bytesOfString("ec-p@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_P);
		TByteArrayConst.assign(SBUtils.bytesOfString("ec-m@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_M);
		TByteArrayConst.assign(SBUtils.bytesOfString("ec-k1@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_K1);
		TByteArrayConst.assign(SBUtils.bytesOfString("ec-k2@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_K2);
		TByteArrayConst.assign(SBUtils.bytesOfString("ec-k3@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_K3);
		TByteArrayConst.assign(SBUtils.bytesOfString("ec-a@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_A);
		TByteArrayConst.assign(SBUtils.bytesOfString("ec-b@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_B);
		TByteArrayConst.assign(SBUtils.bytesOfString("ec-n@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_N);
		TByteArrayConst.assign(SBUtils.bytesOfString("ec-h@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_H);
		TByteArrayConst.assign(SBUtils.bytesOfString("ec-seed@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_SEED);
		TByteArrayConst.assign(SBUtils.bytesOfString("ec-x@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_X);
		TByteArrayConst.assign(SBUtils.bytesOfString("ec-y@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_Y);
		TByteArrayConst.assign(SBUtils.bytesOfString("ec-bp@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_BP);
		TByteArrayConst.assign(SBUtils.bytesOfString("ec-d@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_D);
		TByteArrayConst.assign(SBUtils.bytesOfString("ec-qx@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_QX);
		TByteArrayConst.assign(SBUtils.bytesOfString("ec-qy@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_QY);
		TByteArrayConst.assign(SBUtils.bytesOfString("ec-q@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_Q);
		TByteArrayConst.assign(SBUtils.bytesOfString("ec-compress@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_COMPRESS_POINTS);
		TByteArrayConst.assign(SBUtils.bytesOfString("ec-hybrid@eldos.com")).fpcDeepCopy(SB_KEYPROP_EC_HYBRID_POINTS);
		// The GOST R3410-1994 entries mix case and separators: an upper-case R, then "-1994"
		// followed by an underscore. The bytes must match this text exactly, letter case included,
		// to equal the identifier.
		TByteArrayConst.assign(SBUtils.bytesOfString("gost-R3410-1994_t@eldos.com")).fpcDeepCopy(SB_KEYPROP_GOST_R3410_1994_T);
		TByteArrayConst.assign(SBUtils.bytesOfString("gost-R3410-1994_p@eldos.com")).fpcDeepCopy(SB_KEYPROP_GOST_R3410_1994_P);
		TByteArrayConst.assign(SBUtils.bytesOfString("gost-R3410-1994_q@eldos.com")).fpcDeepCopy(SB_KEYPROP_GOST_R3410_1994_Q);
		TByteArrayConst.assign(SBUtils.bytesOfString("gost-R3410-1994_a@eldos.com")).fpcDeepCopy(SB_KEYPROP_GOST_R3410_1994_A);
		TByteArrayConst.assign(SBUtils.bytesOfString("gost-R3410-1994_x0@eldos.com")).fpcDeepCopy(SB_KEYPROP_GOST_R3410_1994_X0);
		TByteArrayConst.assign(SBUtils.bytesOfString("gost-R3410-1994_c@eldos.com")).fpcDeepCopy(SB_KEYPROP_GOST_R3410_1994_C);
		TByteArrayConst.assign(SBUtils.bytesOfString("gost-R3410-1994_d@eldos.com")).fpcDeepCopy(SB_KEYPROP_GOST_R3410_1994_D);
		TByteArrayConst.assign(SBUtils.bytesOfString("gost-R3410-1994_x@eldos.com")).fpcDeepCopy(SB_KEYPROP_GOST_R3410_1994_X);
		TByteArrayConst.assign(SBUtils.bytesOfString("gost-R3410-1994_y@eldos.com")).fpcDeepCopy(SB_KEYPROP_GOST_R3410_1994_Y);
		TByteArrayConst.assign(SBUtils.bytesOfString("gost-R3410_paramset@eldos.com")).fpcDeepCopy(SB_KEYPROP_GOST_R3410_PARAMSET);
		TByteArrayConst.assign(SBUtils.bytesOfString("gost-R3410_digest_paramset@eldos.com")).fpcDeepCopy(SB_KEYPROP_GOST_R3410_DIGEST_PARAMSET);
		TByteArrayConst.assign(SBUtils.bytesOfString("gost-R3410_encryption_paramset@eldos.com")).fpcDeepCopy(SB_KEYPROP_GOST_R3410_ENCRYPTION_PARAMSET);
		TByteArrayConst.assign(SBUtils.bytesOfString("envelope-value@eldos.com")).fpcDeepCopy(SB_KEYPROP_ENVELOPE_VALUE);
		TByteArrayConst.assign(SBUtils.bytesOfString("sbb-keyid@eldos.com")).fpcDeepCopy(SB_KEYPROP_SBB_KEYID_BLOB);
		// The three algorithm properties are documented above as read-only, which sets them apart
		// from the key and context identifiers around them.
		TByteArrayConst.assign(SBUtils.bytesOfString("digest-size@eldos.com")).fpcDeepCopy(SB_ALGPROP_DIGEST_SIZE);
		TByteArrayConst.assign(SBUtils.bytesOfString("block-size@eldos.com")).fpcDeepCopy(SB_ALGPROP_BLOCK_SIZE);
		TByteArrayConst.assign(SBUtils.bytesOfString("default-key-size@eldos.com")).fpcDeepCopy(SB_ALGPROP_DEFAULT_KEY_SIZE);
		TByteArrayConst.assign(SBUtils.bytesOfString("skip-keystream-bytes@eldos.com")).fpcDeepCopy(SB_CTXPROP_SKIP_KEYSTREAM_BYTES);
		TByteArrayConst.assign(SBUtils.bytesOfString("use-algorithm-prefix@eldos.com")).fpcDeepCopy(SB_CTXPROP_USE_ALGORITHM_PREFIX);
		// Equal in bytes to SB_KEYPROP_HASH_ALGORITHM, as noted there.
		TByteArrayConst.assign(SBUtils.bytesOfString("hash-algorithm@eldos.com")).fpcDeepCopy(SB_CTXPROP_HASH_ALGORITHM);
		TByteArrayConst.assign(SBUtils.bytesOfString("input-is-hash@eldos.com")).fpcDeepCopy(SB_CTXPROP_INPUT_IS_HASH);
		TByteArrayConst.assign(SBUtils.bytesOfString("hash-func-oid@eldos.com")).fpcDeepCopy(SB_CTXPROP_HASH_FUNC_OID);
		TByteArrayConst.assign(SBUtils.bytesOfString("alg-scheme@eldos.com")).fpcDeepCopy(SB_CTXPROP_ALGORITHM_SCHEME);
		// Equal in bytes to SB_KEYPROP_SALT_SIZE.
		TByteArrayConst.assign(SBUtils.bytesOfString("salt-size@eldos.com")).fpcDeepCopy(SB_CTXPROP_SALT_SIZE);
		TByteArrayConst.assign(SBUtils.bytesOfString("str-label@eldos.com")).fpcDeepCopy(SB_CTXPROP_STR_LABEL);
		// Equal in bytes to SB_KEYPROP_TRAILER_FIELD.
		TByteArrayConst.assign(SBUtils.bytesOfString("trailer-field@eldos.com")).fpcDeepCopy(SB_CTXPROP_TRAILER_FIELD);
		// Equal in bytes to SB_KEYPROP_MGF_ALGORITHM.
		TByteArrayConst.assign(SBUtils.bytesOfString("mgf-algorithm@eldos.com")).fpcDeepCopy(SB_CTXPROP_MGF_ALGORITHM);
		TByteArrayConst.assign(SBUtils.bytesOfString("padding-type@eldos.com")).fpcDeepCopy(SB_CTXPROP_PADDING_TYPE);
		TByteArrayConst.assign(SBUtils.bytesOfString("gost-R3411-1994-paramset@eldos.com")).fpcDeepCopy(SB_CTXPROP_GOSTR3411_1994_PARAMSET);
		TByteArrayConst.assign(SBUtils.bytesOfString("gost-R3411-1994-parameters@eldos.com")).fpcDeepCopy(SB_CTXPROP_GOSTR3411_1994_PARAMETERS);
		TByteArrayConst.assign(SBUtils.bytesOfString("gost-28147-1989-paramset@eldos.com")).fpcDeepCopy(SB_CTXPROP_GOST28147_1989_PARAMSET);
		TByteArrayConst.assign(SBUtils.bytesOfString("gost-28147-1989-parameters@eldos.com")).fpcDeepCopy(SB_CTXPROP_GOST28147_1989_PARAMETERS);
		TByteArrayConst.assign(SBUtils.bytesOfString("gost-28147-use-key-meshing@eldos.com")).fpcDeepCopy(SB_CTXPROP_GOST28147_1989_USE_KEY_MESHING);
		TByteArrayConst.assign(SBUtils.bytesOfString("gost-3410-ukm@eldos.com")).fpcDeepCopy(SB_CTXPROP_GOST3410_UKM);
		TByteArrayConst.assign(SBUtils.bytesOfString("gost-3410-ephemeral-key@eldos.com")).fpcDeepCopy(SB_CTXPROP_GOST3410_EPHEMERAL_KEY);
		TByteArrayConst.assign(SBUtils.bytesOfString("gost-3410-cek-mac@eldos.com")).fpcDeepCopy(SB_CTXPROP_GOST3410_CEK_MAC);
		TByteArrayConst.assign(SBUtils.bytesOfString("aead-nonce@eldos.com")).fpcDeepCopy(SB_CTXPROP_AEAD_NONCE);
		TByteArrayConst.assign(SBUtils.bytesOfString("aead-tag-size@eldos.com")).fpcDeepCopy(SB_CTXPROP_AEAD_TAG_SIZE);
		TByteArrayConst.assign(SBUtils.bytesOfString("aead-associated-data@eldos.com")).fpcDeepCopy(SB_CTXPROP_AEAD_ASSOCIATED_DATA);
		// The text says "a-size" while the field names the associated data size. Only the text
		// counts as the identifier.
		TByteArrayConst.assign(SBUtils.bytesOfString("ccm-a-size@eldos.com")).fpcDeepCopy(SB_CTXPROP_CCM_ASSOCIATED_DATA_SIZE);
		TByteArrayConst.assign(SBUtils.bytesOfString("ccm-payload-size@eldos.com")).fpcDeepCopy(SB_CTXPROP_CCM_PAYLOAD_SIZE);
		TByteArrayConst.assign(SBUtils.bytesOfString("ctr-little-endian@eldos.com")).fpcDeepCopy(SB_CTXPROP_CTR_LITTLE_ENDIAN);
		TByteArrayConst.assign(SBUtils.bytesOfString("ecdsa-plain@eldos.com")).fpcDeepCopy(SB_CTXPROP_EC_PLAIN_ECDSA);
		TByteArrayConst.assign(SBUtils.bytesOfString("chacha20-counter@eldos.com")).fpcDeepCopy(SB_CTXPROP_CHACHA20_COUNTER);
		TByteArrayConst.assign(SBUtils.bytesOfString("aeadchacha20poly1305-aad@eldos.com")).fpcDeepCopy(SB_CTXPROP_AEADCHACHA20POLY1305_AAD);
		TByteArrayConst.assign(SBUtils.bytesOfString("aeadchacha20poly1305-tag@eldos.com")).fpcDeepCopy(SB_CTXPROP_AEADCHACHA20POLY1305_TAG);
		TByteArrayConst.assign(SBUtils.bytesOfString("aeadchacha20poly1305-mode@eldos.com")).fpcDeepCopy(SB_CTXPROP_AEADCHACHA20POLY1305_POLY1305MODE);
		// Last entry. A new property needs both a field declared above this block and a line here,
		// or its object stays as created at the declaration.
		TByteArrayConst.assign(SBUtils.bytesOfString("macalgorithm@eldos.com")).fpcDeepCopy(SB_CTXPROP_MACALGORITHM);
	}

	/**
	 * Never returns normally: it always throws EElCryptoProviderManagerError carrying
	 * ERROR_CP_NO_SUITABLE_PROV (0x00015818, 88088). The compiler does not know this, so a caller
	 * that must produce a value still needs a return or throw after the call. All three codes are
	 * printed with %d. For example, Operation SB_OPTYPE_DECRYPT and Mode SB_SYMENC_MODE_CBC both
	 * print as 2, and byte constants widen to int when passed. Having no access modifier, it can
	 * be called only from within ObnoRix.Base.
	 */
	static final void raiseNoSuitableProvError(final int Operation, final int Algorithm, final int Mode) throws EElCryptoProviderManagerError {
		throw new  EElCryptoProviderManagerError (ERROR_CP_NO_SUITABLE_PROV, SBStrUtils.format("Unsupported cryptographic operation. Operation: %d, Algorithm: %d, Mode: %d.", 
			
			/* FPC: open array -> dynamic array */
			new Object[] {
				Operation,
				Algorithm,
				Mode}
			));
	}

	/**
	 * Overload for algorithms given as text. Algorithm and AlgParams go through %s, while
	 * Operation and Mode still go through %d. Both overloads throw the same error code, so only
	 * the message tells a text-named failure from a numeric one.
	 */
	static final void raiseNoSuitableProvError(final int Operation, final String Algorithm, final String AlgParams, final int Mode) throws EElCryptoProviderManagerError {
		throw new  EElCryptoProviderManagerError (ERROR_CP_NO_SUITABLE_PROV, SBStrUtils.format("Unsupported cryptographic operation. Operation: %d, Algorithm: %s, Params: %s, Mode: %d.", 
			
			/* FPC: open array -> dynamic array */
			new Object[] {
				Operation,
				Algorithm,
				AlgParams,
				Mode}
			));
	}
}
