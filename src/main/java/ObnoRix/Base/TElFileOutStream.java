/*
 * Output stream type whose only added state is the FileWrite output function.
 */
package ObnoRix.Base;

public class TElFileOutStream extends ISeqOutStream
{
    public TSBLzmaOutputFunc FileWrite = new TSBLzmaOutputFunc();
    static
    {
        fpc_init_typed_consts_helper();
    }
    
    
    public static void fpc_init_typed_consts_helper()
    {
    }
}
