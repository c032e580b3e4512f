package ObnoRix.PKI;

import ObnoRix.Base.TElCustomCryptoProvider;

/** A PKCS#11 WTLS certificate (CKC_WTLS). */
public class TElPKCS11WTLSCertificateObject extends TElPKCS11CertificateObject
{
  public TElPKCS11WTLSCertificateObject(TElPKCS11Module Module, TElPKCS11SessionInfo Session, TElPKCS11SlotInfo Slot, long Handle, boolean CompatibleMode, TElCustomCryptoProvider CryptoProvider)
  {
    super(Module, Session, Slot, Handle, CompatibleMode, CryptoProvider);
  }

  protected long[] propertyAttributes()
  {
    return new long[] {SBPKCS11Base.CKA_LABEL, SBPKCS11Base.CKA_SUBJECT};
  }

  /** CKA_SUBJECT: the subject of the certificate. */
  public byte[] getSubject()
  {
    return getAttribute(SBPKCS11Base.CKA_SUBJECT);
  }
}
