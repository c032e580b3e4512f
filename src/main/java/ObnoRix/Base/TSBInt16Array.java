/*
 * Presents TSBDataArray's 64-bit slots as 16-bit values. Writes widen the short with its sign, and
 * reads cast back, keeping only the low 16 bits, so a slot holding 70000 reads as 4464.
 */
package ObnoRix.Base;

public  class TSBInt16Array extends TSBDataArray
{

  public final short getData(int Index)  {
    short result = 0;
    result = (short) getArrayData(Index);
    return result;
  }


  public final void setData(short Data, int Index)  {
    setArrayData(Data, Index);
  }

  public TSBInt16Array(int Len) {
    super(Len);
  }

  public TSBInt16Array() {
  }
  static {
    fpc_init_typed_consts_helper();
  }

  public static void fpc_init_typed_consts_helper() {
  }
}
