package ObnoRix.Base;

/**
 * Identifier for Diffie-Hellman public keys (RFC 3279, 2.3.3). Its parameters are the domain
 * parameters SEQUENCE { p, g, q, ... }; P, G and Q hold them as unsigned big-endian numbers.
 */
public class TElDHAlgorithmIdentifier extends TElAlgorithmIdentifier
{
    byte[] FP = new byte[0];
    byte[] FG = new byte[0];
    byte[] FQ = new byte[0];

    /**
     * The parameters must be a SEQUENCE of at least two INTEGERs (p, g), optionally followed by q;
     * later fields (j, validation parameters) are not read.
     */
    @Override
    void loadParameters(TElASN1ConstrainedTag Tag)
    {
        try
        {
            if ((Tag.getCount() != 2) || !Tag.getField(1).checkType((byte) SBASN1Tree.SB_ASN1_SEQUENCE, true))
                throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
            TElASN1ConstrainedTag Seq = (TElASN1ConstrainedTag) Tag.getField(1);
            if ((Seq.getCount() < 2) || !Seq.getField(0).checkType((byte) SBASN1Tree.SB_ASN1_INTEGER, false)
                || !Seq.getField(1).checkType((byte) SBASN1Tree.SB_ASN1_INTEGER, false))
                throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
            FP = SBAlgorithmIdentifier.readASN1TagData((TElASN1SimpleTag) Seq.getField(0));
            FG = SBAlgorithmIdentifier.readASN1TagData((TElASN1SimpleTag) Seq.getField(1));
            if ((Seq.getCount() > 2) && Seq.getField(2).checkType((byte) SBASN1Tree.SB_ASN1_INTEGER, false))
                FQ = SBAlgorithmIdentifier.readASN1TagData((TElASN1SimpleTag) Seq.getField(2));
            else
                FQ = new byte[0];
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    /**
     * Writes SEQUENCE { p, g, q }, leaving q out when it is empty.
     */
    @Override
    void saveParameters(TElASN1ConstrainedTag Tag)
    {
        TElASN1ConstrainedTag Seq = (TElASN1ConstrainedTag) Tag.getField(Tag.addField(true));
        Seq.setTagId((byte) SBASN1Tree.SB_ASN1_SEQUENCE);
        byte[][] Values = (FQ != null && FQ.length > 0) ? new byte[][] { FP, FG, FQ } : new byte[][] { FP, FG };
        for (byte[] V : Values)
        {
            TElASN1SimpleTag STag = (TElASN1SimpleTag) Seq.getField(Seq.addField(false));
            STag.setTagId((byte) SBASN1Tree.SB_ASN1_INTEGER);
            SBAlgorithmIdentifier.writeASN1TagData(STag, V);
        }
    }

    @Override
    boolean checkAlgorithmOID(byte[] OID)
    {
        return java.util.Arrays.equals(OID, TByteArrayConst.assign(SBConstants.SB_OID_DH));
    }

    @Override
    public boolean getIsPublicKeyAlgorithm()
    {
        return true;
    }

    @Override
    public void assign(TElAlgorithmIdentifier Source)
    {
        super.assign(Source);
        if (Source instanceof TElDHAlgorithmIdentifier)
        {
            FP = SBUtils.cloneArray(((TElDHAlgorithmIdentifier) Source).FP);
            FG = SBUtils.cloneArray(((TElDHAlgorithmIdentifier) Source).FG);
            FQ = SBUtils.cloneArray(((TElDHAlgorithmIdentifier) Source).FQ);
        }
    }

    public TElDHAlgorithmIdentifier()
    {
        super();
        FAlgorithm = 6;
        FAlgorithmOID = TByteArrayConst.assign(SBConstants.SB_OID_DH);
    }

    public byte[] getP() { return FP; }
    public void setP(byte[] Value) { FP = SBUtils.cloneArray(Value); }
    public byte[] getG() { return FG; }
    public void setG(byte[] Value) { FG = SBUtils.cloneArray(Value); }
    public byte[] getQ() { return FQ; }
    public void setQ(byte[] Value) { FQ = SBUtils.cloneArray(Value); }

    // Rethrows any throwable without declaring it as checked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
