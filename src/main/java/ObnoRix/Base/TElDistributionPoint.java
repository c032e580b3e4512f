package ObnoRix.Base;

/**
 * One CRL distribution point (RFC 5280, 4.2.1.13): its full name, the reasons it covers and the
 * CRL issuer. Included tells which parts are present (0x1 name, 0x2 CRL issuer, 0x4 reasons), and
 * ReasonFlags holds the reasons as TElExtensionWriter.writeDistributionPoint encodes them. The
 * point owns both name lists.
 */
public class TElDistributionPoint extends TSBBaseObject
{
    protected TElGeneralNames FName = new TElGeneralNames();
    protected TElGeneralNames FCRLIssuer = new TElGeneralNames();
    protected int FReasonFlags;
    protected int FIncluded;

    @Override
    public void Destroy()
    {
        FName.Free();
        FCRLIssuer.Free();
        super.Destroy();
    }

    public TElGeneralNames getName()
    {
        return FName;
    }

    public TElGeneralNames getCRLIssuer()
    {
        return FCRLIssuer;
    }

    public int getReasonFlags()
    {
        return FReasonFlags;
    }

    public void setReasonFlags(int Value)
    {
        FReasonFlags = Value;
    }

    public int getIncluded()
    {
        return FIncluded;
    }

    public void setIncluded(int Value)
    {
        FIncluded = Value;
    }
}
