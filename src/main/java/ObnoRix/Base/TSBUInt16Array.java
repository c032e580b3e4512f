/*
 * Stores unsigned 16-bit values in a TSBDataArray, masking each value to its low 16 bits on write
 * and on read.
 */
package ObnoRix.Base;

public class TSBUInt16Array extends TSBDataArray 
{
  public final short getData(int Index)
  {
    short result = 0;
    int Data = 0;
    // Reading back a stored 65535 gives (short)-1, since Java short is signed.
    Data = (int)getArrayData(Index) & 65535;
    result = (short)Data;
    return result;
  }

  public final void setData(short value, int Index)
  {
    // A negative short sign-extends to int, so the mask turns -1 into 65535 before storage.
    int Data = value;
    Data &= 65535;
    setArrayData(Data, Index);
  }

  public TSBUInt16Array(int Len)
  {
    super(Len);
  }

  public TSBUInt16Array()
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
