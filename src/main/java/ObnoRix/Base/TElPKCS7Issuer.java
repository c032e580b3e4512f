package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * The certificate a PKCS#7 signer or recipient names: issuer RDN and serial number
 * (IssuerAndSerialNumber) or a subject key identifier. SBPKCS7 reads and writes it.
 */
public class TElPKCS7Issuer extends TObject
{
  TElRelativeDistinguishedName FIssuer;
  byte[] FSerialNumber;
  byte[] FSubjectKeyIdentifier;
  TSBPKCS7IssuerType FIssuerType;

  public TElPKCS7Issuer()
  {
    super();
    FIssuer = new TElRelativeDistinguishedName();
    FSerialNumber = SBUtils.emptyArray();
    FSubjectKeyIdentifier = SBUtils.emptyArray();
    FIssuerType = TSBPKCS7IssuerType.itIssuerAndSerialNumber;
  }

  @Override
  public void Destroy()
  {
    Object[] ref = new Object[] { FIssuer };
    SBUtils.freeAndNil(ref);
    FIssuer = (TElRelativeDistinguishedName) ref[0];
    super.Destroy();
  }

  /** Copies every field of Source (the RDN entry by entry). */
  public void assign(TElPKCS7Issuer Source)
  {
    FIssuer.assign(Source.FIssuer);
    FSerialNumber = SBUtils.cloneArray(Source.FSerialNumber);
    FSubjectKeyIdentifier = SBUtils.cloneArray(Source.FSubjectKeyIdentifier);
    FIssuerType = Source.FIssuerType;
  }

  public TElRelativeDistinguishedName getIssuer()
  {
    return FIssuer;
  }

  public byte[] getSerialNumber()
  {
    return FSerialNumber;
  }

  public void setSerialNumber(byte[] Value)
  {
    FSerialNumber = SBUtils.cloneArray(Value);
  }

  public byte[] getSubjectKeyIdentifier()
  {
    return FSubjectKeyIdentifier;
  }

  public void setSubjectKeyIdentifier(byte[] Value)
  {
    FSubjectKeyIdentifier = SBUtils.cloneArray(Value);
  }

  public TSBPKCS7IssuerType getIssuerType()
  {
    return FIssuerType;
  }

  public void setIssuerType(TSBPKCS7IssuerType Value)
  {
    FIssuerType = Value;
  }
}
