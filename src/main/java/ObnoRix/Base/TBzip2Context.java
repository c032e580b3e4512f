/*
 * Record holding a bz_stream; fpcDeepCopy gives the target the same stream object rather than a
 * new one.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TBzip2Context extends FpcBaseRecordType
{
    public bz_stream strm;



    // Copy subprocedure for complex datatypes
    @Override
    public final void fpcDeepCopy(FpcBaseRecordType result)
    {
        TBzip2Context res = null;

        res = (TBzip2Context)result;
        // Only the reference is copied, so both records drive one stream.
        res.strm = strm;
    }


    static 
    {
        fpc_init_typed_consts_helper();
    }


    public static void fpc_init_typed_consts_helper()
    {

    }
}
