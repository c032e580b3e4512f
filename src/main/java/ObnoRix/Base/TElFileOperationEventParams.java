package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * Flags an operation handler sets for the current item; both start false, so by default nothing is
 * skipped or cancelled.
 */
public class TElFileOperationEventParams extends TObject
{
    /**
    * Skip parameter could be set to true to specify that the file/directory
    * in question should be skipped.
    */
    public boolean Skip;
    /**
    * Cancel parameter could be set to true to specify that the operation should
    * be cancelled.
    */
    public boolean Cancel;
    static
    {
        fpc_init_typed_consts_helper();
    }
    
    
    public static void fpc_init_typed_consts_helper()
    {
    }
}
