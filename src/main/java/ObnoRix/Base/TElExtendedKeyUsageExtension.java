package ObnoRix.Base;

/**
 * Extended key usage extension (RFC 5280, 4.2.1.12): a SEQUENCE of key purpose OIDs. The purposes
 * that have properties are read into them; any other OID is kept as a custom usage.
 */
public class TElExtendedKeyUsageExtension extends TElCustomExtension
{
    /** id-kp-serverAuth (1.3.6.1.5.5.7.3.1) */
    static final byte[] OID_SERVER_AUTH = new byte[] { (byte) 0x2B, (byte) 0x06, (byte) 0x01, (byte) 0x05, (byte) 0x05, (byte) 0x07, (byte) 0x03, (byte) 0x01 };
    /** id-kp-clientAuth (1.3.6.1.5.5.7.3.2) */
    static final byte[] OID_CLIENT_AUTH = new byte[] { (byte) 0x2B, (byte) 0x06, (byte) 0x01, (byte) 0x05, (byte) 0x05, (byte) 0x07, (byte) 0x03, (byte) 0x02 };
    /** id-kp-codeSigning (1.3.6.1.5.5.7.3.3) */
    static final byte[] OID_CODE_SIGNING = new byte[] { (byte) 0x2B, (byte) 0x06, (byte) 0x01, (byte) 0x05, (byte) 0x05, (byte) 0x07, (byte) 0x03, (byte) 0x03 };
    /** id-kp-emailProtection (1.3.6.1.5.5.7.3.4) */
    static final byte[] OID_EMAIL_PROTECTION = new byte[] { (byte) 0x2B, (byte) 0x06, (byte) 0x01, (byte) 0x05, (byte) 0x05, (byte) 0x07, (byte) 0x03, (byte) 0x04 };
    /** id-kp-timeStamping (1.3.6.1.5.5.7.3.8) */
    static final byte[] OID_TIME_STAMPING = new byte[] { (byte) 0x2B, (byte) 0x06, (byte) 0x01, (byte) 0x05, (byte) 0x05, (byte) 0x07, (byte) 0x03, (byte) 0x08 };
    /** id-kp-OCSPSigning (1.3.6.1.5.5.7.3.9) */
    static final byte[] OID_OCSP_SIGNING = new byte[] { (byte) 0x2B, (byte) 0x06, (byte) 0x01, (byte) 0x05, (byte) 0x05, (byte) 0x07, (byte) 0x03, (byte) 0x09 };

    protected boolean FServerAuthentication;
    protected boolean FClientAuthentication;
    protected boolean FCodeSigning;
    protected boolean FEmailProtection;
    protected boolean FTimeStamping;
    protected boolean FOCSPSigning;
    protected boolean FSmartCardLogon;
    protected boolean FKeyPurposeClientAuth;
    protected boolean FKeyPurposeKDC;
    protected TElByteArrayList FCustomUsages = new TElByteArrayList();

    @Override
    protected void clear()
    {
        FServerAuthentication = false;
        FClientAuthentication = false;
        FCodeSigning = false;
        FEmailProtection = false;
        FTimeStamping = false;
        FOCSPSigning = false;
        FSmartCardLogon = false;
        FKeyPurposeClientAuth = false;
        FKeyPurposeKDC = false;
        FCustomUsages.clear();
    }

    @Override
    public byte[] getOID()
    {
        return TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_EXTENDED_KEY_USAGE);
    }

    /**
     * The OID is fixed by getOID, so the value passed here is ignored.
     */
    @Override
    public void setOID(byte[] Value)
    {
    }

    /**
     * Expects one SEQUENCE of OBJECT IDENTIFIERs.
     */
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
                if (!Seq.getField(I).checkType((byte) 0x06, false))
                {
                    raiseInvalidExtensionError();
                    continue;
                }
                byte[] OID = ((TElASN1SimpleTag) Seq.getField(I)).getContent();
                if (java.util.Arrays.equals(OID, OID_SERVER_AUTH))
                    FServerAuthentication = true;
                else if (java.util.Arrays.equals(OID, OID_CLIENT_AUTH))
                    FClientAuthentication = true;
                else if (java.util.Arrays.equals(OID, OID_CODE_SIGNING))
                    FCodeSigning = true;
                else if (java.util.Arrays.equals(OID, OID_EMAIL_PROTECTION))
                    FEmailProtection = true;
                else if (java.util.Arrays.equals(OID, OID_TIME_STAMPING))
                    FTimeStamping = true;
                else if (java.util.Arrays.equals(OID, OID_OCSP_SIGNING))
                    FOCSPSigning = true;
                else if (java.util.Arrays.equals(OID, TByteArrayConst.assign(SBConstants.SB_OID_SMART_CARD_LOGON)))
                    FSmartCardLogon = true;
                else if (java.util.Arrays.equals(OID, TByteArrayConst.assign(SBConstants.SB_OID_KEY_PURPOSE_CLIENT_AUTH)))
                    FKeyPurposeClientAuth = true;
                else if (java.util.Arrays.equals(OID, TByteArrayConst.assign(SBConstants.SB_OID_KEY_PURPOSE_KDC)))
                    FKeyPurposeKDC = true;
                else
                    FCustomUsages.add(OID);
            }
        }
        finally
        {
            Tag.Free();
        }
    }

    @Override
    public void Destroy()
    {
        FCustomUsages.Free();
        super.Destroy();
    }

    public final int getCustomUsageCount()
    {
        return FCustomUsages.getCount();
    }

    public final byte[] getCustomUsage(int Index)
    {
        return FCustomUsages.getItem(Index);
    }

    /**
     * Adds a key purpose given by its OID bytes and returns its index.
     */
    public final int addCustomUsage(byte[] UsageOID)
    {
        return FCustomUsages.add(SBUtils.cloneArray(UsageOID));
    }

    public boolean getServerAuthentication() { return FServerAuthentication; }
    public void setServerAuthentication(boolean Value) { FServerAuthentication = Value; }
    public boolean getClientAuthentication() { return FClientAuthentication; }
    public void setClientAuthentication(boolean Value) { FClientAuthentication = Value; }
    public boolean getCodeSigning() { return FCodeSigning; }
    public void setCodeSigning(boolean Value) { FCodeSigning = Value; }
    public boolean getEmailProtection() { return FEmailProtection; }
    public void setEmailProtection(boolean Value) { FEmailProtection = Value; }
    public boolean getTimeStamping() { return FTimeStamping; }
    public void setTimeStamping(boolean Value) { FTimeStamping = Value; }
    public boolean getOCSPSigning() { return FOCSPSigning; }
    public void setOCSPSigning(boolean Value) { FOCSPSigning = Value; }
    public boolean getSmartCardLogon() { return FSmartCardLogon; }
    public void setSmartCardLogon(boolean Value) { FSmartCardLogon = Value; }
    public boolean getKeyPurposeClientAuth() { return FKeyPurposeClientAuth; }
    public void setKeyPurposeClientAuth(boolean Value) { FKeyPurposeClientAuth = Value; }
    public boolean getKeyPurposeKDC() { return FKeyPurposeKDC; }
    public void setKeyPurposeKDC(boolean Value) { FKeyPurposeKDC = Value; }
}
