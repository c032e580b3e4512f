package ObnoRix.PDF;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1CustomTag;
import ObnoRix.Base.TElASN1SimpleTag;
import ObnoRix.Base.TElCustomCertStorage;
import ObnoRix.Base.TElCustomTSPClient;
import ObnoRix.Base.TElMemoryCertStorage;
import ObnoRix.Base.TElPKCS7Issuer;
import ObnoRix.Base.TElX509Certificate;
import ObnoRix.Base.TSBObjectList;
import org.freepascal.rtl.TObject;

/**
 * Base of the public-key (signature) security handlers: the signature value read from the
 * signature dictionary (Contents) with its format (SubFilter), the certificates and revocation
 * information found in it, and the certificate storage and TSP client used to sign.
 */
public class TElPDFPublicKeySecurityHandler extends TElPDFSecurityHandler
{
  protected TSBPDFPublicKeySignatureType FSignatureType;
  protected boolean FDetached;
  protected int FHashAlgorithm;
  public TElPDFFile FPDFFile;
  protected TElCustomCertStorage FCertStorage;
  protected TElCustomTSPClient FTSPClient;
  protected boolean FIgnoreTimestampFailure;
  /** The signature value (the Contents entry). */
  protected byte[] FSignature;
  /** The signature format (the SubFilter entry). */
  protected String FSubfilter;
  public TElPDFPublicKeyRevocationInfo FRevocationInfo;
  /** The issuer and serial number of each signer (TElPKCS7Issuer). */
  public TSBObjectList FCertIDs;
  /** The timestamps of the signers (TElClientTSPInfo). */
  public TSBObjectList FTimestamps;
  /** The certificates that the signature carries. */
  protected TElMemoryCertStorage FCertificates;

  @Override
  protected void initialize()
  {
    super.initialize();
    FSignatureType = TSBPDFPublicKeySignatureType.pstPKCS7SHA1;
    FDetached = true;
    FHashAlgorithm = 0x7101; // SHA-1
    FSignature = SBUtils.emptyArray();
    FSubfilter = "";
    FRevocationInfo = new TElPDFPublicKeyRevocationInfo();
    FCertIDs = new TSBObjectList();
    FTimestamps = new TSBObjectList();
    FCertificates = new TElMemoryCertStorage();
  }

  @Override
  protected void finalizeHandler()
  {
    clearCertIDs();
    clearTimestamps();
    FRevocationInfo.Free();
    FCertificates.Free();
    super.finalizeHandler();
  }

  @Override
  public void reset()
  {
    super.reset();
    clearCertIDs();
    clearTimestamps();
    FRevocationInfo.clear();
    FCertificates.clear();
    FSignature = SBUtils.emptyArray();
    FSubfilter = "";
  }

  public final void clearCertIDs()
  {
    for (Object ID : FCertIDs)
      ((TElPKCS7Issuer) ID).Free();
    FCertIDs.clear();
  }

  protected final void clearTimestamps()
  {
    for (Object Info : FTimestamps)
      ((TObject) Info).Free();
    FTimestamps.clear();
  }

  /**
   * Reads the handler's entries of the signature dictionary: the format from SubFilter and the
   * signature value from Contents (empty when absent). SignatureType is the kind of signature that
   * the document found the dictionary for; this class keeps nothing of it.
   */
  protected void loadCustomSignatureProps(TElPDFDictionary Dict, short SignatureType)
  {
    TElPDFObject Obj = Dict.getItemByName(SBUtils.bytesOfString("SubFilter"));
    FSubfilter = (Obj instanceof TElPDFName) ? ((TElPDFName) Obj).getName() : "";
    Obj = Dict.getItemByName(SBUtils.bytesOfString("Contents"));
    FSignature = (Obj instanceof TElPDFString) ? SBUtils.cloneArray(((TElPDFString) Obj).getValue()) : SBUtils.emptyArray();
  }

  /**
   * Describes the signature: the handler's description, the signer's distinguished name and the
   * signature format. False when the signer's certificate is unknown (its line is then empty).
   */
  protected boolean getSignatureInfo(String[] Header, String[] SignerInfo, String[] AlgoInfo)
  {
    TElX509Certificate Cert = getSignerCertificate();
    Header[0] = getDescription();
    SignerInfo[0] = Cert == null ? "" : Cert.getSubjectRDN().saveToDNString();
    AlgoInfo[0] = FSubfilter;
    return Cert != null;
  }

  public String getDescription()
  {
    return "";
  }

  /** The signer's certificate; descendants find it in their signature. */
  public TElX509Certificate getSignerCertificate()
  {
    return null;
  }

  /** Called by the document before it signs: the handler writes its objects into F. */
  protected void preInitializeSigning(TElPDFFile F)
  {
    FPDFFile = F;
  }

  public TSBPDFPublicKeySignatureType getSignatureType()
  {
    return FSignatureType;
  }

  /** The hash algorithm of the signature (SB_ALGORITHM_DGST_...), SHA-1 by default. */
  public int getHashAlgorithm()
  {
    return FHashAlgorithm;
  }

  public void setHashAlgorithm(int Value)
  {
    FHashAlgorithm = Value;
  }

  public TElCustomCertStorage getCertStorage()
  {
    return FCertStorage;
  }

  public void setCertStorage(TElCustomCertStorage Value)
  {
    FCertStorage = Value;
  }

  public TElCustomTSPClient getTSPClient()
  {
    return FTSPClient;
  }

  public void setTSPClient(TElCustomTSPClient Value)
  {
    FTSPClient = Value;
  }

  /** Makes Obj a new indirect object of the file, written with the update, and returns its number. */
  protected final void createIndirectObject(TElPDFObject Obj, int[] ObjNum, int[] GenNum)
  {
    TElPDFIndirect Ind = FPDFFile.addIndirect(Obj);
    Ind.xrefAdd();
    ObjNum[0] = Ind.getObjNum();
    GenNum[0] = Ind.getGenNum();
  }

  protected final TElPDFRef createReference(int ObjNum, int GenNum)
  {
    return new TElPDFRef(FPDFFile, ObjNum, GenNum);
  }

  /**
   * Adds to FRevocationInfo what Adobe's revocationInfoArchival attribute value holds:
   * SEQUENCE { [0] EXPLICIT SEQUENCE OF CertificateList, [1] EXPLICIT SEQUENCE OF OCSPResponse,
   * [2] EXPLICIT SEQUENCE OF SEQUENCE { OBJECT IDENTIFIER, OCTET STRING } }, each part optional.
   * Items that are not of that form are passed over.
   */
  public final void decodeRevocationInfo(byte[] Value)
  {
    TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
    try
    {
      if (!Tag.loadFromBuffer(Value) || Tag.getCount() < 1 || !Tag.getField(0).checkType((byte) 0x30, true))
        return;
      TElASN1ConstrainedTag Seq = (TElASN1ConstrainedTag) Tag.getField(0);
      for (int i = 0; i < Seq.getCount(); i++)
      {
        TElASN1CustomTag Part = Seq.getField(i);
        if (!Part.getIsConstrained() || ((TElASN1ConstrainedTag) Part).getCount() < 1 || !((TElASN1ConstrainedTag) Part).getField(0).checkType((byte) 0x30, true))
          continue;
        TElASN1ConstrainedTag Items = (TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) Part).getField(0);
        for (int k = 0; k < Items.getCount(); k++)
        {
          TElASN1CustomTag Item = Items.getField(k);
          byte[] Encoded = SBUtils.cloneArray(Value, (int) Item.getTagOffset(), (int) Item.getTagSize());
          if (Part.checkType((byte) 0xA0, true))
          {
            int Idx = FRevocationInfo.addCRL();
            FRevocationInfo.getCRL(Idx).loadFromBuffer(Encoded);
          }
          else if (Part.checkType((byte) 0xA1, true))
          {
            int Idx = FRevocationInfo.addOCSPResponse();
            FRevocationInfo.setOCSPResponse(Idx, Encoded);
          }
          else if (Part.checkType((byte) 0xA2, true) && Item.getIsConstrained() && ((TElASN1ConstrainedTag) Item).getCount() == 2
            && ((TElASN1ConstrainedTag) Item).getField(0).checkType((byte) 0x06, false) && ((TElASN1ConstrainedTag) Item).getField(1).checkType((byte) 0x04, false))
          {
            FRevocationInfo.getOtherInfo().add(((TElASN1SimpleTag) ((TElASN1ConstrainedTag) Item).getField(0)).getContent(),
              ((TElASN1SimpleTag) ((TElASN1ConstrainedTag) Item).getField(1)).getContent(), (byte) 0x04);
          }
        }
      }
    }
    finally
    {
      Tag.Free();
    }
  }
}
