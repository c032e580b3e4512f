package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * One SingleResponse of a BasicOCSPResponse (RFC 6960):
 *   SEQUENCE { certID CertID, certStatus CertStatus, thisUpdate GeneralizedTime,
 *              nextUpdate [0] EXPLICIT GeneralizedTime OPTIONAL, singleExtensions [1] EXPLICIT OPTIONAL }
 *   CertID ::= SEQUENCE { hashAlgorithm, issuerNameHash OCTET STRING, issuerKeyHash OCTET STRING, serialNumber INTEGER }
 *   CertStatus ::= CHOICE { good [0] NULL, revoked [1] RevokedInfo, unknown [2] NULL }
 */
public class TElOCSPSingleResponse extends TObject
{
  byte[] FHashAlgorithm = new byte[0];
  byte[] FIssuerNameHash = new byte[0];
  byte[] FIssuerKeyHash = new byte[0];
  byte[] FSerialNumber = new byte[0];
  short FCertStatus = 2;

  public TElOCSPSingleResponse()
  {
    super();
  }

  private static EElOCSPError invalid()
  {
    return new EElOCSPError("Invalid OCSP response");
  }

  /** Reads the SingleResponse SEQUENCE Tag; raises EElOCSPError when it is malformed. */
  public void loadFromTag(TElASN1ConstrainedTag Tag) throws EElOCSPError
  {
    if ((Tag.getCount() < 3) || !Tag.getField(0).checkType((byte) 0x30, true))
      throw invalid();
    TElASN1ConstrainedTag CertID = (TElASN1ConstrainedTag) Tag.getField(0);
    if ((CertID.getCount() != 4) || !CertID.getField(0).checkType((byte) 0x30, true)
        || !CertID.getField(1).checkType((byte) 4, false) || !CertID.getField(2).checkType((byte) 4, false)
        || !CertID.getField(3).checkType((byte) 2, false))
      throw invalid();
    byte[][] Alg = new byte[][] { new byte[0] };
    byte[][] Params = new byte[][] { new byte[0] };
    if (SBPKCS7Utils.processAlgorithmIdentifier(CertID.getField(0), Alg, Params, false) != 0)
      throw invalid();
    FHashAlgorithm = Alg[0];
    FIssuerNameHash = ((TElASN1SimpleTag) CertID.getField(1)).getContent();
    FIssuerKeyHash = ((TElASN1SimpleTag) CertID.getField(2)).getContent();
    FSerialNumber = ((TElASN1SimpleTag) CertID.getField(3)).getContent();

    TElASN1CustomTag Status = Tag.getField(1);
    switch (Status.getTagId() & 0xFF)
    {
      case 0x80:
        FCertStatus = 0;
        break;
      case 0x81:
      case 0xA1:
        FCertStatus = 1;
        if (Status.getIsConstrained())
        {
          TElASN1ConstrainedTag Revoked = (TElASN1ConstrainedTag) Status;
          if ((Revoked.getCount() < 1) || !Revoked.getField(0).checkType((byte) 24, false))
            throw invalid();
        }
        break;
      case 0x82:
      case 0xA2:
        FCertStatus = 2;
        break;
      default:
        throw invalid();
    }
    if (!Tag.getField(2).checkType((byte) 24, false))
      throw invalid();
  }

  private byte[] hash(byte[] Data)
  {
    return SBOCSPClient.certIDHash(FHashAlgorithm, Data);
  }

  private boolean keyMatches(TElX509Certificate Issuer)
  {
    if (Issuer == null)
      return true;
    return SBUtils.compareContent(hash(SBOCSPClient.publicKeyBits(Issuer)), FIssuerKeyHash);
  }

  /** True when the CertID names Cert: its serial number, the hash of its issuer name and (when Issuer is given) the hash of Issuer's key. */
  public boolean certMatches(TElX509Certificate Cert, TElX509Certificate Issuer)
  {
    return SBX509.serialNumberCorresponds(Cert, FSerialNumber)
        && SBUtils.compareContent(hash(Cert.writeIssuer()), FIssuerNameHash)
        && keyMatches(Issuer);
  }

  /** True when the CertID names the certificate of Signer (issuer name and serial number) and, when Issuer is given, the hash of Issuer's key. */
  public boolean signerMatches(TElPKCS7Issuer Signer, TElX509Certificate Issuer)
  {
    return SBUtils.compareContent(Signer.getSerialNumber(), FSerialNumber)
        && SBUtils.compareContent(hash(Signer.getIssuer().saveToBuffer()), FIssuerNameHash)
        && keyMatches(Issuer);
  }

  /** The certStatus CHOICE: 0 good, 1 revoked, 2 unknown. */
  public short getCertStatus()
  {
    return FCertStatus;
  }
}
