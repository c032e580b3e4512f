package ObnoRix.Base;

/**
 * Raised by the JOSE classes (SBJWCrypto, TElJWKey, TElJWKeySet, TElJWSignature, TElJWEncryption)
 * for bad keys, headers or serializations. Unchecked, since SBJWCrypto's helpers raise it from
 * methods that declare no exceptions.
 */
public class EElJWCryptoError extends RuntimeException
{
  public EElJWCryptoError(String AMessage)
  {
    super(AMessage);
  }
}
