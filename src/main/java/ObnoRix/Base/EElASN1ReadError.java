package ObnoRix.Base;

/**
 * Raised by the ASN.1 parser when the data cannot be read.
 */
public class EElASN1ReadError extends EElASN1Error
{
  public EElASN1ReadError(int AErrorCode, String AMessage)
  {
    super(AErrorCode, AMessage);
  }
}
