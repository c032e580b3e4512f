package ObnoRix.Base;

/**
 * Identifier for DSA keys and signatures (RFC 3279, 2.2.2 and 2.3.2). For the key OID the
 * parameters are Dss-Parms SEQUENCE { p, q, g } (left out, or NULL, when the domain is inherited);
 * the signature OIDs carry no parameters. P, Q and G hold unsigned big-endian numbers.
 */
public class TElDSAAlgorithmIdentifier extends TElAlgorithmIdentifier
{
    byte[] FP = new byte[0];
    byte[] FQ = new byte[0];
    byte[] FG = new byte[0];

    private boolean isKeyOID()
    {
        return SBUtils.compareContent(FAlgorithmOID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA))
            || SBUtils.compareContent(FAlgorithmOID, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_ALT));
    }

    @Override
    void loadParameters(TElASN1ConstrainedTag Tag)
    {
        try
        {
            FP = new byte[0];
            FQ = new byte[0];
            FG = new byte[0];
            if ((Tag.getCount() == 1) || Tag.getField(1).checkType((byte) SBASN1Tree.SB_ASN1_NULL, false))
                return;
            if (!isKeyOID() || !Tag.getField(1).checkType((byte) SBASN1Tree.SB_ASN1_SEQUENCE, true))
                throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
            TElASN1ConstrainedTag Seq = (TElASN1ConstrainedTag) Tag.getField(1);
            if (Seq.getCount() != 3)
                throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
            for (int i = 0; i < 3; i++)
                if (!Seq.getField(i).checkType((byte) SBASN1Tree.SB_ASN1_INTEGER, false))
                    throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
            FP = SBAlgorithmIdentifier.readASN1TagData((TElASN1SimpleTag) Seq.getField(0));
            FQ = SBAlgorithmIdentifier.readASN1TagData((TElASN1SimpleTag) Seq.getField(1));
            FG = SBAlgorithmIdentifier.readASN1TagData((TElASN1SimpleTag) Seq.getField(2));
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    /** Writes Dss-Parms for the key OID when P is set; nothing otherwise. */
    @Override
    void saveParameters(TElASN1ConstrainedTag Tag)
    {
        if (!isKeyOID() || (FP == null) || (FP.length == 0))
            return;
        TElASN1ConstrainedTag Seq = (TElASN1ConstrainedTag) Tag.getField(Tag.addField(true));
        Seq.setTagId((byte) SBASN1Tree.SB_ASN1_SEQUENCE);
        for (byte[] V : new byte[][] {FP, FQ, FG})
        {
            TElASN1SimpleTag STag = (TElASN1SimpleTag) Seq.getField(Seq.addField(false));
            STag.setTagId((byte) SBASN1Tree.SB_ASN1_INTEGER);
            SBAlgorithmIdentifier.writeASN1TagData(STag, V);
        }
    }

    @Override
    boolean checkAlgorithmOID(byte[] OID)
    {
        TByteArrayConst[] oids = {SBConstants.SB_OID_DSA, SBConstants.SB_OID_DSA_ALT, SBConstants.SB_OID_DSA_SHA1, SBConstants.SB_OID_DSA_SHA1_ALT,
            SBConstants.SB_OID_DSA_SHA224, SBConstants.SB_OID_DSA_SHA256, SBConstants.SB_OID_DSA_SHA3_224_INT, SBConstants.SB_OID_DSA_SHA3_256_INT,
            SBConstants.SB_OID_DSA_BLAKE2S_224_INT, SBConstants.SB_OID_DSA_BLAKE2S_256_INT};
        for (TByteArrayConst o : oids)
            if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(o)))
                return true;
        return false;
    }

    @Override
    public boolean getIsSignatureAlgorithm()
    {
        return !isKeyOID();
    }

    @Override
    public boolean getIsPublicKeyAlgorithm()
    {
        return true;
    }

    /** The digest of a signature OID (SB_ALGORITHM_UNKNOWN for the key OID). */
    @Override
    public int getSignatureHashAlgorithm()
    {
        return isKeyOID() ? SBConstants.SB_ALGORITHM_UNKNOWN : SBConstants.getHashAlgorithmBySigAlgorithm(FAlgorithm);
    }

    @Override
    public void assign(TElAlgorithmIdentifier Source)
    {
        super.assign(Source);
        if (Source instanceof TElDSAAlgorithmIdentifier)
        {
            FP = SBUtils.cloneArray(((TElDSAAlgorithmIdentifier) Source).FP);
            FQ = SBUtils.cloneArray(((TElDSAAlgorithmIdentifier) Source).FQ);
            FG = SBUtils.cloneArray(((TElDSAAlgorithmIdentifier) Source).FG);
        }
    }

    public TElDSAAlgorithmIdentifier()
    {
        super();
        FAlgorithm = SBConstants.getPKAlgorithmByOID(TByteArrayConst.assign(SBConstants.SB_OID_DSA));
        FAlgorithmOID = TByteArrayConst.assign(SBConstants.SB_OID_DSA);
    }

    public byte[] getP() { return FP; }
    public void setP(byte[] Value) { FP = SBUtils.cloneArray(Value); }
    public byte[] getQ() { return FQ; }
    public void setQ(byte[] Value) { FQ = SBUtils.cloneArray(Value); }
    public byte[] getG() { return FG; }
    public void setG(byte[] Value) { FG = SBUtils.cloneArray(Value); }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
