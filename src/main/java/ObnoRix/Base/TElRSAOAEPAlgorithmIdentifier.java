package ObnoRix.Base;

/**
 * Identifier for RSAES-OAEP keys (RFC 4055, 4.1). It holds the hash, the MGF (only MGF1, 513),
 * the MGF's hash and the label (the P source's octets), read from and written to the
 * RSAES-OAEP-params SEQUENCE { [0] hash, [1] MGF1 with its hash, [2] pSpecified label }. Fields at
 * their defaults (SHA-1, MGF1 with SHA-1, empty label) are left out; with all of them at the
 * default the parameters are a NULL.
 */
public class TElRSAOAEPAlgorithmIdentifier extends TElAlgorithmIdentifier
{
    int FHashAlgorithm = 28929;
    int FMGF = 513;
    int FMGFHashAlgorithm = 28929;
    String FStrLabel = "";

    /** The hash of an AlgorithmIdentifier SEQUENCE { OID [, NULL] }. */
    private static int readHash(TElASN1CustomTag T) throws EElAlgorithmIdentifierError
    {
        if (!T.checkType((byte) SBASN1Tree.SB_ASN1_SEQUENCE, true))
            throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
        TElASN1ConstrainedTag A = (TElASN1ConstrainedTag) T;
        if ((A.getCount() < 1) || (A.getCount() > 2) || !A.getField(0).checkType((byte) SBASN1Tree.SB_ASN1_OBJECT, false)
            || ((A.getCount() == 2) && !A.getField(1).checkType((byte) SBASN1Tree.SB_ASN1_NULL, false)))
            throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
        return SBConstants.getHashAlgorithmByOID(((TElASN1SimpleTag) A.getField(0)).getContent());
    }

    @Override
    void loadParameters(TElASN1ConstrainedTag Tag)
    {
        try
        {
            FHashAlgorithm = 28929;
            FMGF = 513;
            FMGFHashAlgorithm = 28929;
            FStrLabel = "";
            if ((Tag.getCount() == 1) || Tag.getField(1).checkType((byte) SBASN1Tree.SB_ASN1_NULL, false))
                return;
            if (!Tag.getField(1).checkType((byte) SBASN1Tree.SB_ASN1_SEQUENCE, true))
                throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
            TElASN1ConstrainedTag STag = (TElASN1ConstrainedTag) Tag.getField(1);
            int next = 0;
            for (int i = 0; i < STag.getCount(); i++)
            {
                TElASN1CustomTag F = STag.getField(i);
                int num = (F.getTagId() & 0xFF) - 0xA0;
                if (!F.getIsConstrained() || (num < next) || (num > 2) || (((TElASN1ConstrainedTag) F).getCount() != 1))
                    throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
                TElASN1CustomTag Inner = ((TElASN1ConstrainedTag) F).getField(0);
                if (num == 0)
                    FHashAlgorithm = readHash(Inner);
                else if (num == 1)
                {
                    if (!Inner.checkType((byte) SBASN1Tree.SB_ASN1_SEQUENCE, true) || (((TElASN1ConstrainedTag) Inner).getCount() != 2)
                        || !((TElASN1ConstrainedTag) Inner).getField(0).checkType((byte) SBASN1Tree.SB_ASN1_OBJECT, false))
                        throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
                    if (!SBUtils.compareContent(((TElASN1SimpleTag) ((TElASN1ConstrainedTag) Inner).getField(0)).getContent(), TByteArrayConst.assign_2(SBConstants.SB_OID_MGF1)))
                        throw new EElAlgorithmIdentifierError("Unsupported algorithm parameters");
                    FMGFHashAlgorithm = readHash(((TElASN1ConstrainedTag) Inner).getField(1));
                }
                else
                {
                    if (!Inner.checkType((byte) SBASN1Tree.SB_ASN1_SEQUENCE, true) || (((TElASN1ConstrainedTag) Inner).getCount() != 2)
                        || !((TElASN1ConstrainedTag) Inner).getField(0).checkType((byte) SBASN1Tree.SB_ASN1_OBJECT, false)
                        || !((TElASN1ConstrainedTag) Inner).getField(1).checkType((byte) SBASN1Tree.SB_ASN1_OCTETSTRING, false))
                        throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
                    if (!SBUtils.compareContent(((TElASN1SimpleTag) ((TElASN1ConstrainedTag) Inner).getField(0)).getContent(), TByteArrayConst.assign_2(SBConstants.SB_OID_OAEP_SRC_SPECIFIED)))
                        throw new EElAlgorithmIdentifierError("Unsupported algorithm parameters");
                    FStrLabel = SBUtils.stringOfBytes(((TElASN1SimpleTag) ((TElASN1ConstrainedTag) Inner).getField(1)).getContent());
                }
                next = num + 1;
            }
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    private static void writeHash(TElASN1ConstrainedTag Parent, byte[] OID)
    {
        TElASN1ConstrainedTag A = (TElASN1ConstrainedTag) Parent.getField(Parent.addField(true));
        A.setTagId((byte) SBASN1Tree.SB_ASN1_SEQUENCE);
        TElASN1SimpleTag S = (TElASN1SimpleTag) A.getField(A.addField(false));
        S.setTagId((byte) SBASN1Tree.SB_ASN1_OBJECT);
        S.setContent(OID);
        S = (TElASN1SimpleTag) A.getField(A.addField(false));
        S.setTagId((byte) SBASN1Tree.SB_ASN1_NULL);
    }

    @Override
    void saveParameters(TElASN1ConstrainedTag Tag)
    {
        try
        {
            if (FMGF != 513)
                throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
            boolean label = (FStrLabel != null) && (FStrLabel.length() > 0);
            if ((FHashAlgorithm == 28929) && (FMGFHashAlgorithm == 28929) && !label)
            {
                Tag.addField(false);
                Tag.getField(1).setTagId((byte) SBASN1Tree.SB_ASN1_NULL);
                return;
            }
            TElASN1ConstrainedTag Seq = (TElASN1ConstrainedTag) Tag.getField(Tag.addField(true));
            Seq.setTagId((byte) SBASN1Tree.SB_ASN1_SEQUENCE);
            if (FHashAlgorithm != 28929)
            {
                TElASN1ConstrainedTag A = (TElASN1ConstrainedTag) Seq.getField(Seq.addField(true));
                A.setTagId((byte) 0xA0);
                writeHash(A, SBConstants.getOIDByHashAlgorithm(FHashAlgorithm));
            }
            if (FMGFHashAlgorithm != 28929)
            {
                TElASN1ConstrainedTag A = (TElASN1ConstrainedTag) Seq.getField(Seq.addField(true));
                A.setTagId((byte) 0xA1);
                A = (TElASN1ConstrainedTag) A.getField(A.addField(true));
                A.setTagId((byte) SBASN1Tree.SB_ASN1_SEQUENCE);
                TElASN1SimpleTag S = (TElASN1SimpleTag) A.getField(A.addField(false));
                S.setTagId((byte) SBASN1Tree.SB_ASN1_OBJECT);
                S.setContent(TByteArrayConst.assign(SBConstants.SB_OID_MGF1));
                writeHash(A, SBConstants.getOIDByHashAlgorithm(FMGFHashAlgorithm));
            }
            if (label)
            {
                TElASN1ConstrainedTag A = (TElASN1ConstrainedTag) Seq.getField(Seq.addField(true));
                A.setTagId((byte) 0xA2);
                A = (TElASN1ConstrainedTag) A.getField(A.addField(true));
                A.setTagId((byte) SBASN1Tree.SB_ASN1_SEQUENCE);
                TElASN1SimpleTag S = (TElASN1SimpleTag) A.getField(A.addField(false));
                S.setTagId((byte) SBASN1Tree.SB_ASN1_OBJECT);
                S.setContent(TByteArrayConst.assign(SBConstants.SB_OID_OAEP_SRC_SPECIFIED));
                S = (TElASN1SimpleTag) A.getField(A.addField(false));
                S.setTagId((byte) SBASN1Tree.SB_ASN1_OCTETSTRING);
                S.setContent(SBUtils.bytesOfString(FStrLabel));
            }
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    @Override
    boolean checkAlgorithmOID(byte[] OID)
    {
        return SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAOAEP));
    }

    @Override
    public boolean getIsPublicKeyAlgorithm()
    {
        return true;
    }

    @Override
    public boolean getIsEncryptionAlgorithm()
    {
        return true;
    }

    @Override
    public void assign(TElAlgorithmIdentifier Source)
    {
        super.assign(Source);
        if (Source instanceof TElRSAOAEPAlgorithmIdentifier)
        {
            TElRSAOAEPAlgorithmIdentifier S = (TElRSAOAEPAlgorithmIdentifier) Source;
            FHashAlgorithm = S.FHashAlgorithm;
            FMGF = S.FMGF;
            FMGFHashAlgorithm = S.FMGFHashAlgorithm;
            FStrLabel = S.FStrLabel;
        }
    }

    public TElRSAOAEPAlgorithmIdentifier()
    {
        super();
        FAlgorithm = 12;
        FAlgorithmOID = TByteArrayConst.assign(SBConstants.SB_OID_RSAOAEP);
    }

    public int getHashAlgorithm() { return FHashAlgorithm; }
    public void setHashAlgorithm(int Value) { FHashAlgorithm = Value; }
    public int getMGF() { return FMGF; }
    public void setMGF(int Value) { FMGF = Value; }
    public int getMGFHashAlgorithm() { return FMGFHashAlgorithm; }
    public void setMGFHashAlgorithm(int Value) { FMGFHashAlgorithm = Value; }
    public String getStrLabel() { return FStrLabel; }
    public void setStrLabel(String Value) { FStrLabel = Value == null ? "" : Value; }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
