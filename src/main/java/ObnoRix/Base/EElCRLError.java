package ObnoRix.Base;

/** Raised on invalid CRL data and CRL extension values. */
public class EElCRLError extends EObnoRixError
{
  public EElCRLError(String AMessage)
  {
    super(AMessage);
  }
}
