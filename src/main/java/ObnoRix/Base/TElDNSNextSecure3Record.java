/*
 * Models a DNS resource record of type dnsNextSecure3 holding an algorithm byte, a flags byte, an
 * iteration count, a salt, a next owner name and a type bitmap, FResources, in which type code n
 * is bit n&7 of byte n>>>3. read parses the raw record data FData, filled by the base class, into
 * these fields. calcRData and saveRData turn the fields back into wire form and walk the bitmap
 * identically, so the size the first reports matches the bytes the second writes. saveRData emits
 * each bitmap window through storeBlockInfo, sharing its cursor and buffer through NestedVars.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElDNSNextSecure3Record extends TElDNSResourceRecord 
{
	protected byte FAlgorithm = 0;

	protected byte FFlags = 0;

	protected short FIterations = 0;

	protected byte[] FNextOwnerName = new byte[0];

	protected byte[] FResources = new byte[0];

	protected byte[] FSalt = new byte[0];

	/**
	 * Size must match what saveRData writes, so both walk FResources with the same grouping into
	 * the 32-byte windows of RFC 5155 3.2.1. The 6 fixed bytes are algorithm, flags, two iteration
	 * bytes, the salt length byte and the owner name length byte.
	 */
	protected int calcRData()
	{
		int result = 0;
		int position = 0;
		int blockSize = 0;
		result = 5 + 1 + (FSalt != null ? FSalt.length : 0) + (FNextOwnerName != null ? FNextOwnerName.length : 0);
		blockSize = 0;

		// Each window that holds any non-zero byte adds a 2-byte header plus its bytes up to the last
		// non-zero one. An empty or null FResources adds nothing.
		for (position = 0; position <= (FResources != null ? FResources.length : 0) - 1; position++)
		{
			if ((blockSize > 0) && ((position & 0x1F) == 0))
			{
				result += 2;
				result += blockSize;
				blockSize = 0;
			}

			if ((FResources[position] & 0xFF) != 0)
				blockSize = (position & 0x1F) + 1;
		}

		if (blockSize > 0)
		{
			result += 2;
			result += blockSize;
		}

		return result;
	}

	/* State shared between saveRData and storeBlockInfo */
	static final class NestedVars 
	{
		public TElDNSNextSecure3Record record = null;
		public int blockNumber = 0;
		public int blockSize = 0;
		public int position = 0;
		/**
		 * index and buffer hold the caller's one-element arrays, so every advance made here or in
		 * storeBlockInfo is seen by the caller of saveRData.
		 */
		public int[] index = {0};
		public byte[][] buffer = null;
	}

	/**
	 * Writes the record data at buffer[0][index[0]] and leaves index[0] just past it; the buffer
	 * must have at least calcRData() bytes free from that index.
	 */
	protected void saveRData(byte[][] buffer, int[] index)
	{
		final NestedVars NestedVars = new NestedVars();
		NestedVars.record = this;
		NestedVars.index = index;
		NestedVars.buffer = buffer;
		NestedVars.buffer[0][NestedVars.index[0]] = (byte)(NestedVars.record.FAlgorithm & 0xFF);
		NestedVars.index[0]++;
		NestedVars.buffer[0][NestedVars.index[0]] = (byte)(NestedVars.record.FFlags & 0xFF);
		NestedVars.index[0]++;
		{
			byte[][] bufferRef = new byte[1][];
			bufferRef[0] = NestedVars.buffer[0];
			int[] indexRef = new int[1];
			indexRef[0] = NestedVars.index[0];
			// The iterations go through local copies of buffer and index, which are then copied
			// back, so the caller sees the advanced index; calcRData counts two bytes for this
			// field.
			SBUtils.swapUInt16((short)(NestedVars.record.FIterations & 0xFFFF), bufferRef, indexRef);
			NestedVars.buffer[0] = bufferRef[0];
			NestedVars.index[0] = indexRef[0];
		}
		NestedVars.blockSize = (FSalt != null ? FSalt.length : 0);
		NestedVars.buffer[0][NestedVars.index[0]] = (byte)(NestedVars.blockSize & 0xFF);
		NestedVars.index[0]++;

		if (NestedVars.blockSize > 0)
		{
			SBUtils.sbMove(NestedVars.record.FSalt, 0, NestedVars.buffer[0], NestedVars.index[0], NestedVars.blockSize);
			NestedVars.index[0] += NestedVars.blockSize;
		}

		NestedVars.blockSize = (FNextOwnerName != null ? FNextOwnerName.length : 0);
		NestedVars.buffer[0][NestedVars.index[0]] = (byte)(NestedVars.blockSize & 0xFF);
		NestedVars.index[0]++;

		if (NestedVars.blockSize > 0)
		{
			SBUtils.sbMove(NestedVars.record.FNextOwnerName, 0, NestedVars.buffer[0], NestedVars.index[0], NestedVars.blockSize);
			NestedVars.index[0] += NestedVars.blockSize;
		}

		NestedVars.blockSize = 0;

		for (NestedVars.position = 0; NestedVars.position <= (FResources != null ? FResources.length : 0) - 1; NestedVars.position++)
		{
			// Reaching the first byte of a new window flushes the previous window if it held any
			// non-zero byte. For example, FResources = [0x40, 0, 0x02] sets blockSize to 1, then
			// 3, and the final flush writes window 0 with length 3 and those three bytes.
			if ((NestedVars.blockSize > 0) && ((NestedVars.position & 0x1F) == 0))
			{
				storeBlockInfo(NestedVars);
				NestedVars.blockSize = 0;
			}

			if ((NestedVars.record.FResources[NestedVars.position] & 0xFF) != 0)
				NestedVars.blockSize = (NestedVars.position & 0x1F) + 1;
		}

		if (NestedVars.blockSize > 0)
			storeBlockInfo(NestedVars);
	}

	/**
	 * Takes the window number from position - 1, the last byte already scanned. Inside the loop
	 * that byte is the end of the window just finished, and after the loop it is the last byte of
	 * FResources. Writes the window number, then the length, then blockSize bytes copied from the
	 * window's start.
	 */
	public final static void storeBlockInfo(final NestedVars NestedVars)
	{
		NestedVars.blockNumber = (NestedVars.position - 1) >>> 5;
		NestedVars.buffer[0][NestedVars.index[0]] = (byte)(NestedVars.blockNumber & 0xFF);
		NestedVars.index[0]++;
		NestedVars.buffer[0][NestedVars.index[0]] = (byte)(NestedVars.blockSize & 0xFF);
		NestedVars.index[0]++;
		SBUtils.sbMove(NestedVars.record.FResources, NestedVars.blockNumber << 5, NestedVars.buffer[0], NestedVars.index[0], NestedVars.blockSize);
		NestedVars.index[0] += NestedVars.blockSize;
	}

	public final boolean getOptOut()
	{
		boolean result = false;
		// Only bit 0 of the flags is tested; setOptOut likewise changes only that bit.
		result = !((FFlags & 0xFF & 0x1) == 0);
		return result;
	}

	public final boolean getResourceByCode(short resourceCode)
	{
		boolean result = false;
		int offset = 0;
		int bitNo = 0;
		result = false;
		// Splits the code into a byte offset and a bit index. For example, code 46 gives offset 5
		// and bitNo 6. A code past the end of FResources reads as not set.
		offset = ((resourceCode & 0xFFFF) >>> 3) & 0xFFFF;

		if ((FResources != null ? FResources.length : 0) <= offset)
			return result;

		bitNo = resourceCode & 0x7;
		bitNo = bitNo & 0xFFFF;
		result = !(((SBDNSSECTypes.Bits[bitNo] & 0xFF) & (FResources[offset] & 0xFF)) == 0);
		return result;
	}

	public final boolean getResourceByType(TSBDNSResourceType resourceType)
	{
		boolean result = false;
		result = getResourceByCode((short)(SBDNSSECUtils.resourceTypeToCode(resourceType) & 0xFFFF));
		return result;
	}

	public final void setOptOut(boolean value)
	{
		if (!value)
			FFlags = (byte)(((FFlags & 0xFF) & 0xFE) & 0xFF);
		else
			FFlags = (byte)(((FFlags & 0xFF) | 0x1) & 0xFF);
	}

	public final void setResourceByCode(short resourceCode, boolean value)
	{
		int offset = 0;
		int bitNo = 0;
		offset = ((resourceCode & 0xFFFF) >>> 3) & 0xFFFF;

		// Setting a bit beyond the bitmap grows it to offset + 1 bytes. Clearing one there does
		// nothing, because absent bytes already read as clear.
		if ((FResources != null ? FResources.length : 0) <= offset)
		{
			if (!value)
				return;
			FResources = (byte[])system.fpc_setlength_dynarr_generic(FResources, new byte[offset + 1], false, true);
		}

		bitNo = resourceCode & 0x7;
		bitNo = bitNo & 0xFFFF;

		if (!value)
			FResources[offset] = (byte)((FResources[offset] & 0xFF) & (SBDNSSECTypes.NotBits[bitNo] & 0xFF));
		else
			FResources[offset] = (byte)((FResources[offset] & 0xFF) | (SBDNSSECTypes.Bits[bitNo] & 0xFF));
	}

	public final void setResourceByType(TSBDNSResourceType resourceType, boolean value)
	{
		setResourceByCode((short)(SBDNSSECUtils.resourceTypeToCode(resourceType) & 0xFFFF), value);
	}

	public final void setSalt(byte[] value)
	{
		FSalt = SBUtils.cloneArray(value);
	}

	public final void setNextOwnerName(byte[] value)
	{
		FNextOwnerName = SBUtils.cloneArray(value);
	}

	public TElDNSNextSecure3Record()
	{
		super();
		setResourceType(TSBDNSResourceType.dnsNextSecure3);
	}

	/**
	 * The base fields are always assigned, while the record-specific fields are copied only when
	 * Source is also this class; the three arrays go through cloneArray.
	 */
	public void assign(TElDNSResourceRecord Source)
	{
		super.assign(Source);

		if (Source instanceof TElDNSNextSecure3Record)
		{
			FAlgorithm = (byte)(((TElDNSNextSecure3Record)Source).FAlgorithm & 0xFF);
			FFlags = (byte)(((TElDNSNextSecure3Record)Source).FFlags & 0xFF);
			FIterations = (short)(((TElDNSNextSecure3Record)Source).FIterations & 0xFFFF);
			FNextOwnerName = SBUtils.cloneArray(((TElDNSNextSecure3Record)Source).FNextOwnerName);
			FResources = SBUtils.cloneArray(((TElDNSNextSecure3Record)Source).FResources);
			FSalt = SBUtils.cloneArray(((TElDNSNextSecure3Record)Source).FSalt);
		}
	}

	/**
	 * Reads the header through the base class, then decodes FData. Salt, owner-name and window
	 * lengths are each clipped to the bytes left, so short data yields shorter arrays, not an
	 * exception. Data under 5 bytes returns early and leaves all fields as they were.
	 */
	public void read(byte[] buffer, short[] position)
	{
		int index = 0;
		int block = 0;
		int size = 0;
		int length = 0;
		position[0] = (short)(position[0] & 0xFFFF);
		super.read(buffer, position);
		position[0] = (short)(position[0] & 0xFFFF);
		length = (FData != null ? FData.length : 0);

		if (length < 5)
			return;

		FAlgorithm = (byte)(FData[0] & 0xFF);
		FFlags = (byte)(FData[1] & 0xFF);
		FIterations = (short)(SBUtils.swapUInt16(FData, 2) & 0xFFFF);
		// The bitmap is emptied before parsing, so it is rebuilt only from the windows present in
		// this record.
		FResources = (byte[])system.fpc_setlength_dynarr_generic(FResources, new byte[0], false, true);
		size = FData[4] & 0xFF;

		if (size > length - 5)
			size = length - 5;

		FSalt = (byte[])system.fpc_setlength_dynarr_generic(FSalt, new byte[size], false, true);
		SBUtils.sbMove(FData, 5, FSalt, 0, size);
		// Offsets are masked to 16 bits, matching the short position the caller passes in.
		index = 5 + size & 0xFFFF;

		// If the data ends after the salt, the owner name is emptied and no bitmap is read.
		if (length <= index)
		{
			FNextOwnerName = (byte[])system.fpc_setlength_dynarr_generic(FNextOwnerName, new byte[0], false, true);
			return;
		}

		size = FData[index] & 0xFF;
		index = index + 1 & 0xFFFF;

		if (size > length - index)
			size = length - index;

		FNextOwnerName = (byte[])system.fpc_setlength_dynarr_generic(FNextOwnerName, new byte[size], false, true);
		SBUtils.sbMove(FData, index, FNextOwnerName, 0, size);
		index = index + size & 0xFFFF;

		while ((FData != null ? FData.length : 0) > index)
		{
			block = FData[index] & 0xFF;
			index = index + 1 & 0xFFFF;

			// A window number with no length byte after it ends parsing.
			if ((FData != null ? FData.length : 0) <= index)
				break;

			size = FData[index] & 0xFF;
			index = index + 1 & 0xFFFF;

			if (size > length - index)
				size = length - index;

			if (size <= 0)
				continue;

			// The bitmap is resized to end exactly where this window's bytes end, at block * 32 +
			// size, before the bytes are copied to offset block * 32. For example, block 1 with
			// size 2 gives length 34 and copies to offset 32.
			FResources = (byte[])system.fpc_setlength_dynarr_generic(FResources, new byte[size + (block << 5)], false, true);
			SBUtils.sbMove(FData, index, FResources, block << 5, size);
			index = index + size & 0xFFFF;
		}
	}

    public byte getAlgorithm(){ byte result = 0; result = (byte)((int)(FAlgorithm & 0xFF) & 0xFF); return result; }

    public void setAlgorithm(byte value){ FAlgorithm = (byte)((int)(value & 0xFF) & 0xFF); }

    public byte getFlags(){ byte result = 0; result = (byte)((int)(FFlags & 0xFF) & 0xFF); return result; }

    public void setFlags(byte value){ FFlags = (byte)((int)(value & 0xFF) & 0xFF); }

    public short getIterations(){ short result = 0; result = (short)(FIterations & 0xFFFF); return result; }

    public void setIterations(short value){ FIterations = (short)(value & 0xFFFF); }

    /**
     * Returns the stored array itself, so changes made by the caller reach the record;
     * setNextOwnerName and setSalt, in contrast, pass their input through cloneArray.
     */
    public byte[] getNextOwnerName(){ byte[] result = new byte[0]; result = FNextOwnerName; return result; }

    public byte[] getSalt(){ byte[] result = new byte[0]; result = FSalt; return result; }

	static 
	{
		fpc_init_typed_consts_helper();
	}

	public static TElDNSNextSecure3Record create__fpcvirtualclassmethod__(Class<? extends TElDNSResourceRecord> Self)
	{
		TElDNSNextSecure3Record result = null;
		result = new TElDNSNextSecure3Record();
		return result;
	}

	/**
	 * Builds a procedure variable naming create__fpcvirtualclassmethod__ on Self with a Class
	 * parameter, copies it into pv and invokes it, casting the result to this class.
	 */
	public static TElDNSNextSecure3Record create(Class<? extends TElDNSResourceRecord> Self)
	{
		CreateProcVar pv = new CreateProcVar();
		TElDNSNextSecure3Record result = null;
		new CreateProcVar(Self, "create__fpcvirtualclassmethod__", new Class[] {Class.class}).fpcDeepCopy(pv);
		result = pv.invoke();
		return result;
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	private final static class CreateProcVar extends FpcBaseProcVarType
	{
		public CreateProcVar(Object instance, String methodName, Class[] parTypes)
		{
			super(instance, methodName, parTypes);
		}

		public CreateProcVar(TMethod data)
		{
			super(data);
		}

		public CreateProcVar()
		{
			super();
		}

		public final TElDNSNextSecure3Record invoke()
		{
			TElDNSNextSecure3Record result = null;
			result = (TElDNSNextSecure3Record)invokeObjectFunc(new Object[] {});
			return result;
		}
	}
}
