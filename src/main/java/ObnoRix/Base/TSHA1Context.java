/*
 * Record of a long Size, a 64-byte Buffer, BufSize, an 80-int LChunk array and five int words. The
 * constructor allocates both arrays. fpcDeepCopy and clone copy the contents through
 * fpc_copy_shallow_array into the other record's own arrays instead of assigning references.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

public final class TSHA1Context extends FpcBaseRecordType
{
     @Override
     public void fpcDeepCopy(final FpcBaseRecordType _src)
     {
        TSHA1Context res = null;
        res = (TSHA1Context)_src;
        res.Size = this.Size;
        system.fpc_copy_shallow_array(this.Buffer, res.Buffer, -1, -1);
        system.fpc_copy_shallow_array(this.LChunk, res.LChunk, -1, -1);
        res.BufSize = this.BufSize;
        res.A = this.A;
        res.B = this.B;
        res.C = this.C;
        res.D = this.D;
        res.E = this.E;
     }


     @Override
     public Object clone()
     {
         // Same copy as fpcDeepCopy, but into a freshly constructed context whose arrays already
         // exist.
         TSHA1Context newCopy = new TSHA1Context();
         Object result = null;
         result = newCopy;

         newCopy.Size = this.Size;
         system.fpc_copy_shallow_array(this.Buffer, newCopy.Buffer, -1, -1);
         system.fpc_copy_shallow_array(this.LChunk, newCopy.LChunk, -1, -1);
         newCopy.BufSize = this.BufSize;
         newCopy.A = this.A;
         newCopy.B = this.B;
         newCopy.C = this.C;
         newCopy.D = this.D;
         newCopy.E = this.E;

         return result;
     }

     public long Size;
     public byte Buffer[];
     public int LChunk[]; // "[80]"
     public int BufSize;
     public int A;
     public int B;
     public int C;
     public int D;
     public int E;

    public TSHA1Context()
    {
        this.Buffer = new byte[64];
        this.LChunk = new int[80];
    }

    static
    {
        fpc_init_typed_consts_helper();
    }
    
    public static void fpc_init_typed_consts_helper()
    {
    }
}
