/*
 * Wraps one stream record as a copyable record.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final public class TZlibContext extends FpcBaseRecordType
{
	public TZStreamRec strm;

	
	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		/* variable declarations */
		TZlibContext res = null;

		res = (TZlibContext)result;

		// Only the reference is copied, so both records drive one shared stream state.
		res.strm = strm;
	}

	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	static public void fpc_init_typed_consts_helper()
	{

	}

}
