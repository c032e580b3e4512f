package ObnoRix.Base;

import java.util.Date;

/**
 * Private key usage period extension (RFC 3280, 4.2.1.4): SEQUENCE { notBefore [0]
 * GeneralizedTime OPTIONAL, notAfter [1] GeneralizedTime OPTIONAL }.
 */
public class TElPrivateKeyUsagePeriodExtension extends TElCustomExtension
{
    protected Date FNotBefore;
    protected Date FNotAfter;

    @Override
    protected void clear()
    {
        FNotBefore = null;
        FNotAfter = null;
    }

    @Override
    public byte[] getOID()
    {
        return TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_PRIVATE_KEY_USAGE_PERIOD);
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
                TElASN1CustomTag F = Seq.getField(I);
                if (F.checkType((byte) 0x80, false))
                    FNotBefore = SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(((TElASN1SimpleTag) F).getContent()));
                else if (F.checkType((byte) 0x81, false))
                    FNotAfter = SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(((TElASN1SimpleTag) F).getContent()));
                else
                    raiseInvalidExtensionError();
            }
        }
        finally
        {
            Tag.Free();
        }
    }

    public Date getNotBefore()
    {
        return FNotBefore;
    }

    public void setNotBefore(Date Value)
    {
        FNotBefore = Value;
    }

    public Date getNotAfter()
    {
        return FNotAfter;
    }

    public void setNotAfter(Date Value)
    {
        FNotAfter = Value;
    }
}
