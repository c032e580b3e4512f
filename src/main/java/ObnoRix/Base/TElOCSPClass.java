package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * What the OCSP client and the OCSP server share: the requestor name, the certificates that sign
 * requests or responses, whether they go along, and the handler asked for a missing certificate.
 */
public class TElOCSPClass extends TObject
{
  protected TElGeneralName FRequestorName;
  protected TElCustomCertStorage FSigningCertStorage;
  protected boolean FIncludeCertificates;
  protected TSBOCSPCertificateNeededEvent FOnCertificateNeeded = new TSBOCSPCertificateNeededEvent();

  public TElOCSPClass()
  {
    super();
    FRequestorName = new TElGeneralName();
  }

  @Override
  public void Destroy()
  {
    Object[] ref = new Object[] { FRequestorName };
    SBUtils.freeAndNil(ref);
    FRequestorName = (TElGeneralName) ref[0];
    super.Destroy();
  }

  public TElGeneralName getRequestorName()
  {
    return FRequestorName;
  }

  public TElCustomCertStorage getSigningCertStorage()
  {
    return FSigningCertStorage;
  }

  public void setSigningCertStorage(TElCustomCertStorage Value)
  {
    FSigningCertStorage = Value;
  }

  public boolean getIncludeCertificates()
  {
    return FIncludeCertificates;
  }

  public void setIncludeCertificates(boolean Value)
  {
    FIncludeCertificates = Value;
  }

  public TSBOCSPCertificateNeededEvent getOnCertificateNeeded()
  {
    TSBOCSPCertificateNeededEvent result = new TSBOCSPCertificateNeededEvent();
    FOnCertificateNeeded.fpcDeepCopy(result);
    return result;
  }

  public void setOnCertificateNeeded(TSBOCSPCertificateNeededEvent Value)
  {
    Value.fpcDeepCopy(FOnCertificateNeeded);
  }
}
