/*
 * Wraps one TPlConversionTable in an object so it can be passed by reference.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TPlConversionTableRef extends TObject
{
    public TPlConversionTable Value = new TPlConversionTable();

    static
    {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
