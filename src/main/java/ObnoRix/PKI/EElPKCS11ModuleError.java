package ObnoRix.PKI;

/** Raised when a PKCS#11 module cannot be loaded or one of its functions fails (code: the CKR_ value). */
public class EElPKCS11ModuleError extends EElPKCS11Error
{
  public EElPKCS11ModuleError(String AMessage)
  {
    super(AMessage);
  }

  public EElPKCS11ModuleError(String AMessage, int AErrorCode)
  {
    super(AMessage, AErrorCode);
  }
}
