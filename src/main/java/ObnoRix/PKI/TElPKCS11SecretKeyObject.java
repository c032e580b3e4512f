package ObnoRix.PKI;

import ObnoRix.Base.TElCustomCryptoProvider;

/** A PKCS#11 secret key (CKO_SECRET_KEY). */
public class TElPKCS11SecretKeyObject extends TElPKCS11Object
{
  public TElPKCS11SecretKeyObject(TElPKCS11Module Module, TElPKCS11SessionInfo Session, TElPKCS11SlotInfo Slot, long Handle, boolean CompatibleMode, TElCustomCryptoProvider CryptoProvider)
  {
    super(Module, Session, Slot, Handle, CompatibleMode, CryptoProvider);
  }

  protected long[] propertyAttributes()
  {
    return new long[] {SBPKCS11Base.CKA_LABEL, 0x100L};
  }

  /** CKA_KEY_TYPE (CKK_): 16 is a generic secret. */
  public long getPKCS11KeyType()
  {
    byte[] v = getAttribute(0x100L);
    long r = 0;
    for (int i = Math.min(v.length, 8) - 1; i >= 0; i--)
      r = (r << 8) | (v[i] & 0xFFL);
    return r;
  }
}
