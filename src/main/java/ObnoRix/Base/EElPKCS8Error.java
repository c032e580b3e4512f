package ObnoRix.Base;

/** Raised by SBPKCS8.raisePKCS8Error for a PKCS#8 error code. */
public class EElPKCS8Error extends EObnoRixError
{
  public EElPKCS8Error(int AErrorCode, String AMessage)
  {
    super(AErrorCode, AMessage);
  }
  public EElPKCS8Error(int AErrorCode, String AMessageFormat, int Param1)
  {
    super(AErrorCode, AMessageFormat, Param1);
  }
}
