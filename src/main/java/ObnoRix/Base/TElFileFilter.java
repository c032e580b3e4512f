/*
 * Accepts only directories, and rejects the "." and ".." entries. A java.io.File listing that uses
 * this filter therefore returns only real subdirectories.
 */
package ObnoRix.Base;

import java.io.File;
import java.io.FileFilter;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

class TElFileFilter extends TObject implements java.io.FileFilter
{

   public final boolean accept(File F)
   {
      boolean result;
      result = false;
      // A comparison result of 0 means the names are equal, so matching either special name
      // rejects the entry.
      if (!F.isDirectory() || system.fpc_unicodestr_compare_equal(F.getName(),
            ".") == 0 || system.fpc_unicodestr_compare_equal(
            F.getName(), "..") == 0)
         result = false;
      else result = true;
      return result;
   }

   public TElFileFilter() {
   }
   public static void fpc_init_typed_consts_helper()
   {
   }

   static
   {
      fpc_init_typed_consts_helper();
   }
}
