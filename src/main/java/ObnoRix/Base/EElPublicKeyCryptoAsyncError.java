package ObnoRix.Base;

/** Raised when an asynchronous public-key operation fails or is misused. */
public class EElPublicKeyCryptoAsyncError extends EElPublicKeyCryptoError
{
  public EElPublicKeyCryptoAsyncError(String AMessage)
  {
    super(AMessage);
  }
}
