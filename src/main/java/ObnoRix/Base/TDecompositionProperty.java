/*
 * Record of four fields for one decomposition entry: a combining class, a composition flag, a
 * decomposition string and its type. fpcDeepCopy copies them field by field.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TDecompositionProperty extends FpcBaseRecordType
{
    public short combining_class;
    public short is_comp;
    public String decomp_value;
    public short decomp_type;



    // Copy subprocedure for complex datatypes
    @Override
    public final void fpcDeepCopy(FpcBaseRecordType result)
    {
        TDecompositionProperty res = null;

        res = (TDecompositionProperty)result;
        res.combining_class = combining_class;
        res.is_comp = is_comp;
        // Java strings are immutable, so sharing the reference leaves the two records independent.
        res.decomp_value = decomp_value;
        res.decomp_type = decomp_type;
    }


    // Constructor subprocedure for complex datatypes
    public final void fpcInitializeRec()
    {
        // Gives decomp_value a non-null value; the short fields keep Java's default of 0.
        decomp_value = "";
    }


    static 
    {
    
        fpc_init_typed_consts_helper();
    }



    public static void fpc_init_typed_consts_helper()
    {
    
    }

}
