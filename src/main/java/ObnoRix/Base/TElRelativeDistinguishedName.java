/*
 * Holds one relative distinguished name as five parallel lists (attribute type OIDs, raw values,
 * normalized strings, group numbers and ASN.1 tags) that share an index and must always stay the
 * same length. It converts between these lists and the ASN.1 form SEQUENCE of SETs of SEQUENCE
 * {OID, value}, and to and from DN strings through TElRDNConverter. Group numbers decide which
 * adjacent entries share one SET when encoding. Reading goes through loadFromTag, loadFromBuffer
 * or loadFromDNString, and writing goes through saveToTag, saveToBuffer or saveToDNString.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElRelativeDistinguishedName extends TSBBaseObject  
{
    /**
     * Attribute type OIDs, one per entry; the index in this list is the entry index shared by the
     * other four lists.
     */
    TElByteArrayList FTypes = new TElByteArrayList();
    TElByteArrayList FValues = new TElByteArrayList();
    /**
     * Cached normalized string per entry. setValue and setTag reset it to "" so it never describes
     * an older value or tag.
     */
    TElStringList FNormValues = new TElStringList();
    /**
     * Group number per entry. Adjacent entries with equal numbers are written into the same SET by
     * saveToTag.
     */
    ArrayList FGroups = new ArrayList();
    /**
     * ASN.1 tag byte of each value, stored as an int in 0..255. It is created in the constructor,
     * not at declaration like the other lists.
     */
    ArrayList FTags;



    public final int getCount() 
    {
        int result;
        result = FTypes.getCount();
        return result;
    }

    /**
     * Grows or shrinks all five lists together. New entries get a null OID and value, an empty
     * normalized string, tag 4 (OCTET STRING) and a group one above the last entry's group, or 0
     * when the list is empty. For example, growing from 2 entries with groups [0,1] to 4 entries
     * gives groups [0,1,2,3]. Shrinking drops entries from the end.
     */
    public final void setCount(int Value) 
    {
        int GroupNum;
        GroupNum = 0;
        while (FTypes.getCount() < Value)
        {
            if (FTypes.getCount() != 0)
            {
                GroupNum = getGroup(FTypes.getCount() - 1) + 1;
            }
            else
            {
                GroupNum = 0;
            }

            FTypes.add(null);
            FValues.add(null);
            FNormValues.add("");
            FTags.add_2(4);
            FGroups.add_2(GroupNum);
        }

        while (FTypes.getCount() > Value)
        {
            FTypes.delete(FTypes.getCount() - 1);
            FValues.delete(FValues.getCount() - 1);
            FNormValues.removeAt(FNormValues.getCount() - 1);
            FGroups.removeAt(FGroups.getCount() - 1);
            FTags.removeAt(FTags.getCount() - 1);
        }
    }

    public final byte[] getValue(int Index) 
    {
        byte[] result = new byte[0];
        result = FValues.getItem(Index);
        return result;
    }

    public final String getNormValue(int Index) 
    {
        String result = "";
        result = FNormValues.getString(Index);
        return result;
    }

    /**
     * Replacing the value clears the cached normalized string, which would otherwise describe the
     * old value.
     */
    public final void setValue(int Index, byte[] Value) 
    {
        FValues.setItem(Index, Value);
        FNormValues.setString(Index, "");
    }

    public final void setNormValue(int Index, String Value) 
    {
        FNormValues.setString(Index, Value);
    }

    public final byte[] getOID(int Index) 
    {
        byte[] result = new byte[0];
        result = FTypes.getItem(Index);
        return result;
    }

    public final void setOID(int Index, byte[] Value) 
    {
        FTypes.setItem(Index, Value);
    }

    public final byte getTag(int Index) 
    {
        byte result = (byte) 0;
        // Masks to the low 8 bits so a stored int always comes back as a single tag byte.
        result = (byte) ((int) FTags.get(Index) & 0xFF);
        return result;
    }

    public final void setTag(int Index, byte b) 
    {
        // The byte is widened with & 0xFF so that tags above 0x7F are stored as 128..255, not as
        // negative ints.
        short Value = (short) (b & 0xFF);
        FTags.set(Index, (int) Value);
        FNormValues.setString(Index, "");
    }

    public final int getGroup(int Index) 
    {
        int result = 0;
        result = (int) FGroups.get(Index);
        return result;
    }

    public final void setGroup(int Index, int Value) 
    {
        FGroups.set(Index, (int) Value);
    }

    public TElRelativeDistinguishedName()
    {
        super();
        FTags = new ArrayList();

    }

    /**
     * Frees all five lists and nils their fields through the one-element reference arrays that
     * freeAndNil needs. The object is unusable after this call.
     */
    @Override
    public void Destroy()
    {
        Object[] typesRef = new Object[] { FTypes };
        SBUtils.freeAndNil(typesRef);
        FTypes = (TElByteArrayList) typesRef[0];
        Object[] valuesRef = new Object[] { FValues };
        SBUtils.freeAndNil(valuesRef);
        FValues = (TElByteArrayList) valuesRef[0];
        Object[] normValuesRef = new Object[] { FNormValues };
        SBUtils.freeAndNil(normValuesRef);
        FNormValues = (TElStringList) normValuesRef[0];
        Object[] groupsRef = new Object[] { FGroups };
        SBUtils.freeAndNil(groupsRef);
        FGroups = (ArrayList) groupsRef[0];
        Object[] tagsRef = new Object[] { FTags };
        SBUtils.freeAndNil(tagsRef);
        FTags = (ArrayList) tagsRef[0];
        super.Destroy();
    }

    /**
     * Replaces this RDN's content with a copy of Source. The lists are cleared first, then the
     * byte and string lists are assigned, and tags and groups are copied item by item.
     */
    public final void assign(TElRelativeDistinguishedName Source) 
    {
        int i;
        FTypes.clear();
        FValues.clear();
        FNormValues.clear();
        FGroups.clear();
        FTags.clear();
        FTypes.assign(Source.FTypes);
        FValues.assign(Source.FValues);
        FNormValues.assign(Source.FNormValues);
        
        for (i = 0; i <= Source.FTags.getCount() - 1; i++)
        {
            FTags.add_2(Source.FTags.getItem(i));
        }
        
        for (i = 0; i <= Source.FGroups.getCount() - 1; i++)
        {
            FGroups.add_2(Source.FGroups.getItem(i));
        }
        
    }

    /**
     * Appends every entry to Dest without clearing it first, so Dest keeps its existing entries
     * and the new ones follow them. Group numbers are copied unchanged.
     */
    public final void copyTo(TElRelativeDistinguishedName Dest) 
    {
        int i;
        for (i = 0; i <= getCount() - 1; i++)
        {
            Dest.FTypes.add(FTypes.getItem(i));
            Dest.FValues.add(FValues.getItem(i));
            Dest.FNormValues.add(FNormValues.getString(i));
            Dest.FTags.add_2(FTags.getItem(i));
            Dest.FGroups.add_2(FGroups.getItem(i));
        }
        
    }

    /**
     * Reads a SEQUENCE of SETs of SEQUENCE {OID, value} into the entries and returns false on the
     * first element that does not fit that shape. All entries read from one SET get that SET's
     * index as their group, so a name with sets [A,B],[C] yields groups [0,0,1]. Existing entries
     * are cleared first. On failure, the entries read before the bad element are kept.
     */
    public final boolean loadFromTag(TElASN1ConstrainedTag Tag, boolean IgnoreTopSequence) 
    {
        boolean result = false;
        TElASN1ConstrainedTag TagSet;
        TElASN1ConstrainedTag TagSeq;
        TElASN1ConstrainedTag TagDfn;
        byte[] OID = new byte[0];
        byte[] Value = new byte[0];
        int i;
        int j;
        int Size;
        short TagID;
        result = false;
        // When IgnoreTopSequence is true, the outer tag's id is not checked, and only its children
        // are walked.
        if ((!IgnoreTopSequence) && ((Tag.getTagId() & 0xFF) != 0x30))
        {
            return result;
        }

        setCount(0);
        TagSet = null;
        TagSeq = null;
        TagDfn = TElASN1ConstrainedTag.createInstance();
        try
        {
            for (i = 0; i <= Tag.getCount() - 1; i++)
            {
                if ((!Tag.getField(i).getIsConstrained()) || ((Tag.getField(i).getTagId() & 0xFF) != 0x31))
                {
                    return result;
                }
        
                TagSet = (TElASN1ConstrainedTag) Tag.getField(i);
                for (j = 0; j <= TagSet.getCount() - 1; j++)
                {
                    if (!TagSet.getField(j).getIsConstrained() || ((TagSet.getField(j).getTagId() & 0xFF) != 0x30))
                    {
                        return result;
                    }
        
                    TagSeq = (TElASN1ConstrainedTag) TagSet.getField(j);
                    // Each attribute must be exactly two fields, with the first being a primitive
                    // OBJECT IDENTIFIER (0x06). The second field may be any tag.
                    if (TagSeq.getCount() != 2 || TagSeq.getField(0).getIsConstrained() || ((TagSeq.getField(0).getTagId() & 0xFF) != 0x6))
                    {
                        return result;
                    }
        
                    OID = ((TElASN1SimpleTag) TagSeq.getField(0)).getContent();
                    // First pass: saveToBuffer with a zero size only reports the needed size in
                    // Size. The call after the resize writes the actual encoding, header included.
                    Size = 0;
                    Value = (byte[]) system.fpc_setlength_dynarr_generic(Value, new byte[Size], false, true);
                    {
                        TElASN1CustomTag field = TagSeq.getField(1);
                        byte[][] valueRef = new byte[1][];
                        system.fpc_initialize_array_dynarr(valueRef, 0);
                        byte[][] valueRef1 = valueRef;
                        valueRef1[0] = Value;
                        int[] sizeRef = new int[1];
                        sizeRef[0] = Size;
                        field.saveToBuffer(valueRef1, sizeRef);
                        Value = valueRef1[0];
                        Size = sizeRef[0];
                    }

                    Value = (byte[]) system.fpc_setlength_dynarr_generic(Value, new byte[Size], false, true);
                    {
                        TElASN1CustomTag field1 = TagSeq.getField(1);
                        byte[][] valueRef2 = new byte[1][];
                        system.fpc_initialize_array_dynarr(valueRef2, 0);
                        byte[][] valueRef3 = valueRef2;
                        valueRef3[0] = Value;
                        int[] sizeRef1 = new int[1];
                        sizeRef1[0] = Size;
                        field1.saveToBuffer(valueRef3, sizeRef1);
                        Value = valueRef3[0];
                        Size = sizeRef1[0];
                    }

                    Value = (byte[]) system.fpc_setlength_dynarr_generic(Value, new byte[Size], false, true);
                    TagID = (short) (TagSeq.getField(1).getTagId() & 0xFF);
                    TagDfn.clear();
                    // If the value does not parse as ASN.1, Value stays the full encoding with
                    // header and TagID stays the field's own tag id.
                    if (TagDfn.loadFromBuffer(Value) && TagDfn.getCount() > 0)
                    {
// if the value itself parses as an ASN.1 tag, take its tag id and its content without header
                        TagID = (short) (Value[0] & 0xFF);
                        Size = 0;
                        Value = (byte[]) system.fpc_setlength_dynarr_generic(Value, new byte[Size], false, true);
                        {
                            TElASN1CustomTag field2 = TagDfn.getField(0);
                            byte[][] valueRef4 = new byte[1][];
                            system.fpc_initialize_array_dynarr(valueRef4, 0);
                            byte[][] valueRef5 = valueRef4;
                            valueRef5[0] = Value;
                            int[] sizeRef2 = new int[1];
                            sizeRef2[0] = Size;
                            field2.saveToBuffer(valueRef5, sizeRef2);
                            Value = valueRef5[0];
                            Size = sizeRef2[0];
                        }

                        Value = (byte[]) system.fpc_setlength_dynarr_generic(Value, new byte[Size], false, true);
                        // With the header turned off, the second serialization yields only the
                        // content bytes of the parsed inner tag. Its tag id was already taken from
                        // Value[0].
                        TagDfn.getField(0).setWriteHeader(false);
                        {
                            TElASN1CustomTag field3 = TagDfn.getField(0);
                            byte[][] valueRef6 = new byte[1][];
                            system.fpc_initialize_array_dynarr(valueRef6, 0);
                            byte[][] valueRef7 = valueRef6;
                            valueRef7[0] = Value;
                            int[] sizeRef3 = new int[1];
                            sizeRef3[0] = Size;
                            field3.saveToBuffer(valueRef7, sizeRef3);
                            Value = valueRef7[0];
                            Size = sizeRef3[0];
                        }

                        Value = (byte[]) system.fpc_setlength_dynarr_generic(Value, new byte[Size], false, true);
                    }

                    // All five lists are appended in one step so they keep the same length.
                    FValues.add(Value);
                    FNormValues.add("");
                    FTypes.add(OID);
                    FGroups.add_2(i);
                    FTags.add_2((int) TagID);
                }
        
            }
        
        }
        finally
        {
            Object[] tagDfnRef = new Object[] { TagDfn };
            SBUtils.freeAndNil(tagDfnRef);
            TagDfn = (TElASN1ConstrainedTag) tagDfnRef[0];
            Value = new byte[0];
        }
        result = true;
        return result;
    }

    /**
     * Parses S through TElRDNConverter, using "/" as the separator between components. If
     * defaultExceptionHandler returns true, an exception is rethrown. Otherwise the method returns
     * false, and the entries may be left partly filled.
     */
    public final boolean loadFromDNString(String S, boolean LiberalMode) 
    {
        boolean result = false;
        TElRDNConverter Conv;
        result = true;
        try
        {
            Conv = new TElRDNConverter();
            try
            {
                Conv.FSeparator = "/";
                Conv.loadFromDNString(this, S, LiberalMode);
            }
            finally
            {
                Object[] convRef = new Object[] { Conv };
                SBUtils.freeAndNil(convRef);
                Conv = (TElRDNConverter) convRef[0];
            }

        }
        catch (Exception E)
        {
            if (SBUtils.defaultExceptionHandler(E))
            {
                throw E;
            }
        
            result = false;
        }

        return result;
    }

    public final boolean loadFromBuffer(byte[] Buf, int StartIndex, int Count, boolean IgnoreTopSequence) 
    {
        boolean result = false;
        TElASN1ConstrainedTag Tag;
        result = false;
        Tag = new TElASN1ConstrainedTag();
        try
        {
            // The buffer must parse and its first top-level element must be constructed. That
            // element is then handed to loadFromTag as the outer SEQUENCE.
            if (!Tag.loadFromBuffer(Buf, StartIndex, Count) || Tag.getCount() < 1 || !Tag.getField(0).getIsConstrained())
            {
                return result;
            }

            result = loadFromTag((TElASN1ConstrainedTag) Tag.getField(0), IgnoreTopSequence);
        }
        finally
        {
            Object[] tagRef = new Object[] { Tag };
            SBUtils.freeAndNil(tagRef);
            Tag = (TElASN1ConstrainedTag) tagRef[0];
        }

        return result;
    }

    /**
     * Writes all entries into Tag as SEQUENCE (0x30) of SETs (0x31). A new SET starts whenever the
     * group differs from the previous entry's group, so only adjacent equal groups merge. Groups
     * [0,0,1] give two SETs, the first holding two attributes, while [0,1,0] gives three SETs.
     * Fields are appended to Tag without clearing it, and the method always returns true.
     */
    public final boolean saveToTag(TElASN1ConstrainedTag Tag) 
    {
        boolean result = false;
        TElASN1ConstrainedTag TagSet;
        TElASN1ConstrainedTag TagSeq;
        TElASN1SimpleTag TagSimp;
        int i;
        int PrevGroupNum;
        Tag.setTagId((byte)0x30);
        TagSet = null;
        PrevGroupNum = -1;
        for (i = 0; i <= FTypes.getCount() - 1; i++)
        {
            if (getGroup(i) != PrevGroupNum || TagSet == null)
            {
                TagSet = (TElASN1ConstrainedTag) Tag.getField(Tag.addField(true));
                TagSet.setTagId((byte)0x31);
                PrevGroupNum = getGroup(i);
            }
        
            TagSeq = (TElASN1ConstrainedTag) TagSet.getField(TagSet.addField(true));
            TagSeq.setTagId((byte)0x30);
            TagSimp = (TElASN1SimpleTag) TagSeq.getField(TagSeq.addField(false));
            TagSimp.setTagId((byte)0x6);
            TagSimp.setContent(FTypes.getItem(i));
            TagSimp = (TElASN1SimpleTag) TagSeq.getField(TagSeq.addField(false));
            // The value is written with its stored tag, so a value read with its header stripped
            // is re-wrapped with the same tag id.
            TagSimp.setTagId((byte) ((int) FTags.get(i) & 0xFF));
            TagSimp.setContent(FValues.getItem(i));
        }

        result = true;
        return result;
    }

    /**
     * Formats the entries through TElRDNConverter with that class's default separator, unlike
     * loadFromDNString, which sets "/".
     */
    public final String saveToDNString() 
    {
        String result = "";
        TElRDNConverter Conv;
        Conv = new TElRDNConverter();
        try
        {
            result = Conv.saveToDNString(this);
        }
        finally
        {
            Object[] convRef = new Object[] { Conv };
            SBUtils.freeAndNil(convRef);
            Conv = (TElRDNConverter) convRef[0];
        }

        return result;
    }

    /**
     * Builds the tag tree with saveToTag, then serializes it in two passes: first to get the size,
     * then into a buffer of that size. It returns an empty array if the second write reports
     * failure.
     */
    public final byte[] saveToBuffer() 
    {
        byte[] result = new byte[0];
        TElASN1ConstrainedTag Tag;
        int Size;
        boolean Res;
        Tag = new TElASN1ConstrainedTag();
        try
        {
            saveToTag(Tag);
            Size = 0;
            {
                byte[][] resultRef = new byte[1][];
                system.fpc_initialize_array_dynarr(resultRef, 0);
                byte[][] resultRef1 = resultRef;
                resultRef1[0] = result;
                int[] sizeRef = new int[1];
                sizeRef[0] = Size;
                Tag.saveToBuffer(resultRef1, 0, sizeRef);
                result = resultRef1[0];
                Size = sizeRef[0];
            }

            result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true);
            {
                byte[][] resultRef2 = new byte[1][];
                system.fpc_initialize_array_dynarr(resultRef2, 0);
                byte[][] resultRef3 = resultRef2;
                resultRef3[0] = result;
                int[] sizeRef1 = new int[1];
                sizeRef1[0] = Size;
                boolean saveToBuffer1 = Tag.saveToBuffer(resultRef3, 0, sizeRef1);
                result = resultRef3[0];
                Size = sizeRef1[0];
                Res = saveToBuffer1;
            }

            if (!Res)
            {
                result = new byte[0];
            }
            else
            {
                result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true);
            }

        }
        finally
        {
            Object[] tagRef = new Object[] { Tag };
            SBUtils.freeAndNil(tagRef);
            Tag = (TElASN1ConstrainedTag) tagRef[0];
        }

        return result;
    }

    /**
     * Appends an entry holding copies of OID and Value, so later changes to the caller's arrays do
     * not affect it, and returns the new index. A tag of 0 is stored as 4 (OCTET STRING). The
     * group is always one above the previous entry's group, so each added entry gets its own SET
     * when encoded.
     */
    public final int add(byte[] OID, byte[] Value, byte b) 
    {
        short Tag = (short) (b & 0xFF);
        int result = 0;
        int i;
        int GroupNum;
        i = getCount();
        setCount(getCount() + 1);
        setOID(i, SBUtils.cloneArray(OID));
        setValue(i, SBUtils.cloneArray(Value));
        if (i != 0)
        {
            GroupNum = getGroup(i - 1) + 1;
        }
        else
        {
            GroupNum = 0;
        }

        setGroup(i, GroupNum);
        if (Tag == 0)
        {
            setTag(i, (byte) 4);
        }
        else
        {
            setTag(i, (byte) Tag);
        }

        result = i;
        return result;
    }

    /**
     * An out-of-range index is ignored. Otherwise the entry is removed from all five lists so they
     * stay aligned. Group numbers of the remaining entries are not renumbered.
     */
    public final void remove(int Index) 
    {
        if (Index < 0 || FTypes.getCount() <= Index)
        {
            return;
        }

        FTypes.delete(Index);
        FValues.delete(Index);
        FNormValues.removeAt(Index);
        FGroups.removeAt(Index);
        FTags.removeAt(Index);
    }

    /**
     * Returns the index of the first entry whose OID bytes equal OID, or -1 if none does.
     */
    public final int indexOf(byte[] OID) 
    {
        int result = 0;
        int i;
        result = -1;
        for (i = 0; i <= FTypes.getCount() - 1; i++)
        {
            if (SBUtils.compareContent(FTypes.getItem(i), OID))
            {
                result = i;
                return result;
            }
        
        }
        
        return result;
    }

    public final void clear() 
    {
        FTypes.clear();
        FValues.clear();
        FNormValues.clear();
        FGroups.clear();
        FTags.clear();
    }

    /**
     * Does nothing if Values is null. Otherwise the list is cleared and then filled with the
     * values of every matching entry, in entry order.
     */
    public final void getValuesByOID(byte[] OID, TElByteArrayList Values) 
    {
        int i;
        if (Values == null)
        {
            return;
        }

        Values.clear();
        for  (i = 0; i <= FTypes.getCount() - 1; i++)
        {
            if (SBUtils.compareContent(FTypes.getItem(i), OID))
            {
                Values.add(FValues.getItem(i));
            }
        
        }
        
    }

    /**
     * Returns an empty array, not null, when no entry matches.
     */
    public final byte[] getFirstValueByOID(byte[] OID) 
    {
        byte[] result = new byte[0];
        TElByteArrayList Lst;
        Lst = new TElByteArrayList();
        try
        {
            getValuesByOID(OID, Lst);
            if (Lst.getCount() <= 0)
            {
                result = SBUtils.emptyArray();
            }
            else
            {
                result = Lst.getItem(0);
            }

        }
        finally
        {
            Object[] lstRef = new Object[] { Lst };
            SBUtils.freeAndNil(lstRef);
            Lst = (TElByteArrayList) lstRef[0];
        }

        return result;
    }

    public final String getStringValuesByOID(byte[] OID) 
    {
        String result = "";
        result = getStringValuesByOID(OID, ",", false);
        return result;
    }

    /**
     * Decodes every value whose OID matches according to its own tag and joins the results with
     * ValueSeparator. The separator is added only when the text so far is non-empty, so if the
     * first match decodes to "" and the second to "x", the result is "x" with no leading
     * separator. With EncodeSpecialChars set, each value is escaped before it is joined.
     */
    public final String getStringValuesByOID(byte[] OID, String ValueSeparator, boolean EncodeSpecialChars) 
    {
        String result = "";
        int i;
        String ws = "";
        result = SBStrUtils.EmptyString;
        for (i = 0; i <= FTypes.getCount() - 1; i++)
        {
            if (SBUtils.compareContent(FTypes.getItem(i), OID))
            {
                if (((result == null) ? 0 : result.length()) > 0)
                {
                    String[] resultRef = new String[1];
                    system.fpc_initialize_array_unicodestring(resultRef, 0);
                    String[] resultRef1 = resultRef;
                    resultRef1[0] = result;
                    system.fpc_unicodestr_concat(resultRef1, result, ValueSeparator);
                    result = resultRef1[0];
                }
        
                ws = SBASN1Tree.asn1ReadString(getValue(i), getTag(i) & 0xFF);
                if (EncodeSpecialChars)
                {
                    ws = SBRDN.rdnEncodeSpecialCharacters(ws);
                }

                {
                    String[] resultRef2 = new String[1];
                    system.fpc_initialize_array_unicodestring(resultRef2, 0);
                    String[] resultRef3 = resultRef2;
                    resultRef3[0] = result;
                    system.fpc_unicodestr_concat(resultRef3, result, ws);
                    result = resultRef3[0];
                }
        
            }
        
        }
        
        return result;
    }

    public final String getFirstStringValueByOID(byte[] OID) 
    {
        String result = "";
        result = getFirstStringValueByOID(OID, false);
        return result;
    }

    /**
     * Decodes only the first matching value according to its tag. It returns an empty string when
     * no entry matches.
     */
    public final String getFirstStringValueByOID(byte[] OID, boolean EncodeSpecialChars) 
    {
        String result = "";
        int i;
        result = SBStrUtils.EmptyString;
        for (i = 0; i <= FTypes.getCount() - 1; i++)
        {
            if (SBUtils.compareContent(FTypes.getItem(i), OID))
            {
                result = SBASN1Tree.asn1ReadString(getValue(i), getTag(i) & 0xFF);
                if (EncodeSpecialChars)
                {
                    result = SBRDN.rdnEncodeSpecialCharacters(result);
                }

                return result;
            }

        }

        return result;
    }

    /**
     * Returns true when every entry of RDN has some entry here with equal OID and value bytes and,
     * unless IgnoreTags is set, an equal tag. An empty RDN always gives true. Several entries of
     * RDN may match the same entry here, so duplicates are not counted.
     */
    public final boolean contains(TElRelativeDistinguishedName RDN, boolean IgnoreTags) 
    {
        boolean result = false;
        int i;
        int j;
        byte[] Oid = new byte[0];
        byte[] Val = new byte[0];
        int Tag;
        boolean Found;
        result = true;
        for (i = 0; i <= RDN.getCount() - 1; i++)
        {
            Oid = RDN.getOID(i);
            Val = RDN.getValue(i);
            Tag = RDN.getTag(i) & 0xFF;
            Found = false;
            for (j = 0; j <= getCount() - 1; j++)
            {
                if (SBUtils.compareContent(getOID(j), Oid) && SBUtils.compareContent(getValue(j), Val) && (IgnoreTags || ((getTag(j) & 0xFF) == Tag)))
                {
                    Found = true;
                    break;
                }
        
            }

            if (!Found)
            {
                result = false;
                return result;
            }

        }

        return result;
    }

    static
    {
            fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper()
    {

    }

}
