package ObnoRix.Base;

/**
 * Local end point a TElSocket binds to: the interface address, and either a fixed port or (when
 * the port is 0) a range of ports to try. Used for outgoing connections and for listening.
 */
public class TElClientSocketBinding extends TSBBaseObject
{
  protected String FLocalIntfAddress = "";
  protected int FPort;
  protected int FPortRangeFrom;
  protected int FPortRangeTo;
  protected boolean FReuseAddress;

  public void assign(TElClientSocketBinding Source)
  {
    FLocalIntfAddress = Source.FLocalIntfAddress;
    FPort = Source.FPort;
    FPortRangeFrom = Source.FPortRangeFrom;
    FPortRangeTo = Source.FPortRangeTo;
    FReuseAddress = Source.FReuseAddress;
  }

  public String getLocalIntfAddress()
  {
    return FLocalIntfAddress;
  }

  public void setLocalIntfAddress(String Value)
  {
    FLocalIntfAddress = Value;
  }

  public int getPort()
  {
    return FPort;
  }

  public void setPort(int Value)
  {
    FPort = Value;
  }

  public int getPortRangeFrom()
  {
    return FPortRangeFrom;
  }

  public void setPortRangeFrom(int Value)
  {
    FPortRangeFrom = Value;
  }

  public int getPortRangeTo()
  {
    return FPortRangeTo;
  }

  public void setPortRangeTo(int Value)
  {
    FPortRangeTo = Value;
  }

  public boolean getReuseAddress()
  {
    return FReuseAddress;
  }
}
