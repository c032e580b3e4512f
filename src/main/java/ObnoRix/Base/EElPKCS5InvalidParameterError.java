package ObnoRix.Base;

/** Raised by TElPKCS5PBE on bad salt, iteration count or algorithm parameters. */
public class EElPKCS5InvalidParameterError extends EObnoRixError
{
  public EElPKCS5InvalidParameterError(String AMessage)
  {
    super(AMessage);
  }
}
