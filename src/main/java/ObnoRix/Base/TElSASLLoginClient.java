package ObnoRix.Base;

/**
 * SASL LOGIN client: the server prompts for the user name and then the password; the client
 * answers each prompt with the UTF-8 value "UserName" and then "Password".
 */
public class TElSASLLoginClient extends TElSASLClient
{
  int FStep;

  @Override
  public boolean getComplete()
  {
    return FStep > 2;
  }

  @Override
  public String getMechanismName()
  {
    return SBSASL.SB_SASL_MECHANISM_LOGIN;
  }

  /**
   * The first call gives the empty initial response, the second answers the first prompt with
   * the user name, the third the second prompt with the password; later calls give empty
   * responses.
   */
  @Override
  public void processChallenge(byte[] Challenge, byte[][] Response)
  {
    Response[0] = new byte[0];
    if (FStep == 1)
      Response[0] = SBStrUtils.strToUTF8(requestValue("UserName"));
    else if (FStep == 2)
      Response[0] = SBStrUtils.strToUTF8(requestValue("Password"));
    if (FStep <= 2)
      FStep++;
  }
}
