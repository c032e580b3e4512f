package ObnoRix.PKI;

import static org.junit.jupiter.api.Assertions.*;

import ObnoRix.Base.SBASN1;
import ObnoRix.Base.SBConstants;
import ObnoRix.Base.SBPKCS7;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TByteArrayConst;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElByteArrayList;
import ObnoRix.Base.TElPKCS7Attributes;
import ObnoRix.Base.TSBGeneralName;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.junit.jupiter.api.Test;

/** The rules the CMS signing job rests on: what is digested, which signed attributes are written, and the attribute classes' encodings and errors. */
class TElCMSPropertiesTest
{
  static final byte[] DATA = "abc".getBytes(StandardCharsets.US_ASCII);

  static TElCMSSignature newSignature(byte[] Content)
  {
    TElSignedCMSMessage Msg = new TElSignedCMSMessage();
    Msg.createNew(Content, 0, Content.length);
    return Msg.getSignature(Msg.addSignature());
  }

  @Test
  void theDigestInputFollowsTheContentKind()
  {
    // plain content is digested as it is
    TElCMSSignature Sig = newSignature(DATA);
    assertArrayEquals(DATA, Sig.getDigestInput());
    // Authenticode digests the SpcIndirectDataContent fields without the SEQUENCE header (long form here)
    byte[] Body = new byte[200];
    Body[0] = 0x04;
    Body[1] = (byte) 0x81;
    Body[2] = (byte) 197;
    byte[] Seq = SBASN1.writeArraySequence(new byte[][] { Body });
    assertEquals(0x81, Seq[1] & 0xFF);
    TElCMSSignature Auth = newSignature(Seq);
    Auth.setAuthenticodeMode(true);
    assertArrayEquals(Body, Auth.getDigestInput());
    // a content that is already the hash is not digested again
    TElCMSSignature Hashed = newSignature(new byte[32]);
    Hashed.FOwner.getContent().setContentIsHash(true);
    assertNull(Hashed.getDigestInput());
    // a countersignature covers its parent's signature value
    Sig.FEncryptedDigest = new byte[] { 9, 8, 7 };
    TElCMSSignature Counter = new TElCMSSignature(Sig.FOwner, Sig);
    assertArrayEquals(new byte[] { 9, 8, 7 }, Counter.getDigestInput());
  }

  @Test
  void theSigningOptionsDecideTheSignedAttributes()
  {
    byte[] Digest = new byte[32];
    TElCMSSignature Sig = newSignature(DATA);
    Sig.setSigningTime(new Date(1797307200000L));
    TElPKCS7Attributes A = Sig.buildSignedAttributes(Digest, null);
    assertEquals(3, A.getCount());
    assertTrue(A.findAttribute(TByteArrayConst.assign(SBCMS.SB_OID_SIGNING_TIME)) >= 0);
    assertArrayEquals(SBASN1.writeOctetString(Digest), A.getValue(A.findAttribute(TByteArrayConst.assign(SBCMS.SB_OID_MESSAGE_DIGEST))).getItem(0));
    // without the signing-time option no time is written
    Sig.setSigningOptions(SBCMS.csoInsertMessageDigests);
    A = Sig.buildSignedAttributes(Digest, null);
    assertEquals(2, A.getCount());
    assertTrue(A.findAttribute(TByteArrayConst.assign(SBCMS.SB_OID_SIGNING_TIME)) < 0);
    // with no option and nothing else to sign there are no signed attributes at all
    Sig.setSigningOptions(0);
    assertEquals(0, Sig.buildSignedAttributes(Digest, null).getCount());
    // a custom signed attribute brings content type and message digest back
    Sig.getCustomSignedAttributes().setCount(1);
    Sig.getCustomSignedAttributes().setAttribute(0, SBStrUtils.strToOID("1.3.6.1.4.1.99999.2"));
    Sig.getCustomSignedAttributes().getValue(0).add(SBASN1.writeUTF8String("x"));
    assertEquals(3, Sig.buildSignedAttributes(Digest, null).getCount());
    // a countersignature carries no content type
    TElCMSSignature Counter = new TElCMSSignature(Sig.FOwner, Sig);
    A = Counter.buildSignedAttributes(Digest, null);
    assertTrue(A.findAttribute(TByteArrayConst.assign(SBCMS.SB_OID_CONTENT_TYPE)) < 0);
    assertTrue(A.findAttribute(TByteArrayConst.assign(SBCMS.SB_OID_MESSAGE_DIGEST)) >= 0);
  }

  @Test
  void unsignedPropertiesCountersignaturesAndCustomAttributesSurviveTheSignerInfo()
  {
    TElCMSSignature Sig = newSignature(DATA);
    Sig.FEncryptedDigest = new byte[] { 1, 2, 3 };
    Sig.getContentHints().setContentDescription("unsigned hint");
    Sig.getContentHints().setSigned(false);
    Sig.getContentHints().setIncluded(true);
    Sig.getCustomUnsignedAttributes().setCount(1);
    Sig.getCustomUnsignedAttributes().setAttribute(0, SBStrUtils.strToOID("1.3.6.1.4.1.99999.3"));
    Sig.getCustomUnsignedAttributes().getValue(0).add(SBASN1.writeUTF8String("y"));
    TElCMSSignature Counter = new TElCMSSignature(Sig.FOwner, Sig);
    Counter.FEncryptedDigest = new byte[] { 4, 5 };
    assertEquals(0, Sig.addCountersignature(Counter.getContent()));

    TElCMSSignature Got = newSignature(DATA);
    Got.addCountersignature(Sig.getContent());
    Got = Got.getCountersignature(0);
    assertFalse(Got.getSignedAttributesPresent());
    assertArrayEquals(new byte[] { 1, 2, 3 }, Got.getEncryptedDigest());
    assertEquals("unsigned hint", Got.getContentHints().getContentDescription());
    assertFalse(Got.getContentHints().getSigned());
    assertEquals(1, Got.getCustomUnsignedAttributes().getCount());
    assertEquals(1, Got.getCountersignatureCount());
    assertArrayEquals(new byte[] { 4, 5 }, Got.getCountersignature(0).getEncryptedDigest());
    Got.removeCountersignature(0);
    assertEquals(0, Got.getCountersignatureCount());
    assertThrows(EElCMSError.class, () -> newSignature(DATA).addCountersignature(new byte[] { 0x30, 0x00 }));
  }

  @Test
  void theSigningCertificateAttributeReadsAndWritesItsCertIDs()
  {
    byte[] Hash = new byte[48];
    Hash[0] = 0x55;
    TElASN1ConstrainedTag Names = TElASN1ConstrainedTag.createInstance();
    ObnoRix.Base.TElGeneralNames GN = new ObnoRix.Base.TElGeneralNames();
    int i = GN.add();
    GN.getName(i).setNameType(TSBGeneralName.gnDirectoryName);
    GN.getName(i).getDirectoryName().add(SBStrUtils.strToOID("2.5.4.3"), "CA".getBytes(StandardCharsets.UTF_8), (byte) 0x0C);
    GN.saveToTag(Names);
    byte[] Value = SBASN1.writeArraySequence(new byte[][] { SBASN1.writeArraySequence(new byte[][] { SBASN1.writeArraySequence(new byte[][] {
        SBASN1.writeArraySequence(new byte[][] { SBASN1.writeOID(TByteArrayConst.assign(SBConstants.SB_OID_SHA384)) }),
        SBASN1.writeOctetString(Hash),
        SBASN1.writeArraySequence(new byte[][] { SBCMS.encode(Names), SBASN1.writeInteger(new byte[] { 0x12, 0x34 }, (byte) 2) }) }) }) });
    TElCMSSigningCertificate SC = new TElCMSSigningCertificate();
    TElByteArrayList Values = new TElByteArrayList();
    Values.add(Value);
    SC.load(Values, true, true);
    assertArrayEquals(TByteArrayConst.assign(SBCMS.SB_OID_SIGNING_CERTIFICATE_V2), SC.getObjectID());
    assertEquals(1, SC.getCertIDCount());
    TElCMSSignerIdentifier ID = SC.getCertID(0);
    assertEquals(0x7105, ID.getHash().getHashAlgorithm());
    assertArrayEquals(Hash, ID.getHash().getHashValue());
    assertArrayEquals(new byte[] { 0x12, 0x34 }, ID.getSerialNumber());
    int Dir = ID.getIssuer().findNameByType(TSBGeneralName.gnDirectoryName, 0);
    assertEquals(1, ID.getIssuer().getName(Dir).getDirectoryName().getCount());
    // written afresh from the fields, the value is the same
    SC.FRecalculateValue = true;
    assertArrayEquals(Value, SC.getValue());
    Values.clear();
    Values.add(SBASN1.writeArraySequence(new byte[][] { SBASN1.writeOctetString(Hash) }));
    assertEquals(9238, assertThrows(EElCMSError.class, () -> SC.load(Values, false, true)).getErrorCode());
  }

  @Test
  void malformedPropertiesRaiseTheirErrors()
  {
    TElCMSContentHints Hints = new TElCMSContentHints();
    assertEquals(9236, assertThrows(EElCMSError.class, () -> Hints.setValue(SBASN1.writeOctetString(DATA))).getErrorCode());
    TElCMSContentReference Ref = new TElCMSContentReference();
    assertEquals(9237, assertThrows(EElCMSError.class, () -> Ref.setValue(SBASN1.writeArraySequence(new byte[][] { SBASN1.writeOID(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA)) }))).getErrorCode());
    TElCMSCommitmentTypeIndication CTI = new TElCMSCommitmentTypeIndication();
    assertThrows(EElCMSError.class, CTI::getValue);
    // a malformed commitment entry is skipped, a repeated known one sets its flag once
    TElByteArrayList V = new TElByteArrayList();
    V.add(new byte[] { 0x04, 0x00 });
    V.add(TElCMSCommitmentTypeIndication.formatCommitmentType(new FormatNestedVars(), TByteArrayConst.assign(SBCMS.SB_OID_CTI_PROOF_OF_SENDER)));
    V.add(TElCMSCommitmentTypeIndication.formatCommitmentType(new FormatNestedVars(), TByteArrayConst.assign(SBCMS.SB_OID_CTI_PROOF_OF_SENDER)));
    CTI.setValues(V);
    assertTrue(CTI.getProofOfSender());
    assertEquals(0, CTI.getCustomIdentifiers().getCount());
    TElByteArrayList Out = new TElByteArrayList();
    CTI.getValues(Out);
    assertEquals(1, Out.getCount());
  }

  @Test
  void crlAndOcspIdentifiersRoundTripAndRejectBadTags()
  {
    Date T = new Date(1797307200000L);
    TElCMSCRLIdentifier CRL = new TElCMSCRLIdentifier();
    CRL.getIssuer().add(SBStrUtils.strToOID("2.5.4.3"), "Test CA".getBytes(StandardCharsets.UTF_8), (byte) 0x0C);
    CRL.setTime(T);
    CRL.setNumber(42);
    TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
    CRL.saveToTag(Tag);
    TElCMSCRLIdentifier CRL2 = new TElCMSCRLIdentifier();
    CRL2.loadFromTag(Tag);
    assertEquals(T, CRL2.getTime());
    assertEquals(42, CRL2.getNumber());
    assertEquals(1, CRL2.getIssuer().getCount());

    TElCMSOCSPIdentifier OCSP = new TElCMSOCSPIdentifier();
    OCSP.getResponderID().setSHA1KeyHash(new byte[20]);
    OCSP.setTime(T);
    TElASN1ConstrainedTag OTag = TElASN1ConstrainedTag.createInstance();
    OCSP.saveToTag(OTag);
    TElCMSOCSPIdentifier OCSP2 = new TElCMSOCSPIdentifier();
    OCSP2.loadFromTag(OTag);
    assertEquals(T, OCSP2.getTime());
    assertArrayEquals(new byte[20], OCSP2.getResponderID().getSHA1KeyHash());

    TElASN1ConstrainedTag Bad = TElASN1ConstrainedTag.createInstance();
    Bad.setTagId((byte) 0x30);
    assertEquals(9220, assertThrows(EElCMSError.class, () -> CRL2.loadFromTag(Bad)).getErrorCode());
    assertEquals(9221, assertThrows(EElCMSError.class, () -> OCSP2.loadFromTag(Bad)).getErrorCode());
  }
}
