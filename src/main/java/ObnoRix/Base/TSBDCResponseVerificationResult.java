package ObnoRix.Base;

/** Result of TElDCDefaultRequestFactory.verifyResponseMDC (rvrSuccess first, as its ordinal-0 checks imply). */
public enum TSBDCResponseVerificationResult
{
  rvrSuccess,
  rvrUnsigned,
  rvrBadSignature,
  rvrExpired,
  rvrUnsupported;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBDCResponseVerificationResult fpcValueOf(int value)
  {
    return values()[value];
  }
}
