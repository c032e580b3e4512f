package ObnoRix.Base;

/** Raised by the distributed-signing classes (async states, node encodings, messages). */
public class EElDCAsyncStateError extends EObnoRixError
{
  public EElDCAsyncStateError(String AMessage)
  {
    super(AMessage);
  }
}
