package ObnoRix.Base;

/**
 * Raised by the ASN.1 reader and writer (SBASN1, SBASN1Tree) on malformed or unsupported data.
 */
public class EElASN1Error extends EObnoRixError
{
  public EElASN1Error(int AErrorCode, String AMessage)
  {
    super(AErrorCode, AMessage);
  }
}
