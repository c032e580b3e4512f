package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class X509Frame extends FpcBaseRecordType
{
    /**
     * Starts null until the caller assigns a certificate.
     */
    public TElX509Certificate x509;

    public X509Frame() {}
}
