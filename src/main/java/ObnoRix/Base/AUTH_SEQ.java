/*
 * Plain record of seven public request fields. fpcDeepCopy copies them field by field into another
 * AUTH_SEQ, and fpcInitializeRec resets its string fields.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class AUTH_SEQ extends FpcBaseRecordType
{
    public boolean UUEncodeData;
    public String RequestURI;
    public int RequestMethod;
    public String cRequest;
    public String cNonce;
    public String sNonce;
    public int cNonceCount;

    static {
        fpc_init_typed_consts_helper();
    }

    /**
     * Casts result to AUTH_SEQ, so passing any other record type throws ClassCastException;
     * strings are assigned by reference, which is enough because Java strings are immutable.
     */
    @Override
    public final void fpcDeepCopy(FpcBaseRecordType result)
    { 
        AUTH_SEQ res = null; 
        res = (AUTH_SEQ)result;
        res.UUEncodeData = UUEncodeData;
        res.RequestURI = RequestURI;
        res.RequestMethod = RequestMethod;
        res.sNonce = sNonce;
        res.cNonce = cNonce;
        res.cNonceCount = cNonceCount;
        res.cRequest = cRequest;
    }

    /**
     * Only the four strings are reset to empty; UUEncodeData, RequestMethod and cNonceCount keep
     * whatever values they had.
     */
    public final void fpcInitializeRec()
    {
        RequestURI = "";
        sNonce = "";
        cNonce = "";
        cRequest = "";
    }

    public static void fpc_init_typed_consts_helper() {}
}
