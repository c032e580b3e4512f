/*
 * Record of a boolean Value, a VerificationResult that starts as pkvrSuccess, and an int OutSize.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TElPublicKeyAsyncVerificationResult extends FpcBaseRecordType 
{

	public boolean Value;
	public TSBPublicKeyVerificationResult VerificationResult = TSBPublicKeyVerificationResult.pkvrSuccess;
	public int OutSize;

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType _dest)
	{
		// Copies all three fields into dest; the cast throws ClassCastException if dest is another
		// record type.
		TElPublicKeyAsyncVerificationResult dest = (TElPublicKeyAsyncVerificationResult) _dest;
		dest.OutSize = OutSize;
		dest.VerificationResult = VerificationResult;
		dest.Value = Value;
	}
	static { fpc_init_typed_consts_helper(); }

	public static void fpc_init_typed_consts_helper()
	{
		
	}

}
