package ObnoRix.Base;

/** Raised by TElBCrypt for bad parameters and malformed encrypted passwords. */
public class EElBCryptException extends EObnoRixError
{
  public EElBCryptException(String AMessage)
  {
    super(AMessage);
  }
}
