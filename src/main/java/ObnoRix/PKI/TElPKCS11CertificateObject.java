package ObnoRix.PKI;

import ObnoRix.Base.TElCustomCryptoProvider;

/** A PKCS#11 certificate object (CKO_CERTIFICATE) of a type the kinds below do not cover. */
public class TElPKCS11CertificateObject extends TElPKCS11Object
{
  public TElPKCS11CertificateObject(TElPKCS11Module Module, TElPKCS11SessionInfo Session, TElPKCS11SlotInfo Slot, long Handle, boolean CompatibleMode, TElCustomCryptoProvider CryptoProvider)
  {
    super(Module, Session, Slot, Handle, CompatibleMode, CryptoProvider);
  }
}
