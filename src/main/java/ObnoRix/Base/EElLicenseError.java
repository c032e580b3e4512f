package ObnoRix.Base;

/**
 * Raised by the licence check while no licence key enables the entry. Unchecked, since the entries
 * that check declare nothing; the standard exception handler passes it on.
 */
public class EElLicenseError extends RuntimeException
{
  public EElLicenseError(String AMessage)
  {
    super(AMessage);
  }
}
