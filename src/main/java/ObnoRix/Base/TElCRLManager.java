package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * The CRL retrievers that live now (SBCRLStorage holds the one manager). The first registered
 * retriever that supports a location is the one used for it.
 */
public class TElCRLManager extends TObject
{
    protected ArrayList FRetrievers;

    public TElCRLManager()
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

    public final synchronized void registerCRLRetriever(TElCustomCRLRetriever Retriever)
    {
        if (FRetrievers.indexOf(Retriever) < 0)
            FRetrievers.add_2(Retriever);
    }

    public final synchronized void unregisterCRLRetriever(TElCustomCRLRetriever Retriever)
    {
        FRetrievers.remove(Retriever);
    }

    public final synchronized TElCustomCRLRetriever findCRLRetriever(TSBGeneralName NameType, String Location)
    {
        for (int I = 0; I <= FRetrievers.getCount() - 1; I++)
        {
            TElCustomCRLRetriever R = (TElCustomCRLRetriever)FRetrievers.getItem(I);
            if (R.supports(NameType, Location))
                return R;
        }
        return null;
    }
}
