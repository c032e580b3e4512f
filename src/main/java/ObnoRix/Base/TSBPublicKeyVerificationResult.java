package ObnoRix.Base;

/** The outcome of a signature check: the provider's verify codes 0, 1 and 2, then any other failure. */
public enum TSBPublicKeyVerificationResult
{
  pkvrSuccess,
  pkvrInvalidSignature,
  pkvrKeyNotFound,
  pkvrFailure;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBPublicKeyVerificationResult fpcValueOf(int value)
  {
    return values()[value];
  }
}
