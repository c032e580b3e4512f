/*
 * Holds shared error messages, scheme-name byte constants and a buffer size, plus helpers that
 * turn byte buffers into Base64 text and back and that read a flat XML key-value document. Both
 * Base64 helpers call SBEncoding twice: the first call, given an empty buffer, only reports the
 * size needed, and the second fills a buffer of that size. parseXmlString strips comments with
 * removeXmlComments, then calls parseXmlElement repeatedly with a shared 1-based cursor, and
 * passes each matching child's text to convertFromBase64String. The static block fills the three
 * scheme constants from their text names.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBPublicKeyCrypto {

	/**
	 * Filled in the static block below from the texts pkcs#1, oaep and pss.
	 */
	static TByteArrayConst SB_ALGSCHEME_PKCS1 = new TByteArrayConst();
	static TByteArrayConst SB_ALGSCHEME_OAEP = new TByteArrayConst();
	static TByteArrayConst SB_ALGSCHEME_PSS = new TByteArrayConst();

	/**
	 * 256 * 1024 bytes.
	 */
	static int SB_PKC_BUFFER_SIZE = 262144;

	/* ------------------------------ Constants ------------------------------ */
	final static String SUnsupportedOperation = "Unsupported operation";
	final static String SBufferTooSmall = "Output buffer is too small";
	final static String SInternalError = "Internal error";
	final static String SUnsupportedAlgorithm = "Unsupported algorithm: %s";
	final static String SUnsupportedAlgorithmInt =
			"Unsupported algorithm: %d";
	final static String SNotASigningAlgorithm = "Algorithm does not support signing";
	// Serialization-related message definitions
	final static String SFailedBase64Encode = "Encode to Base64 failed.";
	final static String SFailedBase64Decode = "Decode from Base64 failed.";
	final static String SInvalidPEM = "Invalid PEM data";
	final static String SInvalidXML = "Invalid XML string";
	// Pre-init error messages
	final static String SPEMWriteError = "PEM write error";
	final static String SInvalidKeyMaterialType = "Invalid key material type";
	final static String SInvalidPublicKey = "Invalid public key";
	final static String SInvalidSecretKey = "Invalid secret key";
	final static String SInvalidPassphrase = "Invalid passphrase";
	final static String SInputTooLong = "Input is too long";

	// Post-init error messages
	final static String SPublicKeyNotFound = "Public key not found";
	final static String SSecretKeyNotFound = "Secret key not found";

	// Other error messages
	final static String SBadKeyMaterial = "Bad key material";
	final static String SOnlyDetachedSigningSupported = "Only detached signatures are supported";
	final static String SInvalidBase64Encoding = "Invalid Base64 encoding";
	final static String SUnsupportedKeyMaterial = "Unsupported key material";
	final static String SAsyncOperationFailed = "Async operation failed";
	final static String SAsyncOperationPending = "Async operation pending";
	final static String SNoAsyncOperationPending = "No async operation pending";

	// General error messages
	final static String SIncorrectFunctionCall = "Incorrect function call";
	final static String SInvalidKeyParameters = "Invalid key parameters";
	final static String SInvalidAlgorithmIdentifier = "Invalid algorithm identifier";

//***************** Common low-level functions


	final static String convertToBase64String(byte[] Buf)
	{
		// Null, empty or all-zero input returns an empty string, because stripping the zeros
		// leaves inBuf empty.
		String __Result = "";
// Result buffer
		
		byte[] inBuf = new byte[]{};
// Filtered input data
		
		byte[] outBuf = new byte[]{};
// Output buffer
		
		int outSize = 0;
// Output buffer size
		int i = 0;
		int len=0;
		i = 0;
		// Example: Buf = {0, 0, 0x41} leaves i = 2 after the loop, so only {0x41} is encoded.
		len = Buf == null ? 0 : Buf.length;
		// Skip leading zero bytes
		while (i < len && ((short)((byte)(Buf[i])) & 0xff) == 0)
			i++;
		// With no leading zeros the whole input is used as it is.
		if (i <= 0)
			inBuf = SBUtils.cloneArray(Buf);
		else
		{
			len -= i;
			inBuf = (byte[])system.fpc_setlength_dynarr_generic(inBuf, new byte[len], false, true);
			if (len > 0)
				SBUtils.sbMove(Buf, i, inBuf, 0, len);
		}

		if ((inBuf == null ? 0 : inBuf.length) != 0)
		{
			// First pass: the return value is ignored, and only the size written back into
			// sizeRef1 is used to allocate outBuf.
			outSize = 0;
			{
				byte[][] outRef1 = new byte[1][];
				system.fpc_initialize_array_dynarr(outRef1, 0);
				outRef1[0] = outBuf;
				int[] sizeRef1 = new int[1];
				sizeRef1[0] = outSize;
				SBEncoding.base64Encode(inBuf, outRef1, sizeRef1, false);
				outBuf = outRef1[0];
				outSize = sizeRef1[0];
			}
			;
			outBuf = (byte[])system.fpc_setlength_dynarr_generic(outBuf, new byte[outSize], false, true);
			{
				byte[][] outRef2 = new byte[1][];
				system.fpc_initialize_array_dynarr(outRef2, 0);
				outRef2[0] = outBuf;
				int[] sizeRef2 = new int[1];
				sizeRef2[0] = outSize;
				boolean base64Encode1 = SBEncoding.base64Encode(inBuf, outRef2, sizeRef2, false);
				outBuf = outRef2[0];
				outSize = sizeRef2[0];
				// A false return from the real pass means encoding failed; rethrow lets the
				// checked exception escape a method that declares none.
				if (!base64Encode1)
					throw rethrow(new EElPublicKeyCryptoError(SFailedBase64Encode));
			}
			;
			// Trim to the length the second pass reports it actually wrote.
			outBuf = (byte[])system.fpc_setlength_dynarr_generic(outBuf, new byte[outSize], false, true);
			__Result = SBUtils.stringOfBytes(outBuf);
			{
				byte[][] inRef = new byte[1][];
				system.fpc_initialize_array_dynarr(inRef, 0);
				inRef[0] = inBuf;
				byte[][] outRef3 = new byte[1][];
				system.fpc_initialize_array_dynarr(outRef3, 0);
				outRef3[0] = outBuf;
				// Both work buffers are released once the string has been built.
				SBUtils.releaseArrays(inRef, outRef3);
				inBuf = inRef[0];
				outBuf = outRef3[0];
			}
			;
		}
		else
			__Result = "";
		return __Result;
	}

	final static byte[] convertFromBase64String(String S)
			throws EElPublicKeyCryptoError {

		byte[] __Result = new byte[]{};
// Result buffer
		
		byte[] inBuf = new byte[]{};
// Filtered input data

		int i = 0;
		int k = 0;
		int outSize = 0;
		// Null or empty S yields an empty array without any decoding.
		int len;
		if(S == null) {
			len = 0;
		} else {
			len = S.length();
		}
		

		if(len != 0) {

		// Sized to the full string length, the most bytes the filter below can keep.
		inBuf = (byte[])system.fpc_setlength_dynarr_generic(inBuf, new byte[S == null ? 0 : S.length()], false, true);
		k = 0;
		int len2;
		if(S == null) {
			len2 = 0;
		} else {
			len2 = S.length();
		}
		// Drop whitespace and control characters
		for (i = 1; i <= len2; i++)
			if ((S.charAt(i - 1) & 0xff) > 32)
			{
				// Each kept char is narrowed to a byte; chars whose low byte is 32 or less, such
				// as space, tab, CR and LF, are dropped.
				inBuf[k] = (byte)(S.charAt(i - 1));
				k++;
			}
		// Shrink to the k bytes kept; for example, "QU JD\r\n" keeps the 4 bytes QUJD.
		inBuf = (byte[])system.fpc_setlength_dynarr_generic(inBuf, new byte[k], false, true);
		// Same two-pass pattern as the encoder: the first decode only reports the output size.
		outSize = 0;
		{
			byte[][] outRef1 = new byte[1][];
			system.fpc_initialize_array_dynarr(outRef1, 0);
			outRef1[0] = __Result;
			int[] sizeRef1 = new int[1];
			sizeRef1[0] = outSize;
			SBEncoding.base64Decode(inBuf, outRef1, sizeRef1);
			__Result = outRef1[0];
			outSize = sizeRef1[0];
		}
		;
		__Result = (byte[])system.fpc_setlength_dynarr_generic(__Result, new byte[outSize], false, true);
		{
			byte[][] outRef2 = new byte[1][];
			system.fpc_initialize_array_dynarr(outRef2, 0);
			outRef2[0] = __Result;
			int[] sizeRef2 = new int[1];
			sizeRef2[0] = outSize;
			int base64Decode1 = SBEncoding.base64Decode(inBuf, outRef2, sizeRef2);
			__Result = outRef2[0];
			outSize = sizeRef2[0];
			// Any non-zero code from the real decode becomes a decode error.
			if (base64Decode1 != 0)
				throw new EElPublicKeyCryptoError(SFailedBase64Decode);
		}
		;
		__Result = (byte[])system.fpc_setlength_dynarr_generic(__Result, new byte[outSize], false, true);
		{
			byte[][] inRef = new byte[1][];
			system.fpc_initialize_array_dynarr(inRef, 0);
			inRef[0] = inBuf;
			// The filtered input is released once decoding is done.
			SBUtils.releaseArray(inRef);
			inBuf = inRef[0];
		}
		;
		} else {
			__Result = new byte[]{};
		}
		return __Result;
	}

	/**
	 * Expects a root element named KeyValueName whose children are named in ParamNames, and
	 * returns one buffer per ParamNames entry, in that order, decoded from the Base64 text of the
	 * matching child. An entry with no matching child keeps its initial value.
	 */
	final static byte[][] parseXmlString(String Str, String KeyValueName, String[] ParamNames)
			throws EElPublicKeyCryptoError {
			
		byte[][] __Result = {};
// Parsed buffers
			
		byte[][] Buf = {};
// Temporary buffers
			
		String s = "";
// Temporary string
		String LocalName = "";
// Current element local name
		String Value = "";
// Current element value
		int i = 0;
		int k = 0;
		// Comments are removed first so that their contents are never read as elements.
		s = removeXmlComments(Str);
		k = 1;

		{

			String[] LocalNameRef = new String[1];
			system.fpc_initialize_array_unicodestring(LocalNameRef, 0);
			LocalNameRef[0] = LocalName;
			int[] CurPosRef = new int[1];
			CurPosRef[0] = k;
			// Reading the root replaces s with the root's inner text, so the child loop below
			// restarts at position 1 inside it.
			s = parseXmlElement(s, LocalNameRef, CurPosRef);
			LocalName = LocalNameRef[0];
			k = CurPosRef[0];
		}
		;
		// Names are compared without their namespace prefix, so <a:Key> matches Key; any other
		// root name raises InvalidXML.
		if (system.fpc_unicodestr_compare_equal(LocalName, KeyValueName) == 0)
		{
			byte[][] newBuf = new byte[ParamNames == null ? 0 : ParamNames.length][];
			system.fpc_initialize_array_dynarr(newBuf, 0);
			Buf = (byte[][])system.fpc_setlength_dynarr_generic(Buf, newBuf, false, true);
			k = 1;
			{
				int len1;
				if(s == null) {
					len1 = 0;
				} else {
					len1 = s.length();
				}
				
				// Runs while k is below the length of s; each call moves k past the element it
				// read, or to the end when no further < exists.
				while (!(len1 <= k))
				{
					{
						String[] LocalNameRef = new String[1];
						system.fpc_initialize_array_unicodestring(LocalNameRef, 0);
						LocalNameRef[0] = LocalName;
						int[] CurPosRef = new int[1];
						CurPosRef[0] = k;
						Value = parseXmlElement(s, LocalNameRef, CurPosRef);
						LocalName = LocalNameRef[0];
						k = CurPosRef[0];
						int len2=0;
						len2 = ParamNames == null? 0 : ParamNames.length;
						// A child whose name matches no entry is skipped; a repeated name
						// overwrites the earlier buffer.
						for (i = 0; i <= len2-1; i++)
							if (system.fpc_unicodestr_compare_equal(LocalName, ParamNames[i]) == 0)
							{
								Buf[i] = convertFromBase64String(Value);
								break;
							}						
					}
				}
			} 

			__Result = Buf;			
	} else
		throw new EElPublicKeyCryptoError(SInvalidXML);
	return __Result;
	}

	public final static String removeXmlComments(String Str)
			throws EElPublicKeyCryptoError {
		String __Result = "";
// Result buffer
		
		int i = 0;
// Start of comment
			
		int k = 0;
// End of comment
		
		__Result = Str;
		// Positions are 1-based, so a result below 1 means not found.
		i = SBStrUtils.stringIndexOf(__Result, "<!--");
		while ( ! (i < 1))
		{
			// The first --> in the whole string is used; if it is absent or comes before the
			// opening <!--, the text is rejected.
			k = SBStrUtils.stringIndexOf(__Result, "-->");
			if (k < 1 || k < i)
				throw new EElPublicKeyCryptoError(SInvalidXML);
			{
				String[] __ResultRef = new String[1];
				system.fpc_initialize_array_unicodestring(__ResultRef, 0);
				__ResultRef[0] = __Result;
				// Keeps the text before <!-- and after -->, where 3 is the length of -->;
				// "a<!--x-->b" gives i = 2, k = 7 and the result "ab".
				system.fpc_unicodestr_concat(__ResultRef, SBStrUtils.stringSubstring(__Result, 1, i - 1), SBStrUtils.stringSubstring(__Result, k + 3));
				__Result = __ResultRef[0];
			}
			;
			// The search restarts from the beginning because earlier text has shifted.
			i = SBStrUtils.stringIndexOf(__Result, "<!--");
		}
		return __Result;
	}

	/**
	 * Reads the next element at or after the 1-based CurPos, returns its inner text unparsed,
	 * stores its name without prefix in LocalName and moves CurPos past it; with no further < it
	 * returns empty strings and leaves CurPos at the end.
	 */
	public final static String parseXmlElement(String Str, String[] LocalName, int[] CurPos)
			throws EElPublicKeyCryptoError {
		String __Result = "";
// Result buffer
		
		String s= "";
// Temporary string
		int i=0;
		int i1=0;
		// Scan forward to the next '<' (char 60).
		i = CurPos[0];
		while ( ! ((Str == null? 0 : Str.length()) <= i || Str.charAt(i - 1) == (char)(60)))
			i++;
		if ((Str == null? 0 : Str.length()) > i)
		{
			// CurPos now marks the first char of the name, just after <.
			i++;
			CurPos[0] = i;
			// Position of the namespace prefix separator
			i1 = -1;
			// The name ends at whitespace or a control char, at '>' (62) or at '/' (47); a ':'
			// (58) marks the prefix, and a second one is rejected.
			while ( ! ((Str == null? 0 : Str.length()) <= i || Str.charAt(i - 1) <= ' ' || Str.charAt(i - 1) == (char)(62) || Str.charAt(i - 1) == (char)(47)))
			{
				i++;
				if (Str.charAt(i - 1) == (char)(58))
				{
					if (i1 < 0)
						i1 = i;
					else
						throw new EElPublicKeyCryptoError(SInvalidXML);
				}
			}
			// An empty name, as in "<>" or "< ", is rejected.
			if (CurPos[0] != i)
			{
				// s keeps the full qualified name for building the closing tag, while LocalName
				// drops everything up to and including ':'.
				s = SBStrUtils.stringSubstring(Str, CurPos[0], i - CurPos[0]);
				if (i1 < 0)
					LocalName[0] = s;
				else
					LocalName[0] = SBStrUtils.stringSubstring(Str, i1 + 1, i - i1 - 1);
				// Skip attributes until '>' or "/>".
				while ( ! ((Str == null? 0 : Str.length()) <= i || Str.charAt(i - 1) == (char)(62) || (Str.charAt(i - 1) == (char)(47) && Str.charAt(i) == (char)(62))))
					i++;
				if ((Str == null? 0 : Str.length()) > i)
					if (Str.charAt(i - 1) != (char)(47))
					{
						// Now find closing tag
						{
							String[] s1Ref = new String[1];
							system.fpc_initialize_array_unicodestring(s1Ref, 0);
							s1Ref[0] = "";
							system.fpc_unicodestr_concat_multi(s1Ref, new String[]{ "</", s, ">" });
							// The search starts at the beginning of Str; a match found before i is
							// rejected below.
							i1 = SBStrUtils.stringIndexOf(Str, s1Ref[0]);
						}
						;
						if (i <= i1)
						{
							// For "<a>xy</a>" read from 1: i = 3, i1 = 6, text "xy", and CurPos =
							// 6 + 1 + 3 = 10, one past the element.
							__Result = SBStrUtils.stringSubstring(Str, i + 1, i1 - i - 1);
							CurPos[0] = i1 + (s == null? 0 : s.length()) + 3;
						}
						else
							throw new EElPublicKeyCryptoError(SInvalidXML);
					}
					else
					{
						// Self-closing form: step onto the char after '/', which must be '>', and
						// return empty text.
						i++;
						if ((Str == null? 0 : Str.length()) > i && Str.charAt(i - 1) == (char)(62))
						{
							__Result = "";
							CurPos[0] = i + 1;
						}
						else
							throw new EElPublicKeyCryptoError(SInvalidXML);
					}
				else
					throw new EElPublicKeyCryptoError(SInvalidXML);
			}
			else
				throw new EElPublicKeyCryptoError(SInvalidXML);
		}
		else
		{
			// No further element: return empty strings so the caller's loop ends.
			CurPos[0] = i;
			LocalName[0] = "";
			__Result = "";
		}
		return __Result;
	}

	private static final void finalizeImplicit() {
	}

	static
	{
		// Each constant gets a deep copy of the bytes of its scheme name.
		TByteArrayConst.assign(SBUtils.bytesOfString("pkcs#1")).fpcDeepCopy(SBPublicKeyCrypto.SB_ALGSCHEME_PKCS1);
		TByteArrayConst.assign(SBUtils.bytesOfString("oaep")).fpcDeepCopy(SBPublicKeyCrypto.SB_ALGSCHEME_OAEP);
		TByteArrayConst.assign(SBUtils.bytesOfString("pss")).fpcDeepCopy(SBPublicKeyCrypto.SB_ALGSCHEME_PSS);
	}

	/**
	 * The unchecked cast lets a checked exception propagate without a throws clause; the
	 * RuntimeException return type only allows callers to write "throw rethrow(...)".
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
