package ObnoRix.PKI;

import ObnoRix.Base.TElCustomCryptoProvider;

/** A PKCS#11 domain parameters object (CKO_DOMAIN_PARAMETERS). */
public class TElPKCS11DomainParametersObject extends TElPKCS11Object
{
  public TElPKCS11DomainParametersObject(TElPKCS11Module Module, TElPKCS11SessionInfo Session, TElPKCS11SlotInfo Slot, long Handle, boolean CompatibleMode, TElCustomCryptoProvider CryptoProvider)
  {
    super(Module, Session, Slot, Handle, CompatibleMode, CryptoProvider);
  }
}
