/*
 * Holds the fields of a tar header block as raw byte arrays and converts them to and from a
 * 257-byte buffer with fixed offsets. loadFromBuffer cuts the buffer into slots: name (100 bytes
 * at 0), mode, UID and GID (8 bytes each at 100, 108 and 116), size and mtime (12 bytes each at
 * 124 and 136), checksum (8 at 148), type flag (1 at 156) and link name (100 at 157). saveToBuffer
 * writes the fields back at the same offsets. Setters and assign pass values through
 * SBUtils.cloneArray, but getters return the stored field reference itself.
 */
package ObnoRix.Base;

import ObnoRix.ZIP.EElTarError;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElBaseTarHeader extends TObject
{
	protected byte[] FName = new byte[0];
	protected byte[] FMode = new byte[0];
	protected byte[] FUID = new byte[0];
	protected byte[] FGID = new byte[0];
	protected byte[] FSize = new byte[0];
	protected byte[] FMTime = new byte[0];
	protected byte[] FCheckSum = new byte[0];
	/**
	 * These two fields get their starting values in the constructor, not here.
	 */
	protected byte[] FTypeFlag;
	protected byte[] FLinkName;
	public final void setName(byte[] Value) {
		FName = SBUtils.cloneArray(Value);
	}
	public final void setMode(byte[] Value) {
		FMode = SBUtils.cloneArray(Value);
	}
	public final void setUID(byte[] Value) {
		FUID = SBUtils.cloneArray(Value);
	}
	public final void setGID(byte[] Value) {
		FGID = SBUtils.cloneArray(Value);
	}
	public final void setSize(byte[] Value) {
		FSize = SBUtils.cloneArray(Value);
	}
	public final void setMTime(byte[] Value) {
		FMTime = SBUtils.cloneArray(Value);
	}
	public final void setCheckSum(byte[] Value) {
		FCheckSum = SBUtils.cloneArray(Value);
	}
	public final void setTypeFlag(byte[] Value) {
		FTypeFlag = SBUtils.cloneArray(Value);
	}
	public final void setLinkName(byte[] Value) {
		FLinkName = SBUtils.cloneArray(Value);
	}
	public TElBaseTarHeader() {
		// The type flag starts as one byte of value 48, the ASCII character '0'. The link name
		// starts empty.
		FTypeFlag = (byte[])system.fpc_setlength_dynarr_generic(FTypeFlag, new byte[1], false, true);
		FTypeFlag[0] = 48;
		FLinkName = new byte[0];
	}

	public void Destroy() {
		{
			// SBUtils.releaseArray takes an array of arrays and may replace the reference, so each
			// field is passed in a one-element holder and then read back from it. The same pattern
			// repeats for all nine fields.
			byte[][] holder = new byte[1][];
			int holderHigh = 0;
			system.fpc_initialize_array_dynarr(holder, holderHigh);

			holder[0] = FName;
			SBUtils.releaseArray(holder);
			FName = holder[0];
		}
		{
			byte[][] holder = new byte[1][];
			int holderHigh = 0;
			system.fpc_initialize_array_dynarr(holder, holderHigh);

			holder[0] = FMode;
			SBUtils.releaseArray(holder);
			FMode = holder[0];
		}
		{
			byte[][] holder = new byte[1][];
			int holderHigh = 0;
			system.fpc_initialize_array_dynarr(holder, holderHigh);

			holder[0] = FUID;
			SBUtils.releaseArray(holder);
			FUID = holder[0];
		}
		{
			byte[][] holder = new byte[1][];
			int holderHigh = 0;
			system.fpc_initialize_array_dynarr(holder, holderHigh);

			holder[0] = FGID;
			SBUtils.releaseArray(holder);
			FGID = holder[0];
		}
		{
			byte[][] holder = new byte[1][];
			int holderHigh = 0;
			system.fpc_initialize_array_dynarr(holder, holderHigh);

			holder[0] = FSize;
			SBUtils.releaseArray(holder);
			FSize = holder[0];
		}
		{
			byte[][] holder = new byte[1][];
			int holderHigh = 0;
			system.fpc_initialize_array_dynarr(holder, holderHigh);

			holder[0] = FMTime;
			SBUtils.releaseArray(holder);
			FMTime = holder[0];
		}
		{
			byte[][] holder = new byte[1][];
			int holderHigh = 0;
			system.fpc_initialize_array_dynarr(holder, holderHigh);

			holder[0] = FCheckSum;
			SBUtils.releaseArray(holder);
			FCheckSum = holder[0];
		}
		{
			byte[][] holder = new byte[1][];
			int holderHigh = 0;
			system.fpc_initialize_array_dynarr(holder, holderHigh);

			holder[0] = FTypeFlag;
			SBUtils.releaseArray(holder);
			FTypeFlag = holder[0];
		}
		{
			byte[][] holder = new byte[1][];
			int holderHigh = 0;
			system.fpc_initialize_array_dynarr(holder, holderHigh);

			holder[0] = FLinkName;
			SBUtils.releaseArray(holder);
			FLinkName = holder[0];
		}
		super.Destroy();
	}

	public final void assign(TElBaseTarHeader Source) {
		// Source is already typed TElBaseTarHeader, so this test fails only for null. A null
		// source raises EElTarError instead of a NullPointerException.
		if (Source instanceof TElBaseTarHeader) {
			FName = SBUtils.cloneArray(Source.FName);
			FMode = SBUtils.cloneArray(Source.FMode);
			FUID = SBUtils.cloneArray(Source.FUID);
			FGID = SBUtils.cloneArray(Source.FGID);
			FSize = SBUtils.cloneArray(Source.FSize);
			FMTime = SBUtils.cloneArray(Source.FMTime);
			FCheckSum = SBUtils.cloneArray(Source.FCheckSum);
			FTypeFlag = SBUtils.cloneArray(Source.FTypeFlag);
			FLinkName = SBUtils.cloneArray(Source.FLinkName);
		}
		else
			throw new EElTarError("Invalid type cast");
	}

	public final void assignTo(TElBaseTarHeader Dest) {
		// As in assign, only a null Dest reaches the error branch.
		if (Dest instanceof TElBaseTarHeader)
			((TElBaseTarHeader)Dest).assign(this);
		else
			throw new EElTarError("Invalid type cast");
	}

	/**
	 * Each field is resized to its fixed width and then filled from Buf at its offset. Buf needs
	 * at least 257 bytes, because the link name covers offsets 157 to 256.
	 */
	public final void loadFromBuffer(byte[] Buf) {
		FName = (byte[])system.fpc_setlength_dynarr_generic(FName, new byte[100], false, true);
		SBUtils.sbMove(Buf, 0, FName, 0, ((FName != null) ? FName.length : 0));
		FMode = (byte[])system.fpc_setlength_dynarr_generic(FMode, new byte[8], false, true);
		SBUtils.sbMove(Buf, 100, FMode, 0, ((FMode != null) ? FMode.length : 0));
		FUID = (byte[])system.fpc_setlength_dynarr_generic(FUID, new byte[8], false, true);
		SBUtils.sbMove(Buf, 108, FUID, 0, ((FUID != null) ? FUID.length : 0));
		FGID = (byte[])system.fpc_setlength_dynarr_generic(FGID, new byte[8], false, true);
		SBUtils.sbMove(Buf, 116, FGID, 0, ((FGID != null) ? FGID.length : 0));
		FSize = (byte[])system.fpc_setlength_dynarr_generic(FSize, new byte[12], false, true);
		SBUtils.sbMove(Buf, 124, FSize, 0, ((FSize != null) ? FSize.length : 0));
		FMTime = (byte[])system.fpc_setlength_dynarr_generic(FMTime, new byte[12], false, true);
		SBUtils.sbMove(Buf, 136, FMTime, 0, ((FMTime != null) ? FMTime.length : 0));
		FCheckSum = (byte[])system.fpc_setlength_dynarr_generic(FCheckSum, new byte[8], false, true);
		SBUtils.sbMove(Buf, 148, FCheckSum, 0, ((FCheckSum != null) ? FCheckSum.length : 0));
		// The type flag is the single byte at offset 156, between the checksum (148 + 8) and the
		// link name.
		FTypeFlag = (byte[])system.fpc_setlength_dynarr_generic(FTypeFlag, new byte[1], false, true);
		SBUtils.sbMove(Buf, 156, FTypeFlag, 0, ((FTypeFlag != null) ? FTypeFlag.length : 0));
		FLinkName = (byte[])system.fpc_setlength_dynarr_generic(FLinkName, new byte[100], false, true);
		SBUtils.sbMove(Buf, 157, FLinkName, 0, ((FLinkName != null) ? FLinkName.length : 0));
	}

	public final byte[] saveToBuffer() {
		byte[] result = new byte[0];
		result = new byte[0];
		// 257 is the link name offset 157 plus its width 100.
		result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[257], false, true);
		// Each copy uses the field's own current length. The fields are expected to fit their slot
		// widths: a 101-byte name, for example, would reach offset 100, where the mode starts.
		SBUtils.sbMove(FName, 0, result, 0, ((FName != null) ? FName.length : 0));
		SBUtils.sbMove(FMode, 0, result, 100, ((FMode != null) ? FMode.length : 0));
		SBUtils.sbMove(FUID, 0, result, 108, ((FUID != null) ? FUID.length : 0));
		SBUtils.sbMove(FGID, 0, result, 116, ((FGID != null) ? FGID.length : 0));
		SBUtils.sbMove(FSize, 0, result, 124, ((FSize != null) ? FSize.length : 0));
		SBUtils.sbMove(FMTime, 0, result, 136, ((FMTime != null) ? FMTime.length : 0));
		SBUtils.sbMove(FCheckSum, 0, result, 148, ((FCheckSum != null) ? FCheckSum.length : 0));
		SBUtils.sbMove(FTypeFlag, 0, result, 156, ((FTypeFlag != null) ? FTypeFlag.length : 0));
		SBUtils.sbMove(FLinkName, 0, result, 157, ((FLinkName != null) ? FLinkName.length : 0));

		return result;
	}

	public byte[] getName() {
		byte[] result = new byte[0];
		result = FName;
		return result;
	}

	public byte[] getMode() {
		byte[] result = new byte[0];
		result = FMode;
		return result;
	}

	public byte[] getUID() {
		byte[] result = new byte[0];
		result = FUID;
		return result;
	}

	public byte[] getGID() {
		byte[] result = new byte[0];
		result = FGID;
		return result;
	}

	public byte[] getSize() {
		byte[] result = new byte[0];
		result = FSize;
		return result;
	}

	public byte[] getMTime() {
		byte[] result = new byte[0];
		result = FMTime;
		return result;
	}

	public byte[] getCheckSum() {
		byte[] result = new byte[0];
		result = FCheckSum;
		return result;
	}

	public byte[] getTypeFlag() {
		byte[] result = new byte[0];
		result = FTypeFlag;
		return result;
	}

	public byte[] getLinkName() {
		byte[] result = new byte[0];
		result = FLinkName;
		return result;
	}

	static {
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper() {
	}
}
