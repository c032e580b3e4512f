package ObnoRix.PKIPDF;

import ObnoRix.PDF.EElPDFPublicKeySecurityHandlerError;

/** Raised by TElPDFAdvancedPublicKeySecurityHandler (PAdES signing and validation). */
public class EElPDFAdvancedPublicKeySecurityHandlerError extends EElPDFPublicKeySecurityHandlerError
{
  public EElPDFAdvancedPublicKeySecurityHandlerError(int AErrorCode, String AMessage)
  {
    super(AErrorCode, AMessage);
  }

  public EElPDFAdvancedPublicKeySecurityHandlerError(int AErrorCode, int ASupplErrorCode, String AMessage)
  {
    super(AErrorCode, ASupplErrorCode, AMessage);
  }

  public EElPDFAdvancedPublicKeySecurityHandlerError(int AErrorCode, String AMessageFormat, String Param1)
  {
    super(AErrorCode, AMessageFormat, Param1);
  }

  public EElPDFAdvancedPublicKeySecurityHandlerError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1)
  {
    super(AErrorCode, ASupplErrorCode, AMessageFormat, Param1);
  }
}
