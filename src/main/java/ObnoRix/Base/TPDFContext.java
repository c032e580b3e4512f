/*
 * Fixed-size record holding a 16-byte cache, a 16-byte nonce and a 44-entry int key array, with
 * clone and fpcDeepCopy writing into the target's own arrays.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

public final class TPDFContext extends FpcBaseRecordType {
  public byte[] Cache;
  public byte[] Nonce;
  public int[] PRF_Key;

  public TPDFContext( ) {
    Cache = new  byte[16];
    Nonce = new  byte[16];
    // (44 - 1) - 0 + 1 gives 44, the element count of the index range 0 to 43.
    PRF_Key = new  int[(44 - 1) - (0) + 1];
  };
  
  public final Object clone() {
    // The new instance already has arrays of the right sizes from the constructor, so the copies
    // below fill them instead of sharing this record's arrays.
    TPDFContext c = new TPDFContext();
    Object result = c;
    system.fpc_copy_shallow_array(Cache, c.Cache, -1, -1);
    system.fpc_copy_shallow_array(Nonce, c.Nonce, -1, -1);
    system.fpc_copy_shallow_array(PRF_Key, c.PRF_Key, -1, -1);
    return result;
  };
  
  public final void fpcDeepCopy( FpcBaseRecordType result ) {
     TPDFContext res = (TPDFContext) result;
     // This writes into the arrays res already holds, which its constructor sized to 16, 16 and
     // 44, instead of reassigning references as TNHContext does.
     system.fpc_copy_shallow_array(Cache, res.Cache, -1, -1);
     system.fpc_copy_shallow_array(Nonce, res.Nonce, -1, -1);
     system.fpc_copy_shallow_array(PRF_Key, res.PRF_Key, -1, -1);
  };
  
  public static void fpc_init_typed_consts_helper( ) {}
  
  static {
    fpc_init_typed_consts_helper();
  };
};
