package ObnoRix.Base;

/** Raised by the distributed-signing classes (async states, node encodings, messages). */
public class EElDCMessageError extends EObnoRixError
{
  public EElDCMessageError(String AMessage)
  {
    super(AMessage);
  }
}
