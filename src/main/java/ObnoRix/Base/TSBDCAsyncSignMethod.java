package ObnoRix.Base;

/** How a distributed (async) signature is made on the remote side: a raw PKCS#1 signature of the hash, or a whole PKCS#7 signature. */
public enum TSBDCAsyncSignMethod
{
  asmPKCS1,
  asmPKCS7;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBDCAsyncSignMethod fpcValueOf(int value)
  {
    return values()[value];
  }
}
