/*
 * Subclass of TElStringList that adds no behaviour; each of its three constructors forwards to the
 * matching superclass constructor.
 */
package ObnoRix.Base;

import java.util.Collection;

public class HashTable extends TElStringList
{
  public HashTable()
  {
    super();
  }

  public HashTable(int SizesParam)
  {
    super(SizesParam);
  }

  public HashTable(Collection c)
  {
    super(c);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }
  static
  {
    fpc_init_typed_consts_helper();
  }
}
