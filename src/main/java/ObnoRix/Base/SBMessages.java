package ObnoRix.Base;

/** The message-processor unit: the RC2 parameter-version table (RFC 2268, section 6) and helpers the processors share. */
public final class SBMessages
{
  /** Error of an operation that the OnProgress handler cancelled. */
  public static final int SB_MESSAGE_ERROR_CANCELLED_BY_USER = 8219;
  /** Error of a signature that does not verify with the signer's certificate. */
  public static final int SB_MESSAGE_ERROR_INVALID_SIGNATURE = 8203;

  /** RC2 effective key bits (0..255) -> rc2ParameterVersion (RFC 2268, section 6). */
  public static final byte[] RC2KeyLength2Identifiers = hex(
      "bd56eaf2a2f1ac2ab093d19c1b33fdd0" +
      "3004b6dc7ddf324bf7cb459b31bb215a" +
      "419fe1d94a4d9edaa0682cc3275f8036" +
      "3eeefb951afecea834a913f0a63fd80c" +
      "7824af2352c16717f56690e7e807b860" +
      "48e61e53f392a4728c08156e860084fa" +
      "f47f8a4219f6dbcd148d5012ba3c064e" +
      "ecb33511a1888e2b9499b77174d3e4bf" +
      "3ade960ebc0aed77fc376b03798962c6" +
      "d7c0d27c6a8b22a35b055d0275d561e3" +
      "188f5551ad1f0b5e85e5c25763ca3d6c" +
      "b4c5cc70b291590d4720c84f58e001e2" +
      "1638c46f3b0f6546be7e2d7b82f940b5" +
      "1d73f8eb26c787972554b128aa989da5" +
      "646d7ad4108144ef49d6ae2edd765c2f" +
      "a71cc909699a83cf2939b9e94cff43ab");

  /** rc2ParameterVersion -> RC2 effective key bits: the inverse of RC2KeyLength2Identifiers. */
  public static final byte[] RC2Identifiers2KeyLength = new byte[256];

  private static int FTicks;

  private SBMessages()
  {
  }

  private static byte[] hex(String S)
  {
    byte[] r = new byte[S.length() / 2];
    for (int i = 0; i < r.length; i++)
      r[i] = (byte) Integer.parseInt(S.substring(2 * i, 2 * i + 2), 16);
    return r;
  }

  /** Counts one processed message (the processors call it for each operation of an unregistered build). */
  public static void tickCounter()
  {
    FTicks++;
  }

  /**
   * True when Cert is the certificate that Issuer names: by issuer name and serial number, or by
   * the subject key identifier.
   */
  public static boolean certCorrespondsToIssuer(TElX509Certificate Cert, TElPKCS7Issuer Issuer)
  {
    if (Issuer.getIssuerType() == TSBPKCS7IssuerType.itSubjectKeyIdentifier)
      return ((Cert.getExtensions().getIncluded() & 2) == 2)
          && SBUtils.compareContent(Cert.getExtensions().getSubjectKeyIdentifier().getKeyIdentifier(), Issuer.getSubjectKeyIdentifier());
    return SBRDN.compareRDN(Cert.getIssuerRDN(), Issuer.getIssuer())
        && SBX509.serialNumberCorresponds(Cert, Issuer.getSerialNumber());
  }

  /** messageDigest attribute, 1.2.840.113549.1.9.4 */
  static final byte[] OID_MESSAGE_DIGEST = { 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x09, 0x04 };

  /** The DER encoding of Tag. */
  static byte[] encode(TElASN1CustomTag Tag)
  {
    byte[][] Buf = new byte[][] { new byte[0] };
    int[] Size = new int[] { 0 };
    Tag.saveToBuffer(Buf, Size);
    Buf[0] = new byte[Size[0]];
    Tag.saveToBuffer(Buf, Size);
    return SBUtils.cloneArray(Buf[0], 0, Size[0]);
  }

  /** The certificate of Certs that Signer names, or null. */
  static TElX509Certificate findSignerCertificate(TElPKCS7Signer Signer, TElCustomCertStorage Certs)
  {
    for (int i = 0; (Certs != null) && (i <= Certs.getCount() - 1); i++)
      if (certCorrespondsToIssuer(Certs.getCertificate(i), Signer.FIssuer))
        return Certs.getCertificate(i);
    return null;
  }

  /**
   * Checks a SignerInfo over Content (RFC 5652, 5.4-5.6): with signed attributes, their
   * messageDigest must be the digest of Content and the signature covers the attributes' SET;
   * without them it covers Content. Cert is the signer's certificate.
   */
  static boolean verifySignerInfo(TElPKCS7Signer Signer, byte[] Content, TElX509Certificate Cert, TElCustomCryptoProviderManager Manager)
  {
    if (Cert == null)
      return false;
    int HashAlg = SBConstants.getHashAlgorithmByOID(Signer.FDigestAlgorithm);
    byte[] Signed = Content;
    if (Signer.FAuthenticatedAttributes.getCount() > 0)
    {
      int Idx = Signer.FAuthenticatedAttributes.findAttribute(OID_MESSAGE_DIGEST);
      if ((Idx < 0) || (Signer.FAuthenticatedAttributes.getValue(Idx).getCount() < 1))
        return false;
      byte[] Digest = TElHashFunction.hash(TElHashFunction.class, HashAlg, Content, 0, Content != null ? Content.length : 0);
      byte[] Attr = Signer.FAuthenticatedAttributes.getValue(Idx).getItem(0);
      if (!SBUtils.compareContent(Attr, SBASN1.writeOctetString(Digest)))
        return false;
      Signed = Signer.FAuthenticatedAttributesPlain;
    }
    TElPublicKeyCryptoFactory Factory = new TElPublicKeyCryptoFactory(Manager, null);
    TElPublicKeyCrypto Crypto = null;
    try
    {
      Crypto = Factory.createInstance(Signer.FDigestEncryptionAlgorithm);
      if (Crypto == null)
        return false;
      Crypto.setKeyMaterial(Cert.getKeyMaterial());
      Crypto.setInputIsHash(false);
      Crypto.setHashAlgorithm(HashAlg);
      if (Crypto instanceof TElRSAPublicKeyCrypto)
        ((TElRSAPublicKeyCrypto) Crypto).setUseAlgorithmPrefix(true);
      byte[] Sig = Signer.FEncryptedDigest;
      return Crypto.verifyDetached(Signed, 0, Signed != null ? Signed.length : 0, Sig, 0, Sig != null ? Sig.length : 0).fpcOrdinal() == 0;
    }
    catch (Exception e)
    {
      if (SBUtils.defaultExceptionHandler(e))
        throw e;
      return false;
    }
    finally
    {
      if (Crypto != null)
        Crypto.Free();
      Factory.Free();
    }
  }

  static
  {
    for (int i = 0; i < 256; i++)
      RC2Identifiers2KeyLength[RC2KeyLength2Identifiers[i] & 0xFF] = (byte) i;
  }
}
