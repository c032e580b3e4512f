package ObnoRix.PKI;

/** PKCS#11 (Cryptoki v2.40) constants the module code compares return values and flags with. */
public final class SBPKCS11Defs
{
  public static final int CKR_OK = 0;
  public static final int CKR_CANT_LOCK = 0x0A;
  public static final int CKR_CRYPTOKI_ALREADY_INITIALIZED = 0x191;
  public static final long CKF_OS_LOCKING_OK = 0x02;
  public static final long CK_NULL_HANDLE = 0L;
}
