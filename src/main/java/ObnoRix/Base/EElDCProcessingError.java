package ObnoRix.Base;

/** Raised by TElDCDefaultRequestFactory on a response it cannot process (bad state, unauthenticated request, an error message of the DC). */
public class EElDCProcessingError extends EObnoRixError
{
  public EElDCProcessingError(int AErrorCode, String AMessage)
  {
    super(AErrorCode, AMessage);
  }
}
