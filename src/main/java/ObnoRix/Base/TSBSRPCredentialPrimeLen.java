package ObnoRix.Base;

/** The size of the RFC 5054 SRP group a credential is made with, 1024 to 8192 bits. */
public enum TSBSRPCredentialPrimeLen
{
  srpl1024,
  srpl1536,
  srpl2048,
  srpl3072,
  srpl4096,
  srpl6144,
  srpl8192;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBSRPCredentialPrimeLen fpcValueOf(int value)
  {
    return values()[value];
  }
}
