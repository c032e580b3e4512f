/*
 * Holds one pooled byte array for TElByteArrayManager: its owner, the array, its recorded length
 * and whether it is free for reuse.
 */
package ObnoRix.Base;

class TElByteArrayInfo extends TSBBaseObject
{

    protected TElByteArrayManager FOwner;
    protected byte[] FArray;
    protected int FLength;
    protected boolean FVacant;
    
    public TElByteArrayInfo()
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
