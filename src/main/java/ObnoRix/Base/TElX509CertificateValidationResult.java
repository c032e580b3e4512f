package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.TObject;

/**
 * One validation result that the certificate cache (TElCacheCertStorage) keeps for a certificate:
 * which validator gave it, for which moment, and what it was.
 */
public class TElX509CertificateValidationResult extends TObject
{
    protected TElX509CertificateValidator FValidator;
    protected Date FLastValidatedTime;
    protected TSBCertificateValidity FValidity = TSBCertificateValidity.cvOk;
    protected int FReason;

    public TElX509CertificateValidationResult(TElX509CertificateValidator Validator)
    {
        super();
        FValidator = Validator;
    }

    public TElX509CertificateValidator getValidator()
    {
        return FValidator;
    }

    public Date getLastValidatedTime()
    {
        return FLastValidatedTime;
    }

    public void setLastValidatedTime(Date Value)
    {
        FLastValidatedTime = Value;
    }

    public TSBCertificateValidity getValidity()
    {
        return FValidity;
    }

    public void setValidity(TSBCertificateValidity Value)
    {
        FValidity = Value;
    }

    public int getReason()
    {
        return FReason;
    }

    public void setReason(int Value)
    {
        FReason = Value;
    }
}
