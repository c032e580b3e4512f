/*
 * Holds conversion-table data as a record: a direct-mapping limit, a page count with its page
 * array, a back-item count and a byte array. fpcInitializeRec starts both arrays empty, and
 * fpcDeepCopy copies every field into another instance.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

public final class TPlConversionTable extends FpcBaseRecordType
{
    public int MaxDirectMapped;
    public int PagesCount;
    public TPlConversionPage[] Pages;
    public int BackItemsCount;
    public byte[] ToSingleByte;

    static
    {
        fpc_init_typed_consts_helper();
    }
    
    @Override
    public final void fpcDeepCopy(FpcBaseRecordType result)
    {
        // The cast throws ClassCastException if result is any other record type.
        TPlConversionTable dest = (TPlConversionTable) result;
        dest.MaxDirectMapped = MaxDirectMapped;
        dest.PagesCount = PagesCount;
        // arrays are shared, not cloned
        dest.Pages = Pages;
        dest.BackItemsCount = BackItemsCount;
        dest.ToSingleByte = ToSingleByte;
    }

    public final void fpcInitializeRec()
    {
        Pages = new TPlConversionPage[0];
        system.fpc_initialize_array_record(Pages, 0, new TPlConversionPage());
        ToSingleByte = new byte[0];
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
