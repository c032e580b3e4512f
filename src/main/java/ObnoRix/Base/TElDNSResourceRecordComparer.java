/*
 * Orders DNS resource records by their raw data bytes, compared one at a time as unsigned values.
 * A record whose data is a prefix of the other's sorts first, and equal bytes of equal length give
 * 0.
 */
package ObnoRix.Base;

import java.util.Comparator;

import org.freepascal.rtl.TObject;

class TElDNSResourceRecordComparer extends TObject implements Comparator {

    public final int compare(java.lang.Object Item1, java.lang.Object Item2) {
        int result = 0;
        TElDNSResourceRecord R1 = null;
        TElDNSResourceRecord R2 = null;
        int I = 0;
        int L1 = 0;
        int L2 = 0;
        result = 0;
        R1 = (TElDNSResourceRecord)Item1;
        R2 = (TElDNSResourceRecord)Item2;
        // Null data is treated as length 0, so a null array and an empty array compare equal.
        L1 = (R1.getData() != null) ? R1.getData().length : 0;
        L2 = (R2.getData() != null) ? R2.getData().length : 0;
        for (I = 0; I < L1 && I < L2; I++)
        {
            if ((R2.getData()[I] & 0xFF) > (R1.getData()[I] & 0xFF))
            {
                result = -1;
                return result;
            }
            else if ((R2.getData()[I] & 0xFF) < (R1.getData()[I] & 0xFF))
            {
                result = 1;
                return result;
            }
        }
        if (I == L1 && I < L2)
        {
            result = -1;
        }
        else if (I == L2 && I < L1)
        {
            result = 1;
        }
        R1 = null;
        R2 = null;
        return result;
    }

    public TElDNSResourceRecordComparer()
    {
    }

    static
    {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
    
}
