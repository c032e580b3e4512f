/*
 * Record pairing a verification result, pkvrSuccess by default, with an output size; fpcDeepCopy
 * copies both fields and casts dest, so any other record type throws ClassCastException.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

//
//  Sync signature verification result record
//
public final class TElPublicKeySyncVerificationResult extends FpcBaseRecordType
{
	public TSBPublicKeyVerificationResult Value = TSBPublicKeyVerificationResult.pkvrSuccess;
	public int OutSize;

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType dest) {
		TElPublicKeySyncVerificationResult result = (TElPublicKeySyncVerificationResult)dest;
		result.Value = Value;
		result.OutSize = OutSize;
	}

    public static void fpc_init_typed_consts_helper() {
    }
    
    static {
        fpc_init_typed_consts_helper();
    }

}
