package ObnoRix.PKI;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.EElCertStorageError;
import ObnoRix.Base.SBCryptoProv;
import ObnoRix.Base.SBCryptoProvUtils;
import ObnoRix.Base.SBRandom;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TByteArrayConst;
import ObnoRix.Base.TElCustomCertStorage;
import ObnoRix.Base.TElCustomCryptoKey;
import ObnoRix.Base.TElCustomCryptoProvider;
import ObnoRix.Base.TElX509Certificate;
import org.freepascal.rtl.system;

/**
 * A certificate storage over the X.509 certificates of PKCS#11 tokens. A caller opens it as a
 * TElPKCS11Manager: open loads the module DLLName names, openSession opens the storage's session
 * on a slot (its certificates are read then and whenever a user logs in or out), closeSession and
 * close end them. It learns of sessions through its consumer (FPKCS11Consumer, added to a slot
 * and given to the sessions opened on it):
 * when a session is scanned, each X.509 certificate object becomes a certificate of the storage
 * (TElPKCS11StgCtx), bound through a PKCS#11 crypto key to the private key object of the same
 * subject or ID when there is one. Each certificate's storage name tells the token serial,
 * certificate hash, slot ID, module ID and storage ID, by which
 * SBPKCS11CertStorage.getContextByCertificate finds its context again.
 */
public class TElPKCS11CertStorage extends TElCustomCertStorage
{
  /** BelongsTo value of certificates that live on a PKCS#11 token. */
  static final int BT_PKCS11 = 2;

  protected ArrayList FCtxList = new ArrayList();
  protected TElPKCS11ConsumerCertStorage FPKCS11Consumer;
  protected int FPKCS11Options;
  protected byte[] FUniqueID;
  protected String FDLLName = "";
  protected TElPKCS11Module FModule;
  protected TElPKCS11SessionInfo FSession;

  public TElPKCS11CertStorage()
  {
    super();
    FPKCS11Consumer = new TElPKCS11ConsumerCertStorage();
    FPKCS11Consumer.FOwner = this;
    FUniqueID = new byte[16];
    SBRandom.sbRndGenerate(FUniqueID, FUniqueID.length);
  }

  public final int getPKCS11Options()
  {
    return FPKCS11Options;
  }

  public final byte[] getUniqueID()
  {
    return FUniqueID;
  }

  public final String getDLLName()
  {
    return FDLLName;
  }

  /** A different name closes the storage, so the next open loads the new module. */
  public final void setDLLName(String Value)
  {
    if (system.fpc_unicodestr_compare_equal(FDLLName, Value) != 0)
    {
      close();
      FDLLName = Value;
    }
  }

  /** Loads the module DLLName names; an opened storage stays as it is. */
  public final void open()
  {
    if (FModule != null)
      return;
    if ((FDLLName == null ? 0 : FDLLName.length()) == 0)
      throw sneaky(new EElCertStorageError(SBPKCS11CertStorage.SNoPKCS11ProviderSpecified));
    FModule = SBPKCS11Base.ModuleList.loadModule(FDLLName, false, true, true);
  }

  /** Closes the session and unloads the module. */
  public final void close()
  {
    closeSession();
    if (FModule != null)
      SBPKCS11Base.ModuleList.unloadModule(FModule);
    FModule = null;
  }

  /** Opens the storage's session on the slot of SlotIndex and reads the certificates it shows. */
  public final TElPKCS11SessionInfo openSession(int SlotIndex, boolean ReadOnly)
  {
    if (FModule == null)
      throw sneaky(new EElCertStorageError(SBPKCS11CertStorage.SPKCS11ProviderNotOpened));
    if (FSession != null)
      throw sneaky(new EElCertStorageError(SBPKCS11CertStorage.SOnlyOneSessionAllowed));
    FSession = FModule.openSession(SlotIndex, ReadOnly, FPKCS11Consumer);
    FSession.getSlot().addConsumer(FPKCS11Consumer);
    FPKCS11Consumer.rescanContents(FSession);
    return FSession;
  }

  /** Closes the storage's session: its certificates leave the storage and the storage leaves the slot. */
  public final void closeSession()
  {
    if (FSession != null)
      closeAllSessions(FSession.getSlot());
  }

  public int getCount()
  {
    return FCtxList.getCount();
  }

  public TElX509Certificate getCertificate(int Index)
  {
    if (Index < 0 || Index >= FCtxList.getCount())
      throw sneaky(new EElCertStorageError(SBPKCS11CertStorage.SIndexOutOfBounds));
    return ((TElPKCS11StgCtx) FCtxList.getItem(Index)).Certificate;
  }

  protected final void removeContexts(TElPKCS11SessionInfo Session, TElPKCS11SlotInfo Slot)
  {
    for (int i = FCtxList.getCount() - 1; i >= 0; i--)
    {
      TElPKCS11StgCtx ctx = (TElPKCS11StgCtx) FCtxList.getItem(i);
      if (ctx.Session == Session || (Slot != null && ctx.Session.getSlot() == Slot))
      {
        FCtxList.removeAt(i);
        ctx.Free();
      }
    }
    FRebuildChains = true;
  }

  /** The crypto provider of the session's keys (made for the session when it has none). */
  protected final TElCustomCryptoProvider sessionProvider(TElPKCS11SessionInfo Session)
  {
    if (Session.getCryptoProvider() == null)
    {
      TElPKCS11CryptoProvider prov = new TElPKCS11CryptoProvider();
      prov.FModule = Session.FModule;
      prov.FSessionHandle = Session.getHandle();
      Session.setCryptoProvider(prov);
    }
    return Session.getCryptoProvider();
  }

  static String hexSHA1(byte[] Data)
  {
    try
    {
      return SBUtils.binaryToString(java.security.MessageDigest.getInstance("SHA-1").digest(Data));
    }
    catch (java.security.NoSuchAlgorithmException e)
    {
      throw new IllegalStateException(e);
    }
  }

  /** Rebuilds the certificates read through Session from its X.509 certificate objects. */
  protected final void refreshCertificateContexts(TElPKCS11SessionInfo Session)
  {
    removeContexts(Session, null);
    for (int i = 0; i < Session.getObjectCount(); i++)
    {
      if (!(Session.getObject(i) instanceof TElPKCS11X509CertificateObject))
        continue;
      TElPKCS11X509CertificateObject certObj = (TElPKCS11X509CertificateObject) Session.getObject(i);
      byte[] der = certObj.getAttribute(0x11L);
      if (der.length == 0)
        continue;
      TElPKCS11StgCtx ctx = new TElPKCS11StgCtx();
      ctx.Session = Session;
      ctx.CertObject = certObj;
      ctx.Hash = hexSHA1(der);
      ctx.Certificate = new TElX509Certificate(null);
      ctx.Certificate.loadFromBuffer(der);
      ctx.Certificate.setCertStorage(this);
      ctx.Certificate.setBelongsTo(BT_PKCS11);
      TElPKCS11SlotInfo slot = Session.getSlot();
      ctx.Certificate.setStorageName("PKCS#11\r\n" + slot.getTokenSerial() + "\r\n" + ctx.Hash + "\r\n" + slot.getSlotID()
          + "\r\n" + SBUtils.binaryToString(Session.FModule.getUniqueID()) + "\r\n" + SBUtils.binaryToString(FUniqueID) + "\r\n");
      TElPKCS11Object priv = Session.getObjectBySubjectOrID(TSBPKCS11ObjectType.otPrivateKey, certObj.getSubject(), certObj.getKeyID());
      if (priv instanceof TElPKCS11PrivateKeyObject)
      {
        ctx.PrivKeyObject = (TElPKCS11PrivateKeyObject) priv;
        attachKey(ctx);
      }
      FCtxList.add_2(ctx);
    }
    FRebuildChains = true;
  }

  /** Binds the certificate's key material to the private key object through a PKCS#11 key. */
  protected final void attachKey(TElPKCS11StgCtx Ctx)
  {
    TElCustomCryptoProvider prov = sessionProvider(Ctx.Session);
    TElCustomCryptoKey key = prov.createKey(Ctx.Certificate.getKeyMaterial().getAlgorithm(), 0, null);
    try
    {
      key.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_SESSION_HANDLE), SBCryptoProvUtils.getBufferFromInt64(Ctx.Session.getHandle()));
      key.setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_PKCS11_KEY_HANDLE), SBCryptoProvUtils.getBufferFromInt64(Ctx.PrivKeyObject.getHandle()));
      Ctx.Certificate.getKeyMaterial().assignCryptoKey(key);
    }
    finally
    {
      TElCustomCryptoKey[] k = new TElCustomCryptoKey[] {key};
      prov.releaseKey(k);
    }
  }

  /** The session's objects got new handles (an on-demand session was opened again): rebuild. */
  protected final void updateCertificateContexts(TElPKCS11SessionInfo Session)
  {
    refreshCertificateContexts(Session);
  }

  /** The slot's sessions end: the storage leaves the slot, its certificates leave the storage and the sessions are closed. */
  protected final void closeAllSessions(TElPKCS11SlotInfo Slot)
  {
    Slot.removeConsumer(FPKCS11Consumer);
    java.util.LinkedHashSet<TElPKCS11SessionInfo> sessions = new java.util.LinkedHashSet<>();
    if (FSession != null && FSession.getSlot() == Slot)
    {
      sessions.add(FSession);
      FSession = null;
    }
    for (int i = 0; i < FCtxList.getCount(); i++)
    {
      TElPKCS11StgCtx ctx = (TElPKCS11StgCtx) FCtxList.getItem(i);
      if (ctx.Session.getSlot() == Slot)
        sessions.add(ctx.Session);
    }
    removeContexts(null, Slot);
    for (TElPKCS11SessionInfo s : sessions)
      s.FModule.closeSession(s);
  }

  /** Token notifications never abort an operation of the storage (CKR_OK). */
  protected final long handleNotification(long hSession, long aEvent)
  {
    return 0L;
  }

  /**
   * Writes the certificate to the token as an X.509 certificate object of the storage's session
   * (its private key is not copied), then reads the session's certificates again.
   */
  public void add(TElX509Certificate Certificate, boolean CopyPrivateKey)
  {
    if (Certificate == null)
      return;
    if (FSession == null)
      throw sneaky(new EElCertStorageError(SBPKCS11CertStorage.SPKCS11ProviderNotOpened));
    TElPKCS11SessionInfo session = FSession;
    TElPKCS11AttributeList attrs = new TElPKCS11AttributeList();
    try
    {
      attrs.add(0x11L, Certificate.getCertificateBinary());
      attrs.add(SBPKCS11Base.CKA_SUBJECT, Certificate.getSubjectRDN().saveToBuffer());
      attrs.add(0x82L, Certificate.getSerialNumber());
      session.addObject(TSBPKCS11ObjectType.otX509Certificate, true, false, true, attrs);
    }
    finally
    {
      attrs.Free();
    }
    session.clearObjectInstances();
    session.refreshObjectList();
    refreshCertificateContexts(session);
  }

  /** Destroys the certificate object on the token and drops the certificate. */
  public void remove(int Index)
  {
    if (Index < 0 || Index >= FCtxList.getCount())
      throw sneaky(new EElCertStorageError(SBPKCS11CertStorage.SIndexOutOfBounds));
    TElPKCS11StgCtx ctx = (TElPKCS11StgCtx) FCtxList.getItem(Index);
    ctx.Session.removeObject(ctx.CertObject);
    FCtxList.removeAt(Index);
    ctx.Free();
    FRebuildChains = true;
  }

  public void Destroy()
  {
    close();
    removeContexts(null, null);
    while (FCtxList.getCount() > 0)
    {
      ((TElPKCS11StgCtx) FCtxList.getItem(0)).Free();
      FCtxList.removeAt(0);
    }
    FPKCS11Consumer.Free();
    super.Destroy();
  }

  /** Throws the checked storage error from members that declare none, as their callers expect. */
  @SuppressWarnings("unchecked")
  static <T extends Throwable> RuntimeException sneaky(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
