/*
 * Record of a boolean Value and an int OutSize; fpcDeepCopy copies both fields into another
 * instance.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TElPublicKeyAsyncResult extends FpcBaseRecordType 
{

	public boolean Value;
	public int OutSize;

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType _dest)
	{
		TElPublicKeyAsyncResult dest = (TElPublicKeyAsyncResult) _dest;
		dest.OutSize = OutSize;
		dest.Value = Value;
	}
	static { fpc_init_typed_consts_helper(); }

	public static void fpc_init_typed_consts_helper()
	{
		
	}

}
