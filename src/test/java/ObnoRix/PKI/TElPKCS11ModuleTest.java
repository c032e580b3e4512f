package ObnoRix.PKI;

import static org.junit.jupiter.api.Assertions.*;

import ObnoRix.Base.EElLicenseError;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.PKCS11Token;

/** Job: load a PKCS#11 module and read its info, slots and token info (stand-in token module). */
class TElPKCS11ModuleTest
{
  @BeforeEach
  void freshToken()
  {
    PKCS11Token.reset();
  }

  @Test
  void loadsModuleAndReadsInfoSlotAndToken()
  {
    TElPKCS11ModuleList list = new TElPKCS11ModuleList();
    TElPKCS11Module m = list.loadModule(PKCS11Token.MODULE_NAME, false, true, true);
    try
    {
      assertEquals("Stand-in PKCS#11 module", m.FProviderDescription);
      assertEquals(1, m.getSlotCount());
      TElPKCS11SlotInfo slot = m.getSlot(0);
      assertEquals(PKCS11Token.SLOT_ID, slot.getSlotID());
      assertEquals("Stand-in slot", slot.getSlotDescription());
      assertEquals("ObnoRix test stand-in", slot.getSlotManufacturerID());
      assertEquals(2, slot.getSlotFirmwareVersionHi());
      assertEquals(5, slot.getSlotFirmwareVersionLo());
      assertTrue(slot.getTokenPresent());
      assertEquals(PKCS11Token.TOKEN_LABEL, slot.getTokenLabel());
      assertEquals("Memory token", slot.getTokenModel());
      assertEquals("0001", slot.getTokenSerial());
      assertEquals(3, slot.getTokenFirmwareVersionHi());
      assertTrue(slot.pinNeeded(), "CKF_LOGIN_REQUIRED");
      assertEquals(4, slot.getSupportedPKCS11MechanismCount());
      assertEquals(0x40L, slot.getSupportedPKCS11Mechanism(3));
    }
    finally
    {
      list.unloadModule(m);
    }
    assertEquals(0, list.getModuleCount());
  }

  @Test
  void unknownModuleCannotBeLoaded()
  {
    TElPKCS11ModuleList list = new TElPKCS11ModuleList();
    EElPKCS11ModuleError e = assertThrows(EElPKCS11ModuleError.class, () -> list.loadModule("/no/such/pkcs11.so", false, true, true));
    assertEquals(-1, e.getErrorCode());
    assertEquals(0, list.getModuleCount());
  }

  @Test
  void aModuleLoadedTwiceIsSharedUntilTheLastUnload()
  {
    TElPKCS11ModuleList list = new TElPKCS11ModuleList();
    TElPKCS11Module a = list.loadModule(PKCS11Token.MODULE_NAME, false, true, true);
    TElPKCS11Module b = list.loadModule(PKCS11Token.MODULE_NAME.toUpperCase(), false, true, true);
    assertSame(a, b);
    list.unloadModule(a);
    assertEquals(1, list.getModuleCount());
    list.unloadModule(b);
    assertEquals(0, list.getModuleCount());
  }

  @Test
  void anAlreadyInitializedLibraryIsAccepted()
  {
    TElPKCS11ModuleList first = new TElPKCS11ModuleList(), second = new TElPKCS11ModuleList();
    TElPKCS11Module a = first.loadModule(PKCS11Token.MODULE_NAME, false, true, true);
    // the library is initialized already: C_Initialize answers CKR_CRYPTOKI_ALREADY_INITIALIZED
    TElPKCS11Module b = second.loadModule(PKCS11Token.MODULE_NAME, false, true, true);
    assertNotSame(a, b);
    assertEquals(1, b.getSlotCount());
    second.unloadModule(b);
    first.unloadModule(a);
  }

  @Test
  void failedCallsRaiseModuleErrorWithTheirReturnCode()
  {
    EElPKCS11ModuleError e = assertThrows(EElPKCS11ModuleError.class, () -> SBPKCS11Base.pkcs11CheckError(0, 18, 0xA0));
    assertEquals(0xA0, e.getErrorCode());
    assertTrue(e.getMessage().startsWith("C_Login"));
    SBPKCS11Base.pkcs11CheckError(0, 18, 0); // CKR_OK raises nothing
    // a call into a handle that is no module answers CKR_GENERAL_ERROR
    assertEquals(5L, SBPKCS11Base.c_GetInfo(12345L, ObnoRix.Base.JNI$Pointer.getNull()));
  }

  @Test
  void fixedWidthTextFieldsLoseTheirPadding()
  {
    assertEquals("abc", SBPKCS11Base.getPKCS11String("abc     ".getBytes(), 8));
    assertEquals("ab", SBPKCS11Base.getPKCS11String(new byte[] {'a', 'b', 0, 0}, 4));
    assertEquals("", SBPKCS11Base.getPKCS11String("        ".getBytes(), 8));
  }

  @Test
  void openingASessionNeedsALicence()
  {
    TElPKCS11ModuleList list = new TElPKCS11ModuleList();
    TElPKCS11Module m = list.loadModule(PKCS11Token.MODULE_NAME, false, true, true);
    try
    {
      assertThrows(EElLicenseError.class, () -> m.openSessionEx(0, true, null, false));
      assertEquals(0, m.getSessionCount());
    }
    finally
    {
      list.unloadModule(m);
    }
  }
}
