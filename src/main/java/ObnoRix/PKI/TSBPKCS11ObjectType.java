package ObnoRix.PKI;

/** The kind of a PKCS#11 object, in the order TElPKCS11SessionInfo.addObject and getObjectBySubjectOrID switch on (2 and 3 both give an X.509 certificate). */
public enum TSBPKCS11ObjectType
{
  otUnknown,
  otData,
  otCertificate,
  otX509Certificate,
  otWTLSCertificate,
  otX509AttributeCertificate,
  otPublicKey,
  otPrivateKey,
  otSecretKey,
  otHWFeature,
  otDomainParameters;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBPKCS11ObjectType fpcValueOf(int value)
  {
    return values()[value];
  }
}
