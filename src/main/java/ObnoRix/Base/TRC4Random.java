package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

public final class TRC4Random extends FpcBaseRecordType
{
  public byte[] S = new byte[256];
  public int I;
  public int J;
  
  static  {
    fpc_init_typed_consts_helper();
  }



  public static void fpc_init_typed_consts_helper() 
  {
  }
	  
  @Override
  public final Object clone() {
    Object result = null;
    TRC4Random tmp = new TRC4Random();
    result = tmp;
    // Bytes are copied into the new record's own S array, so changes to one record's table don't
    // reach the other.
    system.fpc_copy_shallow_array(S, tmp.S, -1, -1);
    tmp.I = I;
    tmp.J = J;
    return result;
  }
  
  @Override
  public final void fpcDeepCopy(FpcBaseRecordType result) {
      TRC4Random res = null;
      res = (TRC4Random) result;
      system.fpc_copy_shallow_array(S, res.S, -1, -1);
      res.I = I;
      res.J = J;
  }

}
