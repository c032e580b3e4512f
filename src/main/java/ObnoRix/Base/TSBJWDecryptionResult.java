package ObnoRix.Base;

/** The result of decrypting a JWE for one recipient; TElJWEncryption counts only ordinal 0 as success. */
public enum TSBJWDecryptionResult
{
  jwdrSuccess,
  jwdrInvalidInput,
  jwdrKeyNotFound,
  jwdrInvalidAuthTag,
  jwdrInvalidCompression,
  jwdrFailure;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBJWDecryptionResult fpcValueOf(int value)
  {
    return values()[value];
  }
}
