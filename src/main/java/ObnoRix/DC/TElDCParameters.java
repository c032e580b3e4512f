package ObnoRix.DC;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElRelativeDistinguishedName;
import ObnoRix.Base.TSBBaseObject;
import ObnoRix.Base.TSBDCRequestedCertificatesOption;

/**
 * The DC parameters a request factory puts into a request: free parameters (an RDN of OID/value
 * pairs), the signing certificate info, which certificates to return, and the security parameters.
 */
public class TElDCParameters extends TSBBaseObject
{
  protected TElRelativeDistinguishedName FParameters = new TElRelativeDistinguishedName();
  protected TElRelativeDistinguishedName FSigningCertInfo = new TElRelativeDistinguishedName();
  protected TSBDCRequestedCertificatesOption FRequestedCertificates = TSBDCRequestedCertificatesOption.rcoSigningOnly;
  protected TElDCSecurityParameters FSecurityParameters = new TElDCSecurityParameters();

  public TElDCParameters()
  {
    super();
  }

  @Override
  public void Destroy()
  {
    Object[] ref = new Object[] { FParameters };
    SBUtils.freeAndNil(ref);
    ref = new Object[] { FSigningCertInfo };
    SBUtils.freeAndNil(ref);
    ref = new Object[] { FSecurityParameters };
    SBUtils.freeAndNil(ref);
    super.Destroy();
  }

  public TElRelativeDistinguishedName getParameters()
  {
    return FParameters;
  }

  public TElRelativeDistinguishedName getSigningCertInfo()
  {
    return FSigningCertInfo;
  }

  public TSBDCRequestedCertificatesOption getRequestedCertificates()
  {
    return FRequestedCertificates;
  }

  public void setRequestedCertificates(TSBDCRequestedCertificatesOption Value)
  {
    FRequestedCertificates = Value;
  }

  public TElDCSecurityParameters getSecurityParameters()
  {
    return FSecurityParameters;
  }

  /** How the server is asked to sign: a PKCS#1 signature of the hash unless set otherwise. */
  protected ObnoRix.Base.TSBDCAsyncSignMethod FAsyncSignMethod = ObnoRix.Base.TSBDCAsyncSignMethod.asmPKCS1;

  public ObnoRix.Base.TSBDCAsyncSignMethod getAsyncSignMethod()
  {
    return FAsyncSignMethod;
  }
}
