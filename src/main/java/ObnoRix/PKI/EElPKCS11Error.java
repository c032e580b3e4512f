package ObnoRix.PKI;

/**
 * Raised by the PKCS#11 module, slot and session classes; for a failed PKCS#11 call the error code
 * is the CKR_ value it returned. Unchecked, since the PKCS#11 classes throw it from members that
 * declare nothing.
 */
public class EElPKCS11Error extends RuntimeException
{
  protected int FErrorCode;

  public EElPKCS11Error(String AMessage)
  {
    super(AMessage);
  }

  public EElPKCS11Error(String AMessage, int AErrorCode)
  {
    super(AMessage);
    FErrorCode = AErrorCode;
  }

  public int getErrorCode()
  {
    return FErrorCode;
  }
}
