package ObnoRix.PKI;

import static org.junit.jupiter.api.Assertions.*;

import ObnoRix.Base.EElLicenseError;
import ObnoRix.Base.SBASN1;
import ObnoRix.Base.SBConstants;
import ObnoRix.Base.SBPKCS7;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TByteArrayConst;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1SimpleTag;
import ObnoRix.Base.TElMemoryStream;
import ObnoRix.Base.TElPKCS7Attributes;
import ObnoRix.Base.TElPKCS7Signer;
import ObnoRix.Base.TElX509Certificate;
import ObnoRix.Base.TSBCMSSignatureValidity;

import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * CMS signed messages (TElSignedCMSMessage, TElCMSSignature) with the signed attributes of the
 * TElCMS... property classes. Digests, certificates and public-key operations of this build raise
 * EElLicenseError, so the jobs are run from behind them: the JDK stands in for the digest and the
 * RSA signature over the signed attributes (test key src/test/resources/cms/signer.pk8, made with
 * openssl genpkey), everything else runs through the CMS and PKCS#7 classes.
 */
class TElSignedCMSMessageTest
{
  static final byte[] DATA = "Quarterly report, Q4 2026".getBytes(StandardCharsets.UTF_8);
  static final Date SIGNING_TIME = new Date(1797307200000L); // 2026-12-15 04:00:00 UTC

  static byte[] sha256(byte[] Data) throws Exception
  {
    return MessageDigest.getInstance("SHA-256").digest(Data);
  }

  static PrivateKey key() throws Exception
  {
    try (InputStream In = TElSignedCMSMessageTest.class.getResourceAsStream("/cms/signer.pk8"))
    {
      return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(In.readAllBytes()));
    }
  }

  static PublicKey publicKey(PrivateKey Key) throws Exception
  {
    RSAPrivateCrtKey K = (RSAPrivateCrtKey) Key;
    return KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(K.getModulus(), K.getPublicExponent()));
  }

  /**
   * What TElCMSSignature.sign does past the licensed digest and key operations: the JDK digests
   * the digest input and signs the signed attributes' SET; the signature keeps the result.
   */
  static byte[] signFromBehind(TElCMSSignature Sig, PrivateKey Key) throws Exception
  {
    byte[] Digest = sha256(Sig.getDigestInput());
    TElPKCS7Attributes Attrs = Sig.buildSignedAttributes(Digest, null);
    byte[] Set = TElCMSSignature.encodeAttributes(Attrs);
    Signature S = Signature.getInstance("SHA256withRSA");
    S.initSign(Key);
    S.update(Set);
    Sig.FMessageDigest = Digest;
    Attrs.copy(Sig.FSignedAttributes);
    Sig.FSignedAttributesPresent = true;
    Sig.FSignedAttributesPlain = Set;
    Sig.FSignatureAlgorithm = TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION);
    Sig.FEncryptedDigest = S.sign();
    return Set;
  }

  /** The SignerInfos SET of an encoded ContentInfo holding SignedData. */
  static TElASN1ConstrainedTag signerInfos(byte[] Der)
  {
    TElASN1ConstrainedTag Root = TElASN1ConstrainedTag.createInstance();
    assertTrue(Root.loadFromBuffer(Der));
    TElASN1ConstrainedTag CI = (TElASN1ConstrainedTag) Root.getField(0);
    TElASN1ConstrainedTag SD = (TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) CI.getField(1)).getField(0);
    return (TElASN1ConstrainedTag) SD.getField(SD.getCount() - 1);
  }

  @Test
  void signsDataWithSignedAttributesAndReadsThemBack() throws Exception
  {
    TElSignedCMSMessage Msg = new TElSignedCMSMessage();
    Msg.createNew(DATA, 0, DATA.length);
    TElCMSSignature Sig = Msg.getSignature(Msg.addSignature());
    Sig.setSigningTime(SIGNING_TIME);
    Sig.getContentHints().setContentDescription("quarterly report");
    Sig.getContentHints().setContentType(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA));
    Sig.getContentHints().setIncluded(true);
    Sig.getContentReference().setContentType(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA));
    Sig.getContentReference().setContentIdentifier("report-2026-Q4".getBytes(StandardCharsets.US_ASCII));
    Sig.getContentReference().setOriginatorSignatureValue(new byte[] { 1, 2, 3, 4 });
    Sig.getContentReference().setIncluded(true);
    Sig.getCommitmentTypeIndication().setProofOfOrigin(true);
    Sig.getCommitmentTypeIndication().setProofOfApproval(true);
    Sig.getCommitmentTypeIndication().getCustomIdentifiers().add(SBStrUtils.strToOID("1.3.6.1.4.1.99999.1"));
    Sig.getCommitmentTypeIndication().setIncluded(true);
    PrivateKey Key = key();
    byte[] SignedSet = signFromBehind(Sig, Key);

    TElMemoryStream Out = new TElMemoryStream();
    Msg.save(Out);
    byte[] Der = new byte[(int) Out.getLength()];
    Out.setPosition(0);
    Out.read(Der, 0, Der.length);

    // the message carries the content and one SignerInfo, which reads back as written
    assertTrue(SBUtils.compareContent(SBASN1.writeOID(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_SIGNED_DATA)), SBUtils.cloneArray(Der, 4, 11)) || new String(Der, StandardCharsets.ISO_8859_1).contains(new String(DATA, StandardCharsets.ISO_8859_1)));
    TElASN1ConstrainedTag Infos = signerInfos(Der);
    assertEquals(1, Infos.getCount());
    TElPKCS7Signer Read = new TElPKCS7Signer();
    assertTrue(TElCMSSignature.parseSignerInfo(SBCMS.encode(Infos.getField(0)), Read));
    assertArrayEquals(SignedSet, Read.getAuthenticatedAttributesPlain());

    TElSignedCMSMessage Msg2 = new TElSignedCMSMessage();
    Msg2.createNew(DATA, 0, DATA.length);
    TElCMSSignature Got = new TElCMSSignature(Msg2);
    Got.loadFromSigner(Read);
    assertEquals(0x7104, Got.getDigestAlgorithm());
    assertTrue(Got.getSignedAttributesPresent());
    assertArrayEquals(sha256(DATA), Got.getMessageDigest());
    assertEquals(SIGNING_TIME, Got.getSigningTime());
    assertEquals("quarterly report", Got.getContentHints().getContentDescription());
    assertArrayEquals(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA), Got.getContentHints().getContentType());
    assertArrayEquals("report-2026-Q4".getBytes(StandardCharsets.US_ASCII), Got.getContentReference().getContentIdentifier());
    assertArrayEquals(new byte[] { 1, 2, 3, 4 }, Got.getContentReference().getOriginatorSignatureValue());
    assertTrue(Got.getCommitmentTypeIndication().getProofOfOrigin());
    assertTrue(Got.getCommitmentTypeIndication().getProofOfApproval());
    assertFalse(Got.getCommitmentTypeIndication().getProofOfReceipt());
    assertEquals(1, Got.getCommitmentTypeIndication().getCustomIdentifiers().getCount());
    assertEquals(0, Got.getCustomSignedAttributes().getCount());

    // the signature value covers the attributes as they were read
    Signature V = Signature.getInstance("SHA256withRSA");
    V.initVerify(publicKey(Key));
    V.update(Read.getAuthenticatedAttributesPlain());
    assertTrue(V.verify(Got.getEncryptedDigest()));
    // without the signer's certificate in the message the signature cannot be checked
    assertEquals(TSBCMSSignatureValidity.csvSignerNotFound, Got.validate());
  }

  @Test
  void readsTheSignerInfoOfAnOpenSSLMessage() throws Exception
  {
    // openssl cms -sign -binary -nodetach -md sha256 -nosmimecap (signer: the test key, CN=CMS Test Signer, serial 0x1234)
    byte[] Der;
    try (InputStream In = getClass().getResourceAsStream("/cms/openssl-signed.p7"))
    {
      Der = In.readAllBytes();
    }
    TElPKCS7Signer Read = new TElPKCS7Signer();
    assertTrue(TElCMSSignature.parseSignerInfo(SBCMS.encode(signerInfos(Der).getField(0)), Read));
    TElSignedCMSMessage Msg = new TElSignedCMSMessage();
    Msg.createNew(DATA, 0, DATA.length);
    TElCMSSignature Got = new TElCMSSignature(Msg);
    Got.loadFromSigner(Read);
    assertArrayEquals(new byte[] { 0x12, 0x34 }, Got.getSigner().getSerialNumber());
    assertEquals(0x7104, Got.getDigestAlgorithm());
    assertArrayEquals(sha256(Got.getDigestInput()), Got.getMessageDigest());
    assertFalse(SBUtils.isEmptyDateTime(Got.getSigningTime()));
    assertEquals(0, Got.getCustomSignedAttributes().getCount());
    Signature V = Signature.getInstance("SHA256withRSA");
    V.initVerify(publicKey(key()));
    V.update(Read.getAuthenticatedAttributesPlain());
    assertTrue(V.verify(Got.getEncryptedDigest()));
  }

  @Test
  void theEntriesRaiseTheLicenceError()
  {
    TElSignedCMSMessage Msg = new TElSignedCMSMessage();
    Msg.createNew(DATA, 0, DATA.length);
    TElCMSSignature Sig = Msg.getSignature(Msg.addSignature());
    assertThrows(EElLicenseError.class, () -> Sig.sign(new TElX509Certificate(), null));
    TElMemoryStream In = new TElMemoryStream();
    In.write(new byte[] { 0x30, 0x03, 0x06, 0x01, 0x00 }, 0, 5);
    assertThrows(EElLicenseError.class, () -> new TElSignedCMSMessage().open(In, null, 0, 0));
  }
}
