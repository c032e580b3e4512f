package ObnoRix.Base;

/** Raised by the message processors (TElMessageEncryptor, ...) on bad parameters or a cancelled operation. */
public class EElMessageError extends EObnoRixError
{
  public EElMessageError(int AErrorCode, String AMessage)
  {
    super(AErrorCode, AMessage);
  }

  public EElMessageError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1)
  {
    super(AErrorCode, ASupplErrorCode, AMessageFormat, Param1);
  }
}
