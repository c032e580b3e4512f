package ObnoRix.Base;

/** Raised by TElPKCS5PBE when a derivation step fails internally (digest too short). */
public class EElPKCS5InternalError extends EObnoRixError
{
  public EElPKCS5InternalError(String AMessage)
  {
    super(AMessage);
  }
}
