package ObnoRix.PKI;

/** A certificate object (CKO_CERTIFICATE) of a TElPKCS11Manager. */
public class TElPKCS11ManagerCertificateObject extends TElPKCS11ManagerObject
{
  public TElPKCS11ManagerCertificateObject(TElPKCS11Manager Owner)
  {
    super(Owner);
  }
}
