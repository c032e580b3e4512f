package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * The result of TElCustomCertStorage.validate: the validity and the reason bits (SBX509.vr...).
 */
public final class TElCertificateValidityInfo extends FpcBaseRecordType
{
    public TSBCertificateValidity Validity = TSBCertificateValidity.cvOk;
    public int Reason;

    public TElCertificateValidityInfo() {}
}
