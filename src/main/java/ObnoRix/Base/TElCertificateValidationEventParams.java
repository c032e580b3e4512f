package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * The parameters object of TSBCertificateValidationEvent; the event's callers read no field of it.
 */
public class TElCertificateValidationEventParams extends TObject
{
    public TElCertificateValidationEventParams()
    {
        super();
    }
}
