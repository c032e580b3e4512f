/*
 * Input stream type whose only added state is the FileRead input function.
 */
package ObnoRix.Base;

public class TElFileSeqInStream extends ISeqInStream
{
    public TSBLzmaInputFunc FileRead = new TSBLzmaInputFunc();
    static
    {
        fpc_init_typed_consts_helper();
    }
    
    
    public static void fpc_init_typed_consts_helper()
    {
    }
}
