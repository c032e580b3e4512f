/*
 * Record of nine public byte-array fields matching the tar header slots, plus a Link field that
 * the class header has no counterpart for. fpcInitializeRec sets every field to an empty array.
 * fpcDeepCopy assigns each reference to the target, so source and target share the same arrays.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TElBaseTarHeaderLow extends FpcBaseRecordType
{
	public byte[] Name;
	public byte[] Mode;
	public byte[] UID;
	public byte[] GID;
	public byte[] Size;
	public byte[] MTime;
	public byte[] CheckSum;
	public byte[] Link;
	public byte[] LinkName;

	public final void fpcDeepCopy(FpcBaseRecordType result) {
		TElBaseTarHeaderLow res = null;
		res = (TElBaseTarHeaderLow)result;
		res.Name = Name;
		res.Mode = Mode;
		res.UID = UID;
		res.GID = GID;
		res.Size = Size;
		res.MTime = MTime;
		res.CheckSum = CheckSum;
		res.Link = Link;
		res.LinkName = LinkName;
	}

	public final void fpcInitializeRec() {
		Name = new byte[0];
		Mode = new byte[0];
		UID = new byte[0];
		GID = new byte[0];
		Size = new byte[0];
		MTime = new byte[0];
		CheckSum = new byte[0];
		Link = new byte[0];
		LinkName = new byte[0];
	}

	static {
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper() {
	}
}
