package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * One SignerInfo: the signer's certificate ID, the digest and signature algorithms, the
 * authenticated and unauthenticated attributes, the signature value and the encodings that
 * SBPKCS7.processSignerInfo keeps (the whole SignerInfo, the authenticated attributes as a SET, and
 * the fields in order for archive time-stamps).
 */
public class TElPKCS7Signer extends TObject
{
  byte FVersion;
  TElPKCS7Issuer FIssuer = new TElPKCS7Issuer();
  byte[] FDigestAlgorithm = new byte[0];
  byte[] FDigestAlgorithmParams = new byte[0];
  TElPKCS7Attributes FAuthenticatedAttributes = new TElPKCS7Attributes();
  byte[] FAuthenticatedAttributesPlain = new byte[0];
  byte[] FDigestEncryptionAlgorithm = new byte[0];
  byte[] FDigestEncryptionAlgorithmParams = new byte[0];
  boolean FWriteNullInDigestEncryptionAlgID = true;
  byte[] FEncryptedDigest = new byte[0];
  TElPKCS7Attributes FUnauthenticatedAttributes = new TElPKCS7Attributes();
  byte[] FContent = new byte[0];
  byte[] FEncodedValue = new byte[0];
  byte[] FArchivalEncodedValue = new byte[0];

  public TElPKCS7Signer()
  {
    super();
  }

  @Override
  public void Destroy()
  {
    Object[] ref = new Object[] { FIssuer };
    SBUtils.freeAndNil(ref);
    FIssuer = null;
    ref = new Object[] { FAuthenticatedAttributes };
    SBUtils.freeAndNil(ref);
    FAuthenticatedAttributes = null;
    ref = new Object[] { FUnauthenticatedAttributes };
    SBUtils.freeAndNil(ref);
    FUnauthenticatedAttributes = null;
    super.Destroy();
  }

  public TElPKCS7Issuer getIssuer()
  {
    return FIssuer;
  }

  // Accessors for the CMS classes of ObnoRix.PKI (TElCMSSignature), which fill and read signers.
  public byte[] getDigestAlgorithm() { return FDigestAlgorithm; }
  public void setDigestAlgorithm(byte[] Value) { FDigestAlgorithm = SBUtils.cloneArray(Value); }
  public byte[] getDigestEncryptionAlgorithm() { return FDigestEncryptionAlgorithm; }
  public void setDigestEncryptionAlgorithm(byte[] Value) { FDigestEncryptionAlgorithm = SBUtils.cloneArray(Value); }
  public byte[] getDigestEncryptionAlgorithmParams() { return FDigestEncryptionAlgorithmParams; }
  public void setDigestEncryptionAlgorithmParams(byte[] Value) { FDigestEncryptionAlgorithmParams = SBUtils.cloneArray(Value); }
  public byte[] getEncryptedDigest() { return FEncryptedDigest; }
  public void setEncryptedDigest(byte[] Value) { FEncryptedDigest = SBUtils.cloneArray(Value); }
  public TElPKCS7Attributes getAuthenticatedAttributes() { return FAuthenticatedAttributes; }
  public TElPKCS7Attributes getUnauthenticatedAttributes() { return FUnauthenticatedAttributes; }
  /** The authenticated attributes as read, re-tagged as a SET (the bytes the signature covers). */
  public byte[] getAuthenticatedAttributesPlain() { return FAuthenticatedAttributesPlain; }
}
