/*
 * A mutable holder for one long, which fpcDeepCopy copies into another holder.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final public class ULONG_PTR_Ref extends FpcBaseRecordType
{
	public long Value;

	
	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		/* variable declarations */
		ULONG_PTR_Ref res = null;

		res = (ULONG_PTR_Ref)result;

		/* ordinal fields */
		res.Value = Value;
	}

	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	static public void fpc_init_typed_consts_helper()
	{

	}

}
