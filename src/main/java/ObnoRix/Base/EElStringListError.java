package ObnoRix.Base;

/** Raised by TElStringList for an insertion into a sorted list. */
public class EElStringListError extends EObnoRixError
{
  public EElStringListError(String AMessage)
  {
    super(AMessage);
  }
}
