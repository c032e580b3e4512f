package ObnoRix.Base;

/** Raised by urlDecode for a percent escape that is not followed by two hex digits. */
public class EElURLDecodeError extends EObnoRixError
{
  public EElURLDecodeError(String AMessage)
  {
    super(AMessage);
  }
}
