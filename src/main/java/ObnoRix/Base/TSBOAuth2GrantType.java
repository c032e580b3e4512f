package ObnoRix.Base;

/** OAuth 2.0 grant types (RFC 6749) that TElOAuth2Client runs. */
public enum TSBOAuth2GrantType
{
  oauthAuthorizationCode,
  oauthImplicit,
  oauthResourceOwnerPassword,
  oauthClientCredentials;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBOAuth2GrantType fpcValueOf(int value)
  {
    return values()[value];
  }
}
