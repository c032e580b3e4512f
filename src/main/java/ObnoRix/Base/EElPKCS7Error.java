package ObnoRix.Base;

/** Raised by SBPKCS7.raisePKCS7Error for a PKCS#7 error code. */
public class EElPKCS7Error extends EObnoRixError
{
  public EElPKCS7Error(int AErrorCode, String AMessageFormat, int Param1)
  {
    super(AErrorCode, AMessageFormat, Param1);
  }
}
