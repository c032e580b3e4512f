package ObnoRix.Base;

/**
 * Identifier for GOST R 34.11-94 with GOST R 34.10-94 or 34.10-2001 signatures (RFC 4491). It has
 * no parameters of its own: they are absent or an ASN.1 NULL.
 */
public class TElGOST3411WithGOST3410AlgorithmIdentifier extends TElAlgorithmIdentifier
{
    @Override
    void loadParameters(TElASN1ConstrainedTag Tag)
    {
        try
        {
            if ((Tag.getCount() == 2) && !Tag.getField(1).checkType((byte) SBASN1Tree.SB_ASN1_NULL, false))
                throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    /**
     * RFC 4491 leaves the parameters out.
     */
    @Override
    void saveParameters(TElASN1ConstrainedTag Tag)
    {
    }

    @Override
    boolean checkAlgorithmOID(byte[] OID)
    {
        return java.util.Arrays.equals(OID, TByteArrayConst.assign(SBConstants.SB_OID_GOST_R3411_1994_WITH_GOST_R3410_1994))
            || java.util.Arrays.equals(OID, TByteArrayConst.assign(SBConstants.SB_OID_GOST_R3411_1994_WITH_GOST_R3410_2001));
    }

    @Override
    public boolean getIsSignatureAlgorithm()
    {
        return true;
    }

    @Override
    public int getSignatureHashAlgorithm()
    {
        return SBConstants.getHashAlgorithmBySigAlgorithm(FAlgorithm);
    }

    public TElGOST3411WithGOST3410AlgorithmIdentifier()
    {
        super();
        FAlgorithm = 25;
        FAlgorithmOID = TByteArrayConst.assign(SBConstants.SB_OID_GOST_R3411_1994_WITH_GOST_R3410_1994);
    }

    // Rethrows any throwable without declaring it as checked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
