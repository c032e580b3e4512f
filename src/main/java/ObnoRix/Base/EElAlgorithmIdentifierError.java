package ObnoRix.Base;

/**
 * Raised by the algorithm identifiers on data they cannot load or write.
 */
public class EElAlgorithmIdentifierError extends EObnoRixError
{
  public EElAlgorithmIdentifierError(String AMessage)
  {
    super(AMessage);
  }
}
