package ObnoRix.Base;

/**
 * Unit SBPKCS12: the error codes of TElPKCS12Message (facility 0x1F00; TElX509Certificate takes
 * 0x1F13 for a PFX read with a wrong password and 0x1F14 for a buffer too small), the numbers of
 * the PKCS#12 password-based encryption algorithms (RFC 7292, appendix C: 0x7200 plus the last arc
 * of pkcs-12PbeIds, so 0x7203 is 3-key triple DES and 0x7205 128-bit RC2, the defaults for keys and
 * certificates) and raisePKCS12Error.
 */
public final class SBPKCS12
{
    private SBPKCS12()
    {
    }

    public static final int ERROR_FACILITY_PKCS12 = 0x1F00;
    public static final int SB_PKCS12_ERROR_INVALID_ASN_DATA = ERROR_FACILITY_PKCS12 + 1;
    public static final int SB_PKCS12_ERROR_INVALID_VERSION = ERROR_FACILITY_PKCS12 + 2;
    public static final int SB_PKCS12_ERROR_INVALID_CONTENT = ERROR_FACILITY_PKCS12 + 3;
    public static final int SB_PKCS12_ERROR_INVALID_MAC_DATA = ERROR_FACILITY_PKCS12 + 4;
    public static final int SB_PKCS12_ERROR_UNSUPPORTED_MAC_ALGORITHM = ERROR_FACILITY_PKCS12 + 5;
    public static final int SB_PKCS12_ERROR_INVALID_SAFE_CONTENTS = ERROR_FACILITY_PKCS12 + 6;
    public static final int SB_PKCS12_ERROR_INVALID_SAFE_BAG = ERROR_FACILITY_PKCS12 + 7;
    public static final int SB_PKCS12_ERROR_INVALID_CERT_BAG = ERROR_FACILITY_PKCS12 + 8;
    public static final int SB_PKCS12_ERROR_INVALID_ENCRYPTED_DATA = ERROR_FACILITY_PKCS12 + 9;
    public static final int SB_PKCS12_ERROR_UNSUPPORTED_CIPHER = ERROR_FACILITY_PKCS12 + 10;
    public static final int SB_PKCS12_ERROR_INVALID_PRIVATE_KEY = ERROR_FACILITY_PKCS12 + 11;
    public static final int SB_PKCS12_ERROR_INVALID_CERTIFICATE = ERROR_FACILITY_PKCS12 + 12;
    public static final int SB_PKCS12_ERROR_INVALID_PASSWORD = 0x1F13;
    public static final int SB_PKCS12_ERROR_BUFFER_TOO_SMALL = 0x1F14;

    public static final int SB_ALGORITHM_PBE_SHA1_RC4_128 = 0x7201;
    public static final int SB_ALGORITHM_PBE_SHA1_RC4_40 = 0x7202;
    public static final int SB_ALGORITHM_PBE_SHA1_3DES = 0x7203;
    public static final int SB_ALGORITHM_PBE_SHA1_2DES = 0x7204;
    public static final int SB_ALGORITHM_PBE_SHA1_RC2_128 = 0x7205;
    public static final int SB_ALGORITHM_PBE_SHA1_RC2_40 = 0x7206;

    /** pkcs-12PbeIds: 1.2.840.113549.1.12.1, the algorithm's last arc follows */
    static final byte[] OID_PKCS12_PBE = new byte[] { 0x2A, (byte)0x86, 0x48, (byte)0x86, (byte)0xF7, 0x0D, 0x01, 0x0C, 0x01 };

    static final String SInvalidASNData = "Invalid ASN.1 data";
    static final String SInvalidVersion = "Invalid PKCS#12 version";
    static final String SInvalidContent = "Invalid PKCS#12 content";
    static final String SInvalidMACData = "Invalid MAC data";
    static final String SUnsupportedMAC = "Unsupported MAC algorithm";
    static final String SInvalidSafeContents = "Invalid safe contents";
    static final String SInvalidSafeBag = "Invalid safe bag";
    static final String SInvalidCertBag = "Invalid certificate bag";
    static final String SInvalidEncryptedData = "Invalid encrypted data";
    static final String SUnsupportedCipher = "Unsupported encryption algorithm";
    static final String SInvalidPrivateKey = "Invalid private key";
    static final String SInvalidCertificate = "Invalid certificate";
    static final String SInvalidPassword = "Invalid password";
    static final String SBufferTooSmall = "Buffer too small";
    static final String SPKCS12Error = "PKCS#12 error #%d";

    public static final void raisePKCS12Error(int ErrorCode)
    {
        String Msg = null;
        switch (ErrorCode)
        {
            case 0:
                return;
            case SB_PKCS12_ERROR_INVALID_ASN_DATA: Msg = SInvalidASNData; break;
            case SB_PKCS12_ERROR_INVALID_VERSION: Msg = SInvalidVersion; break;
            case SB_PKCS12_ERROR_INVALID_CONTENT: Msg = SInvalidContent; break;
            case SB_PKCS12_ERROR_INVALID_MAC_DATA: Msg = SInvalidMACData; break;
            case SB_PKCS12_ERROR_UNSUPPORTED_MAC_ALGORITHM: Msg = SUnsupportedMAC; break;
            case SB_PKCS12_ERROR_INVALID_SAFE_CONTENTS: Msg = SInvalidSafeContents; break;
            case SB_PKCS12_ERROR_INVALID_SAFE_BAG: Msg = SInvalidSafeBag; break;
            case SB_PKCS12_ERROR_INVALID_CERT_BAG: Msg = SInvalidCertBag; break;
            case SB_PKCS12_ERROR_INVALID_ENCRYPTED_DATA: Msg = SInvalidEncryptedData; break;
            case SB_PKCS12_ERROR_UNSUPPORTED_CIPHER: Msg = SUnsupportedCipher; break;
            case SB_PKCS12_ERROR_INVALID_PRIVATE_KEY: Msg = SInvalidPrivateKey; break;
            case SB_PKCS12_ERROR_INVALID_CERTIFICATE: Msg = SInvalidCertificate; break;
            case SB_PKCS12_ERROR_INVALID_PASSWORD: Msg = SInvalidPassword; break;
            case SB_PKCS12_ERROR_BUFFER_TOO_SMALL: Msg = SBufferTooSmall; break;
            default:
                throw rethrow(new EElPKCS12Error(ErrorCode, SPKCS12Error, ErrorCode));
        }
        throw rethrow(new EElPKCS12Error(ErrorCode, Msg));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T)thrown;
    }
}
