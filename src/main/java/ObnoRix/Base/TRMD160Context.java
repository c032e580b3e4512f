/*
 * A record of an int Buffer, its fill count BufSize, five ints h1 to h5 and a two-int message
 * size. fpcInitializeRec starts Buffer empty, initialize gives it 16 slots, and fpcDeepCopy copies
 * every field into another record.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

public final class TRMD160Context extends FpcBaseRecordType
{

  public int[] Buffer;
  public int BufSize;
  public int h1, h2, h3, h4, h5;
  public int MessageSizeLo, MessageSizeHi;
  
  static  {
    fpc_init_typed_consts_helper();
  }



  public final void initialize() {
    // Until this runs after fpcInitializeRec, Buffer has no slots to index.
    Buffer = (int[]) system.fpc_setlength_dynarr_generic(Buffer, new int[16], false, true);
  }


  public static void fpc_init_typed_consts_helper() 
  {
  }
  
  @Override
  public final void fpcDeepCopy(FpcBaseRecordType result) {
      TRMD160Context res = null;
      res = (TRMD160Context) result;
      // Buffer is assigned by reference, so source and target share one array after the copy.
      res.Buffer = this.Buffer;
      res.BufSize = this.BufSize;
      res.h1 = this.h1;
      res.h2 = this.h2;
      res.h3 = this.h3;
      res.h4 = this.h4;
      res.h5 = this.h5;
      res.MessageSizeLo = this.MessageSizeLo;
      res.MessageSizeHi = this.MessageSizeHi;
  }

  public final void fpcInitializeRec() {
    Buffer = new int[0];
  }

}
