package ObnoRix.Base;

/** Raised by TElUsers and TElCustomUser: a user that exists already or is not locked, a storage without password or of a wrong format. */
public class EElUserStorageError extends EObnoRixError
{
  public EElUserStorageError(String AMessage)
  {
    super(AMessage);
  }
}
