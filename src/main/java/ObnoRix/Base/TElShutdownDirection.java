package ObnoRix.Base;

/** Direction that TElSocket.shutdownSocket closes: receiving (ordinal 0), sending (1) or both (2). */
public enum TElShutdownDirection
{
  sdReceive,
  sdSend,
  sdSendAndReceive;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TElShutdownDirection fpcValueOf(int value)
  {
    return values()[value];
  }
}
