/*
 * Presents a TSBUInt32Array as a sequence of 16-bit values, two per 32-bit element. Logical index
 * i plus Offset selects element (i+Offset)>>>1, with even positions in the low half and odd
 * positions in the high half. getData masks and shifts that half out; setData clears it, ORs the
 * new value in and writes the element back.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

//This class may be used as artificial array of UInt16 values built on top of
//other array of UInt32 values.
public class TSBUInt16onUInt32Array extends TObject
{
	/**
	 * ParentName is not used; Offset starts at 0, so index 0 is the low half of element 0.
	 */
	public TSBUInt16onUInt32Array(TSBUInt32Array Base, String ParentName)
	{
		Base_Array = Base;
		Offset = 0;
	}
	
	@Override
	public void Destroy()
	{
		super.Destroy();
	}
	
	public final short getData(int Index)
	{
		int result = 0;
		int Item = 0;
		int Bits = 0;
		if (Base_Array == null)
			throw new RuntimeException("Child byte array not defined!");
		// Bits is 0 or 16. For example, index 5 with Offset 0 gives Bits 16 and element 2, so the
		// value comes from the upper half of element 2.
		Bits = (int)(((int)((Index + Offset) & 1)) << 4);
		Item = (int)(65535 << Bits) & Base_Array.getData((int)((Index + Offset) >>> 1));
		Item = Item >>> Bits;
		result = (int)(Item & 0xffff);
		// The cast to short turns values above 32767 negative; mask with 0xffff to get the
		// unsigned value.
		return (short)result;
	}
	
	public final void setData(short Data, int Index)
	{
		int Data_l = (int)(Data & 0xffff);
		int Item = 0;
		int Bits = 0;
		// Unlike getData, a missing base array makes the write a silent no-op instead of an
		// exception.
		if (Base_Array != null)
		{
			Bits = (int)(((int)((Index + Offset) & 1)) << 4);
			Item = (int)((~((int)(65535 << Bits))) & (~((int)0))) & Base_Array.getData((int)((Index + Offset) >>> 1));
			Item = Item | (int)(Data_l << Bits);
			Base_Array.setData(Item,(int)((Index + Offset) >>> 1));
		}
	}
	
	
	
	public TSBUInt32Array Base_Array ;
	public long Offset;

    public TSBUInt16onUInt32Array()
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
