package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final public class TWhirlpoolContext extends FpcBaseRecordType
{
	public byte[] BitsHashed;
	public byte[] Buffer;
	public int BufferSize;
	public long[] State;

	
	/**
	 * BufferSize is copied by value; BitsHashed, Buffer and State are copied into new arrays
	 * so the copy does not share them with the source.
	 */
	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		/* variable declarations */
		TWhirlpoolContext res = null;

		res = (TWhirlpoolContext)result;

		/* record/array fields */
		res.BitsHashed = BitsHashed == null ? null : BitsHashed.clone();
		res.Buffer = Buffer == null ? null : Buffer.clone();

		/* ordinal fields */
		res.BufferSize = BufferSize;

		/* record/array fields */
		res.State = State == null ? null : State.clone();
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
