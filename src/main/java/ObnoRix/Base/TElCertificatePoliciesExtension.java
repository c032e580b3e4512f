package ObnoRix.Base;

/**
 * Certificate policies extension (RFC 5280, 4.2.1.4): a SEQUENCE of PolicyInformation, each a
 * policy OID with optional qualifiers. CPS pointer (id-qt-cps) and user notice (id-qt-unotice)
 * qualifiers are read into TElSinglePolicyQualifier; others are skipped. The extension owns its
 * TElSinglePolicyInformation entries.
 */
public class TElCertificatePoliciesExtension extends TElCustomExtension
{
    /** id-qt-cps, 1.3.6.1.5.5.7.2.1 */
    static final byte[] OID_QT_CPS = new byte[] { 0x2B, 0x06, 0x01, 0x05, 0x05, 0x07, 0x02, 0x01 };
    /** id-qt-unotice, 1.3.6.1.5.5.7.2.2 */
    static final byte[] OID_QT_UNOTICE = new byte[] { 0x2B, 0x06, 0x01, 0x05, 0x05, 0x07, 0x02, 0x02 };

    protected ArrayList FList = new ArrayList();

    @Override
    protected void clear()
    {
        setCount(0);
    }

    @Override
    public byte[] getOID()
    {
        return TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_CERTIFICATE_POLICIES);
    }

    /**
     * The OID is fixed by getOID, so the value passed here is ignored.
     */
    @Override
    public void setOID(byte[] Value)
    {
    }

    @Override
    public void setValue(byte[] Value)
    {
        super.setValue(Value);
        TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
        try
        {
            if (!Tag.loadFromBuffer(Value) || (Tag.getCount() != 1) || !Tag.getField(0).checkType((byte) 0x30, true))
            {
                raiseInvalidExtensionError();
                return;
            }
            TElASN1ConstrainedTag Seq = (TElASN1ConstrainedTag) Tag.getField(0);
            for (int I = 0; I < Seq.getCount(); I++)
            {
                if (!Seq.getField(I).checkType((byte) 0x30, true)
                    || (((TElASN1ConstrainedTag) Seq.getField(I)).getCount() < 1)
                    || !((TElASN1ConstrainedTag) Seq.getField(I)).getField(0).checkType((byte) 0x06, false))
                {
                    raiseInvalidExtensionError();
                    continue;
                }
                TElASN1ConstrainedTag Info = (TElASN1ConstrainedTag) Seq.getField(I);
                int Index = getCount();
                setCount(Index + 1);
                TElSinglePolicyInformation P = getPolicyInformation(Index);
                P.setPolicyIdentifier(((TElASN1SimpleTag) Info.getField(0)).getContent());
                if ((Info.getCount() > 1) && Info.getField(1).checkType((byte) 0x30, true))
                    readQualifiers((TElASN1ConstrainedTag) Info.getField(1), P);
            }
        }
        finally
        {
            Tag.Free();
        }
    }

    private void readQualifiers(TElASN1ConstrainedTag Tag, TElSinglePolicyInformation P)
    {
        for (int I = 0; I < Tag.getCount(); I++)
        {
            if (!Tag.getField(I).checkType((byte) 0x30, true))
                continue;
            TElASN1ConstrainedTag Q = (TElASN1ConstrainedTag) Tag.getField(I);
            if ((Q.getCount() != 2) || !Q.getField(0).checkType((byte) 0x06, false))
                continue;
            byte[] QID = ((TElASN1SimpleTag) Q.getField(0)).getContent();
            if (java.util.Arrays.equals(QID, OID_QT_CPS) && !Q.getField(1).getIsConstrained())
            {
                P.setQualifierCount(P.getQualifierCount() + 1);
                TElASN1SimpleTag S = (TElASN1SimpleTag) Q.getField(1);
                P.getPolicyQualifier(P.getQualifierCount() - 1).setCPSURI(
                    SBASN1Tree.asn1ReadString(S.getContent(), S.getTagId() & 0xFF));
            }
            else if (java.util.Arrays.equals(QID, OID_QT_UNOTICE) && Q.getField(1).checkType((byte) 0x30, true))
            {
                P.setQualifierCount(P.getQualifierCount() + 1);
                readUserNotice((TElASN1ConstrainedTag) Q.getField(1),
                    P.getPolicyQualifier(P.getQualifierCount() - 1).getUserNotice());
            }
        }
    }

    /**
     * UserNotice ::= SEQUENCE { noticeRef SEQUENCE { organization, noticeNumbers } OPTIONAL,
     * explicitText DisplayText OPTIONAL }
     */
    private static void readUserNotice(TElASN1ConstrainedTag Tag, TElUserNotice Notice)
    {
        for (int I = 0; I < Tag.getCount(); I++)
        {
            TElASN1CustomTag F = Tag.getField(I);
            if (F.checkType((byte) 0x30, true))
            {
                TElASN1ConstrainedTag Ref = (TElASN1ConstrainedTag) F;
                if ((Ref.getCount() > 0) && !Ref.getField(0).getIsConstrained())
                {
                    TElASN1SimpleTag Org = (TElASN1SimpleTag) Ref.getField(0);
                    Notice.setOrganization(SBASN1Tree.asn1ReadString(Org.getContent(), Org.getTagId() & 0xFF));
                }
                if ((Ref.getCount() > 1) && Ref.getField(1).checkType((byte) 0x30, true))
                {
                    TElASN1ConstrainedTag Nums = (TElASN1ConstrainedTag) Ref.getField(1);
                    Notice.setNoticeNumbersCount(Nums.getCount());
                    for (int J = 0; J < Nums.getCount(); J++)
                        if (Nums.getField(J).checkType((byte) 0x02, false))
                            Notice.setNoticeNumber(J, SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag) Nums.getField(J)));
                }
            }
            else if (!F.getIsConstrained())
                Notice.setExplicitText(SBASN1Tree.asn1ReadString(((TElASN1SimpleTag) F).getContent(), F.getTagId() & 0xFF));
        }
    }

    @Override
    public void Destroy()
    {
        clear();
        super.Destroy();
    }

    public final int getCount()
    {
        return FList.getCount();
    }

    /**
     * Growing appends empty policies; shrinking frees them from the end.
     */
    public final void setCount(int Value)
    {
        while (FList.getCount() < Value)
            FList.add_2(new TElSinglePolicyInformation());
        while (FList.getCount() > Value)
        {
            ((TElSinglePolicyInformation) FList.getItem(FList.getCount() - 1)).Free();
            FList.removeAt(FList.getCount() - 1);
        }
    }

    public final TElSinglePolicyInformation getPolicyInformation(int Index)
    {
        return (TElSinglePolicyInformation) FList.getItem(Index);
    }
}
