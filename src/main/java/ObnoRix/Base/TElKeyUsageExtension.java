package ObnoRix.Base;

/**
 * Key usage extension (RFC 5280, 4.2.1.3): a BIT STRING whose bits 0 to 8 are the nine usages, in
 * the order of the properties below.
 */
public class TElKeyUsageExtension extends TElCustomExtension
{
    protected boolean FDigitalSignature;
    protected boolean FNonRepudiation;
    protected boolean FKeyEncipherment;
    protected boolean FDataEncipherment;
    protected boolean FKeyAgreement;
    protected boolean FKeyCertSign;
    protected boolean FCRLSign;
    protected boolean FEncipherOnly;
    protected boolean FDecipherOnly;

    @Override
    protected void clear()
    {
        FDigitalSignature = false;
        FNonRepudiation = false;
        FKeyEncipherment = false;
        FDataEncipherment = false;
        FKeyAgreement = false;
        FKeyCertSign = false;
        FCRLSign = false;
        FEncipherOnly = false;
        FDecipherOnly = false;
    }

    @Override
    public byte[] getOID()
    {
        return TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_KEY_USAGE);
    }

    /**
     * The OID is fixed by getOID, so the value passed here is ignored.
     */
    @Override
    public void setOID(byte[] Value)
    {
    }

    /**
     * Expects one BIT STRING; bits past the content read as not set.
     */
    @Override
    public void setValue(byte[] Value)
    {
        super.setValue(Value);
        TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
        try
        {
            if (!Tag.loadFromBuffer(Value) || (Tag.getCount() != 1) || !Tag.getField(0).checkType((byte) 0x03, false))
            {
                raiseInvalidExtensionError();
                return;
            }
            byte[] Cnt = ((TElASN1SimpleTag) Tag.getField(0)).getContent();
            int B1 = ((Cnt != null) && (Cnt.length > 1)) ? (Cnt[1] & 0xFF) : 0;
            int B2 = ((Cnt != null) && (Cnt.length > 2)) ? (Cnt[2] & 0xFF) : 0;
            FDigitalSignature = (B1 & 0x80) != 0;
            FNonRepudiation = (B1 & 0x40) != 0;
            FKeyEncipherment = (B1 & 0x20) != 0;
            FDataEncipherment = (B1 & 0x10) != 0;
            FKeyAgreement = (B1 & 0x08) != 0;
            FKeyCertSign = (B1 & 0x04) != 0;
            FCRLSign = (B1 & 0x02) != 0;
            FEncipherOnly = (B1 & 0x01) != 0;
            FDecipherOnly = (B2 & 0x80) != 0;
        }
        finally
        {
            Tag.Free();
        }
    }

    public boolean getDigitalSignature() { return FDigitalSignature; }
    public void setDigitalSignature(boolean Value) { FDigitalSignature = Value; }
    public boolean getNonRepudiation() { return FNonRepudiation; }
    public void setNonRepudiation(boolean Value) { FNonRepudiation = Value; }
    public boolean getKeyEncipherment() { return FKeyEncipherment; }
    public void setKeyEncipherment(boolean Value) { FKeyEncipherment = Value; }
    public boolean getDataEncipherment() { return FDataEncipherment; }
    public void setDataEncipherment(boolean Value) { FDataEncipherment = Value; }
    public boolean getKeyAgreement() { return FKeyAgreement; }
    public void setKeyAgreement(boolean Value) { FKeyAgreement = Value; }
    public boolean getKeyCertSign() { return FKeyCertSign; }
    public void setKeyCertSign(boolean Value) { FKeyCertSign = Value; }
    public boolean getCRLSign() { return FCRLSign; }
    public void setCRLSign(boolean Value) { FCRLSign = Value; }
    public boolean getEncipherOnly() { return FEncipherOnly; }
    public void setEncipherOnly(boolean Value) { FEncipherOnly = Value; }
    public boolean getDecipherOnly() { return FDecipherOnly; }
    public void setDecipherOnly(boolean Value) { FDecipherOnly = Value; }
}
