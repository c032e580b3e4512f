package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * S/MIME signature verification of messages signed by "openssl cms -sign" (SHA-256, RSA, with
 * signed attributes; src/test/resources/pkcs7). verify/verifyDetached ask for the licence, and
 * so do the certificate reading, the message storage and the crypto provider that verifySigners
 * hands on to; the tests start behind them: the message is parsed as loadFromBuffer does, the
 * messageDigest attribute is compared as verify compares it, and the RSA signature over the
 * signed attributes is opened with SBRSA (the built-in provider's RSA) and the signer's public key.
 */
class TElSMIMEMessageVerifierTest
{
  static byte[] sha256(byte[] Data) throws Exception
  {
    return MessageDigest.getInstance("SHA-256").digest(Data);
  }

  /** True when the signer's signature opens with the user's key to a DigestInfo of the SHA-256 of its signed attributes. */
  static boolean signatureOpens(TElPKCS7Signer Signer) throws Exception
  {
    RSAPublicKey Key = (RSAPublicKey) CertificateFactory.getInstance("X.509")
        .generateCertificate(new ByteArrayInputStream(SBPKCS7MessageTest.res("user.pem"))).getPublicKey();
    byte[][] Out = { new byte[512] };
    int[] Size = { 512 };
    if (!SBRSA.decrypt(Signer.FEncryptedDigest, Key.getModulus().toByteArray(), Key.getPublicExponent().toByteArray(), Out, Size, null))
      return false;
    byte[] Hash = sha256(Signer.FAuthenticatedAttributesPlain);
    return Arrays.equals(Hash, Arrays.copyOfRange(Out[0], Size[0] - 32, Size[0]));
  }

  /** The messageDigest check of verify: the attribute holds the OCTET STRING of the content's digest. */
  static boolean digestMatches(TElPKCS7Signer Signer, byte[] Content) throws Exception
  {
    int Idx = Signer.FAuthenticatedAttributes.findAttribute(TByteArrayConst.assign(SBSMIMESignatures.OID_MESSAGE_DIGEST));
    return Arrays.equals(SBASN1.writeOctetString(sha256(Content)), Signer.FAuthenticatedAttributes.getValue(Idx).getItem(0));
  }

  /** Job: an enveloping signature by OpenSSL: content, digest attribute, signature and signing time. */
  @Test
  void verifiesAnEnvelopingSignature() throws Exception
  {
    TElPKCS7Message Msg = new TElPKCS7Message();
    assertEquals(0, SBPKCS7MessageTest.parse(Msg, SBPKCS7MessageTest.res("signed-nocerts.p7")));
    assertEquals(TSBPKCS7ContentType.ctSignedData, Msg.getContentType());
    byte[] Content = Msg.getSignedData().getContent();
    assertArrayEquals(SBPKCS7MessageTest.res("data.txt"), Content);
    TElPKCS7Signer Signer = Msg.getSignedData().getSigner(0);
    assertEquals(0x7104, SBConstants.getHashAlgorithmByOID(Signer.FDigestAlgorithm));
    assertArrayEquals(new byte[] { 0x10, 0x01 }, Signer.getIssuer().getSerialNumber());
    assertTrue(digestMatches(Signer, Content));
    assertTrue(signatureOpens(Signer));
    // signingTime UTCTime 261217035710Z
    int Idx = Signer.FAuthenticatedAttributes.findAttribute(TByteArrayConst.assign(SBSMIMESignatures.OID_SIGNING_TIME));
    Date T = new TElSMIMEMessageVerifier().processTime(Signer.FAuthenticatedAttributes.getValue(Idx).getItem(0));
    assertEquals(java.time.Instant.parse("2026-12-17T03:57:10Z"), T.toInstant());
  }

  /** Job: a detached signature by OpenSSL covers the separate data; other data does not match it. */
  @Test
  void verifiesADetachedSignature() throws Exception
  {
    TElPKCS7Message Msg = new TElPKCS7Message();
    assertEquals(0, SBPKCS7MessageTest.parse(Msg, SBPKCS7MessageTest.res("detached.p7")));
    assertEquals(0, Msg.getSignedData().getContent().length);
    TElPKCS7Signer Signer = Msg.getSignedData().getSigner(0);
    byte[] Data = SBPKCS7MessageTest.res("data.txt");
    assertTrue(digestMatches(Signer, Data));
    assertTrue(signatureOpens(Signer));
    Data[0] ^= 1;
    assertFalse(digestMatches(Signer, Data));
    Signer.FAuthenticatedAttributesPlain[10] ^= 1;
    assertFalse(signatureOpens(Signer));
  }

  @Test
  void signingTimeTakesUTCTimeAndGeneralizedTime()
  {
    TElSMIMEMessageVerifier V = new TElSMIMEMessageVerifier();
    assertEquals(java.time.Instant.parse("1999-01-02T03:04:05Z"), V.processTime(SBUtils.sbConcatArrays(new byte[] { 23, 13 }, "990102030405Z".getBytes())).toInstant());
    assertEquals(java.time.Instant.parse("2051-01-02T03:04:05Z"), V.processTime(SBUtils.sbConcatArrays(new byte[] { 24, 15 }, "20510102030405Z".getBytes())).toInstant());
    assertEquals(new Date(0), V.processTime(new byte[] { 4, 2, 0x30, 0x30 }));
    assertEquals(new Date(0), V.processTime(new byte[0]));
  }

  @Test
  void verifyAsksForTheLicence() throws Exception
  {
    byte[] Der = SBPKCS7MessageTest.res("signed-nocerts.p7");
    assertThrows(EElLicenseError.class, () -> new TElSMIMEMessageVerifier().verify(Der, new byte[256], TSBInteger.assign(256)));
    assertThrows(EElLicenseError.class, () -> new TElSMIMEMessageVerifier().verifyDetached(SBPKCS7MessageTest.res("data.txt"), SBPKCS7MessageTest.res("detached.p7")));
  }
}
