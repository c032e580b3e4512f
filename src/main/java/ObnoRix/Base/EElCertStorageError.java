package ObnoRix.Base;

/** Raised by the certificate storages (read-only storage, unknown store, missing data, unsupported key). */
public class EElCertStorageError extends EObnoRixError
{
  public EElCertStorageError(String AMessage)
  {
    super(AMessage);
  }
  public EElCertStorageError(int AErrorCode, String AMessage)
  {
    super(AErrorCode, AMessage);
  }
}
