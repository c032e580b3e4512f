package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * PKCS#7 messages of each content type, read and written by TElPKCS7Message from behind the
 * licence check of loadFromBuffer: the test parses into the message's tag tree and runs
 * processMessage, which is the work loadFromBuffer hands on. The DER inputs were made with
 * OpenSSL's cms command (src/test/resources/pkcs7), and what the message saves again is handed
 * back to it; a SignedData built here is checked by it too. Reading a certificate asks for the
 * licence too, so the signed messages here carry none (openssl gets the signer's certificate
 * apart).
 */
class SBPKCS7MessageTest
{
  static byte[] res(String Name) throws IOException
  {
    try (InputStream in = SBPKCS7MessageTest.class.getResourceAsStream("/pkcs7/" + Name))
    {
      return in.readAllBytes();
    }
  }

  /** Parses Der the way loadFromBuffer does after its licence check; returns processMessage's result. */
  static int parse(TElPKCS7Message Msg, byte[] Der)
  {
    Msg.FMessage.clear();
    assertNotEquals(-1, Msg.FMessage.loadFromBufferSingle(Der, 0, Der.length));
    return Msg.processMessage();
  }

  /** Runs openssl ARGS in a fresh folder holding In as in.der and the test keys; returns its output. */
  static byte[] openssl(byte[] In, String... Args) throws Exception
  {
    java.nio.file.Path Dir = java.nio.file.Files.createTempDirectory("p07");
    java.nio.file.Files.write(Dir.resolve("in.der"), In);
    for (String N : new String[] { "ca.pem", "user.pem", "user.key", "data.txt" })
      java.nio.file.Files.write(Dir.resolve(N), res(N));
    String[] Cmd = new String[Args.length + 1];
    Cmd[0] = "openssl";
    System.arraycopy(Args, 0, Cmd, 1, Args.length);
    try
    {
      Process P = new ProcessBuilder(Cmd).directory(Dir.toFile()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
      byte[] Out = P.getInputStream().readAllBytes();
      assertEquals(0, P.waitFor(), String.join(" ", Args));
      return Out;
    }
    finally
    {
      try (java.util.stream.Stream<java.nio.file.Path> Files = java.nio.file.Files.list(Dir))
      {
        Files.forEach(F -> F.toFile().delete());
      }
      Dir.toFile().delete();
    }
  }

  static byte[] save(TElPKCS7Message Msg)
  {
    byte[][] Buf = { new byte[0] };
    int[] Size = { 0 };
    Msg.saveToBuffer(Buf, Size);
    Buf[0] = new byte[Size[0]];
    assertTrue(Msg.saveToBuffer(Buf, Size));
    return Arrays.copyOf(Buf[0], Size[0]);
  }

  /** Job: a signed message made by OpenSSL loads with its content and signer, and survives a save and reload. */
  @Test
  void signedDataLoadsAndSavesAgain() throws Exception
  {
    byte[] Data = res("data.txt");
    TElPKCS7Message Msg = new TElPKCS7Message();
    assertEquals(0, parse(Msg, res("signed-nocerts.p7")));
    assertEquals(TSBPKCS7ContentType.ctSignedData, Msg.getContentType());
    assertArrayEquals(Data, Msg.getSignedData().getContent());
    assertEquals(1, Msg.getSignedData().getSignerCount());
    assertEquals(0, Msg.getSignedData().getCertificates().getCount());
    byte[] Sig = Msg.getSignedData().getSigner(0).FEncryptedDigest;

    byte[] Saved = save(Msg);
    assertArrayEquals(Data, openssl(Saved, "cms", "-verify", "-binary", "-inform", "DER", "-in", "in.der", "-certfile", "user.pem", "-CAfile", "ca.pem"));
    TElPKCS7Message Again = new TElPKCS7Message();
    assertEquals(0, parse(Again, Saved));
    assertArrayEquals(Data, Again.getSignedData().getContent());
    assertArrayEquals(Sig, Again.getSignedData().getSigner(0).FEncryptedDigest);
    assertArrayEquals(new byte[] { 0x10, 0x01 }, Again.getSignedData().getSigner(0).getIssuer().getSerialNumber());
  }

  /**
   * Job (signing, from behind the signer's licence-checked crypto): a SignedData built here with
   * signed attributes, whose signature SBRSA makes over the attributes' SET as the message saves
   * it, verifies with "openssl cms -verify", enveloping and detached.
   */
  @Test
  void signedDataBuiltHereVerifiesWithOpenSSL() throws Exception
  {
    byte[] Data = res("data.txt");
    TElPKCS7Message Parsed = new TElPKCS7Message();
    assertEquals(0, parse(Parsed, res("detached.p7")));
    byte[] Blob = openssl(new byte[0], "rsa", "-in", "user.key", "-traditional", "-outform", "DER");
    for (boolean Detached : new boolean[] { false, true })
    {
      TElPKCS7Message Msg = new TElPKCS7Message();
      Msg.setContentType(TSBPKCS7ContentType.ctSignedData);
      TElPKCS7SignedData SD = Msg.getSignedData();
      SD.setContentType(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA));
      if (!Detached)
        SD.setContent(Data);
      TElPKCS7Signer Signer = SD.getSigner(SD.addSigner());
      Signer.getIssuer().getIssuer().assign(Parsed.getSignedData().getSigner(0).getIssuer().getIssuer());
      Signer.getIssuer().setSerialNumber(new byte[] { 0x10, 0x01 });
      Signer.FDigestAlgorithm = TByteArrayConst.assign(SBConstants.SB_OID_SHA256);
      Signer.FDigestEncryptionAlgorithm = TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION);
      TElPKCS7Attributes A = Signer.FAuthenticatedAttributes;
      A.setCount(2);
      A.setAttribute(0, TByteArrayConst.assign(SBSMIMESignatures.OID_CONTENT_TYPE));
      A.getValue(0).add(SBASN1.writeOID(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA)));
      A.setAttribute(1, TByteArrayConst.assign(SBSMIMESignatures.OID_MESSAGE_DIGEST));
      A.getValue(1).add(SBASN1.writeOctetString(MessageDigest.getInstance("SHA-256").digest(Data)));
      byte[] Set = new byte[1024];
      int[] Size = { Set.length };
      assertTrue(A.saveToBuffer(Set, Size));
      byte[] Hash = MessageDigest.getInstance("SHA-256").digest(Arrays.copyOf(Set, Size[0]));
      // DigestInfo { sha256, hash } (RFC 8017, 9.2)
      byte[] DigestInfo = SBUtils.sbConcatArrays(java.util.HexFormat.of().parseHex("3031300d060960864801650304020105000420"), Hash);
      byte[][] Sig = { new byte[512] };
      int[] SigSize = { 512 };
      assertTrue(SBRSA.sign(DigestInfo, Blob, Sig, SigSize, null));
      Signer.FEncryptedDigest = Arrays.copyOf(Sig[0], SigSize[0]);
      byte[] Der = save(Msg);
      if (Detached)
        assertArrayEquals(new byte[0], openssl(Der, "cms", "-verify", "-binary", "-inform", "DER", "-in", "in.der", "-content", "data.txt", "-certfile", "user.pem", "-CAfile", "ca.pem", "-out", "/dev/null"));
      else
        assertArrayEquals(Data, openssl(Der, "cms", "-verify", "-binary", "-inform", "DER", "-in", "in.der", "-certfile", "user.pem", "-CAfile", "ca.pem"));
    }
  }

  @Test
  void dataEnvelopedDigestedAndEncryptedDataLoadAndSaveAgain() throws Exception
  {
    TElPKCS7Message Msg = new TElPKCS7Message();
    assertEquals(0, parse(Msg, openssl(new byte[0], "cms", "-data_create", "-binary", "-in", "data.txt", "-outform", "DER")));
    assertEquals(TSBPKCS7ContentType.ctData, Msg.getContentType());
    assertArrayEquals(res("data.txt"), Msg.getData());
    assertArrayEquals(res("data.txt"), openssl(save(Msg), "cms", "-data_out", "-inform", "DER", "-in", "in.der"));

    Msg = new TElPKCS7Message();
    assertEquals(0, parse(Msg, res("enveloped.p7")));
    assertEquals(TSBPKCS7ContentType.ctEnvelopedData, Msg.getContentType());
    assertEquals(1, Msg.getEnvelopedData().getRecipientCount());
    assertArrayEquals(new byte[] { 0x10, 0x01 }, Msg.getEnvelopedData().getRecipient(0).getIssuer().getSerialNumber());
    byte[] Cipher = Msg.getEnvelopedData().getEncryptedContent().getEncryptedContent();
    byte[] Saved = save(Msg);
    assertArrayEquals(res("data.txt"), openssl(Saved, "cms", "-decrypt", "-binary", "-inform", "DER", "-in", "in.der", "-recip", "user.pem", "-inkey", "user.key"));
    TElPKCS7Message Again = new TElPKCS7Message();
    assertEquals(0, parse(Again, Saved));
    assertArrayEquals(Cipher, Again.getEnvelopedData().getEncryptedContent().getEncryptedContent());
    assertArrayEquals(Msg.getEnvelopedData().getRecipient(0).FEncryptedKey, Again.getEnvelopedData().getRecipient(0).FEncryptedKey);

    byte[] Data = res("data.txt");
    Msg = new TElPKCS7Message();
    assertEquals(0, parse(Msg, res("digested.p7")));
    assertEquals(TSBPKCS7ContentType.ctDigestedData, Msg.getContentType());
    assertArrayEquals(Data, Msg.getDigestedData().getContent());
    assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(Data), Msg.getDigestedData().getDigest());
    Saved = save(Msg);
    assertArrayEquals(Data, openssl(Saved, "cms", "-digest_verify", "-binary", "-inform", "DER", "-in", "in.der"));
    Again = new TElPKCS7Message();
    assertEquals(0, parse(Again, Saved));
    assertArrayEquals(Data, Again.getDigestedData().getContent());

    Msg = new TElPKCS7Message();
    assertEquals(0, parse(Msg, res("encrypted.p7")));
    assertEquals(TSBPKCS7ContentType.ctEncryptedData, Msg.getContentType());
    // des-ede3-cbc, 1.2.840.113549.3.7
    assertArrayEquals(new byte[] { 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x03, 0x07 },
        Msg.getEncryptedData().getEncryptedContent().getContentEncryptionAlgorithm());
    // made with -secretkey 000102..17
    Saved = save(Msg);
    assertArrayEquals(Data, openssl(Saved, "cms", "-EncryptedData_decrypt", "-binary", "-inform", "DER", "-in", "in.der", "-secretkey", "000102030405060708090A0B0C0D0E0F1011121314151617"));
    Again = new TElPKCS7Message();
    assertEquals(0, parse(Again, Saved));
    assertArrayEquals(Msg.getEncryptedData().getEncryptedContent().getEncryptedContent(), Again.getEncryptedData().getEncryptedContent().getEncryptedContent());
  }

  /** Timestamped, authenticated and signed-and-enveloped messages, which OpenSSL does not make, are built, saved and read back (compressed data: TElMessageCompressorTest). */
  @Test
  void builtMessagesOfTheOtherTypesReadBack() throws Exception
  {
    byte[] Data = res("data.txt");
    TElPKCS7Message Msg, Again;
    Msg = new TElPKCS7Message();
    Msg.setContentType(TSBPKCS7ContentType.ctTimestampedData);
    Msg.getTimestampedData().setDataURI("urn:p07".getBytes());
    Msg.getTimestampedData().setContent(Data);
    int I = Msg.getTimestampedData().addTimestamp();
    Msg.getTimestampedData().getTimestamps(I).setEncodedTimestamp(res("signed-nocerts.p7"));
    Again = new TElPKCS7Message();
    assertEquals(0, parse(Again, save(Msg)));
    assertEquals(TSBPKCS7ContentType.ctTimestampedData, Again.getContentType());
    assertArrayEquals("urn:p07".getBytes(), Again.getTimestampedData().getDataURI());
    assertArrayEquals(Data, Again.getTimestampedData().getContent());
    assertArrayEquals(res("signed-nocerts.p7"), Again.getTimestampedData().getTimestamps(0).getEncodedTimestamp());

    TElPKCS7Message Env = new TElPKCS7Message();
    assertEquals(0, parse(Env, res("enveloped.p7")));
    TElPKCS7Recipient R = Env.getEnvelopedData().getRecipient(0);

    Msg = new TElPKCS7Message();
    Msg.setContentType(TSBPKCS7ContentType.ctAuthenticatedData);
    TElPKCS7AuthenticatedData AD = Msg.getAuthenticatedData();
    AD.FRecipientList.add_2(R);
    AD.setMacAlgorithm(TByteArrayConst.assign(SBConstants.SB_OID_SHA1));
    AD.setContentType(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA));
    AD.addContentPart(Data);
    AD.setMac(new byte[] { 1, 2, 3, 4 });
    Again = new TElPKCS7Message();
    assertEquals(0, parse(Again, save(Msg)));
    assertEquals(TSBPKCS7ContentType.ctAuthenticatedData, Again.getContentType());
    assertArrayEquals(new byte[] { 1, 2, 3, 4 }, Again.getAuthenticatedData().FMac);
    assertEquals(1, Again.getAuthenticatedData().getRecipientCount());
    AD.FRecipientList.clear();

    TElPKCS7Message Signed = new TElPKCS7Message();
    assertEquals(0, parse(Signed, res("signed-nocerts.p7")));
    Msg = new TElPKCS7Message();
    Msg.setContentType(TSBPKCS7ContentType.ctSignedAndEnvelopedData);
    TElPKCS7SignedAndEnvelopedData SE = Msg.getSignedAndEnvelopedData();
    SE.FRecipientList.add_2(R);
    SE.FSignerList.add_2(Signed.getSignedData().getSigner(0));
    SE.getEncryptedContent().setContentType(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA));
    SE.getEncryptedContent().setContentEncryptionAlgorithm(Env.getEnvelopedData().getEncryptedContent().getContentEncryptionAlgorithm());
    SE.getEncryptedContent().setContentEncryptionAlgorithmParams(Env.getEnvelopedData().getEncryptedContent().getContentEncryptionAlgorithmParams());
    SE.getEncryptedContent().setEncryptedContent(Env.getEnvelopedData().getEncryptedContent().getEncryptedContent());
    Again = new TElPKCS7Message();
    assertEquals(0, parse(Again, save(Msg)));
    assertEquals(TSBPKCS7ContentType.ctSignedAndEnvelopedData, Again.getContentType());
    assertEquals(1, Again.getSignedAndEnvelopedData().getSignerCount());
    assertArrayEquals(Env.getEnvelopedData().getEncryptedContent().getEncryptedContent(), Again.getSignedAndEnvelopedData().getEncryptedContent().getEncryptedContent());
    SE.FRecipientList.clear();
    SE.FSignerList.clear();
  }

  /**
   * A time-stamp with a CRL is written as RFC 5544's TimeStampAndCRL: SEQUENCE { token, CRL }, both
   * as OpenSSL made them (the CRL: x509store/inter.crl), and the same bytes that a reader of the
   * saved message gets as the record's encoded value, which a later time-stamp covers.
   */
  @Test
  void aTimestampWithACrlIsWrittenAsTimeStampAndCRL() throws Exception
  {
    byte[] Token = res("signed-nocerts.p7");
    byte[] Crl;
    try (InputStream in = SBPKCS7MessageTest.class.getResourceAsStream("/x509store/inter.crl"))
    {
      Crl = in.readAllBytes();
    }
    TElPKCS7Message Msg = new TElPKCS7Message();
    Msg.setContentType(TSBPKCS7ContentType.ctTimestampedData);
    Msg.getTimestampedData().setContent(res("data.txt"));
    TElPKCS7TimestampAndCRL Ts = Msg.getTimestampedData().getTimestamps(Msg.getTimestampedData().addTimestamp());
    Ts.setEncodedTimestamp(Token);
    Ts.setEncodedCRL(Crl);
    byte[] Written = Msg.getTimestampedData().writeTimestampAndCRL(Ts);

    int Len = Token.length + Crl.length;   // 1116: a SEQUENCE header of 30 82 04 5C
    assertArrayEquals(new byte[] { 0x30, (byte) 0x82, (byte) (Len >> 8), (byte) Len }, Arrays.copyOf(Written, 4));
    assertEquals(4 + Len, Written.length);
    assertArrayEquals(Token, Arrays.copyOfRange(Written, 4, 4 + Token.length));
    java.security.cert.X509CRL Jdk = (java.security.cert.X509CRL) java.security.cert.CertificateFactory.getInstance("X.509")
      .generateCRL(new java.io.ByteArrayInputStream(Arrays.copyOfRange(Written, 4 + Token.length, Written.length)));
    assertArrayEquals(Crl, Jdk.getEncoded());

    TElPKCS7Message Again = new TElPKCS7Message();
    assertEquals(0, parse(Again, save(Msg)));
    assertArrayEquals(Crl, Again.getTimestampedData().getTimestamps(0).getEncodedCRL());
    assertArrayEquals(Written, Again.getTimestampedData().getTimestamps(0).getEncodedValue());
  }

  @Test
  void malformedAndUnknownMessagesAreRejected() throws Exception
  {
    TElPKCS7Message Msg = new TElPKCS7Message();
    // a SEQUENCE without a content-type OID
    assertEquals(7683, parse(Msg, new byte[] { 0x30, 0x03, 0x02, 0x01, 0x00 }));
    // ContentInfo with an unknown content type: rejected unless unknown types are allowed
    byte[] Unknown = { 0x30, 0x0B, 0x06, 0x03, 0x2A, 0x03, 0x04, (byte) 0xA0, 0x04, 0x04, 0x02, 0x41, 0x42 };
    Msg.setAllowUnknownContentTypes(false);
    assertEquals(7684, parse(Msg, Unknown));
    Msg.setAllowUnknownContentTypes(true);
    assertEquals(0, parse(Msg, Unknown));
    assertEquals(TSBPKCS7ContentType.ctUnknown, Msg.getContentType());
    assertArrayEquals(new byte[] { 0x2A, 0x03, 0x04 }, Msg.getCustomContentType());
    // SignedData with version 9
    byte[] Signed = res("signed-nocerts.p7").clone();
    int V = indexOfSignedDataVersion(Signed);
    Signed[V] = 9;
    assertEquals(7696, parse(new TElPKCS7Message(), Signed));
  }

  @Test
  void missingPartsAndAFreshMessageAreHandled() throws Exception
  {
    // a SignedData ContentInfo without its optional [0] content, and an attribute without its SET
    assertEquals(7695, parse(new TElPKCS7Message(), new byte[] { 0x30, 0x0B, 0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x07, 0x02 }));
    TElASN1ConstrainedTag Attrs = TElASN1ConstrainedTag.createInstance();
    assertTrue(Attrs.loadFromBuffer(new byte[] { 0x31, 0x05, 0x30, 0x03, 0x06, 0x01, 0x2A }));
    assertEquals(SBPKCS7Utils.SB_PKCS7_ERROR_INVALID_ATTRIBUTES, SBPKCS7Utils.processAttributes(Attrs.getField(0), new TElPKCS7Attributes()));
    // a primitive inner content of an unknown type is written back whole
    byte[] Unknown = { 0x30, 0x0B, 0x06, 0x03, 0x2A, 0x03, 0x04, (byte) 0xA0, 0x04, 0x04, 0x02, 0x41, 0x42 };
    TElPKCS7Message Msg = new TElPKCS7Message();
    assertEquals(0, parse(Msg, Unknown));
    Msg.setUseUndefSize(false);
    assertArrayEquals(Unknown, save(Msg));
    // a message that is only given its data is saved as data
    Msg = new TElPKCS7Message();
    Msg.setData(res("data.txt"));
    assertArrayEquals(res("data.txt"), openssl(save(Msg), "cms", "-data_out", "-inform", "DER", "-in", "in.der"));
  }

  @Test
  void attributesSavedToAnEmptyBufferComeBackInIt()
  {
    // SET { SEQUENCE { contentType, SET { data } } }, as openssl asn1parse -genconf writes it
    TElPKCS7Attributes A = new TElPKCS7Attributes();
    A.setCount(1);
    A.setAttribute(0, TByteArrayConst.assign(SBSMIMESignatures.OID_CONTENT_TYPE));
    A.getValue(0).add(SBASN1.writeOID(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA)));
    byte[][] Buffer = { new byte[0] };
    assertTrue(A.saveToBuffer(Buffer));
    assertArrayEquals(java.util.HexFormat.of().parseHex("311a301806092a864886f70d010903310b06092a864886f70d010701"), Buffer[0]);
  }

  /** The offset of the version byte of the SignedData in Der (INTEGER 1 after the [0] of the ContentInfo). */
  static int indexOfSignedDataVersion(byte[] Der)
  {
    for (int i = 0; i + 2 < Der.length; i++)
      if ((Der[i] == 0x02) && (Der[i + 1] == 0x01) && (Der[i + 2] == 0x01))
        return i + 2;
    throw new AssertionError("no version");
  }

  @Test
  void loadFromBufferAsksForTheLicence() throws Exception
  {
    byte[] Der = res("signed-nocerts.p7");
    assertThrows(EElLicenseError.class, () -> new TElPKCS7Message().loadFromBuffer(Der));
  }
}
