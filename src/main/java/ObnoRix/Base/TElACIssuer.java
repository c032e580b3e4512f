/*
 * Reads and writes an issuer as a constructed context tag (160) that holds exactly one SEQUENCE of
 * general names. The names live in FIssuerName, which is created with the object and freed by
 * Destroy.
 */
package ObnoRix.Base;

public class TElACIssuer extends TSBBaseObject
{
    static 
    {
        fpc_init_typed_consts_helper();
    }

    protected TElGeneralNames FIssuerName = new TElGeneralNames();
    public void Destroy()
    {
        {
            Object[] ref = new Object[]{FIssuerName}; 
            SBUtils.freeAndNil(ref);
            FIssuerName = (TElGeneralNames)ref[0];
        }

        super.Destroy();
    }

    public final void loadFromTag(TElASN1ConstrainedTag Tag)
    {
        try
        {
            TElASN1ConstrainedTag SubC = null;
            if(!Tag.checkType((byte)160, true))
            {
                throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
            }

            // A tag with zero children or several children is rejected; only the single-child case
            // reaches the names.
            if(Tag.getCount() == 1)
            {
                SubC = (TElASN1ConstrainedTag)Tag.getField(0);
                if(!SubC.checkType((byte)48, true))
                {
                    throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
                }

                // The single child must already have passed the constructed 48 check before the
                // names are loaded from it.
                FIssuerName.loadFromTag(SubC, false);
            }
            else
            {
                throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
            }
        }
        catch(Throwable error)
        {
            throw sneakyThrow(error);
        }

    }

    public final void saveToTag(TElASN1ConstrainedTag Tag)
    {
        TElASN1ConstrainedTag SubC = null;
        Tag.setTagId((byte)160);
        // One constructed child is added and filled by the names; the child's tag is left to
        // FIssuerName.saveToTag.
        SubC = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
        FIssuerName.saveToTag(SubC);
    }

    public TElGeneralNames getIssuerName()
    {
        TElGeneralNames result = null;
        result = FIssuerName;
        return result;
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T)thrown;
    }
}
