package ObnoRix.Base;

/**
 * Raised when a host name lookup through the DNS settings of a socket runs out of time.
 */
public class EElDNSSECTimeoutError extends EElSocketError
{
  public EElDNSSECTimeoutError()
  {
    super("DNS lookup timed out", SBSocket.SB_SOCKET_ERROR_DNS_TIMEOUT);
  }
}
