package ObnoRix.Base;

/**
 * Raised by TElOAuth2RedirectReceiver when it cannot listen, accept, read the redirect or send
 * the response page.
 */
public class EElOAuth2RedirectReceiverError extends EElOAuth2Error
{
  public EElOAuth2RedirectReceiverError(String AMessage)
  {
    super(AMessage);
  }
}
