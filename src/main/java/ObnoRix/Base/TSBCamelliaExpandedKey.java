/*
 * Holds three int tables as a record value with two columns each, sized 24, 6 and 4 rows by the
 * constructor. clone and fpcDeepCopy both pass each table, together with the target's matching
 * table and a depth of 2, to the runtime's multi-dimensional setlength helper.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

public final class TSBCamelliaExpandedKey extends FpcBaseRecordType {

    /**
     * Every row holds two ints, so K carries 48 ints, KE 12 and KW 8 once constructed.
     */
    public int[][] K;
    public int[][] KE;
    public int[][] KW;

    static {
        fpc_init_typed_consts_helper();
    }

    public TSBCamelliaExpandedKey() {
        super();
        K = new int[24][2];
        KE = new int[6][2];
        KW = new int[4][2];
    }

    @Override
    public final Object clone() {
        // The copy comes from the constructor, so its tables already exist with the same shapes
        // before the helper is called on them.
        final TSBCamelliaExpandedKey copy;
        Object result;

        copy = new TSBCamelliaExpandedKey();
        result = copy;
        system.fpc_setlength_dynarr_multidim(K, copy.K, true, 2, (char) 73 /*int*/);
        system.fpc_setlength_dynarr_multidim(KE, copy.KE, true, 2, (char) 73 /*int*/);
        system.fpc_setlength_dynarr_multidim(KW, copy.KW, true, 2, (char) 73 /*int*/);
        return result;
    }

    @Override
    public final void fpcDeepCopy(FpcBaseRecordType result) {
        final TSBCamelliaExpandedKey res;

        res = (TSBCamelliaExpandedKey) result;
        system.fpc_setlength_dynarr_multidim(K, res.K, true, 2, (char) 73 /*int*/);
        system.fpc_setlength_dynarr_multidim(KE, res.KE, true, 2, (char) 73 /*int*/);
        system.fpc_setlength_dynarr_multidim(KW, res.KW, true, 2, (char) 73 /*int*/);
    }

    /**
     * Empty body, so the static block's call to it has no effect.
     */
    public static void fpc_init_typed_consts_helper() {
    }

}
