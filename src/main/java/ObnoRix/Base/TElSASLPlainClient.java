package ObnoRix.Base;

/**
 * SASL PLAIN client (RFC 4616): its one message is [authzid] NUL authcid NUL passwd in UTF-8,
 * from the values "AuthzID" (may be empty), "UserName" and "Password".
 */
public class TElSASLPlainClient extends TElSASLClient
{
  int FStep;

  @Override
  public boolean getComplete()
  {
    return FStep >= 1;
  }

  @Override
  public String getMechanismName()
  {
    return SBSASL.SB_SASL_MECHANISM_PLAIN;
  }

  /**
   * The first call answers with the credentials whatever the challenge (the server's is empty);
   * later calls give empty responses.
   */
  @Override
  public void processChallenge(byte[] Challenge, byte[][] Response)
  {
    Response[0] = new byte[0];
    if (FStep == 0)
    {
      byte[] AuthzID = SBStrUtils.strToUTF8(requestValue("AuthzID"));
      byte[] User = SBStrUtils.strToUTF8(requestValue("UserName"));
      byte[] Password = SBStrUtils.strToUTF8(requestValue("Password"));
      Response[0] = SBUtils.sbConcatArrays(SBUtils.sbConcatArrays(SBUtils.sbConcatArrays(AuthzID, (byte) 0),
        SBUtils.sbConcatArrays(User, (byte) 0)), Password);
    }
    FStep++;
  }
}
