/*
 * Callback that appends each enumerated physical store name, pwszStoreName, to the TElStringList
 * passed as pvArg; the other arguments go unused.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

class CBFPhysical extends TObject implements JNI.PFN_CERT_ENUM_PHYSICAL_STORE
{
    static {
        fpc_init_typed_consts_helper();
    }

    /**
     * Returns true even when pvArg is null and nothing is added.
     */
    public final boolean callback(JNI.Pointer pvSystemStore, int dwFlags, String pwszStoreName, JNI.CERT_SYSTEM_STORE_INFO pStoreInfo, Object pvReserved, Object pvArg)
    {
        boolean result = false;
        TElStringList SL = null;
        SL = (TElStringList) pvArg;
        if (SL != null) SL.add(pwszStoreName);
        result = true;
        return result;
    }

    public CBFPhysical() {}

    public static void fpc_init_typed_consts_helper() {}
}
