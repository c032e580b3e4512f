/*
 * Models the CRL issuing-distribution-point extension as a list of distribution-point names, a
 * reason-flags word and four booleans. setValue parses the DER SEQUENCE into these fields by
 * walking the optional context-tagged elements in a fixed order with a running index. getValue
 * builds a SEQUENCE back from them, writing each boolean only when it is true and the reason flags
 * only when FReasonFlagsIncluded is set. Both directions translate between the bit positions of
 * the BIT STRING and the internal FReasonFlags layout. FDistributionPoint is created with the
 * object and released in Destroy.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElIssuingDistributionPointCRLExtension extends TElCustomExtension
{
    /**
     * clear() empties this list rather than replacing it, and the getter hands out this same
     * instance, so callers edit it in place.
     */
    protected TElGeneralNames FDistributionPoint = new TElGeneralNames();
    protected int FReasonFlags;
    protected boolean FOnlyContainsUserCerts;
    protected boolean FOnlyContainsCACerts;
    protected boolean FOnlyContainsAttributeCerts;
    protected boolean FIndirectCRL;
    /**
     * Decides whether getValue writes the 0x83 element. setValue sets it when that element is
     * present, but setOnlySomeReasons does not, so flags set by a caller are not encoded unless
     * this is also set.
     */
    protected boolean FReasonFlagsIncluded = false;
    
    protected void clear()
    {
        FDistributionPoint.clear();
        FReasonFlags = 0;
        FOnlyContainsUserCerts = false;
        FOnlyContainsCACerts = false;
        FOnlyContainsAttributeCerts = false;
        FIndirectCRL = false;
        FReasonFlagsIncluded = false;
    }
    
    public byte[] getOID()
    {
        byte[] result = new byte[0];
        result = TByteArrayConst.assign(SBCRL.SB_OID_EXT_ISSUINGDISTRIBUTIONPOINT);
        return result;
    }
    
    public void setOID(byte[] value)
    {
        
    }
    
    public void setValue(byte[] Value)
    {
        byte[] S = new byte[0];
        Object o = null;
        TElASN1ConstrainedTag Root = null;
        TElASN1ConstrainedTag Inner = null;
        int CurrIndex;
        int B1;
        int Reasons;
        CurrIndex = 0;
        B1 = 0;
        super.setValue(Value);
        TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
        try
        {
            // Nothing is read unless the buffer loads and its first element is constructed; in
            // that case this method changes no field.
            if (Tag.loadFromBuffer(Value) && Tag.getCount() >= 1 && Tag.getField(0).getIsConstrained())
            {
                Root = (TElASN1ConstrainedTag)Tag.getField(0);
                // CurrIndex moves on only when an element matches, so elements are read only in
                // the order A0, 81, 82, 83, 84, 85. An element with any other tag leaves it and
                // every element after it unread.
                CurrIndex = 0;
                if (Root.getCount() > CurrIndex && Root.getField(CurrIndex).checkType((byte)0xA0, true))
                {
                    Inner = (TElASN1ConstrainedTag)Root.getField(CurrIndex);
                    // Only the first child of the outer [0] is read, and only when it is itself a
                    // constructed [0] holding the general names. CurrIndex moves past the outer
                    // [0] either way.
                    if (Inner.getCount() > 0 && Inner.getField(0).checkType((byte)0xA0, true))
                        FDistributionPoint.loadFromTag((TElASN1ConstrainedTag)Inner.getField(0), false);
                    CurrIndex++;
                }
                if (Root.getCount() > CurrIndex && Root.getField(CurrIndex).checkType((byte)0x81, false))
                {
                    FOnlyContainsUserCerts = SBASN1Tree.asn1ReadBoolean((TElASN1SimpleTag)Root.getField(CurrIndex));
                    CurrIndex++;
                }
                if (Root.getCount() > CurrIndex && Root.getField(CurrIndex).checkType((byte)0x82, false))
                {
                    FOnlyContainsCACerts = SBASN1Tree.asn1ReadBoolean((TElASN1SimpleTag)Root.getField(CurrIndex));
                    CurrIndex++;
                }
                if (Root.getCount() > CurrIndex && Root.getField(CurrIndex).checkType((byte)0x83, false))
                {
                    FReasonFlagsIncluded = true;
                    S = ((TElASN1SimpleTag)Root.getField(CurrIndex)).getContent();
                    // S is the BIT STRING content with the unused-bit count in S[0]. One flag byte
                    // gives B1 = S[1]; two give S[1] as the low byte and S[2] as the high byte;
                    // shorter content gives 0. For example, S = 00 02 01 gives B1 = 0x0102.
                    if ((S != null ? S.length : 0) <= 2)
                        if ((S != null ? S.length : 0) != 2)
                            B1 = 0;
                        else
                            B1 = S[1] & 0xFF;
                    else 
                        B1 = ((S[2] & 0xFF) << 8 | S[1] & 0xFF) & 0xFFFF;
                    byte[][] holder = new byte[1][];
                    system.fpc_initialize_array_dynarr(holder, 0);
                    byte[][] holder1 = holder;
                    holder1[0] = S;
                    SBUtils.releaseArray(holder1);
                    S = holder1[0];
                    Reasons = 0;
                    // Bits 7 to 10 keep their positions, bits 1 to 6 are mirrored to bits 6 to 1,
                    // and bit 0 of B1 is not read. Continuing the example, 0x0102 has bits 8 and 1
                    // set, so Reasons = 0x100 | 0x40 = 0x140.
                    if ((B1 & (1 << 10)) == (1 << 10))
                        Reasons |= (1 << 10);
                    if ((B1 & (1 << 9)) == (1 << 9))
                        Reasons |= (1 << 9);
                    if ((B1 & (1 << 8)) == (1 << 8))
                        Reasons |= (1 << 8);
                    if ((B1 & (1 << 7)) == (1 << 7))
                        Reasons |= (1 << 7);
                    if ((B1 & (1 << 6)) == (1 << 6))
                        Reasons |= (1 << 1);
                    if ((B1 & (1 << 5)) == (1 << 5))
                        Reasons |= (1 << 2);
                    if ((B1 & (1 << 4)) == (1 << 4))
                        Reasons |= (1 << 3);
                    if ((B1 & (1 << 3)) == (1 << 3))
                        Reasons |= (1 << 4);
                    if ((B1 & (1 << 2)) == (1 << 2))
                        Reasons |= (1 << 5);
                    if ((B1 & (1 << 1)) == (1 << 1))
                        Reasons |= (1 << 6);
                    FReasonFlags = Reasons;
                    CurrIndex++;
                }
                if (Root.getCount() > CurrIndex && Root.getField(CurrIndex).checkType((byte)0x84, false))
                {
                    FIndirectCRL = SBASN1Tree.asn1ReadBoolean((TElASN1SimpleTag)Root.getField(CurrIndex));
                    CurrIndex++;
                }
                // This is the last element read, so CurrIndex is not advanced.
                if (Root.getCount() > CurrIndex && Root.getField(CurrIndex).checkType((byte)0x85, false))
                    FOnlyContainsAttributeCerts = SBASN1Tree.asn1ReadBoolean((TElASN1SimpleTag)Root.getField(CurrIndex));
            }
        }
        finally
        {
            {
                // The parse tree goes to freeAndNil in finally, so this also runs when parsing
                // throws.
                Object[] tagHolder = new Object[1];
                tagHolder[0] = Tag;
                SBUtils.freeAndNil(tagHolder);
                Tag = (TElASN1ConstrainedTag)tagHolder[0];
            }
        }
    }
    
    public byte[] getValue()
    {
        byte[] result = new byte[0];
        byte[] Tmp = new byte[0];
        Object o = null;
        TElASN1ConstrainedTag CTag = null;
        TElASN1SimpleTag STag = null;
        int Size;
        int B1;
        Size = 0;
        B1 = 0;
        TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
        try
        {
            // The outer element is a SEQUENCE (0x30). The optional elements below are appended in
            // the same order that setValue reads them.
            Tag.setTagId((byte)0x30);
            // The [0] wrapper is written only when names exist, so an empty list produces no
            // element.
            if (FDistributionPoint.getCount() > 0)
            {
                CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
                CTag.setTagId((byte)0xA0);
                CTag = (TElASN1ConstrainedTag)CTag.getField(CTag.addField(true));
                FDistributionPoint.saveToTag(CTag);
                // The tag id is set after saveToTag, so the final id is 0xA0 whatever id saveToTag
                // gave it.
                CTag.setTagId((byte)0xA0);
            }
            // Each boolean element is written only when its field is true, so a false field
            // produces no element.
            if (FOnlyContainsUserCerts)
            {
                STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
                SBASN1Tree.asn1WriteBoolean(STag, true);
                STag.setTagId((byte)0x81);
            }
            if (FOnlyContainsCACerts)
            {
                STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
                SBASN1Tree.asn1WriteBoolean(STag, true);
                STag.setTagId((byte)0x82);
            }
            if (FReasonFlagsIncluded)
            {
                STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
                B1 = 0;
                // This reverses the mapping in setValue: bits 7 to 10 stay in place, FReasonFlags
                // bits 1 to 6 become B1 bits 6 to 1, and bit 0 is copied to bit 0. For example,
                // 0x140 gives 0x0102, which needs two bytes.
                if ((FReasonFlags & (1 << 10)) == (1 << 10))
                    B1 = (B1 | (1 << 10)) & 0xFFFF;
                if ((FReasonFlags & (1 << 9)) == (1 << 9))
                    B1 = (B1 | (1 << 9)) & 0xFFFF;
                if ((FReasonFlags & (1 << 8)) == (1 << 8))
                    B1 = (B1 | (1 << 8)) & 0xFFFF;
                if ((FReasonFlags & (1 << 7)) == (1 << 7))
                    B1 |= (1 << 7);
                if ((FReasonFlags & 1) == 1)
                    B1 = (B1 | 1) & 0xFFFF;
                if ((FReasonFlags & (1 << 1)) == (1 << 1))
                    B1 = (B1 | (1 << 6)) & 0xFFFF;
                if ((FReasonFlags & (1 << 2)) == (1 << 2))
                    B1 = (B1 | (1 << 5)) & 0xFFFF;
                if ((FReasonFlags & (1 << 3)) == (1 << 3))
                    B1 = (B1 | (1 << 4)) & 0xFFFF;
                if ((FReasonFlags & (1 << 4)) == (1 << 4))
                    B1 = (B1 | (1 << 3)) & 0xFFFF;
                if ((FReasonFlags & (1 << 5)) == (1 << 5))
                    B1 = (B1 | (1 << 2)) & 0xFFFF;
                if ((FReasonFlags & (1 << 6)) == (1 << 6))
                    B1 = (B1 | (1 << 1)) & 0xFFFF;
                // A single byte is written when the flags fit in eight bits, otherwise a
                // little-endian word.
                if (B1 <= 0xFF)
                    Tmp = SBASN1.writeBitString(SBUtils.getByteArrayFromByte((byte)(B1 & 0xFF)));
                else 
                    Tmp = SBASN1.writeBitString(SBUtils.getByteArrayFromWordLE((short)B1));
                // The first byte of the encoded BIT STRING is replaced by the context tag 0x83.
                // The header is switched off so the tag writes Tmp as it stands instead of adding
                // a second header.
                Tmp[0] = (byte)0x83;
                STag.setWriteHeader(false);
                STag.setContent(Tmp);
                byte[][] holder = new byte[1][];
                system.fpc_initialize_array_dynarr(holder, 0);
                byte[][] holder1 = holder;
                holder1[0] = Tmp;
                SBUtils.releaseArray(holder1);
                Tmp = holder1[0];
            }
            if (FIndirectCRL)
            {
                STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
                SBASN1Tree.asn1WriteBoolean(STag, true);
                STag.setTagId((byte)0x84);
            }
            if (FOnlyContainsAttributeCerts)
            {
                STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
                SBASN1Tree.asn1WriteBoolean(STag, true);
                STag.setTagId((byte)0x85);
            }
            // saveToBuffer runs twice. The first call gets an empty buffer and Size 0, and result
            // is then sized to the Size it reports. The second call fills that buffer, and the
            // last resize trims result to the size the second call reports.
            Size = 0;
            byte[][] holder2 = new byte[1][];
            system.fpc_initialize_array_dynarr(holder2, 0);
            byte[][] holder3 = holder2;
            holder3[0] = result;
            int[] sizeRef = new int[1];
            sizeRef[0] = Size;
            Tag.saveToBuffer(holder3, sizeRef);
            result = holder3[0];
            Size = sizeRef[0];
            result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true);
            byte[][] holder4 = new byte[1][];
            system.fpc_initialize_array_dynarr(holder4, 0);
            byte[][] holder5 = holder4;
            holder5[0] = result;
            int[] sizeRef1 = new int[1];
            sizeRef1[0] = Size;
            Tag.saveToBuffer(holder5, sizeRef1);
            result = holder5[0];
            Size = sizeRef1[0];
            result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true);
        }
        finally
        {
            {
                Object[] tagHolder = new Object[1];
                tagHolder[0] = Tag;
                SBUtils.freeAndNil(tagHolder);
                Tag = (TElASN1ConstrainedTag)tagHolder[0];
            }
        }
        return result;
    }
    
    /**
     * Releases the owned name list through freeAndNil before the base Destroy runs.
     */
    public void Destroy()
    {
        Object[] distHolder = new Object[1];
        distHolder[0] = FDistributionPoint;
        SBUtils.freeAndNil(distHolder);
        FDistributionPoint = (TElGeneralNames)distHolder[0];
        super.Destroy();
    }
    
    public TElGeneralNames getDistributionPoint()
    {
        TElGeneralNames result = null;
        result = FDistributionPoint;
        return result;
    }
    
    /**
     * Returns the flags in the internal layout that setValue produces, not in the raw bit order of
     * the BIT STRING.
     */
    public int getOnlySomeReasons()
    {
        int result = 0;
        result = FReasonFlags;
        return result;
    }
    
    /**
     * Takes the flags in the internal layout; FReasonFlagsIncluded decides whether they are
     * encoded.
     */
    public void setOnlySomeReasons(int value)
    {
        FReasonFlags = value;
    }
    
    public boolean getOnlyContainsUserCerts()
    {
        boolean result = false;
        result = FOnlyContainsUserCerts;
        return result;
    }
    
    public void setOnlyContainsUserCerts(boolean value)
    {
        FOnlyContainsUserCerts = value;
    }
    
    public boolean getOnlyContainsCACerts()
    {
        boolean result = false;
        result = FOnlyContainsCACerts;
        return result;
    }
    
    public void setOnlyContainsCACerts(boolean value)
    {
        FOnlyContainsCACerts = value;
    }
    
    public boolean getOnlyContainsAttributeCerts()
    {
        boolean result = false;
        result = FOnlyContainsAttributeCerts;
        return result;
    }
    
    public void setOnlyContainsAttributeCerts(boolean value)
    {
        FOnlyContainsAttributeCerts = value;
    }
    
    public boolean getIndirectCRL()
    {
        boolean result = false;
        result = FIndirectCRL;
        return result;
    }
    
    public void setIndirectCRL(boolean value)
    {
        FIndirectCRL = value;
    }
    
    public boolean getReasonFlagsIncluded()
    {
        boolean result = false;
        result = FReasonFlagsIncluded;
        return result;
    }
    
    /**
     * Must be true for getValue to write the reason flags, even when they are zero; zero flags are
     * written as a single-byte BIT STRING.
     */
    public void setReasonFlagsIncluded(boolean value)
    {
        FReasonFlagsIncluded = value;
    }
    
    static 
    {
        fpc_init_typed_consts_helper();
    }
    
    public static void fpc_init_typed_consts_helper()
    {
    }
    
}
