/*
 * Defines the PKCS#8 error codes and turns a code into a thrown EElPKCS8Error. raisePKCS8Error
 * returns normally only for SB_PKCS8_ERROR_OK and throws for any other code. Known codes get a
 * fixed message, and the rest get a generic message that carries the number.
 */
package ObnoRix.Base;

public final class SBPKCS8
{
    /**
     * Codes run consecutively from 8961 (SB_PKCS8_ERROR_INVALID_ASN_DATA) to 8969
     * (SB_PKCS8_ERROR_NO_PRIVATE_KEY); SB_PKCS8_ERROR_OK is 0 and lies outside that range.
     */
    public static final short ERROR_FACILITY_PKCS8 = 8960;
    public static final int SB_PKCS8_ERROR_OK = 0;
    public static final int SB_PKCS8_ERROR_INVALID_ASN_DATA = ERROR_FACILITY_PKCS8 + 1;
    public static final int SB_PKCS8_ERROR_INVALID_FORMAT = SB_PKCS8_ERROR_INVALID_ASN_DATA + 1;
    public static final int SB_PKCS8_ERROR_UNSUPPORTED_ALGORITHM = SB_PKCS8_ERROR_INVALID_FORMAT + 1;
    public static final int SB_PKCS8_ERROR_INVALID_PASSWORD = SB_PKCS8_ERROR_UNSUPPORTED_ALGORITHM + 1;
    public static final int SB_PKCS8_ERROR_INVALID_VERSION = SB_PKCS8_ERROR_INVALID_PASSWORD + 1;
    public static final int SB_PKCS8_ERROR_INVALID_PARAMETER = SB_PKCS8_ERROR_INVALID_VERSION + 1;
    public static final int SB_PKCS8_ERROR_UNKNOWN = SB_PKCS8_ERROR_INVALID_PARAMETER + 1;
    public static final int SB_PKCS8_ERROR_BUFFER_TOO_SMALL = SB_PKCS8_ERROR_UNKNOWN + 1;
    public static final int SB_PKCS8_ERROR_NO_PRIVATE_KEY = SB_PKCS8_ERROR_BUFFER_TOO_SMALL + 1;

    static final String sInvalidASNData = "Invalid ASN.1 sequence";
    static final String sInvalidFormat = "Invalid format";
    static final String sInvalidVersion = "Invalid version";
    static final String sUnsupportedAlgorithm = "Unsupported algorithm";
    static final String sInvalidPassword = "Invalid password";
    static final String sBufferTooSmall = "Buffer too small";
    static final String sPKCS8Error = "PKCS8 error #%d";
    static final String sInvalidParameter = "Invalid internal parameters";
    static final String sUnknown = "Unknown error";

    public static final void raisePKCS8Error(int ErrorCode)
    {
        try
        {
            if (ErrorCode == SB_PKCS8_ERROR_OK)
                return;
            // The switch works on the offset from 8961, so offset 0 is invalid ASN.1 data and
            // offset 7 (8968) is buffer too small. SB_PKCS8_ERROR_NO_PRIVATE_KEY (offset 8),
            // larger codes and non-zero codes below 8961 have no case and fall through to the
            // generic message.
            if (ErrorCode >= SB_PKCS8_ERROR_INVALID_ASN_DATA)
            {
                switch (ErrorCode - SB_PKCS8_ERROR_INVALID_ASN_DATA)
                {
                    case 0:
                        throw new EElPKCS8Error(SB_PKCS8_ERROR_INVALID_ASN_DATA, sInvalidASNData);

                    case 1:
                        throw new EElPKCS8Error(SB_PKCS8_ERROR_INVALID_FORMAT, sInvalidFormat);

                    case 2:
                        throw new EElPKCS8Error(SB_PKCS8_ERROR_UNSUPPORTED_ALGORITHM, sUnsupportedAlgorithm);

                    case 3:
                        throw new EElPKCS8Error(SB_PKCS8_ERROR_INVALID_PASSWORD, sInvalidPassword);

                    case 4:
                        throw new EElPKCS8Error(SB_PKCS8_ERROR_INVALID_VERSION, sInvalidVersion);

                    case 5:
                        throw new EElPKCS8Error(SB_PKCS8_ERROR_INVALID_PARAMETER, sInvalidParameter);

                    case 6:
                        throw new EElPKCS8Error(SB_PKCS8_ERROR_UNKNOWN, sUnknown);

                    case 7:
                        throw new EElPKCS8Error(SB_PKCS8_ERROR_BUFFER_TOO_SMALL, sBufferTooSmall);

                }
            }

            // The code is passed both as the error code and as the argument for the %d in
            // sPKCS8Error, so code 8969 is raised with that text and 8969 as its argument.
            throw new EElPKCS8Error(ErrorCode, sPKCS8Error, ErrorCode);
        }
        catch (Throwable thrown)
        {
            // Every exception from the try block, including the intended EElPKCS8Error, goes
            // through sneakyThrow, so it leaves the method unwrapped and without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // Generics are erased at run time, so this cast does no check and the original throwable
        // is thrown unchanged. The RuntimeException return type only lets callers write throw
        // sneakyThrow(...), and no value is ever returned.
        throw (T) thrown;
    }
}
