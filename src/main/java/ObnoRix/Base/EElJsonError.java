package ObnoRix.Base;

/** Raised by the JSON reader and the JSON tree classes (SBJSON, TElJson...) for malformed text or a wrong value type. */
public class EElJsonError extends EObnoRixError
{
  public EElJsonError(String AMessage)
  {
    super(AMessage);
  }
}
