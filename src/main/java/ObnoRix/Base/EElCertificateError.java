package ObnoRix.Base;

/**
 * Raised on invalid certificate data and certificate extensions.
 */
public class EElCertificateError extends EObnoRixError
{
  public EElCertificateError(String AMessage)
  {
    super(AMessage);
  }

  public EElCertificateError(int AErrorCode, String AMessage)
  {
    super(AErrorCode, AMessage);
  }
}
