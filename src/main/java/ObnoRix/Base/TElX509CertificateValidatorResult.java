package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * What TElX509CertificateValidator.validate found: the validity of the chain and the reason bits
 * (SBX509.vr...) of every failure met.
 */
public class TElX509CertificateValidatorResult extends TObject
{
    public TSBCertificateValidity Validity = TSBCertificateValidity.cvOk;
    public int Reason;

    public TElX509CertificateValidatorResult()
    {
        super();
    }
}
