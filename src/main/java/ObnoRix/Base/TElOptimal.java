/*
 * Plain mutable record of public fields with no behavior. Each instance starts with zeroed ints, a
 * false flag and its own four-element backs array.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

  class TElOptimal extends TObject
  {
    public boolean prev1IsChar;

    public int prev2;

    public int posPrev2;

    public int backPrev2;

    public int posPrev;

    public int backPrev;

    public int price;

    public int state;

    public int[] backs = new int[4];

    static
      {
        fpc_init_typed_consts_helper();}

    public TElOptimal()
	{
    }

    public static void fpc_init_typed_consts_helper()
	{
	}
  }
