package ObnoRix.PKI;

/** Helpers of the PKCS#11 manager unit. */
public final class SBPKCS11Manager
{
  /** A CK_BBOOL value as the one-byte attribute buffer the token reads. */
  static byte[] bBoolToArray(byte Value)
  {
    return new byte[] {Value};
  }
}
