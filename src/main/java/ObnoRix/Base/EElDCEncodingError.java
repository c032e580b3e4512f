package ObnoRix.Base;

/** Raised by the distributed-signing classes (async states, node encodings, messages). */
public class EElDCEncodingError extends EObnoRixError
{
  public EElDCEncodingError(String AMessage)
  {
    super(AMessage);
  }
}
