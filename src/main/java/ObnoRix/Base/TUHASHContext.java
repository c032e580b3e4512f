/*
 * Bundles a nested Hash context, four arrays and a message length into one record that can be
 * copied. fpcInitializeRec resets Hash and gives each array an empty instance, so the arrays stay
 * null until it runs. clone and fpcDeepCopy both copy Hash into the target's own context and copy
 * Msg_Len.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final public class TUHASHContext extends FpcBaseRecordType
{
	public TNHContext Hash = new TNHContext();
	public long[] Poly_Key_8;
	public long[] Poly_Accum;
	public long[] IP_Keys;
	public byte[] IP_Trans;
	public int Msg_Len;

	
	@Override
	public final Object clone()
	{
		/* variable declarations */
		TUHASHContext copy = new TUHASHContext();
		Object result = null;

		result = copy; /* always returns a copy of itself */

		/* record/array fields */
		Hash.fpcDeepCopy(copy.Hash);
		// The arrays are assigned, not cloned, so the copy and this record share and mutate the
		// same arrays; fpcDeepCopy does the same.
		copy.Poly_Key_8 = Poly_Key_8;
		copy.Poly_Accum = Poly_Accum;
		copy.IP_Keys = IP_Keys;
		copy.IP_Trans = IP_Trans;

		/* ordinal fields */
		copy.Msg_Len = Msg_Len;
		return result;
	}

	
	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		/* variable declarations */
		TUHASHContext res = null;

		res = (TUHASHContext)result;

		/* record/array fields */
		Hash.fpcDeepCopy(res.Hash);
		res.Poly_Key_8 = Poly_Key_8;
		res.Poly_Accum = Poly_Accum;
		res.IP_Keys = IP_Keys;
		res.IP_Trans = IP_Trans;

		/* ordinal fields */
		res.Msg_Len = Msg_Len;
	}

	
	public final void fpcInitializeRec()
	{
		Hash.fpcInitializeRec();
		// Each array starts empty rather than null, so its length can be read before it is filled.
		Poly_Key_8 = new long[0];
		Poly_Accum = new long[0];
		IP_Keys = new long[0];
		IP_Trans = new byte[0];
	}
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	static public void fpc_init_typed_consts_helper()
	{

	}

}
