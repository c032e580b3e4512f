/*
 * Holds Base32 coding state as a record: a byte tail, its size and an alphabet switch.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TSBBase32Context extends FpcBaseRecordType
{
  public  byte[] Tail;
  public  int TailSize;
  public  boolean UseExtAlphabet;

  /**
   * Tail is assigned by reference, so the source and the copy share one array.
   */
  public void fpcDeepCopy(FpcBaseRecordType result)
  {
    TSBBase32Context res = (TSBBase32Context)result;
    res.Tail = Tail;
    res.TailSize = TailSize;
    res.UseExtAlphabet = UseExtAlphabet;
  }

  /**
   * Tail becomes an empty array rather than null.
   */
  public void fpcInitializeRec()
  {
    Tail = new byte[0];
  }

  static
  {
    fpc_init_typed_consts_helper();
  }

  public static void fpc_init_typed_consts_helper()
  {
  }
}
