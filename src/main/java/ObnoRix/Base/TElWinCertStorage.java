package ObnoRix.Base;

/**
 * A certificate storage over a Windows certificate store: a memory store (stMemory) or the
 * "MY" system store of the current user (stSystem). The store is opened on first use through
 * CryptoAPI; certificates are added as their DER encoding and read back from the store's
 * certificate contexts. Where CryptoAPI is not there, opening the store fails and add raises
 * EElCertStorageError with SFailedToOpenStore and the Win32 error.
 */
public class TElWinCertStorage extends TElCustomCertStorage
{
  protected TSBStorageType FStorageType = TSBStorageType.stSystem;
  protected long FStore;
  protected final TSBObjectList FCertificates = new TSBObjectList();

  public TElWinCertStorage()
  {
    super();
  }

  public final TSBStorageType getStorageType()
  {
    return FStorageType;
  }

  /** Changing the type closes the store that is open. */
  public final void setStorageType(TSBStorageType Value)
  {
    if (Value != FStorageType)
    {
      close();
      FStorageType = Value;
    }
  }

  protected final void close()
  {
    clearCertificates();
    if (FStore != 0L)
    {
      SBWinCrypt.certCloseStore(FStore, 0);
      FStore = 0L;
    }
  }

  protected final void clearCertificates()
  {
    while (FCertificates.getCount() > 0)
    {
      Object[] os = new Object[] {FCertificates.getItem(0)};
      FCertificates.removeAt(0);
      SBUtils.freeAndNil(os);
    }
  }

  protected final void open()
  {
    if (FStore != 0L)
      return;
    if (FStorageType == TSBStorageType.stMemory)
      FStore = SBWinCrypt.certOpenStore(SBWinCrypt.sz_CERT_STORE_PROV_MEMORY, 0, 0L, 0, JNI.Pointer.getNull());
    else
      FStore = SBWinCrypt.certOpenSystemStore(0L, "MY");
    if (FStore == 0L)
      throw sneaky(new EElCertStorageError(SBWinCertStorage.SFailedToOpenStore + " (" + SBWinCertStorage.SWin32Error + " " + SBWinCrypt.getLastError() + ")"));
    refresh();
  }

  /** Reloads the certificates from the store's contexts. */
  protected final void refresh()
  {
    clearCertificates();
    JNI.Pointer ctx = SBWinCrypt.certEnumCertificatesInStore(FStore, JNI.Pointer.getNull());
    while (ctx != null && !ctx.isNull())
    {
      JNI.CERT_CONTEXT c = new JNI.CERT_CONTEXT();
      c.deserialize(ctx);
      TElX509Certificate cert = new TElX509Certificate(null);
      cert.loadFromBuffer(JNI$Pointer.read(c.pbCertEncoded, c.cbCertEncoded));
      cert.setCertHandle(SBWinCrypt.certDuplicateCertificateContext(ctx));
      FCertificates.add_2(cert);
      ctx = SBWinCrypt.certEnumCertificatesInStore(FStore, ctx);
    }
  }

  public int getCount()
  {
    return FCertificates.getCount();
  }

  public TElX509Certificate getCertificate(int Index)
  {
    if (Index < 0 || Index >= FCertificates.getCount())
      throw sneaky(new EElCertStorageError(SBWinCertStorage.SIndexOutOfBounds));
    return (TElX509Certificate) FCertificates.getItem(Index);
  }

  public void add(TElX509Certificate Certificate, boolean CopyPrivateKey)
  {
    if (Certificate == null)
      return;
    SBUtils.checkLicenseKey();
    open();
    byte[][] der = new byte[1][];
    Certificate.saveToBuffer(der);
    JNI.Pointer p = JNI.Pointer.getInstance(der[0]);
    try
    {
      if (!SBWinCrypt.certAddEncodedCertificateToStore(FStore, SBWinCrypt.X509_ASN_ENCODING | SBWinCrypt.PKCS_7_ASN_ENCODING,
          p, der[0].length, SBWinCrypt.CERT_STORE_ADD_REPLACE_EXISTING, JNI.Pointer.getNull()))
        throw sneaky(new EElCertStorageError(SBWinCertStorage.SFailedToAddCertificate + SBWinCrypt.getLastError()));
    }
    finally
    {
      p.free();
    }
    FRebuildChains = true;
    refresh();
  }

  public void remove(int Index)
  {
    TElX509Certificate cert = getCertificate(Index);
    JNI.Pointer h = null;
    try
    {
      h = cert.getCertHandle();
    }
    catch (Exception e)
    {
      throw sneaky(new EElCertStorageError(SBWinCertStorage.SUnableToDeleteCertificate));
    }
    if (h == null || h.isNull() || !SBWinCrypt.certDeleteCertificateFromStore(h))
      throw sneaky(new EElCertStorageError(SBWinCertStorage.SUnableToDeleteCertificate));
    FRebuildChains = true;
    refresh();
  }

  public void Destroy()
  {
    close();
    super.Destroy();
  }

  /** Throws a checked library error from a method that declares none, as the callers expect. */
  @SuppressWarnings("unchecked")
  static <T extends Throwable> RuntimeException sneaky(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
