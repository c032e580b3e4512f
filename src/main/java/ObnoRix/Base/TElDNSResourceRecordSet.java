/*
 * Keeps an ordered list of DNS resource records and checks DNSSEC-style signatures over parts of
 * that list. Records are built as the concrete class for their resource type, and can then be
 * looked up by owner name, type, key tag, algorithm or signer. The FOwnRecords flag decides
 * whether clear, delete and Destroy free the records they drop. verify picks out the records a
 * signature record covers and rebuilds the signed data in a memory stream: the signature first,
 * then the sorted records. It then passes that data to verifyRSA or verifyDSA, which turn the key
 * record's bytes into key material and return an int status code.
 */
package ObnoRix.Base;

import java.util.Collections;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElDNSResourceRecordSet extends TSBBaseObject
{
	/**
	 * Holds the records in insertion order, unless insert or sort has changed it; each index
	 * returned by add, find or indexOf refers to this list.
	 */
	protected ArrayList FList = new ArrayList();
	/**
	 * When true, the set frees any record it drops in clear, delete or Destroy. verify turns it
	 * off on its temporary set so the records it shares with this set stay alive.
	 */
	protected boolean FOwnRecords = true;
	
	public final int getCount()
	{
		int count = 0;

		int result = FList.getCount();
		
		return result;
	}
	
	public final TElDNSResourceRecord getItem(int Index)
	{
		TElDNSResourceRecord result = null;

		result = (TElDNSResourceRecord)(FList.getItem(Index));
		
		return result;
	}
	
	
	/**
	 * Any ordinal outside 1..19 gets the base record class, so an unknown type still yields a
	 * usable object rather than null.
	 */
	protected TElDNSResourceRecord createResourceByType(TSBDNSResourceType ResourceType)
	{
		TElDNSResourceRecord result = null;

		// ordinals of TSBDNSResourceType
		switch (ResourceType.fpcOrdinal())
		{
			case 1 :
				result = new TElDNSIPv4AddressRecord();
				break;
			case 2 :
				result = new TElDNSNameServerRecord();
				break;
			case 3 :
				result = new TElDNSCanonicalNameRecord();
				break;
			case 4 :
				result = new TElDNSStartOfAuthorityRecord();
				break;
			case 5 :
				result = new TElDNSWellKnownServiceRecord();
				break;
			case 6 :
				result = new TElDNSDomainNamePointerRecord();
				break;
			case 7 :
				result = new TElDNSHostInfoRecord();
				break;
			case 8 :
				result = new TElDNSMailInfoRecord();
				break;
			case 9 :
				result = new TElDNSMailExchangeRecord();
				break;
			case 10 :
				result = new TElDNSTextStringsRecord();
				break;
			case 11 :
				result = new TElDNSIPv6AddressRecord();
				break;
			case 12 :
				result = new TElDNSServiceLocationRecord();
				break;
			case 13 :
				result = new TElDNSExtensionsRecord();
				break;
			case 14 :
				result = new TElDNSDelegationSignerRecord();
				break;
			case 15 :
				result = new TElDNSSignatureRecord();
				break;
			case 16 :
				result = new TElDNSNextSecureRecord();
				break;
			case 17 :
				result = new TElDNSPublicKeyRecord();
				break;
			case 18 :
				result = new TElDNSNextSecure3Record();
				break;
			case 19 :
				result = new TElDNSNextSecure3ParamRecord();
				break;
			default:
				result = new TElDNSResourceRecord();
				break;
		}

		// The type is set after construction, so even the fallback base record reports the
		// requested type, not a default.
		result.setResourceType(ResourceType);
		
		return result;
	}
	
	
	/**
	 * Reads the DSA key from the key record's byte layout and checks the detached signature over
	 * the bytes of Data. The result starts as 42777, so it stays 42777 if the verification block
	 * throws and the exception is swallowed.
	 */
	protected final int verifyDSA(TElStream Data, TElDNSSignatureRecord Signature, TElDNSPublicKeyRecord Key)
	{
		byte[] SData = new byte[0];
		byte[] SStream = new byte[0];

		int result = 0;
		byte[] P = new byte[0];
		TElDSAKeyMaterial KeyMaterial = null;
		int T = 0;
		int Index = 0;
		byte[] Q = new byte[0];
		byte[] G = new byte[0];
		byte[] Y = new byte[0];
		TElDSAPublicKeyCrypto Verifier = null;
		TElStream Stream = null;

		result = 42777;
		KeyMaterial = new TElDSAKeyMaterial();
		try
		{
			try
			{
				// The first key byte is a size parameter T. Values above 8 are rejected before any
				// buffer is sized.
				T = Key.getPublicKey()[0] & 255;
				if (T > 8)
				{
					result = 42775;
					return result;
				}
				Q = (byte[])system.fpc_setlength_dynarr_generic(Q, new byte[20], false, true);
				// P, G and Y each take 64 + 8*T bytes. For T = 2 that is 80 bytes, and for T = 8
				// it is 128.
				T = (T << 3) + 64;
				P = (byte[])system.fpc_setlength_dynarr_generic(P, new byte[T], false, true);
				G = (byte[])system.fpc_setlength_dynarr_generic(G, new byte[T], false, true);
				Y = (byte[])system.fpc_setlength_dynarr_generic(Y, new byte[T], false, true);
				// The layout is 1 byte T, 20 bytes Q, then P, G and Y back to back. With T = 2, Q
				// spans offsets 1..20, P starts at 21, G at 101 and Y at 181, so the key needs 261
				// bytes.
				SBUtils.sbMove(Key.getPublicKey(), 1, Q, 0, 20);
				Index = 21;
				SBUtils.sbMove(Key.getPublicKey(), Index, P, 0, T);
				Index += T;
				SBUtils.sbMove(Key.getPublicKey(), Index, G, 0, T);
				Index += T;
				SBUtils.sbMove(Key.getPublicKey(), Index, Y, 0, T);
				KeyMaterial.importPublicKey(P, 0, T, Q, 0, 20, G, 0, T, Y, 0, T);
			}
			catch (Exception e)
			{
				// A short or malformed key makes the copies or the import throw. Unless the
				// handler asks for a rethrow, this becomes status 42775. The early returns here
				// still run the outer finally blocks, so the key material and arrays are released.
				if (SBUtils.defaultExceptionHandler(e))
					throw e;
				else
				{
					result = 42775;
					return result;
				}
			}
			Verifier = new TElDSAPublicKeyCrypto(5, null);
			try
			{
				Verifier.setInputEncoding(TSBPublicKeyCryptoEncoding.pkeBinary);
				Verifier.setKeyMaterial(KeyMaterial);
				try
				{
					Stream = new TElMemoryStream();
					try
					{
						// The signature bytes go through a memory stream and back to a buffer so
						// that both inputs reach verifyDetached in the same form as the signed
						// data.
						Stream.write(Signature.getSignature(), 0, (Signature.getSignature() != null?Signature.getSignature().length:0));
						Stream.setPosition(0);
						SData = SBDNSSECTypes.streamToBuffer(Data);
						SStream = SBDNSSECTypes.streamToBuffer(Stream);
						// verificationResults turns the verifier's outcome into the int status
						// that this method and verify return.
						result = SBDNSSECTypes.verificationResults(Verifier.verifyDetached(SData, 0, (SData != null?SData.length:0), SStream, 0, (SStream != null?SStream.length:0)));
					}
					finally
					{
						{
							Object /* object */[] tempVar = new Object /* object */[1];
							tempVar[0] /* object */ = Stream;
							SBUtils.freeAndNil(tempVar);
							Stream = (TElStream)tempVar[0];
						}
					}
				}
				catch (Exception e)
				{
					if (SBUtils.defaultExceptionHandler(e))
						throw e;
				}
			}
			finally
			{
				{
					Object /* object */[] tempVar2 = new Object /* object */[1];
					tempVar2[0] /* object */ = Verifier;
					SBUtils.freeAndNil(tempVar2);
					Verifier = (TElDSAPublicKeyCrypto)tempVar2[0];
				}
			}
		}
		finally
		{
			{
				// Runs on every exit path, including the early returns. It frees the key material
				// and releases the four parameter arrays.
				Object /* object */[] tempVar3 = new Object /* object */[1];
				tempVar3[0] /* object */ = KeyMaterial;
				SBUtils.freeAndNil(tempVar3);
				KeyMaterial = (TElDSAKeyMaterial)tempVar3[0];
				{
					byte[][] tmpRef4 = new byte[1][];
					tmpRef4[0] = P;
					byte[][] tmpRef5 = new byte[1][];
					tmpRef5[0] = Q;
					byte[][] tmpRef6 = new byte[1][];
					tmpRef6[0] = G;
					byte[][] tmpRef7 = new byte[1][];
					tmpRef7[0] = Y;
					SBUtils.releaseArrays(tmpRef4, tmpRef5, tmpRef6, tmpRef7);
					P = tmpRef4[0];
					Q = tmpRef5[0];
					G = tmpRef6[0];
					Y = tmpRef7[0];
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Loads an RSA key from the key record's bytes, picks a verifier algorithm code from the
	 * signature's algorithm number, and checks the detached signature over Data.
	 */
	protected final int verifyRSA(TElStream Data, TElDNSSignatureRecord Signature, TElDNSPublicKeyRecord Key)
	{
		byte[] SData = new byte[0];
		byte[] SStream = new byte[0];

		int result = 0;
		int Size = 0;
		TElRSAKeyMaterial KeyMaterial = null;
		TElRSAPublicKeyCrypto Verifier = null;
		TElStream Stream = null;
		int T = 0;

		KeyMaterial = new TElRSAKeyMaterial();
		try
		{
			try
			{
				// A nonzero first byte is the length of the leading field. For a key starting with
				// 3, the field is bytes 1..3, and the bytes from offset 4 to the end are passed
				// first to loadPublic.
				if ((Key.getPublicKey()[0] & 255) != 0)
				{
					Size = Key.getPublicKey()[0] & 255;
					KeyMaterial.loadPublic(Key.getPublicKey(), 1 + Size, (Key.getPublicKey() != null?Key.getPublicKey().length:0) - Size - 1, Key.getPublicKey(), 1, Size);
				}
				else
				{
					// A zero first byte means the length is in the next two bytes, read by
					// swapUInt16 from offset 1. The field then starts at offset 3, and the
					// remaining bytes begin at 3 + Size.
					Size = SBUtils.swapUInt16(Key.getPublicKey(),1) & 65535;
					KeyMaterial.loadPublic(Key.getPublicKey(), 3 + Size, (Key.getPublicKey() != null?Key.getPublicKey().length:0) - Size - 3, Key.getPublicKey(), 3, Size);
				}
			}
			catch (Exception e)
			{
				if (!SBUtils.defaultExceptionHandler(e))
				{
					result = 42775;
					return result;
				}
				else
					throw e;
			}
			// maps the DNSSEC algorithm number to the verifier's algorithm code
			T = Signature.getAlgorithm() & 255;
			switch (T)
			{
				// For example, algorithm 7 gives the same verifier code 3 as algorithm 5. Any
				// number not listed returns 42773 before a verifier is created.
				case 1 :
					T = 2;
					break;
				case 5 :
				case 7 :
					T = 3;
					break;
				case 8 :
					T = 8;
					break;
				case 10 :
					T = 10;
					break;
				default:
					{
						result = 42773;
						return result;
					}
			}
			Verifier = new TElRSAPublicKeyCrypto(T, null);
			try
			{
				Verifier.setInputEncoding(TSBPublicKeyCryptoEncoding.pkeBinary);
				Verifier.setKeyMaterial(KeyMaterial);
				try
				{
					Stream = new TElMemoryStream();
					try
					{
						Stream.write(Signature.getSignature(), 0, (Signature.getSignature() != null?Signature.getSignature().length:0));
						Stream.setPosition(0);
						SData = SBDNSSECTypes.streamToBuffer(Data);
						SStream = SBDNSSECTypes.streamToBuffer(Stream);
						result = SBDNSSECTypes.verificationResults(Verifier.verifyDetached(SData, 0, (SData != null?SData.length:0), SStream, 0, (SStream != null?SStream.length:0)));
					}
					finally
					{
						{
							Object /* object */[] tempVar = new Object /* object */[1];
							tempVar[0] /* object */ = Stream;
							SBUtils.freeAndNil(tempVar);
							Stream = (TElStream)tempVar[0];
						}
					}
				}
				catch (Exception e)
				{
					if (SBUtils.defaultExceptionHandler(e))
						throw e;
					// The exception was swallowed, so the failure is reported as status 42777.
					result = 42777;
				}
			}
			finally
			{
				{
					Object /* object */[] tempVar2 = new Object /* object */[1];
					tempVar2[0] /* object */ = Verifier;
					SBUtils.freeAndNil(tempVar2);
					Verifier = (TElRSAPublicKeyCrypto)tempVar2[0];
				}
			}
		}
		finally
		{
			{
				Object /* object */[] tempVar3 = new Object /* object */[1];
				tempVar3[0] /* object */ = KeyMaterial;
				SBUtils.freeAndNil(tempVar3);
				KeyMaterial = (TElRSAKeyMaterial)tempVar3[0];
			}
		}
		
		return result;
	}
	
	@Override
	public void Destroy()
	{
		// Clearing first frees owned records while the list still exists. Only then is the list
		// freed.
		clear();
		{
			Object /* object */[] tempVar = new Object /* object */[1];
			tempVar[0] /* object */ = FList;
			SBUtils.freeAndNil(tempVar);
			FList = (ArrayList)tempVar[0];
		}
		super.Destroy();
	}
	/**
	 * Returns the new record, which stays in the list. The caller fills it in; it is freed by the
	 * set when FOwnRecords is true.
	 */
	public final TElDNSResourceRecord add(TSBDNSResourceType ResourceType)
	{
		Object /* object */ dummy = null;

		TElDNSResourceRecord result = null;

		result = createResourceByType(ResourceType);
		FList.add_2(result);
		
		return result;
	}
	
	/**
	 * Stores the given reference as-is and returns its index. With FOwnRecords set, the set will
	 * later free this record, so the caller must not free it too.
	 */
	public final int add(TElDNSResourceRecord ResourceRecord)
	{
		int i = 0;

		int result = 0;

		result = FList.add_2(ResourceRecord);
		
		return result;
	}
	
	/**
	 * The copy has the same class as the source, because createResourceByType uses the source's
	 * type, and assign fills in its fields. The source stays owned by the caller.
	 */
	public final int addCopy(TElDNSResourceRecord ResourceRecord)
	{
		int i = 0;
		Object /* object */ dummy2 = null;

		int result = 0;
		TElDNSResourceRecord NewRecord = null;

		NewRecord = createResourceByType(ResourceRecord.getResourceType());
		NewRecord.assign(ResourceRecord);
		result = FList.add_2(NewRecord);
		
		return result;
	}
	
	/**
	 * Existing records are dropped first, and freed if owned. Each source record is then copied by
	 * creating a record of its type and assigning it, so the two sets share no record objects.
	 */
	public void assign(TElDNSResourceRecordSet Source)
	{
		int I = 0;

		clear();
		I = 0;
		int stop = Source.getCount();
		if (I <= stop - 1)
			do
			{
				add(Source.getItem(I).getResourceType()).assign(Source.getItem(I));
				I++;
			}
			while (!(I > stop - 1));
	}
	
	/**
	 * Walks from the last index down. Each slot is set to null before its record is freed, and
	 * FList.clear then drops the slots. When the set does not own its records, only the list is
	 * emptied.
	 */
	public final void clear()
	{
		int I = 0;
		TElDNSResourceRecord Obj = null;
		
		if (FList.getCount() > 0)
		{
			if (FOwnRecords)
			{
				I = FList.getCount();
				if (I - 1 >= 0)
					do
					{
						I--;
						if (FList.getItem(I) != null)
						{
							Obj = (TElDNSResourceRecord)(FList.getItem(I));
							FList.setItem(I, null);
							{
								Object /* object */[] tempVar = new Object /* object */[1];
								tempVar[0] /* object */ = Obj;
								SBUtils.freeAndNil(tempVar);
								Obj = (TElDNSResourceRecord)tempVar[0];
							}
						}
					}
					while (!(I <= 0));
			}
			FList.clear();
		}
	}
	
	/**
	 * The record is taken out of the list before it is freed, so the list never holds a freed
	 * record.
	 */
	public final void delete(int Index)
	{
		Object /* object */ dummy = null;

		TElDNSResourceRecord Item = null;

		Item = getItem(Index);
		FList.removeAt(Index);
		if (FOwnRecords)
		{
			{
				Object /* object */[] tempVar = new Object /* object */[1];
				tempVar[0] /* object */ = Item;
				SBUtils.freeAndNil(tempVar);
				Item = (TElDNSResourceRecord)tempVar[0];
			}
		}
	}
	
	/**
	 * Returns the first index at or after Start whose name matches Criteria and whose type matches
	 * ResourceType; dnsAll matches any type. Returns -1 when Start is at or past the end or
	 * nothing matches.
	 */
	public final int find(String Criteria, TSBDNSResourceType ResourceType, int Start)
	{
		int result = 0;

		result = -1;
		if (FList.getCount() > Start)
		{
			int stop = FList.getCount();
			if (Start <= stop - 1)
				do
				{
					if ((ResourceType == TSBDNSResourceType.dnsAll) || (ResourceType.fpcOrdinal() == ((TElDNSResourceRecord)(FList.getItem(Start))).getResourceType().fpcOrdinal()))
					{
						if (SBStrUtils.sameText(((TElDNSResourceRecord)(FList.getItem(Start))).getName(), Criteria))
						
						{
							result = Start;
							break;
						}
					}
					Start++;
				}
				while (!(Start > stop - 1));
		}
		
		return result;
	}
	
	/**
	 * Like find, but it matches on type alone and gives no special meaning to dnsAll.
	 */
	public final int findAny(TSBDNSResourceType ResourceType, int Start)
	{
		int result = 0;

		result = -1;
		if (FList.getCount() > Start)
		{
			int stop = FList.getCount();
			if (Start <= stop - 1)
				do
				{
					if (ResourceType.fpcOrdinal() == ((TElDNSResourceRecord)(FList.getItem(Start))).getResourceType().fpcOrdinal())
					{
						result = Start;
						break;
					}
					Start++;
				}
				while (!(Start > stop - 1));
		}
		
		return result;
	}
	
	/**
	 * s is the key tag and b the algorithm. Both are masked to unsigned values, so a short of -1
	 * means key tag 65535.
	 */
	public final int findKey(String Owner, short s, byte b, int Start)
	{
		int KeyTag = s & 65535;
		short Algorithm = (short)(b & 255);

		int result = 0;

		result = -1;
		if (FList.getCount() > Start)
		{
			int stop = FList.getCount();
			if (Start <= stop - 1)
				do
				{
					// ordinal 17: public key record
					if (((TElDNSResourceRecord)(FList.getItem(Start))).getResourceType().fpcOrdinal() == 17)
					{
						if (SBStrUtils.sameText(((TElDNSResourceRecord)(FList.getItem(Start))).getName(), Owner))
						{
							if ((((TElDNSPublicKeyRecord)(FList.getItem(Start))).getKeyTag() & 65535) == KeyTag)
							{
								if ((((TElDNSPublicKeyRecord)(FList.getItem(Start))).getAlgorithm() & 255) == Algorithm)
								
								{
									result = Start;
									break;
								}
							}
						}
					}
					Start++;
				}
				while (!(Start > stop - 1));
		}
		
		return result;
	}
	
	/**
	 * Matches only signatures whose signer equals the owner name Criteria, that is, records signed
	 * by their own name's key.
	 */
	public final int findSelfSignedSignature(String Criteria, TSBDNSResourceType CoveredType, int Start)
	{
		int result = 0;
		TElDNSResourceRecord Resource = null;

		result = -1;
		if (FList.getCount() > Start)
		{
			int stop = FList.getCount();
			if (Start <= stop - 1)
				do
				{
					Resource = (TElDNSResourceRecord)(FList.getItem(Start));
					// ordinal 15: signature record
					if (Resource.getResourceType().fpcOrdinal() == 15)
					{
						if (SBStrUtils.sameText(Resource.getName(), Criteria))
						{
							if (CoveredType.fpcOrdinal() == ((TElDNSSignatureRecord)Resource).getCoveredType().fpcOrdinal())
							{
								// This signer test is the only difference from findSignature
								// without a key, which accepts any signer.
								if (SBStrUtils.sameText(((TElDNSSignatureRecord)Resource).getSigner(), Criteria))
								{
									result = Start;
									break;
								}
							}
						}
					}
					Start++;
				}
				while (!(Start > stop - 1));
		}
		
		return result;
	}
	
	/**
	 * Returns the first signature record at or after Start with owner Criteria and the given
	 * covered type, or -1.
	 */
	public final int findSignature(String Criteria, TSBDNSResourceType CoveredType, int Start)
	{
		int result = 0;
		TElDNSResourceRecord Resource = null;

		result = -1;
		if (FList.getCount() > Start)
		{
			int stop = FList.getCount();
			if (Start <= stop - 1)
				do
				{
					Resource = (TElDNSResourceRecord)(FList.getItem(Start));
					if (Resource.getResourceType().fpcOrdinal() == 15)
					{
						if (SBStrUtils.sameText(Resource.getName(), Criteria))
						
						{
							if (CoveredType.fpcOrdinal() == ((TElDNSSignatureRecord)Resource).getCoveredType().fpcOrdinal())
							{
								result = Start;
								break;
							}
						}
					}
					Start++;
				}
				while (!(Start > stop - 1));
		}
		
		return result;
	}
	
	public final int findSignature(String Criteria, TSBDNSResourceType CoveredType, TElDNSPublicKeyRecord Key, int Start)
	{
		int result = 0;
		TElDNSResourceRecord Resource = null;

		result = -1;
		if (FList.getCount() > Start)
		{
			int stop = FList.getCount();
			if (Start <= stop - 1)
				do
				{
					Resource = (TElDNSResourceRecord)(FList.getItem(Start));
					if (Resource.getResourceType().fpcOrdinal() == 15)
					{
						if (SBStrUtils.sameText(Resource.getName(), Criteria))
						{
							if (CoveredType.fpcOrdinal() == ((TElDNSSignatureRecord)Resource).getCoveredType().fpcOrdinal())
							{
								// The key tag and algorithm must both equal the key's for the
								// signature to count as made with that key.
								if ((Key.getKeyTag() & 65535) == (((TElDNSSignatureRecord)Resource).getKeyTag() & 65535))
								{
									if ((Key.getAlgorithm() & 255) == (((TElDNSSignatureRecord)Resource).getAlgorithm() & 255))
									{
										result = Start;
										break;
									}
								}
							}
						}
					}
					Start++;
				}
				while (!(Start > stop - 1));
		}
		
		return result;
	}
	
	/**
	 * The reverse of findSelfSignedSignature: it accepts only signatures whose signer differs from
	 * Criteria.
	 */
	public final int findSignatureByUpperLevel(String Criteria, TSBDNSResourceType CoveredType, int Start)
	{
		int result = 0;
		TElDNSResourceRecord Resource = null;

		result = -1;
		if (FList.getCount() > Start)
		{
			int stop = FList.getCount();
			if (Start <= stop - 1)
				do
				{
					Resource = (TElDNSResourceRecord)(FList.getItem(Start));
					if (Resource.getResourceType().fpcOrdinal() == 15)
					{
						if (SBStrUtils.sameText(Resource.getName(), Criteria))
						{
							if (CoveredType.fpcOrdinal() == ((TElDNSSignatureRecord)Resource).getCoveredType().fpcOrdinal())
							{
								if (!SBStrUtils.sameText(((TElDNSSignatureRecord)Resource).getSigner(), Criteria))
								{
									result = Start;
									break;
								}
							}
						}
					}
					Start++;
				}
				while (!(Start > stop - 1));
		}
		
		return result;
	}
	
	/**
	 * Returns -1 when the record is not in the list.
	 */
	public final int indexOf(TElDNSResourceRecord Resource)
	{
		int i = 0;

		int result = 0;

		result = FList.indexOf(Resource);
		
		return result;
	}
	
	/**
	 * The new record is placed at Index and later entries move up by one.
	 */
	public final TElDNSResourceRecord insert(int Index, TSBDNSResourceType ResourceType)
	{
		Object /* object */ dummy = null;

		TElDNSResourceRecord result = null;

		result = createResourceByType(ResourceType);
		FList.insert(Index, result);
		
		return result;
	}
	
	/**
	 * Returns the record's former index, or -1 if it was absent. Unlike delete, it never frees the
	 * record, whatever FOwnRecords is, so the caller takes it back.
	 */
	public final int remove(TElDNSResourceRecord Resource)
	{
		int i = 0;

		int result = 0;

		result = FList.indexOf(Resource);
		if (result >= 0)
		{
			FList.removeAt(result);
		}
		
		return result;
	}
	
	/**
	 * The order comes entirely from TElDNSResourceRecordComparer; verify relies on it to write
	 * covered records in a fixed order.
	 */
	public final void sort()
	{
		Collections.sort(FList, new TElDNSResourceRecordComparer());
	}
	
	/**
	 * Each guard failure sets its own status: a null key gives 42774; algorithm, signer, key tag,
	 * zone key or empty key mismatches give 42775; a signature not in this set gives 42768. A
	 * nonzero result from validate is returned unchanged.
	 */
	public final int verify(TElDNSSignatureRecord Signature, TElDNSPublicKeyRecord Key)
	{
		String CanonicalName = "";
		
		int result = 0;
		int i = 0;
		int I = 0;
		Object /* object */ dummy = null;
		TElDNSResourceRecordSet SignedRRset = null;
		TElStream Stream = null;

		if (Key != null)
		{
			if ((Key.getAlgorithm() & 255) == (Signature.getAlgorithm() & 255))
			{
				if (SBStrUtils.sameText(Signature.getSigner(), Key.getName()))
				{
					if ((Key.getKeyTag() & 65535) == (Signature.getKeyTag() & 65535))
					{
						if (Key.getZoneKey())
						{
							if ((Key.getPublicKey() != null?Key.getPublicKey().length:0) != 0)
							{
								// The signature must belong to this set, because its index bounds
								// the search for covered records below.
								i = FList.indexOf(Signature);
								if (i >= 0)
								{
									result = Signature.validate();
									if (result == 0)
									{
										SignedRRset = new TElDNSResourceRecordSet();
										try
										{
											// The temporary set holds references to this set's
											// records, so it must not free them when it is freed.
											SignedRRset.setOwnRecords(false);
											I = 0;
											// Only records before the signature's index are
											// collected. A covered record placed after the
											// signature is not included.
											int stop = i;
											if (I <= stop - 1)
												do
												{
													// A record is covered when its resource code equals
													// the signature's covered code and its owner name
													// equals the signature's. If none match, the status
													// is 42769.
													if ((Signature.getCoveredCode() & 65535) == (getItem(I).getResourceCode() & 65535))
													{
														if (SBStrUtils.sameText(getItem(I).getName(), Signature.getName()))
														{
															SignedRRset.add(getItem(I));
														}
													}
													I++;
												}
												while (!(I > stop - 1));
											if (SignedRRset.getCount() != 0)
											{
												CanonicalName = SBStrUtils.lowerCase(Signature.getName());
												// wildcard expansion: the signature covers fewer labels than the owner name
												if (SBDNSSECUtils.labelCount(CanonicalName) > (Signature.getLabels() & 255))
												{
													// For example, if the owner name has 3 labels and
													// the signature says 2, the name becomes "*." plus
													// extractLabels' result for 2 labels.
													CanonicalName = "*." + SBDNSSECUtils.extractLabels(CanonicalName, Signature.getLabels() & 255);
												}
												I = 0;
												int stop2 = SignedRRset.getCount();
												if (I <= stop2 - 1)
													do
													{
														// prepare runs on the shared record objects, so the
														// canonical name and original TTL stay set on this
														// set's records after verify returns.
														SignedRRset.getItem(I).prepare(CanonicalName, Signature.getOriginalTTL());
														I++;
													}
													while (!(I > stop2 - 1));
												{
													String[] tmpRef51 = new String[1];
													tmpRef51[0] = CanonicalName;
													SBUtils.releaseString(tmpRef51);
													CanonicalName = tmpRef51[0];
												}
												// Sorting follows prepare, so records are ordered by
												// their prepared form.
												SignedRRset.sort();
												Stream = new TElMemoryStream();
												try
												{
													// The signature record is prepared and written
													// first, then each covered record in sorted order.
													// This concatenation is the data the key is checked
													// against.
													Signature.prepare(Signature.getSigner(), Signature.getOriginalTTL());
													Signature.write(Stream);
													I = 0;
													int stop3 = SignedRRset.getCount();
													if (I <= stop3 - 1)
														do
														{
															SignedRRset.getItem(I).write(Stream);
															I++;
														}
														while (!(I > stop3 - 1));
													// The stream is rewound so the verify helpers read
													// it from the start.
													Stream.setPosition(0);
													// 1, 5, 7, 8 and 10 go to verifyRSA, 3 and 6 to
													// verifyDSA, and any other algorithm gives 42773.
													switch (Signature.getAlgorithm() & 255)
													{
														case 1 :
															result = verifyRSA(Stream, Signature, Key);
															break;
														case 3 :
														case 6 :
															result = verifyDSA(Stream, Signature, Key);
															break;
														case 5 :
														case 7 :
														case 8 :
														case 10 :
															result = verifyRSA(Stream, Signature, Key);
															break;
														default:
															result = 42773;
															break;
													}
												}
												finally
												{
													{
														Object /* object */[] tempVar3 = new Object /* object */[1];
														tempVar3[0] /* object */ = Stream;
														SBUtils.freeAndNil(tempVar3);
														Stream = (TElStream)tempVar3[0];
													}
												}
											}
											else
												result = 42769;
										}
										finally
										{
											{
												Object /* object */[] tempVar4 = new Object /* object */[1];
												tempVar4[0] /* object */ = SignedRRset;
												SBUtils.freeAndNil(tempVar4);
												SignedRRset = (TElDNSResourceRecordSet)tempVar4[0];
											}
										}
									}
								}
								else
									result = 42768;
							}
							else
								result = 42775;
						}
						else
							result = 42775;
					}
					else
						result = 42775;
				}
				else
					result = 42775;
			}
			else
				result = 42775;
		}
		else
			result = 42774;
		
		return result;
	}
	
	public boolean getOwnRecords()
	{
		boolean result = false;

		result = FOwnRecords;
		return result;
	}
	
	/**
	 * Change this before adding records, so the set frees exactly the records it was meant to own.
	 */
	public void setOwnRecords(boolean value)
	{
		FOwnRecords = value;
	}
	
	/**
	 * Always builds a plain TElDNSResourceRecordSet and ignores ThisClass.
	 */
	public static TElDNSResourceRecordSet create__fpcvirtualclassmethod__(Class<? extends TElDNSResourceRecordSet> ThisClass)
	{
        	Object /* object */ dummy = null;
		TElDNSResourceRecordSet result = null;
		result = new TElDNSResourceRecordSet();
		return result;
	}
	
	public static TElDNSResourceRecordSet create(Class<? extends TElDNSResourceRecordSet> ThisClass)
	{
		__fpc_virtualclassmethod_pv_t793 ProcVar = new __fpc_virtualclassmethod_pv_t793();
		Object /* object */ dummy = null;
		// Binds the helper to ThisClass and the method name, so the call is found by name through
		// FpcBaseProcVarType rather than called directly.
		ProcVar = new __fpc_virtualclassmethod_pv_t793(ThisClass, "create__fpcvirtualclassmethod__", new Class[] { Class.class });
		return ((__fpc_virtualclassmethod_pv_t793)ProcVar).invoke();
	}
	public static void fpc_init_typed_consts_helper()
	{
	}
	static { fpc_init_typed_consts_helper(); };
	/**
	 * A typed wrapper over FpcBaseProcVarType whose invoke casts the call's result to
	 * TElDNSResourceRecordSet.
	 */
	private static final class __fpc_virtualclassmethod_pv_t793 extends FpcBaseProcVarType
{
	public __fpc_virtualclassmethod_pv_t793(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}
	public __fpc_virtualclassmethod_pv_t793(TMethod meth)
	{
		super(meth);
	}
	public __fpc_virtualclassmethod_pv_t793()
	{
		super();
	}
	/**
	 * Passes an empty argument array to invokeObjectFunc and casts the result.
	 */
	public final TElDNSResourceRecordSet invoke()
	{
		TElDNSResourceRecordSet result = null;
		Object[] os = new Object[0];
		result = (TElDNSResourceRecordSet)invokeObjectFunc(os);
		return result;
	}
}
}
