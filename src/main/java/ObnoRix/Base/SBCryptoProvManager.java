package ObnoRix.Base;

/**
 * The unit of the default crypto provider manager: the one every algorithm class asks for a
 * provider when it was given neither a provider nor a manager of its own.
 */
public final class SBCryptoProvManager
{
    static TElCustomCryptoProviderManager DefaultCryptoProviderManager;

    /**
     * The shared TElBuiltInCryptoProviderManager, made (with the built-in provider registered as
     * its default) on the first call and kept as a global object.
     */
    public static synchronized TElCustomCryptoProviderManager defaultCryptoProviderManager()
    {
        if (DefaultCryptoProviderManager == null)
        {
            DefaultCryptoProviderManager = new TElBuiltInCryptoProviderManager();
            SBUtils.registerGlobalObject(DefaultCryptoProviderManager);
        }
        return DefaultCryptoProviderManager;
    }

    private SBCryptoProvManager()
    {
    }
}
