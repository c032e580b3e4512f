package ObnoRix.Base;

/** Raised by the Base32 decoder for input of a wrong size or with characters outside the alphabet. */
public class EElBase32Error extends EObnoRixError
{
  public EElBase32Error(String Message, int Code)
  {
    super(Message, Code);
  }
}
