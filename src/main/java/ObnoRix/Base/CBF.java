/*
 * Callback that appends the string content of each enumerated pvSystemStore to the TElStringList
 * passed as pvArg.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

class CBF extends TObject implements JNI.PFN_CERT_ENUM_SYSTEM_STORE
{
    static {
        fpc_init_typed_consts_helper();
    }

    /**
     * Returns true even when pvArg is null and nothing is added.
     */
    public final boolean callback(JNI.Pointer pvSystemStore, int dwFlags, JNI.CERT_SYSTEM_STORE_INFO pStoreInfo, Object pvReserved, Object pvArg)
    {
        boolean result = false;
        TElStringList SL = null;
        SL = (TElStringList) pvArg;
        if (SL != null) SL.add(pvSystemStore.getContentAsString(true));
        result = true;
        return result;
    }

    public CBF() {}

    public static void fpc_init_typed_consts_helper() {}
}
