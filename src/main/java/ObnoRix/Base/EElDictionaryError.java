package ObnoRix.Base;

/** Raised by TElDictionary for an invalid parameter. */
public class EElDictionaryError extends EObnoRixError
{
  public EElDictionaryError(String AMessage)
  {
    super(AMessage);
  }
}
