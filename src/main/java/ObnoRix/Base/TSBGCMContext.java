/*
 * Holds a mutable record of four int words, eight long words and a 32-entry long table. clone and
 * fpcDeepCopy produce an independent copy, so one context can be duplicated without later changes
 * leaking between the copies.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

public final class TSBGCMContext extends FpcBaseRecordType
{

  public int IV0;
  public int IV1;
  public int IV2;
  public int IV3;
  public long H0;
  public long H1;
  public long Y0;
  public long Y1;
  public long Ctr0;
  public long Ctr1;
  public long ASize;
  public long PSize;
  public long[] HTable = new long[32];


  public Object clone() {
    TSBGCMContext _result = new TSBGCMContext();
    fpcDeepCopy(_result);
    return _result;
  }

  public void fpcDeepCopy(FpcBaseRecordType _dest) {
    TSBGCMContext result = (TSBGCMContext) _dest;
    result.IV0=IV0;
    result.IV1=IV1;
    result.IV2=IV2;
    result.IV3=IV3;
    result.H0=H0;
    result.H1=H1;
    result.Y0=Y0;
    result.Y1=Y1;
    result.Ctr0=Ctr0;
    result.Ctr1=Ctr1;
    result.ASize=ASize;
    result.PSize=PSize;
    // The table is copied into the destination's own array rather than assigned, so the two
    // records keep separate arrays.
    system.fpc_copy_shallow_array(HTable, result.HTable, -1, -1);
  }
  static {
    fpc_init_typed_consts_helper();
  }

  public static void fpc_init_typed_consts_helper() {
  }
}
