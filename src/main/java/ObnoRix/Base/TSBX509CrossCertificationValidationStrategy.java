package ObnoRix.Base;

/** How the validator treats cross-certified CAs (the order of SBCertValidator.crossCertificationValidationStrategyToStr): the chain is valid if any path is (optimistic), only if all are (pessimistic), the most trusted path decides (smart), or cross certificates are not followed. */
public enum TSBX509CrossCertificationValidationStrategy
{
  xcvsOptimistic,
  xcvsPessimistic,
  xcvsSmart,
  xcvsNoCrossCertification;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBX509CrossCertificationValidationStrategy fpcValueOf(int value)
  {
    return values()[value];
  }
}
