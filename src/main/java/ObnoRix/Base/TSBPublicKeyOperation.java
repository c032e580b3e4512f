package ObnoRix.Base;

/** A public-key operation, in the order the callers' ordinal tests imply (0 encrypt .. 5 detached verify, 6 key decryption). */
public enum TSBPublicKeyOperation
{
  pkoEncrypt,
  pkoDecrypt,
  pkoSign,
  pkoSignDetached,
  pkoVerify,
  pkoVerifyDetached,
  pkoDecryptKey;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBPublicKeyOperation fpcValueOf(int value)
  {
    return values()[value];
  }
}
