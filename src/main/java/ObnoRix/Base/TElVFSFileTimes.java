/*
 * A plain holder for three public Date fields: access, creation and modification times.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.TObject;

public class TElVFSFileTimes extends TObject {
   public Date LastAccessTime;
   public Date CreationTime;
   public Date ModificationTime;

   static {
      fpc_init_typed_consts_helper();
   }

   public static void fpc_init_typed_consts_helper() {
   }
}
