package ObnoRix.Base;

import java.util.Date;

/**
 * A certificate copy in the certificate cache (TElCacheCertStorage) with the validation results
 * given for it. It owns the results.
 */
public class TElX509CachedCertificate extends TElX509Certificate
{
    protected ArrayList FValidationResults;

    public TElX509CachedCertificate(TSBBaseObject Owner)
    {
        super(Owner);
        FValidationResults = new ArrayList();
    }

    @Override
    public void Destroy()
    {
        while (FValidationResults.getCount() > 0)
        {
            ((TElX509CertificateValidationResult)FValidationResults.getItem(FValidationResults.getCount() - 1)).Free();
            FValidationResults.removeAt(FValidationResults.getCount() - 1);
        }
        super.Destroy();
    }

    public final void addValidationResult(TElX509CertificateValidationResult Result)
    {
        FValidationResults.add_2(Result);
    }

    /**
     * The result that Validator gave for ValidityMoment, or null.
     */
    public final TElX509CertificateValidationResult findValidationResult(TElX509CertificateValidator Validator, Date ValidityMoment)
    {
        for (int I = 0; I <= FValidationResults.getCount() - 1; I++)
        {
            TElX509CertificateValidationResult R = (TElX509CertificateValidationResult)FValidationResults.getItem(I);
            if (R.getValidator() == Validator && java.util.Objects.equals(R.getLastValidatedTime(), ValidityMoment))
                return R;
        }
        return null;
    }
}
