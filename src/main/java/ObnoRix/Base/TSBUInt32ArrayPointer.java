/*
 * Wraps TSBArrayPointer for 32-bit unsigned values: writes widen an int to its unsigned long
 * value, and reads narrow it back to int.
 */
package ObnoRix.Base;

//32-bit array pointer
public class TSBUInt32ArrayPointer extends TSBArrayPointer
{
	public final void setData(int Data, int Index)
	{
		// Masking with 0xffffffffL stores -1 as 4294967295. The int casts in getData_2 and
		// getAtPtr_2 turn it back into -1, so the bit pattern round-trips.
		super.setData(Data & 0xffffffffL, Index);
	}  

	public final int getData_2(int Index)
	{
		int result = 0;
		result = (int)(super.getData(Index));
		return result;
	}

	public final int getAtPtr_2()
	{
		int result = 0;
		result = (int)(super.getAtPtr());
		return result;
	}

	public final void setAtPtr(int Data)
	{    
		super.setAtPtr(Data & 0xffffffffL);
	}

    public TSBUInt32ArrayPointer(TSBDataArray Base, String ParentName)
    {
		super(Base, ParentName);
    }

    public TSBUInt32ArrayPointer()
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
