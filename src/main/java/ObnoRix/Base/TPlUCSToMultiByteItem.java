/*
 * Holds a Page and Char byte pair as a record. fpcDeepCopy writes both into another instance,
 * which must be of this same type.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TPlUCSToMultiByteItem extends FpcBaseRecordType
{
	public byte Page;
	public byte Char;

	static
	{
		fpc_init_typed_consts_helper();
	}


	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		TPlUCSToMultiByteItem res = null;
		res = (TPlUCSToMultiByteItem) result;
		res.Page = (byte) (Page & 0xFF);
		res.Char = (byte) (Char & 0xFF);
	}

	public static void fpc_init_typed_consts_helper()
	{
	}
}
