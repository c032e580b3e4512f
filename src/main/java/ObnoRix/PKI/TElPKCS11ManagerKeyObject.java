package ObnoRix.PKI;

/** A key object of a TElPKCS11Manager: the base of its public, private and secret keys. */
public class TElPKCS11ManagerKeyObject extends TElPKCS11ManagerObject
{
  public TElPKCS11ManagerKeyObject(TElPKCS11Manager Owner)
  {
    super(Owner);
  }

  public TElPKCS11ManagerKeyObject()
  {
  }
}
