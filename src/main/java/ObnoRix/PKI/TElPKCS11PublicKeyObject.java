package ObnoRix.PKI;

import ObnoRix.Base.TElCustomCryptoProvider;

/** A PKCS#11 public key (CKO_PUBLIC_KEY). */
public class TElPKCS11PublicKeyObject extends TElPKCS11Object
{
  public TElPKCS11PublicKeyObject(TElPKCS11Module Module, TElPKCS11SessionInfo Session, TElPKCS11SlotInfo Slot, long Handle, boolean CompatibleMode, TElCustomCryptoProvider CryptoProvider)
  {
    super(Module, Session, Slot, Handle, CompatibleMode, CryptoProvider);
  }

  protected long[] propertyAttributes()
  {
    return new long[] {SBPKCS11Base.CKA_LABEL, SBPKCS11Base.CKA_SUBJECT, SBPKCS11Base.CKA_ID};
  }

  /** CKA_SUBJECT: the DER subject name. */
  public byte[] getSubject()
  {
    return getAttribute(SBPKCS11Base.CKA_SUBJECT);
  }

  /** CKA_ID: the identifier that pairs keys and certificates. */
  public byte[] getKeyID()
  {
    return getAttribute(SBPKCS11Base.CKA_ID);
  }
}
