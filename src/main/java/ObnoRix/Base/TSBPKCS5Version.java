package ObnoRix.Base;

/** The PKCS#5 scheme of a TElPKCS5PBE: PBES1 (v1.5) or PBES2 (v2). */
public enum TSBPKCS5Version
{
  sbP5v1,
  sbP5v2;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBPKCS5Version fpcValueOf(int value)
  {
    return values()[value];
  }
}
