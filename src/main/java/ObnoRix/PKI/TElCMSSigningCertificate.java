package ObnoRix.PKI;

import ObnoRix.Base.SBASN1;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1CustomTag;
import ObnoRix.Base.TElByteArrayList;
import ObnoRix.Base.TElX509Certificate;

import java.util.ArrayList;

/**
 * The signing-certificate attribute (RFC 2634 SigningCertificate, or RFC 5035 SigningCertificateV2):
 * SEQUENCE { SEQUENCE OF certificate IDs }. TElCMSSignature writes it for the signer's certificate
 * when csoIncludeCertToAttributes is set.
 */
public class TElCMSSigningCertificate extends TElCMSProperty
{
  protected ArrayList<TElCMSSignerIdentifier> FCertIDs = new ArrayList<TElCMSSignerIdentifier>();
  protected boolean FV2;

  @Override
  protected byte[] getObjectID()
  {
    return SBUtils.cloneArray(FV2 ? SBCMS.SB_OID_SIGNING_CERTIFICATE_V2 : SBCMS.SB_OID_SIGNING_CERTIFICATE);
  }

  @Override
  protected byte[] getValue()
  {
    if (!FRecalculateValue)
      return SBUtils.cloneArray(FValue);
    byte[][] IDs = new byte[FCertIDs.size()][];
    for (int i = 0; i < IDs.length; i++)
      IDs[i] = FCertIDs.get(i).encode(FV2);
    FValue = SBASN1.writeArraySequence(new byte[][] { SBASN1.writeArraySequence(IDs) });
    return SBUtils.cloneArray(FValue);
  }

  /** Malformed certificate IDs raise error 9238; any policies are ignored. */
  @Override
  protected void setValue(byte[] value)
  {
    FCertIDs.clear();
    super.setValue(value);
    TElASN1ConstrainedTag Holder = TElASN1ConstrainedTag.createInstance();
    try
    {
      TElASN1CustomTag Tag = SBCMS.parse(value, Holder);
      if ((Tag == null) || !Tag.checkType((byte) 0x30, true) || (((TElASN1ConstrainedTag) Tag).getCount() < 1)
          || !((TElASN1ConstrainedTag) Tag).getField(0).checkType((byte) 0x30, true))
        throw new EElCMSError(9238, "Invalid signing certificate attribute");
      TElASN1ConstrainedTag IDs = (TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) Tag).getField(0);
      for (int i = 0; i <= IDs.getCount() - 1; i++)
      {
        TElCMSSignerIdentifier ID = new TElCMSSignerIdentifier();
        if (!ID.loadFromTag(IDs.getField(i), FV2))
          throw new EElCMSError(9238, "Invalid signing certificate attribute");
        FCertIDs.add(ID);
      }
    }
    finally
    {
      Holder.Free();
    }
    FRecalculateValue = false;
  }

  /** Reads the attribute of either version, V2 telling which OID it came under. */
  final void load(TElByteArrayList Values, boolean V2, boolean Signed)
  {
    FV2 = V2;
    loadValues(Values, Signed);
  }

  /** Makes Cert the one identified certificate, hashed with HashAlgorithm (v1 only allows SHA-1). */
  final void setCertificate(TElX509Certificate Cert, int HashAlgorithm, boolean V2)
  {
    FV2 = V2;
    FCertIDs.clear();
    TElCMSSignerIdentifier ID = new TElCMSSignerIdentifier();
    ID.importCertificate(Cert, V2 ? HashAlgorithm : 0x7101);
    FCertIDs.add(ID);
    FRecalculateValue = true;
  }

  public int getCertIDCount()
  {
    return FCertIDs.size();
  }

  public TElCMSSignerIdentifier getCertID(int Index)
  {
    return FCertIDs.get(Index);
  }
}
