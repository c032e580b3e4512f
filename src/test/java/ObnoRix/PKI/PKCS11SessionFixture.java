package ObnoRix.PKI;

import standin.PKCS11Token;

/**
 * Test fixture: the stand-in module loaded in a list of its own, and sessions opened the way
 * TElPKCS11Module.openSessionEx opens them behind its licence check (session listed, token quirks
 * read, C_OpenSession with the module as notification target, C_GetSessionInfo).
 */
final class PKCS11SessionFixture implements AutoCloseable
{
  final TElPKCS11ModuleList list = new TElPKCS11ModuleList();
  final TElPKCS11Module module;

  PKCS11SessionFixture()
  {
    PKCS11Token.reset();
    module = list.loadModule(PKCS11Token.MODULE_NAME, false, true, true);
  }

  TElPKCS11SessionInfo open(boolean ReadOnly, TElPKCS11Consumer Consumer)
  {
    TElPKCS11SlotInfo slot = module.getSlot(0);
    TElPKCS11SessionInfo s = new TElPKCS11SessionInfo();
    module.FSessionList.add(s);
    s.FSlot = slot;
    s.updateTokenInfo();
    slot.FReadOnly = ReadOnly;
    long[] h = new long[1];
    SBPKCS11Base.pkcs11CheckError(module.getHLib(), 12, SBPKCS11Base.c_OpenSession(module.getHLib(), slot.getSlotID(),
        ReadOnly ? 4 : 6, module, SBPKCS11Base.PKCS11NotifyCallbackEvent, h));
    s.FHandle = h[0];
    ObnoRix.Base.JNI$CK_SESSION_INFO info = new ObnoRix.Base.JNI$CK_SESSION_INFO();
    ObnoRix.Base.JNI$Pointer p = ObnoRix.Base.JNI$Pointer.getInstance(info.getSize());
    SBPKCS11Base.pkcs11CheckError(module.getHLib(), 15, SBPKCS11Base.c_GetSessionInfo(module.getHLib(), s.getHandle(), p));
    p.free();
    s.FConsumer = Consumer;
    s.FModule = module;
    return s;
  }

  /** A provider working in session S, as the session's keys use it. */
  TElPKCS11CryptoProvider provider(TElPKCS11SessionInfo S)
  {
    TElPKCS11CryptoProvider prov = new TElPKCS11CryptoProvider();
    prov.FModule = module;
    prov.FSessionHandle = S.getHandle();
    S.setCryptoProvider(prov);
    return prov;
  }

  public void close()
  {
    while (module.getSessionCount() > 0)
      module.closeSession(module.getSession(0));
    list.unloadModule(module);
  }
}
