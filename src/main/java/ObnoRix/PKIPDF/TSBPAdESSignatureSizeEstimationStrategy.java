package ObnoRix.PKIPDF;

/**
 * How the handler reserves room for the signature: a flat 16K (32K with the Adbe revocation
 * attribute), an estimate field by field with 8K for a timestamp, the same estimate with a real
 * timestamp measured, or the user's predefined size.
 */
public enum TSBPAdESSignatureSizeEstimationStrategy
{
  psesBasic,
  psesSmart,
  psesPrecise,
  psesPredefined;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBPAdESSignatureSizeEstimationStrategy fpcValueOf(int value)
  {
    return values()[value];
  }
}
