/*
 * Record grouping a Salt byte array, eleven TLInt references and an Initialized flag.
 * fpcInitializeRec only replaces Salt with an empty array; the TLInt fields stay null and
 * Initialized stays false.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TSRPContext extends FpcBaseRecordType
{
     @Override
     public void fpcDeepCopy(final FpcBaseRecordType _src)
     {
        TSRPContext res = null;
        res = (TSRPContext)_src;
        res.Salt = this.Salt;
        res.A = this.A;
        res.A_Small = this.A_Small;
        res.B = this.B;
        res.B_Small = this.B_Small;
        res.V = this.V;
        res.U = this.U;
        res.N = this.N;
        res.K = this.K;
        res.G = this.G;
        res.X = this.X;
        res.S = this.S;
        res.Initialized = this.Initialized;
     }

     public void fpcInitializeRec() 
     {
         this.Salt = new byte[0];
     }

     public byte Salt[];
     public TLInt A;
     public TLInt A_Small;
     public TLInt B;
     public TLInt B_Small;
     public TLInt V;
     public TLInt U;
     public TLInt N;
     public TLInt K;
     public TLInt G;
     public TLInt X;
     public TLInt S;
     public boolean Initialized;

    public TSRPContext()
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
