package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Enveloped data for a recipient certificate and encrypted data under a shared key, made and
 * read against "openssl cms". encrypt/decrypt check the licence, and so do the certificate
 * reading and the crypto provider they hand the key transport and the content cipher to; the
 * tests run the steps behind them: the encryptor's key, IV and parameter steps and the message
 * classes, with the key transport by SBRSA and the content cipher by TElBuiltIn3DESSymmetricCrypto
 * (the built-in provider's RSA and 3DES).
 */
class TElMessageEncryptorTest
{
  static final String SECRET = "000102030405060708090A0B0C0D0E0F1011121314151617";

  /** The content cipher as the built-in provider runs it: 3DES-CBC, PKCS#5 padding, the IV from the algorithm parameters. */
  static byte[] tdes(boolean Encrypt, TElPKCS7EncryptedContent Content, byte[] Key, byte[] In)
  {
    TElBuiltInSymmetricCryptoKey KM = new TElBuiltInSymmetricCryptoKey(null, Content.getContentEncryptionAlgorithm(), Content.getContentEncryptionAlgorithmParams());
    KM.setValue(Key);
    TElBuiltIn3DESSymmetricCrypto C = new TElBuiltIn3DESSymmetricCrypto(Content.getContentEncryptionAlgorithm(), TSBBuiltInSymmetricCryptoMode.cmCBC);
    C.setKeyMaterial(KM);
    C.setPadding(TSBBuiltInSymmetricCipherPadding.cpPKCS5);
    byte[][] Out = { new byte[In.length + 8] };
    int[] Size = { Out[0].length };
    if (Encrypt)
    {
      C.initializeEncryption();
      C.encrypt(In, 0, In.length, Out, 0, Size);
    }
    else
    {
      C.initializeDecryption();
      C.decrypt(In, 0, In.length, Out, 0, Size);
    }
    return Arrays.copyOf(Out[0], Size[0]);
  }

  static RSAPublicKey userKey() throws Exception
  {
    return (RSAPublicKey) CertificateFactory.getInstance("X.509")
        .generateCertificate(new ByteArrayInputStream(SBPKCS7MessageTest.res("user.pem"))).getPublicKey();
  }

  /** Job: encryption for the user's certificate, as encrypt() builds it; OpenSSL decrypts it with the user's key. */
  @Test
  void encryptsForARecipientThatOpenSSLDecrypts() throws Exception
  {
    byte[] Data = SBPKCS7MessageTest.res("data.txt");
    TElMessageEncryptor E = new TElMessageEncryptor();
    TElPKCS7Message Msg = new TElPKCS7Message();
    Msg.setUseUndefSize(E.getUseUndefSize());
    Msg.setContentType(TSBPKCS7ContentType.ctEnvelopedData);
    TElPKCS7EnvelopedData Env = Msg.getEnvelopedData();
    Env.setVersion(E.getAppropriateEnvDataVersion());
    byte[][] Key = { new byte[0] };
    byte[][] IV = { new byte[0] };
    assertTrue(E.adjustKeyAndIVLengths(Key, IV));
    E.generateContentKey(Key, IV);
    // the recipient as fillRecipient fills it from the certificate: issuer, serial, rsaEncryption, the key under the public key
    TElPKCS7Message Other = new TElPKCS7Message();
    assertEquals(0, SBPKCS7MessageTest.parse(Other, SBPKCS7MessageTest.res("enveloped.p7")));
    TElPKCS7Recipient R = Env.getRecipient(Env.addRecipient());
    R.FIssuer.getIssuer().assign(Other.getEnvelopedData().getRecipient(0).getIssuer().getIssuer());
    R.FIssuer.setSerialNumber(new byte[] { 0x10, 0x01 });
    R.FIssuer.setIssuerType(TSBPKCS7IssuerType.itIssuerAndSerialNumber);
    R.FKeyEncryptionAlgorithm = TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION);
    byte[][] EncKey = { new byte[256] };
    int[] Size = { 256 };
    assertTrue(SBRSA.encrypt(Key[0], userKey().getModulus().toByteArray(), userKey().getPublicExponent().toByteArray(), EncKey, Size));
    R.FEncryptedKey = Arrays.copyOf(EncKey[0], Size[0]);
    Env.setContentEncryptionAlgorithm(E.getAlgorithm());
    Env.getEncryptedContent().setContentType(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA));
    Env.getEncryptedContent().setContentEncryptionAlgorithm(SBConstants.getOIDByAlgorithm(E.getAlgorithm()));
    E.setupAlgorithmParams(Env, Key[0], IV[0]);
    // des-ede3-cbc, 1.2.840.113549.3.7, with the IV as an OCTET STRING
    assertArrayEquals(new byte[] { 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x03, 0x07 }, Env.getEncryptedContent().getContentEncryptionAlgorithm());
    assertArrayEquals(SBUtils.sbConcatArrays(new byte[] { 4, 8 }, IV[0]), Env.getEncryptedContent().getContentEncryptionAlgorithmParams());
    Env.getEncryptedContent().setEncryptedContent(tdes(true, Env.getEncryptedContent(), Key[0], Data));
    byte[] Der = SBPKCS7MessageTest.save(Msg);
    assertArrayEquals(Data, SBPKCS7MessageTest.openssl(Der, "cms", "-decrypt", "-binary", "-inform", "DER", "-in", "in.der", "-recip", "user.pem", "-inkey", "user.key"));
  }

  /** Job: OpenSSL's message for the user's certificate: the decryptor names the recipient, its key opens the content key, which opens the content. */
  @Test
  void decryptsOpenSSLsEnvelopedMessage() throws Exception
  {
    TElPKCS7Message Msg = new TElPKCS7Message();
    assertEquals(0, SBPKCS7MessageTest.parse(Msg, SBPKCS7MessageTest.res("enveloped.p7")));
    TElMessageDecryptor D = new TElMessageDecryptor();
    D.extractRecipientIDs(Msg);
    assertEquals(1, D.getCertIDCount());
    assertArrayEquals(new byte[] { 0x10, 0x01 }, D.getCertID(0).getSerialNumber());
    // without a certificate storage no recipient is found
    D.setCertStorage(new TElMemoryCertStorage(null));
    assertNull(D.findRecipientCertificate(Msg, new TElPKCS7Recipient[1], new int[] { 0 }));
    TElPKCS7Recipient R = Msg.getEnvelopedData().getRecipient(0);
    assertArrayEquals(TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION), R.FKeyEncryptionAlgorithm);
    byte[] Blob = SBPKCS7MessageTest.openssl(new byte[0], "rsa", "-in", "user.key", "-traditional", "-outform", "DER");
    byte[][] Key = { new byte[256] };
    int[] Size = { 256 };
    assertTrue(SBRSA.decrypt(R.FEncryptedKey, Blob, Key, Size, null));
    assertEquals(24, Size[0]);
    byte[] Plain = tdes(false, Msg.getEnvelopedData().getEncryptedContent(), Arrays.copyOf(Key[0], 24), Msg.getEnvelopedData().getEncryptedContent().getEncryptedContent());
    assertArrayEquals(SBPKCS7MessageTest.res("data.txt"), Plain);
  }

  /** Job: encrypted data under a shared key, both ways: ours opens with OpenSSL, OpenSSL's opens with ours. */
  @Test
  void encryptsAndDecryptsWithASharedKey() throws Exception
  {
    byte[] Data = SBPKCS7MessageTest.res("data.txt");
    byte[] Secret = java.util.HexFormat.of().parseHex(SECRET);
    TElMessageEncryptor E = new TElMessageEncryptor();
    TElPKCS7Message Msg = new TElPKCS7Message();
    Msg.setUseUndefSize(E.getUseUndefSize());
    Msg.setContentType(TSBPKCS7ContentType.ctEncryptedData);
    byte[][] Key = { new byte[0] };
    byte[][] IV = { new byte[0] };
    assertTrue(E.adjustKeyAndIVLengths(Key, IV));
    assertEquals(Secret.length, Key[0].length);
    E.generateContentKey(Key, IV);
    TElPKCS7EncryptedContent C = Msg.getEncryptedData().getEncryptedContent();
    C.setContentType(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA));
    C.setContentEncryptionAlgorithm(SBConstants.getOIDByAlgorithm(E.getAlgorithm()));
    C.setContentEncryptionAlgorithmParams(SBUtils.sbConcatArrays((byte) 4, (byte) 8, IV[0]));
    C.setEncryptedContent(tdes(true, C, Secret, Data));
    assertArrayEquals(Data, SBPKCS7MessageTest.openssl(SBPKCS7MessageTest.save(Msg), "cms", "-EncryptedData_decrypt", "-binary", "-inform", "DER", "-in", "in.der", "-secretkey", SECRET));

    Msg = new TElPKCS7Message();
    assertEquals(0, SBPKCS7MessageTest.parse(Msg, SBPKCS7MessageTest.res("encrypted.p7")));
    C = Msg.getEncryptedData().getEncryptedContent();
    assertArrayEquals(Data, tdes(false, C, Secret, C.getEncryptedContent()));
  }

  @Test
  void keyRules() throws Exception
  {
    TElMessageEncryptor E = new TElMessageEncryptor();
    byte[][] Key = { new byte[0] };
    byte[][] IV = { new byte[0] };
    assertTrue(E.adjustKeyAndIVLengths(Key, IV));
    assertEquals(24, Key[0].length);
    assertEquals(8, IV[0].length);
    // 3DES keys get odd parity
    E.generateContentKey(Key, IV);
    for (byte B : Key[0])
      assertEquals(1, Integer.bitCount(B & 0xFF) & 1);
    // unprotected attributes make an EnvelopedData of version 2
    assertEquals(0, E.getAppropriateEnvDataVersion());
    E.getUnprotectedAttributes().setCount(1);
    assertEquals(2, E.getAppropriateEnvDataVersion());
    // RC2 takes 40..240 bits
    E.setAlgorithm(28676);
    E.setBitsInKey(20);
    assertThrows(EElMessageError.class, () -> E.adjustKeyAndIVLengths(new byte[1][], new byte[1][]));
    E.setBitsInKey(128);
    assertTrue(E.adjustKeyAndIVLengths(Key, IV));
    assertEquals(16, Key[0].length);
    // RC2 parameters: SEQUENCE { version 58 (128 bits, as a two-byte INTEGER), IV }
    assertArrayEquals(SBUtils.sbConcatArrays(new byte[] { 0x30, 0x0E, 0x02, 0x02, 0x00, 0x3A, 0x04, 0x08 }, new byte[8]), E.fillRC2Params(16, new byte[8]));
  }

  @Test
  void theEntriesAskForTheLicence() throws Exception
  {
    byte[] Data = SBPKCS7MessageTest.res("data.txt");
    TSBInteger Size = TSBInteger.assign(4096);
    assertThrows(EElLicenseError.class, () -> new TElMessageEncryptor().encrypt(Data, new byte[4096], Size));
    assertThrows(EElLicenseError.class, () -> new TElMessageEncryptor().encrypt(Data, new byte[4096], Size, java.util.HexFormat.of().parseHex(SECRET)));
    assertThrows(EElLicenseError.class, () -> new TElMessageDecryptor().decrypt(SBPKCS7MessageTest.res("enveloped.p7"), new byte[4096], Size));
    assertThrows(EElLicenseError.class, () -> new TElMessageDecryptor().decrypt(SBPKCS7MessageTest.res("encrypted.p7"), new byte[4096], Size, java.util.HexFormat.of().parseHex(SECRET)));
  }
}
