package ObnoRix.PKI;

import ObnoRix.Base.SBASN1;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1CustomTag;
import ObnoRix.Base.TElCertificateRevocationList;
import ObnoRix.Base.TElOCSPResponse;

import java.util.ArrayList;

/**
 * The revocation-values attribute (RFC 5126, 6.3.4): SEQUENCE { crlVals [0] SEQUENCE OF
 * CertificateList OPTIONAL, ocspVals [1] SEQUENCE OF BasicOCSPResponse OPTIONAL }, an unsigned
 * attribute unless set signed.
 */
public class TElCMSRevocationValues extends TElCMSProperty
{
  protected ArrayList<TElCertificateRevocationList> FCRLs = new ArrayList<TElCertificateRevocationList>();
  protected ArrayList<TElOCSPResponse> FOCSPResponses = new ArrayList<TElOCSPResponse>();

  public TElCMSRevocationValues()
  {
    super();
    FSigned = false;
  }

  @Override
  protected byte[] getObjectID()
  {
    return SBUtils.cloneArray(SBCMS.SB_OID_REVOCATION_VALUES);
  }

  /** Encoded afresh on each call, since the CRL and response objects can change without notice. */
  @Override
  protected byte[] getValue()
  {
    java.util.ArrayList<byte[]> Parts = new java.util.ArrayList<byte[]>();
    if (FCRLs.size() > 0)
    {
      byte[][] CRLs = new byte[FCRLs.size()][];
      for (int i = 0; i < CRLs.length; i++)
      {
        byte[][] Buf = new byte[][] { new byte[0] };
        FCRLs.get(i).saveToBuffer(Buf);
        CRLs[i] = Buf[0];
      }
      Parts.add(SBASN1.writePrimitive((byte) 0xA0, SBASN1.writeArraySequence(CRLs)));
    }
    if (FOCSPResponses.size() > 0)
    {
      byte[][] Resps = new byte[FOCSPResponses.size()][];
      for (int i = 0; i < Resps.length; i++)
        Resps[i] = FOCSPResponses.get(i).saveBasic();
      Parts.add(SBASN1.writePrimitive((byte) 0xA1, SBASN1.writeArraySequence(Resps)));
    }
    FValue = SBASN1.writeArraySequence(Parts.toArray(new byte[0][]));
    return SBUtils.cloneArray(FValue);
  }

  @Override
  protected void setValue(byte[] value)
  {
    FCRLs.clear();
    FOCSPResponses.clear();
    super.setValue(value);
    TElASN1ConstrainedTag Holder = TElASN1ConstrainedTag.createInstance();
    try
    {
      TElASN1CustomTag Tag = SBCMS.parse(value, Holder);
      if ((Tag == null) || !Tag.checkType((byte) 0x30, true))
        throw new EElCMSError(9239, "Invalid revocation values");
      TElASN1ConstrainedTag Seq = (TElASN1ConstrainedTag) Tag;
      for (int i = 0; i <= Seq.getCount() - 1; i++)
      {
        TElASN1CustomTag F = Seq.getField(i);
        if (!F.getIsConstrained() || (((TElASN1ConstrainedTag) F).getCount() != 1) || !((TElASN1ConstrainedTag) F).getField(0).checkType((byte) 0x30, true))
          continue;
        TElASN1ConstrainedTag List = (TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) F).getField(0);
        for (int j = 0; j <= List.getCount() - 1; j++)
        {
          byte[] Item = SBCMS.encode(List.getField(j));
          if (F.checkType((byte) 0xA0, true))
          {
            TElCertificateRevocationList CRL = new TElCertificateRevocationList();
            if (CRL.loadFromBuffer(Item) != 0)
              throw new EElCMSError(9239, "Invalid revocation values");
            FCRLs.add(CRL);
          }
          else if (F.checkType((byte) 0xA1, true))
          {
            TElOCSPResponse Resp = new TElOCSPResponse();
            Resp.load(Item, 0, Item.length);
            FOCSPResponses.add(Resp);
          }
        }
      }
    }
    finally
    {
      Holder.Free();
    }
  }

  public int getCRLCount()
  {
    return FCRLs.size();
  }

  public TElCertificateRevocationList getCRL(int Index)
  {
    return FCRLs.get(Index);
  }

  public int getOCSPResponseCount()
  {
    return FOCSPResponses.size();
  }

  public TElOCSPResponse getOCSPResponse(int Index)
  {
    return FOCSPResponses.get(Index);
  }

  /** Adds an empty response, to be filled by its load; returns its index. */
  public int addOCSPResponse()
  {
    FOCSPResponses.add(new TElOCSPResponse());
    return FOCSPResponses.size() - 1;
  }
}
