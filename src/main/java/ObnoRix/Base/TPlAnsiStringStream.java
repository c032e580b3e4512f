/*
 * A string stream whose storage is a byte array, exposed to callers as an ANSI string. setData
 * replaces the whole buffer, and internalSetSize resizes it.
 */
package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.system;

public class TPlAnsiStringStream extends TPlCustomStringStream
{
  public final AnsistringClass getData()
  {
    AnsistringClass result = null;
    result = SBUtils.ansiStringOfBytes(fData);
    return result;
  }

  public final void setData(final AnsistringClass Value)
  {
    this.fData = SBUtils.bytesOfAnsiString(Value);
    // Replacing the contents rewinds to the start; a null conversion result gives size 0.
    fPosition = 0;
    fSize = this.fData != null ? this.fData.length : 0;
  }

  @Override
  protected void internalSetSize(long NewSize)
  {
    // A NewSize of -5 becomes 0, leaving an empty array that the base class then records.
    if (NewSize < 0)
    {
      NewSize = 0;
    }
    this.fData = (byte[])system.fpc_setlength_dynarr_generic(this.fData, new byte[(int)NewSize], false, true);
    super.internalSetSize(NewSize);
  }

  public static void fpc_init_typed_consts_helper()
  {
  };

  static 
  {
    fpc_init_typed_consts_helper();
  }
}
