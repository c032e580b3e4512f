package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * The Windows certificate storage on a machine without CryptoAPI (the stand-in answers as such a
 * system): add calls the licence check and hands the work to open, where the store does not open.
 */
class TElWinCertStorageTest
{
  @Test
  void storesDoNotOpenWithoutCryptoApi() throws Exception
  {
    for (TSBStorageType type : new TSBStorageType[] {TSBStorageType.stSystem, TSBStorageType.stMemory})
    {
      TElWinCertStorage s = new TElWinCertStorage();
      s.setStorageType(type);
      EElCertStorageError e = assertThrows(EElCertStorageError.class, () -> s.open());
      assertTrue(e.getMessage().startsWith(SBWinCertStorage.SFailedToOpenStore), e.getMessage());
      assertEquals(0, s.getCount());
      assertEquals(SBWinCertStorage.SIndexOutOfBounds, assertThrows(EElCertStorageError.class, () -> s.remove(0)).getMessage());
      s.Free();
    }
  }

  @Test
  void addRaisesTheLicenceError() throws Exception
  {
    assertThrows(EElLicenseError.class, () -> new TElWinCertStorage().add(X509StoreCRLTest.cert("leaf.der"), false));
  }
}
