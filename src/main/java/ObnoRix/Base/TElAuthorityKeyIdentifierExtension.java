package ObnoRix.Base;

/**
 * Authority key identifier extension (RFC 5280, 4.2.1.1): SEQUENCE { keyIdentifier [0],
 * authorityCertIssuer [1] GeneralNames, authorityCertSerialNumber [2] }, all optional.
 */
public class TElAuthorityKeyIdentifierExtension extends TElCustomExtension
{
    protected byte[] FKeyIdentifier = new byte[0];
    protected TElGeneralNames FAuthorityCertIssuer = new TElGeneralNames();
    protected byte[] FAuthorityCertSerial = new byte[0];

    @Override
    protected void clear()
    {
        FKeyIdentifier = new byte[0];
        FAuthorityCertIssuer.clear();
        FAuthorityCertSerial = new byte[0];
    }

    @Override
    public byte[] getOID()
    {
        return TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_AUTHORITY_KEY_IDENTIFIER);
    }

    /**
     * The OID is fixed by getOID, so the value passed here is ignored.
     */
    @Override
    public void setOID(byte[] Value)
    {
    }

    /**
     * Reads the three optional fields by their context tags; any other element raises the
     * invalid-extension error.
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
                TElASN1CustomTag Field = Seq.getField(I);
                if (Field.checkType((byte) 0x80, false))
                    FKeyIdentifier = ((TElASN1SimpleTag) Field).getContent();
                else if (Field.checkType((byte) 0xA1, true))
                    FAuthorityCertIssuer.loadFromTag((TElASN1ConstrainedTag) Field, true);
                else if (Field.checkType((byte) 0x82, false))
                    FAuthorityCertSerial = ((TElASN1SimpleTag) Field).getContent();
                else
                    raiseInvalidExtensionError();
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
        FAuthorityCertIssuer.Free();
        super.Destroy();
    }

    public byte[] getKeyIdentifier()
    {
        return FKeyIdentifier;
    }

    public void setKeyIdentifier(byte[] Value)
    {
        FKeyIdentifier = SBUtils.cloneArray(Value);
    }

    /**
     * The issuer names belong to this extension; fill them in place.
     */
    public TElGeneralNames getAuthorityCertIssuer()
    {
        return FAuthorityCertIssuer;
    }

    public byte[] getAuthorityCertSerial()
    {
        return FAuthorityCertSerial;
    }

    public void setAuthorityCertSerial(byte[] Value)
    {
        FAuthorityCertSerial = SBUtils.cloneArray(Value);
    }
}
