/*
 * Object holding a length, a fixed 768-slot int digit array allocated per instance, a sign flag
 * and a disposed flag.
 */
package ObnoRix.Base;

public class TLInt extends org.freepascal.rtl.TObject
{
  public int Length;
  public int[] Digits = new int[768];
  public boolean Sign;
  public boolean Disposed;

  static
  {
    fpc_init_typed_consts_helper();
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

}
