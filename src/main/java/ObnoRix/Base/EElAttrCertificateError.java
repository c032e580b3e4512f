package ObnoRix.Base;

/**
 * Raised by the attribute certificate classes (TElAttributeCertificate, TElAC...) on malformed data.
 */
public class EElAttrCertificateError extends EObnoRixError
{
  public EElAttrCertificateError(String Message, int Code)
  {
    super(Message, Code);
  }
}
