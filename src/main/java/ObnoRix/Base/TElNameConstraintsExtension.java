package ObnoRix.Base;

/**
 * Name constraints extension (RFC 5280, 4.2.1.10): SEQUENCE { permittedSubtrees [0],
 * excludedSubtrees [1] }, each a list of GeneralSubtree { base, minimum [0], maximum [1] }. The
 * extension owns its TElNameConstraint entries.
 */
public class TElNameConstraintsExtension extends TElCustomExtension
{
    protected ArrayList FPermittedList = new ArrayList();
    protected ArrayList FExcludedList = new ArrayList();

    @Override
    protected void clear()
    {
        setPermittedCount(0);
        setExcludedCount(0);
    }

    @Override
    public byte[] getOID()
    {
        return TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_NAME_CONSTRAINTS);
    }

    /**
     * The OID is fixed by getOID, so the value passed here is ignored.
     */
    @Override
    public void setOID(byte[] Value)
    {
    }

    @Override
    public void setValue(byte[] Value)
    {
        super.setValue(Value);
        TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
        try
        {
            if (!Tag.loadFromBuffer(Value) || (Tag.getCount() != 1) || !Tag.getField(0).checkType((byte) 0x30, true))
            {
                raiseInvalidExtensionError();
                return;
            }
            TElASN1ConstrainedTag Seq = (TElASN1ConstrainedTag) Tag.getField(0);
            for (int I = 0; I < Seq.getCount(); I++)
            {
                if (Seq.getField(I).checkType((byte) 0xA0, true))
                    readSubtrees((TElASN1ConstrainedTag) Seq.getField(I), FPermittedList);
                else if (Seq.getField(I).checkType((byte) 0xA1, true))
                    readSubtrees((TElASN1ConstrainedTag) Seq.getField(I), FExcludedList);
                else
                    raiseInvalidExtensionError();
            }
        }
        finally
        {
            Tag.Free();
        }
    }

    private void readSubtrees(TElASN1ConstrainedTag Tag, ArrayList List)
    {
        for (int I = 0; I < Tag.getCount(); I++)
        {
            if (!Tag.getField(I).checkType((byte) 0x30, true))
            {
                raiseInvalidExtensionError();
                continue;
            }
            TElASN1ConstrainedTag Subtree = (TElASN1ConstrainedTag) Tag.getField(I);
            if (Subtree.getCount() < 1)
            {
                raiseInvalidExtensionError();
                continue;
            }
            TElNameConstraint NC = new TElNameConstraint();
            if (!NC.getBase().loadFromTag(Subtree.getField(0)))
                raiseInvalidExtensionError();
            for (int J = 1; J < Subtree.getCount(); J++)
            {
                if (Subtree.getField(J).checkType((byte) 0x80, false))
                    NC.setMinimum(SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag) Subtree.getField(J)));
                else if (Subtree.getField(J).checkType((byte) 0x81, false))
                    NC.setMaximum(SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag) Subtree.getField(J)));
            }
            List.add_2(NC);
        }
    }

    private static void resize(ArrayList List, int Value)
    {
        while (List.getCount() < Value)
            List.add_2(new TElNameConstraint());
        while (List.getCount() > Value)
        {
            ((TElNameConstraint) List.getItem(List.getCount() - 1)).Free();
            List.removeAt(List.getCount() - 1);
        }
    }

    @Override
    public void Destroy()
    {
        clear();
        super.Destroy();
    }

    public final int getPermittedCount()
    {
        return FPermittedList.getCount();
    }

    /**
     * Growing appends empty constraints; shrinking frees them from the end.
     */
    public final void setPermittedCount(int Value)
    {
        resize(FPermittedList, Value);
    }

    public final TElNameConstraint getPermittedSubtree(int Index)
    {
        return (TElNameConstraint) FPermittedList.getItem(Index);
    }

    public final int getExcludedCount()
    {
        return FExcludedList.getCount();
    }

    public final void setExcludedCount(int Value)
    {
        resize(FExcludedList, Value);
    }

    public final TElNameConstraint getExcludedSubtree(int Index)
    {
        return (TElNameConstraint) FExcludedList.getItem(Index);
    }
}
