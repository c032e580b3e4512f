package ObnoRix.Base;

/** Raised by the symmetric ciphers: bad key material, mode, padding, buffer size or tag. */
public class EElSymmetricCryptoError extends EObnoRixError
{
  public EElSymmetricCryptoError(String AMessage)
  {
    super(AMessage);
  }

  public EElSymmetricCryptoError(int AErrorCode, String AMessage)
  {
    super(AErrorCode, AMessage);
  }

  public EElSymmetricCryptoError(int AErrorCode, String AMessageFormat, String Param1)
  {
    super(AErrorCode, AMessageFormat, Param1);
  }

  public EElSymmetricCryptoError(int AErrorCode, String AMessageFormat, int Param1)
  {
    super(AErrorCode, AMessageFormat, Param1);
  }

  public EElSymmetricCryptoError(String Message, Object[] Params)
  {
    super(Message, Params);
  }
}
