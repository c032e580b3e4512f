package ObnoRix.Base;

/**
 * The unit of the extended built-in provider: the built-in provider whose symmetric factory also
 * offers the extended ciphers. Its shared instance is the default manager's default provider.
 */
public final class SBCryptoProvBuiltInEx
{
    static TElCustomCryptoProvider BuiltInCryptoProvEx;

    /** The shared TElBuiltInExtendedCryptoProvider, made on the first call. */
    public static synchronized TElCustomCryptoProvider builtInCryptoProviderEx()
    {
        if (BuiltInCryptoProvEx == null)
        {
            BuiltInCryptoProvEx = new TElBuiltInExtendedCryptoProvider();
            SBUtils.registerGlobalObject(BuiltInCryptoProvEx);
        }
        return BuiltInCryptoProvEx;
    }

    private SBCryptoProvBuiltInEx()
    {
    }
}
