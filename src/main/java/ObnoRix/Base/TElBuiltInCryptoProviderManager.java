/*
 * Keeps a list of crypto providers and switches them between two engine types. init registers the
 * extended built-in provider, and also the Win32 provider when JNI is initialized on a Windows OS,
 * then makes the built-in one the default. setEngineType enables or disables the registered
 * providers, sets the Win32 options and replaces the default provider. isProviderAllowed filters
 * providers by the stored engine type. FEngineType is null until init runs, so init must come
 * before setEngineType or isProviderAllowed.
 */
package ObnoRix.Base;

public class TElBuiltInCryptoProviderManager extends TElCustomCryptoProviderManager
{
    /**
     * Current engine type. setEngineType and isProviderAllowed act only on ordinals 0 and 1.
     */
    TSBCryptoEngineType FEngineType;
    
    static
    {
        fpc_init_typed_consts_helper();
    }
    
    /**
     * Returns the first registered provider that is both enabled and a TElBuiltInCryptoProvider,
     * or null when none matches or the list is empty.
     */
    public final TElCustomCryptoProvider getBuiltInCryptoProvider() 
    {
        TElCustomCryptoProvider result = null;
        int index = 0;

        result = null;
        // The read lock is held for the whole scan, and the finally block releases it even on the
        // early return from inside the loop.
        FLock.waitToRead();
        try
        {
            index = -1;
            // stop is the last index. With an empty list it is -1, the do-while body is skipped,
            // and null is returned.
            int stop = FProviders.getCount() - 1;
            if (stop >= 0)
                do 
                {
                    ++index;
                    // Enabled is checked before the type, so a disabled built-in provider is
                    // passed over and a later match may be returned instead.
                    if (((TElCustomCryptoProvider)FProviders.getItem(index)).getEnabled() && FProviders.getItem(index) instanceof TElBuiltInCryptoProvider)
                    {
                        result = (TElCustomCryptoProvider)FProviders.getItem(index);
                        return result;
                    }					
                }
                while (!(index == stop));
        }
        finally
        {
            FLock.done();
        }
        
        return result;
    }
    
    /**
     * Same locked scan as getBuiltInCryptoProvider, but it matches TElWin32CryptoProvider. It
     * returns null when init did not register one because JNI was not initialized or the OS is not
     * Windows.
     */
    public final TElCustomCryptoProvider getWin32CryptoProvider()
    {
        TElCustomCryptoProvider result = null;
        int index = 0;

        result = null;
        FLock.waitToRead();
        try
        {
            index = -1;
            int stop = FProviders.getCount() - 1;
            if (stop >= 0)
                do 
                {
                    ++index;
                    if (((TElCustomCryptoProvider)FProviders.getItem(index)).getEnabled() && FProviders.getItem(index) instanceof TElWin32CryptoProvider)
                    {
                        result = (TElCustomCryptoProvider)FProviders.getItem(index);
                        return result;
                    }					
                }
                while (!(index == stop));
        }
        finally
        {
            FLock.done();
        }
        
        return result;
    }
    
    /**
     * Does nothing when the ordinal is unchanged. Otherwise it reconfigures every registered
     * provider for the new type and only then stores it, so a value whose ordinal is neither 0 nor
     * 1 is stored without touching any provider.
     */
    public final void setEngineType(TSBCryptoEngineType value)
    {
        int index = 0;
        TElCustomCryptoProvider prov = null;

        if (FEngineType.fpcOrdinal() != value.fpcOrdinal())
        {
            switch (value.fpcOrdinal())
            {
                case 1 :
                // FIPS mode: only the Win32 provider stays enabled
                {
                    index = -1;
                    int stop = FProviders.getCount() - 1;
                    if (stop >= 0)
                        do 
                        {
                            ++index;
                            prov = (TElCustomCryptoProvider)FProviders.getItem(index);
                            if (!(prov instanceof TElWin32CryptoProvider))
                                prov.setEnabled(false);
                            else
                            {
                                // Besides being enabled, the Win32 provider gets FIPS mode and is
                                // used for public-key, symmetric, hashing and non-private
                                // operations. Its options are cast to
                                // TElWin32CryptoProviderOptions with no type check.
                                prov.setEnabled(true);
                                ((TElWin32CryptoProviderOptions)prov.getOptions()).setFIPSMode(true);
                                ((TElWin32CryptoProviderOptions)prov.getOptions()).setUseForPublicKeyOperations(true);
                                ((TElWin32CryptoProviderOptions)prov.getOptions()).setUseForSymmetricKeyOperations(true);
                                ((TElWin32CryptoProviderOptions)prov.getOptions()).setUseForHashingOperations(true);
                                ((TElWin32CryptoProviderOptions)prov.getOptions()).setUseForNonPrivateOperations(true);
                            }						
                        }
                        while (!(index == stop));
                    // The default provider switches to the Win32 instance returned by
                    // SBCryptoProvWin32.
                    FDefaultProvider = ObnoRix.Base.SBCryptoProvWin32.win32CryptoProvider();
                }
                break;
                // Ordinal 0 re-enables every provider. The Win32 one leaves FIPS mode and keeps
                // only public-key use, with symmetric, hashing and non-private use turned off.
                case 0 : 
                {
                    index = -1;
                    int stop = FProviders.getCount() - 1;
                    if (stop >= 0)
                        do 
                        {
                            ++index;
                            prov = (TElCustomCryptoProvider)FProviders.getItem(index);
                            if (prov instanceof TElWin32CryptoProvider)
                            {
                                ((TElWin32CryptoProviderOptions)prov.getOptions()).setFIPSMode(false);
                                ((TElWin32CryptoProviderOptions)prov.getOptions()).setUseForPublicKeyOperations(true);
                                ((TElWin32CryptoProviderOptions)prov.getOptions()).setUseForSymmetricKeyOperations(false);
                                ((TElWin32CryptoProviderOptions)prov.getOptions()).setUseForHashingOperations(false);
                                ((TElWin32CryptoProviderOptions)prov.getOptions()).setUseForNonPrivateOperations(false);
                            }
                            
                            prov.setEnabled(true);					
                        }
                        while (!(index == stop));
                    // The loop above has just enabled every provider, so this lookup yields the
                    // first TElBuiltInCryptoProvider in registration order, or null if there is
                    // none.
                    FDefaultProvider = getBuiltInCryptoProvider();
                }
                break;
            }
            // isProviderAllowed reads this field, so it is written only after the providers have
            // been reconfigured.
            FEngineType = value;
        }		
    }
    
    public void init() 
    {
        super.init();

        // The built-in provider is registered first, so scans in list order reach it before the
        // Win32 one.
        registerCryptoProvider(ObnoRix.Base.SBCryptoProvBuiltInEx.builtInCryptoProviderEx());        
        
        if (JNI.isInitialized() && SBUtils.isWindowsOS())
            registerCryptoProvider(ObnoRix.Base.SBCryptoProvWin32.win32CryptoProvider());
		
		
        // Starts in cetDefault with the built-in provider as default. Unlike setEngineType, no
        // provider options are changed here.
        FDefaultProvider = ObnoRix.Base.SBCryptoProvBuiltInEx.builtInCryptoProviderEx();
        FEngineType = TSBCryptoEngineType.cetDefault;
    }

    public void deinit() 
    {
        super.deinit();
    }
    
    // determines whether the crypto provider is allowed to be used
    public boolean isProviderAllowed(TElCustomCryptoProvider prov) 
    {
        boolean result = false;

        // With ordinal 1, only a Win32 provider whose options report FIPS mode passes, and every
        // other engine type allows all providers. For example, in ordinal 1 a built-in provider
        // gives false, and so does a Win32 provider with FIPSMode false.
        switch (FEngineType.fpcOrdinal())
        {
            default:
                result = true;
            break;
            
            case 1: 
            {
                if (prov instanceof TElWin32CryptoProvider)
                {
                    if (((TElWin32CryptoProviderOptions)prov.getOptions()).getFIPSMode())
                        result = true;
                    else
                        result = false;				
                }
                else
                    result = false;
            }
            break;
        }	

        return result;
    }
    
    public TSBCryptoEngineType getEngineType() 
    {
        TSBCryptoEngineType result = TSBCryptoEngineType.cetDefault;

        result = FEngineType;
        return result;
    }
    
    public TElBuiltInCryptoProviderManager()
    {
    }
    
    public static void fpc_init_typed_consts_helper()
    {
    }

}
