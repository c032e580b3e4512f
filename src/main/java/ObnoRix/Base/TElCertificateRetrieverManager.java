package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * The certificate retrievers that live now (SBCertRetriever holds the one manager). The first
 * registered retriever that supports a location is the one used for it.
 */
public class TElCertificateRetrieverManager extends TObject
{
    protected ArrayList FRetrievers;

    public TElCertificateRetrieverManager()
    {
        super();
        FRetrievers = new ArrayList();
    }

    @Override
    public void Destroy()
    {
        FRetrievers.clear();
        super.Destroy();
    }

    public final synchronized void registerCertificateRetriever(TElCustomCertificateRetriever Retriever)
    {
        if (FRetrievers.indexOf(Retriever) < 0)
            FRetrievers.add_2(Retriever);
    }

    public final synchronized void unregisterCertificateRetriever(TElCustomCertificateRetriever Retriever)
    {
        FRetrievers.remove(Retriever);
    }

    public final synchronized TElCustomCertificateRetriever findCertificateRetriever(TSBGeneralName NameType, String Location)
    {
        for (int I = 0; I <= FRetrievers.getCount() - 1; I++)
        {
            TElCustomCertificateRetriever R = (TElCustomCertificateRetriever)FRetrievers.getItem(I);
            if (R.supportsLocation(NameType, Location))
                return R;
        }
        return null;
    }
}
