package ObnoRix.PKIPDF;

/**
 * Which developer extension entries a signature puts into the catalog's Extensions dictionary:
 * none, ESIC, ADBE (overwriting an existing one), ADBE only when absent, or ESIC and ADBE.
 */
public enum TSBPAdESExtensionIdentifierMode
{
  peimNoExtensionIdentifier,
  peimESIC,
  peimADBE,
  peimADBEIfAbsent,
  peimESICAndADBE;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBPAdESExtensionIdentifierMode fpcValueOf(int value)
  {
    return values()[value];
  }
}
