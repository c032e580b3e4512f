/*
 * Converts between DNS enumeration values and their numeric codes, and reads and writes parts of
 * DNS message bytes: domain names as length-prefixed labels with compression pointers, IPv4 and
 * IPv6 addresses, and length-prefixed strings, plus text helpers that test, count, extract and
 * order domain labels. The writers share one convention: Buffer[0] is an existing array written in
 * place and Index[0] is the write position, advanced past each item so several writes can be
 * chained into one buffer; readDomainName likewise advances offset[0]. Every code-to-value
 * converter accepts any number and falls back to an unknown value, while every value-to-code
 * converter throws EElDNSSECError for an ordinal it has no code for. Several methods wrap their
 * bodies so failures leave through rethrow without a throws clause.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBDNSSECUtils
{
	/**
	 * Maps enum ordinals 1 to 20 to fixed numeric type codes; resourceCodeToType holds the exact
	 * reverse table, so a change to one mapping has to be made in both. Any ordinal outside 1 to
	 * 20 reaches default and throws.
	 */
	public static final short resourceTypeToCode(TSBDNSResourceType AType)
	{
		try
		{
			int result = 0;
			switch (AType.fpcOrdinal())
			{
				case 1:
					result = 1;
					break;
				case 2:
					result = 2;
					break;
				case 3:
					result = 5;
					break;
				case 4:
					result = 6;
					break;
				case 5:
					result = 11;
					break;
				case 6:
					result = 12;
					break;
				case 7:
					result = 13;
					break;
				case 8:
					result = 14;
					break;
				case 9:
					result = 15;
					break;
				case 10:
					result = 16;
					break;
				case 11:
					result = 28;
					break;
				case 12:
					result = 33;
					break;
				case 13:
					result = 41;
					break;
				case 14:
					result = 43;
					break;
				case 15:
					result = 46;
					break;
				case 16:
					result = 47;
					break;
				case 17:
					result = 48;
					break;
				case 18:
					result = 50;
					break;
				case 19:
					result = 51;
					break;
				case 20:
					result = 255;
					break;
				default:
					throw new EElDNSSECError("Invalid resource type", 42802);
			}
			return (short) result;
		}
		catch (Throwable undeclared)
		{
			// Passes the EElDNSSECError, or anything else thrown, out unchanged; rethrow is used
			// only so the throw needs no throws clause.
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * Reverse of resourceTypeToCode with the code read as unsigned 16-bit; any code without a
	 * match, such as 0 or 3, leaves dnsUnknownResource.
	 */
	public static final TSBDNSResourceType resourceCodeToType(short s)
	{
		int ACode = s & 0xFFFF;
			TSBDNSResourceType result = TSBDNSResourceType.dnsUnknownResource;
			// Each step subtracts the distance to the next known code and compares the remainder
			if (ACode == 1)
				result = TSBDNSResourceType.dnsIPv4Address;
			else
			{
				// Each v is the original code minus a running total, masked to 16 bits, so each
				// equality tests one exact code; for 28 the total before v9 is 16, giving v9 = 12.
				// A code below the running total wraps to a large value and can never match, since
				// no total plus step exceeds 255.
				int v0 = ACode - 1 & 0xFFFF;
				ACode = v0 - 1 & 0xFFFF;
				if (v0 == 1)
					result = TSBDNSResourceType.dnsNameServer;
				else
				{
					int v1 = ACode;
					ACode = v1 - 3 & 0xFFFF;
					if (v1 == 3)
						result = TSBDNSResourceType.dnsCanonicalName;
					else
					{
						int v2 = ACode;
						ACode = v2 - 1 & 0xFFFF;
						if (v2 == 1)
							result = TSBDNSResourceType.dnsStartOfAuthority;
						else
						{
							int v3 = ACode;
							ACode = v3 - 5 & 0xFFFF;
							if (v3 == 5)
								result = TSBDNSResourceType.dnsWellKnownService;
							else
							{
								int v4 = ACode;
								ACode = v4 - 1 & 0xFFFF;
								if (v4 == 1)
									result = TSBDNSResourceType.dnsDomainNamePointer;
								else
								{
									int v5 = ACode;
									ACode = v5 - 1 & 0xFFFF;
									if (v5 == 1)
										result = TSBDNSResourceType.dnsHostInfo;
									else
									{
										int v6 = ACode;
										ACode = v6 - 1 & 0xFFFF;
										if (v6 == 1)
											result = TSBDNSResourceType.dnsMailInfo;
										else
										{
											int v7 = ACode;
											ACode = v7 - 1 & 0xFFFF;
											if (v7 == 1)
												result = TSBDNSResourceType.dnsMailExchange;
											else
											{
												int v8 = ACode;
												ACode = v8 - 1 & 0xFFFF;
												if (v8 == 1)
													result = TSBDNSResourceType.dnsTextStrings;
												else
												{
													int v9 = ACode;
													ACode = v9 - 12 & 0xFFFF;
													if (v9 == 12)
														result = TSBDNSResourceType.dnsIPv6Address;
													else
													{
														int v10 = ACode;
														ACode = v10 - 5 & 0xFFFF;
														if (v10 == 5)
															result = TSBDNSResourceType.dnsServiceLocation;
														else
														{
															int v11 = ACode;
															ACode = v11 - 8 & 0xFFFF;
															if (v11 == 8)
																result = TSBDNSResourceType.dnsExtensions;
															else
															{
																int v12 = ACode;
																ACode = v12 - 2 & 0xFFFF;
																if (v12 == 2)
																	result = TSBDNSResourceType.dnsDelegationSigner;
																else
																{
																	int v13 = ACode;
																	ACode = v13 - 3 & 0xFFFF;
																	if (v13 == 3)
																		result = TSBDNSResourceType.dnsSignature;
																	else
																	{
																		int v14 = ACode;
																		ACode = v14 - 1 & 0xFFFF;
																		if (v14 == 1)
																			result = TSBDNSResourceType.dnsNextSecure;
																		else
																		{
																			int v15 = ACode;
																			ACode = v15 - 1 & 0xFFFF;
																			if (v15 == 1)
																				result = TSBDNSResourceType.dnsPublicKey;
																			else
																			{
																				int v16 = ACode;
																				ACode = v16 - 2 & 0xFFFF;
																				if (v16 == 2)
																					result = TSBDNSResourceType.dnsNextSecure3;
																				else
																				{
																					int v17 = ACode;
																					ACode = v17 - 1 & 0xFFFF;
																					if (v17 == 1)
																						result = TSBDNSResourceType.dnsNextSecure3Param;
																					else
																					{
																						int v18 = ACode;
																						ACode = v18 - 204 & 0xFFFF;
																						// The last step matches only 255, which is 51 plus
																						// 204.
																						if (v18 == 204)
																							result = TSBDNSResourceType.dnsAll;
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			return result;
	}
	
	/**
	 * Reads eight 16-bit groups from bytes 0 to 15 through swapUInt16, so Buffer needs at least 16
	 * bytes; groups are joined by ':' with no shortening of zero runs.
	 */
	public static final String iPv6ToString(byte[] Buffer)
	{
			String result = "";
			int I = 0;
			int W = 0;
			Object unused = null;
			result = SBStrUtils.EmptyString;
			StringBuilder SB = new StringBuilder();
			try
			{
				I = 0;
				do
				{
					W = SBUtils.swapUInt16(Buffer, I) & 0xFFFF;
					if (I > 0)
						SB.append((char) 58);
					// Each group goes through intToHex with a digit count of 4, and only groups
					// after the first get a ':' in front, giving eight groups and seven
					// separators.
					SB.append(SBUtils.intToHex(W, 4));
					I += 2;
				}
				while (I != 16);
			}
			finally
			{
				result = SB.toString();
				SB = null;
			}
			return result;
	}
	
	/**
	 * Reads a name starting at offset[0], which is treated as unsigned 16-bit and left just past
	 * the last byte read; for example, bytes 3 a b c 2 d e 0 at offset 0 give abc.de and leave the
	 * offset at 8.
	 */
	public static final String readDomainName(byte[] Buffer, short[] offset)
	{
			String result = "";
			short B1 = 0;
			int NewOffset = 0;
			// Start bounds compression pointers: only targets strictly before it are followed, so
			// each recursive read begins lower than its caller and the recursion must end.
			int Start = offset[0] & 0xFFFF;
			result = SBStrUtils.EmptyString;
			B1 = 0;
			do
			{
				int pos = offset[0] & 0xFFFF;
				// Running off the end of Buffer, or a null Buffer, ends the name with whatever was
				// read so far rather than throwing.
				if ((Buffer != null ? Buffer.length : 0) <= pos)
					break;
				B1 = (short) (Buffer[offset[0] & 0xFFFF] & 255);
				offset[0] = (short) ((offset[0] & 0xFFFF) + 1 & 0xFFFF);
				if (B1 > 63)
				{
					// Compression pointer: the rest of the name is read from the given offset,
					// which must refer to a prior occurrence located before the start of this name
					NewOffset = (B1 & 63) << 8 & 0xFFFF;
					int pos1 = offset[0] & 0xFFFF;
					if ((Buffer != null ? Buffer.length : 0) > pos1)
					{
						NewOffset |= Buffer[offset[0] & 0xFFFF] & 255;
						offset[0] = (short) ((offset[0] & 0xFFFF) + 1 & 0xFFFF);
						// A pointer at or after Start is not followed: the loop ends and the text
						// read so far is returned without the pointed-to part.
						if (NewOffset >= Start)
							break;
						{
							if ((result == null ? 0 : result.length()) > 0)
							{
								final String[] tempRefString_1 = new String[1];
								system.fpc_initialize_array_unicodestring(tempRefString_1, 0);
								tempRefString_1[0] = result;
								system.fpc_unicodestr_concat(tempRefString_1, result, ".");
								result = tempRefString_1[0];
							}
						}
						{
							final String[] tempRefString_2 = new String[1];
							system.fpc_initialize_array_unicodestring(tempRefString_2, 0);
							tempRefString_2[0] = result;
							{
								// The recursive read gets its own offset copy, so the caller's
								// offset stays right after the two pointer bytes.
								final short[] tempRefvar_3 = new short[1];
								tempRefvar_3[0] = (short) NewOffset;
								String sub = readDomainName(Buffer, tempRefvar_3);
								NewOffset = tempRefvar_3[0] & 0xFFFF;
								system.fpc_unicodestr_concat(tempRefString_2, result, sub);
								result = tempRefString_2[0];
							}
						}
					}
					// A pointer always ends the name, even when its second byte is missing.
					break;
				}
				if (B1 > 0)
				{
					int pos1 = offset[0] & 0xFFFF;
					if ((Buffer != null ? Buffer.length : 0) <= pos1)
						break;
					int len = offset[0] & 0xFFFF;
					// A label longer than the bytes left is cut to what remains, so a truncated
					// buffer yields a short last label instead of an exception.
					B1 = (short) ((int) SBUtils.min((long) B1, (long) ((Buffer != null ? Buffer.length : 0) - len)) & 255);
					{
						// Dots go only between labels, never before the first one.
						if ((result == null ? 0 : result.length()) > 0)
						{
							final String[] tempRefString = new String[1];
							system.fpc_initialize_array_unicodestring(tempRefString, 0);
							tempRefString[0] = result;
							system.fpc_unicodestr_concat(tempRefString, result, ".");
							result = tempRefString[0];
						}
					}
					{
						final String[] tempRefString_0 = new String[1];
						system.fpc_initialize_array_unicodestring(tempRefString_0, 0);
						tempRefString_0[0] = result;
						system.fpc_unicodestr_concat(tempRefString_0, result, SBUtils.stringOfBytes(Buffer, offset[0] & 0xFFFF, B1));
						result = tempRefString_0[0];
					}
					{
						short tmp = B1;
						short[] tempRefvar_4 = offset;
						// Skips the copied label bytes; a zero length byte leaves B1 at 0 and ends
						// the loop.
						tempRefvar_4[0] = (short) ((tempRefvar_4[0] & 0xFFFF) + tmp & 0xFFFF);
					}
				}
			}
			while (B1 != 0);
			return result;
	}
	
	/**
	 * Encodes Name as length-prefixed labels ending in a zero byte into Buffer[0] at Index[0]; for
	 * example, ab.c becomes 2 a b 1 c 0 and moves Index by 6. Buffer[0] must already be large
	 * enough, because it is not grown. The DomainWriteVars instance carries the label bytes, start
	 * and length that writeLabel reads.
	 */
	public static final void writeDomainName(String Name, byte[][] Buffer, int[] Index)
	{
			DomainWriteVars Fp = new DomainWriteVars();
			Fp.Data = new byte[0];
			Fp.B = 0;
			int I;
			Fp.Start = 0;
			Fp.Index = Index;
			Fp.Buffer = Buffer;
			Fp.Data = SBUtils.bytesOfString(Name);
			Fp.B = 0;
			Fp.Start = 0;
			// An empty or null name skips the scan and writes only the terminating zero byte.
			I = (Fp.Data != null ? Fp.Data.length : 0) - 1;
			if (I >= 0)
			{
				I = -1;
				do
				{
					I++;
					// On a dot, the label collected so far is written; two dots in a row write a
					// zero-length label at that point.
					if ((Fp.Data[I] & 255) == 46)
					{
						writeLabel(Fp);
						Fp.B = 0;
						// Start moves past the dot so the next label begins after it.
						Fp.Start = I + 1;
					}
					else
						Fp.B = (byte) ((Fp.B & 0xFF) + 1 & 0xFF);
				}
				while (((Fp.Data != null ? Fp.Data.length : 0) - 1) != I);
			}
			// A name without a trailing dot still has its last label pending here; with a trailing
			// dot B is already 0, so a.b. and a.b encode the same.
			if ((Fp.B & 255) > 0)
			{
				writeLabel(Fp);
				Fp.B = 0;
			}
			// Zero-length label terminates the name
			writeLabel(Fp);
			{
				final byte[][] tempRefBytesAr = new byte[1][];
				system.fpc_initialize_array_dynarr(tempRefBytesAr, 0);
				tempRefBytesAr[0] = Fp.Data;
				SBUtils.releaseArray(tempRefBytesAr);
				Fp.Data = tempRefBytesAr[0];
			}
	}
	
	/**
	 * Writes the length byte B and then B bytes copied from Data at Start, advancing Index past
	 * both; with B of 0 only the single zero byte is written.
	 */
	public static final void writeLabel(DomainWriteVars parentFp)
	{
			parentFp.Buffer[0][parentFp.Index[0]] = (byte) (parentFp.B & 0xFF);
			{
				int[] tempRefvar_ = parentFp.Index;
				// Index moves before the copy so the label bytes land right after their length
				// byte.
				tempRefvar_[0]++;
			}
			if ((parentFp.B & 255) > 0)
			{
				SBUtils.sbMove(parentFp.Data, parentFp.Start, parentFp.Buffer[0], parentFp.Index[0], parentFp.B & 0xFF);
				{
					int len = parentFp.B & 0xFF;
					int[] tempRefvar_ = parentFp.Index;
					tempRefvar_[0] += len;
				}
			}
	}
	
	public static final void writeIPv4Address(String Address, byte[][] Buffer, int[] Index)
	{
		try
		{
			String[] Parts = new String[0];
			system.fpc_initialize_array_unicodestring(Parts, 0);
			int I1;
			Parts = SBStrUtils.stringSplit(Address, (char) 46, true);
			if ((Parts != null ? Parts.length : 0) != 4)
			{
				final String[][] tempRefStringAr_0 = new String[1][];
				system.fpc_initialize_array_dynarr(tempRefStringAr_0, 0);
				tempRefStringAr_0[0] = Parts;
				SBUtils.releaseArray(tempRefStringAr_0);
				Parts = tempRefStringAr_0[0];
				throw new EElDNSSECError(SBStrUtils.format("Invalid IPv4 address: %s", new Object[] {Address}), 42816);
			}
			I1 = -1;
			do
			{
				I1++;
				try
				{
					int octet = Integer.parseInt(Parts[I1]);
					// parseInt accepts negative and large values, so the 0 to 255 range is checked
					// here and sent down the same failure path.
					if (octet < 0 || octet > 255)
						throw new NumberFormatException(Parts[I1]);
					Buffer[0][Index[0]] = (byte) (octet & 0xFF);
				}
				catch (Exception e)
				{
					// When defaultExceptionHandler returns false the failure becomes an
					// invalid-address error; otherwise the original exception propagates. Octets
					// written before the failing one stay in Buffer, and Index is not rolled back.
					if (!SBUtils.defaultExceptionHandler(e))
					{
						final String[][] tempRefStringAr_1 = new String[1][];
						system.fpc_initialize_array_dynarr(tempRefStringAr_1, 0);
						tempRefStringAr_1[0] = Parts;
						SBUtils.releaseArray(tempRefStringAr_1);
						Parts = tempRefStringAr_1[0];
						throw new EElDNSSECError(SBStrUtils.format("Invalid IPv4 address: %s", new Object[] {Address}), 42816);
					}
					throw e;
				}
				// Index advances only after a successful write.
				Index[0]++;
			}
			while (I1 < 3);
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * Writes eight colon-separated hex groups as two bytes each through swapUInt16; input that
	 * does not split into exactly eight parts is rejected before anything is written.
	 */
	public static final void writeIPv6Address(String Address, byte[][] Buffer, int[] Index)
	{
		try
		{
			String[] Parts = new String[0];
			system.fpc_initialize_array_unicodestring(Parts, 0);
			int I1;
			Parts = SBStrUtils.stringSplit(Address, (char) 58, true);
			if ((Parts != null ? Parts.length : 0) != 8)
			{
				final String[][] tempRefStringAr_0 = new String[1][];
				system.fpc_initialize_array_dynarr(tempRefStringAr_0, 0);
				tempRefStringAr_0[0] = Parts;
				SBUtils.releaseArray(tempRefStringAr_0);
				Parts = tempRefStringAr_0[0];
				throw new EElDNSSECError(SBStrUtils.format("Invalid IPv6 address or unsupported format: %s", new Object[] {Address}), 42817);
			}
			I1 = -1;
			do
			{
				I1++;
				try
				{
					{
						// "$" prefix makes strToInt parse the group as hexadecimal
						final String[] tempRefString = new String[1];
						system.fpc_initialize_array_unicodestring(tempRefString, 0);
						tempRefString[0] = "";
						system.fpc_unicodestr_concat(tempRefString, "$", Parts[I1]);
						// Buffer[0] and Index[0] pass through one-element holders and are copied
						// back after the call, so the position after each group is whatever
						// swapUInt16 leaves there; the loop itself never advances Index.
						final byte[][] tempRefBytesAr = new byte[1][];
						system.fpc_initialize_array_dynarr(tempRefBytesAr, 0);
						tempRefBytesAr[0] = Buffer[0];
						final int[] tempRefint = new int[1];
						tempRefint[0] = Index[0];
						int group = SBStrUtils.strToInt(tempRefString[0]);
						// Values outside 0 to 0xFFFF are rejected, so a group is never cut down to
						// 16 bits without notice.
						if (group < 0 || group > 0xFFFF)
							throw new NumberFormatException(Parts[I1]);
						SBUtils.swapUInt16((short) (group & 0xFFFF), tempRefBytesAr, tempRefint);
						Buffer[0] = tempRefBytesAr[0];
						Index[0] = tempRefint[0];
					}
				}
				catch (Exception e)
				{
					// Same handling as for IPv4: groups written before the failing one remain in
					// Buffer.
					if (!SBUtils.defaultExceptionHandler(e))
					{
						final String[][] tempRefStringAr_1 = new String[1][];
						system.fpc_initialize_array_dynarr(tempRefStringAr_1, 0);
						tempRefStringAr_1[0] = Parts;
						SBUtils.releaseArray(tempRefStringAr_1);
						Parts = tempRefStringAr_1[0];
						throw new EElDNSSECError(SBStrUtils.format("Invalid IPv6 address or unsupported format: %s", new Object[] {Address}), 42817);
					}
					throw e;
				}
			}
			while (I1 < 7);
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * Writes a one-byte length followed by the string's bytes, for example hi as 2 h i, advancing
	 * Index by L + 1; an empty string writes a single zero byte. Buffer[0] must already have room.
	 */
	public static final void writeString(String Str, byte[][] Buffer, int[] Index)
	{
			byte[] Temp = new byte[0];
			int L = 0;
			Temp = SBUtils.bytesOfString(Str);
			L = Temp != null ? Temp.length : 0;
			Buffer[0][Index[0]] = (byte) (L & 0xFF);
			Index[0]++;
			if (L > 0)
			{
				SBUtils.sbMove(Temp, 0, Buffer[0], Index[0], L);
				Index[0] += L;
			}
			{
				final byte[][] tempRefBytesAr = new byte[1][];
				system.fpc_initialize_array_dynarr(tempRefBytesAr, 0);
				tempRefBytesAr[0] = Temp;
				SBUtils.releaseArray(tempRefBytesAr);
				Temp = tempRefBytesAr[0];
			}
	}
	
	/**
	 * Maps ordinals 1 to 19 to numeric codes 0 to 10 and 16 to 22. Ordinals 12 and 13 both give
	 * 16, which rCodeToResponseCode tells apart again through its UsedInExtensions flag. Other
	 * ordinals throw.
	 */
	public static final short responseCodeToRCode(TSBDNSResponseCode ACode)
	{
		try
		{
			int result = 0;
			switch (ACode.fpcOrdinal())
			{
				case 1:
					result = 0;
					break;
				case 2:
					result = 1;
					break;
				case 3:
					result = 2;
					break;
				case 4:
					result = 3;
					break;
				case 5:
					result = 4;
					break;
				case 6:
					result = 5;
					break;
				case 7:
					result = 6;
					break;
				case 8:
					result = 7;
					break;
				case 9:
					result = 8;
					break;
				case 10:
					result = 9;
					break;
				case 11:
					result = 10;
					break;
				case 12:
					result = 16;
					break;
				case 13:
					result = 16;
					break;
				case 14:
					result = 17;
					break;
				case 15:
					result = 18;
					break;
				case 16:
					result = 19;
					break;
				case 17:
					result = 20;
					break;
				case 18:
					result = 21;
					break;
				case 19:
					result = 22;
					break;
				default:
					throw new EElDNSSECError("Invalid response code", 42804);
			}
			return (short) result;
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * Reverse of responseCodeToRCode with the code read as unsigned 16-bit; codes with no entry,
	 * such as 11 to 15 or 23, stay dnsUnknownResponse.
	 */
	public static final TSBDNSResponseCode rCodeToResponseCode(short s, boolean UsedInExtensions)
	{
		int ACode = s & 0xFFFF;
			TSBDNSResponseCode result = TSBDNSResponseCode.dnsUnknownResponse;
			int v0 = ACode;
			if (v0 == 0)
				result = TSBDNSResponseCode.dnsNoError;
			else
			{
				int v1 = v0;
				ACode = v0 - 1 & 0xFFFF;
				if (v1 == 1)
					result = TSBDNSResponseCode.dnsInvalidRequest;
				else
				{
					int v2 = ACode;
					ACode = v2 - 1 & 0xFFFF;
					if (v2 == 1)
						result = TSBDNSResponseCode.dnsServerError;
					else
					{
						int v3 = ACode;
						ACode = v3 - 1 & 0xFFFF;
						if (v3 == 1)
							result = TSBDNSResponseCode.dnsNameError;
						else
						{
							int v4 = ACode;
							ACode = v4 - 1 & 0xFFFF;
							if (v4 == 1)
								result = TSBDNSResponseCode.dnsNotImplemented;
							else
							{
								int v5 = ACode;
								ACode = v5 - 1 & 0xFFFF;
								if (v5 == 1)
									result = TSBDNSResponseCode.dnsQueryRefused;
								else
								{
									int v6 = ACode;
									ACode = v6 - 1 & 0xFFFF;
									if (v6 == 1)
										result = TSBDNSResponseCode.dnsNameExists;
									else
									{
										int v7 = ACode;
										ACode = v7 - 1 & 0xFFFF;
										if (v7 == 1)
											result = TSBDNSResponseCode.dnsRRSetExists;
										else
										{
											int v8 = ACode;
											ACode = v8 - 1 & 0xFFFF;
											if (v8 == 1)
												result = TSBDNSResponseCode.dnsRRSetNotExists;
											else
											{
												int v9 = ACode;
												ACode = v9 - 1 & 0xFFFF;
												if (v9 == 1)
													result = TSBDNSResponseCode.dnsNotAuthoritative;
												else
												{
													int v10 = ACode;
													ACode = v10 - 1 & 0xFFFF;
													if (v10 == 1)
														result = TSBDNSResponseCode.dnsNotInZone;
													else
													{
														int v11 = ACode;
														ACode = v11 - 6 & 0xFFFF;
														// Code 16 maps to two values: UsedInExtensions
														// selects dnsInvalidVersion when true and
														// dnsSignatureFailure otherwise.
														if (v11 == 6)
															if (!UsedInExtensions)
																result = TSBDNSResponseCode.dnsSignatureFailure;
															else
																result = TSBDNSResponseCode.dnsInvalidVersion;
														else
														{
															int v12 = ACode;
															ACode = v12 - 1 & 0xFFFF;
															if (v12 == 1)
																result = TSBDNSResponseCode.dnsKeyNotRecognized;
															else
															{
																int v13 = ACode;
																ACode = v13 - 1 & 0xFFFF;
																if (v13 == 1)
																	result = TSBDNSResponseCode.dnsSignatureTimeout;
																else
																{
																	int v14 = ACode;
																	ACode = v14 - 1 & 0xFFFF;
																	if (v14 == 1)
																		result = TSBDNSResponseCode.dnsInvalidKeyMode;
																	else
																	{
																		int v15 = ACode;
																		ACode = v15 - 1 & 0xFFFF;
																		if (v15 == 1)
																			result = TSBDNSResponseCode.dnsDuplicateKeyName;
																		else
																		{
																			int v16 = ACode;
																			ACode = v16 - 1 & 0xFFFF;
																			if (v16 == 1)
																				result = TSBDNSResponseCode.dnsAlgorithmNotSupported;
																			else
																			{
																				int v17 = ACode;
																				ACode = v17 - 1 & 0xFFFF;
																				if (v17 == 1)
																					result = TSBDNSResponseCode.dnsBadTruncation;
																				else
																				{
																					// Codes 3841..4095 are reserved for private use
																					int v18 = ACode;
																					// Here ACode is the original code minus 22. Codes 11
																					// to 15 wrap to values near 65535 and pass the first
																					// test, but v19 then stays far above 254; for
																					// example, code 12 gives v18 = 65526 and v19 =
																					// 61707, so it remains unknown.
																					ACode = v18 - 3819 & 0xFFFF;
																					if (v18 >= 3819)
																					{
																						int v19 = ACode;
																						ACode = v19 - 254 & 0xFFFF;
																						if (v19 <= 254)
																							result = TSBDNSResponseCode.dnsPrivate;
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			return result;
	}
	
	/**
	 * Maps ordinals 1 to 5 to codes 0, 1, 2, 4 and 5; code 3 is never produced, and other ordinals
	 * throw.
	 */
	public static final byte operationCodeToOpCode(TSBDNSOperationCode ACode)
	{
		try
		{
			short result = 0;
			switch (ACode.fpcOrdinal())
			{
				case 1:
					result = 0;
					break;
				case 2:
					result = 1;
					break;
				case 3:
					result = 2;
					break;
				case 4:
					result = 4;
					break;
				case 5:
					result = 5;
					break;
				default:
					throw new EElDNSSECError("Invalid operation code", 42803);
			}
			return (byte) result;
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * Reverse mapping read from the unsigned byte; for example, 3 leaves v2 at 1 rather than 2 and
	 * ends as dnsUnknownOperation, like any code above 5.
	 */
	public static final TSBDNSOperationCode opCodeToOperationCode(byte b)
	{
		short ACode = (short) (b & 255);
			TSBDNSOperationCode result = TSBDNSOperationCode.dnsUnknownOperation;
			if (ACode == 0)
				result = TSBDNSOperationCode.dnsStandardQuery;
			else
			{
				short v0 = ACode;
				ACode = (short) (v0 - 1 & 0xFF);
				if (v0 == 1)
					result = TSBDNSOperationCode.dnsInverseQuery;
				else
				{
					int v1 = ACode;
					ACode = (short) (v1 - 1 & 0xFF);
					if (v1 == 1)
						result = TSBDNSOperationCode.dnsStatusRequest;
					else
					{
						int v2 = ACode;
						ACode = (short) (v2 - 2 & 0xFF);
						if (v2 == 2)
							result = TSBDNSOperationCode.dnsNotification;
						else
						{
							int v3 = ACode;
							ACode = (short) (v3 - 1 & 0xFF);
							if (v3 == 1)
								result = TSBDNSOperationCode.dnsUpdate;
							else
								result = TSBDNSOperationCode.dnsUnknownOperation;
						}
					}
				}
			}
			return result;
	}
	
	/**
	 * Throws when the unsigned offset is not a valid index, so an offset equal to the length
	 * already fails (offset 12 on a 12-byte buffer); a null buffer counts as length 0, so every
	 * offset fails.
	 */
	public static final void checkBufferBounds(byte[] Buffer, short s)
	{
		try
		{
			int Offset = s & 0xFFFF;
			if ((Buffer != null ? Buffer.length : 0) <= Offset)
				throw new EElDNSSECError(SBStrUtils.format("Out of buffer. Offset: %d. Buffer size: %d", new Object[] {Offset, Buffer != null ? Buffer.length : 0}), 42800);
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * Returns true when Subdomain equals Domain ignoring case, or ends with it right after a dot:
	 * x.a.b is under a.b, while xa.b is not because the character before the match is x.
	 */
	public static final boolean isSubdomain(String Subdomain, String Domain)
	{
			boolean result = false;
			int I = 0;
			String S1 = null;
			Object unused = null;
			I = (0 + (Subdomain == null ? 0 : Subdomain.length())) - (Domain == null ? 0 : Domain.length());
			if (I < 0)
				result = false;
			else
				result = true;
			if (result)
			{
				S1 = Domain;
				String S2 = Subdomain.substring(I);
				result = S1.equalsIgnoreCase(S2);
				// The dot check stops a match from starting partway through a label.
				if (result && I > 0)
					if (Subdomain.charAt(I - 1) != (char) 46)
						result = false;
					else
						result = true;
			}
			return result;
	}
	
	/**
	 * Counts labels as dots plus one: a.b.c gives 3 and *.b.c gives 2. A trailing dot adds an
	 * empty label, and a null or empty name gives 0.
	 */
	public static final int labelCount(String Domain)
	{
			int result = 0;
			String S = null;
			result = 0;
			int len = 0 + (Domain == null ? 0 : Domain.length());
			if (len != 0)
			{
				int I;
				S = Domain;
				I = -1;
				do
				{
					// indexOf returns -1 after the last dot, and that pass still counts the final
					// label before the loop stops.
					I = S.indexOf(".", I + 1);
					result++;
				}
				while (I >= 0);
				// A leading wildcard label is not counted
				if (S.charAt(0) == (char) 42)
					result--;
			}
			return result;
	}
	
	/**
	 * Returns the last Count labels, for example b.c for a.b.c with Count 2; when the name has
	 * fewer dots than Count, or Count is negative, the whole Domain is returned.
	 */
	public static final String extractLabels(String Domain, int Count)
	{
			String result = "";
			int I = 0;
			int len = 0 + (Domain == null ? 0 : Domain.length());
			if (len == 0 || Count == 0)
			{
				result = SBStrUtils.EmptyString;
				return result;
			}
			I = 0 + (Domain == null ? 0 : Domain.length());
			while (1 <= I)
			{
				if (Domain.charAt(I - 1) == (char) 46)
					if (--Count == 0)
					{
						result = SBStrUtils.stringSubstring(Domain, I + 1);
						return result;
					}
				I--;
			}
			result = Domain;
			return result;
	}
	
	/**
	 * Orders names label by label from the right, ignoring case, and returns the sign from
	 * compareToIgnoreCase or a fixed 1 or -1. When every compared label matches, the name with
	 * labels left over is greater, so b.a.c sorts after a.c.
	 */
	public static final int compareDomainNames(String Name1, String Name2)
	{
		DomainCompareVars Fp = new DomainCompareVars();
		String Label1 = "";
		String Label2 = "";
		int result = 0;
		int I1 = 0;
		int I2 = 0;
		if (SBStrUtils.sameText(Name1, Name2))
			result = 0;
		else
		{
			// Labels are compared from the rightmost one
			I1 = 0 + (Name1 == null ? 0 : Name1.length());
			I2 = 0 + (Name2 == null ? 0 : Name2.length());
			// An empty Name1 sorts before any other name, and a non-empty Name1 sorts after an
			// empty Name2.
			if (I1 >= 1)
				if (I2 >= 1)
				{
					do
					{
						{
							final int[] tempRefint_ = new int[1];
							tempRefint_[0] = I1;
							Label1 = getNextLabel(Fp, Name1, tempRefint_);
							I1 = tempRefint_[0];
						}
						{
							final int[] tempRefint_ = new int[1];
							tempRefint_[0] = I2;
							Label2 = getNextLabel(Fp, Name2, tempRefint_);
							I2 = tempRefint_[0];
						}
						// Comparison stops at the first differing label or when either name has no
						// position left.
						result = Label1.compareToIgnoreCase(Label2);
					}
					while (!(result != 0 || I1 < 1 || I2 < 1));
					{
						final String[] tempRefString = new String[1];
						system.fpc_initialize_array_unicodestring(tempRefString, 0);
						tempRefString[0] = Label1;
						SBUtils.releaseString(tempRefString);
						Label1 = tempRefString[0];
					}
					{
						final String[] tempRefString = new String[1];
						system.fpc_initialize_array_unicodestring(tempRefString, 0);
						tempRefString[0] = Label2;
						SBUtils.releaseString(tempRefString);
						Label2 = tempRefString[0];
					}
				}
				else
					result = 1;
			else
				result = -1;
			if (result == 0)
			{
				// If both names are used up the result stays 0; otherwise the name whose position
				// is still 1 or more sorts later.
				if (I1 >= 1 || I2 < 1)
				{
					if (I2 < 1 && I1 >= 1)
						result = 1;
				}
				else
					result = -1;
			}
		}
		return result;
	}
	
	/**
	 * Takes the label ending at 1-based position Index[0] and sets Index[0] just left of that
	 * label's dot, or to -1 once the start is reached; for ab.cd from 5 it returns cd and sets 2,
	 * then ab and -1. An Index that points at a dot yields an empty label.
	 */
	public static final String getNextLabel(DomainCompareVars parentFp, String Name, int[] Index)
	{
			String result = "";
			int P = 0;
			P = Index[0];
			while (P >= 1)
			{
				if (Name.charAt(P - 1) == (char) 46)
					break;
				P--;
			}
			if (P >= 1)
				result = SBStrUtils.stringSubstring(Name, P + 1, Index[0] - P);
			else
				if (Index[0] >= 1)
					result = SBStrUtils.stringSubstring(Name, 1, Index[0]);
				else
					result = SBStrUtils.EmptyString;
			Index[0] = P - 1;
			return result;
	}
	
	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The cast is unchecked and erased, so the original throwable is thrown as it is; the
		// RuntimeException return type only lets callers write throw rethrow(...), and no value is
		// ever returned.
		throw (T) thrown;
	}
}
