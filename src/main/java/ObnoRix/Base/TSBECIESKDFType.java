package ObnoRix.Base;

/** The ECIES key derivation of ISO 18033-2: KDF1 counts from 0, KDF2 from 1. */
public enum TSBECIESKDFType
{
  ktKDF1,
  ktKDF2;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBECIESKDFType fpcValueOf(int value)
  {
    return values()[value];
  }
}
