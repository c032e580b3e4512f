package ObnoRix.Base;

/** Raised by TElPKCS5PBE on an algorithm it does not support. */
public class EElPKCS5UnsupportedError extends EObnoRixError
{
  public EElPKCS5UnsupportedError(String AMessage)
  {
    super(AMessage);
  }
  public EElPKCS5UnsupportedError(int AErrorCode, String AMessageFormat, int Param1)
  {
    super(AErrorCode, AMessageFormat, Param1);
  }
  public EElPKCS5UnsupportedError(int AErrorCode, String AMessageFormat, String Param1)
  {
    super(AErrorCode, AMessageFormat, Param1);
  }
}
