/*
 * Gives int-typed access over TSBArrayPointer. setData and setAtPtr pass the int straight to the
 * base class, while getData_2 and getAtPtr_2 cast its results to int, keeping only the low 32 bits
 * of any wider value.
 */
package ObnoRix.Base;

public  class TSBInt32ArrayPointer extends TSBArrayPointer
{

  public final void setData(int Data, int Index)  {
    super.setData(Data, Index);
  }

  public final int getData_2(int Index)  {
    int result = 0;
    result = (int) super.getData(Index);
    return result;
  }

  public final int getAtPtr_2()  {
    int result = 0;
    result = (int) super.getAtPtr();
    return result;
  }

  public final void setAtPtr(int data)  {
    super.setAtPtr(data);
  }

  public TSBInt32ArrayPointer(TSBDataArray Base, String ParentName) {
    super(Base, ParentName);
  }

  public TSBInt32ArrayPointer() {
  }
  static {
    fpc_init_typed_consts_helper();
  }

  public static void fpc_init_typed_consts_helper() {
  }
}
