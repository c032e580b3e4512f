package ObnoRix.DC;

/** Result of TElDCMDC.verifyMDC: success (ordinal 0), a wrong code, or an expired one (ordinal 2), as TElDCDefaultRequestFactory reads it. */
public enum TSBDCMDCVerificationResult
{
  mdcSuccess,
  mdcInvalid,
  mdcExpired;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBDCMDCVerificationResult fpcValueOf(int value)
  {
    return values()[value];
  }
}
