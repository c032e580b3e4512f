package ObnoRix.Base;

/**
 * Raised when a host name lookup through the DNS settings of a socket gives an answer whose
 * DNSSEC status is not among the allowed ones.
 */
public class EElDNSSECSecurityFailureError extends EElSocketError
{
  public EElDNSSECSecurityFailureError(byte SecurityStatus)
  {
    super(SBStrUtils.format("DNS security check failed (security status %d)", new Object[] { SecurityStatus & 0xFF }),
      SBSocket.SB_SOCKET_ERROR_DNS_SECURITY_FAILURE);
  }
}
