package ObnoRix.PKI;

import ObnoRix.Base.SBUtils;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

//  This class is used to contain the list of the content hashes bound together with the digest algorithm identifiers.
public class TElCMSContentHash extends TObject
{
    /**
     * These are parallel arrays: FHashValues[i] is the digest for FHashAlgorithms[i]. Both always
     * have the same length, and setHash keeps at most one entry per algorithm.
     */
    int[] FHashAlgorithms;
    byte[][] FHashValues;

    static
    {
        fpc_init_typed_consts_helper();
    }

    // public
    public TElCMSContentHash()
    {
        super();

        clear();
    }

    public void Destroy()
    {
        // supposed to call Free for all created resources
        int i = 0;
        int tempVar0 = 0;

        FHashAlgorithms = new int[0];
        tempVar0 = (FHashValues != null ? FHashValues.length : 0) - 1;
        i = 0;
        if (tempVar0 >= i)
        {
            i--;
            do
            {
                i++;
                // Each stored digest is replaced with an empty array before the outer array is
                // dropped.
                FHashValues[i] = new byte[0];
            }
            while (!(tempVar0 <= i));
        }

        {
            TElCMSContentHash hash = this;
            byte[][] holder;
            holder = new byte[0][];
            system.fpc_initialize_array_dynarr(holder, 0);
            hash.FHashValues = holder;
        }
        super.Destroy();
    }

    public final void clear()
    {
        {
            FHashAlgorithms = new int[0];
            TElCMSContentHash hash = this;
            byte[][] holder;
            holder = new byte[0][];
            system.fpc_initialize_array_dynarr(holder, 0);
            hash.FHashValues = holder;
        }
    }

    /**
    * Returns the hash value for the specified hash algorithm.
    * @param Alg Hash algorithm identifier.
    * @return A byte array containing the hash value in question.
    * @link SetHash SetHash
    */
    public final byte[] getHash(int Alg)
    {
        byte[] result = new byte[0] ;
        int i = 0;
        int tempVar0 = 0;

        // An algorithm with no entry yields an empty array. A match returns the stored array
        // itself.
        result = SBUtils.emptyArray();
        tempVar0 = (FHashAlgorithms != null ? FHashAlgorithms.length : 0) - 1;
        i = 0;
        if (tempVar0 >= i)
        {
            i--;
            do
            {
                i++;
                if (FHashAlgorithms[i] == Alg)
                {
                    result = FHashValues[i];
                    return result;
                }

            }
            while (!(tempVar0 <= i));
        }

        return result;
    }

    /**
    * Sets the value for the specified hash algorithm.
    * @param Alg Hash algorithm identifier.
    * @param Value Digest value associated with Alg algorithm.
    */
    public final void setHash(int Alg, byte[] Value)
    {
        int i = 0;
        int OldLen = 0;
        int tempVar0 = 0;

        tempVar0 = (FHashAlgorithms != null ? FHashAlgorithms.length : 0) - 1;
        i = 0;
        if (tempVar0 >= i)
        {
            i--;
            do
            {
                i++;
                // An existing entry for the algorithm is overwritten in place and keeps its
                // position.
                if (FHashAlgorithms[i] == Alg)
                {
                    FHashValues[i] = SBUtils.cloneArray(Value);
                    return;
                }

            }
            while (!(tempVar0 <= i));
        }

        // Otherwise both arrays grow by one and the new pair is placed at the old length. For
        // example, two entries become three, with the new one at index 2.
        OldLen = FHashAlgorithms != null ? FHashAlgorithms.length : 0;
        FHashAlgorithms = (int[])system.fpc_setlength_dynarr_generic(FHashAlgorithms, new int[OldLen + 1], false, true);
        {
            byte[][] bs;
            bs = new byte[OldLen + 1][];
            system.fpc_initialize_array_dynarr(bs, 0);
            FHashValues = (byte[][])system.fpc_setlength_dynarr_generic(FHashValues, bs, false, true);
        }

        FHashAlgorithms[OldLen] = Alg;
        FHashValues[OldLen] = SBUtils.cloneArray(Value);
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

}
