package ObnoRix.PKI;

import ObnoRix.Base.EObnoRixError;

/** Raised on malformed or incomplete certificate-request data (CMC control attributes, CRMF templates, other messages). */
public class EElCertificateRequestError extends EObnoRixError
{
  public EElCertificateRequestError(String AMessage)
  {
    super(AMessage);
  }
}
