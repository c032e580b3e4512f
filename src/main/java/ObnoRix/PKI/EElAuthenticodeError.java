package ObnoRix.PKI;

/**
 * Raised by TElAuthenticodeManager, TElAuthenticodeSignature and TElAuthenticodeTimestamp for bad
 * files, signatures and timestamp responses (error codes 9217..9229). Unchecked, since
 * TElAuthenticodeSignature raises it from methods that declare no exceptions.
 */
public class EElAuthenticodeError extends RuntimeException
{
  protected int FErrorCode;

  public EElAuthenticodeError(int AErrorCode, String AMessage)
  {
    super(AMessage);
    FErrorCode = AErrorCode;
  }

  public int getErrorCode()
  {
    return FErrorCode;
  }
}
