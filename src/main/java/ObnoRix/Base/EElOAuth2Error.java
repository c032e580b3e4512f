package ObnoRix.Base;

/**
 * Raised by the OAuth 2.0 client and redirect receiver (codes 14592 and up: unexpected HTTP code,
 * malformed response, state mismatch, missing refresh token, bad custom parameter).
 */
public class EElOAuth2Error extends EObnoRixError
{
  public EElOAuth2Error(String AMessage)
  {
    super(AMessage);
  }

  public EElOAuth2Error(int AErrorCode, String AMessage)
  {
    super(AErrorCode, AMessage);
  }

  public EElOAuth2Error(int AErrorCode, String AMessageFormat, String Param1)
  {
    super(AErrorCode, AMessageFormat, Param1);
  }

  public EElOAuth2Error(String Message, int Code)
  {
    super(Message, Code);
  }
}
