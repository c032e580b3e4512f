package ObnoRix.PKI;

/** Result of checking an Authenticode signature. */
public enum TSBAuthenticodeValidity
{
  acvUnknown, acvValid, acvInvalid, acvNoSigner, acvCorrupted, acvFileChanged;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBAuthenticodeValidity fpcValueOf(int value)
  {
    return values()[value];
  }
}
