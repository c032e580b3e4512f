package ObnoRix.Base;

/** Raised by SBPEM.raisePEMError for a PEM decoding result code (the code comes after the message). */
public class EElPEMError extends EObnoRixError
{
  public EElPEMError(String AMessage, int AErrorCode)
  {
    super(AErrorCode, AMessage);
  }
}
