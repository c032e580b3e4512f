/*
 * Holds stream contents as a byte array of wide characters: setData encodes a string into fData
 * and rewinds, getData decodes fData back, and internalSetSize keeps the byte length even.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TPlWideStringStream extends TPlCustomStringStream 
{


  public final String getData() {
    String result = "";
    result = SBUtils.wideStringOf(fData);
    return result;
  }

  public final void setData(String Value) {
    fData = SBUtils.wideBytesOf(Value);
    fPosition = 0;
    // A null array from the conversion counts as size 0.
    fSize = (fData != null) ? fData.length : 0;
  }

  @Override
  protected void internalSetSize(long NewSize) {
    if (NewSize < 0) {
      NewSize = 0;
    }
    // round up to an even number of bytes (whole wide characters)
    NewSize = ((NewSize + 1) >>> 1) << 1;
    fData = (byte[]) system.fpc_setlength_dynarr_generic(fData, new byte[(int) NewSize], false, true);
    super.internalSetSize(NewSize);
  }


  static  {
    fpc_init_typed_consts_helper();
  }



  public static void fpc_init_typed_consts_helper() 
  {
  }
	  
}
