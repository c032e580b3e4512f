package ObnoRix.Base;

/**
 * Raised by the DNS/DNSSEC classes on malformed data and invalid arguments (codes 42800 and up:
 * buffer bounds, bad type/operation/response codes, bad addresses, missing key validation).
 */
public class EElDNSSECError extends EObnoRixError
{
  public EElDNSSECError(String Message, int Code)
  {
    super(Message, Code);
  }
}
