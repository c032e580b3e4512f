/*
 * Record of sizes, a byte Buffer and four long arrays. The arrays are null after construction,
 * empty after fpcInitializeRec and sized by initialize. fpcDeepCopy copies the scalars and hands
 * the same five array references to the destination.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

//SHA-3 context
public final class TSHA3Context extends FpcBaseRecordType
{
     public void initialize()
     {
        // Each size is a Pascal upper bound plus one: Buffer is 144 bytes, A and B are 25 longs
        // each, and C and D are 5 longs each.
        Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[143+1], false, true);
        A = (long[]) system.fpc_setlength_dynarr_generic(A, new long[24+1], false, true);
        B = (long[]) system.fpc_setlength_dynarr_generic(B, new long[24+1], false, true);
        C = (long[]) system.fpc_setlength_dynarr_generic(C, new long[4+1], false, true);
        D = (long[]) system.fpc_setlength_dynarr_generic(D, new long[4+1], false, true);
     }

     @Override
     public void fpcDeepCopy(final FpcBaseRecordType _src)
     {
        TSHA3Context res = null;
        res = (TSHA3Context)_src;
        res.Size = this.Size;
        res.HashLength = this.HashLength;
        res.BlockLen = this.BlockLen;
        res.Buffer = this.Buffer;
        res.BufSize = this.BufSize;
        res.A = this.A;
        res.B = this.B;
        res.C = this.C;
        res.D = this.D;
     }

    public void fpcInitializeRec() 
    {
        this.Buffer = new byte[0];
        this.A = new long[0];
        this.B = new long[0];
        this.C = new long[0];
        this.D = new long[0];
    }

     public long Size;
     public int HashLength;
     public int BlockLen;
     public byte Buffer[];
     public int BufSize;
     public long A[];
     public long B[];
     public long C[];
     public long D[];

    public TSHA3Context()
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
