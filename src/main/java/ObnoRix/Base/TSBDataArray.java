/*
 * Backs fixed-length arrays of 64-bit values with a heap ByteBuffer, using eight bytes per
 * element. Every read and write goes through getArrayData and setArrayData, which check the index
 * against Data_Length and reach the bytes through a long view of the buffer.
 */
package ObnoRix.Base;

import java.nio.ByteBuffer;

import org.freepascal.rtl.TObject;

public  class TSBDataArray extends TObject
{

  ByteBuffer /*array of Int64*/ Data_Array;
  int Data_Length;

  public TSBDataArray(int Len) {
    super();

    // Each element takes 8 bytes, so Len 4 allocates 32. A negative Len makes allocate throw, and
    // a Len of 2^28 or more overflows the shift.
    Data_Array = ByteBuffer.allocate(Len << 3);

    Data_Length = Len;
    int _0_to_limit = Len - 1;
    // zero every element, indices 0 .. Len - 1
    {
      int z = 0;
      while (z <= _0_to_limit) {
        setArrayData( 0L, z);
        z++;
      }
    }
  }
  public void Destroy()  {
    Data_Array = null;
    super.Destroy();
  }
  public final long getArrayData(int Index)  {
    long result = 0;
    long Res;
    {
      TSBDataArray _this = this;
      int Index_ = Index;
      Res = 0L;
      // An index outside 0 .. Data_Length - 1 raises ERangeError.
      if (Index_ < _this.Data_Length && Index_ >= 0) {
        Res = (long) Data_Array.asLongBuffer().get(Index);
      }
      else
      throw new ERangeError("Out of index!");
    }
    result = Res;
    return result;
  }


  public final void setArrayData(long Data, int Index)  {
    {
      TSBDataArray _this = this;
      int Index_ = Index;
      if (Index_ < _this.Data_Length && Index_ >= 0)
      Data_Array.asLongBuffer().put(Index, Data);
      else
      throw new ERangeError("Out of index!");
    }
  }

  /**
   * Leaves Data_Length at 0, so every index fails the range check before the null buffer is
   * touched.
   */
  public TSBDataArray() {
  }
  static {
    fpc_init_typed_consts_helper();
  }

  public static void fpc_init_typed_consts_helper() {
  }
}
