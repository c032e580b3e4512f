/*
 * Holds message texts for asynchronous public-key operations and hands out one shared
 * TElPublicKeyAsyncCalculator. The calculator is created on the first getGlobalAsyncCalculator
 * call and kept in a static field, so later calls return the same instance.
 */
package ObnoRix.Base;

public final class SBPKIAsync
{
    static final String SNotAnElgamalSigningToken = "Not an Elgamal signing token";
    static final String SNotADSASigningToken = "Not a DSA signing token";
    static final String SNotAPrimeGenerationToken = "Not a prime generation token";
    static final String SNotAnElgamalEncryptionToken = "Not an Elgamal encryption token";
    static final String SNotAnRSAGenerationToken = "Not an RSA generation token";
    static final String SNotADSAGenerationToken = "Not a DSA generation token";
    static final String SNotAnElgamalGenerationToken = "Not an Elgamal generation token";
    static final String SRSAGenerationFailed = "RSA generation failed";
    static final String SRSAPrivateKeyDecodingFailed = "RSA private key decoding failed";
    static final String SDSAGenerationFailed = "DSA generation failed";
    static final String SElgamalGenerationFailed = "Elgamal generation failed";
    static final String SComputationCanceled = "Public key computation canceled";

    /**
     * Stays null until the first getGlobalAsyncCalculator call creates the shared instance.
     */
    static TElPublicKeyAsyncCalculator GlobalAsyncCalc = null;

    public static final TElPublicKeyAsyncCalculator getGlobalAsyncCalculator()
    {
        TElPublicKeyAsyncCalculator result = null;
        if (GlobalAsyncCalc == null)
            GlobalAsyncCalc = new TElPublicKeyAsyncCalculator();

        result = GlobalAsyncCalc;
        // registerGlobalObject is called on every call with the same object, not only when the
        // calculator is first created.
        SBUtils.registerGlobalObject(GlobalAsyncCalc);
        return result;
    }
}
