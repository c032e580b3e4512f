package ObnoRix.Base;

/** A JWE "zip" (SBJWCrypto.SCompressionValues: none, "DEF"). */
public enum TSBJWCompression
{
  jwcNone,
  jwcDeflate;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBJWCompression fpcValueOf(int value)
  {
    return values()[value];
  }
}
