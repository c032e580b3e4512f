package ObnoRix.PKI;

import ObnoRix.Base.SBASN1;
import ObnoRix.Base.SBConstants;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1CustomTag;
import ObnoRix.Base.TElASN1SimpleTag;
import ObnoRix.Base.TElGeneralNames;
import ObnoRix.Base.TElHashFunction;
import ObnoRix.Base.TElX509Certificate;
import ObnoRix.Base.TSBGeneralName;

import org.freepascal.rtl.TObject;

/**
 * One certificate ID of a signing-certificate attribute (RFC 2634 ESSCertID, RFC 5035 ESSCertIDv2):
 * the certificate's hash and, optionally, its issuer names and serial number.
 */
public class TElCMSSignerIdentifier extends TObject
{
  protected TElGeneralNames FIssuer = new TElGeneralNames();
  protected byte[] FSerialNumber = new byte[0];
  protected TElCMSHash FHash = new TElCMSHash();

  public TElGeneralNames getIssuer()
  {
    return FIssuer;
  }

  public byte[] getSerialNumber()
  {
    return FSerialNumber;
  }

  public TElCMSHash getHash()
  {
    return FHash;
  }

  /** Identifies Cert by its hash made with HashAlgorithm, its issuer name and serial number. */
  final void importCertificate(TElX509Certificate Cert, int HashAlgorithm)
  {
    byte[] Der = Cert.getCertificateBinary();
    FHash.FHashAlgorithm = HashAlgorithm;
    FHash.FHashValue = TElHashFunction.hash(TElHashFunction.class, HashAlgorithm, Der, 0, Der.length);
    FIssuer.clear();
    int i = FIssuer.add();
    FIssuer.getName(i).setNameType(TSBGeneralName.gnDirectoryName);
    FIssuer.getName(i).getDirectoryName().assign(Cert.getIssuerRDN());
    FSerialNumber = SBUtils.cloneArray(Cert.getSerialNumber());
  }

  /** ESSCertID (V2 false: SHA-1 hash only) or ESSCertIDv2 (with the hash algorithm unless SHA-256). */
  final byte[] encode(boolean V2)
  {
    java.util.ArrayList<byte[]> Parts = new java.util.ArrayList<byte[]>();
    if (V2 && (FHash.FHashAlgorithm != 0x7104))
      Parts.add(SBASN1.writeArraySequence(new byte[][] { SBASN1.writeOID(SBConstants.getOIDByHashAlgorithm(FHash.FHashAlgorithm)) }));
    Parts.add(SBASN1.writeOctetString(FHash.FHashValue));
    if (FIssuer.getCount() > 0)
    {
      TElASN1ConstrainedTag Names = TElASN1ConstrainedTag.createInstance();
      try
      {
        FIssuer.saveToTag(Names);
        Parts.add(SBASN1.writeArraySequence(new byte[][] { SBCMS.encode(Names), SBASN1.writeInteger(FSerialNumber, (byte) 2) }));
      }
      finally
      {
        Names.Free();
      }
    }
    return SBASN1.writeArraySequence(Parts.toArray(new byte[0][]));
  }

  /** Reads an ESSCertID (V2 false) or ESSCertIDv2 SEQUENCE; false when it is malformed. */
  final boolean loadFromTag(TElASN1CustomTag Tag, boolean V2)
  {
    if (!Tag.checkType((byte) 0x30, true))
      return false;
    TElASN1ConstrainedTag Seq = (TElASN1ConstrainedTag) Tag;
    int Idx = 0;
    FHash.FHashAlgorithm = V2 ? 0x7104 : 0x7101;
    if (V2 && (Seq.getCount() > 0) && Seq.getField(0).checkType((byte) 0x30, true))
    {
      TElASN1ConstrainedTag Alg = (TElASN1ConstrainedTag) Seq.getField(0);
      if ((Alg.getCount() < 1) || !Alg.getField(0).checkType((byte) 6, false))
        return false;
      FHash.FHashAlgorithm = SBConstants.getHashAlgorithmByOID(((TElASN1SimpleTag) Alg.getField(0)).getContent());
      Idx++;
    }
    if ((Seq.getCount() <= Idx) || !Seq.getField(Idx).checkType((byte) 4, false))
      return false;
    FHash.FHashValue = ((TElASN1SimpleTag) Seq.getField(Idx)).getContent();
    Idx++;
    FIssuer.clear();
    FSerialNumber = SBUtils.emptyArray();
    if ((Seq.getCount() > Idx) && Seq.getField(Idx).checkType((byte) 0x30, true))
    {
      TElASN1ConstrainedTag IssuerSerial = (TElASN1ConstrainedTag) Seq.getField(Idx);
      if ((IssuerSerial.getCount() != 2) || !IssuerSerial.getField(0).checkType((byte) 0x30, true) || !IssuerSerial.getField(1).checkType((byte) 2, false))
        return false;
      FIssuer.loadFromTag((TElASN1ConstrainedTag) IssuerSerial.getField(0), false);
      FSerialNumber = ((TElASN1SimpleTag) IssuerSerial.getField(1)).getContent();
    }
    return true;
  }
}
