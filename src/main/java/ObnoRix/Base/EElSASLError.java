package ObnoRix.Base;

/**
 * Raised by the SASL clients when a server challenge cannot be answered.
 */
public class EElSASLError extends EObnoRixError
{
  public EElSASLError(String Message, int Code)
  {
    super(Message, Code);
  }
}
