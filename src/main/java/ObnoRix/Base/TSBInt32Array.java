/*
 * Presents the 64-bit slots as ints. setData sign-extends on the way in, and getData keeps only
 * the low 32 bits, so 2^32 + 5 stored through setArrayData reads as 5.
 */
package ObnoRix.Base;

public  class TSBInt32Array extends TSBDataArray
{

  public final int getData(int Index)  {
    int result = 0;
    result = (int) getArrayData(Index);
    return result;
  }


  public final void setData(int Data, int Index)  {
    setArrayData(Data, Index);
  }

  public TSBInt32Array(int Len) {
    super(Len);
  }

  public TSBInt32Array() {
  }
  static {
    fpc_init_typed_consts_helper();
  }

  public static void fpc_init_typed_consts_helper() {
  }
}
