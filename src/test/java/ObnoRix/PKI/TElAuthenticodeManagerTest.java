package ObnoRix.PKI;

import static org.junit.jupiter.api.Assertions.*;

import ObnoRix.Base.EElLicenseError;
import ObnoRix.Base.SBASN1;
import ObnoRix.Base.SBConstants;
import ObnoRix.Base.TByteArrayConst;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1SimpleTag;
import ObnoRix.Base.TElMemoryStream;
import ObnoRix.Base.TElPKCS7Signer;
import ObnoRix.Base.TElX509Certificate;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Authenticode signing of a small PE32 file built here (TElAuthenticodeManager,
 * TElAuthenticodeSignature). The file digest and the RSA signature are licensed operations, so
 * the JDK stands in for them (key src/test/resources/cms/signer.pk8); the PE handling, the
 * SpcIndirectDataContent, the CMS message and the certificate table are the project's.
 */
class TElAuthenticodeManagerTest
{
  static final int CHECKSUM = 0x58 + 64;
  static final int SECURITY_DIR = 0x58 + 96 + 4 * 8;

  /** A PE32 image without sections' meaning: DOS header, PE header, optional header, 100 bytes of body (412 bytes). */
  static byte[] peFile()
  {
    ByteBuffer B = ByteBuffer.allocate(0x58 + 224 + 100).order(ByteOrder.LITTLE_ENDIAN);
    B.put(0, (byte) 'M').put(1, (byte) 'Z').putInt(0x3C, 0x40);
    B.putInt(0x40, 0x00004550).putShort(0x44, (short) 0x14C).putShort(0x54, (short) 224).putShort(0x56, (short) 0x102);
    B.putShort(0x58, (short) 0x10B).putInt(CHECKSUM, 0x11223344).putInt(0x58 + 92, 16);
    for (int i = 0; i < 100; i++)
      B.put(0x58 + 224 + i, (byte) (i * 7 + 1));
    return B.array();
  }

  static TElMemoryStream stream(byte[] Data)
  {
    TElMemoryStream S = new TElMemoryStream();
    S.write(Data, 0, Data.length);
    S.setPosition(0);
    return S;
  }

  /**
   * What addSignature does past the licensed file digest and RSA signature: the signature is set
   * up as calcSignature sets it, the JDK digests the file and signs the signed attributes.
   */
  static TElAuthenticodeSignature signFromBehind(TElAuthenticodeManager Mgr, PrivateKey Key) throws Exception
  {
    TElAuthenticodeSignature Sig = new TElAuthenticodeSignature(Mgr);
    Sig.init(TSBAuthenticodeDigestAlgorithm.acdSHA256, null, TSBAuthenticodeStatementType.acsIndividual, "Test program", "https://example.test/", false);
    Sig.FFileDigest = TElSignedCMSMessageTest.sha256(Mgr.getDigestInput());
    byte[] Content = Sig.assembleAuthenticodeData();
    Sig.FMessage.createNew(Content, 0, Content.length);
    Sig.FMessage.setContentType(TByteArrayConst.assign(SBConstants.SB_OID_SPC_INDIRECT_DATA));
    Sig.FMessage.setContentVersion(1);
    TElCMSSignature S = Sig.FMessage.getSignature(Sig.FMessage.addSignature());
    S.setAuthenticodeMode(true);
    S.setContentType(TByteArrayConst.assign(SBConstants.SB_OID_SPC_INDIRECT_DATA));
    S.setSigningOptions(S.getSigningOptions() & ~SBCMS.csoInsertSigningTime & ~SBCMS.csoIncludeCertToAttributes);
    S.getCustomSignedAttributes().setCount(1);
    S.getCustomSignedAttributes().setAttribute(0, TByteArrayConst.assign(SBConstants.SB_OID_SPC_SP_OPUS_INFO));
    S.getCustomSignedAttributes().getValue(0).add(Sig.formatOpusInfo());
    TElSignedCMSMessageTest.signFromBehind(S, Key);
    Mgr.FSignatures.add(Sig);
    return Sig;
  }

  static int u32(byte[] B, int Off)
  {
    return ByteBuffer.wrap(B, Off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
  }

  @Test
  void signsAPEFileAndWritesItsCertificateTable() throws Exception
  {
    TElAuthenticodeManager Mgr = new TElAuthenticodeManager();
    Mgr.open(stream(peFile()), false);
    byte[] DigestInput = Mgr.getDigestInput();
    // the digest skips the checksum and the certificate table entry, and pads the file to 8 bytes
    assertEquals(416 - 12, DigestInput.length);
    byte[] Expected = Arrays.copyOf(peFile(), 416);
    assertArrayEquals(Arrays.copyOfRange(Expected, 0, CHECKSUM), Arrays.copyOfRange(DigestInput, 0, CHECKSUM));
    assertArrayEquals(Arrays.copyOfRange(Expected, SECURITY_DIR + 8, 416), Arrays.copyOfRange(DigestInput, SECURITY_DIR - 4, DigestInput.length));

    PrivateKey Key = TElSignedCMSMessageTest.key();
    signFromBehind(Mgr, Key);
    byte[] Signed = Mgr.buildFile();

    // the table follows the padded image: one WIN_CERTIFICATE (revision 2.0, PKCS#7), 8-byte aligned
    assertEquals(416, u32(Signed, SECURITY_DIR));
    assertEquals(Signed.length - 416, u32(Signed, SECURITY_DIR + 4));
    assertEquals(Signed.length - 416, u32(Signed, 416));
    assertEquals(0x00020200, u32(Signed, 420));
    assertEquals(0, Signed.length % 8);

    // read back, the file has the same Authenticode digest and one signature blob
    TElAuthenticodeManager Again = new TElAuthenticodeManager();
    Again.FData = Signed;
    Again.parseHeaders();
    assertArrayEquals(DigestInput, Again.getDigestInput());
    byte[] Blob = Again.readCertificateTable().get(0);

    // the blob is SignedData over SpcIndirectDataContent { SpcPeImageData, DigestInfo(file digest) }
    TElASN1ConstrainedTag Root = TElASN1ConstrainedTag.createInstance();
    assertTrue(Root.loadFromBuffer(Blob));
    TElASN1ConstrainedTag SD = (TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) Root.getField(0)).getField(1)).getField(0);
    TElASN1ConstrainedTag Encap = (TElASN1ConstrainedTag) SD.getField(2);
    assertArrayEquals(TByteArrayConst.assign(SBConstants.SB_OID_SPC_INDIRECT_DATA), ((TElASN1SimpleTag) Encap.getField(0)).getContent());
    byte[] Indirect = SBCMS.encode(((TElASN1ConstrainedTag) Encap.getField(1)).getField(0));
    TElASN1ConstrainedTag IRoot = TElASN1ConstrainedTag.createInstance();
    assertTrue(IRoot.loadFromBuffer(Indirect));
    TElASN1ConstrainedTag DigestInfo = (TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) IRoot.getField(0)).getField(1);
    assertArrayEquals(TElSignedCMSMessageTest.sha256(DigestInput), ((TElASN1SimpleTag) DigestInfo.getField(1)).getContent());

    // its signer's message digest covers the SpcIndirectDataContent fields, and the JDK verifies the signature
    TElASN1ConstrainedTag Infos = (TElASN1ConstrainedTag) SD.getField(SD.getCount() - 1);
    TElPKCS7Signer Read = new TElPKCS7Signer();
    assertTrue(TElCMSSignature.parseSignerInfo(SBCMS.encode(Infos.getField(0)), Read));
    TElSignedCMSMessage Msg = new TElSignedCMSMessage();
    Msg.createNew(Indirect, 0, Indirect.length);
    TElCMSSignature Got = new TElCMSSignature(Msg);
    Got.loadFromSigner(Read);
    Got.setAuthenticodeMode(true);
    assertArrayEquals(TElSignedCMSMessageTest.sha256(Got.getDigestInput()), Got.getMessageDigest());
    assertEquals(Indirect.length - 2, Got.getDigestInput().length);
    Signature V = Signature.getInstance("SHA256withRSA");
    V.initVerify(TElSignedCMSMessageTest.publicKey(Key));
    V.update(Read.getAuthenticatedAttributesPlain());
    assertTrue(V.verify(Got.getEncryptedDigest()));
    assertEquals(1, Got.getCustomSignedAttributes().getCount());

    // the description and URL come back from SpcSpOpusInfo
    TElAuthenticodeSignature Info = new TElAuthenticodeSignature(Again);
    Info.loadOpusInfo(Got.getCustomSignedAttributes().getValue(0).getItem(0));
    assertEquals("Test program", Info.getDescription());
    assertEquals("https://example.test/", Info.getURL());
  }

  @Test
  void theEntriesRaiseTheLicenceError() throws Exception
  {
    TElAuthenticodeManager Mgr = new TElAuthenticodeManager();
    Mgr.open(stream(peFile()), false);
    assertThrows(EElLicenseError.class, () -> Mgr.addSignature(TSBAuthenticodeDigestAlgorithm.acdSHA256, new TElX509Certificate(),
        TSBAuthenticodeStatementType.acsIndividual, "Test program", "", true));
    assertEquals(0, Mgr.getSignatureCount());
    signFromBehind(Mgr, TElSignedCMSMessageTest.key());
    byte[] Signed = Mgr.buildFile();
    assertThrows(EElLicenseError.class, () -> new TElAuthenticodeManager().open(stream(Signed), true));
  }

  @Test
  void refusesBrokenFilesAndChangesToReadOnlyOnes() throws Exception
  {
    TElAuthenticodeManager Mgr = new TElAuthenticodeManager();
    assertEquals(9218, assertThrows(EElAuthenticodeError.class, () -> Mgr.open(stream(new byte[100]), false)).getErrorCode());
    byte[] BadTable = peFile();
    ByteBuffer.wrap(BadTable).order(ByteOrder.LITTLE_ENDIAN).putInt(SECURITY_DIR, 400).putInt(SECURITY_DIR + 4, 64);
    assertEquals(9218, assertThrows(EElAuthenticodeError.class, () -> Mgr.open(stream(BadTable), false)).getErrorCode());
    Mgr.open(stream(peFile()), true);
    assertEquals(9219, assertThrows(EElAuthenticodeError.class, () -> Mgr.addSignature(TSBAuthenticodeDigestAlgorithm.acdSHA256, null,
        TSBAuthenticodeStatementType.acsUnknown, "", "", false)).getErrorCode());
  }

  @Test
  void timestampsAskForTheSignatureValueAndReadTheTokenInfo() throws Exception
  {
    TElAuthenticodeManager Mgr = new TElAuthenticodeManager();
    Mgr.open(stream(peFile()), false);
    TElAuthenticodeSignature Sig = signFromBehind(Mgr, TElSignedCMSMessageTest.key());
    // legacy: base64 of SEQUENCE { timestamp request OID, SEQUENCE { data OID, [0] { OCTET STRING signature value } } }, CR LF
    byte[] Request = Sig.startTimestamp(TSBAuthenticodeTimestampType.actLegacy);
    assertEquals('\n', Request[Request.length - 1]);
    byte[] Der = java.util.Base64.getMimeDecoder().decode(Arrays.copyOf(Request, Request.length - 2));
    TElASN1ConstrainedTag Root = TElASN1ConstrainedTag.createInstance();
    assertTrue(Root.loadFromBuffer(Der));
    TElASN1ConstrainedTag Req = (TElASN1ConstrainedTag) Root.getField(0);
    assertArrayEquals(TByteArrayConst.assign(SBConstants.SB_OID_SPC_TIMESTAMP_REQUEST), ((TElASN1SimpleTag) Req.getField(0)).getContent());
    TElASN1ConstrainedTag Wrapped = (TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) Req.getField(1)).getField(1);
    assertArrayEquals(Sig.FMessage.getSignature(0).getEncryptedDigest(), ((TElASN1SimpleTag) Wrapped.getField(0)).getContent());
    assertEquals(9228, assertThrows(EElAuthenticodeError.class, () -> Sig.completeTimestamp(new byte[0])).getErrorCode());
    byte[] Response = java.util.Base64.getEncoder().encode(new byte[] { 0x30, 0x03, 0x06, 0x01, 0x00 });
    assertThrows(EElLicenseError.class, () -> Sig.completeTimestamp(Response));
    // trusted (RFC 3161): the request is the digest of the signature value, a licensed operation
    assertThrows(EElLicenseError.class, () -> Sig.startTimestamp(TSBAuthenticodeTimestampType.actTrusted));

    // the token's TSTInfo gives the imprint and the time
    byte[] Imprint = new byte[32];
    Imprint[31] = 7;
    byte[] TSTInfo = SBASN1.writeArraySequence(new byte[][] { SBASN1.writeInteger(1, (byte) 2), SBASN1.writeOID(new byte[] { 0x2A, 0x03 }),
        SBASN1.writeArraySequence(new byte[][] { SBASN1.writeArraySequence(new byte[][] { SBASN1.writeOID(TByteArrayConst.assign(SBConstants.SB_OID_SHA256)), SBASN1.writeNULL() }),
            SBASN1.writeOctetString(Imprint) }),
        SBASN1.writeInteger(5, (byte) 2), SBASN1.writePrimitive((byte) 0x18, "20261215040000Z".getBytes(java.nio.charset.StandardCharsets.US_ASCII)) });
    TElAuthenticodeTimestamp TS = new TElAuthenticodeTimestamp(Sig, TSBAuthenticodeTimestampType.actTrusted);
    int[] Alg = new int[1];
    byte[][] Got = new byte[1][];
    assertTrue(TS.parseTSTInfo(TSTInfo, Alg, Got));
    assertEquals(0x7104, Alg[0]);
    assertArrayEquals(Imprint, Got[0]);
    assertEquals(TElSignedCMSMessageTest.SIGNING_TIME, TS.getTime());
    assertFalse(TS.parseTSTInfo(SBASN1.writeArraySequence(new byte[][] { SBASN1.writeInteger(1, (byte) 2) }), Alg, Got));
  }

  @Test
  void anOpusInfoWithOnlyAURLHoldsIt()
  {
    // SpcSpOpusInfo ::= SEQUENCE { programName [0] EXPLICIT SpcString OPTIONAL, moreInfo [1] EXPLICIT SpcLink OPTIONAL }, SpcLink url [0] IMPLICIT IA5String
    TElAuthenticodeSignature Sig = new TElAuthenticodeSignature(null);
    Sig.init(TSBAuthenticodeDigestAlgorithm.acdSHA256, null, TSBAuthenticodeStatementType.acsIndividual, "", "https://example.test/", false);
    byte[] Url = "https://example.test/".getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    assertArrayEquals(SBASN1.writeArraySequence(new byte[][] { SBASN1.writePrimitive((byte) 0xA1, SBASN1.writePrimitive((byte) 0x80, Url)) }), Sig.formatOpusInfo());
  }

  @Test
  void theStatementTypeAndDigestAlgorithmMapToTheirOIDs()
  {
    TElAuthenticodeSignature Sig = new TElAuthenticodeSignature(null);
    Sig.loadStatementType(SBASN1.writeArraySequence(new byte[][] { SBASN1.writeOID(TByteArrayConst.assign(SBConstants.SB_OID_SPC_COMMERCIAL_SP_KEY_PURPOSE)) }));
    assertEquals(TSBAuthenticodeStatementType.acsCommercial, Sig.getStatementType());
    assertArrayEquals(TByteArrayConst.assign(SBConstants.SB_OID_SPC_COMMERCIAL_SP_KEY_PURPOSE), SBAuthenticode.getStatementTypeOID(TSBAuthenticodeStatementType.acsCommercial));
    assertEquals(TSBAuthenticodeDigestAlgorithm.acdSHA1, SBAuthenticode.getAuthenticodeDigestAlgorithm(TByteArrayConst.assign(SBConstants.SB_OID_SHA1)));
    assertEquals(TSBAuthenticodeDigestAlgorithm.acdUnknown, SBAuthenticode.getAuthenticodeDigestAlgorithm(new byte[] { 1, 2 }));
  }
}
