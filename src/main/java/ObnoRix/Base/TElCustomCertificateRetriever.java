package ObnoRix.Base;

/**
 * The base of the certificate retrievers (TElFileCertificateRetriever): each one fetches CA
 * certificates from the locations (authority information access names) it supports. A retriever
 * registers itself with the certificate retriever manager (SBCertRetriever) while it lives, which
 * is how TElX509CertificateValidator finds one for a location.
 */
public abstract class TElCustomCertificateRetriever extends TSBBaseObject
{
    public TElCustomCertificateRetriever(TSBBaseObject Owner)
    {
        super();
        SBCertRetriever.certificateRetrieverManagerAddRef().registerCertificateRetriever(this);
    }

    public TElCustomCertificateRetriever()
    {
        this(null);
    }

    @Override
    public void Destroy()
    {
        TElCertificateRetrieverManager Manager = SBCertRetriever.CertificateRetrieverManager;
        if (Manager != null)
            Manager.unregisterCertificateRetriever(this);
        SBCertRetriever.certificateRetrieverManagerRelease();
        super.Destroy();
    }

    /**
     * True when this retriever can fetch from URI, a name of kind NameType.
     */
    public abstract boolean supportsLocation(TSBGeneralName NameType, String URI);

    /**
     * The certificate at URL that issued Certificate, or null. The caller owns the result.
     */
    public abstract TElX509Certificate retrieveCertificate(TElX509Certificate Certificate, TSBGeneralName NameType, String URL);
}
