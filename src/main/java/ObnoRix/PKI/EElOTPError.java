package ObnoRix.PKI;

import ObnoRix.Base.EObnoRixError;

/** Raised by the one-time-password users (TElOTPUser and its kinds). */
public class EElOTPError extends EObnoRixError
{
  public EElOTPError(String AMessage)
  {
    super(AMessage);
  }
}
