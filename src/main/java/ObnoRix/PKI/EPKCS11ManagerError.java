package ObnoRix.PKI;

/** Raised by TElPKCS11Manager when it is used before a module is opened or without one. */
public class EPKCS11ManagerError extends EElPKCS11Error
{
  public EPKCS11ManagerError(String AMessage)
  {
    super(AMessage);
  }

  public EPKCS11ManagerError(String AMessage, int AErrorCode)
  {
    super(AMessage, AErrorCode);
  }
}
