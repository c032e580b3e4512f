/*
 * Pairs a long handle value with a reference count; the handle constructor starts the count at 1,
 * while the no-argument constructor leaves both at zero.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElCNGCryptoProviderHandleInfo extends TObject
{

    protected long FHandle;
    protected int FRefCount;

    static
    {
        fpc_init_typed_consts_helper();
    }

    public TElCNGCryptoProviderHandleInfo(long Handle)
    {
        super();
        FHandle = Handle;
        FRefCount = 1;
    }

    public TElCNGCryptoProviderHandleInfo()
    {
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
