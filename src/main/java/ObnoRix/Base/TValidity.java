/*
 * Pairs a NotBefore and a NotAfter date as one record.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.FpcBaseRecordType;

final public class TValidity extends FpcBaseRecordType
{
	public Date NotBefore;
	public Date NotAfter;

	
	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		/* variable declarations */
		TValidity res = null;

		res = (TValidity)result;

		// The target receives the same Date objects, so a later setTime on either record's date
		// shows in both.
		res.NotBefore = NotBefore;
		res.NotAfter = NotAfter;
	}

	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	static public void fpc_init_typed_consts_helper()
	{

	}

}
