package ObnoRix.Base;

/** Raised by TElECIESCrypto. */
public class EElECIESCryptoError extends EObnoRixError
{
  public EElECIESCryptoError(String AMessage)
  {
    super(AMessage);
  }

  public EElECIESCryptoError(int AErrorCode, String AMessage)
  {
    super(AErrorCode, AMessage);
  }
}
