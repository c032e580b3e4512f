package ObnoRix.Base;

/** Raised by a cipher unit on input it cannot encrypt with, such as a key of a wrong size. */
public class EElEncryptionError extends EObnoRixError
{
  public EElEncryptionError(String AMessage)
  {
    super(AMessage);
  }
}
