package ObnoRix.Base;

/**
 * Unit SBConstants: the byte-array constants, OIDs and algorithm numbers shared by the library,
 * and the lookups between algorithm numbers and OIDs.
 *
 * <p>The compiled callers carry the algorithm numbers inline, so the numbers below are the ones
 * their literals, switch cases and comments use:
 * <ul>
 * <li>0x7001..0x7024 symmetric ciphers: 0x7001 RC4, 0x7002 DES, 0x7003 3DES, 0x7004 RC2,
 * 0x7005..0x7007 AES-128/192/256, 0x700A identity (no cipher), 0x7010 Blowfish, 0x7011 Twofish,
 * 0x7012 Camellia, 0x7013 CAST-128, 0x7014 IDEA, 0x7015 Serpent (the last three without a fixed
 * key size), 0x7016..0x7018 Twofish-128/192/256, 0x7019..0x701B Camellia-128/192/256,
 * 0x701C..0x701E Serpent-128/192/256, 0x7020 SEED, 0x7021 Rabbit, 0x7022 generic secret key,
 * 0x7023 GOST 28147-89, 0x7024 ChaCha20.</li>
 * <li>0x7101..0x711A digests: 0x7101 SHA-1, 0x7102 MD5, 0x7103 MD2, 0x7104 SHA-256,
 * 0x7105 SHA-384, 0x7106 SHA-512, 0x7107 SHA-224, 0x7109 RIPEMD-160, 0x710A CRC32, 0x710B SSL3
 * (MD5 followed by SHA-1), 0x710C GOST R 34.11-94, 0x710D Whirlpool, 0x710F SHA3-224,
 * 0x7110 SHA3-384, 0x7111 SHA3-512, 0x7112 SHA3-256, 0x7113..0x7116 BLAKE2s-128/160/224/256,
 * 0x7117..0x711A BLAKE2b-160/256/384/512.</li>
 * <li>0x7301..0x7322 MACs: 0x7301..0x7307 HMAC with SHA-1, SHA-224, SHA-256, SHA-384, SHA-512,
 * MD5, RIPEMD-160; 0x7308 HMAC with a hash given apart; 0x7310..0x7313 UMAC-32/64/96/128;
 * 0x7314 GOST 28147-89 MAC; 0x7316 Poly1305; 0x7317..0x731A HMAC-SHA3-224/256/384/512;
 * 0x731B..0x731E HMAC-BLAKE2s-128/160/224/256; 0x731F..0x7322 HMAC-BLAKE2b-160/256/384/512.</li>
 * <li>0x7401..0x740A public-key algorithms: RSA, DSA, Elgamal, GOST R 34.10-94, EC, ECDSA, DH,
 * SRP, ECDH, GOST R 34.10-2001.</li>
 * <li>0..87 certificate algorithms (key and signature algorithms as certificates name them):
 * 0 RSA, 1 MD2/RSA, 2 MD5/RSA, 3 SHA-1/RSA, 4 DSA, 5 DSA/SHA-1, 6 DH, 7 SHA-1/RSA (OIW OID),
 * 8..10 SHA-256/384/512 with RSA, 11 RSA-PSS, 12 RSA-OAEP, 13 RIPEMD-160/RSA, 14 Elgamal,
 * 15 ECDSA/SHA-1, 16 ECDSA with the recommended hash, 17 ECDSA with a specified hash,
 * 18..20 ECDSA/SHA-224/256/384, 21 EC key, 22 ECDSA/SHA-512, 23 GOST R 34.10-94,
 * 24 GOST R 34.10-2001, 25/26 GOST R 34.11-94 with GOST R 34.10-94/2001,
 * 27..32 plain ECDSA with SHA-1/224/256/384/512 and RIPEMD-160, 33 SHA-224/RSA,
 * 34/35 DSA/SHA-224/256, 48..51 RSA with SHA3-224/256/384/512, 52..55 ECDSA with SHA3,
 * 56..59 plain ECDSA with SHA3, 60/61 DSA with SHA3-224/256, 62..65 RSA with BLAKE2s-128/160/224/256,
 * 66..69 RSA with BLAKE2b-160/256/384/512, 70..77 ECDSA with the same BLAKE2 digests, 78..85 plain
 * ECDSA with them, 86/87 DSA with BLAKE2s-224/256.</li>
 * <li>513: the MGF1 mask generation function; 32767 (SB_ALGORITHM_UNKNOWN): no algorithm.</li>
 * </ul>
 * OIDs are held as their DER content bytes. Where no published OID exists (the "_INT" and
 * "_ELDOS" ones without a standard counterpart, identity, Rabbit, SSL3, custom EC field), they
 * sit under the project's own UUID arc 2.25.28233791358872222253296039374887587493 (X.667).
 */
public final class SBConstants
{
    private SBConstants()
    {
    }

    /** The algorithm number of "no algorithm". */
    public static final int SB_ALGORITHM_UNKNOWN = 32767;

    /** TimeSpan ticks: 100 ns each. */
    public static final long TicksPerMS = 10000L;
    public static final long TicksPerSec = 1000L * TicksPerMS;
    public static final long TicksPerMinute = 60L * TicksPerSec;
    public static final long TicksPerHour = 60L * TicksPerMinute;
    public static final long TicksPerDay = 24L * TicksPerHour;

    // Byte-array constants (PEM framing, line ends, separators)
    public static TByteArrayConst CRByteArray = new TByteArrayConst();
    public static TByteArrayConst LFByteArray = new TByteArrayConst();
    public static TByteArrayConst CRLFByteArray = new TByteArrayConst();
    public static TByteArrayConst LFLFByteArray = new TByteArrayConst();
    public static TByteArrayConst CRLFCRLFByteArray = new TByteArrayConst();
    public static TByteArrayConst CRCRLFCRCRLFByteArray = new TByteArrayConst();
    public static TByteArrayConst SpaceByteArray = new TByteArrayConst();
    public static TByteArrayConst CommaByteArray = new TByteArrayConst();
    public static TByteArrayConst FiveDashesByteArray = new TByteArrayConst();
    public static TByteArrayConst BeginLineByteArray = new TByteArrayConst();
    public static TByteArrayConst LFEndLineByteArray = new TByteArrayConst();
    public static TByteArrayConst CREndLineByteArray = new TByteArrayConst();

    // Name attributes
    public static TByteArrayConst SB_CERT_OID_COMMON_NAME = new TByteArrayConst();
    public static TByteArrayConst SB_CERT_OID_SURNAME = new TByteArrayConst();
    public static TByteArrayConst SB_CERT_OID_SERIAL_NUMBER = new TByteArrayConst();
    public static TByteArrayConst SB_CERT_OID_COUNTRY = new TByteArrayConst();
    public static TByteArrayConst SB_CERT_OID_LOCALITY = new TByteArrayConst();
    public static TByteArrayConst SB_CERT_OID_STATE_OR_PROVINCE = new TByteArrayConst();
    public static TByteArrayConst SB_CERT_OID_ORGANIZATION = new TByteArrayConst();
    public static TByteArrayConst SB_CERT_OID_ORGANIZATION_UNIT = new TByteArrayConst();
    public static TByteArrayConst SB_CERT_OID_TITLE = new TByteArrayConst();
    public static TByteArrayConst SB_CERT_OID_NAME = new TByteArrayConst();
    public static TByteArrayConst SB_CERT_OID_GIVEN_NAME = new TByteArrayConst();
    public static TByteArrayConst SB_CERT_OID_INITIALS = new TByteArrayConst();
    public static TByteArrayConst SB_CERT_OID_EMAIL = new TByteArrayConst();
    public static TByteArrayConst SB_CERT_OID_DOMAIN_COMPONENT = new TByteArrayConst();

    // Symmetric ciphers
    public static TByteArrayConst SB_OID_RC4 = new TByteArrayConst();
    public static TByteArrayConst SB_OID_DES_CBC = new TByteArrayConst();
    public static TByteArrayConst SB_OID_DES_EDE3_CBC = new TByteArrayConst();
    public static TByteArrayConst SB_OID_RC2_CBC = new TByteArrayConst();
    public static TByteArrayConst SB_OID_AES128_CBC = new TByteArrayConst();
    public static TByteArrayConst SB_OID_AES192_CBC = new TByteArrayConst();
    public static TByteArrayConst SB_OID_AES256_CBC = new TByteArrayConst();
    public static TByteArrayConst SB_OID_IDENTITY = new TByteArrayConst();
    public static TByteArrayConst SB_OID_BLOWFISH_CBC = new TByteArrayConst();
    public static TByteArrayConst SB_OID_CAST5_CBC = new TByteArrayConst();
    public static TByteArrayConst SB_OID_CAMELLIA128_CBC = new TByteArrayConst();
    public static TByteArrayConst SB_OID_CAMELLIA192_CBC = new TByteArrayConst();
    public static TByteArrayConst SB_OID_CAMELLIA256_CBC = new TByteArrayConst();
    public static TByteArrayConst SB_OID_SERPENT128_CBC = new TByteArrayConst();
    public static TByteArrayConst SB_OID_SERPENT192_CBC = new TByteArrayConst();
    public static TByteArrayConst SB_OID_SERPENT256_CBC = new TByteArrayConst();
    public static TByteArrayConst SB_OID_SEED = new TByteArrayConst();
    public static TByteArrayConst SB_OID_RABBIT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_GOST_28147_1989 = new TByteArrayConst();
    public static TByteArrayConst SB_OID_CHACHA20_ELDOS = new TByteArrayConst();

    // Digests and MACs
    public static TByteArrayConst SB_OID_MD2 = new TByteArrayConst();
    public static TByteArrayConst SB_OID_MD5 = new TByteArrayConst();
    public static TByteArrayConst SB_OID_SHA1 = new TByteArrayConst();
    public static TByteArrayConst SB_OID_SHA256 = new TByteArrayConst();
    public static TByteArrayConst SB_OID_SHA384 = new TByteArrayConst();
    public static TByteArrayConst SB_OID_SHA512 = new TByteArrayConst();
    public static TByteArrayConst SB_OID_SSL3 = new TByteArrayConst();
    public static TByteArrayConst SB_OID_RSA_HMACSHA1 = new TByteArrayConst();

    // Public-key and signature algorithms
    public static TByteArrayConst SB_OID_RSAENCRYPTION = new TByteArrayConst();
    public static TByteArrayConst SB_OID_EA_RSA = new TByteArrayConst();
    public static TByteArrayConst SB_OID_RSAOAEP = new TByteArrayConst();
    public static TByteArrayConst SB_OID_RSAPSS = new TByteArrayConst();
    public static TByteArrayConst SB_OID_MGF1 = new TByteArrayConst();
    public static TByteArrayConst SB_OID_OAEP_SRC_SPECIFIED = new TByteArrayConst();
    public static TByteArrayConst SB_OID_MD2_RSAENCRYPTION = new TByteArrayConst();
    public static TByteArrayConst SB_OID_MD5_RSAENCRYPTION = new TByteArrayConst();
    public static TByteArrayConst SB_OID_SHA1_RSAENCRYPTION = new TByteArrayConst();
    public static TByteArrayConst SB_OID_SHA1_RSAENCRYPTION2 = new TByteArrayConst();
    public static TByteArrayConst SB_OID_SHA1_RSA = new TByteArrayConst();
    public static TByteArrayConst SB_OID_SHA224_RSAENCRYPTION = new TByteArrayConst();
    public static TByteArrayConst SB_OID_SHA256_RSAENCRYPTION = new TByteArrayConst();
    public static TByteArrayConst SB_OID_SHA384_RSAENCRYPTION = new TByteArrayConst();
    public static TByteArrayConst SB_OID_SHA512_RSAENCRYPTION = new TByteArrayConst();
    public static TByteArrayConst SB_OID_RSASIGNATURE_RIPEMD160 = new TByteArrayConst();
    public static TByteArrayConst SB_OID_RSASIGNATURE_RIPEMD160_ISO9796 = new TByteArrayConst();
    public static TByteArrayConst SB_OID_SHA3_224_RSAENCRYPTION_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_SHA3_256_RSAENCRYPTION_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_SHA3_384_RSAENCRYPTION_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_SHA3_512_RSAENCRYPTION_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_BLAKE2S_128_RSAENCRYPTION_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_BLAKE2S_160_RSAENCRYPTION_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_BLAKE2S_224_RSAENCRYPTION_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_BLAKE2S_256_RSAENCRYPTION_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_BLAKE2B_160_RSAENCRYPTION_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_BLAKE2B_256_RSAENCRYPTION_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_BLAKE2B_384_RSAENCRYPTION_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_BLAKE2B_512_RSAENCRYPTION_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_DSA = new TByteArrayConst();
    public static TByteArrayConst SB_OID_DSA_ALT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_DSA_SHA1 = new TByteArrayConst();
    public static TByteArrayConst SB_OID_DSA_SHA1_ALT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_DSA_SHA224 = new TByteArrayConst();
    public static TByteArrayConst SB_OID_DSA_SHA256 = new TByteArrayConst();
    public static TByteArrayConst SB_OID_DSA_SHA3_224_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_DSA_SHA3_256_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_DSA_BLAKE2S_224_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_DSA_BLAKE2S_256_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_DH = new TByteArrayConst();
    public static TByteArrayConst SB_OID_EC_KEY = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_SHA1 = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_RECOMMENDED = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_SPECIFIED = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_SHA224 = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_SHA256 = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_SHA384 = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_SHA512 = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_SHA3_224_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_SHA3_256_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_SHA3_384_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_SHA3_512_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_BLAKE2S_128_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_BLAKE2S_160_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_BLAKE2S_224_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_BLAKE2S_256_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_BLAKE2B_160_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_BLAKE2B_256_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_BLAKE2B_384_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_BLAKE2B_512_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_PLAIN_SHA1 = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_PLAIN_SHA224 = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_PLAIN_SHA256 = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_PLAIN_SHA384 = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_PLAIN_SHA512 = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_PLAIN_RIPEMD160 = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_PLAIN_SHA3_224_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_PLAIN_SHA3_256_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_PLAIN_SHA3_384_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_PLAIN_SHA3_512_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_PLAIN_BLAKE2S_128_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_PLAIN_BLAKE2S_160_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_PLAIN_BLAKE2S_224_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_PLAIN_BLAKE2S_256_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_PLAIN_BLAKE2B_160_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_PLAIN_BLAKE2B_256_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_PLAIN_BLAKE2B_384_INT = new TByteArrayConst();
    public static TByteArrayConst SB_OID_ECDSA_PLAIN_BLAKE2B_512_INT = new TByteArrayConst();

    // Elliptic curves and fields
    public static TByteArrayConst SB_OID_EC_SECP256R1 = new TByteArrayConst();
    public static TByteArrayConst SB_OID_FLD_TYPE_FP = new TByteArrayConst();
    public static TByteArrayConst SB_OID_FLD_TYPE_F2M = new TByteArrayConst();
    public static TByteArrayConst SB_OID_FLD_CUSTOM = new TByteArrayConst();

    // GOST algorithms and parameter sets (RFC 4357)
    public static TByteArrayConst SB_OID_GOST_R3410_1994 = new TByteArrayConst();
    public static TByteArrayConst SB_OID_GOST_R3410_2001 = new TByteArrayConst();
    public static TByteArrayConst SB_OID_GOST_R3411_1994_WITH_GOST_R3410_1994 = new TByteArrayConst();
    public static TByteArrayConst SB_OID_GOST_R3411_1994_WITH_GOST_R3410_2001 = new TByteArrayConst();
    public static TByteArrayConst SB_OID_GOST_R3411_1994_PARAM_CP_TEST = new TByteArrayConst();
    public static TByteArrayConst SB_OID_GOST_R3411_1994_PARAM_CP = new TByteArrayConst();
    public static TByteArrayConst SB_OID_GOST_28147_1989_PARAM_CP_TEST = new TByteArrayConst();
    public static TByteArrayConst SB_OID_GOST_28147_1989_PARAM_CP_A = new TByteArrayConst();
    public static TByteArrayConst SB_OID_GOST_28147_1989_PARAM_CP_B = new TByteArrayConst();
    public static TByteArrayConst SB_OID_GOST_28147_1989_PARAM_CP_C = new TByteArrayConst();
    public static TByteArrayConst SB_OID_GOST_28147_1989_PARAM_CP_D = new TByteArrayConst();
    public static TByteArrayConst SB_OID_GOST_R3410_1994_PARAM_CP_TEST = new TByteArrayConst();
    public static TByteArrayConst SB_OID_GOST_R3410_1994_PARAM_CP_A = new TByteArrayConst();
    public static TByteArrayConst SB_OID_GOST_R3410_1994_PARAM_CP_B = new TByteArrayConst();
    public static TByteArrayConst SB_OID_GOST_R3410_1994_PARAM_CP_C = new TByteArrayConst();
    public static TByteArrayConst SB_OID_GOST_R3410_1994_PARAM_CP_D = new TByteArrayConst();
    public static TByteArrayConst SB_OID_GOST_R3410_1994_PARAM_CP_XCHA = new TByteArrayConst();
    public static TByteArrayConst SB_OID_GOST_R3410_1994_PARAM_CP_XCHB = new TByteArrayConst();
    public static TByteArrayConst SB_OID_GOST_R3410_1994_PARAM_CP_XCHC = new TByteArrayConst();
    public static TByteArrayConst SB_OID_EC_GOST_CP_TEST = new TByteArrayConst();
    public static TByteArrayConst SB_OID_EC_GOST_CP_A = new TByteArrayConst();
    public static TByteArrayConst SB_OID_EC_GOST_CP_B = new TByteArrayConst();
    public static TByteArrayConst SB_OID_EC_GOST_CP_C = new TByteArrayConst();
    public static TByteArrayConst SB_OID_EC_GOST_CP_XCHA = new TByteArrayConst();
    public static TByteArrayConst SB_OID_EC_GOST_CP_XCHB = new TByteArrayConst();

    // Key derivation
    public static TByteArrayConst SB_OID_PBKDF2 = new TByteArrayConst();
    public static TByteArrayConst SB_OID_PWRI_KEK = new TByteArrayConst();

    // Content types, attributes and extended key usages
    public static TByteArrayConst SB_OID_DATA = new TByteArrayConst();
    public static TByteArrayConst SB_OID_PKCS7_DATA = new TByteArrayConst();
    public static TByteArrayConst SB_OID_PKCS15 = new TByteArrayConst();
    public static TByteArrayConst SB_OID_CONTENT_HINTS = new TByteArrayConst();
    public static TByteArrayConst SB_OID_CONTENT_REFERENCE = new TByteArrayConst();
    public static TByteArrayConst SB_OID_COMMITMENT_TYPE = new TByteArrayConst();
    public static TByteArrayConst SB_CMC_OID_MOD_CERT_TEMPLATE = new TByteArrayConst();
    public static TByteArrayConst SB_OID_KEY_PURPOSE_CLIENT_AUTH = new TByteArrayConst();
    public static TByteArrayConst SB_OID_KEY_PURPOSE_KDC = new TByteArrayConst();
    public static TByteArrayConst SB_OID_SMART_CARD_LOGON = new TByteArrayConst();

    // Authenticode
    public static TByteArrayConst SB_OID_SPC_INDIRECT_DATA = new TByteArrayConst();
    public static TByteArrayConst SB_OID_SPC_STATEMENT_TYPE = new TByteArrayConst();
    public static TByteArrayConst SB_OID_SPC_SP_OPUS_INFO = new TByteArrayConst();
    public static TByteArrayConst SB_OID_SPC_PE_IMAGE_DATA = new TByteArrayConst();
    public static TByteArrayConst SB_OID_SPC_INDIVIDUAL_SP_KEY_PURPOSE = new TByteArrayConst();
    public static TByteArrayConst SB_OID_SPC_COMMERCIAL_SP_KEY_PURPOSE = new TByteArrayConst();
    public static TByteArrayConst SB_OID_SPC_NESTED_SIGNATURE = new TByteArrayConst();
    public static TByteArrayConst SB_OID_SPC_TIMESTAMP_REQUEST = new TByteArrayConst();
    public static TByteArrayConst SB_OID_SPC_RFC3161_TIMESTAMP = new TByteArrayConst();

    /** The project's own OID arc: a UUID OID (ITU-T X.667), for algorithms with no published OID. */
    private static final String OWN_ARC = "2.25.28233791358872222253296039374887587493";

    // The lookup tables: parallel arrays of algorithm number and OID, filled in the static block.
    // Searches by OID take the first row with that OID, searches by number the first row with that
    // number, so an alias OID stands after the row that names its number's main OID.
    private static int[] symIds = new int[0];
    private static byte[][] symOids = new byte[0][];
    private static int[] hashIds = new int[0];
    private static byte[][] hashOids = new byte[0][];
    private static int[] keyIds = new int[0];
    private static byte[][] keyOids = new byte[0][];
    private static int[] certPKIds = new int[0];
    private static byte[][] certPKOids = new byte[0][];
    private static int[] sigIds = new int[0];
    private static byte[][] sigOids = new byte[0][];
    /** Signature algorithm number and the digest it signs with. */
    private static int[][] sigHashes = new int[0][];
    /** HMAC algorithm number and its digest. */
    private static int[][] hmacHashes = new int[0][];

    /** The MGF1 mask generation function. */
    private static final int MGF1 = 513;

    static
    {
        set(CRByteArray, new byte[] {13});
        set(LFByteArray, new byte[] {10});
        set(CRLFByteArray, new byte[] {13, 10});
        set(LFLFByteArray, new byte[] {10, 10});
        set(CRLFCRLFByteArray, new byte[] {13, 10, 13, 10});
        set(CRCRLFCRCRLFByteArray, new byte[] {13, 13, 10, 13, 13, 10});
        set(SpaceByteArray, new byte[] {32});
        set(CommaByteArray, new byte[] {44});
        set(FiveDashesByteArray, ascii("-----"));
        set(BeginLineByteArray, ascii("-----BEGIN "));
        set(LFEndLineByteArray, ascii("\n-----END "));
        set(CREndLineByteArray, ascii("\r-----END "));

        oid(SB_CERT_OID_COMMON_NAME, "2.5.4.3");
        oid(SB_CERT_OID_SURNAME, "2.5.4.4");
        oid(SB_CERT_OID_SERIAL_NUMBER, "2.5.4.5");
        oid(SB_CERT_OID_COUNTRY, "2.5.4.6");
        oid(SB_CERT_OID_LOCALITY, "2.5.4.7");
        oid(SB_CERT_OID_STATE_OR_PROVINCE, "2.5.4.8");
        oid(SB_CERT_OID_ORGANIZATION, "2.5.4.10");
        oid(SB_CERT_OID_ORGANIZATION_UNIT, "2.5.4.11");
        oid(SB_CERT_OID_TITLE, "2.5.4.12");
        oid(SB_CERT_OID_NAME, "2.5.4.41");
        oid(SB_CERT_OID_GIVEN_NAME, "2.5.4.42");
        oid(SB_CERT_OID_INITIALS, "2.5.4.43");
        oid(SB_CERT_OID_EMAIL, "1.2.840.113549.1.9.1");
        oid(SB_CERT_OID_DOMAIN_COMPONENT, "0.9.2342.19200300.100.1.25");

        oid(SB_OID_RC4, "1.2.840.113549.3.4");
        oid(SB_OID_DES_CBC, "1.3.14.3.2.7");
        oid(SB_OID_DES_EDE3_CBC, "1.2.840.113549.3.7");
        oid(SB_OID_RC2_CBC, "1.2.840.113549.3.2");
        oid(SB_OID_AES128_CBC, "2.16.840.1.101.3.4.1.2");
        oid(SB_OID_AES192_CBC, "2.16.840.1.101.3.4.1.22");
        oid(SB_OID_AES256_CBC, "2.16.840.1.101.3.4.1.42");
        oid(SB_OID_IDENTITY, OWN_ARC + ".1.1");
        oid(SB_OID_BLOWFISH_CBC, "1.3.6.1.4.1.3029.1.2");
        oid(SB_OID_CAST5_CBC, "1.2.840.113533.7.66.10");
        oid(SB_OID_CAMELLIA128_CBC, "1.2.392.200011.61.1.1.1.2");
        oid(SB_OID_CAMELLIA192_CBC, "1.2.392.200011.61.1.1.1.3");
        oid(SB_OID_CAMELLIA256_CBC, "1.2.392.200011.61.1.1.1.4");
        oid(SB_OID_SERPENT128_CBC, "1.3.6.1.4.1.11591.13.2.2");
        oid(SB_OID_SERPENT192_CBC, "1.3.6.1.4.1.11591.13.2.22");
        oid(SB_OID_SERPENT256_CBC, "1.3.6.1.4.1.11591.13.2.42");
        oid(SB_OID_SEED, "1.2.410.200004.1.4");
        oid(SB_OID_RABBIT, OWN_ARC + ".1.2");
        oid(SB_OID_GOST_28147_1989, "1.2.643.2.2.21");
        oid(SB_OID_CHACHA20_ELDOS, OWN_ARC + ".1.3");

        oid(SB_OID_MD2, "1.2.840.113549.2.2");
        oid(SB_OID_MD5, "1.2.840.113549.2.5");
        oid(SB_OID_SHA1, "1.3.14.3.2.26");
        oid(SB_OID_SHA256, "2.16.840.1.101.3.4.2.1");
        oid(SB_OID_SHA384, "2.16.840.1.101.3.4.2.2");
        oid(SB_OID_SHA512, "2.16.840.1.101.3.4.2.3");
        oid(SB_OID_SSL3, OWN_ARC + ".2.1");
        oid(SB_OID_RSA_HMACSHA1, "1.2.840.113549.2.7");

        oid(SB_OID_RSAENCRYPTION, "1.2.840.113549.1.1.1");
        oid(SB_OID_EA_RSA, "2.5.8.1.1");
        oid(SB_OID_RSAOAEP, "1.2.840.113549.1.1.7");
        oid(SB_OID_RSAPSS, "1.2.840.113549.1.1.10");
        oid(SB_OID_MGF1, "1.2.840.113549.1.1.8");
        oid(SB_OID_OAEP_SRC_SPECIFIED, "1.2.840.113549.1.1.9");
        oid(SB_OID_MD2_RSAENCRYPTION, "1.2.840.113549.1.1.2");
        oid(SB_OID_MD5_RSAENCRYPTION, "1.2.840.113549.1.1.4");
        oid(SB_OID_SHA1_RSAENCRYPTION, "1.2.840.113549.1.1.5");
        oid(SB_OID_SHA1_RSAENCRYPTION2, "1.3.14.3.2.29");
        oid(SB_OID_SHA1_RSA, "1.3.14.3.2.15");
        oid(SB_OID_SHA224_RSAENCRYPTION, "1.2.840.113549.1.1.14");
        oid(SB_OID_SHA256_RSAENCRYPTION, "1.2.840.113549.1.1.11");
        oid(SB_OID_SHA384_RSAENCRYPTION, "1.2.840.113549.1.1.12");
        oid(SB_OID_SHA512_RSAENCRYPTION, "1.2.840.113549.1.1.13");
        oid(SB_OID_RSASIGNATURE_RIPEMD160, "1.3.36.3.3.1.2");
        oid(SB_OID_RSASIGNATURE_RIPEMD160_ISO9796, "1.3.36.3.4.3.2.2");
        oid(SB_OID_SHA3_224_RSAENCRYPTION_INT, "2.16.840.1.101.3.4.3.13");
        oid(SB_OID_SHA3_256_RSAENCRYPTION_INT, "2.16.840.1.101.3.4.3.14");
        oid(SB_OID_SHA3_384_RSAENCRYPTION_INT, "2.16.840.1.101.3.4.3.15");
        oid(SB_OID_SHA3_512_RSAENCRYPTION_INT, "2.16.840.1.101.3.4.3.16");
        oid(SB_OID_BLAKE2S_128_RSAENCRYPTION_INT, OWN_ARC + ".3.1");
        oid(SB_OID_BLAKE2S_160_RSAENCRYPTION_INT, OWN_ARC + ".3.2");
        oid(SB_OID_BLAKE2S_224_RSAENCRYPTION_INT, OWN_ARC + ".3.3");
        oid(SB_OID_BLAKE2S_256_RSAENCRYPTION_INT, OWN_ARC + ".3.4");
        oid(SB_OID_BLAKE2B_160_RSAENCRYPTION_INT, OWN_ARC + ".3.5");
        oid(SB_OID_BLAKE2B_256_RSAENCRYPTION_INT, OWN_ARC + ".3.6");
        oid(SB_OID_BLAKE2B_384_RSAENCRYPTION_INT, OWN_ARC + ".3.7");
        oid(SB_OID_BLAKE2B_512_RSAENCRYPTION_INT, OWN_ARC + ".3.8");
        oid(SB_OID_DSA, "1.2.840.10040.4.1");
        oid(SB_OID_DSA_ALT, "1.3.14.3.2.12");
        oid(SB_OID_DSA_SHA1, "1.2.840.10040.4.3");
        oid(SB_OID_DSA_SHA1_ALT, "1.3.14.3.2.27");
        oid(SB_OID_DSA_SHA224, "2.16.840.1.101.3.4.3.1");
        oid(SB_OID_DSA_SHA256, "2.16.840.1.101.3.4.3.2");
        oid(SB_OID_DSA_SHA3_224_INT, "2.16.840.1.101.3.4.3.5");
        oid(SB_OID_DSA_SHA3_256_INT, "2.16.840.1.101.3.4.3.6");
        oid(SB_OID_DSA_BLAKE2S_224_INT, OWN_ARC + ".6.1");
        oid(SB_OID_DSA_BLAKE2S_256_INT, OWN_ARC + ".6.2");
        oid(SB_OID_DH, "1.2.840.10046.2.1");
        oid(SB_OID_EC_KEY, "1.2.840.10045.2.1");
        oid(SB_OID_ECDSA_SHA1, "1.2.840.10045.4.1");
        oid(SB_OID_ECDSA_RECOMMENDED, "1.2.840.10045.4.2");
        oid(SB_OID_ECDSA_SPECIFIED, "1.2.840.10045.4.3");
        oid(SB_OID_ECDSA_SHA224, "1.2.840.10045.4.3.1");
        oid(SB_OID_ECDSA_SHA256, "1.2.840.10045.4.3.2");
        oid(SB_OID_ECDSA_SHA384, "1.2.840.10045.4.3.3");
        oid(SB_OID_ECDSA_SHA512, "1.2.840.10045.4.3.4");
        oid(SB_OID_ECDSA_SHA3_224_INT, "2.16.840.1.101.3.4.3.9");
        oid(SB_OID_ECDSA_SHA3_256_INT, "2.16.840.1.101.3.4.3.10");
        oid(SB_OID_ECDSA_SHA3_384_INT, "2.16.840.1.101.3.4.3.11");
        oid(SB_OID_ECDSA_SHA3_512_INT, "2.16.840.1.101.3.4.3.12");
        oid(SB_OID_ECDSA_BLAKE2S_128_INT, OWN_ARC + ".4.1");
        oid(SB_OID_ECDSA_BLAKE2S_160_INT, OWN_ARC + ".4.2");
        oid(SB_OID_ECDSA_BLAKE2S_224_INT, OWN_ARC + ".4.3");
        oid(SB_OID_ECDSA_BLAKE2S_256_INT, OWN_ARC + ".4.4");
        oid(SB_OID_ECDSA_BLAKE2B_160_INT, OWN_ARC + ".4.5");
        oid(SB_OID_ECDSA_BLAKE2B_256_INT, OWN_ARC + ".4.6");
        oid(SB_OID_ECDSA_BLAKE2B_384_INT, OWN_ARC + ".4.7");
        oid(SB_OID_ECDSA_BLAKE2B_512_INT, OWN_ARC + ".4.8");
        // BSI TR-03111 plain (r|s) ECDSA signatures
        oid(SB_OID_ECDSA_PLAIN_SHA1, "0.4.0.127.0.7.1.1.4.1.1");
        oid(SB_OID_ECDSA_PLAIN_SHA224, "0.4.0.127.0.7.1.1.4.1.2");
        oid(SB_OID_ECDSA_PLAIN_SHA256, "0.4.0.127.0.7.1.1.4.1.3");
        oid(SB_OID_ECDSA_PLAIN_SHA384, "0.4.0.127.0.7.1.1.4.1.4");
        oid(SB_OID_ECDSA_PLAIN_SHA512, "0.4.0.127.0.7.1.1.4.1.5");
        oid(SB_OID_ECDSA_PLAIN_RIPEMD160, "0.4.0.127.0.7.1.1.4.1.6");
        oid(SB_OID_ECDSA_PLAIN_SHA3_224_INT, "0.4.0.127.0.7.1.1.4.1.8");
        oid(SB_OID_ECDSA_PLAIN_SHA3_256_INT, "0.4.0.127.0.7.1.1.4.1.9");
        oid(SB_OID_ECDSA_PLAIN_SHA3_384_INT, "0.4.0.127.0.7.1.1.4.1.10");
        oid(SB_OID_ECDSA_PLAIN_SHA3_512_INT, "0.4.0.127.0.7.1.1.4.1.11");
        oid(SB_OID_ECDSA_PLAIN_BLAKE2S_128_INT, OWN_ARC + ".5.1");
        oid(SB_OID_ECDSA_PLAIN_BLAKE2S_160_INT, OWN_ARC + ".5.2");
        oid(SB_OID_ECDSA_PLAIN_BLAKE2S_224_INT, OWN_ARC + ".5.3");
        oid(SB_OID_ECDSA_PLAIN_BLAKE2S_256_INT, OWN_ARC + ".5.4");
        oid(SB_OID_ECDSA_PLAIN_BLAKE2B_160_INT, OWN_ARC + ".5.5");
        oid(SB_OID_ECDSA_PLAIN_BLAKE2B_256_INT, OWN_ARC + ".5.6");
        oid(SB_OID_ECDSA_PLAIN_BLAKE2B_384_INT, OWN_ARC + ".5.7");
        oid(SB_OID_ECDSA_PLAIN_BLAKE2B_512_INT, OWN_ARC + ".5.8");

        oid(SB_OID_EC_SECP256R1, "1.2.840.10045.3.1.7");
        oid(SB_OID_FLD_TYPE_FP, "1.2.840.10045.1.1");
        oid(SB_OID_FLD_TYPE_F2M, "1.2.840.10045.1.2");
        oid(SB_OID_FLD_CUSTOM, OWN_ARC + ".7.1");

        oid(SB_OID_GOST_R3410_1994, "1.2.643.2.2.20");
        oid(SB_OID_GOST_R3410_2001, "1.2.643.2.2.19");
        oid(SB_OID_GOST_R3411_1994_WITH_GOST_R3410_1994, "1.2.643.2.2.4");
        oid(SB_OID_GOST_R3411_1994_WITH_GOST_R3410_2001, "1.2.643.2.2.3");
        oid(SB_OID_GOST_R3411_1994_PARAM_CP_TEST, "1.2.643.2.2.30.0");
        oid(SB_OID_GOST_R3411_1994_PARAM_CP, "1.2.643.2.2.30.1");
        oid(SB_OID_GOST_28147_1989_PARAM_CP_TEST, "1.2.643.2.2.31.0");
        oid(SB_OID_GOST_28147_1989_PARAM_CP_A, "1.2.643.2.2.31.1");
        oid(SB_OID_GOST_28147_1989_PARAM_CP_B, "1.2.643.2.2.31.2");
        oid(SB_OID_GOST_28147_1989_PARAM_CP_C, "1.2.643.2.2.31.3");
        oid(SB_OID_GOST_28147_1989_PARAM_CP_D, "1.2.643.2.2.31.4");
        oid(SB_OID_GOST_R3410_1994_PARAM_CP_TEST, "1.2.643.2.2.32.0");
        oid(SB_OID_GOST_R3410_1994_PARAM_CP_A, "1.2.643.2.2.32.2");
        oid(SB_OID_GOST_R3410_1994_PARAM_CP_B, "1.2.643.2.2.32.3");
        oid(SB_OID_GOST_R3410_1994_PARAM_CP_C, "1.2.643.2.2.32.4");
        oid(SB_OID_GOST_R3410_1994_PARAM_CP_D, "1.2.643.2.2.32.5");
        oid(SB_OID_GOST_R3410_1994_PARAM_CP_XCHA, "1.2.643.2.2.33.1");
        oid(SB_OID_GOST_R3410_1994_PARAM_CP_XCHB, "1.2.643.2.2.33.2");
        oid(SB_OID_GOST_R3410_1994_PARAM_CP_XCHC, "1.2.643.2.2.33.3");
        oid(SB_OID_EC_GOST_CP_TEST, "1.2.643.2.2.35.0");
        oid(SB_OID_EC_GOST_CP_A, "1.2.643.2.2.35.1");
        oid(SB_OID_EC_GOST_CP_B, "1.2.643.2.2.35.2");
        oid(SB_OID_EC_GOST_CP_C, "1.2.643.2.2.35.3");
        oid(SB_OID_EC_GOST_CP_XCHA, "1.2.643.2.2.36.0");
        oid(SB_OID_EC_GOST_CP_XCHB, "1.2.643.2.2.36.1");

        oid(SB_OID_PBKDF2, "1.2.840.113549.1.5.12");
        oid(SB_OID_PWRI_KEK, "1.2.840.113549.1.9.16.3.9");

        oid(SB_OID_DATA, "1.2.840.113549.1.7.1");
        oid(SB_OID_PKCS7_DATA, "1.2.840.113549.1.7.1");
        oid(SB_OID_PKCS15, "1.2.840.113549.1.15.3.1");
        oid(SB_OID_CONTENT_HINTS, "1.2.840.113549.1.9.16.2.4");
        oid(SB_OID_CONTENT_REFERENCE, "1.2.840.113549.1.9.16.2.10");
        oid(SB_OID_COMMITMENT_TYPE, "1.2.840.113549.1.9.16.2.16");
        oid(SB_CMC_OID_MOD_CERT_TEMPLATE, "1.3.6.1.5.5.7.7.31");
        oid(SB_OID_KEY_PURPOSE_CLIENT_AUTH, "1.3.6.1.5.2.3.4"); // id-pkinit-KPClientAuth (RFC 4556)
        oid(SB_OID_KEY_PURPOSE_KDC, "1.3.6.1.5.2.3.5");
        oid(SB_OID_SMART_CARD_LOGON, "1.3.6.1.4.1.311.20.2.2");

        oid(SB_OID_SPC_INDIRECT_DATA, "1.3.6.1.4.1.311.2.1.4");
        oid(SB_OID_SPC_STATEMENT_TYPE, "1.3.6.1.4.1.311.2.1.11");
        oid(SB_OID_SPC_SP_OPUS_INFO, "1.3.6.1.4.1.311.2.1.12");
        oid(SB_OID_SPC_PE_IMAGE_DATA, "1.3.6.1.4.1.311.2.1.15");
        oid(SB_OID_SPC_INDIVIDUAL_SP_KEY_PURPOSE, "1.3.6.1.4.1.311.2.1.21");
        oid(SB_OID_SPC_COMMERCIAL_SP_KEY_PURPOSE, "1.3.6.1.4.1.311.2.1.22");
        oid(SB_OID_SPC_NESTED_SIGNATURE, "1.3.6.1.4.1.311.2.4.1");
        oid(SB_OID_SPC_TIMESTAMP_REQUEST, "1.3.6.1.4.1.311.3.2.1");
        oid(SB_OID_SPC_RFC3161_TIMESTAMP, "1.3.6.1.4.1.311.3.3.1");

        // symmetric ciphers (the variable-size Twofish/Camellia/Serpent numbers, 0x7022 and the
        // Twofish sizes have no OID)
        sym(0x7001, SB_OID_RC4);
        sym(0x7002, SB_OID_DES_CBC);
        sym(0x7003, SB_OID_DES_EDE3_CBC);
        sym(0x7004, SB_OID_RC2_CBC);
        sym(0x7005, SB_OID_AES128_CBC);
        sym(0x7006, SB_OID_AES192_CBC);
        sym(0x7007, SB_OID_AES256_CBC);
        sym(0x700A, SB_OID_IDENTITY);
        sym(0x7010, SB_OID_BLOWFISH_CBC);
        sym(0x7013, SB_OID_CAST5_CBC);
        sym(0x7014, oidOf("1.3.6.1.4.1.188.7.1.1.2")); // IDEA-CBC
        sym(0x7019, SB_OID_CAMELLIA128_CBC);
        sym(0x701A, SB_OID_CAMELLIA192_CBC);
        sym(0x701B, SB_OID_CAMELLIA256_CBC);
        sym(0x701C, SB_OID_SERPENT128_CBC);
        sym(0x701D, SB_OID_SERPENT192_CBC);
        sym(0x701E, SB_OID_SERPENT256_CBC);
        sym(0x7020, SB_OID_SEED);
        sym(0x7021, SB_OID_RABBIT);
        sym(0x7023, SB_OID_GOST_28147_1989);
        sym(0x7024, SB_OID_CHACHA20_ELDOS);

        // digests (CRC32 has no OID)
        hash(0x7101, SB_OID_SHA1);
        hash(0x7102, SB_OID_MD5);
        hash(0x7103, SB_OID_MD2);
        hash(0x7104, SB_OID_SHA256);
        hash(0x7105, SB_OID_SHA384);
        hash(0x7106, SB_OID_SHA512);
        hash(0x7107, oidOf("2.16.840.1.101.3.4.2.4")); // SHA-224
        hash(0x7109, oidOf("1.3.36.3.2.1")); // RIPEMD-160
        hash(0x710B, SB_OID_SSL3);
        hash(0x710C, oidOf("1.2.643.2.2.9")); // GOST R 34.11-94
        hash(0x710D, oidOf("1.0.10118.3.0.55")); // Whirlpool
        hash(0x710F, oidOf("2.16.840.1.101.3.4.2.7")); // SHA3-224
        hash(0x7110, oidOf("2.16.840.1.101.3.4.2.9")); // SHA3-384
        hash(0x7111, oidOf("2.16.840.1.101.3.4.2.10")); // SHA3-512
        hash(0x7112, oidOf("2.16.840.1.101.3.4.2.8")); // SHA3-256
        hash(0x7113, oidOf("1.3.6.1.4.1.1722.12.2.2.4")); // BLAKE2s-128 (RFC 7693)
        hash(0x7114, oidOf("1.3.6.1.4.1.1722.12.2.2.5"));
        hash(0x7115, oidOf("1.3.6.1.4.1.1722.12.2.2.7"));
        hash(0x7116, oidOf("1.3.6.1.4.1.1722.12.2.2.8"));
        hash(0x7117, oidOf("1.3.6.1.4.1.1722.12.2.1.5")); // BLAKE2b-160
        hash(0x7118, oidOf("1.3.6.1.4.1.1722.12.2.1.8"));
        hash(0x7119, oidOf("1.3.6.1.4.1.1722.12.2.1.12"));
        hash(0x711A, oidOf("1.3.6.1.4.1.1722.12.2.1.16"));
        // MACs (UMAC, Poly1305, generic and BLAKE2 HMACs have no OID)
        hash(0x7301, SB_OID_RSA_HMACSHA1);
        hash(0x7301, oidOf("1.3.6.1.5.5.8.1.2")); // hmac-sha1 (IPsec arc)
        hash(0x7302, oidOf("1.2.840.113549.2.8"));
        hash(0x7303, oidOf("1.2.840.113549.2.9"));
        hash(0x7304, oidOf("1.2.840.113549.2.10"));
        hash(0x7305, oidOf("1.2.840.113549.2.11"));
        hash(0x7306, oidOf("1.3.6.1.5.5.8.1.1")); // hmac-md5
        hash(0x7307, oidOf("1.3.6.1.5.5.8.1.4")); // hmac-ripemd160
        hash(0x7314, oidOf("1.2.643.2.2.22")); // GOST 28147-89 MAC
        hash(0x7317, oidOf("2.16.840.1.101.3.4.2.13"));
        hash(0x7318, oidOf("2.16.840.1.101.3.4.2.14"));
        hash(0x7319, oidOf("2.16.840.1.101.3.4.2.15"));
        hash(0x731A, oidOf("2.16.840.1.101.3.4.2.16"));

        // public-key algorithms by their key OIDs
        key(0x7401, SB_OID_RSAENCRYPTION);
        key(0x7401, SB_OID_EA_RSA);
        key(0x7402, SB_OID_DSA);
        key(0x7402, SB_OID_DSA_ALT);
        key(0x7404, SB_OID_GOST_R3410_1994);
        key(0x7405, SB_OID_EC_KEY);
        key(0x7406, SB_OID_EC_KEY);
        key(0x7407, SB_OID_DH);
        key(0x7409, SB_OID_EC_KEY);
        key(0x740A, SB_OID_GOST_R3410_2001);

        // certificate key algorithms
        certPK(0, SB_OID_RSAENCRYPTION);
        certPK(0, SB_OID_EA_RSA);
        certPK(4, SB_OID_DSA);
        certPK(4, SB_OID_DSA_ALT);
        certPK(6, SB_OID_DH);
        certPK(11, SB_OID_RSAPSS);
        certPK(12, SB_OID_RSAOAEP);
        certPK(21, SB_OID_EC_KEY);
        certPK(23, SB_OID_GOST_R3410_1994);
        certPK(24, SB_OID_GOST_R3410_2001);

        final int sha1 = 0x7101, md5 = 0x7102, md2 = 0x7103, sha256 = 0x7104, sha384 = 0x7105,
            sha512 = 0x7106, sha224 = 0x7107, rmd160 = 0x7109, gost = 0x710C, sha3_224 = 0x710F,
            sha3_384 = 0x7110, sha3_512 = 0x7111, sha3_256 = 0x7112, b2s128 = 0x7113,
            b2s160 = 0x7114, b2s224 = 0x7115, b2s256 = 0x7116, b2b160 = 0x7117, b2b256 = 0x7118,
            b2b384 = 0x7119, b2b512 = 0x711A;
        // certificate signature algorithms: number, OID, digest
        sig(1, SB_OID_MD2_RSAENCRYPTION, md2);
        sig(2, SB_OID_MD5_RSAENCRYPTION, md5);
        sig(3, SB_OID_SHA1_RSAENCRYPTION, sha1);
        sig(3, SB_OID_SHA1_RSAENCRYPTION2, sha1);
        sig(5, SB_OID_DSA_SHA1, sha1);
        sig(5, SB_OID_DSA_SHA1_ALT, sha1);
        sig(7, SB_OID_SHA1_RSA, sha1);
        sig(8, SB_OID_SHA256_RSAENCRYPTION, sha256);
        sig(9, SB_OID_SHA384_RSAENCRYPTION, sha384);
        sig(10, SB_OID_SHA512_RSAENCRYPTION, sha512);
        sig(13, SB_OID_RSASIGNATURE_RIPEMD160, rmd160);
        sig(13, SB_OID_RSASIGNATURE_RIPEMD160_ISO9796, rmd160);
        sig(15, SB_OID_ECDSA_SHA1, sha1);
        sig(16, SB_OID_ECDSA_RECOMMENDED, SB_ALGORITHM_UNKNOWN);
        sig(17, SB_OID_ECDSA_SPECIFIED, SB_ALGORITHM_UNKNOWN);
        sig(18, SB_OID_ECDSA_SHA224, sha224);
        sig(19, SB_OID_ECDSA_SHA256, sha256);
        sig(20, SB_OID_ECDSA_SHA384, sha384);
        sig(22, SB_OID_ECDSA_SHA512, sha512);
        sig(25, SB_OID_GOST_R3411_1994_WITH_GOST_R3410_1994, gost);
        sig(26, SB_OID_GOST_R3411_1994_WITH_GOST_R3410_2001, gost);
        sig(27, SB_OID_ECDSA_PLAIN_SHA1, sha1);
        sig(28, SB_OID_ECDSA_PLAIN_SHA224, sha224);
        sig(29, SB_OID_ECDSA_PLAIN_SHA256, sha256);
        sig(30, SB_OID_ECDSA_PLAIN_SHA384, sha384);
        sig(31, SB_OID_ECDSA_PLAIN_SHA512, sha512);
        sig(32, SB_OID_ECDSA_PLAIN_RIPEMD160, rmd160);
        sig(33, SB_OID_SHA224_RSAENCRYPTION, sha224);
        sig(34, SB_OID_DSA_SHA224, sha224);
        sig(35, SB_OID_DSA_SHA256, sha256);
        sig(48, SB_OID_SHA3_224_RSAENCRYPTION_INT, sha3_224);
        sig(49, SB_OID_SHA3_256_RSAENCRYPTION_INT, sha3_256);
        sig(50, SB_OID_SHA3_384_RSAENCRYPTION_INT, sha3_384);
        sig(51, SB_OID_SHA3_512_RSAENCRYPTION_INT, sha3_512);
        sig(52, SB_OID_ECDSA_SHA3_224_INT, sha3_224);
        sig(53, SB_OID_ECDSA_SHA3_256_INT, sha3_256);
        sig(54, SB_OID_ECDSA_SHA3_384_INT, sha3_384);
        sig(55, SB_OID_ECDSA_SHA3_512_INT, sha3_512);
        sig(56, SB_OID_ECDSA_PLAIN_SHA3_224_INT, sha3_224);
        sig(57, SB_OID_ECDSA_PLAIN_SHA3_256_INT, sha3_256);
        sig(58, SB_OID_ECDSA_PLAIN_SHA3_384_INT, sha3_384);
        sig(59, SB_OID_ECDSA_PLAIN_SHA3_512_INT, sha3_512);
        sig(60, SB_OID_DSA_SHA3_224_INT, sha3_224);
        sig(61, SB_OID_DSA_SHA3_256_INT, sha3_256);
        sig(62, SB_OID_BLAKE2S_128_RSAENCRYPTION_INT, b2s128);
        sig(63, SB_OID_BLAKE2S_160_RSAENCRYPTION_INT, b2s160);
        sig(64, SB_OID_BLAKE2S_224_RSAENCRYPTION_INT, b2s224);
        sig(65, SB_OID_BLAKE2S_256_RSAENCRYPTION_INT, b2s256);
        sig(66, SB_OID_BLAKE2B_160_RSAENCRYPTION_INT, b2b160);
        sig(67, SB_OID_BLAKE2B_256_RSAENCRYPTION_INT, b2b256);
        sig(68, SB_OID_BLAKE2B_384_RSAENCRYPTION_INT, b2b384);
        sig(69, SB_OID_BLAKE2B_512_RSAENCRYPTION_INT, b2b512);
        sig(70, SB_OID_ECDSA_BLAKE2S_128_INT, b2s128);
        sig(71, SB_OID_ECDSA_BLAKE2S_160_INT, b2s160);
        sig(72, SB_OID_ECDSA_BLAKE2S_224_INT, b2s224);
        sig(73, SB_OID_ECDSA_BLAKE2S_256_INT, b2s256);
        sig(74, SB_OID_ECDSA_BLAKE2B_160_INT, b2b160);
        sig(75, SB_OID_ECDSA_BLAKE2B_256_INT, b2b256);
        sig(76, SB_OID_ECDSA_BLAKE2B_384_INT, b2b384);
        sig(77, SB_OID_ECDSA_BLAKE2B_512_INT, b2b512);
        sig(78, SB_OID_ECDSA_PLAIN_BLAKE2S_128_INT, b2s128);
        sig(79, SB_OID_ECDSA_PLAIN_BLAKE2S_160_INT, b2s160);
        sig(80, SB_OID_ECDSA_PLAIN_BLAKE2S_224_INT, b2s224);
        sig(81, SB_OID_ECDSA_PLAIN_BLAKE2S_256_INT, b2s256);
        sig(82, SB_OID_ECDSA_PLAIN_BLAKE2B_160_INT, b2b160);
        sig(83, SB_OID_ECDSA_PLAIN_BLAKE2B_256_INT, b2b256);
        sig(84, SB_OID_ECDSA_PLAIN_BLAKE2B_384_INT, b2b384);
        sig(85, SB_OID_ECDSA_PLAIN_BLAKE2B_512_INT, b2b512);
        sig(86, SB_OID_DSA_BLAKE2S_224_INT, b2s224);
        sig(87, SB_OID_DSA_BLAKE2S_256_INT, b2s256);

        // HMACs and their digests
        hmac(0x7301, sha1);
        hmac(0x7302, sha224);
        hmac(0x7303, sha256);
        hmac(0x7304, sha384);
        hmac(0x7305, sha512);
        hmac(0x7306, md5);
        hmac(0x7307, rmd160);
        hmac(0x7317, sha3_224);
        hmac(0x7318, sha3_256);
        hmac(0x7319, sha3_384);
        hmac(0x731A, sha3_512);
        hmac(0x731B, b2s128);
        hmac(0x731C, b2s160);
        hmac(0x731D, b2s224);
        hmac(0x731E, b2s256);
        hmac(0x731F, b2b160);
        hmac(0x7320, b2b256);
        hmac(0x7321, b2b384);
        hmac(0x7322, b2b512);
    }

    private static void set(TByteArrayConst c, byte[] data)
    {
        c.Data = data;
    }

    private static byte[] ascii(String s)
    {
        byte[] result = new byte[s.length()];
        for (int i = 0; i < result.length; i++)
            result[i] = (byte) s.charAt(i);
        return result;
    }

    private static byte[] oidOf(String dotted)
    {
        return SBStrUtils.strToOID(dotted);
    }

    private static void oid(TByteArrayConst c, String dotted)
    {
        c.Data = oidOf(dotted);
    }

    private static byte[] data(Object oid)
    {
        return oid instanceof TByteArrayConst ? ((TByteArrayConst) oid).Data : (byte[]) oid;
    }

    private static int[] addId(int[] ids, int id)
    {
        int[] result = java.util.Arrays.copyOf(ids, ids.length + 1);
        result[ids.length] = id;
        return result;
    }

    private static byte[][] addOid(byte[][] oids, Object oid)
    {
        byte[][] result = java.util.Arrays.copyOf(oids, oids.length + 1);
        result[oids.length] = data(oid);
        return result;
    }

    private static void sym(int id, Object oid)
    {
        symIds = addId(symIds, id);
        symOids = addOid(symOids, oid);
    }

    private static void hash(int id, Object oid)
    {
        hashIds = addId(hashIds, id);
        hashOids = addOid(hashOids, oid);
    }

    private static void key(int id, Object oid)
    {
        keyIds = addId(keyIds, id);
        keyOids = addOid(keyOids, oid);
    }

    private static void certPK(int id, Object oid)
    {
        certPKIds = addId(certPKIds, id);
        certPKOids = addOid(certPKOids, oid);
    }

    private static void sig(int id, Object oid, int hashAlg)
    {
        sigIds = addId(sigIds, id);
        sigOids = addOid(sigOids, oid);
        if (indexOfPair(sigHashes, id) < 0)
            sigHashes = addPair(sigHashes, id, hashAlg);
    }

    private static void hmac(int id, int hashAlg)
    {
        hmacHashes = addPair(hmacHashes, id, hashAlg);
    }

    private static int[][] addPair(int[][] pairs, int a, int b)
    {
        int[][] result = java.util.Arrays.copyOf(pairs, pairs.length + 1);
        result[pairs.length] = new int[] {a, b};
        return result;
    }

    private static int indexOfPair(int[][] pairs, int a)
    {
        for (int i = 0; i < pairs.length; i++)
            if (pairs[i][0] == a)
                return i;
        return -1;
    }

    private static boolean sameOid(byte[] a, byte[] b)
    {
        int la = a == null ? 0 : a.length;
        int lb = b == null ? 0 : b.length;
        if (la != lb)
            return false;
        for (int i = 0; i < la; i++)
            if (a[i] != b[i])
                return false;
        return true;
    }

    /** The number of the first row whose OID is OID, or SB_ALGORITHM_UNKNOWN; an empty OID matches nothing. */
    private static int findId(int[] ids, byte[][] oids, byte[] OID)
    {
        if (OID == null || OID.length == 0)
            return SB_ALGORITHM_UNKNOWN;
        for (int i = 0; i < ids.length; i++)
            if (sameOid(oids[i], OID))
                return ids[i];
        return SB_ALGORITHM_UNKNOWN;
    }

    /** A copy of the OID of the first row numbered id, or null when no row has that number. */
    private static byte[] findOid(int[] ids, byte[][] oids, int id)
    {
        for (int i = 0; i < ids.length; i++)
            if (ids[i] == id)
                return oids[i].clone();
        return null;
    }

    private static byte[] orEmpty(byte[] oid)
    {
        return oid == null ? new byte[0] : oid;
    }

    private static boolean isCertAlgorithm(int alg)
    {
        for (int id : certPKIds)
            if (id == alg)
                return true;
        for (int id : sigIds)
            if (id == alg)
                return true;
        return false;
    }

    public static boolean isSymmetricKeyAlgorithm(int Algorithm)
    {
        return Algorithm >= 0x7001 && Algorithm <= 0x7024;
    }

    public static boolean isHashAlgorithm(int Algorithm)
    {
        return Algorithm >= 0x7101 && Algorithm <= 0x711A;
    }

    public static boolean isMACAlgorithm(int Algorithm)
    {
        return Algorithm >= 0x7301 && Algorithm <= 0x7322;
    }

    /**
     * True for the provider public-key numbers 0x7401..0x740A and for the certificate key and
     * signature numbers (0..87), which crypto contexts created from a signature OID carry.
     */
    public static boolean isPublicKeyAlgorithm(int Algorithm)
    {
        return (Algorithm >= 0x7401 && Algorithm <= 0x740A) || isCertAlgorithm(Algorithm);
    }

    /**
     * The algorithm number of an OID: a cipher, digest, MAC, public-key algorithm (its key OID
     * gives the 0x74xx number), certificate signature algorithm (RSA-PSS and RSA-OAEP give 11
     * and 12) or MGF1 (513). Unknown, null or empty OIDs give SB_ALGORITHM_UNKNOWN. With Validate
     * set, only numbers that a crypto provider can be asked for are returned, so MGF1 gives
     * SB_ALGORITHM_UNKNOWN too.
     */
    public static int getAlgorithmByOID(byte[] OID, boolean Validate)
    {
        int result = findId(symIds, symOids, OID);
        if (result == SB_ALGORITHM_UNKNOWN)
            result = findId(hashIds, hashOids, OID);
        if (result == SB_ALGORITHM_UNKNOWN)
            result = findId(keyIds, keyOids, OID);
        if (result == SB_ALGORITHM_UNKNOWN)
            result = findId(certPKIds, certPKOids, OID);
        if (result == SB_ALGORITHM_UNKNOWN)
            result = findId(sigIds, sigOids, OID);
        if (result == SB_ALGORITHM_UNKNOWN && sameOid(OID, SB_OID_MGF1.Data))
            result = MGF1;
        if (Validate && !(isSymmetricKeyAlgorithm(result) || isHashAlgorithm(result)
            || isMACAlgorithm(result) || isPublicKeyAlgorithm(result)))
            result = SB_ALGORITHM_UNKNOWN;
        return result;
    }

    /** The OID of any algorithm number that getAlgorithmByOID gives; an empty array for others. */
    public static byte[] getOIDByAlgorithm(int Algorithm)
    {
        byte[] result = findOid(symIds, symOids, Algorithm);
        if (result == null)
            result = findOid(hashIds, hashOids, Algorithm);
        if (result == null)
            result = findOid(keyIds, keyOids, Algorithm);
        if (result == null)
            result = findOid(certPKIds, certPKOids, Algorithm);
        if (result == null)
            result = findOid(sigIds, sigOids, Algorithm);
        if (result == null && Algorithm == MGF1)
            result = SB_OID_MGF1.Data.clone();
        return orEmpty(result);
    }

    /** The digest or MAC number of a digest or MAC OID; SB_ALGORITHM_UNKNOWN for any other OID. */
    public static int getHashAlgorithmByOID(byte[] OID)
    {
        return findId(hashIds, hashOids, OID);
    }

    /** The OID of a digest or MAC number; an empty array for others. */
    public static byte[] getOIDByHashAlgorithm(int Algorithm)
    {
        return orEmpty(findOid(hashIds, hashOids, Algorithm));
    }

    /** The certificate key algorithm of a key OID (0 RSA, 4 DSA, 6 DH, 11 PSS, 12 OAEP, 21 EC, 23/24 GOST). */
    public static int getPKAlgorithmByOID(byte[] OID)
    {
        return findId(certPKIds, certPKOids, OID);
    }

    public static byte[] getOIDByPKAlgorithm(int Algorithm)
    {
        return orEmpty(findOid(certPKIds, certPKOids, Algorithm));
    }

    /** The certificate signature algorithm of a signature OID; SB_ALGORITHM_UNKNOWN for others. */
    public static int getSigAlgorithmByOID(byte[] OID)
    {
        return findId(sigIds, sigOids, OID);
    }

    public static byte[] getOIDBySigAlgorithm(int Algorithm)
    {
        return orEmpty(findOid(sigIds, sigOids, Algorithm));
    }

    /**
     * The digest a signature algorithm signs with. Key algorithms, and the ECDSA forms whose
     * digest is chosen apart (recommended, specified), give SB_ALGORITHM_UNKNOWN.
     */
    public static int getHashAlgorithmBySigAlgorithm(int Algorithm)
    {
        int i = indexOfPair(sigHashes, Algorithm);
        return i < 0 ? SB_ALGORITHM_UNKNOWN : sigHashes[i][1];
    }

    /** The digest of an HMAC number; SB_ALGORITHM_UNKNOWN for anything else. */
    public static int getHashAlgorithmByHMACAlgorithm(int Algorithm)
    {
        int i = indexOfPair(hmacHashes, Algorithm);
        return i < 0 ? SB_ALGORITHM_UNKNOWN : hmacHashes[i][1];
    }

    /**
     * The digest that a mask generation function uses. MGF1 is the only one known, and with no
     * digest given apart it uses SHA-1 (PKCS #1), as does an unset function
     * (SB_ALGORITHM_UNKNOWN). Other numbers give SB_ALGORITHM_UNKNOWN.
     */
    public static int hashAlgorithmByMGF1(int MGFAlgorithm)
    {
        if (MGFAlgorithm == MGF1 || MGFAlgorithm == SB_ALGORITHM_UNKNOWN)
            return 0x7101;
        return SB_ALGORITHM_UNKNOWN;
    }
}
