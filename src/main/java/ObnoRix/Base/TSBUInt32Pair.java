/*
 * Record of two 32-bit ints, A and B, copied field by field.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TSBUInt32Pair extends org.freepascal.rtl.FpcBaseRecordType
{
     @Override
     public final void fpcDeepCopy(final FpcBaseRecordType _src) {
        TSBUInt32Pair res = null;
        res = (TSBUInt32Pair)_src;
        res.A = this.A;
        res.B = this.B;
     }

     public int A;
     public int B;

    public TSBUInt32Pair()
    {
    }

    static
    {
        fpc_init_typed_consts_helper();
    }
    
    public static void fpc_init_typed_consts_helper()
    {
    }
}
