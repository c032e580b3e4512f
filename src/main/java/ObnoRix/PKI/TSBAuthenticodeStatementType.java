package ObnoRix.PKI;

/** Statement type (SpcStatementType) of an Authenticode signature; TElAuthenticodeSignature writes no statement for ordinal 0 and the commercial purpose for ordinal 2. */
public enum TSBAuthenticodeStatementType
{
  acsUnknown, acsIndividual, acsCommercial;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBAuthenticodeStatementType fpcValueOf(int value)
  {
    return values()[value];
  }
}
