package ObnoRix.Base;

/**
 * Subject directory attributes extension (RFC 5280, 4.2.1.8): a SEQUENCE of attributes, held as
 * TElPKCS7Attributes.
 */
public class TElSubjectDirectoryAttributesExtension extends TElCustomExtension
{
    protected TElPKCS7Attributes FAttributes = new TElPKCS7Attributes();

    @Override
    protected void clear()
    {
        FAttributes.setCount(0);
    }

    @Override
    public byte[] getOID()
    {
        return TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_SUBJECT_DIRECTORY_ATTRIBUTES);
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
            if (!Tag.loadFromBuffer(Value) || (Tag.getCount() != 1) || !Tag.getField(0).checkType((byte) 0x30, true)
                || (SBPKCS7Utils.processAttributes(Tag.getField(0), FAttributes) != 0))
                raiseInvalidExtensionError();
        }
        finally
        {
            Tag.Free();
        }
    }

    @Override
    public void Destroy()
    {
        FAttributes.Free();
        super.Destroy();
    }

    public TElPKCS7Attributes getAttributes()
    {
        return FAttributes;
    }
}
