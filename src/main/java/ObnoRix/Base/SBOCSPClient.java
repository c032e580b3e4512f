package ObnoRix.Base;

/** The OCSP client unit: request option flags and the pieces of a CertID and of a request extension (RFC 6960). */
public final class SBOCSPClient
{
  /** TElOCSPClient.Options: write the version [0] INTEGER 0 into the request. */
  public static final int ocoIncludeVersion = 1;
  /** TElOCSPClient.Options: ask for basic responses with the acceptable-responses extension. */
  public static final int ocoIncludeSupportedResponseTypes = 2;

  private SBOCSPClient()
  {
  }

  /** AlgorithmIdentifier { HashOID, NULL } of the CertID. */
  public static byte[] writeHashAlgorithm(byte[] HashOID)
  {
    return SBASN1.writeArraySequence(new byte[][] { SBASN1.writeOID(HashOID), SBASN1.writeNULL() });
  }

  /**
   * A CertID hash of Data by the algorithm HashOID: SHA-1 (what requests use) with the SHA-1 unit,
   * as TElOCSPResponse computes responder key hashes; other algorithms with TElHashFunction.
   */
  static byte[] certIDHash(byte[] HashOID, byte[] Data)
  {
    int Alg = SBConstants.getHashAlgorithmByOID(HashOID);
    if (Alg == 0x7101)
      return SBUtils.digestToByteArray160(SBSHA.hashSHA1(Data, Data != null ? Data.length : 0));
    return TElHashFunction.hash(TElHashFunction.class, Alg, Data, 0, Data != null ? Data.length : 0);
  }

  /** The subjectPublicKey bits of Cert. */
  static byte[] publicKeyBits(TElX509Certificate Cert)
  {
    byte[][] Blob = new byte[][] { new byte[0] };
    int[] Size = new int[] { 0 };
    Cert.getPublicKeyBlob(Blob, Size);
    Blob[0] = new byte[Size[0]];
    Cert.getPublicKeyBlob(Blob, Size);
    return Blob[0];
  }

  /** issuerNameHash of the CertID: the hash (by HashOID) of the DER issuer Name of Cert. */
  public static byte[] issuerNameHash(TElX509Certificate Cert, byte[] HashOID)
  {
    return certIDHash(HashOID, Cert.writeIssuer());
  }

  /** issuerKeyHash of the CertID (and a byKey responder ID): SHA-1 of the subjectPublicKey bits of Cert. */
  public static byte[] publicKeyHash(TElX509Certificate Cert)
  {
    return certIDHash(TByteArrayConst.assign(SBConstants.SB_OID_SHA1), publicKeyBits(Cert));
  }

  /**
   * Extension { extnID OID, extnValue OCTET STRING }: the value goes in as an element of the given
   * universal tag (4: an OCTET STRING, as the nonce), or as it is when Tag is 0 (already DER).
   */
  public static byte[] writeExtension(byte[] OID, byte[] Value, int Tag)
  {
    byte[] Inner = Tag != 0 ? SBASN1.writePrimitive((byte) Tag, Value) : Value;
    return SBASN1.writeArraySequence(new byte[][] { SBASN1.writeOID(OID), SBASN1.writeOctetString(Inner) });
  }
}
