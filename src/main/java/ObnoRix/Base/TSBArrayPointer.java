/*
 * Acts as a movable cursor over a TSBDataArray: every read and write adds Offset to the index.
 * After setOffset(3), getData(2) and setData(v, 2) touch element 5, getAtPtr and setAtPtr use
 * element 3, and incOffset(2) moves the cursor to 5.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TSBArrayPointer extends TObject
{
  public void Destroy()
  {
    super.Destroy();
  }

  public final void setData(long Data, int Index)
  {
    Base_Array.setArrayData(Data, Index + Offset);
  }

  public final void incOffset(int Index)
  {
    Offset += Index;
  }

  public final void setOffset(int Index)
  {
    Offset = Index;
  }

  public final long getData(int Index)
  {
    long Result = 0L;
    Result = Base_Array.getArrayData(Index + Offset);
    return Result;
  }

  public final long getAtPtr()
  {
    long Result = 0L;
    Result = Base_Array.getArrayData(Offset);
    return Result;
  }

  public final void setAtPtr(long Data)
  {
    Base_Array.setArrayData(Data, Offset);
  }

  public TSBDataArray Base_Array;
  public int Offset;


  public TSBArrayPointer(TSBDataArray Base, String ParentName)
  {
    super();
    Base_Array = Base;
    Offset = 0;
  }

  /**
   * This constructor leaves Base_Array null, so it must be assigned before any accessor runs.
   */
  public TSBArrayPointer()
  {
    super();
  }
  
  static
  {
    fpc_init_typed_consts_helper();
  }

  public static void fpc_init_typed_consts_helper()
  {
  }
}
