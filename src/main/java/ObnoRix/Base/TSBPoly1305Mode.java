package ObnoRix.Base;

/** How ChaCha20-Poly1305 builds its tag: RFC 7539 (default), OpenSSH or the SSL draft. */
public enum TSBPoly1305Mode
{
  pmDefault,
  pmOpenSSH,
  pmSSL;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBPoly1305Mode fpcValueOf(int value)
  {
    return values()[value];
  }
}
