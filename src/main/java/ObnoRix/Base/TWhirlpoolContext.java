package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final public class TWhirlpoolContext extends FpcBaseRecordType
{
	public byte[] BitsHashed;
	public byte[] Buffer;
	public int BufferSize;
	public long[] State;

	
	/**
	 * Only BufferSize is copied by value; BitsHashed, Buffer and State stay shared with the
	 * source.
	 */
	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		/* variable declarations */
		TWhirlpoolContext res = null;

		res = (TWhirlpoolContext)result;

		/* record/array fields */
		res.BitsHashed = BitsHashed;
		res.Buffer = Buffer;

		/* ordinal fields */
		res.BufferSize = BufferSize;

		/* record/array fields */
		res.State = State;
	}

	
	public final void fpcInitializeRec()
	{
		// Arrays start empty, not null, and BufferSize keeps its default of zero.
		BitsHashed = new byte[0];
		Buffer = new byte[0];
		State = new long[0];
	}
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	static public void fpc_init_typed_consts_helper()
	{

	}

}
