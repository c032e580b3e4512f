/*
 * A record of two bytes, L and K, and a 256-byte table TK; clone returns a new record with the
 * same values, and fpcDeepCopy writes them into an existing one.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

public final class TRC4Context extends FpcBaseRecordType
{

  public byte L;
  public byte K;
  public byte[] TK = new byte[256];
  
  static  {
    fpc_init_typed_consts_helper();
  }



  public static void fpc_init_typed_consts_helper() 
  {
  }
	  
  @Override
  public final Object clone() {
    Object result = null;
    TRC4Context tmp = new TRC4Context();
    result = tmp;
    // Masking with 0xFF and casting back to byte leaves the value unchanged.
    tmp.L = (byte) (L & 0xFF);
    tmp.K = (byte) (K & 0xFF);
    // The contents go into the copy's own TK array, so the two records never share one table.
    system.fpc_copy_shallow_array(TK, tmp.TK, -1, -1);
    return result;
  }
  
  @Override
  public final void fpcDeepCopy(FpcBaseRecordType result) {
      TRC4Context res = null;
      res = (TRC4Context) result;
      res.L = (byte) (L & 0xFF);
      res.K = (byte) (K & 0xFF);
      system.fpc_copy_shallow_array(TK, res.TK, -1, -1);
  }

}
