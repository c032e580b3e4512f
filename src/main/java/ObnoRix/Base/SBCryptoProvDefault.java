package ObnoRix.Base;

/**
 * Holds the provider class that TElCustomCryptoProvider.setAsDefault names as the default one.
 */
public final class SBCryptoProvDefault
{
    static Class<? extends TElCustomCryptoProvider> DefaultCryptoProviderType;

    public static void setDefaultCryptoProviderType(Class<? extends TElCustomCryptoProvider> Value)
    {
        DefaultCryptoProviderType = Value;
    }

    private SBCryptoProvDefault()
    {
    }
}
