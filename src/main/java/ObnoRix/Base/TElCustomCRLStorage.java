package ObnoRix.Base;

/**
 * The base of the CRL storages (TElMemoryCRLStorage): an indexed list of CRLs.
 */
public abstract class TElCustomCRLStorage extends TSBBaseObject
{
    public TElCustomCRLStorage()
    {
        super();
    }

    public abstract int getCount();

    public abstract TElCertificateRevocationList getCRL(int Index);

    public abstract int add(TElCertificateRevocationList CRL);

    public abstract void remove(int Index);

    public abstract void clear();
}
