package ObnoRix.Base;

/**
 * Subject key identifier extension (RFC 5280, 4.2.1.2): an OCTET STRING naming the certified key.
 */
public class TElSubjectKeyIdentifierExtension extends TElCustomExtension
{
    protected byte[] FKeyIdentifier = new byte[0];

    @Override
    protected void clear()
    {
        FKeyIdentifier = new byte[0];
    }

    @Override
    public byte[] getOID()
    {
        return TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_SUBJECT_KEY_IDENTIFIER);
    }

    /**
     * The OID is fixed by getOID, so the value passed here is ignored.
     */
    @Override
    public void setOID(byte[] Value)
    {
    }

    /**
     * Expects exactly one OCTET STRING.
     */
    @Override
    public void setValue(byte[] Value)
    {
        super.setValue(Value);
        TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
        try
        {
            if (!Tag.loadFromBuffer(Value) || (Tag.getCount() != 1) || !Tag.getField(0).checkType((byte) 0x04, false))
                raiseInvalidExtensionError();
            else
                FKeyIdentifier = ((TElASN1SimpleTag) Tag.getField(0)).getContent();
        }
        finally
        {
            Tag.Free();
        }
    }

    public byte[] getKeyIdentifier()
    {
        return FKeyIdentifier;
    }

    public void setKeyIdentifier(byte[] Value)
    {
        FKeyIdentifier = SBUtils.cloneArray(Value);
    }
}
