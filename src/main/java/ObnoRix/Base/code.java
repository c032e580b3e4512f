/*
 * Record of an op byte, a bits byte and an int value, all copied by fpcDeepCopy.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final public class code extends FpcBaseRecordType
{
	public byte op;
	public byte bits;
	public int val;

	
	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		/* variable declarations */
		code res = null;

		res = (code)result;

		/* ordinal fields */
		res.op = (byte)(op & 0xff);
		// As with op, masking with 0xff and casting back to byte keeps the same bits; for example
		// -56 stays -56.
		res.bits = (byte)(bits & 0xff);
		res.val = val;
	}

	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	static public void fpc_init_typed_consts_helper()
	{

	}

}
