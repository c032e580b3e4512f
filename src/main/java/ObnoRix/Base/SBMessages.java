package ObnoRix.Base;

/** The message-processor unit: the RC2 parameter-version tables (RFC 2268, section 6) and helpers the processors share. */
public final class SBMessages
{
  /** Error of an operation that the OnProgress handler cancelled. */
  public static final int SB_MESSAGE_ERROR_CANCELLED_BY_USER = 8219;
  /** Error of a signature that does not verify with the signer's certificate. */
  public static final int SB_MESSAGE_ERROR_INVALID_SIGNATURE = 8203;

  /** RC2 effective key bits (0..255) -> rc2ParameterVersion (RFC 2268, section 6): SBRC2's table as bytes. */
  public static final byte[] RC2KeyLength2Identifiers = new byte[256];

  /** rc2ParameterVersion -> RC2 effective key bits: the inverse of RC2KeyLength2Identifiers. */
  public static final byte[] RC2Identifiers2KeyLength = new byte[256];

  private static int FTicks;

  private SBMessages()
  {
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
    {
      RC2KeyLength2Identifiers[i] = (byte) SBRC2.VERSION_TABLE[i];
      RC2Identifiers2KeyLength[SBRC2.VERSION_TABLE[i] & 0xFF] = (byte) i;
    }
  }
}
