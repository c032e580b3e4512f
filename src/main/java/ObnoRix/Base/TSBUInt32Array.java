package ObnoRix.Base;

// 32-bit unsigned integer array
// 32-bit array of unsigned integers.
// We need this since Java only supports signed integers.

public class TSBUInt32Array extends TSBDataArray
{
	/**
	 * Casting back to int keeps all 32 bits, so stored values of 2^31 or more come back negative.
	 */
	public final int getData(int Index)
	{
		int result = 0;
		result = (int)(getArrayData(Index));
		return result;
	}

	public final void setData(int Data, int Index)
	{
		// The mask stops sign extension: -1 is stored as 4294967295.
		setArrayData(Data & 0xffffffffL, Index);
	}

	public TSBUInt32Array(int Len)
	{
		super(Len);
	}

    public TSBUInt32Array()
    {
    }

    static
    {
        fpc_init_typed_consts_helper();
    }
    
    public static void fpc_init_typed_consts_helper()
    {
    }
}
