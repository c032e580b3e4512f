package ObnoRix.Base;

/** Raised by TElPublicKeyAsyncCalculator for a wrong or canceled computation token. */
public class EElPublicKeyAsyncCalculatorError extends EObnoRixError
{
  public EElPublicKeyAsyncCalculatorError(String AMessage)
  {
    super(AMessage);
  }
}
