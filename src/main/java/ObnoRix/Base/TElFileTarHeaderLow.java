/*
 * Holds the fields of one tar entry header (name, size, modification time, link flag and link
 * target) as a copyable record.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TElFileTarHeaderLow extends FpcBaseRecordType
{
    public String Name;
    public long Size;
    public Date MTime;
    public byte Link;
    public String LinkName;
    public TElFileTarHeaderLow()
    {    
    }
    
    @Override
    public final void fpcDeepCopy(FpcBaseRecordType _dst)
    {
        // Copies every field into dst. MTime is shared rather than cloned, and dst must be this
        // same type or the cast throws.
        TElFileTarHeaderLow dst = (TElFileTarHeaderLow)_dst;
        dst.Name = Name;
        dst.Size = Size;
        dst.MTime = MTime;
        dst.Link = (byte)(Link & 255);
        dst.LinkName = LinkName;
    }
    
    /**
     * Resets only the two strings to empty; Size, MTime and Link keep their values.
     */
    public final void fpcInitializeRec()
    {
        Name = "";
        LinkName = "";
    }
    
    
    static
    {
        fpc_init_typed_consts_helper();
    }
    
    
    public static void fpc_init_typed_consts_helper()
    {
    }
}
