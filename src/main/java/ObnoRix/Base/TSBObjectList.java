/*
 * A list type that adds extract, which removes a given item and hands it back.
 */
package ObnoRix.Base;

import java.util.Collection;

import org.freepascal.rtl.TObject;

public class TSBObjectList extends ArrayList
{
  public TSBObjectList(){super();}
  public TSBObjectList(int initialCapacity){super(initialCapacity);}
  public TSBObjectList(Collection collection){super(collection);}
  
  public final TObject extract(TObject Item)
  {
    TObject result = null;
    int I = 0;
    result = null;
    I = indexOf(Item);
    if (I >= 0)
    {
      // Returns the argument, not the stored element; when indexOf gives a negative index, nothing
      // is removed and the result is null.
      result = Item;
      remove(I);
    }
    return result;
  }
  
  static
  {
    fpc_init_typed_consts_helper();
  }
  
  public static void fpc_init_typed_consts_helper() {}
}
