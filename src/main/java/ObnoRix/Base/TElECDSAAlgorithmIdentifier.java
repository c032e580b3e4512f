package ObnoRix.Base;

/**
 * Identifier for ECDSA signatures (RFC 5758, X9.62). The hash comes with the OID, except for
 * ecdsa-with-Specified, whose parameters are the hash's AlgorithmIdentifier, and
 * ecdsa-with-Recommended, which names none; the other OIDs carry no parameters.
 */
public class TElECDSAAlgorithmIdentifier extends TElAlgorithmIdentifier
{
    int FHashAlgorithm = 28929;

    private boolean isSpecified()
    {
        return SBUtils.compareContent(FAlgorithmOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SPECIFIED));
    }

    @Override
    public void setAlgorithmOID(byte[] Value)
    {
        super.setAlgorithmOID(Value);
        int h = SBConstants.getHashAlgorithmBySigAlgorithm(FAlgorithm);
        if (h != SBConstants.SB_ALGORITHM_UNKNOWN)
            FHashAlgorithm = h;
    }

    @Override
    void loadParameters(TElASN1ConstrainedTag Tag)
    {
        try
        {
            if ((Tag.getCount() == 1) || Tag.getField(1).checkType((byte) SBASN1Tree.SB_ASN1_NULL, false))
            {
                if (isSpecified())
                    throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
                return;
            }
            if (!isSpecified() || !Tag.getField(1).checkType((byte) SBASN1Tree.SB_ASN1_SEQUENCE, true))
                throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
            TElASN1ConstrainedTag Seq = (TElASN1ConstrainedTag) Tag.getField(1);
            if ((Seq.getCount() < 1) || (Seq.getCount() > 2) || !Seq.getField(0).checkType((byte) SBASN1Tree.SB_ASN1_OBJECT, false))
                throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
            FHashAlgorithm = SBConstants.getHashAlgorithmByOID(((TElASN1SimpleTag) Seq.getField(0)).getContent());
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    /** ecdsa-with-Specified gets SEQUENCE { hash OID, NULL }; the other OIDs no parameters. */
    @Override
    void saveParameters(TElASN1ConstrainedTag Tag)
    {
        if (!isSpecified())
            return;
        TElASN1ConstrainedTag Seq = (TElASN1ConstrainedTag) Tag.getField(Tag.addField(true));
        Seq.setTagId((byte) SBASN1Tree.SB_ASN1_SEQUENCE);
        TElASN1SimpleTag STag = (TElASN1SimpleTag) Seq.getField(Seq.addField(false));
        STag.setTagId((byte) SBASN1Tree.SB_ASN1_OBJECT);
        STag.setContent(SBConstants.getOIDByHashAlgorithm(FHashAlgorithm));
        STag = (TElASN1SimpleTag) Seq.getField(Seq.addField(false));
        STag.setTagId((byte) SBASN1Tree.SB_ASN1_NULL);
    }

    /** The ECDSA signature OIDs TElAlgorithmIdentifier makes this class for. */
    private static final TByteArrayConst[] OIDS = {
        SBConstants.SB_OID_ECDSA_SHA1,
        SBConstants.SB_OID_ECDSA_RECOMMENDED,
        SBConstants.SB_OID_ECDSA_SHA224,
        SBConstants.SB_OID_ECDSA_SHA256,
        SBConstants.SB_OID_ECDSA_SHA384,
        SBConstants.SB_OID_ECDSA_SHA512,
        SBConstants.SB_OID_ECDSA_SHA3_224_INT,
        SBConstants.SB_OID_ECDSA_SHA3_256_INT,
        SBConstants.SB_OID_ECDSA_SHA3_384_INT,
        SBConstants.SB_OID_ECDSA_SHA3_512_INT,
        SBConstants.SB_OID_ECDSA_BLAKE2S_128_INT,
        SBConstants.SB_OID_ECDSA_BLAKE2S_160_INT,
        SBConstants.SB_OID_ECDSA_BLAKE2S_224_INT,
        SBConstants.SB_OID_ECDSA_BLAKE2S_256_INT,
        SBConstants.SB_OID_ECDSA_BLAKE2B_160_INT,
        SBConstants.SB_OID_ECDSA_BLAKE2B_256_INT,
        SBConstants.SB_OID_ECDSA_BLAKE2B_384_INT,
        SBConstants.SB_OID_ECDSA_BLAKE2B_512_INT,
        SBConstants.SB_OID_ECDSA_SPECIFIED,
        SBConstants.SB_OID_ECDSA_PLAIN_SHA1,
        SBConstants.SB_OID_ECDSA_PLAIN_SHA224,
        SBConstants.SB_OID_ECDSA_PLAIN_SHA256,
        SBConstants.SB_OID_ECDSA_PLAIN_SHA384,
        SBConstants.SB_OID_ECDSA_PLAIN_SHA512};

    @Override
    boolean checkAlgorithmOID(byte[] OID)
    {
        for (TByteArrayConst o : OIDS)
            if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(o)))
                return true;
        return false;
    }

    @Override
    public boolean getIsSignatureAlgorithm()
    {
        return true;
    }

    @Override
    public int getSignatureHashAlgorithm()
    {
        return FHashAlgorithm;
    }

    @Override
    public void assign(TElAlgorithmIdentifier Source)
    {
        super.assign(Source);
        if (Source instanceof TElECDSAAlgorithmIdentifier)
            FHashAlgorithm = ((TElECDSAAlgorithmIdentifier) Source).FHashAlgorithm;
    }

    public TElECDSAAlgorithmIdentifier()
    {
        super();
        FAlgorithm = 15;
        FAlgorithmOID = TByteArrayConst.assign(SBConstants.SB_OID_ECDSA_SHA1);
    }

    public int getHashAlgorithm()
    {
        return FHashAlgorithm;
    }

    public void setHashAlgorithm(int Value)
    {
        FHashAlgorithm = Value;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
