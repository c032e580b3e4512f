package ObnoRix.Base;

/**
 * The next HTTP request of an OAuth 2.0 flow, as TElOAuth2Client.start/process/refresh build it:
 * the method (1 GET, 2 POST), the URL, the header lines and the body.
 */
public class TElOAuth2Request extends TSBBaseObject
{
  protected int FMethod;
  protected String FURL = "";
  protected TElStringList FHeader = new TElStringList();
  protected byte[] FBody = new byte[0];

  @Override
  public void Destroy()
  {
    Object[] Ref = new Object[] { FHeader };
    SBUtils.freeAndNil(Ref);
    FHeader = (TElStringList) Ref[0];
    super.Destroy();
  }

  public int getMethod()
  {
    return FMethod;
  }

  public String getURL()
  {
    return FURL;
  }

  public TElStringList getHeader()
  {
    return FHeader;
  }

  public byte[] getBody()
  {
    return FBody;
  }
}
