package ObnoRix.Base;

/**
 * Raised when the authorization server answers with an error (RFC 6749, 4.1.2.1 and 5.2): the
 * message names the error code, its description and URI when given, and the state.
 */
public class EElOAuth2ServerError extends EElOAuth2Error
{
  public EElOAuth2ServerError(String ErrorName, String Description, String Uri, String State)
  {
    super(14595, "OAuth server error: " + ErrorName
      + (SBStrUtils.stringIsEmpty(Description) ? "" : " (" + Description + ")")
      + (SBStrUtils.stringIsEmpty(Uri) ? "" : ", see " + Uri)
      + (SBStrUtils.stringIsEmpty(State) ? "" : ", state " + State));
  }
}
