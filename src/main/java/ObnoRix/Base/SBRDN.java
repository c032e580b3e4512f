/*
 * Normalizes and compares the attribute values of relative distinguished names (RDNs).
 * getNormalizedRDNString runs a fixed pipeline: character mapping with lowercasing, NFKC, the
 * prohibited-character and bidi checks, and then space handling. The normalized result is cached
 * in the RDN through getNormalizedRDNStringValue. The compare methods match attributes either by
 * raw OID, value and tag bytes or by OID plus normalized string, and the shared static flag
 * IgnoreTagsWhenComparingRDNs affects only the byte comparisons. rdnEncodeSpecialCharacters
 * separately escapes a value for string output.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBRDN
{
	/**
	 * Process-wide switch read by compareRDN and nonstrictCompareRDN. When true, a tag mismatch no
	 * longer prevents a match. The string comparisons never read it.
	 */
	public static boolean IgnoreTagsWhenComparingRDNs;

	static final byte NullCharsCount = (byte)214;
	static final byte SpaceCharsCount = (byte)24;
	/**
	 * Code points that mapUnicodeString deletes outright. The loop there is hard-coded to 214
	 * entries, so the table size and that bound must change together.
	 */
	static int[] NullChars = new int[214];
	/**
	 * Code points that mapUnicodeString replaces with a single ordinary space. Its loop bound of
	 * 24 must match this size.
	 */
	static int[] SpaceChars = new int[24];

	static 
	{
		// Both tables are filled once at class load, before any method can read them, from offset
		// 0 for exactly the array length.
		system.fpc_tcon_cardinal_array_from_string("\000\255\000\u1806\000\u034f\000\u180b\000\u180c\000\u180d\000\ufe00\000\ufe01\000\ufe02\000\ufe03\000\ufe04\000\ufe05\000\ufe06\000\ufe07\000\ufe08\000\ufe09\000\ufe0a\000\ufe0b\000\ufe0c\000\ufe0d\000\ufe0e\000\ufe0f\000\ufffc\000\000\000\001\000\002\000\003\000\004\000\005\000\006\000\007\000\010\000\016\000\017\000\020\000\021\000\022\000\023\000\024\000\025\000\026\000\027\000\030\000\031\000\032\000\033\000\034\000\035\000\036\000\037\000\177\000\200\000\201\000\202\000\203\000\204\000\206\000\207\000\210\000\211\000\212\000\213\000\214\000\215\000\216\000\217\000\220\000\221\000\222\000\223\000\224\000\225\000\226\000\227\000\230\000\231\000\232\000\233\000\234\000\235\000\236\000\237\000\u06dd\000\u070f\000\u180e\000\u200c\000\u200d\000\u200e\000\u200f\000\u202a\000\u202b\000\u202c\000\u202d\000\u202e\000\u2060\000\u2061\000\u2062\000\u2063\000\u206a\000\u206b\000\u206c\000\u206d\000\u206e\000\u206f\000\ufeff\000\ufff9\000\ufffa\000\ufffb\001\ud173\001\ud174\001\ud175\001\ud176\001\ud177\001\ud178\001\ud179\001\ud17a\016\001\016\040\016\041\016\042\016\043\016\044\016\045\016\046\016\047\016\050\016\051\016\052\016\053\016\054\016\055\016\056\016\057\016\060\016\061\016\062\016\063\016\064\016\065\016\066\016\067\016\070\016\071\016\072\016\073\016\074\016\075\016\076\016\077\016\100\016\101\016\102\016\103\016\104\016\105\016\106\016\107\016\110\016\111\016\112\016\113\016\114\016\115\016\116\016\117\016\120\016\121\016\122\016\123\016\124\016\125\016\126\016\127\016\130\016\131\016\132\016\133\016\134\016\135\016\136\016\137\016\140\016\141\016\142\016\143\016\144\016\145\016\146\016\147\016\150\016\151\016\152\016\153\016\154\016\155\016\156\016\157\016\160\016\161\016\162\016\163\016\164\016\165\016\166\016\167\016\170\016\171\016\172\016\173\016\174\016\175\016\176\016\177\000\u200b",NullChars,0,214);
		system.fpc_tcon_cardinal_array_from_string("\000\011\000\012\000\013\000\014\000\015\000\205\000\240\000\u1680\000\u2000\000\u2001\000\u2002\000\u2003\000\u2004\000\u2005\000\u2006\000\u2007\000\u2008\000\u2009\000\u200a\000\u2028\000\u2029\000\u202f\000\u205f\000\u3000",SpaceChars,0,24);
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
		// The length is re-read on every pass because removals and insertions change it during the
		// loop.
		while (pos <= (result == null ? 0 : result.length()))
		{
			ResChar = false;
			// Two units are read from the 1-based position so that a surrogate pair yields one
			// code point to compare against the tables.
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
					// After a deletion pos is not advanced, because the next character has moved
					// into the current position.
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
						// Each listed space character becomes one plain space, so a run of them
						// stays a run. insignificantSpaceHandling later collapses it.
						result = SBStrUtils.stringInsert(result, pos, ' ');
						break;
					}
				}
				// Reached only when nothing was deleted. The position moves past the character
				// just checked or written.
				pos++;
				if (Integer.compareUnsigned(CurrChar, 0x10000) >= 0)
					pos++;
			}
		}
		if (CaseIgnore)
			result = SBChSUnicode.wideLowerCase(result);
		return result;
	}

	/**
	 * Gives the string exactly one leading and one trailing space, and turns every interior run of
	 * spaces into exactly two. For example, "ab" becomes " ab " and " a   b" becomes " a  b ".
	 * Empty or null input is returned unchanged.
	 */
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
		// With a leading space, extra spaces are removed from the second position until only one
		// remains. Without one, a space is prepended.
		if (OutStr.charAt(0) == 32)
		{
			while ((OutStr.length() > 1) && (OutStr.charAt(1) == 32))
			{
				OutStr = SBStrUtils.stringRemove(OutStr, 1 + 1, 1);
			}
		}
		else
		{
			OutStr = " ".concat(OutStr);
		}
		// The trailing end is handled the same way, by deleting the second-to-last character while
		// it is a space.
		if (OutStr.charAt((int)(OutStr.length() - 1)) == 32)
		{
			while ((OutStr.length() > 1) && (OutStr.charAt((int)(OutStr.length() - 1 - 1)) == 32))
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
		// The scan covers only interior positions, so the boundary spaces just fixed are never
		// counted or altered.
		while (pos <= (OutStr == null ? 0 : OutStr.length()) - 1)
		{
			if (OutStr.charAt(pos - 1) == 32)
			{
				// A third or later space in a run is deleted without advancing pos. That caps the
				// run at two spaces.
				if (CountSpace >= 2)
					OutStr = SBStrUtils.stringRemove(OutStr, pos, 1);
				else
				{
					CountSpace++;
					pos++;
				}
				continue;
			}
			
			// A run of a single space is doubled here, before the non-space character. For
			// example, in " a b " the space at position 3 gets a second one inserted at position
			// 4.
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
		// Only the low 8 bits of the stored tag are passed as the string type for decoding.
		result = SBASN1Tree.asn1ReadString(RDN.getValue(Index), (int)((int)(RDN.getTag(Index)) & 255));
		return result;
	}

	public static final String getNormalizedRDNStringValue(TElRelativeDistinguishedName RDN, int Index)
	{
		String result = "";
		// The normalized form is computed lazily and stored back into the RDN. An empty cached
		// value counts as absent, so a value that normalizes to empty is recomputed on every call.
		if (SBStrUtils.stringIsEmpty(RDN.getNormValue(Index)))
			RDN.setNormValue(Index, getNormalizedRDNString(getRDNStringValue(RDN, Index)));
		result = RDN.getNormValue(Index);
		return result;
	}

	public static final String getNormalizedRDNString(String Value)
	{
		String result = "";
		// Each step feeds the next. Case folding happens in the mapping step, and space handling
		// runs last, so it sees the final characters.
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
		// Equal counts are required. Matching is not one-to-one, though: one entry of Name2 may
		// satisfy several entries of Name1, so {A, A} and {A, B} compare as equal.
		if (Name2.getCount() != Name1.getCount())
			return result;
		for (I = 0; I < Name1.getCount(); I++)
		{
			OID = Name1.getOID(I);
			Value = Name1.getValue(I);
			// Tags are compared on their low 8 bits only.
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
			// Normalization caches values in both RDNs as a side effect, so this comparison
			// mutates its arguments.
			Value = getNormalizedRDNStringValue(Name1, I);
			Found = false;
			for (J = 0; J < Name2.getCount(); J++)
			{
				// fpc_unicodestr_compare_equal returns 0 when the two strings are equal.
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
		// With no count check, the result is true when every inner attribute has a match in
		// OuterRDN. An empty InnerRDN therefore always yields true.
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
			// This compares like nonstrictCompareRDN, but on OID plus the cached normalized
			// string, so tags play no part.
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
		// Counts leading characters with codes up to 32 (space), including control characters. The
		// reverse loop below counts trailing ones. For an all-space value, both counts equal the
		// full length.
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
			// Leading and trailing characters up to code 32, and any control character below 32
			// anywhere, are written as a backslash plus two hex digits. An interior plain space is
			// left as is.
			if (pos - 1 < leadingSpaces || Value.length() - pos < trailingSpaces || (int)(Value.charAt(pos - 1)) < 32)
			{
				SB.append('\\');
				SB.append(SBUtils.intToHex(Value.charAt(pos - 1), 2));
			}
			else 
			{
				// Character 35 is escaped only in the first position. Elsewhere it passes through
				// unchanged.
				if (pos == 1 && (int)(Value.charAt(pos - 1)) == 35)
				{
					SB.append('\\');
					SB.append(Value.charAt(pos - 1));
				}
				else 
				{
					// Each of these eight character codes is kept literally but preceded by a
					// backslash.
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
