package ObnoRix.PKI;

import ObnoRix.Base.TElCustomCryptoProvider;

/** A PKCS#11 X.509 attribute certificate (CKC_X_509_ATTR_CERT). */
public class TElPKCS11X509AttributeCertificateObject extends TElPKCS11CertificateObject
{
  public TElPKCS11X509AttributeCertificateObject(TElPKCS11Module Module, TElPKCS11SessionInfo Session, TElPKCS11SlotInfo Slot, long Handle, boolean CompatibleMode, TElCustomCryptoProvider CryptoProvider)
  {
    super(Module, Session, Slot, Handle, CompatibleMode, CryptoProvider);
  }
}
