package ObnoRix.PKI;

import ObnoRix.Base.TElX509Certificate;
import org.freepascal.rtl.TObject;

/**
 * What a TElPKCS11CertStorage keeps for one certificate of a token: the session it was read in,
 * the certificate object and the private key object paired with it, the certificate built from
 * them and its Hash (hex SHA-1 of the certificate), which the certificate's storage name carries.
 */
public class TElPKCS11StgCtx extends TObject
{
  public String Hash = "";
  public TElPKCS11SessionInfo Session;
  public TElPKCS11X509CertificateObject CertObject;
  public TElPKCS11PrivateKeyObject PrivKeyObject;
  public TElX509Certificate Certificate;

  public void Destroy()
  {
    if (Certificate != null)
      Certificate.Free();
    Certificate = null;
    super.Destroy();
  }
}
