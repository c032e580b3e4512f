/*
 * Declares Windows CryptoAPI, CNG key storage, certificate-store, registry and certificate-UI
 * constants, plus static wrappers that hand each call to the JNI class. Each wrapper calls the JNI
 * method of the same name with its arguments in the same order and returns that method's result as
 * is. Wrappers with array out-parameters give the native side a private one-element copy and write
 * element 0 back afterwards. The class keeps no state, so call order comes only from native handle
 * lifetimes. A handle from one wrapper's return value or out-array is passed by value to later
 * wrappers and then given to its matching release, destroy, close or free wrapper.
 */
package ObnoRix.Base;

/**
 * Has only static members, so callers use the constants and wrappers without creating an instance.
 */
public final class SBWinCrypt {
   /**
    * Add-disposition codes for the addDisposition argument of certAddEncodedCertificateToStore;
    * they are alternatives rather than bits, so exactly one is passed per call.
    */
   public static final byte CERT_STORE_ADD_NEW = 1;
   public static final byte CERT_STORE_ADD_REPLACE_EXISTING = 3;
   public static final byte CERT_STORE_ADD_ALWAYS = 4;
   /**
    * Bit 15 (0x8000) held in a short, which is why it reads as -32768; the store-open bits 16384
    * and 8192 below sit just under it, so these flags can be OR-ed into one certOpenStore flags
    * value.
    */
   public static final short CERT_STORE_READONLY_FLAG = -32768;
   /**
    * The CRYPT_ and X509_ encodings (1, 2) use the low word and the PKCS_7 encodings (65536,
    * 131072) the high word, so one of each can be OR-ed into a single encodingType:
    * X509_ASN_ENCODING | PKCS_7_ASN_ENCODING gives 65537.
    */
   public static final byte CRYPT_ASN_ENCODING = 1;
   public static final byte CRYPT_NDR_ENCODING = 2;
   /**
    * Error codes are 32-bit values with the top bit set, so Java's signed int shows them as
    * negative numbers; they are matched as ints against the value getLastError returns.
    */
   public static final int CRYPT_E_UNKNOWN_ALGO = -2146889726;
   public static final int CRYPT_E_EXISTS = -2146885627;
   public static final byte X509_ASN_ENCODING = 1;
   public static final byte X509_NDR_ENCODING = 2;
   public static final int PKCS_7_ASN_ENCODING = 65536;
   public static final int PKCS_7_NDR_ENCODING = 131072;
   /**
    * Certificate field numbers 1 to 11; the name, attribute and string search types below carry
    * one of them in their low 16 bits, subject as 7 and issuer as 4.
    */
   public static final byte CERT_INFO_VERSION_FLAG = 1;
   public static final byte CERT_INFO_SERIAL_NUMBER_FLAG = 2;
   public static final byte CERT_INFO_SIGNATURE_ALGORITHM_FLAG = 3;
   public static final byte CERT_INFO_ISSUER_FLAG = 4;
   public static final byte CERT_INFO_NOT_BEFORE_FLAG = 5;
   public static final byte CERT_INFO_NOT_AFTER_FLAG = 6;
   public static final byte CERT_INFO_SUBJECT_FLAG = 7;
   public static final byte CERT_INFO_SUBJECT_PUBLIC_KEY_INFO_FLAG = 8;
   public static final byte CERT_INFO_ISSUER_UNIQUE_ID_FLAG = 9;
   public static final byte CERT_INFO_SUBJECT_UNIQUE_ID_FLAG = 10;
   public static final byte CERT_INFO_EXTENSION_FLAG = 11;
   /**
    * A compare code shifted left by this 16 forms the high part of a CERT_FIND_* search type, with
    * the field flag in the low part: CERT_FIND_SUBJECT_NAME is (2 << 16) | 7 = 131072 + 7 =
    * 131079.
    */
   public static final byte CERT_COMPARE_SHIFT = 16;
   public static final byte CERT_COMPARE_ANY = 0;
   public static final byte CERT_COMPARE_SHA1_HASH = 1;
   public static final byte CERT_COMPARE_NAME = 2;
   public static final byte CERT_COMPARE_ATTR = 3;
   public static final byte CERT_COMPARE_MD5_HASH = 4;
   public static final byte CERT_COMPARE_PROPERTY = 5;
   public static final byte CERT_COMPARE_PUBLIC_KEY = 6;
   /**
    * CERT_COMPARE_HASH repeats CERT_COMPARE_SHA1_HASH (1), and CERT_COMPARE_CTL_USAGE repeats
    * CERT_COMPARE_ENHKEY_USAGE (10), so each pair selects the same comparison.
    */
   public static final byte CERT_COMPARE_HASH = 1;
   public static final byte CERT_COMPARE_NAME_STR_A = 7;
   public static final byte CERT_COMPARE_NAME_STR_W = 8;
   public static final byte CERT_COMPARE_KEY_SPEC = 9;
   public static final byte CERT_COMPARE_ENHKEY_USAGE = 10;
   public static final byte CERT_COMPARE_CTL_USAGE = 10;
   public static final byte CERT_FIND_ANY = 0;
   /**
    * Search types with no field part are only the shifted compare code: SHA-1 hash 1 << 16 =
    * 65536, MD5 hash 4 << 16 = 262144, property 5 << 16 = 327680, public key 6 << 16 = 393216.
    */
   public static final int CERT_FIND_SHA1_HASH = 65536;
   public static final int CERT_FIND_MD5_HASH = 262144;
   /**
    * CERT_FIND_HASH has the same value as CERT_FIND_SHA1_HASH, so a search by plain hash is a
    * search by SHA-1 hash.
    */
   public static final int CERT_FIND_HASH = 65536;
   public static final int CERT_FIND_PROPERTY = 327680;
   public static final int CERT_FIND_PUBLIC_KEY = 393216;
   /**
    * Name and attribute searches add the field flag to the shifted code: issuer name is (2 << 16)
    * | 4 = 131076 and subject attribute is (3 << 16) | 7 = 196615.
    */
   public static final int CERT_FIND_SUBJECT_NAME = 131079;
   public static final int CERT_FIND_SUBJECT_ATTR = 196615;
   public static final int CERT_FIND_ISSUER_NAME = 131076;
   public static final int CERT_FIND_ISSUER_ATTR = 196612;
   /**
    * The _A and _W string searches differ only in compare code 7 or 8. The unsuffixed subject and
    * issuer forms equal the _W values: (8 << 16) | 7 = 524295 and (8 << 16) | 4 = 524292.
    */
   public static final int CERT_FIND_SUBJECT_STR_A = 458759;
   public static final int CERT_FIND_SUBJECT_STR_W = 524295;
   public static final int CERT_FIND_SUBJECT_STR = 524295;
   public static final int CERT_FIND_ISSUER_STR_A = 458756;
   public static final int CERT_FIND_ISSUER_STR_W = 524292;
   public static final int CERT_FIND_ISSUER_STR = 524292;
   /**
    * Key-spec and usage searches use compare codes 9 and 10 with no field part, giving 9 << 16 =
    * 589824 and 10 << 16 = 655360; CERT_FIND_CTL_USAGE shares the latter.
    */
   public static final int CERT_FIND_KEY_SPEC = 589824;
   public static final int CERT_FIND_ENHKEY_USAGE = 655360;
   public static final int CERT_FIND_CTL_USAGE = 655360;
   /**
    * The mask 16711680 is 255 << 16 and covers bits 16 to 23. AND-ing a system-store flags word
    * with it, then shifting right by CERT_SYSTEM_STORE_LOCATION_SHIFT, gives back the location ID.
    */
   public static final int CERT_SYSTEM_STORE_LOCATION_MASK = 16711680;
   public static final byte CERT_SYSTEM_STORE_LOCATION_SHIFT = 16;
   /**
    * Location IDs run from 1 to 9 without 3 and are only used after shifting into the masked bits.
    */
   public static final byte CERT_SYSTEM_STORE_CURRENT_USER_ID = 1;
   public static final byte CERT_SYSTEM_STORE_LOCAL_MACHINE_ID = 2;
   public static final byte CERT_SYSTEM_STORE_CURRENT_SERVICE_ID = 4;
   public static final byte CERT_SYSTEM_STORE_SERVICES_ID = 5;
   public static final byte CERT_SYSTEM_STORE_USERS_ID = 6;
   public static final byte CERT_SYSTEM_STORE_CURRENT_USER_GROUP_POLICY_ID = 7;
   public static final byte CERT_SYSTEM_STORE_LOCAL_MACHINE_GROUP_POLICY_ID = 8;
   public static final byte CERT_SYSTEM_STORE_LOCAL_MACHINE_ENTERPRISE_ID = 9;
   /**
    * Each location flag is its ID shifted into bits 16 to 23, for example CURRENT_USER 1 << 16 =
    * 65536 and LOCAL_MACHINE 2 << 16 = 131072. All IDs are positive, so widening the byte to int
    * before the shift keeps the value as written.
    */
   public static final int CERT_SYSTEM_STORE_CURRENT_USER = CERT_SYSTEM_STORE_CURRENT_USER_ID << CERT_SYSTEM_STORE_LOCATION_SHIFT;
   public static final int CERT_SYSTEM_STORE_LOCAL_MACHINE = CERT_SYSTEM_STORE_LOCAL_MACHINE_ID << CERT_SYSTEM_STORE_LOCATION_SHIFT;
   public static final int CERT_SYSTEM_STORE_CURRENT_SERVICE = CERT_SYSTEM_STORE_CURRENT_SERVICE_ID << CERT_SYSTEM_STORE_LOCATION_SHIFT;
   public static final int CERT_SYSTEM_STORE_SERVICES = CERT_SYSTEM_STORE_SERVICES_ID << CERT_SYSTEM_STORE_LOCATION_SHIFT;
   public static final int CERT_SYSTEM_STORE_USERS = CERT_SYSTEM_STORE_USERS_ID << CERT_SYSTEM_STORE_LOCATION_SHIFT;
   public static final int CERT_SYSTEM_STORE_CURRENT_USER_GROUP_POLICY = CERT_SYSTEM_STORE_CURRENT_USER_GROUP_POLICY_ID << CERT_SYSTEM_STORE_LOCATION_SHIFT;
   /**
    * These two are declared out of ID order, but each depends only on its own ID: ENTERPRISE is 9
    * << 16 = 589824 and LOCAL_MACHINE_GROUP_POLICY is 8 << 16 = 524288.
    */
   public static final int CERT_SYSTEM_STORE_LOCAL_MACHINE_ENTERPRISE = CERT_SYSTEM_STORE_LOCAL_MACHINE_ENTERPRISE_ID << CERT_SYSTEM_STORE_LOCATION_SHIFT;
   public static final int CERT_SYSTEM_STORE_LOCAL_MACHINE_GROUP_POLICY = CERT_SYSTEM_STORE_LOCAL_MACHINE_GROUP_POLICY_ID << CERT_SYSTEM_STORE_LOCATION_SHIFT;
   /**
    * OPEN_EXISTING (16384), CREATE_NEW (8192) and DELETE (16) are separate bits that do not
    * overlap the location field, so certOpenStore flags such as 65536 | 16384 combine without
    * collisions.
    */
   public static final short CERT_STORE_OPEN_EXISTING_FLAG = 16384;
   public static final short CERT_STORE_CREATE_NEW_FLAG = 8192;
   public static final byte CERT_STORE_DELETE_FLAG = 16;
   /**
    * Text forms of store provider names, which fit certOpenStore's String storeProvider parameter;
    * the _W and unsuffixed LDAP names hold the same text.
    */
   public static final String sz_CERT_STORE_PROV_PHYSICAL = "Physical";
   public static final String sz_CERT_STORE_PROV_LDAP_W = "Ldap";
   public static final String sz_CERT_STORE_PROV_LDAP = "Ldap";
   public static final String sz_CERT_STORE_PROV_REG = "Reg";
   public static final String sz_CERT_STORE_PROV_SYSTEM = "System";
   public static final String sz_CERT_STORE_PROV_MEMORY = "Memory";
   /**
    * Function-set name passed as funcName to cryptRegisterOIDFunction, cryptUnregisterOIDFunction
    * or cryptInstallOIDFunctionAddress when registering a store-open provider.
    */
   public static final String CRYPT_OID_OPEN_STORE_PROV_FUNC = "CertDllOpenStoreProv";
   /**
    * Numeric provider code, separate from the String names above; the other numeric codes appear
    * further down.
    */
   public static final byte CERT_STORE_PROV_PHYSICAL = 14;
   /**
    * Property IDs for the propId argument of certGetCertificateContextProperty and
    * certSetCertificateContextProperty.
    */
   public static final byte CERT_KEY_PROV_INFO_PROP_ID = 2;
   public static final byte CERT_KEY_CONTEXT_PROP_ID = 5;
   public static final byte CERT_KEY_SPEC_PROP_ID = 6;
   public static final byte CERT_FRIENDLY_NAME_PROP_ID = 11;
   public static final byte CERT_NCRYPT_KEY_HANDLE_TRANSFER_PROP_ID = 99;
   /**
    * Key specs for cryptGetUserKey and cryptSignHash; cryptAcquireCertificatePrivateKey writes one
    * of these to keySpec[0].
    */
   public static final byte AT_KEYEXCHANGE = 1;
   public static final byte AT_SIGNATURE = 2;
   /**
    * Blob type codes for cryptExportKey's blobType; a blob produced this way is what
    * cryptImportKey reads from data.
    */
   public static final byte PUBLICKEYBLOB = 6;
   public static final byte PRIVATEKEYBLOB = 7;
   public static final byte PLAINTEXTKEYBLOB = 8;
   /**
    * Both names share 64 but belong to the flags of different calls, one for provider acquisition
    * and one for message functions.
    */
   public static final byte CRYPT_SILENT = 64;
   public static final byte CRYPT_MESSAGE_SILENT_KEYSET_FLAG = 64;
   public static final String szOID_RSA_MD5 = "1.2.840.113549.2.5";
   /**
    * Cipher chaining modes; these values are alternatives 1 to 5, not bit flags.
    */
   public static final byte CRYPT_MODE_CBC = 1;
   public static final byte CRYPT_MODE_ECB = 2;
   public static final byte CRYPT_MODE_OFB = 3;
   public static final byte CRYPT_MODE_CFB = 4;
   public static final byte CRYPT_MODE_CTS = 5;
   /**
    * A 16-bit algorithm ID is class + type + SID. The class is a multiple of 8192 and the type a
    * multiple of 512. Shorts show the classes with bit 15 set as negatives: hash 0x8000 reads as
    * -32768 and key exchange 0xA000 as -24576.
    */
   public static final short ALG_CLASS_HASH = -32768;
   public static final short ALG_CLASS_KEY_EXCHANGE = -24576;
   public static final short ALG_CLASS_SIGNATURE = 8192;
   public static final short ALG_CLASS_MSG_ENCRYPT = 16384;
   public static final byte ALG_TYPE_ANY = 0;
   /**
    * Type fields: 512, 1024, 2560, 3072 and 3584 are 1, 2, 5, 6 and 7 times 512, so they fit
    * between the class bits and the SID.
    */
   public static final short ALG_TYPE_DH = 2560;
   public static final short ALG_TYPE_DSS = 512;
   public static final short ALG_TYPE_RSA = 1024;
   public static final short ALG_TYPE_SECURECHANNEL = 3072;
   public static final short ALG_TYPE_GR3410 = 3584;
   public static final byte ALG_SID_SSL3SHAMD5 = 8;
   public static final byte ALG_SID_SHA1 = 4;
   public static final byte ALG_SID_MD2 = 1;
   public static final byte ALG_SID_MD4 = 2;
   public static final byte ALG_SID_MD5 = 3;
   public static final byte ALG_SID_MAC = 5;
   /**
    * Hash IDs are ALG_CLASS_HASH plus the SID with type 0: CALG_SHA1 is -32768 + 4 = -32764, which
    * is 0x8004 in 16 bits, and CALG_SSL3_SHAMD5 is -32768 + 8 = -32760.
    */
   public static final short CALG_SSL3_SHAMD5 = -32760;
   public static final short CALG_SHA1 = -32764;
   public static final short CALG_MAC = -32763;
   public static final short CALG_MD2 = -32767;
   public static final short CALG_MD4 = -32766;
   public static final short CALG_MD5 = -32765;
   /**
    * ALG_SID_AES_128 and ALG_SID_SHA_512 are both 14; the class and type parts keep their full IDs
    * apart, 26126 for AES-128 against -32754 for SHA-512.
    */
   public static final byte ALG_SID_AES = 17;
   public static final byte ALG_SID_AES_128 = 14;
   public static final byte ALG_SID_AES_192 = 15;
   public static final byte ALG_SID_AES_256 = 16;
   public static final byte ALG_SID_SHA_256 = 12;
   public static final byte ALG_SID_SHA_384 = 13;
   public static final byte ALG_SID_SHA_512 = 14;
   public static final byte ALG_SID_DH_EPHEM = 2;
   public static final byte ALG_SID_DSS_ANY = 0;
   public static final byte ALG_SID_RSA_ANY = 0;
   public static final byte ALG_SID_SHA = 4;
   public static final byte ALG_SID_ANY = 0;
   public static final byte ALG_SID_3DES_112 = 9;
   public static final byte ALG_SID_DESX = 4;
   public static final byte ALG_SID_SEAL = 2;
   public static final byte ALG_SID_DH_SANDF = 1;
   public static final byte ALG_SID_AGREED_KEY_ANY = 3;
   public static final byte ALG_SID_KEA = 4;
   public static final byte ALG_SID_SKIPJACK = 10;
   public static final byte ALG_SID_TEK = 11;
   public static final byte ALG_SID_CYLINK_MEK = 12;
   public static final byte ALG_SID_SSL3_MASTER = 1;
   public static final byte ALG_SID_SCHANNEL_MASTER_HASH = 2;
   public static final byte ALG_SID_SCHANNEL_MAC_KEY = 3;
   public static final byte ALG_SID_SCHANNEL_ENC_KEY = 7;
   public static final byte ALG_SID_PCT1_MASTER = 4;
   public static final byte ALG_SID_SSL2_MASTER = 5;
   public static final byte ALG_SID_TLS1_MASTER = 6;
   public static final byte ALG_SID_RC5 = 13;
   public static final byte ALG_SID_HMAC = 9;
   public static final byte ALG_SID_TLS1PRF = 10;
   public static final byte ALG_SID_HASH_REPLACE_OWF = 11;
   /**
    * Three GOST SIDs share 30 and are told apart by class and type: CALG_GR3411 is -32768 + 30 =
    * -32738, CALG_GR3410 is 8192 + 3584 + 30 = 11806 and CALG_G28147 is 26112 + 30 = 26142.
    */
   public static final byte ALG_SID_GR3411 = 30;
   public static final byte ALG_SID_GR3410 = 30;
   public static final byte ALG_SID_GR3410EL = 35;
   public static final byte ALG_SID_G28147 = 30;
   public static final byte ALG_SID_PRODIVERS = 38;
   public static final byte ALG_SID_PRO_EXP = 31;
   /**
    * Block cipher IDs share the base 26112 and add their SID: CALG_AES_128 is 26112 + 14 = 26126,
    * CALG_AES is 26112 + 17 = 26129, CALG_3DES_112 is 26112 + 9 = 26121.
    */
   public static final short CALG_3DES = 26115;
   public static final short CALG_AES = 26129;
   public static final short CALG_AES_128 = 26126;
   public static final short CALG_AES_192 = 26127;
   public static final short CALG_AES_256 = 26128;
   /**
    * SHA-2 IDs are -32768 plus SIDs 12, 13 and 14.
    */
   public static final short CALG_SHA_256 = -32756;
   public static final short CALG_SHA_384 = -32755;
   public static final short CALG_SHA_512 = -32754;
   /**
    * Key exchange IDs start from -24576: CALG_DH_EPHEM is -24576 + 2560 + 2 = -22014 and
    * CALG_RSA_KEYX is -24576 + 1024 + 0 = -23552.
    */
   public static final short CALG_DH_EPHEM = -22014;
   /**
    * Signature IDs start from 8192: CALG_DSS_SIGN is 8192 + 512 = 8704 and CALG_RSA_SIGN is 8192 +
    * 1024 = 9216, while CALG_NO_SIGN is the bare class with type and SID both 0.
    */
   public static final short CALG_DSS_SIGN = 8704;
   public static final short CALG_RSA_KEYX = -23552;
   public static final short CALG_RSA_SIGN = 9216;
   /**
    * Same value as CALG_SHA1, so either name selects the same hash.
    */
   public static final short CALG_SHA = -32764;
   public static final short CALG_NO_SIGN = 8192;
   public static final short CALG_3DES_112 = 26121;
   public static final short CALG_DESX = 26116;
   public static final short CALG_SEAL = 26626;
   /**
    * Diffie-Hellman variants use type 2560 with SIDs 1, 3 and 4: -24576 + 2560 + 1 = -22015 and so
    * on; CALG_HUGHES_MD5 is the class plus ALG_SID_MD5 with type 0, -24573.
    */
   public static final short CALG_DH_SF = -22015;
   public static final short CALG_AGREEDKEY_ANY = -22013;
   public static final short CALG_KEA_KEYX = -22012;
   public static final short CALG_HUGHES_MD5 = -24573;
   public static final short CALG_SKIPJACK = 26122;
   public static final short CALG_TEK = 26123;
   public static final short CALG_CYLINK_MEK = 26124;
   /**
    * Secure-channel IDs are 16384 + 3072 = 19456 plus the SID: CALG_SSL3_MASTER is 19457 and
    * CALG_SCHANNEL_ENC_KEY is 19463.
    */
   public static final short CALG_SSL3_MASTER = 19457;
   public static final short CALG_SCHANNEL_MASTER_HASH = 19458;
   public static final short CALG_SCHANNEL_MAC_KEY = 19459;
   public static final short CALG_SCHANNEL_ENC_KEY = 19463;
   public static final short CALG_PCT1_MASTER = 19460;
   public static final short CALG_SSL2_MASTER = 19461;
   public static final short CALG_TLS1_MASTER = 19462;
   public static final short CALG_RC5 = 26125;
   /**
    * CALG_HMAC is -32768 + 9. A hash of this kind is created with a key handle in cryptCreateHash,
    * and HP_HMAC_INFO is set through cryptSetHashParam before any cryptHashData call.
    */
   public static final short CALG_HMAC = -32759;
   public static final short CALG_TLS1PRF = -32758;
   public static final short CALG_HASH_REPLACE_OWF = -32757;
   public static final short CALG_ECDH = -22011;
   public static final short CALG_ECDSA = 8707;
   /**
    * CALG_GR3411 is -32768 + 30, in the hash class like the other hash IDs.
    */
   public static final short CALG_GR3411 = -32738;
   /**
    * CALG_GR3410EL is 8192 + 3584 + 35 = 11811, the signature class with the GOST type.
    */
   public static final short CALG_GR3410 = 11806;
   public static final short CALG_GR3410EL = 11811;
   public static final short CALG_G28147 = 26142;
   /**
    * Both use the block cipher base: 26112 + 38 = 26150 and 26112 + 31 = 26143.
    */
   public static final short CALG_PRO_DIVERS = 26150;
   public static final short CALG_PRO_EXPORT = 26143;
   /**
    * Parameter codes for cryptGetHashParam and cryptSetHashParam; reading HP_HASHSIZE first tells
    * how large a buffer HP_HASHVAL will fill.
    */
   public static final byte HP_HASHSIZE = 4;
   public static final byte HP_HASHVAL = 2;
   public static final byte HP_HMAC_INFO = 5;
   /**
    * Parameter codes for cryptGetKeyParam and cryptSetKeyParam.
    */
   public static final byte KP_KEYLEN = 9;
   public static final byte KP_ALGID = 7;
   public static final byte KP_BLOCKLEN = 8;
   public static final byte KP_PERMISSIONS = 6;
   public static final byte KP_CERTIFICATE = 26;
   /**
    * More error codes in the same negative-int form as the ones near the top.
    */
   public static final int CRYPT_E_UNEXPECTED_MSG_TYPE = -2146885622;
   public static final int _NTE_BAD_ALGID = -2146893816;
   public static final int CRYPT_E_NO_DECRYPT_CERT = -2146885620;
   public static final short CRYPT_IPSEC_HMAC_KEY = 256;
   public static final int NTE_BAD_SIGNATURE = -2146893818;
   public static final int NTE_INVALID_HANDLE = -2146893786;
   /**
    * Provider parameter codes for cryptGetProvParam. The enumerating codes are read in a loop,
    * with CRYPT_FIRST in flags on the first call and CRYPT_NEXT after that, until the call returns
    * false.
    */
   public static final byte PP_ENUMALGS = 1;
   public static final byte PP_ENUMCONTAINERS = 2;
   public static final byte PP_KEYEXCHANGE_PIN = 32;
   public static final byte PP_SIGNATURE_PIN = 33;
   public static final byte CRYPT_FIRST = 1;
   public static final byte CRYPT_NEXT = 2;
   /**
    * Key flags for cryptGenKey, cryptDeriveKey and cryptImportKey; 1, 2 and 16 are separate bits
    * and may be OR-ed.
    */
   public static final byte CRYPT_EXPORTABLE = 1;
   public static final byte CRYPT_USER_PROTECTED = 2;
   public static final byte CRYPT_NO_SALT = 16;
   /**
    * 0xF0000000 as a signed int, passed in cryptAcquireContext flags to get a context without a
    * stored key container.
    */
   public static final int CRYPT_VERIFYCONTEXT = -268435456;
   /**
    * Provider types for cryptAcquireContext's providerType; PROV_RSA and PROV_RSA_FULL are both 1.
    */
   public static final byte PROV_RSA = 1;
   public static final byte PROV_DSS = 3;
   public static final byte PROV_SSL = 6;
   public static final byte PROV_RSA_SCHANNEL = 12;
   public static final byte PROV_RSA_SIG = 2;
   public static final byte PROV_DSS_DH = 13;
   public static final byte PROV_DH_SCHANNEL = 18;
   public static final byte PROV_RSA_AES = 24;
   public static final byte PROV_RSA_FULL = 1;
   public static final byte PROV_EC_ECDSA_SIG = 14;
   public static final byte PROV_EC_ECNRA_SIG = 15;
   public static final byte PROV_EC_ECDSA_FULL = 16;
   public static final byte PROV_EC_ECNRA_FULL = 17;
   public static final byte PROV_GOST_94_DH = 71;
   public static final byte PROV_GOST_2001_DH = 75;
   /**
    * Key-set flags for cryptAcquireContext: 8, 16 and 32 are distinct bits, so
    * CRYPT_MACHINE_KEYSET can be OR-ed with either of the other two.
    */
   public static final byte CRYPT_NEWKEYSET = 8;
   public static final byte CRYPT_MACHINE_KEYSET = 32;
   public static final byte CRYPT_DELETEKEYSET = 16;
   /**
    * Property ID in the same numbering as the CERT_*_PROP_ID values above.
    */
   public static final byte CERT_KEY_PROV_HANDLE_PROP_ID = 1;
   /**
    * Numeric store provider codes; the unsuffixed FILENAME (8), SYSTEM (10) and LDAP (16) equal
    * their _W forms.
    */
   public static final byte CERT_STORE_PROV_MSG = 1;
   public static final byte CERT_STORE_PROV_MEMORY = 2;
   public static final byte CERT_STORE_PROV_FILE = 3;
   public static final byte CERT_STORE_PROV_REG = 4;
   public static final byte CERT_STORE_PROV_PKCS7 = 5;
   public static final byte CERT_STORE_PROV_SERIALIZED = 6;
   public static final byte CERT_STORE_PROV_FILENAME_A = 7;
   public static final byte CERT_STORE_PROV_FILENAME_W = 8;
   public static final byte CERT_STORE_PROV_FILENAME = 8;
   public static final byte CERT_STORE_PROV_SYSTEM_A = 9;
   public static final byte CERT_STORE_PROV_SYSTEM_W = 10;
   public static final byte CERT_STORE_PROV_SYSTEM = 10;
   public static final byte CERT_STORE_PROV_LDAP_W = 16;
   public static final byte CERT_STORE_PROV_LDAP = 16;
   public static final byte CRYPT_MACHINE_DEFAULT = 1;
   public static final byte CRYPT_USER_DEFAULT = 2;
   public static final byte PP_NAME = 4;
   /**
    * Predefined registry root keys: HKEY_CLASSES_ROOT is Integer.MIN_VALUE and each following root
    * is one higher. One of them is passed as the key argument of regOpenKeyEx.
    */
   public static final int HKEY_CLASSES_ROOT = -2147483648;
   public static final int HKEY_CURRENT_USER = -2147483647;
   public static final int HKEY_LOCAL_MACHINE = -2147483646;
   public static final int HKEY_USERS = -2147483645;
   public static final int HKEY_PERFORMANCE_DATA = -2147483644;
   public static final int HKEY_CURRENT_CONFIG = -2147483643;
   public static final int HKEY_DYN_DATA = -2147483642;
   /**
    * Access mask for regOpenKeyEx's samDesired.
    */
   public static final int KEY_READ = 131097;
   /**
    * Success status for the int-returning wrappers: regOpenKeyEx and regCloseKey return it on
    * success, as do the NCrypt wrappers; any other value is an error code.
    */
   public static final byte ERROR_SUCCESS = 0;
   /**
    * Provider names for cryptAcquireContext's providerName; each must match an installed
    * provider's name exactly, and a mismatch makes the acquire fail.
    */
   public static final String MS_DEF_PROV = "Microsoft Base Cryptographic Provider v1.0";
   public static final String MS_ENHANCED_PROV = "Microsoft Enhanced Cryptographic Provider v1.0";
   public static final String MS_ENH_DSS_DH_PROV = "Microsoft Enhanced DSS and Diffie-Hellman Cryptographic Provider";
   public static final String MS_DEF_RSA_SIG_PROV = "Microsoft RSA Signature Cryptographic Provider";
   public static final String MS_DEF_RSA_SCHANNEL_PROV = "Microsoft RSA SChannel Cryptographic Provider";
   public static final String MS_ENHANCED_RSA_SCHANNEL_PROV = "Microsoft Enhanced RSA SChannel Cryptographic Provider";
   public static final String MS_DEF_DSS_PROV = "Microsoft Base DSS Cryptographic Provider";
   public static final String MS_DEF_DSS_DH_PROV = "Microsoft Base DSS and Diffie-Hellman Cryptographic Provider";
   public static final String MS_ENH_RSA_AES_PROV = "Microsoft Enhanced RSA and AES Cryptographic Provider";
   public static final String MS_ENH_RSA_AES_PROV_XP = "Microsoft Enhanced RSA and AES Cryptographic Provider (Prototype)";
   public static final String MS_SCARD_PROV = "Microsoft Base Smart Card Crypto Provider";
   public static final String MS_STRONG_PROV = "Microsoft Strong Cryptographic Provider";
   public static final String MS_DEF_DH_SCHANNEL_PROV = "Microsoft DH SChannel Cryptographic Provider";
   /**
    * Names of third-party providers, used the same way as the names above.
    */
   public static final String CP_GR3410_94_PROV = "Crypto-Pro GOST R 34.10-94 Cryptographic Service Provider";
   public static final String CP_GR3410_2001_PROV = "Crypto-Pro GOST R 34.10-2001 Cryptographic Service Provider";
   /**
    * Algorithm name strings for String algId arguments such as the one of nCryptCreatePersistedKey
    * or nCryptIsAlgSupported.
    */
   public static final String BCRYPT_SHA1_ALGORITHM = "SHA1";
   public static final String BCRYPT_SHA256_ALGORITHM = "SHA256";
   public static final String BCRYPT_SHA384_ALGORITHM = "SHA384";
   public static final String BCRYPT_SHA512_ALGORITHM = "SHA512";
   public static final String BCRYPT_MD2_ALGORITHM = "MD2";
   public static final String BCRYPT_MD5_ALGORITHM = "MD5";
   /**
    * Header magic values that mark BCRYPT_ECCPUBLIC_BLOB data for each of the three named curve
    * sizes; a blob whose header holds none of them is not an ECDSA public key of those sizes.
    */
   public static final int BCRYPT_ECDSA_PUBLIC_P256_MAGIC = 827540293;
   public static final int BCRYPT_ECDSA_PUBLIC_P384_MAGIC = 861094725;
   public static final int BCRYPT_ECDSA_PUBLIC_P521_MAGIC = 894649157;
   public static final String BCRYPT_ECCPUBLIC_BLOB = "ECCPUBLICBLOB";
   /**
    * Padding flags 1, 2, 4 and 8 are separate bits; one goes into flags, with paddingInfo pointing
    * to the matching structure, in nCryptEncrypt, nCryptDecrypt, nCryptSignHash and
    * nCryptVerifySignature.
    */
   public static final byte BCRYPT_PAD_NONE = 1;
   public static final byte BCRYPT_PAD_PKCS1 = 2;
   public static final byte BCRYPT_PAD_OAEP = 4;
   public static final byte BCRYPT_PAD_PSS = 8;
   /**
    * Has the same value as BCRYPT_PAD_PKCS1 (2).
    */
   public static final byte NCRYPT_PAD_PKCS1_FLAG = 2;
   /**
    * Key usage bits; 1 | 2 = 3 permits both decryption and signing. They are set with
    * nCryptSetProperty before nCryptFinalizeKey.
    */
   public static final byte NCRYPT_ALLOW_DECRYPT_FLAG = 1;
   public static final byte NCRYPT_ALLOW_SIGNING_FLAG = 2;

   /**
    * Reads the last native error code; it is checked right after a wrapper reports failure,
    * because a later native call on the same thread can replace it.
    */
   public static final int getLastError() {
      int unused = 0;

      int result = JNI.getLastError();
      return result;
   }

   /**
    * versionInfo points to a native structure that the call fills; the boolean reports success.
    */
   public static final boolean getVersionEx(JNI.Pointer versionInfo) {
      int unused = 0;

      boolean result = JNI.getVersionEx(versionInfo);
      return result;
   }

   /**
    * Every wrapper that takes an array uses the same out-parameter pattern. Element 0 is copied
    * into a fresh one-element array, the native call sees only that array, and element 0 is copied
    * back afterwards. The caller's array must be non-null with length at least 1. Otherwise the
    * wrapper throws NullPointerException or ArrayIndexOutOfBoundsException before reaching native
    * code. Elements past index 0 are neither read nor written, except in cryptSignMessage, whose
    * toBeSignedSizes array is copied whole so the native call sees every part size.
    */
   public static final boolean cryptAcquireContext(long[] provider, String container, String providerName, int providerType, int flags) {
      int unused = 0;

      // On success provider[0] receives the context handle that later wrappers take as provider
      // and that cryptReleaseContext frees.
      long[] providerCopy = new long[1];
      providerCopy[0] = provider[0];
      boolean result = JNI.cryptAcquireContext(providerCopy, container, providerName, providerType, flags);
      // Copied back whether or not the call succeeded, so provider[0] is only used after result is
      // true.
      provider[0] = providerCopy[0];
      return result;
   }

   /**
    * Releases one reference to a context from cryptAcquireContext; each cryptContextAddRef adds
    * one more release to match.
    */
   public static final boolean cryptReleaseContext(long provider, int flags) {
      int unused = 0;

      boolean result = JNI.cryptReleaseContext(provider, flags);
      return result;
   }

   /**
    * Returns the store handle as a long, with 0 meaning failure; the handle is closed with
    * certCloseStore.
    */
   public static final long certOpenSystemStore(long provider, String storeName) {
      long unused = 0L;

      long result = JNI.certOpenSystemStore(provider, storeName);
      return result;
   }

   /**
    * To continue a search, the previous returned context goes back in as prevContext; the native
    * function frees that context itself, so it is not freed again by the caller.
    */
   public static final JNI.Pointer certFindCertificateInStore(long store, int encodingType, int findFlags, int findType, JNI.Pointer findPara, JNI.Pointer prevContext) {
      Object unused = null;

      JNI.Pointer result = JNI.certFindCertificateInStore(store, encodingType, findFlags, findType, findPara, prevContext);
      return result;
   }

   /**
    * Closes a handle from certOpenSystemStore or certOpenStore; contexts still held from the store
    * keep their own references and are freed separately.
    */
   public static final boolean certCloseStore(long store, int flags) {
      int unused = 0;

      boolean result = JNI.certCloseStore(store, flags);
      return result;
   }

   /**
    * The native side calls callback once per system store, passing arg through unchanged, and
    * stops early if the callback returns false.
    */
   public static final boolean certEnumSystemStore(int flags, JNI.Pointer storeLocationPara, Object arg, JNI.PFN_CERT_ENUM_SYSTEM_STORE callback) {
      int unused = 0;

      boolean result = JNI.certEnumSystemStore(flags, storeLocationPara, arg, callback);
      return result;
   }

   /**
    * addDisposition takes one of the CERT_STORE_ADD_* codes; with CERT_STORE_ADD_NEW, a
    * certificate already in the store makes the call fail with CRYPT_E_EXISTS.
    */
   public static final boolean certAddEncodedCertificateToStore(long store, int encodingType, JNI.Pointer certEncoded, int certEncodedSize, int addDisposition, JNI.Pointer certContext) {
      int unused = 0;

      boolean result = JNI.certAddEncodedCertificateToStore(store, encodingType, certEncoded, certEncodedSize, addDisposition, certContext);
      return result;
   }

   /**
    * Drops one reference; each context from certCreateCertificateContext,
    * certDuplicateCertificateContext or cryptUIDlgSelectCertificate needs one call, as does a find
    * or enum result that is not passed back as prevContext.
    */
   public static final boolean certFreeCertificateContext(JNI.Pointer certContext) {
      int unused = 0;

      boolean result = JNI.certFreeCertificateContext(certContext);
      return result;
   }

   /**
    * certContext must be a context obtained from the store it is to be removed from.
    */
   public static final boolean certDeleteCertificateFromStore(JNI.Pointer certContext) {
      int unused = 0;

      boolean result = JNI.certDeleteCertificateFromStore(certContext);
      return result;
   }

   /**
    * Enumeration starts with a null prevContext and passes each result back in, as with
    * certFindCertificateInStore, until the result is null.
    */
   public static final JNI.Pointer certEnumCertificatesInStore(long store, JNI.Pointer prevContext) {
      Object unused = null;

      JNI.Pointer result = JNI.certEnumCertificatesInStore(store, prevContext);
      return result;
   }

   /**
    * Returns the same context with its reference count raised, so each duplicate needs its own
    * certFreeCertificateContext.
    */
   public static final JNI.Pointer certDuplicateCertificateContext(JNI.Pointer certContext) {
      Object unused = null;

      JNI.Pointer result = JNI.certDuplicateCertificateContext(certContext);
      return result;
   }

   /**
    * Same callback scheme as certEnumSystemStore, for the physical stores under one system store.
    */
   public static final boolean certEnumPhysicalStore(JNI.Pointer systemStore, int flags, Object arg, JNI.PFN_CERT_ENUM_PHYSICAL_STORE callback) {
      int unused = 0;

      boolean result = JNI.certEnumPhysicalStore(systemStore, flags, arg, callback);
      return result;
   }

   /**
    * storeProvider takes one of the sz_ provider names; flags may combine a location value with
    * the open and readonly bits, and a 0 result means failure.
    */
   public static final long certOpenStore(String storeProvider, int encodingType, long cryptProvider, int flags, JNI.Pointer para) {
      long unused = 0L;

      long result = JNI.certOpenStore(storeProvider, encodingType, cryptProvider, flags, para);
      return result;
   }

   /**
    * Size query pattern: with a null data pointer the call writes the needed byte count to
    * dataSize[0]; a buffer of that size is then passed in a second call.
    */
   public static final boolean certGetCertificateContextProperty(JNI.Pointer certContext, int propId, JNI.Pointer data, int[] dataSize) {
      int unused = 0;

      int[] dataSizeCopy = new int[1];
      dataSizeCopy[0] = dataSize[0];
      boolean result = JNI.certGetCertificateContextProperty(certContext, propId, data, dataSizeCopy);
      // Written back unconditionally, so after a failure dataSize[0] holds whatever the native
      // side left.
      dataSize[0] = dataSizeCopy[0];
      return result;
   }

   /**
    * propId takes a CERT_*_PROP_ID value, and data points to that property's native form.
    */
   public static final boolean certSetCertificateContextProperty(JNI.Pointer certContext, int propId, int flags, JNI.Pointer data) {
      int unused = 0;

      boolean result = JNI.certSetCertificateContextProperty(certContext, propId, flags, data);
      return result;
   }

   /**
    * Adds a reference to the context; each successful call needs a matching cryptReleaseContext.
    */
   public static final boolean cryptContextAddRef(long provider, long reserved, int flags) {
      int unused = 0;

      boolean result = JNI.cryptContextAddRef(provider, reserved, flags);
      return result;
   }

   /**
    * keySpec is AT_KEYEXCHANGE or AT_SIGNATURE, and userKey[0] receives a key handle that is later
    * passed to cryptDestroyKey.
    */
   public static final boolean cryptGetUserKey(long provider, int keySpec, long[] userKey) {
      int unused = 0;

      long[] userKeyCopy = new long[1];
      userKeyCopy[0] = userKey[0];
      boolean result = JNI.cryptGetUserKey(provider, keySpec, userKeyCopy);
      userKey[0] = userKeyCopy[0];
      return result;
   }

   /**
    * Frees the key handle; the handle is not used again after this.
    */
   public static final boolean cryptDestroyKey(long key) {
      int unused = 0;

      boolean result = JNI.cryptDestroyKey(key);
      return result;
   }

   /**
    * exportKey is 0 for unencrypted blobs such as PUBLICKEYBLOB, and dataLen[0] follows the same
    * size query pattern as certGetCertificateContextProperty.
    */
   public static final boolean cryptExportKey(long key, long exportKey, int blobType, int flags, JNI.Pointer data, int[] dataLen) {
      int unused = 0;

      int[] dataLenCopy = new int[1];
      dataLenCopy[0] = dataLen[0];
      boolean result = JNI.cryptExportKey(key, exportKey, blobType, flags, data, dataLenCopy);
      dataLen[0] = dataLenCopy[0];
      return result;
   }

   /**
    * dataLen is passed by value here because the blob is input only; key[0] receives the new key
    * handle.
    */
   public static final boolean cryptImportKey(long provider, JNI.Pointer data, int dataLen, long pubKey, int flags, long[] key) {
      int unused = 0;

      long[] keyCopy = new long[1];
      keyCopy[0] = key[0];
      boolean result = JNI.cryptImportKey(provider, data, dataLen, pubKey, flags, keyCopy);
      key[0] = keyCopy[0];
      return result;
   }

   /**
    * toBeSignedCount is forwarded without being checked against the lengths of toBeSigned or
    * toBeSignedSizes, and toBeSigned itself is passed without a copy.
    */
   public static final boolean cryptSignMessage(JNI.Pointer signPara, boolean detachedSignature, int toBeSignedCount, JNI.Pointer[] toBeSigned, int[] toBeSignedSizes, JNI.Pointer signedBlob, int[] signedBlobSize) {
      int unused = 0;

      // The element 0 assignment repeats what clone already copied.
      int[] toBeSignedSizesCopy = toBeSignedSizes.clone();
      toBeSignedSizesCopy[0] = toBeSignedSizes[0];
      int[] signedBlobSizeCopy = new int[1];
      signedBlobSizeCopy[0] = signedBlobSize[0];
      boolean result = JNI.cryptSignMessage(signPara, detachedSignature, toBeSignedCount, toBeSigned, toBeSignedSizesCopy, signedBlob, signedBlobSizeCopy);
      // Only element 0 of the sizes copy returns to the caller, so native changes to other entries
      // are not visible; signedBlobSize[0] follows the size query pattern.
      toBeSignedSizes[0] = toBeSignedSizesCopy[0];
      signedBlobSize[0] = signedBlobSizeCopy[0];
      return result;
   }

   /**
    * Three out-values come back together: keyHandle[0] is the provider or key handle, keySpec[0]
    * one of the AT_* specs, and callerFreeProvider[0] says whether the caller must release that
    * handle.
    */
   public static final boolean cryptAcquireCertificatePrivateKey(JNI.Pointer certContext, int flags, long reserved, long[] keyHandle, int[] keySpec, boolean[] callerFreeProvider) {
      int unused = 0;

      long[] keyHandleCopy = new long[1];
      keyHandleCopy[0] = keyHandle[0];
      int[] keySpecCopy = new int[1];
      keySpecCopy[0] = keySpec[0];
      boolean[] callerFreeProviderCopy = new boolean[1];
      callerFreeProviderCopy[0] = callerFreeProvider[0];
      boolean result = JNI.cryptAcquireCertificatePrivateKey(certContext, flags, reserved, keyHandleCopy, keySpecCopy, callerFreeProviderCopy);
      keyHandle[0] = keyHandleCopy[0];
      keySpec[0] = keySpecCopy[0];
      callerFreeProvider[0] = callerFreeProviderCopy[0];
      return result;
   }

   /**
    * key is 0 for a plain hash and a key handle for keyed hashes such as CALG_HMAC; hash[0]
    * receives the hash handle, which cryptDestroyHash frees.
    */
   public static final boolean cryptCreateHash(long provider, int algId, long key, int flags, long[] hash) {
      int unused = 0;

      long[] hashCopy = new long[1];
      hashCopy[0] = hash[0];
      boolean result = JNI.cryptCreateHash(provider, algId, key, flags, hashCopy);
      hash[0] = hashCopy[0];
      return result;
   }

   /**
    * For HMAC, HP_HMAC_INFO is set here before any data is hashed.
    */
   public static final boolean cryptSetHashParam(long hash, int param, JNI.Pointer data, int flags) {
      int unused = 0;

      boolean result = JNI.cryptSetHashParam(hash, param, data, flags);
      return result;
   }

   /**
    * Reading HP_HASHVAL finishes the hash, so no more data can be added to it afterwards.
    */
   public static final boolean cryptGetHashParam(long hash, int param, JNI.Pointer data, int[] dataLen, int flags) {
      int unused = 0;

      int[] dataLenCopy = new int[1];
      dataLenCopy[0] = dataLen[0];
      boolean result = JNI.cryptGetHashParam(hash, param, data, dataLenCopy, flags);
      dataLen[0] = dataLenCopy[0];
      return result;
   }

   /**
    * Signs the hash value with the AT_* key named by keySpec; signatureLen[0] follows the size
    * query pattern.
    */
   public static final boolean cryptSignHash(long hash, int keySpec, String description, int flags, JNI.Pointer signature, int[] signatureLen) {
      int unused = 0;

      int[] signatureLenCopy = new int[1];
      signatureLenCopy[0] = signatureLen[0];
      boolean result = JNI.cryptSignHash(hash, keySpec, description, flags, signature, signatureLenCopy);
      signatureLen[0] = signatureLenCopy[0];
      return result;
   }

   /**
    * Frees a hash handle from cryptCreateHash.
    */
   public static final boolean cryptDestroyHash(long hash) {
      int unused = 0;

      boolean result = JNI.cryptDestroyHash(hash);
      return result;
   }

   /**
    * May be called many times to feed data in parts; each part adds to the same running hash.
    */
   public static final boolean cryptHashData(long hash, JNI.Pointer data, int dataLen, int flags) {
      int unused = 0;

      boolean result = JNI.cryptHashData(hash, data, dataLen, flags);
      return result;
   }

   /**
    * Returns true only when the signature matches the hashed data under pubKey; a mismatch shows
    * up as NTE_BAD_SIGNATURE from getLastError.
    */
   public static final boolean cryptVerifySignature(long hash, JNI.Pointer signature, int signatureLen, long pubKey, String description, int flags) {
      int unused = 0;

      boolean result = JNI.cryptVerifySignature(hash, signature, signatureLen, pubKey, description, flags);
      return result;
   }

   /**
    * Takes a name string and returns the String the native side gives back.
    */
   public static final String cryptFindLocalizedName(String cryptName) {
      Object unused = null;

      String result = JNI.cryptFindLocalizedName(cryptName);
      return result;
   }

   /**
    * decryptedSize[0] follows the size query pattern for the decrypted output.
    */
   public static final boolean cryptDecryptMessage(JNI.Pointer decryptPara, JNI.Pointer encryptedBlob, int encryptedBlobSize, JNI.Pointer decrypted, int[] decryptedSize, JNI.Pointer exchangeCert) {
      int unused = 0;

      int[] decryptedSizeCopy = new int[1];
      decryptedSizeCopy[0] = decryptedSize[0];
      boolean result = JNI.cryptDecryptMessage(decryptPara, encryptedBlob, encryptedBlobSize, decrypted, decryptedSizeCopy, exchangeCert);
      decryptedSize[0] = decryptedSizeCopy[0];
      return result;
   }

   /**
    * Decrypts in place: dataLen[0] holds the ciphertext length on entry and the plaintext length
    * on return, and isFinal marks the last block so padding is removed.
    */
   public static final boolean cryptDecrypt(long key, long hash, boolean isFinal, int flags, JNI.Pointer data, int[] dataLen) {
      int unused = 0;

      int[] dataLenCopy = new int[1];
      dataLenCopy[0] = dataLen[0];
      boolean result = JNI.cryptDecrypt(key, hash, isFinal, flags, data, dataLenCopy);
      dataLen[0] = dataLenCopy[0];
      return result;
   }

   /**
    * Encrypts in place: dataLen[0] goes in as the plaintext length and comes back as the
    * ciphertext length, while bufferLen is the buffer's full capacity, which must leave room for
    * padding when isFinal is true.
    */
   public static final boolean cryptEncrypt(long key, long hash, boolean isFinal, int flags, JNI.Pointer data, int[] dataLen, int bufferLen) {
      int unused = 0;

      int[] dataLenCopy = new int[1];
      dataLenCopy[0] = dataLen[0];
      boolean result = JNI.cryptEncrypt(key, hash, isFinal, flags, data, dataLenCopy, bufferLen);
      dataLen[0] = dataLenCopy[0];
      return result;
   }

   /**
    * newKey[0] receives an independent key handle that needs its own cryptDestroyKey.
    */
   public static final boolean cryptDuplicateKey(long key, long reserved, int flags, long[] newKey) {
      int unused = 0;

      long[] newKeyCopy = new long[1];
      newKeyCopy[0] = newKey[0];
      boolean result = JNI.cryptDuplicateKey(key, reserved, flags, newKeyCopy);
      newKey[0] = newKeyCopy[0];
      return result;
   }

   /**
    * Builds a context from encoded certificate bytes; the result is freed with
    * certFreeCertificateContext.
    */
   public static final JNI.Pointer certCreateCertificateContext(int encodingType, JNI.Pointer certEncoded, int certEncodedSize) {
      Object unused = null;

      JNI.Pointer result = JNI.certCreateCertificateContext(encodingType, certEncoded, certEncodedSize);
      return result;
   }

   /**
    * param takes a PP_* code; with PP_ENUMALGS or PP_ENUMCONTAINERS, flags carries CRYPT_FIRST or
    * CRYPT_NEXT.
    */
   public static final boolean cryptGetProvParam(long provider, int param, JNI.Pointer data, int[] dataLen, int flags) {
      int unused = 0;

      int[] dataLenCopy = new int[1];
      dataLenCopy[0] = dataLen[0];
      boolean result = JNI.cryptGetProvParam(provider, param, data, dataLenCopy, flags);
      dataLen[0] = dataLenCopy[0];
      return result;
   }

   /**
    * param takes a KP_* code; dataLen[0] follows the size query pattern.
    */
   public static final boolean cryptGetKeyParam(long key, int param, JNI.Pointer data, int[] dataLen, int flags) {
      int unused = 0;

      int[] dataLenCopy = new int[1];
      dataLenCopy[0] = dataLen[0];
      boolean result = JNI.cryptGetKeyParam(key, param, data, dataLenCopy, flags);
      dataLen[0] = dataLenCopy[0];
      return result;
   }

   /**
    * baseData is a hash handle, and the derived key comes from its current value.
    */
   public static final boolean cryptDeriveKey(long provider, int algId, long baseData, int flags, long[] key) {
      int unused = 0;

      long[] keyCopy = new long[1];
      keyCopy[0] = key[0];
      boolean result = JNI.cryptDeriveKey(provider, algId, baseData, flags, keyCopy);
      key[0] = keyCopy[0];
      return result;
   }

   /**
    * flags may OR key flags such as CRYPT_EXPORTABLE into the low bits.
    */
   public static final boolean cryptGenKey(long provider, int algId, int flags, long[] key) {
      int unused = 0;

      long[] keyCopy = new long[1];
      keyCopy[0] = key[0];
      boolean result = JNI.cryptGenKey(provider, algId, flags, keyCopy);
      key[0] = keyCopy[0];
      return result;
   }

   /**
    * Records a function provider by name; cryptUnregisterOIDFunction takes the same encodingType,
    * funcName and oid to remove it.
    */
   public static final boolean cryptRegisterOIDFunction(int encodingType, String funcName, String oid, String dllFile, String overrideFuncName) {
      int unused = 0;

      boolean result = JNI.cryptRegisterOIDFunction(encodingType, funcName, oid, dllFile, overrideFuncName);
      return result;
   }

   /**
    * Removes a registration made by cryptRegisterOIDFunction with matching arguments.
    */
   public static final boolean cryptUnregisterOIDFunction(int encodingType, String funcName, String oid) {
      int unused = 0;

      boolean result = JNI.cryptUnregisterOIDFunction(encodingType, funcName, oid);
      return result;
   }

   /**
    * funcEntries points to funcCount native entries that are installed for funcName in the loaded
    * module.
    */
   public static final boolean cryptInstallOIDFunctionAddress(long module, int encodingType, String funcName, int funcCount, JNI.Pointer funcEntries, int flags) {
      int unused = 0;

      boolean result = JNI.cryptInstallOIDFunctionAddress(module, encodingType, funcName, funcCount, funcEntries, flags);
      return result;
   }

   /**
    * Fills the 16-byte GUID that guid points to and returns the native status as a long.
    */
   public static final long coCreateGuid(JNI.Pointer guid) {
      long unused = 0L;

      long result = JNI.coCreateGuid(guid);
      return result;
   }

   /**
    * resultKey[0] receives the opened key handle, which is used only when the returned status
    * equals ERROR_SUCCESS and is later passed to regCloseKey.
    */
   public static final int regOpenKeyEx(long key, String subKey, int options, int samDesired, long[] resultKey) {
      int unused = 0;

      long[] resultKeyCopy = new long[1];
      resultKeyCopy[0] = resultKey[0];
      int result = JNI.regOpenKeyEx(key, subKey, options, samDesired, resultKeyCopy);
      resultKey[0] = resultKeyCopy[0];
      return result;
   }

   /**
    * Returns the int status; ERROR_SUCCESS means the handle was closed.
    */
   public static final int regCloseKey(long key) {
      int unused = 0;

      int result = JNI.regCloseKey(key);
      return result;
   }

   /**
    * param takes a PP_* code such as a PIN value, with data pointing to its native form.
    */
   public static final boolean cryptSetProvParam(long provider, int param, JNI.Pointer data, int flags) {
      int unused = 0;

      boolean result = JNI.cryptSetProvParam(provider, param, data, flags);
      return result;
   }

   /**
    * Sets a KP_* parameter on the key.
    */
   public static final boolean cryptSetKeyParam(long key, int param, JNI.Pointer data, int flags) {
      int unused = 0;

      boolean result = JNI.cryptSetKeyParam(key, param, data, flags);
      return result;
   }

   /**
    * Starts a new key that cannot be used until nCryptFinalizeKey succeeds; properties such as
    * usage bits are set with nCryptSetProperty in between.
    */
   public static final int nCryptCreatePersistedKey(long provider, long[] key, String algId, String keyName, int legacyKeySpec, int flags) {
      int unused = 0;

      long[] keyCopy = new long[1];
      keyCopy[0] = key[0];
      int result = JNI.nCryptCreatePersistedKey(provider, keyCopy, algId, keyName, legacyKeySpec, flags);
      key[0] = keyCopy[0];
      return result;
   }

   /**
    * Unlike the older wrappers, the output capacity is the separate outputSize, and only the
    * produced length comes back in resultSize[0].
    */
   public static final int nCryptDecrypt(long key, JNI.Pointer input, int inputSize, JNI.Pointer paddingInfo, JNI.Pointer output, int outputSize, int[] resultSize, int flags) {
      int unused = 0;

      int[] resultSizeCopy = new int[1];
      resultSizeCopy[0] = resultSize[0];
      int result = JNI.nCryptDecrypt(key, input, inputSize, paddingInfo, output, outputSize, resultSizeCopy, flags);
      resultSize[0] = resultSizeCopy[0];
      return result;
   }

   /**
    * Deletes the stored key; the native function also frees the handle, so nCryptFreeObject is not
    * called for it afterwards.
    */
   public static final int nCryptDeleteKey(long key, int flags) {
      int unused = 0;

      int result = JNI.nCryptDeleteKey(key, flags);
      return result;
   }

   /**
    * sharedSecret comes from nCryptSecretAgreement and kdf names the derivation function;
    * resultSize[0] receives the derived byte count.
    */
   public static final int nCryptDeriveKey(long sharedSecret, String kdf, JNI.Pointer parameterList, JNI.Pointer derivedKey, int derivedKeySize, int[] resultSize, int flags) {
      int unused = 0;

      int[] resultSizeCopy = new int[1];
      resultSizeCopy[0] = resultSize[0];
      int result = JNI.nCryptDeriveKey(sharedSecret, kdf, parameterList, derivedKey, derivedKeySize, resultSizeCopy, flags);
      resultSize[0] = resultSizeCopy[0];
      return result;
   }

   /**
    * Same size scheme as nCryptDecrypt: outputSize gives capacity and resultSize[0] gets the bytes
    * written.
    */
   public static final int nCryptEncrypt(long key, JNI.Pointer input, int inputSize, JNI.Pointer paddingInfo, JNI.Pointer output, int outputSize, int[] resultSize, int flags) {
      int unused = 0;

      int[] resultSizeCopy = new int[1];
      resultSizeCopy[0] = resultSize[0];
      int result = JNI.nCryptEncrypt(key, input, inputSize, paddingInfo, output, outputSize, resultSizeCopy, flags);
      resultSize[0] = resultSizeCopy[0];
      return result;
   }

   /**
    * blobType is a String blob name such as BCRYPT_ECCPUBLIC_BLOB; with a null output,
    * resultSize[0] reports the needed size.
    */
   public static final int nCryptExportKey(long key, long exportKey, String blobType, JNI.Pointer parameterList, JNI.Pointer output, int outputSize, int[] resultSize, int flags) {
      int unused = 0;

      int[] resultSizeCopy = new int[1];
      resultSizeCopy[0] = resultSize[0];
      int result = JNI.nCryptExportKey(key, exportKey, blobType, parameterList, output, outputSize, resultSizeCopy, flags);
      resultSize[0] = resultSizeCopy[0];
      return result;
   }

   /**
    * Makes a key from nCryptCreatePersistedKey usable and stores it; properties set before this
    * call apply to the stored key.
    */
   public static final int nCryptFinalizeKey(long key, int flags) {
      int unused = 0;

      int result = JNI.nCryptFinalizeKey(key, flags);
      return result;
   }

   /**
    * Frees a buffer the NCrypt functions allocated, as opposed to caller-owned buffers.
    */
   public static final int nCryptFreeBuffer(JNI.Pointer buffer) {
      int unused = 0;

      int result = JNI.nCryptFreeBuffer(buffer);
      return result;
   }

   /**
    * Frees a provider, key or secret handle returned by the other NCrypt wrappers.
    */
   public static final int nCryptFreeObject(long object) {
      int unused = 0;

      int result = JNI.nCryptFreeObject(object);
      return result;
   }

   /**
    * With a null output, resultSize[0] reports the needed size, as in the other size queries.
    */
   public static final int nCryptGetProperty(long object, String property, JNI.Pointer output, int outputSize, int[] resultSize, int flags) {
      int unused = 0;

      int[] resultSizeCopy = new int[1];
      resultSizeCopy[0] = resultSize[0];
      int result = JNI.nCryptGetProperty(object, property, output, outputSize, resultSizeCopy, flags);
      resultSize[0] = resultSizeCopy[0];
      return result;
   }

   /**
    * key[0] receives the imported key handle, to be freed with nCryptFreeObject.
    */
   public static final int nCryptImportKey(long provider, long importKey, String blobType, JNI.Pointer parameterList, long[] key, JNI.Pointer data, int dataSize, int flags) {
      int unused = 0;

      long[] keyCopy = new long[1];
      keyCopy[0] = key[0];
      int result = JNI.nCryptImportKey(provider, importKey, blobType, parameterList, keyCopy, data, dataSize, flags);
      key[0] = keyCopy[0];
      return result;
   }

   /**
    * Returns ERROR_SUCCESS when the provider supports algId; any other value means it does not or
    * the call failed.
    */
   public static final int nCryptIsAlgSupported(long provider, String algId, int flags) {
      int unused = 0;

      int result = JNI.nCryptIsAlgSupported(provider, algId, flags);
      return result;
   }

   /**
    * The only NCrypt wrapper returning boolean, true when key is an NCrypt key handle.
    */
   public static final boolean nCryptIsKeyHandle(long key) {
      int unused = 0;

      boolean result = JNI.nCryptIsKeyHandle(key);
      return result;
   }

   /**
    * event[0] carries an event handle between the caller and the native side.
    */
   public static final int nCryptNotifyChangeKey(long provider, long[] event, int flags) {
      int unused = 0;

      long[] eventCopy = new long[1];
      eventCopy[0] = event[0];
      int result = JNI.nCryptNotifyChangeKey(provider, eventCopy, flags);
      event[0] = eventCopy[0];
      return result;
   }

   /**
    * Opens an existing stored key by name; key[0] receives a handle to free with nCryptFreeObject.
    */
   public static final int nCryptOpenKey(long provider, long[] key, String keyName, int legacyKeySpec, int flags) {
      int unused = 0;

      long[] keyCopy = new long[1];
      keyCopy[0] = key[0];
      int result = JNI.nCryptOpenKey(provider, keyCopy, keyName, legacyKeySpec, flags);
      key[0] = keyCopy[0];
      return result;
   }

   /**
    * provider[0] receives the storage provider handle that the other NCrypt calls take as
    * provider.
    */
   public static final int nCryptOpenStorageProvider(long[] provider, String providerName, int flags) {
      int unused = 0;

      long[] providerCopy = new long[1];
      providerCopy[0] = provider[0];
      int result = JNI.nCryptOpenStorageProvider(providerCopy, providerName, flags);
      provider[0] = providerCopy[0];
      return result;
   }

   /**
    * agreedSecret[0] receives a secret handle for nCryptDeriveKey, later freed with
    * nCryptFreeObject.
    */
   public static final int nCryptSecretAgreement(long privateKey, long publicKey, long[] agreedSecret, int flags) {
      int unused = 0;

      long[] agreedSecretCopy = new long[1];
      agreedSecretCopy[0] = agreedSecret[0];
      int result = JNI.nCryptSecretAgreement(privateKey, publicKey, agreedSecretCopy, flags);
      agreedSecret[0] = agreedSecretCopy[0];
      return result;
   }

   /**
    * input and inputSize give the property's raw bytes, for example the NCRYPT_ALLOW_* usage bits.
    */
   public static final int nCryptSetProperty(long object, String property, JNI.Pointer input, int inputSize, int flags) {
      int unused = 0;

      int result = JNI.nCryptSetProperty(object, property, input, inputSize, flags);
      return result;
   }

   /**
    * Same size scheme as nCryptEncrypt; flags carries the padding bit that matches paddingInfo.
    */
   public static final int nCryptSignHash(long key, JNI.Pointer paddingInfo, JNI.Pointer hashValue, int hashValueSize, JNI.Pointer signature, int signatureSize, int[] resultSize, int flags) {
      int unused = 0;

      int[] resultSizeCopy = new int[1];
      resultSizeCopy[0] = resultSize[0];
      int result = JNI.nCryptSignHash(key, paddingInfo, hashValue, hashValueSize, signature, signatureSize, resultSizeCopy, flags);
      resultSize[0] = resultSizeCopy[0];
      return result;
   }

   /**
    * Both out arrays are filled by one call, giving NCrypt provider and key handles built from the
    * legacy handles.
    */
   public static final int nCryptTranslateHandle(long[] provider, long[] key, long legacyProvider, long legacyKey, int legacyKeySpec, int flags) {
      int unused = 0;

      long[] providerCopy = new long[1];
      providerCopy[0] = provider[0];
      long[] keyCopy = new long[1];
      keyCopy[0] = key[0];
      int result = JNI.nCryptTranslateHandle(providerCopy, keyCopy, legacyProvider, legacyKey, legacyKeySpec, flags);
      provider[0] = providerCopy[0];
      key[0] = keyCopy[0];
      return result;
   }

   /**
    * Returns ERROR_SUCCESS only when the signature matches hashValue.
    */
   public static final int nCryptVerifySignature(long key, JNI.Pointer paddingInfo, JNI.Pointer hashValue, int hashValueSize, JNI.Pointer signature, int signatureSize, int flags) {
      int unused = 0;

      int result = JNI.nCryptVerifySignature(key, paddingInfo, hashValue, hashValueSize, signature, signatureSize, flags);
      return result;
   }

   /**
    * propertiesChanged[0] reports whether the certificate's properties were edited while the view
    * dialog was open.
    */
   public static final boolean cryptUIDlgViewCertificate(JNI.Pointer viewInfo, boolean[] propertiesChanged) {
      int unused = 0;

      boolean[] propertiesChangedCopy = new boolean[1];
      propertiesChangedCopy[0] = propertiesChanged[0];
      boolean result = JNI.cryptUIDlgViewCertificate(viewInfo, propertiesChangedCopy);
      propertiesChanged[0] = propertiesChangedCopy[0];
      return result;
   }

   /**
    * Returns the chosen certificate context, or null when none was picked; a returned context is
    * freed with certFreeCertificateContext.
    */
   public static final JNI.Pointer cryptUIDlgSelectCertificate(JNI.Pointer selectInfo) {
      Object unused = null;

      JNI.Pointer result = JNI.cryptUIDlgSelectCertificate(selectInfo);
      return result;
   }

   /**
    * Runs the import wizard; certificates go into destinationStore when that handle is nonzero.
    */
   public static final boolean cryptUIWizImport(int flags, long parentWindow, String wizardTitle, JNI.Pointer importSource, long destinationStore) {
      int unused = 0;

      boolean result = JNI.cryptUIWizImport(flags, parentWindow, wizardTitle, importSource, destinationStore);
      return result;
   }
}
