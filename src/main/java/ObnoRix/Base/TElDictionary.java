/*
 * Maps string or byte-array keys to object values with a chained hash table kept in two parallel
 * arrays: FBuckets holds the first slot index of each bucket's chain, and FEntries holds slot
 * records linked through their next index. Inserts hash the key with FNV-1a and reduce it by
 * unsigned modulo over a prime table size. Each new slot goes on the head of its chain, and both
 * arrays grow together once every slot is used. Removal unlinks a slot onto a free list that later
 * inserts reuse. An optional delete-value event is raised for values dropped by remove and
 * Destroy.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElDictionary extends TObject
{
	/**
	 * Bucket heads, each a slot index into FEntries or -1 for an empty bucket; initialize, resize
	 * and Destroy give it the same length as FEntries.
	 */
	int[] FBuckets;
	TElDictionaryEntry[] FEntries;
	/**
	 * Head of the chain of freed slots, linked through their next index; -1 when none.
	 */
	int FFreeList;
	int FVersion;
	/**
	 * Slots ever used, live or freed; new slots are appended here only when the free list is
	 * empty.
	 */
	int FCount;
	int FFreeCount;
	TSBDictionaryDeleteValueEvent FOnDeleteValue = new TSBDictionaryDeleteValueEvent();

	/**
	 * Returns the first table prime at least Minimum. Past the table it scans odd candidates,
	 * trial-dividing by 3 up to the rounded square root, and accepts only a prime whose value
	 * minus 1 is divisible by 101. If nothing qualifies below Integer.MAX_VALUE, Minimum itself is
	 * returned.
	 */
	final int getPrime(int Minimum)
	{
		int result = 0;
		int IndexVal = 0;
		int Divisor = 0;
		boolean IsPrime = false;
		int MaxDivisor = 0;
		IndexVal = -1;
		// first look through the table of small primes (indices 0..71)
		do
		{
			IndexVal += 1;
			if (SBDictionary.SmallPrimes[IndexVal] >= Minimum)
			{
				result = SBDictionary.SmallPrimes[IndexVal];
				return result;
			}
		} while (IndexVal < 71);
		// Setting the low bit makes the candidate odd, so divisors can start at 3 and the step of
		// 2 skips even numbers.
		IndexVal = Minimum | 1;
		while (IndexVal < Integer.MAX_VALUE)
		{
			MaxDivisor = (int)system.fpc_round_real(system.fpc_sqrt_real((double)IndexVal));
			IsPrime = true;
			for (Divisor = 3; Divisor <= MaxDivisor; Divisor++)
			{
				if (IndexVal % Divisor == 0)
				{
					IsPrime = false;
					break;
				}
			}
			if (IsPrime && (IndexVal - 1) % 101 == 0)
			{
				result = IndexVal;
				return result;
			}
			IndexVal += 2;
		}
		result = Minimum;
		return result;
	}

	/**
	 * Counts in the tested range map straight to the fixed upper size; any other count gets the
	 * first size getPrime accepts at or above twice OldPrime.
	 */
	final int expandPrime(int OldPrime)
	{
		int result = 0;
		final int OldPrimeValue = OldPrime;
		while (true)
		{
			if ((OldPrimeValue >= 1073217535) && (OldPrimeValue < 2146435069))
			{
				result = 2146435069;
				break;
			}
			result = this.getPrime(OldPrime << 1);
			break;
		}
		return result;
	}

	/**
	 * Both arrays get the same prime length, with every bucket marked -1 and every slot null.
	 * Insert calls this with 0 on first use, which picks the first table prime.
	 */
	final void initialize(int Capacity)
	{
		int Prime = 0;
		int I = 0;
		Prime = getPrime(Capacity);
		this.FBuckets = (int[])system.fpc_setlength_dynarr_generic(this.FBuckets, new int[Prime], false, true);
		for (I = 0; I <= Prime - 1; I++)
		{
			this.FBuckets[I] = -1;
		}
		this.FEntries = (TElDictionaryEntry[])system.fpc_setlength_dynarr_generic(this.FEntries, new TElDictionaryEntry[Prime], false, true);
		for (I = 0; I <= Prime - 1; I++)
		{
			this.FEntries[I] = null;
		}
		this.FFreeList = -1;
	}

	// FNV-1a over both bytes of every character
	final int getHash(String Key)
	{
		// Each character contributes its low byte and then its high byte, so a string's hash
		// generally differs from the hash of its UTF-8 bytes. A null or empty key leaves the
		// starting value unchanged.
		int result = 0;
		int Hash = 0;
		int Prime = 0;
		int Ch = 0;
		int I = 0;
		Hash = -2128831035;
		Prime = 16777619;
		int UpperBound = Key == null ? 0 : Key.length();
		for (I = 1; I <= UpperBound; I++)
		{
			Ch = Key.charAt(I - 1);
			// Java binds & tighter than ^, so only the character's low 8 bits are folded in here.
			Hash = Prime * (Hash ^ Ch & 255);
			Ch >>>= 8;
			Hash = Prime * (Hash ^ Ch);
		}
		result = Hash;
		return result;
	}

	// FNV-1a over the key bytes
	final int getHash(byte[] Key)
	{
		int result = 0;
		int Hash = 0;
		int Prime = 0;
		int I = 0;
		Hash = -2128831035;
		Prime = 16777619;
		// A null array counts as empty and hashes like a zero-length key.
		int UpperBound = (Key != null ? Key.length : 0) - 1;
		for (I = 0; I <= UpperBound; I++)
		{
			// Masking with 255 makes negative bytes hash as their unsigned values.
			Hash = Prime * (Hash ^ Key[I] & 255);
		}
		result = Hash;
		return result;
	}

	/**
	 * Grows both arrays, keeping existing slot objects, and relinks every non-null slot below
	 * FCount into fresh buckets. Insert calls it only when the free list is empty, so each such
	 * slot is live.
	 */
	final void resize(int NewSize)
	{
		int I = 0;
		int OldSize = 0;
		int Idx = 0;
		OldSize = this.FBuckets == null ? 0 : this.FBuckets.length;
		this.FBuckets = (int[])system.fpc_setlength_dynarr_generic(this.FBuckets, new int[NewSize], false, true);
		this.FEntries = (TElDictionaryEntry[])system.fpc_setlength_dynarr_generic(this.FEntries, new TElDictionaryEntry[NewSize], false, true);
		for (I = 0; I <= NewSize - 1; I++)
		{
			this.FBuckets[I] = -1;
		}
		for (I = OldSize; I <= NewSize - 1; I++)
		{
			this.FEntries[I] = null;
		}
		// rehash the existing entries into the new buckets (unsigned modulo)
		for (I = 0; I <= this.FCount - 1; I++)
		{
			if (this.FEntries[I] != null)
			{
				// Widening to unsigned longs keeps negative hashes in range: hash -1 becomes
				// 4294967295, and modulo 7 that gives 3, where signed -1 % 7 would give -1.
				Idx = (int)((this.FEntries[I].getHashCode() & 0xFFFFFFFFL) % ((long)NewSize & 0xFFFFFFFFL));
				this.FEntries[I].setNext(this.FBuckets[Idx]);
				this.FBuckets[Idx] = I;
			}
		}
	}

	public int getCount()
	{
		int result = 0;
		result = this.FCount - this.FFreeCount;
		return result;
	}

	/**
	 * Walks the bucket chain through next links, checking the stored hash before the costlier key
	 * comparison. Returns the slot index, or -1 when there is no match or no table yet.
	 */
	final int findEntry(byte[] Key)
	{
		int result = 0;
		int Idx = 0;
		int Hash = 0;
		if ((this.FBuckets == null ? 0 : this.FBuckets.length) > 0)
		{
			Hash = this.getHash(Key);
			Idx = this.FBuckets[(int)((Hash & 0xFFFFFFFFL) % ((long)(this.FBuckets == null ? 0 : this.FBuckets.length) & 0xFFFFFFFFL))];
			while ((Idx >= 0) && (this.FEntries[Idx] != null))
			{
				if ((this.FEntries[Idx].getHashCode() == Hash) && (SBUtils.compareArrays(this.FEntries[Idx].getByteKey(), Key) == 0))
				{
					result = Idx;
					return result;
				}
				Idx = this.FEntries[Idx].getNext();
			}
		}
		result = -1;
		return result;
	}

	final int findEntry(String Key)
	{
		int result = 0;
		int Idx = 0;
		int Hash = 0;
		if ((this.FBuckets == null ? 0 : this.FBuckets.length) > 0)
		{
			Hash = this.getHash(Key);
			Idx = this.FBuckets[(int)((Hash & 0xFFFFFFFFL) % ((long)(this.FBuckets == null ? 0 : this.FBuckets.length) & 0xFFFFFFFFL))];
			while ((Idx >= 0) && (this.FEntries[Idx] != null))
			{
				if ((this.FEntries[Idx].getHashCode() == Hash) && (SBUtils.compareStr(this.FEntries[Idx].getStrKey(), Key) == 0))
				{
					result = Idx;
					return result;
				}
				Idx = this.FEntries[Idx].getNext();
			}
		}
		result = -1;
		return result;
	}

	/**
	 * With Add true, an existing key is left alone and false is returned; with Add false, its
	 * value is replaced and true is returned. A new key takes a freed slot if one exists, else
	 * slot FCount, growing the table when FCount reaches its length.
	 */
	final boolean insert(byte[] Key, Object Value, boolean Add)
	{
		boolean result = false;
		int Index = 0;
		int Idx = 0;
		int Hash = 0;
		int StartIdx = 0;
		if ((this.FBuckets == null ? 0 : this.FBuckets.length) == 0)
		{
			initialize(0);
		}
		Hash = getHash(Key);
		StartIdx = (int)((Hash & 0xFFFFFFFFL) % ((long)(this.FBuckets == null ? 0 : this.FBuckets.length) & 0xFFFFFFFFL));
		Idx = this.FBuckets[StartIdx];
		while ((Idx >= 0) && (this.FEntries[Idx] != null))
		{
			if ((this.FEntries[Idx].getHashCode() == Hash) && (SBUtils.compareArrays(this.FEntries[Idx].getByteKey(), Key) == 0))
			{
				// key already present: replace the value unless adding
				if (!Add)
				{
					this.FEntries[Idx].setValue(Value);
					this.FVersion++;
				}
				if (!Add)
				{
					result = true;
				}
				else
				{
					result = false;
				}
				return result;
			}
			Idx = this.FEntries[Idx].getNext();
		}
		if (this.FFreeCount > 0)
		{
			Index = this.FFreeList;
			this.FFreeList = this.FEntries[Index].getNext();
			this.FFreeCount--;
		}
		else
		{
			if (this.FCount == (this.FEntries == null ? 0 : this.FEntries.length))
			{
				resize(expandPrime(this.FCount));
				// Resize changed the modulus, so the bucket index is recomputed from the kept
				// hash.
				StartIdx = (int)((Hash & 0xFFFFFFFFL) % ((long)(this.FEntries == null ? 0 : this.FEntries.length) & 0xFFFFFFFFL));
			}
			Index = this.FCount;
			this.FCount++;
		}
		// Freed slots keep their entry object; only never-used slots need a new one.
		if (this.FEntries[Index] == null)
		{
			this.FEntries[Index] = new TElDictionaryEntry();
		}
		this.FEntries[Index].setHashCode(Hash);
		this.FEntries[Index].setNext(this.FBuckets[StartIdx]);
		// An empty string key marks a byte-keyed entry; remove(Object) relies on this to pick the
		// byte overload.
		this.FEntries[Index].setStrKey("");
		this.FEntries[Index].setByteKey(SBUtils.cloneArray(Key));
		this.FEntries[Index].setValue(Value);
		this.FBuckets[StartIdx] = Index;
		this.FVersion++;
		result = true;
		return result;
	}

	/**
	 * Hashing and matching use the string, while the entry also stores the key's UTF-8 bytes so
	 * getByteKeys works for string entries.
	 */
	final boolean insert(String Key, Object Value, boolean Add)
	{
		boolean result = false;
		int Index = 0;
		int Idx = 0;
		int Hash = 0;
		int StartIdx = 0;
		if ((this.FBuckets == null ? 0 : this.FBuckets.length) == 0)
		{
			initialize(0);
		}
		Hash = getHash(Key);
		StartIdx = (int)((Hash & 0xFFFFFFFFL) % ((long)(this.FBuckets == null ? 0 : this.FBuckets.length) & 0xFFFFFFFFL));
		Idx = this.FBuckets[StartIdx];
		while ((Idx >= 0) && (this.FEntries[Idx] != null))
		{
			if ((this.FEntries[Idx].getHashCode() == Hash) && (SBUtils.compareStr(this.FEntries[Idx].getStrKey(), Key) == 0))
			{
				// key already present: replace the value unless adding
				if (!Add)
				{
					this.FEntries[Idx].setValue(Value);
					this.FVersion++;
				}
				if (!Add)
				{
					result = true;
				}
				else
				{
					result = false;
				}
				return result;
			}
			Idx = this.FEntries[Idx].getNext();
		}
		if (this.FFreeCount > 0)
		{
			Index = this.FFreeList;
			this.FFreeList = this.FEntries[Index].getNext();
			this.FFreeCount--;
		}
		else
		{
			if (this.FCount == (this.FEntries == null ? 0 : this.FEntries.length))
			{
				resize(expandPrime(this.FCount));
				StartIdx = (int)((Hash & 0xFFFFFFFFL) % ((long)(this.FEntries == null ? 0 : this.FEntries.length) & 0xFFFFFFFFL));
			}
			Index = this.FCount;
			this.FCount++;
		}
		if (this.FEntries[Index] == null)
		{
			this.FEntries[Index] = new TElDictionaryEntry();
		}
		this.FEntries[Index].setHashCode(Hash);
		this.FEntries[Index].setNext(this.FBuckets[StartIdx]);
		this.FEntries[Index].setStrKey(Key);
		this.FEntries[Index].setByteKey(SBStrUtils.strToUTF8(Key));
		this.FEntries[Index].setValue(Value);
		this.FBuckets[StartIdx] = Index;
		this.FVersion++;
		result = true;
		return result;
	}

	/**
	 * Maps a position among live entries to a slot by scanning from slot 0, extending the end
	 * index for each freed slot passed. Example: FCount 3 with slot 1 freed and Index 1 scans slot
	 * 0, slot 1 pushes EndIdx to 2, and slot 2 is returned. Out-of-range positions give null.
	 */
	final TElDictionaryEntry getEntries(int Index)
	{
		TElDictionaryEntry result = null;
		int Idx = 0;
		int EndIdx = 0;
		TElDictionaryEntry Entry = null;
		if ((Index < 0) || (this.getCount() <= Index))
		{
			result = null;
			return result;
		}
		Idx = 0;
		EndIdx = Index;
		Entry = null;
		// freed slots (zero hash, no value) are skipped
		while ((Idx < this.FCount) && (Idx <= EndIdx))
		{
			Entry = this.FEntries[Idx];
			if ((Entry.getHashCode() == 0) && (Entry.getValue() == null))
			{
				EndIdx += 1;
			}
			Idx += 1;
		}
		result = Entry;
		return result;
	}

	public final Object getValues(int Index)
	{
		Object result = null;
		TElDictionaryEntry Entry = null;
		Entry = getEntries(Index);
		if (Entry == null)
		{
			result = null;
		}
		else
		{
			result = Entry.getValue();
		}
		return result;
	}

	/**
	 * Gives "" both out of range and for byte-keyed entries.
	 */
	public final String getStringKeys(int Index)
	{
		String result = "";
		TElDictionaryEntry Entry = null;
		Entry = getEntries(Index);
		if (Entry == null)
		{
			result = "";
		}
		else
		{
			result = Entry.getStrKey();
		}
		return result;
	}

	public final byte[] getByteKeys(int Index)
	{
		byte[] result = new byte[0];
		TElDictionaryEntry Entry = null;
		Entry = getEntries(Index);
		if (Entry == null)
		{
			result = SBUtils.emptyArray();
		}
		else
		{
			result = Entry.getByteKey();
		}
		return result;
	}

	public TElDictionary()
	{
		this(0);
	}

	/**
	 * A negative capacity raises EElDictionaryError. Zero leaves both arrays empty, so the first
	 * insert allocates them through initialize.
	 */
	public TElDictionary(int Capacity)
	{
		if (Capacity >= 0)
		{
			this.FVersion = 0;
			this.FCount = 0;
			this.FFreeCount = 0;
			if (Capacity <= 0)
			{
				this.FBuckets = new int[0];
				this.FEntries = new TElDictionaryEntry[0];
			}
			else
			{
				initialize(Capacity);
			}
		}
		else
		{
			throw sneakyThrow(new EElDictionaryError("Invalid parameter"));
		}
	}

	/**
	 * Raises the delete-value event for every non-null slot below FCount, freed slots included
	 * with their null value, then frees each slot and empties the table.
	 */
	@Override
	public void Destroy()
	{
		int I = 0;
		for (I = 0; I <= this.FCount - 1; I++)
		{
			if (this.FEntries[I] != null)
			{
				if (this.FOnDeleteValue.method.code != null)
				{
					this.FOnDeleteValue.invoke(this, this.FEntries[I].getValue());
				}
				this.FEntries[I].Free();
			}
		}
		this.FBuckets = new int[0];
		this.FEntries = new TElDictionaryEntry[0];
		this.FCount = 0;
		super.Destroy();
	}

	/**
	 * Frees and nulls every used slot and empties all buckets but keeps their count. Unlike remove
	 * and Destroy it raises no delete-value event, and it does nothing if FCount is 0.
	 */
	public final void clear()
	{
		int I = 0;
		if (this.FCount > 0)
		{
			int BucketsUpperBound = (this.FBuckets == null ? 0 : this.FBuckets.length) - 1;
			for (I = 0; I <= BucketsUpperBound; I++)
			{
				this.FBuckets[I] = -1;
			}
			for (I = 0; I <= this.FCount - 1; I++)
			{
				if (this.FEntries[I] != null)
				{
					this.FEntries[I].Free();
					this.FEntries[I] = null;
				}
			}
			this.FFreeList = -1;
			this.FCount = 0;
			this.FFreeCount = 0;
			this.FVersion++;
		}
	}

	/**
	 * Returns false, leaving the stored value as is, when the key already exists.
	 */
	public final boolean add(String Key, Object Value)
	{
		boolean result = false;

		result = this.insert(Key, Value, true);
		return result;
	}

	public final boolean add(byte[] Key, Object Value)
	{
		boolean result = false;

		result = this.insert(Key, Value, true);
		return result;
	}

	public final boolean containsKey(String Key)
	{
		boolean result = false;
		int Idx = 0;
		Idx = findEntry(Key);
		if (Idx < 0)
		{
			result = false;
		}
		else
		{
			result = true;
		}
		return result;
	}

	public final boolean containsKey(byte[] Key)
	{
		boolean result = false;
		int Idx = 0;
		Idx = findEntry(Key);
		if (Idx < 0)
		{
			result = false;
		}
		else
		{
			result = true;
		}
		return result;
	}

	/**
	 * Matches by reference with ==, not by equals.
	 */
	public final boolean containsValue(Object Value)
	{
		boolean result = false;
		int I = 0;
		for (I = 0; I <= this.FCount - 1; I++)
		{
			if ((this.FEntries[I] != null) && (this.FEntries[I].getValue() == Value))
			{
				result = true;
				return result;
			}
		}
		result = false;
		return result;
	}

	/**
	 * Unlinks the slot by fixing the predecessor's next link, or the bucket head when it is first.
	 * It then clears the hash and keys, raises the event with the old value, and nulls it. The
	 * zero hash and null value are what getEntries treats as a freed slot.
	 */
	public final boolean remove(String Key)
	{
		boolean result = false;
		int Hash = 0;
		int Idx = 0;
		int StartIdx = 0;
		int PrevIdx = 0;
		if ((this.FBuckets == null ? 0 : this.FBuckets.length) > 0)
		{
			Hash = getHash(Key);
			StartIdx = (int)((Hash & 0xFFFFFFFFL) % ((long)(this.FBuckets == null ? 0 : this.FBuckets.length) & 0xFFFFFFFFL));
			Idx = this.FBuckets[StartIdx];
			PrevIdx = -1;
			while ((Idx >= 0) && (this.FEntries[Idx] != null))
			{
				if ((this.FEntries[Idx].getHashCode() != Hash) || (SBUtils.compareStr(Key, this.FEntries[Idx].getStrKey()) != 0))
				{
					PrevIdx = Idx;
					Idx = this.FEntries[Idx].getNext();
					continue;
				}
				// unlink the entry and put its slot on the free list
				if (PrevIdx >= 0)
				{
					this.FEntries[PrevIdx].setNext(this.FEntries[Idx].getNext());
				}
				else
				{
					this.FBuckets[StartIdx] = this.FEntries[Idx].getNext();
				}
				this.FEntries[Idx].setHashCode(0);
				this.FEntries[Idx].setNext(this.FFreeList);
				this.FEntries[Idx].setStrKey("");
				this.FEntries[Idx].setByteKey(SBUtils.emptyArray());
				if (this.FOnDeleteValue.method.code != null)
				{
					this.FOnDeleteValue.invoke(this, this.FEntries[Idx].getValue());
				}
				this.FEntries[Idx].setValue(null);
				this.FFreeList = Idx;
				this.FFreeCount++;
				this.FVersion++;
				result = true;
				return result;
			}
		}
		result = false;
		return result;
	}

	public final boolean remove(byte[] Key)
	{
		boolean result = false;
		int Hash = 0;
		int Idx = 0;
		int StartIdx = 0;
		int PrevIdx = 0;
		if ((this.FBuckets == null ? 0 : this.FBuckets.length) > 0)
		{
			Hash = getHash(Key);
			StartIdx = (int)((Hash & 0xFFFFFFFFL) % ((long)(this.FBuckets == null ? 0 : this.FBuckets.length) & 0xFFFFFFFFL));
			Idx = this.FBuckets[StartIdx];
			PrevIdx = -1;
			while ((Idx >= 0) && (this.FEntries[Idx] != null))
			{
				if ((this.FEntries[Idx].getHashCode() != Hash) || (SBUtils.compareArrays(Key, this.FEntries[Idx].getByteKey()) != 0))
				{
					PrevIdx = Idx;
					Idx = this.FEntries[Idx].getNext();
					continue;
				}
				// unlink the entry and put its slot on the free list
				if (PrevIdx >= 0)
				{
					this.FEntries[PrevIdx].setNext(this.FEntries[Idx].getNext());
				}
				else
				{
					this.FBuckets[StartIdx] = this.FEntries[Idx].getNext();
				}
				this.FEntries[Idx].setHashCode(0);
				this.FEntries[Idx].setNext(this.FFreeList);
				this.FEntries[Idx].setStrKey("");
				this.FEntries[Idx].setByteKey(SBUtils.emptyArray());
				if (this.FOnDeleteValue.method.code != null)
				{
					this.FOnDeleteValue.invoke(this, this.FEntries[Idx].getValue());
				}
				this.FEntries[Idx].setValue(null);
				this.FFreeList = Idx;
				this.FFreeCount++;
				this.FVersion++;
				result = true;
				return result;
			}
		}
		result = false;
		return result;
	}

	/**
	 * Finds the first slot holding this exact reference and removes it again through its key: the
	 * string overload if the string key is non-empty, else the byte overload.
	 */
	public final boolean remove(Object Value)
	{
		boolean result = false;
		int I = 0;
		result = false;
		for (I = 0; I <= this.FCount - 1; I++)
		{
			if ((this.FEntries[I] != null) && (this.FEntries[I].getValue() == Value))
			{
				String StrKey = this.FEntries[I].getStrKey();
				if ((StrKey == null ? 0 : StrKey.length()) > 0)
				{
					result = remove(this.FEntries[I].getStrKey());
				}
				else
				{
					result = remove(this.FEntries[I].getByteKey());
				}
				return result;
			}
		}
		return result;
	}

	/**
	 * Value is a one-element holder, written only on a hit.
	 */
	public final boolean tryGetValue(String Key, Object[] Value)
	{
		boolean result = false;
		int Idx = 0;
		Idx = findEntry(Key);
		if (Idx < 0)
		{
			result = false;
		}
		else
		{
			Value[0] = this.FEntries[Idx].getValue();
			result = true;
		}
		return result;
	}

	public final boolean tryGetValue(byte[] Key, Object[] Value)
	{
		boolean result = false;
		int Idx = 0;
		Idx = findEntry(Key);
		if (Idx < 0)
		{
			result = false;
		}
		else
		{
			Value[0] = this.FEntries[Idx].getValue();
			result = true;
		}
		return result;
	}

	/**
	 * Null means either a missing key or a stored null; tryGetValue tells them apart.
	 */
	public final Object getItem(byte[] Key)
	{
		Object result = null;
		int Idx = 0;
		Idx = findEntry(Key);
		if (Idx < 0)
		{
			result = null;
		}
		else
		{
			result = this.FEntries[Idx].getValue();
		}
		return result;
	}

	public final Object getItem(String Key)
	{
		Object result = null;
		int Idx = 0;
		Idx = findEntry(Key);
		if (Idx < 0)
		{
			result = null;
		}
		else
		{
			result = this.FEntries[Idx].getValue();
		}
		return result;
	}

	/**
	 * Adds the key or replaces its value, since Add is false.
	 */
	public final void setItem(byte[] Key, Object Value)
	{
		insert(Key, Value, false);
	}

	public final void setItem(String Key, Object Value)
	{
		insert(Key, Value, false);
	}

	public int getFreeCount()
	{
		int result = 0;
		result = this.FFreeCount;
		return result;
	}

	/**
	 * Returns a separate event object filled by fpcDeepCopy rather than the field itself.
	 */
	public TSBDictionaryDeleteValueEvent getOnDeleteValue()
	{
		TSBDictionaryDeleteValueEvent result = new TSBDictionaryDeleteValueEvent();
		this.FOnDeleteValue.fpcDeepCopy(result);
		return result;
	}

	public void setOnDeleteValue(TSBDictionaryDeleteValueEvent value)
	{
		value.fpcDeepCopy(this.FOnDeleteValue);
	}

	// throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

}
