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
    // Times start at OLE date 0, the "not set" value that the responder checks for.
    public Date RevocationTime = SBUtils.dateTimeFromOADate(0.0);
    public Date ThisUpdate = SBUtils.dateTimeFromOADate(0.0);
    public Date NextUpdate = SBUtils.dateTimeFromOADate(0.0);

    public TElCertificateOCSPCheckParams()
    {
        super();
    }
}
