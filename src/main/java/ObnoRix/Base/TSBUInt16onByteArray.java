/*
 * Views a TSBByteArray as 16-bit values stored little-endian, starting Offset bytes in: element
 * Index uses byte Offset+2*Index as its low byte and the byte after it as its high byte.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TSBUInt16onByteArray extends TObject 
{
  public TSBByteArray Base_Array;
  public long Offset;

  public void Destroy()
  {
    super.Destroy();
  }

  public final short getData(int Index)
  {
    short result = 0;
    int Data = 0;
    int high = 0;
    int low = 0;
    if (Base_Array != null) {
    } else {
      throw new RuntimeException("Child byte array not defined!");
    }
    // Example: with Offset 0 and bytes 0x34, 0x12 at positions 2 and 3, getData(1) returns 0x1234;
    // a null Base_Array throws before any byte is read.
    high = Base_Array.getData((int)((Index << 1) + 1 + Offset)) & 255;
    low = Base_Array.getData((int)((Index << 1) + Offset)) & 255;
    Data = high << 8;
    Data = low + Data;
    Data &= 65535;
    result = (short)Data;
    return result;
  }

  public final void setData(short value, int Index)
  {
    short Data = value;
    Data &= 65535;
    // Unlike getData, a null Base_Array makes this a silent no-op; writing 0x1234 stores 0x34 at
    // the lower position, then 0x12 at the next.
    if (Base_Array != null) {
      Base_Array.setData((byte)(Data % 256 & 255), (int)((Index << 1) + Offset));
      Base_Array.setData((byte)(Data >>> 8 & 255), (int)((Index << 1) + Offset + 1));
    }
  }

  /**
   * Only Base is kept; Offset starts at 0 and must be set afterwards to shift the view.
   */
  public TSBUInt16onByteArray(TSBByteArray Base, String ParentName)
  {
    super();
    Base_Array = Base;
  }

  public TSBUInt16onByteArray()
  {
    super();
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  static
  {
    fpc_init_typed_consts_helper();
  }

}
