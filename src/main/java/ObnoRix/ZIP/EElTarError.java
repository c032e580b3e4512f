package ObnoRix.ZIP;

/**
 * Raised by the tar header classes. Unchecked, since TElBaseTarHeader and TElUStarTarHeader raise
 * it from methods that declare no exceptions.
 */
public class EElTarError extends RuntimeException
{
  public EElTarError(String AMessage)
  {
    super(AMessage);
  }
}
