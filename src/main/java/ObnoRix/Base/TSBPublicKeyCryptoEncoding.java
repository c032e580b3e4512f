package ObnoRix.Base;

/** The encoding of public-key input and output: binary or base64. */
public enum TSBPublicKeyCryptoEncoding
{
  pkeBinary,
  pkeBase64;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBPublicKeyCryptoEncoding fpcValueOf(int value)
  {
    return values()[value];
  }
}
