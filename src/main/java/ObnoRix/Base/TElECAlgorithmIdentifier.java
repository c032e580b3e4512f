package ObnoRix.Base;

/**
 * Identifier for elliptic-curve public keys (RFC 5480, SEC 1 C.2). Its parameters are ECParameters:
 * a named curve's OID, a NULL for a curve inherited from elsewhere (implicit), or a specified curve
 * SEQUENCE { 1, fieldID, curve { a, b [, seed] }, base, order [, cofactor] } over a prime field
 * (24577, P the prime) or a binary field (24578, degree M with the trinomial or pentanomial terms
 * K1..K3). The hash algorithm and the point formats are not encoded; they travel with the object.
 */
public class TElECAlgorithmIdentifier extends TElAlgorithmIdentifier
{
    /** The binary-field basis OIDs of X9.62: trinomial and pentanomial. */
    private static final byte[] OID_TP_BASIS = {0x2A, (byte) 0x86, 0x48, (byte) 0xCE, 0x3D, 0x01, 0x02, 0x03, 0x02};
    private static final byte[] OID_PP_BASIS = {0x2A, (byte) 0x86, 0x48, (byte) 0xCE, 0x3D, 0x01, 0x02, 0x03, 0x03};

    byte[] FCurve = new byte[0];
    boolean FImplicitCurve;
    boolean FSpecifiedCurve;
    int FHashAlgorithm = SBConstants.SB_ALGORITHM_UNKNOWN;
    boolean FCompressPoints;
    boolean FHybridPoints;
    int FFieldType = 24577;
    byte[] FP = new byte[0];
    int FM;
    int FK1;
    int FK2;
    int FK3;
    byte[] FA = new byte[0];
    byte[] FB = new byte[0];
    byte[] FN = new byte[0];
    int FH = 1;
    byte[] FBase = new byte[0];
    byte[] FX = new byte[0];
    byte[] FY = new byte[0];
    byte[] FSeed = new byte[0];

    private static void invalid() throws EElAlgorithmIdentifierError
    {
        throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
    }

    private static byte[] integer(TElASN1CustomTag T) throws EElAlgorithmIdentifierError
    {
        if (!T.checkType((byte) SBASN1Tree.SB_ASN1_INTEGER, false))
            invalid();
        return SBAlgorithmIdentifier.readASN1TagData((TElASN1SimpleTag) T);
    }

    private static int smallInteger(TElASN1CustomTag T) throws EElAlgorithmIdentifierError
    {
        if (!T.checkType((byte) SBASN1Tree.SB_ASN1_INTEGER, false))
            invalid();
        return SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag) T);
    }

    private static byte[] octets(TElASN1CustomTag T) throws EElAlgorithmIdentifierError
    {
        if (!T.checkType((byte) SBASN1Tree.SB_ASN1_OCTETSTRING, false))
            invalid();
        return ((TElASN1SimpleTag) T).getContent();
    }

    @Override
    void loadParameters(TElASN1ConstrainedTag Tag)
    {
        try
        {
            FImplicitCurve = false;
            FSpecifiedCurve = false;
            FCurve = new byte[0];
            if (Tag.getCount() != 2)
                invalid();
            TElASN1CustomTag Par = Tag.getField(1);
            if (Par.checkType((byte) SBASN1Tree.SB_ASN1_OBJECT, false))
            {
                FCurve = ((TElASN1SimpleTag) Par).getContent();
                return;
            }
            if (Par.checkType((byte) SBASN1Tree.SB_ASN1_NULL, false))
            {
                FImplicitCurve = true;
                return;
            }
            if (!Par.checkType((byte) SBASN1Tree.SB_ASN1_SEQUENCE, true))
                invalid();
            TElASN1ConstrainedTag Seq = (TElASN1ConstrainedTag) Par;
            if ((Seq.getCount() < 5) || (Seq.getCount() > 6) || (smallInteger(Seq.getField(0)) < 1)
                || !Seq.getField(1).checkType((byte) SBASN1Tree.SB_ASN1_SEQUENCE, true) || !Seq.getField(2).checkType((byte) SBASN1Tree.SB_ASN1_SEQUENCE, true))
                invalid();
            TElASN1ConstrainedTag Field = (TElASN1ConstrainedTag) Seq.getField(1);
            if ((Field.getCount() != 2) || !Field.getField(0).checkType((byte) SBASN1Tree.SB_ASN1_OBJECT, false))
                invalid();
            byte[] FieldOID = ((TElASN1SimpleTag) Field.getField(0)).getContent();
            if (SBUtils.compareContent(FieldOID, TByteArrayConst.assign_2(SBConstants.SB_OID_FLD_TYPE_FP)))
            {
                FFieldType = 24577;
                FP = integer(Field.getField(1));
            }
            else if (SBUtils.compareContent(FieldOID, TByteArrayConst.assign_2(SBConstants.SB_OID_FLD_TYPE_F2M)))
            {
                FFieldType = 24578;
                if (!Field.getField(1).checkType((byte) SBASN1Tree.SB_ASN1_SEQUENCE, true))
                    invalid();
                TElASN1ConstrainedTag Ch = (TElASN1ConstrainedTag) Field.getField(1);
                if ((Ch.getCount() != 3) || !Ch.getField(1).checkType((byte) SBASN1Tree.SB_ASN1_OBJECT, false))
                    invalid();
                FM = smallInteger(Ch.getField(0));
                byte[] Basis = ((TElASN1SimpleTag) Ch.getField(1)).getContent();
                FK2 = 0;
                FK3 = 0;
                if (SBUtils.compareContent(Basis, OID_TP_BASIS))
                    FK1 = smallInteger(Ch.getField(2));
                else if (SBUtils.compareContent(Basis, OID_PP_BASIS) && Ch.getField(2).checkType((byte) SBASN1Tree.SB_ASN1_SEQUENCE, true)
                    && (((TElASN1ConstrainedTag) Ch.getField(2)).getCount() == 3))
                {
                    TElASN1ConstrainedTag K = (TElASN1ConstrainedTag) Ch.getField(2);
                    FK1 = smallInteger(K.getField(0));
                    FK2 = smallInteger(K.getField(1));
                    FK3 = smallInteger(K.getField(2));
                }
                else
                    throw new EElAlgorithmIdentifierError("Unsupported algorithm parameters");
            }
            else
                throw new EElAlgorithmIdentifierError("Unsupported algorithm parameters");
            TElASN1ConstrainedTag Curve = (TElASN1ConstrainedTag) Seq.getField(2);
            if ((Curve.getCount() < 2) || (Curve.getCount() > 3))
                invalid();
            FA = octets(Curve.getField(0));
            FB = octets(Curve.getField(1));
            FSeed = new byte[0];
            if (Curve.getCount() == 3)
            {
                if (!Curve.getField(2).checkType((byte) SBASN1Tree.SB_ASN1_BITSTRING, false))
                    invalid();
                byte[] Bits = ((TElASN1SimpleTag) Curve.getField(2)).getContent();
                FSeed = SBRSA.copy(Bits, 1, Bits.length - 1);
            }
            setBase(octets(Seq.getField(3)));
            FN = integer(Seq.getField(4));
            FH = Seq.getCount() == 6 ? smallInteger(Seq.getField(5)) : 1;
            FSpecifiedCurve = true;
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    private static void addInteger(TElASN1ConstrainedTag Parent, byte[] Value)
    {
        TElASN1SimpleTag S = (TElASN1SimpleTag) Parent.getField(Parent.addField(false));
        S.setTagId((byte) SBASN1Tree.SB_ASN1_INTEGER);
        SBAlgorithmIdentifier.writeASN1TagData(S, Value);
    }

    private static void addInteger(TElASN1ConstrainedTag Parent, int Value)
    {
        TElASN1SimpleTag S = (TElASN1SimpleTag) Parent.getField(Parent.addField(false));
        S.setTagId((byte) SBASN1Tree.SB_ASN1_INTEGER);
        SBASN1Tree.asn1WriteInteger(S, Value);
    }

    private static void addSimple(TElASN1ConstrainedTag Parent, byte TagId, byte[] Content)
    {
        TElASN1SimpleTag S = (TElASN1SimpleTag) Parent.getField(Parent.addField(false));
        S.setTagId(TagId);
        S.setContent(Content);
    }

    private static TElASN1ConstrainedTag addSequence(TElASN1ConstrainedTag Parent)
    {
        TElASN1ConstrainedTag C = (TElASN1ConstrainedTag) Parent.getField(Parent.addField(true));
        C.setTagId((byte) SBASN1Tree.SB_ASN1_SEQUENCE);
        return C;
    }

    /** NULL for an implicit curve, the specified curve's SEQUENCE, or else the named curve's OID. */
    @Override
    void saveParameters(TElASN1ConstrainedTag Tag)
    {
        if (FImplicitCurve)
        {
            Tag.addField(false);
            Tag.getField(1).setTagId((byte) SBASN1Tree.SB_ASN1_NULL);
            return;
        }
        if (!FSpecifiedCurve)
        {
            addSimple(Tag, (byte) SBASN1Tree.SB_ASN1_OBJECT, FCurve);
            return;
        }
        TElASN1ConstrainedTag Seq = addSequence(Tag);
        addInteger(Seq, 1);
        TElASN1ConstrainedTag Field = addSequence(Seq);
        if (FFieldType == 24578)
        {
            addSimple(Field, (byte) SBASN1Tree.SB_ASN1_OBJECT, TByteArrayConst.assign(SBConstants.SB_OID_FLD_TYPE_F2M));
            TElASN1ConstrainedTag Ch = addSequence(Field);
            addInteger(Ch, FM);
            if ((FK2 == 0) && (FK3 == 0))
            {
                addSimple(Ch, (byte) SBASN1Tree.SB_ASN1_OBJECT, OID_TP_BASIS);
                addInteger(Ch, FK1);
            }
            else
            {
                addSimple(Ch, (byte) SBASN1Tree.SB_ASN1_OBJECT, OID_PP_BASIS);
                TElASN1ConstrainedTag K = addSequence(Ch);
                addInteger(K, FK1);
                addInteger(K, FK2);
                addInteger(K, FK3);
            }
        }
        else
        {
            addSimple(Field, (byte) SBASN1Tree.SB_ASN1_OBJECT, TByteArrayConst.assign(SBConstants.SB_OID_FLD_TYPE_FP));
            addInteger(Field, FP);
        }
        TElASN1ConstrainedTag Curve = addSequence(Seq);
        addSimple(Curve, (byte) SBASN1Tree.SB_ASN1_OCTETSTRING, FA);
        addSimple(Curve, (byte) SBASN1Tree.SB_ASN1_OCTETSTRING, FB);
        if ((FSeed != null) && (FSeed.length > 0))
        {
            byte[] Bits = new byte[FSeed.length + 1];
            System.arraycopy(FSeed, 0, Bits, 1, FSeed.length);
            addSimple(Curve, (byte) SBASN1Tree.SB_ASN1_BITSTRING, Bits);
        }
        addSimple(Seq, (byte) SBASN1Tree.SB_ASN1_OCTETSTRING, getBase());
        addInteger(Seq, FN);
        if (FH > 0)
            addInteger(Seq, FH);
    }

    @Override
    boolean checkAlgorithmOID(byte[] OID)
    {
        return SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_EC_KEY));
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
        if (Source instanceof TElECAlgorithmIdentifier)
        {
            TElECAlgorithmIdentifier S = (TElECAlgorithmIdentifier) Source;
            FCurve = SBUtils.cloneArray(S.FCurve);
            FImplicitCurve = S.FImplicitCurve;
            FSpecifiedCurve = S.FSpecifiedCurve;
            FHashAlgorithm = S.FHashAlgorithm;
            FCompressPoints = S.FCompressPoints;
            FHybridPoints = S.FHybridPoints;
            FFieldType = S.FFieldType;
            FP = SBUtils.cloneArray(S.FP);
            FM = S.FM;
            FK1 = S.FK1;
            FK2 = S.FK2;
            FK3 = S.FK3;
            FA = SBUtils.cloneArray(S.FA);
            FB = SBUtils.cloneArray(S.FB);
            FN = SBUtils.cloneArray(S.FN);
            FH = S.FH;
            FBase = SBUtils.cloneArray(S.FBase);
            FX = SBUtils.cloneArray(S.FX);
            FY = SBUtils.cloneArray(S.FY);
            FSeed = SBUtils.cloneArray(S.FSeed);
        }
    }

    public TElECAlgorithmIdentifier()
    {
        super();
        FAlgorithm = SBConstants.getPKAlgorithmByOID(TByteArrayConst.assign(SBConstants.SB_OID_EC_KEY));
        FAlgorithmOID = TByteArrayConst.assign(SBConstants.SB_OID_EC_KEY);
    }

    public byte[] getCurve() { return FCurve; }
    public void setCurve(byte[] Value) { FCurve = SBUtils.cloneArray(Value); }
    public boolean getImplicitCurve() { return FImplicitCurve; }
    public void setImplicitCurve(boolean Value) { FImplicitCurve = Value; }
    public boolean getSpecifiedCurve() { return FSpecifiedCurve; }
    public void setSpecifiedCurve(boolean Value) { FSpecifiedCurve = Value; }
    public int getHashAlgorithm() { return FHashAlgorithm; }
    public void setHashAlgorithm(int Value) { FHashAlgorithm = Value; }
    public boolean getCompressPoints() { return FCompressPoints; }
    public void setCompressPoints(boolean Value) { FCompressPoints = Value; }
    public boolean getHybridPoints() { return FHybridPoints; }
    public void setHybridPoints(boolean Value) { FHybridPoints = Value; }
    public int getFieldType() { return FFieldType; }
    public void setFieldType(int Value) { FFieldType = Value; }
    public byte[] getP() { return FP; }
    public void setP(byte[] Value) { FP = SBUtils.cloneArray(Value); }
    public int getM() { return FM; }
    public void setM(int Value) { FM = Value; }
    public int getK1() { return FK1; }
    public void setK1(int Value) { FK1 = Value; }
    public int getK2() { return FK2; }
    public void setK2(int Value) { FK2 = Value; }
    public int getK3() { return FK3; }
    public void setK3(int Value) { FK3 = Value; }
    public byte[] getA() { return FA; }
    public void setA(byte[] Value) { FA = SBUtils.cloneArray(Value); }
    public byte[] getB() { return FB; }
    public void setB(byte[] Value) { FB = SBUtils.cloneArray(Value); }
    public byte[] getN() { return FN; }
    public void setN(byte[] Value) { FN = SBUtils.cloneArray(Value); }
    public int getH() { return FH; }
    public void setH(int Value) { FH = Value; }
    public byte[] getSeed() { return FSeed; }
    public void setSeed(byte[] Value) { FSeed = SBUtils.cloneArray(Value); }
    public byte[] getX() { return FX; }
    public void setX(byte[] Value) { FX = SBUtils.cloneArray(Value); }
    public byte[] getY() { return FY; }
    public void setY(byte[] Value) { FY = SBUtils.cloneArray(Value); }

    /** The base point's octet string: the one set, or else 04 X Y of the coordinates. */
    public byte[] getBase()
    {
        if (((FBase == null) || (FBase.length == 0)) && (FX != null) && (FX.length > 0) && (FY != null) && (FY.length > 0))
        {
            int len = Math.max(FX.length, FY.length);
            byte[] r = new byte[1 + 2 * len];
            r[0] = 4;
            System.arraycopy(SBRSA.unsigned(SBRSA.big(FX), len), 0, r, 1, len);
            System.arraycopy(SBRSA.unsigned(SBRSA.big(FY), len), 0, r, 1 + len, len);
            return r;
        }
        return FBase;
    }

    /** Sets the base point's octet string; an uncompressed one also gives X and Y. */
    public void setBase(byte[] Value)
    {
        FBase = SBUtils.cloneArray(Value);
        if ((FBase != null) && (FBase.length >= 3) && (FBase[0] == 4) && ((FBase.length - 1) % 2 == 0))
        {
            int len = (FBase.length - 1) / 2;
            FX = SBRSA.copy(FBase, 1, len);
            FY = SBRSA.copy(FBase, 1 + len, len);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
