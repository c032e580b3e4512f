package ObnoRix.Base;

/** The hold instruction of a CRL entry (RFC 5280 5.3.2): none, call the issuer, reject. */
public enum TElInstructionCode
{
  icNone,
  icCallIssuer,
  icReject;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TElInstructionCode fpcValueOf(int value)
  {
    return values()[value];
  }
}
