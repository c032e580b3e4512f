package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

public final class TRC4RandomContext extends FpcBaseRecordType
{
  public byte[] S = new byte[256];
  public int I;
  public int J;
  /**
   * Copied along with the table and indices, so a copy keeps the same initialised state as its
   * source.
   */
  public boolean RandomInit;
  
  static  {
    fpc_init_typed_consts_helper();
  }



  public static void fpc_init_typed_consts_helper() 
  {
  }

  @Override
  public final Object clone() {
    Object result = null;
    TRC4RandomContext tmp = new TRC4RandomContext();
    result = tmp;
    system.fpc_copy_shallow_array(S, tmp.S, -1, -1);
    tmp.I = I;
    tmp.J = J;
    tmp.RandomInit = RandomInit;
    return result;
  }
  
  @Override
  public final void fpcDeepCopy(FpcBaseRecordType result) {
      TRC4RandomContext res = null;
      res = (TRC4RandomContext) result;
      // The target keeps its own S array and only its contents are overwritten.
      system.fpc_copy_shallow_array(S, res.S, -1, -1);
      res.I = I;
      res.J = J;
      res.RandomInit = RandomInit;
  }

}
