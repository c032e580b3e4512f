package ObnoRix.Base;

/**
 * The unit of the JCE provider: its shared instance, which runs on the JDK's preferred JCA
 * providers.
 */
public final class SBCryptoProvJCE
{
    static TElCustomCryptoProvider JCECryptoProv;

    public static synchronized TElCustomCryptoProvider jceCryptoProvider()
    {
        if (JCECryptoProv == null)
        {
            JCECryptoProv = new TElJCECryptoProvider();
            SBUtils.registerGlobalObject(JCECryptoProv);
        }
        return JCECryptoProv;
    }

    private SBCryptoProvJCE()
    {
    }
}
