package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.TObject;

/**
 * What an OCSP responder's OnCertificateCheck handler reports for one requested certificate:
 * its status, the revocation reason and time, and the validity window of the answer.
 */
public class TElCertificateOCSPCheckParams extends TObject
{
    public short CertStatus;
    public int Reason;
    public Date RevocationTime;
    public Date ThisUpdate;
    public Date NextUpdate;

    public TElCertificateOCSPCheckParams()
    {
        super();
    }
}
