/*
 * Holds JSON Web Keys as objects attached to a string list keyed by key ID, and owns them: clear,
 * deleteKey and Destroy free each key before dropping its slot. Keys come in through
 * loadFromString, which sends JSON text to loadFromJSON and other text to a single TElJWKey. Both
 * paths end in addKey, which rejects a key when getBetterKey already finds a stored key with the
 * same ID, type and bit count. saveToJSON writes the keys back as one array in list order.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElJWKeySet extends TObject
{
	/**
	 * Handed to every TElJWKey this set creates; the no-argument constructor leaves it null.
	 */
	TElJWCryptoBase FCrypto;
	/**
	 * Key ID strings with the TElJWKey as each attached object; list position is the index used by
	 * getKey, deleteKey and getBetterKey.
	 */
	TElStringList FKeys;

	static
	{
		fpc_init_typed_consts_helper();
	}

	final public int getCount()
	{
		int Result = 0;
		Result = FKeys.getCount();
		return Result;
	}

	public TElJWKeySet(TElJWCryptoBase Crypto)
	{
		super();
		FCrypto = Crypto;
		FKeys = new TElStringList();
	}

	@Override
	public void Destroy()
	{
		// Keys must be freed while FKeys still exists, so clear runs before the list itself is
		// released.
		clear();
		Object[] f1 = new Object[1];
		f1[0] = FKeys;
		SBUtils.freeAndNil(f1);
		FKeys = (TElStringList) f1[0];
		super.Destroy();
	}

	public final void clear()
	{
		TElJWKey Key = null;
		int i = 0;
		Object[] f3;
		for(i = 0; i <= (FKeys.getCount() - 1); i++)
		{
			Key = getKey(i);
			f3 = new Object[1];
			f3[0] = Key;
			SBUtils.freeAndNil(f3);
			Key = (TElJWKey) f3[0];
			// Nulls the slot so the list holds no reference to a freed key before FKeys.clear
			// empties it.
			FKeys.setObject(i, null);
		}

		FKeys.clear();
	}

	public final void loadFromJSON(TElJsonObject JSON, TSBJWKeyUse KeyUse)
	{
		try
		{
			TElJsonArray Keys = null;
			int i = 0;
			TElJWKey Key = null;
			Object[] f5;

			// Without a keys array the object is read as one key if it has a "kty" member;
			// otherwise loading fails with an error.
			Keys = JSON.getArrayIfExists(SBJWCrypto.SKeys);
			if (Keys == null)
			{
				// a single key object instead of a key set
				if (!JSON.valueExists("kty"))
				{
					Object[] args = new Object[1];
					args[0] = SBJWCrypto.SKeys;
					throw new EElJWCryptoError(SBStrUtils.format("Required array \"%s\" not found in JSON", args));
				}

				Key = new TElJWKey(FCrypto);
				try
				{
					Key.loadFromJSON(JSON, KeyUse, TSBJWKeyType.jwkUnknown);
				}
				catch(Throwable f4)
				{
					f5 = new Object[1];
					f5[0] = Key;
					SBUtils.freeAndNil(f5);
					Key = (TElJWKey) f5[0];
					throw f4;
				}

				addKey(Key);
			}
			else
			{
				for(i = 0; i <= (Keys.getLength() - 1); i++)
				{
					Key = new TElJWKey(FCrypto);
					try
					{
						Key.loadFromJSON(SBJWCrypto.getJSONObject(Keys.getItem(i), false), KeyUse, TSBJWKeyType.jwkUnknown);
					}
					catch(Throwable f6)
					{
						// A key that fails to load is freed before the error propagates, but keys
						// added by earlier iterations stay, so a failure partway through an array
						// leaves a partial set.
						f5 = new Object[1];
						f5[0] = Key;
						SBUtils.freeAndNil(f5);
						Key = (TElJWKey) f5[0];
						throw f6;
					}

					addKey(Key);
				}
			}
		}
		catch(Throwable e)
		{
			throw rethrowUnchecked(e);
		}
	}

	public final TElJsonObject saveToJSON(boolean OnlyPublic, boolean Minimal)
	{
		TElJsonObject Result = null;
		Object[] f1;
		TElJsonArray Keys = null;
		int i = 0;
		Object[] f2;
		// The caller owns the returned object; on any failure the array and the result are freed
		// and the error is rethrown.
		Result = new TElJsonObject();
		try
		{
			Keys = new TElJsonArray();
			try
			{
				for(i = 0; i <= (FKeys.getCount() - 1); i++)
				{
					Keys.append(getKey(i).saveToJSON(OnlyPublic, Minimal));
				}

				Result.setArray(SBJWCrypto.SKeys, Keys);
			}
			catch(Throwable f3)
			{
				f2 = new Object[1];
				f2[0] = Keys;
				SBUtils.freeAndNil(f2);
				Keys = (TElJsonArray) f2[0];
				throw f3;
			}

		}
		catch(Throwable f4)
		{
			f1 = new Object[1];
			f1[0] = Result;
			SBUtils.freeAndNil(f1);
			Result = (TElJsonObject) f1[0];
			throw f4;
		}

		return Result;
	}

	public final void loadFromString(String Value, String Password, TSBJWKeyUse KeyUse)
	{
		TElJsonObject JSON = null;
		TElJWKey Key = null;
		Object[] f2;
		// Text with no '{' at position 1 or later is loaded as one key in a non-JSON form, except
		// that a value isCompactSerialized rates 5 while Password is empty adds nothing and raises
		// nothing.
		if (SBStrUtils.stringIndexOf(Value, (char)('{')) < 1)
		{
			// compact-serialized encrypted keys without a password are skipped
			if (SBJWCrypto.isCompactSerialized(Value) == 5 && SBStrUtils.stringIsEmpty(Password))
				{;/*nothing*/}
			else
			{
				Key = new TElJWKey(FCrypto);
				try
				{
					Key.loadFromString(Value, Password, KeyUse, TSBJWKeyType.jwkUnknown);
				}
				catch(Throwable f3)
				{
					f2 = new Object[1];
					f2[0] = Key;
					SBUtils.freeAndNil(f2);
					Key = (TElJWKey) f2[0];
					throw f3;
				}

				addKey(Key);
			}
		}
		else
		{
			// The parsed object is freed in the finally block whether or not loadFromJSON
			// succeeds.
			JSON = SBJWCrypto.getJSONObject(TElJsonEntity.read(TElJsonEntity.class, Value), true);
			try
			{
				loadFromJSON(JSON, KeyUse);
			}
			finally
			{
				f2 = new Object[1];
				f2[0] = JSON;
				SBUtils.freeAndNil(f2);
				JSON = (TElJsonObject) f2[0];
			}

		}
	}

	public final void addKey(TElJWKey Key)
	{
		try
		{
			TElJWKey ExistingKey = null;
			// With jwuseUnknown and index 0 this finds the first stored key that isCompatible
			// accepts for this key's type and bits and whose ID matches; any hit aborts with an
			// error and the key is not added.
			ExistingKey = getBetterKey(Key.getKeyID(), TSBJWKeyUse.jwuseUnknown, Key.getKeyType(), Key.getBits(), 0);
			if (ExistingKey != null)
				throw new EElJWCryptoError("Key set cannot contains few keys with same ID and type");
			FKeys.addObject(Key.getKeyID(), Key);
		}
		catch(Throwable e)
		{
			throw rethrowUnchecked(e);
		}
	}

	public final void deleteKey(int Index)
	{
		TElJWKey Key = null;
		Object[] f1;
		Key = getKey(Index);
		f1 = new Object[1];
		f1[0] = Key;
		SBUtils.freeAndNil(f1);
		Key = (TElJWKey) f1[0];
		// The key is freed and its slot nulled before removal, which shifts every later key down
		// one index.
		FKeys.setObject(Index, null);
		FKeys.remove(Index);
	}

	public final TElJWKey getBetterKey(String KeyID, TSBJWKeyUse KeyUse, TSBJWKeyType KeyType, int Bits, int Index)
	{
		TElJWKey Result = null;
		TElJWKey Key = null;
		int j = 0;
		int i = 0;
		int[] Compatibles;
		Compatibles = new int[0];
		Result = null;
		j = 0;
		// Compatibles gets room for every key, but only its first j entries are filled, with
		// indices of matching keys in list order; an empty KeyID matches any ID.
		Compatibles = (int[]) system.fpc_setlength_dynarr_generic(Compatibles, new int[getCount()], false, true);
		for(i = 0; i <= (getCount() - 1); i++)
		{
			Key = getKey(i);
			if (Key.isCompatible(KeyUse, KeyType, Bits) && (SBStrUtils.stringIsEmpty(KeyID) || (system.fpc_unicodestr_compare_equal(KeyID, Key.getKeyID()) == 0)))
			{
				Compatibles[j] = i;
				j++;
			}
		}

		// Index counts matches from zero: with matches at positions 1 and 3, Index 1 returns key 3
		// and Index 2 returns null.
		if (j <= Index)
			Result = null;
		else
			Result = getKey(Compatibles[Index]);

		int[][] f1 = new int[1][];
		system.fpc_initialize_array_dynarr(f1, 0);
		f1[0] = Compatibles;
		SBUtils.releaseArray(f1);
		Compatibles = f1[0];

		return Result;
	}

	final public TElJWKey getKey(int Index)
	{
		TElJWKey Result = null;
		Result = (TElJWKey) FKeys.getObject(Index);
		return Result;
	}

	public TElJWKeySet()
	{
		super();
		FKeys = new TElStringList();
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	// Rethrows any throwable without having to declare it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
	{
		// Never returns normally; callers write throw before the call only so the compiler sees
		// the method end.
		throw (T) thrown;
	}
};
