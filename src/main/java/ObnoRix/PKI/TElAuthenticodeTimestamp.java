package ObnoRix.PKI;

import ObnoRix.Base.SBConstants;
import ObnoRix.Base.SBMessages;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1CustomTag;
import ObnoRix.Base.TElASN1SimpleTag;
import ObnoRix.Base.TElCustomCertStorage;
import ObnoRix.Base.TElMemoryCertStorage;
import ObnoRix.Base.TElX509Certificate;
import ObnoRix.Base.TSBBaseObject;
import ObnoRix.Base.TSBCMSSignatureValidity;

import java.util.Date;

/**
 * The timestamp of an Authenticode signature: a legacy countersignature over the signature value
 * (with its signing time), or an RFC 3161 token whose TSTInfo imprint is the digest of the
 * signature value.
 */
public class TElAuthenticodeTimestamp extends TSBBaseObject
{
  protected TElAuthenticodeSignature FOwner;
  protected TSBAuthenticodeTimestampType FTimestampType;
  /** The countersignature of a legacy timestamp (TElAuthenticodeSignature finds it again by identity). */
  protected Object FData;
  protected TElCMSSignature FSignature;
  protected TElSignedCMSMessage FToken;
  protected Date FTime = SBUtils.emptyDateTime();
  protected TElX509Certificate FSigningCertificate;

  public TElAuthenticodeTimestamp(TElAuthenticodeSignature AOwner, TSBAuthenticodeTimestampType AType)
  {
    super();
    FOwner = AOwner;
    FTimestampType = AType;
  }

  /** Takes a countersignature over EncryptedDigest; raises 9230 when it does not cover it. */
  protected final void loadLegacy(TElCMSSignature Countersignature, byte[] EncryptedDigest)
  {
    byte[] Digest = SBAuthenticode.hashBuffer(Countersignature.getDigestAlgorithm(), EncryptedDigest);
    if (!Countersignature.getSignedAttributesPresent() || !SBUtils.compareContent(Countersignature.getMessageDigest(), Digest))
      throw new EElAuthenticodeError(9230, "Invalid timestamp");
    FSignature = Countersignature;
    FTime = Countersignature.getSigningTime();
  }

  /**
   * Takes an RFC 3161 token for Signature: its TSTInfo imprint must be the digest of the signature
   * value and its signature must verify; the token's certificates are added to Certificates,
   * tagged with SBAuthenticode.AuthenticodeTagMark. Raises 9230 otherwise.
   */
  protected final void loadTrusted(TElCMSSignature Signature, byte[] Token, TElMemoryCertStorage Certificates)
  {
    TElCMSTimestamp TS = new TElCMSTimestamp();
    TS.loadToken(Token);
    if (TS.getSignatureCount() == 0)
      throw new EElAuthenticodeError(9230, "Invalid timestamp");
    int[] ImprintAlg = new int[1];
    byte[][] Imprint = new byte[1][];
    if (!parseTSTInfo(TS.getContentBytes(), ImprintAlg, Imprint))
      throw new EElAuthenticodeError(9230, "Invalid timestamp");
    if (!SBUtils.compareContent(Imprint[0], SBAuthenticode.hashBuffer(ImprintAlg[0], Signature.getEncryptedDigest())))
      throw new EElAuthenticodeError(9230, "Invalid timestamp");
    if (TS.getSignature(0).validate() != TSBCMSSignatureValidity.csvValid)
      throw new EElAuthenticodeError(9230, "Invalid timestamp");
    FToken = TS;
    FSignature = TS.getSignature(0);
    for (int i = 0; i <= TS.getCertificates().getCount() - 1; i++)
    {
      TElX509Certificate Cert = TS.getCertificates().getCertificate(i);
      if (!Certificates.isPresent(Cert))
      {
        int Index = Certificates.getCount();
        Certificates.add(Cert, false);
        Certificates.getCertificate(Index).setTag(SBAuthenticode.AuthenticodeTagMark);
      }
    }
    findSigningCertificate(Certificates);
  }

  /**
   * Reads TSTInfo ::= SEQUENCE { version, policy, messageImprint { hashAlgorithm, hashedMessage },
   * serialNumber, genTime, ... } (RFC 3161 2.4.2): the imprint and, into FTime, the time.
   */
  final boolean parseTSTInfo(byte[] TSTInfo, int[] ImprintAlg, byte[][] Imprint)
  {
    TElASN1ConstrainedTag Holder = TElASN1ConstrainedTag.createInstance();
    try
    {
      TElASN1CustomTag Tag = SBCMS.parse(TSTInfo, Holder);
      if ((Tag == null) || !Tag.checkType((byte) 0x30, true) || (((TElASN1ConstrainedTag) Tag).getCount() < 5))
        return false;
      TElASN1ConstrainedTag Seq = (TElASN1ConstrainedTag) Tag;
      if (!Seq.getField(2).checkType((byte) 0x30, true) || !Seq.getField(4).checkType((byte) 0x18, false))
        return false;
      TElASN1ConstrainedTag MI = (TElASN1ConstrainedTag) Seq.getField(2);
      if ((MI.getCount() != 2) || !MI.getField(0).checkType((byte) 0x30, true) || !MI.getField(1).checkType((byte) 4, false)
          || (((TElASN1ConstrainedTag) MI.getField(0)).getCount() < 1) || !((TElASN1ConstrainedTag) MI.getField(0)).getField(0).checkType((byte) 6, false))
        return false;
      ImprintAlg[0] = SBConstants.getHashAlgorithmByOID(((TElASN1SimpleTag) ((TElASN1ConstrainedTag) MI.getField(0)).getField(0)).getContent());
      Imprint[0] = ((TElASN1SimpleTag) MI.getField(1)).getContent();
      FTime = SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(((TElASN1SimpleTag) Seq.getField(4)).getContent()));
      return true;
    }
    finally
    {
      Holder.Free();
    }
  }

  /** Looks the timestamp's signer up in Certificates; null when absent. */
  protected final TElX509Certificate findSigningCertificate(TElCustomCertStorage Certificates)
  {
    FSigningCertificate = null;
    for (int i = 0; (FSignature != null) && (Certificates != null) && (i <= Certificates.getCount() - 1); i++)
      if (SBMessages.certCorrespondsToIssuer(Certificates.getCertificate(i), FSignature.getSigner()))
      {
        FSigningCertificate = Certificates.getCertificate(i);
        break;
      }
    return FSigningCertificate;
  }

  public TSBAuthenticodeTimestampType getTimestampType()
  {
    return FTimestampType;
  }

  public Date getTime()
  {
    return FTime;
  }

  public TElX509Certificate getSigningCertificate()
  {
    return FSigningCertificate;
  }
}
