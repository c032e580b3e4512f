package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Holds the Diffie-Hellman key components P, G and Y as byte arrays, as
 * TElX509Certificate.getDHParams returns them.
 */
public final class TElDHParams extends FpcBaseRecordType
{
    public byte[] DHP = new byte[0];
    public byte[] DHG = new byte[0];
    public byte[] DHY = new byte[0];

    @Override
    public final void fpcDeepCopy(FpcBaseRecordType result)
    {
        TElDHParams res = (TElDHParams) result;
        res.DHP = this.DHP;
        res.DHG = this.DHG;
        res.DHY = this.DHY;
    }
}
