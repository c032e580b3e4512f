package ObnoRix.Base;

/**
 * Raised when an ASN.1 element breaks a limit set on the parser or tag (depth, size).
 */
public class EElASN1RestrictionViolationError extends EElASN1Error
{
  public EElASN1RestrictionViolationError(int AErrorCode, String AMessage)
  {
    super(AErrorCode, AMessage);
  }
}
