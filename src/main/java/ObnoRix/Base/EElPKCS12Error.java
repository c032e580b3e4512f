package ObnoRix.Base;

/** Raised by SBPKCS12.raisePKCS12Error for a PKCS#12 error code. */
public class EElPKCS12Error extends EObnoRixError
{
  public EElPKCS12Error(int AErrorCode, String AMessage)
  {
    super(AErrorCode, AMessage);
  }
  public EElPKCS12Error(int AErrorCode, String AMessageFormat, int Param1)
  {
    super(AErrorCode, AMessageFormat, Param1);
  }
}
