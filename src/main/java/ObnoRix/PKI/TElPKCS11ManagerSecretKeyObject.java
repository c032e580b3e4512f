package ObnoRix.PKI;

/** A secret key object (CKO_SECRET_KEY) of a TElPKCS11Manager. */
public class TElPKCS11ManagerSecretKeyObject extends TElPKCS11ManagerKeyObject
{
  public TElPKCS11ManagerSecretKeyObject(TElPKCS11Manager Owner)
  {
    super(Owner);
  }
}
