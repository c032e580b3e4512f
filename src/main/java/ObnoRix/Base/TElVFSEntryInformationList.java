/*
 * Wraps a list of TElVFSEntryInformation objects with count, indexed get, add and remove-by-index.
 * It takes no locks, and the index checks are left to the list.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElVFSEntryInformationList extends TObject {
   protected ArrayList FList = new ArrayList();

   static {
      fpc_init_typed_consts_helper();
   }

   public final int getCount() {
      int result = 0;
        int unused = 0;
      result = this.FList.getCount();
      return result;
   }

   /**
    * Casts the stored item back to TElVFSEntryInformation.
    */
   public final TElVFSEntryInformation getItem(int Index1) {
      TElVFSEntryInformation result = null;
      result = (TElVFSEntryInformation)this.FList.getItem(Index1);
      return result;
   }

   /**
    * Frees the list through freeAndNil, then the base object.
    */
   public void Destroy() {
      int unused = 0;
      Object[] holder = new Object[1];
      holder[0] = this.FList;
      SBUtils.freeAndNil(holder);
	  this.FList = (ArrayList)holder[0];
      super.Destroy();
   }

   public final void add(TElVFSEntryInformation Item) {
      this.FList.add_2(Item);
   }

   public final void remove(int Index1) {
      this.FList.removeAt(Index1);
   }

   public static void fpc_init_typed_consts_helper() {
   }
}
