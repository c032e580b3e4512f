/*
 * Converts a TElRelativeDistinguishedName to and from text such as "/C=US/CN=x". Two parallel
 * lists filled at construction map short prefixes to OID bytes, and each lookup finds an index in
 * one list and reads the same index in the other. saveToDNString writes each attribute as
 * prefix=value, falling back to dotted OID text for unknown OIDs. loadFromDNString splits the text
 * on FSeparator and adds each pair back. FSeparator is used both to join and to split, so both
 * directions must agree on it.
 */
package ObnoRix.Base;

public class TElRDNConverter extends TSBBaseObject
{
    /**
     * Entry i here and entry i in FOIDs form one pair; addPair appends to both together, which
     * keeps the indexes aligned.
     */
    protected TElStringList FPrefixes;
    protected TElByteArrayList FOIDs;

    protected String FSeparator;
    protected boolean FInsertSeparatorPrefix;

    protected final void addPair(String Prefix, byte[] OID)
	{
		FPrefixes.add(Prefix);
		FOIDs.add(OID);
    }
    
    /**
     * Some OIDs get several prefixes (E, Email and emailAddress; SN and serialNumber), so each
     * spelling is accepted on load.
     */
    protected final void setupKnownOIDs()
	{
        addPair("C", TByteArrayConst.assign(SBConstants.SB_CERT_OID_COUNTRY));
        addPair("ST", TByteArrayConst.assign(SBConstants.SB_CERT_OID_STATE_OR_PROVINCE));
        addPair("L", TByteArrayConst.assign(SBConstants.SB_CERT_OID_LOCALITY));
        addPair("O", TByteArrayConst.assign(SBConstants.SB_CERT_OID_ORGANIZATION));
        addPair("OU", TByteArrayConst.assign(SBConstants.SB_CERT_OID_ORGANIZATION_UNIT));
        addPair("CN", TByteArrayConst.assign(SBConstants.SB_CERT_OID_COMMON_NAME));
        addPair("N", TByteArrayConst.assign(SBConstants.SB_CERT_OID_NAME));
        addPair("G", TByteArrayConst.assign(SBConstants.SB_CERT_OID_GIVEN_NAME));
        addPair("S", TByteArrayConst.assign(SBConstants.SB_CERT_OID_SURNAME));
        addPair("I", TByteArrayConst.assign(SBConstants.SB_CERT_OID_INITIALS));
        addPair("T", TByteArrayConst.assign(SBConstants.SB_CERT_OID_TITLE));
        addPair("E", TByteArrayConst.assign(SBConstants.SB_CERT_OID_EMAIL));
        addPair("Email", TByteArrayConst.assign(SBConstants.SB_CERT_OID_EMAIL));
        addPair("emailAddress", TByteArrayConst.assign(SBConstants.SB_CERT_OID_EMAIL));
        addPair("SN", TByteArrayConst.assign(SBConstants.SB_CERT_OID_SERIAL_NUMBER));
        addPair("serialNumber", TByteArrayConst.assign(SBConstants.SB_CERT_OID_SERIAL_NUMBER));
        addPair("DC", TByteArrayConst.assign(SBConstants.SB_CERT_OID_DOMAIN_COMPONENT));
	}

	public TElRDNConverter()
	{
		super();
		
        FPrefixes = new TElStringList();
        FOIDs = new TElByteArrayList();
        // With these defaults, saved text starts with the separator, as in "/C=US/CN=x".
        FSeparator = "/";
        FInsertSeparatorPrefix = true;

        setupKnownOIDs();
	}
	
	@Override
	public void Destroy() 
	{
        // freeAndNil receives a one-element array used as a by-reference argument, and the field
        // is read back from it afterwards.
        Object[] prefixesRef = new Object[1];
        prefixesRef[0] = FPrefixes;
        SBUtils.freeAndNil(prefixesRef);
        FPrefixes = (TElStringList) prefixesRef[0];
        Object[] oidsRef = new Object[1];
        oidsRef[0] = FOIDs;
        SBUtils.freeAndNil(oidsRef);
        FOIDs = (TElByteArrayList) oidsRef[0];

        super.Destroy();
	}
	
	public final String saveToDNString(TElRelativeDistinguishedName RDN)
	{
		String result = "";
		String Prefix = "";
		String Token = "";
		String S = "";
		byte[] Value = new byte[0];
		int I = 0;
		int Idx = 0;

        if (!FInsertSeparatorPrefix)
		{
			result = "";
		}
		else
		{
			result = FSeparator;
		}

        // The bound equals getCount(); an empty RDN yields just the leading separator, or "" when
        // it is turned off.
        for (I = 0; I < (RDN.getCount() - 1 + 1); I++)
		{
			// An OID with no known prefix is written as its dotted text form.
			Idx = FOIDs.indexOf(RDN.getOID(I));
			if (Idx < 0)
			{
				Prefix = SBStrUtils.oidToStr(RDN.getOID(I));
			}
			else
			{
				Prefix = FPrefixes.getString(Idx);
			}
			
			Value = RDN.getValue(I);
			// The tag is masked to 0..255. Tag 12 is decoded as UTF-8, 28 as UniversalString, 30 as wide strings,
			// and everything else byte for byte.
			switch ((RDN.getTag(I))&0xFF)
			{
				case 12:
                    S = SBStrUtils.utf8ToStr(Value);
                    break;
				case 19:
                    S = SBUtils.stringOfBytes(Value);
                    break;
				case 22:
                    S = SBUtils.stringOfBytes(Value);
                    break;
				case 28:
                    S = SBASN1Tree.asn1ReadString(Value, 28);
                    break;
				case 30:
                    S = SBStrUtils.wideStrToStr(Value);
                    break;
				default:
                    S = SBUtils.stringOfBytes(Value);
                    break;
            }
            
			Token = Prefix + "=" + S;
			String[] sRef = new String[1];
			sRef[0] = S;
			SBUtils.releaseString(sRef);
			S = sRef[0];
			// A separator follows every token except the last: attributes C=US and CN=x give
			// "/C=US/CN=x".
			if ((RDN.getCount()-1) != I)
				Token = Token + FSeparator;
		
			result = result + Token;
        }
		return result;
	}
	
	public final void loadFromDNString(TElRelativeDistinguishedName RDN, String S, boolean LiberalMode)
	{
		String Chunk = "";
		String Token = "";
		String Oid = "";
		String Val = "";
		byte[] EncOid = new byte[0];
		int Idx = 0;
		int OtherIdx = 0;

        // The RDN is cleared first, so loading replaces its contents rather than appending.
        RDN.clear();

        Chunk = S;
		// Positions are 1-based and a result below 1 means no separator. Trace for "/C=US/CN=x":
		// Idx 1 gives an empty token, Idx 5 gives "C=US", then no separator is left, so "CN=x" is
		// the last token and the loop ends.
		do
		{
            Idx = SBStrUtils.stringIndexOf(Chunk, FSeparator);
			if (Idx < 1)
			{
				Token = Chunk;
				Chunk = "";
			}
			else
			{
                Token = SBStrUtils.stringSubstring(Chunk, 1, Idx - 1);
                Chunk = SBStrUtils.stringSubstring(Chunk, Idx + 1);
			}
            
			Token = SBStrUtils.stringTrim(Token);
			// In a do-while, continue still tests Idx, so an empty token is skipped without
			// stopping while more separators remain.
			if (Token == null || Token.length() <= 0)
				continue;

            OtherIdx = SBStrUtils.stringIndexOf(Token, '=');
			// A token with no '=', or with '=' as its first character, is skipped silently.
			if (OtherIdx < 1)
				continue;
		
			Oid = SBStrUtils.stringSubstring(Token, 1, OtherIdx - 1);
			Val = SBStrUtils.stringSubstring(Token, OtherIdx + 1);

            OtherIdx = FPrefixes.indexOf(Oid);
			if (OtherIdx < 0)
			{
				try
				{
                    // An unknown prefix must be a dotted OID; if parsing or adding fails, the
                    // exception propagates unless LiberalMode is set. Values are stored as raw
                    // bytes with tag 0.
                    EncOid = SBStrUtils.strToOID(Oid);
                    RDN.add(EncOid, SBUtils.bytesOfString(Val), (byte)0);
				}
				catch (Exception E)
				{
					if (SBUtils.defaultExceptionHandler(E))
            			throw(E);
            
					if (!LiberalMode)
						throw(E);
						
                    // otherwise ignore unknown attributes
                }
			}
			else
			{
                // A known prefix uses the OID bytes stored at the same index as the prefix.
                RDN.add(FOIDs.getItem(OtherIdx), SBUtils.bytesOfString(Val), (byte)0);
			}
        }
        while (Idx >= 1);
    }
    
    public String getSeparator()
	{ 
		String result = "";
		result = FSeparator;
		return result;
    }
    
    /**
     * Changing this changes both the joining in saveToDNString and the splitting in
     * loadFromDNString.
     */
    public void setSeparator(String value)
	{
		FSeparator = value;
	}
	
    public boolean getInsertSeparatorPrefix()
	 { 
		boolean result = false;
		result = FInsertSeparatorPrefix;
		return result;
    }
    
    public void setInsertSeparatorPrefix(boolean value)
	{
		FInsertSeparatorPrefix = value;
	}

	public static void fpc_init_typed_consts_helper() {
	}

	static {
		fpc_init_typed_consts_helper();
	}

}
