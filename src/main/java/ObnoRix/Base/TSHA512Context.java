/*
 * Same layout as the SHA-256 record, but with eight long words. Buffer starts null, becomes empty
 * in fpcInitializeRec and becomes 128 bytes in initialize.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

// SHA-512 context
public final class TSHA512Context extends FpcBaseRecordType
{
     public void initialize()
     {
        // 127+1 gives a 128-byte Buffer.
        Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[127+1], false, true);
     }

     @Override
     public void fpcDeepCopy(final FpcBaseRecordType _src)
     {
        TSHA512Context res = null;
        res =(TSHA512Context)_src;
        res.Size = this.Size;
        res.Buffer = this.Buffer;
        res.BufSize = this.BufSize;
        res.A = this.A;
        res.B = this.B;
        res.C = this.C;
        res.D = this.D;
        res.E = this.E;
        res.F = this.F;
        res.G = this.G;
        res.H = this.H;
     }

    public void fpcInitializeRec() 
    {
        this.Buffer = new byte[0];
    }



     public long Size;
     public byte Buffer[];
     public int BufSize;
     public long A;
     public long B;
     public long C;
     public long D;
     public long E;
     public long F;
     public long G;
     public long H;

    public TSHA512Context()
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
