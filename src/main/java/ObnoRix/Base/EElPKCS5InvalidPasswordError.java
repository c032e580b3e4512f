package ObnoRix.Base;

/** Raised when a PKCS#5 decryption ends in bad padding, which means a wrong password. */
public class EElPKCS5InvalidPasswordError extends EObnoRixError
{
  public EElPKCS5InvalidPasswordError(String AMessage)
  {
    super(AMessage);
  }
}
