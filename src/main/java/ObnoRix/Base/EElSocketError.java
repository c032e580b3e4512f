package ObnoRix.Base;

/**
 * Raised by TElSocket and the classes that talk through it (DNS client, SOCKS/HTTP tunnel
 * negotiation) on network failures; the code is a socket error (10060, 10054, ...) or one of the
 * SB_SOCKET_ERROR_* codes of SBSocket.
 */
public class EElSocketError extends EObnoRixError
{
  public EElSocketError(String AMessage)
  {
    super(AMessage);
  }

  public EElSocketError(String Message, int Code)
  {
    super(Message, Code);
  }
}
