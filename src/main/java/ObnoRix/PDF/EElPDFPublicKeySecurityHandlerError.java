package ObnoRix.PDF;

/** Raised by the PDF public-key (signature) security handlers. */
public class EElPDFPublicKeySecurityHandlerError extends EElPDFSecurityHandlerError
{
  public EElPDFPublicKeySecurityHandlerError(int AErrorCode, String AMessage)
  {
    super(AErrorCode, AMessage);
  }

  public EElPDFPublicKeySecurityHandlerError(int AErrorCode, int ASupplErrorCode, String AMessage)
  {
    super(AErrorCode, ASupplErrorCode, AMessage);
  }

  public EElPDFPublicKeySecurityHandlerError(int AErrorCode, String AMessageFormat, String Param1)
  {
    super(AErrorCode, AMessageFormat, Param1);
  }

  public EElPDFPublicKeySecurityHandlerError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1)
  {
    super(AErrorCode, ASupplErrorCode, AMessageFormat, Param1);
  }
}
