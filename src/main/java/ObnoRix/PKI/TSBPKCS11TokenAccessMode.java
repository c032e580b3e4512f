package ObnoRix.PKI;

/** How a session's objects reach the token: tamCompatible (ordinal 0) is the mode its objects are made in. */
public enum TSBPKCS11TokenAccessMode
{
  tamCompatible;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBPKCS11TokenAccessMode fpcValueOf(int value)
  {
    return values()[value];
  }
}
