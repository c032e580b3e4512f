/*
 * A holder for a single public TElStream field with no logic.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElVFSOutputFileStream extends TObject {
   public TElStream Stream;

   static {
      fpc_init_typed_consts_helper();
   }

   public static void fpc_init_typed_consts_helper() {
   }
}
