package ObnoRix.Base;

/** Raised on a malformed or unusable OCSP response (TElOCSPResponse, TElOCSPServer). */
public class EElOCSPError extends EObnoRixError
{
  public EElOCSPError(String AMessage)
  {
    super(AMessage);
  }
}
