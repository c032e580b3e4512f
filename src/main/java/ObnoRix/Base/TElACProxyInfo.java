/*
 * Holds an ordered list of TElACTargets objects and reads or writes them as a SEQUENCE whose
 * children are each one targets structure. The list owns its entries: Destroy frees every target
 * still in it before freeing the list itself.
 */
package ObnoRix.Base;

public class TElACProxyInfo extends TSBBaseObject
{
    static 
    {
        fpc_init_typed_consts_helper();
    }

    protected ArrayList FTargets = new ArrayList();
    public final TElACTargets getTarget(int Index)
    {
        TElACTargets result = null;
        // An out-of-range index, whether negative or past the end, returns null instead of
        // throwing.
        if(Index < 0 || FTargets.getCount() <= Index)
        {
            result = null;
        }
        else
        {
            result = (TElACTargets)FTargets.getItem(Index);
        }

        return result;
    }

    public final int getTargetsCount()
    {
        int i = 0;
        int result = FTargets.getCount();
        return result;
    }

    public void Destroy()
    {
        int i;
        int fpcRngRunVar0;
        fpcRngRunVar0 = 0;
        fpcRngRunVar0 = FTargets.getCount() - 1;
        i = 0;
        // Skipped when the list is empty; otherwise it frees targets 0 to Count-1.
        if(!(fpcRngRunVar0 < i))
        {
            i--;
            do
            {
                i++;
                ((TElACTargets)FTargets.getItem(i)).Free();
            }
            while (!(fpcRngRunVar0 == i));
        }

        {
            Object[] ref = new Object[]{FTargets}; 
            SBUtils.freeAndNil(ref);
            FTargets = (ArrayList)ref[0];
        }

        super.Destroy();
    }

    /**
     * Parsed targets are appended to any already in the list; a load does not clear it.
     */
    public final void loadFromTag(TElASN1ConstrainedTag Tag)
    {
        try
        {
            TElACTargets Trgt = null;
            int i;
            int fpcRngRunVar0;
            if(!Tag.checkType((byte)48, true))
            {
                throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
            }

            fpcRngRunVar0 = 0;
            fpcRngRunVar0 = Tag.getCount() - 1;
            i = 0;
            if(!(fpcRngRunVar0 < i))
            {
                i--;
                do
                {
                    i++;
                    Trgt = new TElACTargets();
                    try
                    {
                        // A target joins the list only after it has loaded, so a failing child
                        // never ends up half-filled in FTargets.
                        Trgt.loadFromTag((TElASN1ConstrainedTag)Tag.getField(i));
                        FTargets.add_2(Trgt);
                    }
                    catch(Throwable e)
                    {
                        {
                            // The failed target is freed before the error is rethrown; targets
                            // loaded from earlier children stay in the list.
                            Object[] ref = new Object[]{Trgt}; 
                            SBUtils.freeAndNil(ref);
                            Trgt = (TElACTargets)ref[0];
                        }

                        throw e;
                    }

                }
                while (!(fpcRngRunVar0 == i));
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
        int i;
        int fpcRngRunVar0;
        // An empty list writes an empty SEQUENCE, which loadFromTag accepts as zero targets.
        Tag.setTagId((byte)48);
        fpcRngRunVar0 = 0;
        fpcRngRunVar0 = FTargets.getCount() - 1;
        i = 0;
        if(!(fpcRngRunVar0 < i))
        {
            i--;
            do
            {
                i++;
                SubC = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
                ((TElACTargets)FTargets.getItem(i)).saveToTag(SubC);
            }
            while (!(fpcRngRunVar0 == i));
        }

    }

    /**
     * The list takes ownership of value, so Destroy will free it; the result is whatever add_2
     * returns.
     */
    public final int addTargets(TElACTargets value)
    {
        int i = 0;
        int result = FTargets.add_2(value);
        return result;
    }

    public final void removeTargets(int Index)
    {
        // An invalid index is ignored. The removed target is not freed by this method, and once it
        // is out of the list Destroy no longer frees it.
        if(Index >= 0 && FTargets.getCount() > Index)
        {
            FTargets.removeAt(Index);
        }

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
