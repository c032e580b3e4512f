package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Choosing a provider: the default manager, registering, finding and removing providers, and the
 * FIPS manager's refusal of providers that are not FIPS compliant.
 */
class TElCustomCryptoProviderManagerTest
{
    static final int SHA256 = 28932;
    static final int AES128 = 28677;

    @Test
    void defaultManagerPicksTheBuiltInProviderForAnAlgorithm()
    {
        TElCustomCryptoProviderManager Manager = SBCryptoProvManager.defaultCryptoProviderManager();
        assertSame(Manager, SBCryptoProvManager.defaultCryptoProviderManager());
        TElCustomCryptoProvider Prov = Manager.getSuitableProvider(SHA256, 0);
        assertSame(SBCryptoProvBuiltInEx.builtInCryptoProviderEx(), Prov);
        assertSame(Prov, Manager.getDefaultCryptoProvider());
        assertTrue(Manager.isAlgorithmSupported(AES128, SBCryptoProv.SB_SYMENC_MODE_GCM));
        assertSame(Prov, Manager.getSuitableProvider(SBConstants.getOIDByAlgorithm(SHA256), new byte[0], 0));
    }

    @Test
    void registeredProvidersAreFoundInOrderAndRemoved()
    {
        TElCustomCryptoProviderManager Manager = new TElCustomCryptoProviderManager();
        TElJCECryptoProvider Jce = new TElJCECryptoProvider();
        TElBuiltInCryptoProvider BuiltIn = new TElBuiltInCryptoProvider();
        Manager.registerCryptoProvider(Jce);
        Manager.registerCryptoProvider(BuiltIn);
        // the first registered provider became the default and is asked first
        assertSame(Jce, Manager.getDefaultCryptoProvider());
        assertSame(Manager, Jce.getCryptoProviderManager());
        assertSame(Jce, Manager.getSuitableProvider(SHA256, 0));
        // only the built-in provider runs AES in GCM mode
        assertSame(BuiltIn, Manager.getSuitableProvider(AES128, SBCryptoProv.SB_SYMENC_MODE_GCM));
        // a disabled provider is passed over
        Jce.setEnabled(false);
        assertSame(BuiltIn, Manager.getSuitableProvider(SHA256, 0));
        Jce.setEnabled(true);
        Manager.unregisterCryptoProvider(BuiltIn);
        assertNull(BuiltIn.getCryptoProviderManager());
        assertFalse(Manager.isAlgorithmSupported(AES128, SBCryptoProv.SB_SYMENC_MODE_GCM));
        EElCryptoProviderManagerError E = assertThrows(EElCryptoProviderManagerError.class,
            () -> Manager.getSuitableProvider(AES128, SBCryptoProv.SB_SYMENC_MODE_GCM));
        assertEquals(SBCryptoProv.ERROR_CP_NO_SUITABLE_PROV, E.getErrorCode());
        // removing a provider that is not registered (or null) changes nothing
        Manager.unregisterCryptoProvider(BuiltIn);
        Manager.unregisterCryptoProvider(null);
        assertSame(Jce, Manager.getSuitableProvider(SHA256, 0));
    }

    @Test
    void theDefaultProviderCannotBeUnregistered()
    {
        TElCustomCryptoProviderManager Manager = new TElCustomCryptoProviderManager();
        TElBuiltInCryptoProvider BuiltIn = new TElBuiltInCryptoProvider();
        Manager.registerCryptoProvider(BuiltIn);
        EElCryptoProviderManagerError E = assertThrows(EElCryptoProviderManagerError.class, () -> Manager.unregisterCryptoProvider(BuiltIn));
        assertEquals(SBCryptoProv.ERROR_CP_CANT_UNREG_DEFAULT, E.getErrorCode());
        assertSame(BuiltIn, Manager.getSuitableProvider(SHA256, 0));
    }

    @Test
    void operationLookupNeedsAProviderThatTakesTheKey()
    {
        TElCustomCryptoProviderManager Manager = new TElCustomCryptoProviderManager();
        TElBuiltInCryptoProvider BuiltIn = new TElBuiltInCryptoProvider();
        Manager.registerCryptoProvider(BuiltIn);
        assertSame(BuiltIn, Manager.getSuitableProvider(SBCryptoProv.SB_OPTYPE_HASH, SHA256, 0, null, null));
        // encryption is key-driven: without a key no provider suits
        EElCryptoProviderManagerError E = assertThrows(EElCryptoProviderManagerError.class,
            () -> Manager.getSuitableProvider(SBCryptoProv.SB_OPTYPE_ENCRYPT, AES128, SBCryptoProv.SB_SYMENC_MODE_CBC, null, null));
        assertEquals(SBCryptoProv.ERROR_CP_NO_SUITABLE_PROV, E.getErrorCode());
        TElCustomCryptoKey Key = BuiltIn.createKey(AES128, SBCryptoProv.SB_SYMENC_MODE_CBC, null);
        assertSame(BuiltIn, Manager.getSuitableProvider(SBCryptoProv.SB_OPTYPE_ENCRYPT, AES128, SBCryptoProv.SB_SYMENC_MODE_CBC, Key, null));
    }

    @Test
    void fipsManagerRefusesProvidersThatAreNotFipsCompliant()
    {
        // No Windows CryptoAPI here, so the FIPS manager has no provider of its own.
        TElFIPSCompliantCryptoProviderManager Fips = new TElFIPSCompliantCryptoProviderManager();
        TElBuiltInCryptoProvider BuiltIn = new TElBuiltInCryptoProvider();
        Fips.registerCryptoProvider(BuiltIn);
        assertFalse(Fips.isProviderAllowed(BuiltIn));
        assertFalse(Fips.isAlgorithmSupported(SHA256, 0));
        EElCryptoProviderManagerError E = assertThrows(EElCryptoProviderManagerError.class, () -> Fips.getSuitableProvider(SHA256, 0));
        assertEquals(SBCryptoProv.ERROR_CP_NO_SUITABLE_PROV, E.getErrorCode());
        Fips.Free();
    }

    @Test
    void builtInManagerInFipsEngineModeAllowsNoBuiltInProvider()
    {
        TElBuiltInCryptoProviderManager Manager = new TElBuiltInCryptoProviderManager();
        TElCustomCryptoProvider BuiltIn = Manager.getBuiltInCryptoProvider();
        assertSame(SBCryptoProvBuiltInEx.builtInCryptoProviderEx(), BuiltIn);
        assertTrue(Manager.isProviderAllowed(BuiltIn));
        try
        {
            Manager.setEngineType(TSBCryptoEngineType.cetFIPS);
            assertFalse(Manager.isProviderAllowed(BuiltIn));
            assertFalse(BuiltIn.getEnabled());
            assertNull(Manager.getBuiltInCryptoProvider());
        }
        finally
        {
            Manager.setEngineType(TSBCryptoEngineType.cetDefault);
        }
        assertTrue(BuiltIn.getEnabled());
        assertSame(BuiltIn, Manager.getSuitableProvider(SHA256, 0));
    }
}
