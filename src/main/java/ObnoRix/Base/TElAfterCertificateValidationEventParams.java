package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * Parameters of the event fired after a certificate has been validated.</p>
 */
public class TElAfterCertificateValidationEventParams extends TObject
{
    /**
     * Plain holder with public fields; unset fields keep the Java defaults null, 0 and false.
     */
    public TSBCertificateValidity Validity;
    public int Reason;
    public boolean DoContinue;
    
    public TElAfterCertificateValidationEventParams()
    {
        super();
    }
    
    public static void fpc_init_typed_consts_helper()
    {
    }


    static
    {
        fpc_init_typed_consts_helper();
    }
}
