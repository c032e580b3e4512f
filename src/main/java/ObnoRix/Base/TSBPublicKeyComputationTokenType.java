package ObnoRix.Base;

/** What an asynchronous public-key computation token computes. */
public enum TSBPublicKeyComputationTokenType
{
  ttElgamalEncrypt,
  ttElgamalSign,
  ttPrimeGeneration,
  ttDSASign,
  ttRSAGeneration,
  ttDSAGeneration,
  ttElgamalGeneration;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBPublicKeyComputationTokenType fpcValueOf(int value)
  {
    return values()[value];
  }
}
