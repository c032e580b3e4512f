package ObnoRix.Base;

/**
 * The base of the CRL retrievers: each one fetches CRLs from the locations (CRL distribution point
 * names) it supports. A retriever registers itself with the CRL manager (SBCRLStorage) while it
 * lives, which is how TElX509CertificateValidator finds one for a location.
 */
public abstract class TElCustomCRLRetriever extends TSBBaseObject
{
    public TElCustomCRLRetriever(TSBBaseObject Owner)
    {
        super();
        SBCRLStorage.crlManagerAddRef().registerCRLRetriever(this);
    }

    public TElCustomCRLRetriever()
    {
        this(null);
    }

    @Override
    public void Destroy()
    {
        TElCRLManager Manager = SBCRLStorage.CRLManager;
        if (Manager != null)
            Manager.unregisterCRLRetriever(this);
        SBCRLStorage.crlManagerRelease();
        super.Destroy();
    }

    /**
     * True when this retriever can fetch from Location, a name of kind NameType.
     */
    public abstract boolean supports(TSBGeneralName NameType, String Location);

    /**
     * The CRL at Location that covers ACertificate, issued by ACACertificate (which can be null),
     * or null when none could be had. The caller owns the result.
     */
    public abstract TElCertificateRevocationList getCRL(TElX509Certificate ACertificate, TElX509Certificate ACACertificate,
        TSBGeneralName NameType, String Location);
}
