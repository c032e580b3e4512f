package ObnoRix.PDF;

import ObnoRix.Base.EObnoRixError;

/** Raised by the PDF security handlers. */
public class EElPDFSecurityHandlerError extends EObnoRixError
{
  public EElPDFSecurityHandlerError(int AErrorCode, String AMessage)
  {
    super(AErrorCode, AMessage);
  }

  public EElPDFSecurityHandlerError(int AErrorCode, int ASupplErrorCode, String AMessage)
  {
    super(AErrorCode, ASupplErrorCode, AMessage);
  }

  public EElPDFSecurityHandlerError(int AErrorCode, String AMessageFormat, String Param1)
  {
    super(AErrorCode, AMessageFormat, Param1);
  }

  public EElPDFSecurityHandlerError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1)
  {
    super(AErrorCode, ASupplErrorCode, AMessageFormat, Param1);
  }
}
