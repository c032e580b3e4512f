/*
 * Record of a long Size, a byte Buffer, BufSize and eight int words. Buffer is null after
 * construction, empty after fpcInitializeRec and 64 bytes after initialize, so initialize must run
 * before anything indexes Buffer.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

//SHA-256 context
public final class TSHA256Context extends FpcBaseRecordType
{
     public void initialize()
     {
        // 63+1 follows the Pascal 0..63 bounds, so Buffer ends up 64 bytes long.
        Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[63+1], false, true);
     }

     @Override
     public void fpcDeepCopy(final FpcBaseRecordType _src)
     {
        TSHA256Context res = null;
        res = (TSHA256Context)_src;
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
     public int A;
     public int B;
     public int C;
     public int D;
     public int E;
     public int F;
     public int G;
     public int H;

    public TSHA256Context()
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
