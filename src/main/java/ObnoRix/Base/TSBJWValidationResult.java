package ObnoRix.Base;

/** The result of checking one JWS signature; TElJWSignature counts ordinal 0 as success and ordinal 2 (not signed) as success only when AcceptNotSigned is set. */
public enum TSBJWValidationResult
{
  jwvrSuccess,
  jwvrInvalidSignature,
  jwvrNotSigned,
  jwvrKeyNotFound,
  jwvrFailure;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBJWValidationResult fpcValueOf(int value)
  {
    return values()[value];
  }
}
