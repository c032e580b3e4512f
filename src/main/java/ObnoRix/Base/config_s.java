/*
 * Groups four 16-bit settings with a compress_func into one record.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final public class config_s extends FpcBaseRecordType
{
	public short good_length;
	public short max_lazy;
	public short nice_length;
	public short max_chain;
	public compress_func func;

	
	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		/* variable declarations */
		config_s res = null;

		// A target that is not a config_s throws ClassCastException here.
		res = (config_s)result;

		/* ordinal fields */
		res.good_length = (short)(good_length & 0xffff);
		// Masking with 0xffff before the cast to short leaves each value's bits unchanged, for
		// example -1 stays -1.
		res.max_lazy = (short)(max_lazy & 0xffff);
		res.nice_length = (short)(nice_length & 0xffff);
		res.max_chain = (short)(max_chain & 0xffff);

		/* procvar fields */
		res.func = func;
	}

	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	static public void fpc_init_typed_consts_helper()
	{

	}

}
