package ObnoRix.Base;

/** How a PKCS#7 signer or recipient names its certificate: IssuerAndSerialNumber (version 1) or SubjectKeyIdentifier (version 3). */
public enum TSBPKCS7IssuerType
{
  itIssuerAndSerialNumber,
  itSubjectKeyIdentifier;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBPKCS7IssuerType fpcValueOf(int value)
  {
    return values()[value];
  }
}
