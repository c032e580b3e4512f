package ObnoRix.Base;

/** Raised by the Route One one-time password functions of SBPKCS5 on malformed input. */
public class EElRouteOneOTPError extends EObnoRixError
{
  public EElRouteOneOTPError(String AMessage)
  {
    super(AMessage);
  }
}
