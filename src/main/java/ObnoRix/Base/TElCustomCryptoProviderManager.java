package ObnoRix.Base;

/**
 * Keeps a list of crypto providers and picks, for an algorithm or an operation, the provider that
 * is to run it: the default provider when it is enabled, allowed by isProviderAllowed and able to
 * do it, otherwise the first such provider in registration order. When none suits, the lookup
 * raises EElCryptoProviderManagerError with ERROR_CP_NO_SUITABLE_PROV. The list is guarded by
 * FLock; subclasses register their providers in init() and drop them in deinit().
 */
public class TElCustomCryptoProviderManager extends TSBBaseObject
{
    protected ArrayList FProviders;
    protected TElCustomCryptoProvider FDefaultProvider;
    protected TElSharedResource FLock;

    static
    {
        fpc_init_typed_consts_helper();
    }

    public TElCustomCryptoProviderManager()
    {
        super();
        init();
    }

    public void Destroy()
    {
        deinit();
        super.Destroy();
    }

    /** Creates the list and its lock; subclasses call this first and then register providers. */
    public void init()
    {
        FProviders = new ArrayList();
        FLock = new TElSharedResource();
        FDefaultProvider = null;
    }

    /**
     * Forgets every provider. The providers themselves are not freed: they are shared global
     * objects, and a subclass that owns one frees it in its own deinit.
     */
    public void deinit()
    {
        if (FLock == null)
            return;
        FLock.waitToWrite();
        try
        {
            FProviders.clear();
            FDefaultProvider = null;
        }
        finally
        {
            FLock.done();
        }
    }

    /**
     * Adds Prov to the list (once) and makes this manager its manager. The first provider
     * registered while there is no default becomes the default.
     */
    public void registerCryptoProvider(TElCustomCryptoProvider Prov)
    {
        if (Prov == null)
            return;
        FLock.waitToWrite();
        try
        {
            if (FProviders.indexOf(Prov) < 0)
                FProviders.add_2(Prov);
            if (FDefaultProvider == null)
                FDefaultProvider = Prov;
        }
        finally
        {
            FLock.done();
        }
        Prov.setCryptoProviderManager(this);
    }

    /**
     * Removes Prov from the list. The default provider cannot be removed (error
     * ERROR_CP_CANT_UNREG_DEFAULT); a null or unknown provider is ignored.
     */
    public void unregisterCryptoProvider(TElCustomCryptoProvider Prov)
    {
        try
        {
            int Index;
            if (Prov == null)
                return;
            FLock.waitToWrite();
            try
            {
                if (Prov == FDefaultProvider)
                    throw new EElCryptoProviderManagerError(SBCryptoProv.ERROR_CP_CANT_UNREG_DEFAULT, "Cannot unregister the default crypto provider");
                Index = FProviders.indexOf(Prov);
                if (Index < 0)
                    return;
                FProviders.removeAt(Index);
            }
            finally
            {
                FLock.done();
            }
            if (Prov.getCryptoProviderManager() == this)
                Prov.setCryptoProviderManager(null);
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    /** The provider that lookups try first; null while no provider was registered. */
    public TElCustomCryptoProvider getDefaultCryptoProvider()
    {
        return FDefaultProvider;
    }

    /** Whether this manager may hand work to Prov. The base manager allows every provider. */
    public boolean isProviderAllowed(TElCustomCryptoProvider Prov)
    {
        return true;
    }

    private boolean usable(TElCustomCryptoProvider Prov)
    {
        return (Prov != null) && Prov.getEnabled() && isProviderAllowed(Prov);
    }

    /**
     * The candidates in the order they are tried: the default first, then the registered
     * providers. Taken under the read lock so that a lookup sees one consistent list.
     */
    private TElCustomCryptoProvider[] candidates()
    {
        FLock.waitToRead();
        try
        {
            TElCustomCryptoProvider[] result = new TElCustomCryptoProvider[FProviders.getCount() + 1];
            result[0] = FDefaultProvider;
            for (int i = 0; i < FProviders.getCount(); i++)
                result[i + 1] = (TElCustomCryptoProvider) FProviders.getItem(i);
            return result;
        }
        finally
        {
            FLock.done();
        }
    }

    public TElCustomCryptoProvider getSuitableProvider(int Algorithm, int Mode)
    {
        for (TElCustomCryptoProvider Prov : candidates())
            if (usable(Prov) && Prov.isAlgorithmSupported(Algorithm, Mode))
                return Prov;
        noSuitable(SBCryptoProv.SB_OPTYPE_NONE, Algorithm, Mode);
        return null;
    }

    public TElCustomCryptoProvider getSuitableProvider(byte[] AlgOID, byte[] AlgParams, int Mode)
    {
        for (TElCustomCryptoProvider Prov : candidates())
            if (usable(Prov) && Prov.isAlgorithmSupported(AlgOID, AlgParams, Mode))
                return Prov;
        noSuitable(SBCryptoProv.SB_OPTYPE_NONE, SBStrUtils.oidToStr(AlgOID), SBUtils.binaryToString(AlgParams), Mode);
        return null;
    }

    /** The provider for an operation (SBCryptoProv.SB_OPTYPE_...) with the given key and parameters. */
    public TElCustomCryptoProvider getSuitableProvider(int Operation, int Algorithm, int Mode, TElCustomCryptoKey Key, TElCPParameters Params)
    {
        for (TElCustomCryptoProvider Prov : candidates())
            if (usable(Prov) && Prov.isOperationSupported(Operation, Algorithm, Mode, Key, Params))
                return Prov;
        noSuitable(Operation, Algorithm, Mode);
        return null;
    }

    public TElCustomCryptoProvider getSuitableProvider(int Operation, byte[] AlgOID, byte[] AlgParams, int Mode, TElCustomCryptoKey Key, TElCPParameters Params)
    {
        for (TElCustomCryptoProvider Prov : candidates())
            if (usable(Prov) && Prov.isOperationSupported(Operation, AlgOID, AlgParams, Mode, Key, Params))
                return Prov;
        noSuitable(Operation, SBStrUtils.oidToStr(AlgOID), SBUtils.binaryToString(AlgParams), Mode);
        return null;
    }

    /** Whether any usable provider supports the algorithm in this mode. */
    public boolean isAlgorithmSupported(int Algorithm, int Mode)
    {
        for (TElCustomCryptoProvider Prov : candidates())
            if (usable(Prov) && Prov.isAlgorithmSupported(Algorithm, Mode))
                return true;
        return false;
    }

    public boolean isAlgorithmSupported(byte[] AlgOID, byte[] AlgParams, int Mode)
    {
        for (TElCustomCryptoProvider Prov : candidates())
            if (usable(Prov) && Prov.isAlgorithmSupported(AlgOID, AlgParams, Mode))
                return true;
        return false;
    }

    /** Raises EElCryptoProviderManagerError with ERROR_CP_NO_SUITABLE_PROV; never returns. */
    private static void noSuitable(int Operation, int Algorithm, int Mode)
    {
        try
        {
            SBCryptoProv.raiseNoSuitableProvError(Operation, Algorithm, Mode);
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    private static void noSuitable(int Operation, String Algorithm, String AlgParams, int Mode)
    {
        try
        {
            SBCryptoProv.raiseNoSuitableProvError(Operation, Algorithm, AlgParams, Mode);
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
