package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBRDN
{
	public static boolean IgnoreTagsWhenComparingRDNs;

	static final byte NullCharsCount = (byte)214;
	static final byte SpaceCharsCount = (byte)24;
	static int[] NullChars = new int[214];
	static int[] SpaceChars = new int[24];

	static 
	{
		system.fpc_tcon_cardinal_array_from_string("",NullChars,0,214);
		system.fpc_tcon_cardinal_array_from_string("",SpaceChars,0,24);
		IgnoreTagsWhenComparingRDNs = false;
	}

	public static final String mapUnicodeString(String input, boolean CaseIgnore)
	{
		String result = "";
		int pos = 0;
		int k = 0;
		boolean ResChar = false;
		int CurrChar = 0;
		result = input;
		pos = 1;
		while (pos <= (result == null ? 0 : result.length()))
		{
			ResChar = false;
			CurrChar = (int)(SBChSUnicode.getCharCode(SBStrUtils.stringSubstring(result, pos, 2)));
			for (k = 0; k < 214; k++)
			{
				if (NullChars[k] == CurrChar)
				{
					// code points outside the BMP occupy two UTF-16 units
					if (Integer.compareUnsigned(CurrChar, 0x10000) >= 0)
						result = SBStrUtils.stringRemove(result, pos, 2);
					else
						result = SBStrUtils.stringRemove(result, pos, 1);
					ResChar = true;
					break;
				}
			}
			if (!ResChar)
			{
				for (k = 0; k < 24; k++)
				{
					if (SpaceChars[k] == CurrChar)
					{
						if (Integer.compareUnsigned(CurrChar, 0x10000) >= 0)
							result = SBStrUtils.stringRemove(result, pos, 2);
						else
							result = SBStrUtils.stringRemove(result, pos, 1);
						result = SBStrUtils.stringInsert(result, pos, ' ');
						break;
					}
				}
				pos++;
				if (Integer.compareUnsigned(CurrChar, 0x10000) >= 0)
					pos++;
			}
		}
		if (CaseIgnore)
			result = SBChSUnicode.wideLowerCase(result);
		return result;
	}

	public static final String insignificantSpaceHandling(String input)
	{
		String result = "";
		String OutStr = "";
		int pos = 0;
		int CountSpace = 0;
		if ((input == null ? 0 : input.length()) == 0)
		{
			result = input;
			return result;
		}
		OutStr = input;
		if (OutStr.charAt(0) == 32)
		{
			while (OutStr.charAt(1) == 32)
			{
				OutStr = SBStrUtils.stringRemove(OutStr, 1 + 1, 1);
			}
		}
		else
		{
			OutStr = " ".concat(OutStr);
		}
		if (OutStr.charAt((int)(OutStr.length() - 1)) == 32)
		{
			while (OutStr.charAt((int)(OutStr.length() - 1 - 1)) == 32)
			{
				OutStr = SBStrUtils.stringRemove(OutStr, OutStr.length() - 1, 1);
			}
		}
		else
		{
			OutStr = OutStr.concat(" ");
		}
		CountSpace = 0;
		pos = 1 + 1;
		while (pos <= (OutStr == null ? 0 : OutStr.length()) - 1)
		{
			if (OutStr.charAt(pos - 1) == 32)
			{
				if (CountSpace >= 2)
					OutStr = SBStrUtils.stringRemove(OutStr, pos, 1);
				else
				{
					CountSpace++;
					pos++;
				}
				continue;
			}
			
			if (CountSpace == 1)
			{
				OutStr = SBStrUtils.stringInsert(OutStr, pos, ' ');
				pos++;
			}
			CountSpace = 0;
			pos++;
		}
		result = OutStr;
		return result;
	}

	public static final String getRDNStringValue(TElRelativeDistinguishedName RDN, int Index)
	{
		String result = "";
		result = SBASN1Tree.asn1ReadString(RDN.getValue(Index), (int)((int)(RDN.getTag(Index)) & 255));
		return result;
	}

	public static final String getNormalizedRDNStringValue(TElRelativeDistinguishedName RDN, int Index)
	{
		String result = "";
		if (SBStrUtils.stringIsEmpty(RDN.getNormValue(Index)))
			RDN.setNormValue(Index, getNormalizedRDNString(getRDNStringValue(RDN, Index)));
		result = RDN.getNormValue(Index);
		return result;
	}

	public static final String getNormalizedRDNString(String Value)
	{
		String result = "";
		result = mapUnicodeString(Value, true);
		result = SBChSUnicode.normalize_NFKC(result);
		result = SBChSUnicode.checkProhibit(result);
		result = SBChSUnicode.checkBidi(result);
		result = insignificantSpaceHandling(result);
		return result;
	}

	public static final boolean compareRDN(TElRelativeDistinguishedName Name1, TElRelativeDistinguishedName Name2)
	{
		byte[] OID = new byte[0];
		byte[] Value = new byte[0];
		boolean result = false;
		int I = 0;
		int J = 0;
		boolean Found = false;
		short TagID = 0;
		result = false;
		if (Name2.getCount() != Name1.getCount())
			return result;
		for (I = 0; I < Name1.getCount(); I++)
		{
			OID = Name1.getOID(I);
			Value = Name1.getValue(I);
			TagID = (short)((int)(Name1.getTag(I)) & 255);
			Found = false;
			for (J = 0; J < Name2.getCount(); J++)
			{
				if (SBUtils.compareMem(Name2.getOID(J), OID) && SBUtils.compareMem(Name2.getValue(J), Value) && (((int)(Name2.getTag(J)) & 255) == (int)(TagID) || IgnoreTagsWhenComparingRDNs))
				{
					Found = true;
					break;
				}
			}
			if (!Found)
				return result;
		}
		result = true;
		return result;
	}

	public static final boolean compareRDNAsStrings(TElRelativeDistinguishedName Name1, TElRelativeDistinguishedName Name2)
	{
		byte[] OID = new byte[0];
		String Value = "";
		boolean result = false;
		int I = 0;
		int J = 0;
		boolean Found = false;
		result = false;
		if (Name2.getCount() != Name1.getCount())
			return result;
		for (I = 0; I < Name1.getCount(); I++)
		{
			OID = Name1.getOID(I);
			Value = getNormalizedRDNStringValue(Name1, I);
			Found = false;
			for (J = 0; J < Name2.getCount(); J++)
			{
				if (SBUtils.compareMem(Name2.getOID(J), OID) && system.fpc_unicodestr_compare_equal(getNormalizedRDNStringValue(Name2, J), Value) == 0)
				{
					Found = true;
					break;
				}
			}
			if (!Found)
				return result;
		}
		result = true;
		return result;
	}

	public static final boolean nonstrictCompareRDN(TElRelativeDistinguishedName InnerRDN, TElRelativeDistinguishedName OuterRDN)
	{
		byte[] OID = new byte[0];
		byte[] Value = new byte[0];
		boolean result = false;
		int I = 0;
		int J = 0;
		boolean Found = false;
		short TagID = 0;
		result = false;
		for (I = 0; I < InnerRDN.getCount(); I++)
		{
			OID = InnerRDN.getOID(I);
			Value = InnerRDN.getValue(I);
			TagID = (short)((int)(InnerRDN.getTag(I)) & 255);
			Found = false;
			for (J = 0; J < OuterRDN.getCount(); J++)
			{
				if (SBUtils.compareMem(OuterRDN.getOID(J), OID) && SBUtils.compareMem(OuterRDN.getValue(J), Value) && (((int)(OuterRDN.getTag(J)) & 255) == (int)(TagID) || IgnoreTagsWhenComparingRDNs))
				{
					Found = true;
					break;
				}
			}
			if (!Found)
				return result;
		}
		result = true;
		return result;
	}

	public static final boolean nonstrictCompareRDNAsStrings(TElRelativeDistinguishedName InnerRDN, TElRelativeDistinguishedName OuterRDN)
	{
		byte[] OID = new byte[0];
		String Value = "";
		boolean result = false;
		int I = 0;
		int J = 0;
		boolean Found = false;
		result = false;
		for (I = 0; I < InnerRDN.getCount(); I++)
		{
			OID = InnerRDN.getOID(I);
			Value = getNormalizedRDNStringValue(InnerRDN, I);
			Found = false;
			for (J = 0; J < OuterRDN.getCount(); J++)
			{
				if (SBUtils.compareMem(OuterRDN.getOID(J), OID) && system.fpc_unicodestr_compare_equal(getNormalizedRDNStringValue(OuterRDN, J), Value) == 0)
				{
					Found = true;
					break;
				}
			}
			if (!Found)
				return result;
		}
		result = true;
		return result;
	}

	static final String rdnEncodeSpecialCharacters(String Value)
	{
		String result = "";
		int pos = 0;
		int leadingSpaces = 0;
		int trailingSpaces = 0;
		result = "";
		leadingSpaces = 0;
		for (pos = 1; pos <= (Value == null ? 0 : Value.length()); pos++)
		{
			if ((int)(Value.charAt(pos - 1)) > 32)
				break;
			leadingSpaces++;
		}
		trailingSpaces = 0;
		for (pos = (Value == null ? 0 : Value.length()); pos >= 1; pos--)
		{
			if ((int)(Value.charAt(pos - 1)) > 32)
				break;
			trailingSpaces++;
		}
		StringBuilder SB = new StringBuilder();
		for (pos = 1; pos <= (Value == null ? 0 : Value.length()); pos++)
		{
			if (pos - 1 < leadingSpaces || Value.length() - pos < trailingSpaces || (int)(Value.charAt(pos - 1)) < 32)
			{
				SB.append('\\');
				SB.append(SBUtils.intToHex(Value.charAt(pos - 1), 2));
			}
			else 
			{
				if (pos == 1 && (int)(Value.charAt(pos - 1)) == 35)
				{
					SB.append('\\');
					SB.append(Value.charAt(pos - 1));
				}
				else 
				{
					if (Value.charAt(pos - 1) == 44 || Value.charAt(pos - 1) == 61 || Value.charAt(pos - 1) == 43 || Value.charAt(pos - 1) == 60 || Value.charAt(pos - 1) == 62 || Value.charAt(pos - 1) == 92 || Value.charAt(pos - 1) == 59 || Value.charAt(pos - 1) == 34)
					{
						SB.append('\\');
						SB.append(Value.charAt(pos - 1));
					}
					else 
					{
						SB.append(Value.charAt(pos - 1));
					}
				}
			}
		}
		result = SB.toString();
		return result;
	}

}
