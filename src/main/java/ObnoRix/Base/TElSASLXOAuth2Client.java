package ObnoRix.Base;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SASL XOAUTH2 client (bearer token over SASL): its message is "user=" UserName ^A
 * "auth=Bearer " AccessToken ^A ^A from the values "UserName" and "AccessToken". A server that
 * refuses the token answers with a JSON challenge carrying the HTTP-like status, which is raised.
 */
public class TElSASLXOAuth2Client extends TElSASLClient
{
  int FStep;

  private static final Pattern STATUS = Pattern.compile("\"status\"\\s*:\\s*\"?(\\d+)\"?");

  @Override
  public boolean getComplete()
  {
    return FStep >= 1;
  }

  @Override
  public String getMechanismName()
  {
    return SBSASL.SB_SASL_MECHANISM_XOAUTH2;
  }

  /**
   * The first call sends the initial message. A later non-empty challenge is the server's error
   * reply: its status is raised (SB_SASL_XOAUTH2_ERROR_AUTHENTICATION_FAILED), or, when it holds
   * none, SB_SASL_XOAUTH2_ERROR_UNKNOWN_RESPONSE.
   */
  @Override
  public void processChallenge(byte[] Challenge, byte[][] Response)
  {
    try
    {
      Response[0] = new byte[0];
      if (FStep == 0)
      {
        Response[0] = SBStrUtils.strToUTF8("user=" + requestValue("UserName") + "\u0001auth=Bearer "
          + requestValue("AccessToken") + "\u0001\u0001");
      }
      else if ((Challenge != null ? Challenge.length : 0) > 0)
      {
        Matcher M = STATUS.matcher(SBStrUtils.utf8ToStr(Challenge));
        if (!M.find())
          throw new EElSASLError(SBSASL.SXOAuth2UnknownResponse, SBSASL.SB_SASL_XOAUTH2_ERROR_UNKNOWN_RESPONSE & 0xFFFF);
        throw new EElSASLError(SBStrUtils.format(SBSASL.SXOAuth2AuthenticationFailed, new Object[] { Integer.parseInt(M.group(1)) }),
          SBSASL.SB_SASL_XOAUTH2_ERROR_AUTHENTICATION_FAILED & 0xFFFF);
      }
      FStep++;
    }
    catch (Throwable e)
    {
      throw rethrow(e);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
