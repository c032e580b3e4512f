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

  /** issuerNameHash of the CertID: the hash (by HashOID) of the DER issuer Name of Cert. */
  public static byte[] issuerNameHash(TElX509Certificate Cert, byte[] HashOID)
  {
    byte[] Name = Cert.writeIssuer();
    return TElHashFunction.hash(TElHashFunction.class, SBConstants.getHashAlgorithmByOID(HashOID), Name, 0, Name != null ? Name.length : 0);
  }

  /** issuerKeyHash of the CertID (and a byKey responder ID): SHA-1 of the subjectPublicKey bits of Cert. */
  public static byte[] publicKeyHash(TElX509Certificate Cert)
  {
    byte[][] Blob = new byte[][] { new byte[0] };
    int[] Size = new int[] { 0 };
    Cert.getPublicKeyBlob(Blob, Size);
    Blob[0] = new byte[Size[0]];
    Cert.getPublicKeyBlob(Blob, Size);
    return TElHashFunction.hash(TElHashFunction.class, 0x7101 /* SHA-1 */, Blob[0], 0, Size[0]);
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
