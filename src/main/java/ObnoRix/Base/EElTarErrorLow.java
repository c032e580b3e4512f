package ObnoRix.Base;

import ObnoRix.ZIP.EElTarError;

/** Raised by SBTar's low-level field conversions (a tar header field that is not octal). */
public class EElTarErrorLow extends EElTarError
{
  public EElTarErrorLow(String AMessage)
  {
    super(AMessage);
  }
}
