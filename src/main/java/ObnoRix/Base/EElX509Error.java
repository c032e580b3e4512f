package ObnoRix.Base;

/**
 * Raised by SBX509 and TElX509Certificate on key and certificate loading errors.
 */
public class EElX509Error extends EObnoRixError
{
  public EElX509Error(int AErrorCode, String AMessage)
  {
    super(AErrorCode, AMessage);
  }

  public EElX509Error(int AErrorCode, String AMessageFormat, int Param1)
  {
    super(AErrorCode, AMessageFormat, Param1);
  }

  public EElX509Error(int AErrorCode, String AMessageFormat, String Param1)
  {
    super(AErrorCode, AMessageFormat, Param1);
  }

  public EElX509Error(int AErrorCode, String AMessageFormat, String Param1, String Param2)
  {
    super(AErrorCode, AMessageFormat, Param1, Param2);
  }
}
