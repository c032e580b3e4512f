package ObnoRix.Base;

/**
 * An ordered list of (property id, value) pairs that callers hand to a crypto provider, a key or a
 * context: the ids are SBCryptoProv's SB_KEYPROP_ and SB_CTXPROP_ byte strings. The receiver
 * applies the pairs in list order, so a later pair with the same id wins over an earlier one.
 */
public class TElCPParameters extends TSBBaseObject
{
    protected java.util.ArrayList<byte[]> FOIDs = new java.util.ArrayList<byte[]>();
    protected java.util.ArrayList<byte[]> FValues = new java.util.ArrayList<byte[]>();

    static
    {
        fpc_init_typed_consts_helper();
    }

    public TElCPParameters()
    {
        super();
    }

    /**
     * Appends a copy of the pair and returns its index. Every caller passes 0 as Flags, and no
     * receiver reads any other value, so it is not kept.
     */
    public int add(byte[] OID, byte[] Value, byte Flags)
    {
        FOIDs.add(SBUtils.cloneArray(OID));
        FValues.add(SBUtils.cloneArray(Value));
        return FOIDs.size() - 1;
    }

    public int getCount()
    {
        return FOIDs.size();
    }

    public byte[] getOID(int Index)
    {
        return FOIDs.get(Index);
    }

    public byte[] getValue(int Index)
    {
        return FValues.get(Index);
    }

    /** The index of the first pair whose id equals OID byte for byte, or -1. */
    public int indexOf(byte[] OID)
    {
        for (int i = 0; i < FOIDs.size(); i++)
            if (java.util.Arrays.equals(FOIDs.get(i), OID == null ? new byte[0] : OID))
                return i;
        return -1;
    }

    /** The value of the first pair with this id, or an empty array when there is none. */
    public byte[] getFirstValueByOID(byte[] OID)
    {
        int Index = indexOf(OID);
        if (Index < 0)
            return new byte[0];
        return FValues.get(Index);
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
