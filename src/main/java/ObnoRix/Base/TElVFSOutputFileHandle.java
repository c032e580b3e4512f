/*
 * A holder for a single public Handle object with no logic.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElVFSOutputFileHandle extends TObject {
   public TObject Handle;

   static {
      fpc_init_typed_consts_helper();
   }

   public static void fpc_init_typed_consts_helper() {
   }
}
