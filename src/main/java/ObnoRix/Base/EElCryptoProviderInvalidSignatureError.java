package ObnoRix.Base;

/** Raised by a crypto provider when a signature does not decode or does not match. */
public class EElCryptoProviderInvalidSignatureError extends EElCryptoProviderError
{
  public EElCryptoProviderInvalidSignatureError(String AMessage)
  {
    super(AMessage);
  }
}
