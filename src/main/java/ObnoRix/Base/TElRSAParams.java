/*
 * Holds an RSA modulus and public key as byte arrays in a record type, with both starting as empty
 * arrays.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TElRSAParams extends FpcBaseRecordType {
    public byte[] RSAModulus;
    public byte[] RSAPublicKey;

    static {
        fpc_init_typed_consts_helper();
    }
    
    public final void fpcDeepCopy(FpcBaseRecordType result) {
        TElRSAParams res = null;
        
        res = (TElRSAParams)result;
        // Only the array references are copied, so the copy and the original share the same byte
        // arrays.
        res.RSAModulus = RSAModulus;
        res.RSAPublicKey = RSAPublicKey;
    }
    
    public final void fpcInitializeRec() {
        RSAModulus = new byte[0];
        RSAPublicKey = new byte[0];
    }
    
    public static void fpc_init_typed_consts_helper() {

    }
    
}
