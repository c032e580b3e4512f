package ObnoRix.Base;

/** A public-key operation of the built-in provider, in the order of TSBPublicKeyOperation. */
public enum TSBBuiltInPublicKeyOperation
{
  pkoEncrypt,
  pkoDecrypt,
  pkoSign,
  pkoSignDetached,
  pkoVerify,
  pkoVerifyDetached;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBBuiltInPublicKeyOperation fpcValueOf(int value)
  {
    return values()[value];
  }
}
