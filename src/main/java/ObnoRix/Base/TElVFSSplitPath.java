/*
 * Holds one path split into a directory name and a file name.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElVFSSplitPath extends TObject
{
  public String DirName;
  public String FileName;

  static
  {
    fpc_init_typed_consts_helper();
  }
  
  public static void fpc_init_typed_consts_helper()
  {
  }

}
