package ObnoRix.PKI;

/** Digest algorithm of an Authenticode file digest. */
public enum TSBAuthenticodeDigestAlgorithm
{
  acdUnknown, acdMD5, acdSHA1, acdSHA256, acdSHA384, acdSHA512;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBAuthenticodeDigestAlgorithm fpcValueOf(int value)
  {
    return values()[value];
  }
}
