package ObnoRix.Base;

/**
 * Netscape certificate type extension: a BIT STRING of the certificate's purposes. CertType
 * holds them as flags: 0x01 SSL client, 0x02 SSL server, 0x04 S/MIME, 0x08 object signing,
 * 0x10 SSL CA, 0x20 S/MIME CA, 0x40 object signing CA (the bits TElExtensionWriter writes).
 */
public class TElNetscapeCertTypeExtension extends TElCustomExtension
{
    protected int FCertType;

    @Override
    protected void clear()
    {
        FCertType = 0;
    }

    @Override
    public byte[] getOID()
    {
        return TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_NETSCAPE_CERT_TYPE);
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
            if (!Tag.loadFromBuffer(Value) || (Tag.getCount() != 1) || !Tag.getField(0).checkType((byte) 0x03, false))
            {
                raiseInvalidExtensionError();
                return;
            }
            byte[] Cnt = ((TElASN1SimpleTag) Tag.getField(0)).getContent();
            int B = ((Cnt != null) && (Cnt.length > 1)) ? (Cnt[1] & 0xFF) : 0;
            FCertType = 0;
            if ((B & 0x80) != 0) FCertType |= 0x01;
            if ((B & 0x40) != 0) FCertType |= 0x02;
            if ((B & 0x20) != 0) FCertType |= 0x04;
            if ((B & 0x10) != 0) FCertType |= 0x08;
            if ((B & 0x04) != 0) FCertType |= 0x10;
            if ((B & 0x02) != 0) FCertType |= 0x20;
            if ((B & 0x01) != 0) FCertType |= 0x40;
        }
        finally
        {
            Tag.Free();
        }
    }

    public int getCertType()
    {
        return FCertType;
    }

    public void setCertType(int Value)
    {
        FCertType = Value;
    }
}
