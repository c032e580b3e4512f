/*
 * Holds an IETF attribute syntax value and converts it to and from an ASN.1 tag tree: an optional
 * policy authority made of general names, plus a list of string values that all share one tag
 * type. loadFromTag parses a SEQUENCE into FPolicyAuthority and FValues, and saveToTag writes the
 * same shape back, tagging every value with FValuesType. Values are kept as strings, and the tag
 * type decides how each one maps to content bytes: raw bytes for 4, OID text for 6, UTF-8 for 12.
 * Destroy frees both owned objects.
 */
package ObnoRix.Base;

public class TElACIetfAttrSyntax extends TSBBaseObject
{
    static 
    {
        fpc_init_typed_consts_helper();
    }

    /**
     * Null until a two-element tag is loaded or a value is set; saveToTag writes the authority
     * only when this is non-null, and Destroy frees whatever object it holds at that time.
     */
    protected TElGeneralNames FPolicyAuthority;
    protected TElStringList FValues = new TElStringList();
    /**
     * Tag number shared by every value; it defaults to 12, so values added before any load are
     * saved as UTF-8 strings.
     */
    protected int FValuesType = 12;
    public void Destroy()
    {
        {
            Object[] ref = new Object[]{FPolicyAuthority}; 
            SBUtils.freeAndNil(ref);
            FPolicyAuthority = (TElGeneralNames)ref[0];
        }

        {
            Object[] ref = new Object[]{FValues}; 
            SBUtils.freeAndNil(ref);
            FValues = (TElStringList)ref[0];
        }

        super.Destroy();
    }

    /**
     * Values are appended to FValues without clearing it, so loading twice into one object
     * accumulates both value lists.
     */
    public final void loadFromTag(TElASN1ConstrainedTag Tag)
    {
        try
        {
            TElASN1ConstrainedTag SubC = null;
            TElASN1SimpleTag SubS = null;
            boolean Loaded;
            int i;
            int fpcRngRunVar0;
            int j;
            Loaded = false;
            j = 0;
            if(!Tag.checkType((byte)48, true))
            {
                throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
            }

            // The tag must hold one element (values only) or two (policy authority, then values);
            // an empty tag or one with three or more elements is rejected.
            if(Tag.getCount() == 0 || Tag.getCount() > 2)
            {
                throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
            }

            j = 0;
            if(Tag.getCount() == 2)
            {
                Loaded = false;
                FPolicyAuthority = new TElGeneralNames();
                try
                {
                    SubC = (TElASN1ConstrainedTag)Tag.getField(j);
                    j++;
                    // If the names loader returns false, the finally block frees the half-built
                    // object, leaves the field null, and parsing goes on to the values. If the
                    // loader throws, the object is freed and the error propagates.
                    Loaded = FPolicyAuthority.loadFromTag(SubC, false);
                }
                finally
                {
                    if(!Loaded)
                    {
                        {
                            Object[] ref = new Object[]{FPolicyAuthority}; 
                            SBUtils.freeAndNil(ref);
                            FPolicyAuthority = (TElGeneralNames)ref[0];
                        }

                    }

                }

            }

            // j is 0 or 1 here, so this is always the last element: field 1 when Count is 2, field
            // 0 when Count is 1.
            SubC = (TElASN1ConstrainedTag)Tag.getField(j);
            j++;
            fpcRngRunVar0 = 0;
            fpcRngRunVar0 = SubC.getCount() - 1;
            i = 0;
            // The i-- then do-while pattern walks i from 0 to Count-1, and it is skipped entirely
            // when the values SEQUENCE is empty.
            if(!(fpcRngRunVar0 < i))
            {
                i--;
                do
                {
                    i++;
                    SubS = (TElASN1SimpleTag)SubC.getField(i);
                    if(i == 0)
                    {
                        // Only the first value's tag sets the type, and later values are decoded
                        // with it even if their own tags differ. For example, tags 12 then 4 are
                        // both read as UTF-8.
                        FValuesType = SubS.getTagId() & 255;
                    }

                    switch(FValuesType)
                    {
                        case 4 :
                        {
                            FValues.add(SBUtils.stringOfBytes(SubS.getContent()));
                        }
                        break;
                        case 6 :
                        {
                            FValues.add(SBStrUtils.oidToStr(SubS.getContent()));
                        }
                        break;
                        case 12 :
                        {
                            FValues.add(SBStrUtils.utf8ToStr(SubS.getContent()));
                        }
                        break;
                        // A value of any other type is skipped. FValues can then be shorter than
                        // the SEQUENCE, while FValuesType still holds the unsupported number.
                        default :
                        break;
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

    /**
     * Writes a SEQUENCE. The policy authority comes first, and only when it is set. Then comes the
     * SEQUENCE of values that loadFromTag reads, each value tagged with FValuesType.
     */
    public final void saveToTag(TElASN1ConstrainedTag Tag)
    {
        try
        {
            TElASN1ConstrainedTag SubC = null;
            TElASN1SimpleTag SubS = null;
            int i;
            int fpcRngRunVar0;
            // The outer tag is set first so that it matches the 48 that loadFromTag checks for.
            Tag.setTagId((byte)48);
            if(FPolicyAuthority != null)
            {
                SubC = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
                // The [0] retag that follows runs after this save, so it overrides whatever tag
                // the names wrote on SubC.
                FPolicyAuthority.saveToTag(SubC);
                SubC.setTagId((byte)0xA0); // policyAuthority [0] GeneralNames
            }

            // The values SEQUENCE is always written. An empty FValues yields an empty inner
            // SEQUENCE, which loadFromTag accepts.
            SubC = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
            SubC.setTagId((byte)48);
            fpcRngRunVar0 = 0;
            fpcRngRunVar0 = FValues.getCount() - 1;
            i = 0;
            if(!(fpcRngRunVar0 < i))
            {
                i--;
                do
                {
                    i++;
                    SubS = (TElASN1SimpleTag)SubC.getField(SubC.addField(false));
                    SubS.setTagId((byte)(FValuesType & 255));
                    switch(FValuesType)
                    {
                        case 4 :
                        {
                            SubS.setContent(SBUtils.bytesOfString(FValues.getString(i)));
                        }
                        break;
                        case 6 :
                        {
                            SubS.setContent(SBStrUtils.strToOID(FValues.getString(i)));
                        }
                        break;
                        case 12 :
                        {
                            SubS.setContent(SBStrUtils.strToUTF8(FValues.getString(i)));
                        }
                        break;
                        // An unsupported FValuesType throws on the first value. With no values the
                        // type is never checked, and the save succeeds.
                        default :
                        throw new EElAttrCertificateError("Wrong certificate field value", 37379);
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

    public TElGeneralNames getPolicyAuthority()
    {
        TElGeneralNames result = null;
        result = FPolicyAuthority;
        return result;
    }

    public void setPolicyAuthority(TElGeneralNames value)
    {
        FPolicyAuthority = value;
    }

    /**
     * Returns the live list, so edits made through it change what saveToTag writes.
     */
    public TElStringList getValues()
    {
        TElStringList result = null;
        result = FValues;
        return result;
    }

    public int getValuesType()
    {
        int result = 0;
        result = FValuesType;
        return result;
    }

    /**
     * The value is not checked here; a type other than 4, 6 or 12 only fails when saveToTag runs
     * over a non-empty list.
     */
    public void setValuesType(int value)
    {
        FValuesType = value;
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
