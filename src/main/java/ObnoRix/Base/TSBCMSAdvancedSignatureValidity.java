package ObnoRix.Base;

/** Detailed result of validating a CMS signature with its chain (the PDF handler's validation details). */
public enum TSBCMSAdvancedSignatureValidity
{
  casvUnknown, casvValid, casvSignatureCorrupted, casvSignerNotFound, casvFailure, casvChainValidationFailed;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBCMSAdvancedSignatureValidity fpcValueOf(int value)
  {
    return values()[value];
  }
}
