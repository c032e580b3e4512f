package ObnoRix.Base;

/** Raised by the public-key crypto classes and their key materials; a code, where given, is the PEM or provider error. */
public class EElPublicKeyCryptoError extends EObnoRixError
{
  public EElPublicKeyCryptoError(String AMessage)
  {
    super(AMessage);
  }

  public EElPublicKeyCryptoError(String AMessage, int AErrorCode)
  {
    super(AErrorCode, AMessage);
  }
}
