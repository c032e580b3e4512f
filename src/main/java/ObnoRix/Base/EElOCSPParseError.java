package ObnoRix.Base;

/**
 * Raised when an OCSP request can't be read; TElOCSPServer.processRequest answers it with the
 * internalError status and returns its error code. Unchecked, since processRequest catches it
 * around calls that declare no exceptions (as EElMathException).
 */
public class EElOCSPParseError extends RuntimeException
{
  private final int FErrorCode;

  public EElOCSPParseError(int AErrorCode, String AMessage)
  {
    super(AMessage);
    FErrorCode = AErrorCode;
  }

  public int getErrorCode()
  {
    return FErrorCode;
  }
}
