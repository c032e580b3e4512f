package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Job: the Windows crypto provider on this machine, which has no CryptoAPI/CNG (the native bridge
 * answers as such a system): no CSP can be acquired, so nothing is supported or registered.
 */
class TElWin32CryptoProviderTest
{
  static final int RSA = 29697, SHA1 = 28929;

  @Test
  void aProviderWithoutCryptoApiSupportsNothing()
  {
    TElWin32CryptoProvider prov = new TElWin32CryptoProvider();
    assertEquals(0, prov.FProviderInfos.getCount(), "no CSP could be acquired");
    assertFalse(prov.isAlgorithmSupported(SHA1, 0));
    assertFalse(prov.isOperationSupported(SBCryptoProv.SB_OPTYPE_SIGN_DETACHED, RSA, 0, null, null));
    assertEquals(SBCryptoProv.SB_ALGCLASS_PUBLICKEY, prov.getAlgorithmClass(RSA));
    assertEquals(SBCryptoProv.SB_ALGCLASS_HASH, prov.getAlgorithmClass(SHA1));
    Exception e = assertThrows(EElWin32CryptoProviderError.class, () -> prov.createKey(RSA, 0, null));
    assertEquals(SBCryptoProv.ERROR_CP_UNSUPPORTED_ALGORITHM, ((EElWin32CryptoProviderError) e).getErrorCode());
  }

  @Test
  void aCspThatCannotBeAcquiredIsReported()
  {
    TElWin32ProviderInfo info = new TElWin32ProviderInfo();
    assertFalse(info.init(SBWinCrypt.PROV_RSA_FULL, SBWinCrypt.MS_DEF_PROV, true, false));
    assertEquals(JNI.ERROR_CALL_NOT_IMPLEMENTED, SBWinCrypt.getLastError());
    Exception e = assertThrows(EElWin32CryptoProviderError.class,
        () -> new TElWin32ProviderInfo(SBWinCrypt.PROV_RSA_AES, SBWinCrypt.MS_ENH_RSA_AES_PROV, true, false));
    assertEquals(88266, ((EElWin32CryptoProviderError) e).getErrorCode());
  }

  @Test
  void aKeyNeedsASupportingCsp()
  {
    TElWin32CryptoKey key = new TElWin32CryptoKey(new TElWin32CryptoProvider(), RSA, 0);
    Exception e = assertThrows(EElWin32CryptoProviderError.class, () -> key.generate(1024, null, new TSBProgressFunc(), null));
    assertEquals(SBCryptoProv.ERROR_CP_UNSUPPORTED_ALGORITHM, ((EElWin32CryptoProviderError) e).getErrorCode());
  }

  @Test
  void theProviderManagersRegisterNoWindowsProvider()
  {
    TElBuiltInCryptoProviderManager builtIn = new TElBuiltInCryptoProviderManager();
    for (int i = 0; i < builtIn.FProviders.getCount(); i++)
      assertFalse(builtIn.FProviders.getItem(i) instanceof TElWin32CryptoProvider);
    TElFIPSCompliantCryptoProviderManager fips = new TElFIPSCompliantCryptoProviderManager();
    assertNull(fips.FFIPSCompliantCryptoProvider);
    assertEquals(0, fips.FProviders.getCount());
  }

  @Test
  void cngStorageProvidersCannotBeOpened()
  {
    ULONG_PTR_Ref h = new ULONG_PTR_Ref();
    assertEquals(JNI.NTE_NOT_SUPPORTED, SBCryptoProvWin32.cngCryptoProviderHandleManager().openCNGStorageProvider(h, "Microsoft Software Key Storage Provider", 0));
    assertEquals(0L, h.Value);
  }
}
