package ObnoRix.PKI;

/**
 * Raised by the CMS classes (TElCMSMessage, TElCMSSignature and the TElCMS... attribute classes)
 * for malformed attributes and messages or failed signing. Unchecked, like EElJWCryptoError, since
 * the attribute classes raise it from methods that declare no exceptions.
 */
public class EElCMSError extends RuntimeException
{
  protected int FErrorCode;

  public EElCMSError(String AMessage)
  {
    super(AMessage);
  }

  public EElCMSError(int AErrorCode, String AMessage)
  {
    super(AMessage);
    FErrorCode = AErrorCode;
  }

  public int getErrorCode()
  {
    return FErrorCode;
  }
}
