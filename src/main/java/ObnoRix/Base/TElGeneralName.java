package ObnoRix.Base;

import java.nio.charset.StandardCharsets;

/**
 * One X.509 GeneralName (RFC 5280, 4.2.1.6). loadFromTag reads it from a context-tagged element
 * and saveToTag writes it back with the same tagging:
 * otherName [0], rfc822Name [1], dNSName [2], x400Address [3], directoryName [4] (explicit),
 * ediPartyName [5], uniformResourceIdentifier [6], iPAddress [7], registeredID [8].
 * An otherName of type id-on-permanentIdentifier (RFC 4043) is read as a permanent identifier.
 * Forms without fields of their own (x400Address, ediPartyName) are kept as their encoded bytes.
 */
public class TElGeneralName extends TSBBaseObject
{
    /** id-on-permanentIdentifier, 1.3.6.1.5.5.7.8.3 */
    static final byte[] PERMANENT_IDENTIFIER_OID = new byte[] { 0x2B, 0x06, 0x01, 0x05, 0x05, 0x07, 0x08, 0x03 };

    protected TSBGeneralName FNameType = TSBGeneralName.gnUnknown;
    protected String FRFC822Name = "";
    protected String FDNSName = "";
    protected String FUniformResourceIdentifier = "";
    protected byte[] FIpAddressBytes = new byte[0];
    protected byte[] FRegisteredID = new byte[0];
    protected byte[] FRawEncoding = new byte[0];
    protected TElRelativeDistinguishedName FDirectoryName = new TElRelativeDistinguishedName();
    protected TElOtherName FOtherName = new TElOtherName();
    protected TElPermanentIdentifier FPermanentIdentifier = new TElPermanentIdentifier();

    public TElGeneralName()
    {
        super();
    }

    @Override
    public void Destroy()
    {
        FDirectoryName.Free();
        FOtherName.Free();
        FPermanentIdentifier.Free();
        super.Destroy();
    }

    /**
     * Copies the type and every value of Source, so the two stay independent.
     */
    public final void assign(TElGeneralName Source)
    {
        FNameType = Source.FNameType;
        FRFC822Name = Source.FRFC822Name;
        FDNSName = Source.FDNSName;
        FUniformResourceIdentifier = Source.FUniformResourceIdentifier;
        FIpAddressBytes = SBUtils.cloneArray(Source.FIpAddressBytes);
        FRegisteredID = SBUtils.cloneArray(Source.FRegisteredID);
        FRawEncoding = SBUtils.cloneArray(Source.FRawEncoding);
        FDirectoryName.assign(Source.FDirectoryName);
        FOtherName.setOID(Source.FOtherName.getOID());
        FOtherName.setValue(Source.FOtherName.getValue());
        FPermanentIdentifier.setPermanentIdentifier(Source.FPermanentIdentifier.getPermanentIdentifier());
        FPermanentIdentifier.setAssigner(Source.FPermanentIdentifier.getAssigner());
    }

    /**
     * Two names are equal when they are of the same kind and encode to the same bytes.
     */
    public final boolean equals(TElGeneralName Other)
    {
        if (Other == null || Other.FNameType != FNameType)
            return false;
        byte[] mine = encode();
        byte[] theirs = Other.encode();
        return (mine != null) && (theirs != null) && java.util.Arrays.equals(mine, theirs);
    }

    /**
     * Reads one GeneralName element. Returns false, leaving the kind gnUnknown, for an element
     * that is no GeneralName form or whose inner structure is malformed.
     */
    public final boolean loadFromTag(TElASN1CustomTag Tag)
    {
        FNameType = TSBGeneralName.gnUnknown;
        FRawEncoding = new byte[0];
        int id = Tag.getTagId() & 0xFF;
        if (!Tag.getIsConstrained())
        {
            byte[] cnt = ((TElASN1SimpleTag) Tag).getContent();
            if (cnt == null)
                cnt = new byte[0];
            switch (id)
            {
                case 0x81:
                    FRFC822Name = ascii(cnt);
                    FNameType = TSBGeneralName.gnRFC822Name;
                    return true;
                case 0x82:
                    FDNSName = ascii(cnt);
                    FNameType = TSBGeneralName.gnDNSName;
                    return true;
                case 0x86:
                    FUniformResourceIdentifier = ascii(cnt);
                    FNameType = TSBGeneralName.gnUniformResourceIdentifier;
                    return true;
                case 0x87:
                    FIpAddressBytes = SBUtils.cloneArray(cnt);
                    FNameType = TSBGeneralName.gnIPAddress;
                    return true;
                case 0x88:
                    FRegisteredID = SBUtils.cloneArray(cnt);
                    FNameType = TSBGeneralName.gnRegisteredID;
                    return true;
                case 0xA0:
                case 0xA3:
                case 0xA4:
                case 0xA5:
                {
                    // a constructed form held by a simple tag (as saveToTag writes it): parse its
                    // bytes and read the element from there
                    TElASN1ConstrainedTag parsed = TElASN1ConstrainedTag.createInstance();
                    try
                    {
                        if (!parsed.loadFromBuffer(SBMessages.encode(Tag)) || (parsed.getCount() != 1)
                            || !parsed.getField(0).getIsConstrained())
                            return false;
                        return loadFromTag(parsed.getField(0));
                    }
                    finally
                    {
                        parsed.Free();
                    }
                }
                default:
                    return false;
            }
        }
        TElASN1ConstrainedTag cTag = (TElASN1ConstrainedTag) Tag;
        switch (id)
        {
            case 0xA0:
                return loadOtherName(cTag);
            case 0xA3:
                FRawEncoding = SBMessages.encode(Tag);
                FNameType = TSBGeneralName.gnUnknown;
                return true;
            case 0xA4:
                // Name is a CHOICE, so the tag is explicit: it wraps one RDNSequence
                if ((cTag.getCount() != 1) || !cTag.getField(0).checkType((byte) 0x30, true))
                    return false;
                if (!FDirectoryName.loadFromTag((TElASN1ConstrainedTag) cTag.getField(0), false))
                    return false;
                FNameType = TSBGeneralName.gnDirectoryName;
                return true;
            case 0xA5:
                FRawEncoding = SBMessages.encode(Tag);
                FNameType = TSBGeneralName.gnEdiPartyName;
                return true;
            default:
                return false;
        }
    }

    private boolean loadOtherName(TElASN1ConstrainedTag Tag)
    {
        // OtherName ::= SEQUENCE { type-id OBJECT IDENTIFIER, value [0] EXPLICIT ANY }
        if ((Tag.getCount() != 2) || !Tag.getField(0).checkType((byte) 0x06, false)
            || !Tag.getField(1).checkType((byte) 0xA0, true)
            || (((TElASN1ConstrainedTag) Tag.getField(1)).getCount() != 1))
            return false;
        byte[] oid = ((TElASN1SimpleTag) Tag.getField(0)).getContent();
        TElASN1CustomTag value = ((TElASN1ConstrainedTag) Tag.getField(1)).getField(0);
        FOtherName.setOID(oid);
        FOtherName.setValue(SBMessages.encode(value));
        if (java.util.Arrays.equals(oid, PERMANENT_IDENTIFIER_OID))
        {
            // PermanentIdentifier ::= SEQUENCE { identifierValue UTF8String OPTIONAL,
            //                                    assigner OBJECT IDENTIFIER OPTIONAL }
            if (!value.checkType((byte) 0x30, true))
                return false;
            TElASN1ConstrainedTag seq = (TElASN1ConstrainedTag) value;
            byte[] ident = new byte[0];
            byte[] assigner = new byte[0];
            int idx = 0;
            if ((seq.getCount() > idx) && seq.getField(idx).checkType((byte) 0x0C, false))
                ident = ((TElASN1SimpleTag) seq.getField(idx++)).getContent();
            if ((seq.getCount() > idx) && seq.getField(idx).checkType((byte) 0x06, false))
                assigner = ((TElASN1SimpleTag) seq.getField(idx++)).getContent();
            if (seq.getCount() != idx)
                return false;
            FPermanentIdentifier.setPermanentIdentifier(ident);
            FPermanentIdentifier.setAssigner(assigner);
            FNameType = TSBGeneralName.gnPermanentIdentifier;
        }
        else
            FNameType = TSBGeneralName.gnOtherName;
        return true;
    }

    /**
     * Writes the name as one element into Tag (its id and content). Returns false for a name of
     * no known kind.
     */
    public final boolean saveToTag(TElASN1SimpleTag Tag)
    {
        byte[] enc = encode();
        if (enc == null)
            return false;
        int[] hdr = new int[1];
        int len = contentOffset(enc, hdr);
        Tag.setTagId(enc[0]);
        Tag.setContent(SBUtils.cloneArray(enc, hdr[0], len));
        return true;
    }

    /** The whole DER element of this name, or null for a name of no known kind. */
    final byte[] encode()
    {
        switch (FNameType)
        {
            case gnRFC822Name:
                return SBASN1.writePrimitive((byte) 0x81, FRFC822Name.getBytes(StandardCharsets.ISO_8859_1));
            case gnDNSName:
                return SBASN1.writePrimitive((byte) 0x82, FDNSName.getBytes(StandardCharsets.ISO_8859_1));
            case gnUniformResourceIdentifier:
                return SBASN1.writePrimitive((byte) 0x86, FUniformResourceIdentifier.getBytes(StandardCharsets.ISO_8859_1));
            case gnIPAddress:
                return SBASN1.writePrimitive((byte) 0x87, FIpAddressBytes);
            case gnRegisteredID:
                return SBASN1.writePrimitive((byte) 0x88, FRegisteredID);
            case gnDirectoryName:
                return SBASN1.writePrimitive((byte) 0xA4, FDirectoryName.saveToBuffer());
            case gnOtherName:
            case gnPermanentIdentifier:
            {
                byte[] oid;
                byte[] value;
                if (FNameType == TSBGeneralName.gnPermanentIdentifier)
                {
                    oid = PERMANENT_IDENTIFIER_OID;
                    byte[] ident = FPermanentIdentifier.getPermanentIdentifier();
                    byte[] assigner = FPermanentIdentifier.getAssigner();
                    TElByteArrayList lst = new TElByteArrayList();
                    try
                    {
                        if ((ident != null) && (ident.length > 0))
                            lst.add(SBASN1.writePrimitive((byte) 0x0C, ident));
                        if ((assigner != null) && (assigner.length > 0))
                            lst.add(SBASN1.writeOID(assigner));
                        value = SBASN1.writeListSequence(lst);
                    }
                    finally
                    {
                        lst.Free();
                    }
                }
                else
                {
                    oid = FOtherName.getOID();
                    value = FOtherName.getValue();
                    if ((oid == null) || (value == null))
                        return null;
                }
                return SBASN1.writePrimitive((byte) 0xA0,
                    SBUtils.sbConcatArrays(SBASN1.writeOID(oid), SBASN1.writePrimitive((byte) 0xA0, value)));
            }
            case gnEdiPartyName:
            case gnUnknown:
                if ((FRawEncoding == null) || (FRawEncoding.length == 0))
                    return null;
                return SBUtils.cloneArray(FRawEncoding);
            default:
                return null;
        }
    }

    /** Returns the content length of a DER element and puts the header length into Header[0]. */
    private static int contentOffset(byte[] Enc, int[] Header)
    {
        int b = Enc[1] & 0xFF;
        if (b < 0x80)
        {
            Header[0] = 2;
            return b;
        }
        int n = b & 0x7F;
        int len = 0;
        for (int i = 0; i < n; i++)
            len = (len << 8) | (Enc[2 + i] & 0xFF);
        Header[0] = 2 + n;
        return len;
    }

    private static String ascii(byte[] Data)
    {
        return new String(Data, StandardCharsets.ISO_8859_1);
    }

    /** True while the name holds nothing to write. */
    public boolean getIsEmpty()
    {
        return encode() == null;
    }

    public TSBGeneralName getNameType()
    {
        return FNameType;
    }

    public void setNameType(TSBGeneralName Value)
    {
        FNameType = Value;
    }

    public String getRFC822Name()
    {
        return FRFC822Name;
    }

    public void setRFC822Name(String Value)
    {
        FRFC822Name = Value;
    }

    public String getDNSName()
    {
        return FDNSName;
    }

    public void setDNSName(String Value)
    {
        FDNSName = Value;
    }

    public String getUniformResourceIdentifier()
    {
        return FUniformResourceIdentifier;
    }

    public void setUniformResourceIdentifier(String Value)
    {
        FUniformResourceIdentifier = Value;
    }

    /** The address octets: 4 for IPv4, 16 for IPv6 (twice that in a name constraint). */
    public byte[] getIpAddressBytes()
    {
        return FIpAddressBytes;
    }

    public void setIpAddressBytes(byte[] Value)
    {
        FIpAddressBytes = SBUtils.cloneArray(Value);
    }

    public byte[] getRegisteredID()
    {
        return FRegisteredID;
    }

    public void setRegisteredID(byte[] Value)
    {
        FRegisteredID = SBUtils.cloneArray(Value);
    }

    public TElRelativeDistinguishedName getDirectoryName()
    {
        return FDirectoryName;
    }

    public TElOtherName getOtherName()
    {
        return FOtherName;
    }

    public TElPermanentIdentifier getPermanentIdentifier()
    {
        return FPermanentIdentifier;
    }
}
