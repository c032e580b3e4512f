package ObnoRix.Base;

/** A JSON Web Key's "use" (SBJWCrypto.SKeyUseValues: "", "sig", "enc"). */
public enum TSBJWKeyUse
{
  jwuseUnknown,
  jwuseSignature,
  jwuseEncryption;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBJWKeyUse fpcValueOf(int value)
  {
    return values()[value];
  }
}
