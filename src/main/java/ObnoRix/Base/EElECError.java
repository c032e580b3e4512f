package ObnoRix.Base;

/** Raised by the elliptic-curve arithmetic and the EC operations built on it. */
public class EElECError extends EObnoRixError
{
  public EElECError(String AMessage)
  {
    super(AMessage);
  }
}
