/*
 * Base for JSON Web signing and encryption objects. It holds a payload (FData) that can be read or
 * written as bytes, UTF-8 text or a JSON object, plus a protected and an unprotected JSON header.
 * Header getters look up a value in the per-recipient header, then the protected one, then the
 * unprotected one. Setters write the value into one header and delete copies that would otherwise
 * be read first. Key and key-set factories bind new keys to this object and give them the key use
 * implied by its runtime class. getToken and setToken move claims and header between a token and
 * this object.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElJWCryptoBase extends TSBBaseObject
{
	/**
	 * Passed to the HMAC key material and hash function in calcHMACSHA; the constructor leaves it
	 * null until setCryptoProviderManager is called.
	 */
	protected TElCustomCryptoProviderManager FCryptoProviderManager;
	protected byte[] FData;
	/**
	 * Comma-separated names of key JSON members that updateHeadersFromKey copies into headers; the
	 * constructor sets it to "kid".
	 */
	protected String FKeyHeaderParams;
	/**
	 * Initialized at declaration because the constructor calls setKeyHeaderParams, which fills
	 * this list, before its own field assignments run.
	 */
	protected TElStringList FKeyHeaderParamsList = new TElStringList();
	protected TElJsonObject FProtectedHeader;
	protected TElJsonObject FUnprotectedHeader;
	/**
	 * Comma-separated names that the setters send to the unprotected header even when that header
	 * does not hold them yet.
	 */
	protected String FUnprotectedHeaderParams;
	protected TElStringList FUnprotectedHeaderParamsList;
	
	/**
	 * Any of these characters inside a comma-separated token makes checkHeaderParams reject the
	 * whole string.
	 */
	static String checkHeaderParamsProhibitedChars = "\t\n\r ,:[]{}";
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	protected final TElCustomCryptoProviderManager getCPM()
	{
		TElCustomCryptoProviderManager result = null;
		result = this.FCryptoProviderManager;
		return result;
	}
	
	/**
	 * Picks a key matching this object's key use (getKeyUse(false)), KeyType and Bits. For an
	 * explicit Key only Index 0 can succeed, so a caller stepping Index upward gets at most one
	 * key from it.
	 */
	protected final TElJWKey getKey(String KeyID, TSBJWKeyType KeyType, int Bits, int Index, TElJWKey Key, TElJWKeySet KeySet)
	{
		TElJWKey result = null;
		// An explicit Key takes priority over KeySet and is the only candidate, at Index 0. If that
		// key is incompatible the result is null, with no fallback to KeySet. A null result must be
		// handled by the caller.
		if (Key == null)
		{
			// Without Key or KeySet there is nothing to choose from, so the result is null.
			if (KeySet == null)
				result = null;
			else
				result = KeySet.getBetterKey(KeyID, this.getKeyUse(false), KeyType, Bits, Index);
		}
		else if (Index > 0 || !Key.isCompatible(this.getKeyUse(false), KeyType, Bits))
			result = null;
		else
			result = Key;
		return result;
	}
	
	/**
	 * Example: a TElJWSignature with IgnoreKeyUse false gets jwuseSignature; any instance with
	 * IgnoreKeyUse true, or of neither subclass, gets jwuseUnknown.
	 */
	protected final TSBJWKeyUse getKeyUse(boolean IgnoreKeyUse)
	{
		TSBJWKeyUse result = TSBJWKeyUse.jwuseUnknown;
		if ((IgnoreKeyUse == false) && ((this instanceof TElJWSignature)))
			result = TSBJWKeyUse.jwuseSignature;
		else if ((IgnoreKeyUse == false) && ((this instanceof TElJWEncryption)))
			result = TSBJWKeyUse.jwuseEncryption;
		else
			result = TSBJWKeyUse.jwuseUnknown;
		return result;
	}
	
	/**
	 * The array is resized to Len and then filled by SBRandom; Len 0 gives an empty array.
	 */
	protected final byte[] getRandom(int Len)
	{
		byte[] result = new byte[0];
		result = (byte[])(system.fpc_setlength_dynarr_generic(result,new byte[Len],false,true));
		SBRandom.sbRndGenerate(result, 0, Len);
		return result;
	}
    
	/**
	 * Lookup order is per-recipient, then protected, then unprotected. Only ProtectedHeader is
	 * dereferenced without a null check, so it must be non-null. Example: "zip" absent from every
	 * header with MustExists false and DefValue 0 returns 0; with MustExists true it throws
	 * EElJWCryptoError.
	 */
	protected final int getIntValueFromHeaders(TElJsonObject ProtectedHeader, TElJsonObject UnprotectedHeader, TElJsonObject PerRecipientHeader, boolean MustExists, String ValueName, int DefValue)
	{
		try
		{
			int result = 0;
	        if ((PerRecipientHeader != null) && PerRecipientHeader.valueExists(ValueName))
	            result = (int)PerRecipientHeader.getIntegerValue(ValueName);
	        else if (ProtectedHeader.valueExists(ValueName))
	            result = (int)ProtectedHeader.getIntegerValue(ValueName);
	        else if ((UnprotectedHeader != null) && UnprotectedHeader.valueExists(ValueName))
	        {
	            result = (int)UnprotectedHeader.getIntegerValue(ValueName);
	        }
	        else if (MustExists)
	            throw new EElJWCryptoError(SBStrUtils.format("Required value \"%s\" not found in headers", new Object[] { ValueName }));
	        else
	            result = DefValue;
	        return result;
		}
		catch (Throwable e)
		{
			// rethrow passes the original exception on unwrapped, so callers see EElJWCryptoError
			// with its own type.
			throw rethrow(e);
		}
	}
	
	/**
	 * Same lookup order and failure rule as getIntValueFromHeaders; an absent value that is not
	 * required yields null.
	 */
	protected final TElJsonObject getObjectValueFromHeaders(TElJsonObject ProtectedHeader, TElJsonObject UnprotectedHeader, TElJsonObject PerRecipientHeader, boolean MustExists, String ValueName)
	{
		try
		{
		TElJsonObject result = null;
		if ((PerRecipientHeader != null) && PerRecipientHeader.valueExists(ValueName))
			result = PerRecipientHeader.getObject(ValueName);
		else if (ProtectedHeader.valueExists(ValueName))
			result = ProtectedHeader.getObject(ValueName);
		else if ((UnprotectedHeader != null) && UnprotectedHeader.valueExists(ValueName))
		{
			result = UnprotectedHeader.getObject(ValueName);
		}
		else if (MustExists)
			throw new EElJWCryptoError(SBStrUtils.format("Required value \"%s\" not found in headers", new Object[] { ValueName }));
		else
			result = null;
		return result;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}
	
	/**
	 * Same lookup order as getIntValueFromHeaders; DefValue is returned only when the value is
	 * absent and MustExists is false.
	 */
	protected final String getStringValueFromHeaders(TElJsonObject ProtectedHeader, TElJsonObject UnprotectedHeader, TElJsonObject PerRecipientHeader, boolean MustExists, String ValueName, String DefValue)
	{
		try
		{
			String result = "";
	        if ((PerRecipientHeader != null) && PerRecipientHeader.valueExists(ValueName))
	            result = PerRecipientHeader.getStringValue(ValueName);
	        else if (ProtectedHeader.valueExists(ValueName))
	            result = ProtectedHeader.getStringValue(ValueName);
	        else if ((UnprotectedHeader != null) && UnprotectedHeader.valueExists(ValueName))
	        {
	            result = UnprotectedHeader.getStringValue(ValueName);
	        }
	        else if (MustExists)
	        {
	            throw new EElJWCryptoError(SBStrUtils.format("Required value \"%s\" not found in headers", new Object[] { ValueName }));
	        }
	        else
	            result = DefValue;
	        return result;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}
	
	/**
	 * Without a per-recipient header, the value goes to the unprotected header if it already holds
	 * the name or the name is in FUnprotectedHeaderParamsList. The protected copy is then deleted,
	 * because getters read protected first and a stale copy would shadow the new value. Otherwise
	 * the value goes to the protected header, which already wins the lookup. Example: params "kid"
	 * sends "kid" to the unprotected header.
	 */
	protected final void setIntValueInHeaders(TElJsonObject ProtectedHeader, TElJsonObject UnprotectedHeader, TElJsonObject PerRecipientHeader, String ValueName, int Value)
	{
		if (PerRecipientHeader == null)
		{
			if ((UnprotectedHeader != null) && (UnprotectedHeader.valueExists(ValueName) || (this.FUnprotectedHeaderParamsList.indexOf(ValueName) >= 0)))
			{
				UnprotectedHeader.setIntegerValue(ValueName, Value);
				ProtectedHeader.deleteValue(ValueName);
			}
			else
				ProtectedHeader.setIntegerValue(ValueName, Value);
		}
		else
		{
			// A per-recipient value is read first anyway; deleting the shared copies leaves it as
			// the only one.
			PerRecipientHeader.setIntegerValue(ValueName, Value);
			ProtectedHeader.deleteValue(ValueName);
			if (UnprotectedHeader != null)
				UnprotectedHeader.deleteValue(ValueName);
		}
	}
	
	/**
	 * Same placement and deletion rule as setIntValueInHeaders, for object values.
	 */
	protected final void setObjectValueInHeaders(TElJsonObject ProtectedHeader, TElJsonObject UnprotectedHeader, TElJsonObject PerRecipientHeader, String ValueName, TElJsonObject Value)
	{
		if (PerRecipientHeader == null)
		{
			if ((UnprotectedHeader != null) && (UnprotectedHeader.valueExists(ValueName) || (this.FUnprotectedHeaderParamsList.indexOf(ValueName) >= 0)))
			{
				UnprotectedHeader.setObject(ValueName, Value);
				ProtectedHeader.deleteValue(ValueName);
			}
			else
				ProtectedHeader.setObject(ValueName, Value);
		}
		else
		{
			PerRecipientHeader.setObject(ValueName, Value);
			ProtectedHeader.deleteValue(ValueName);
			if (UnprotectedHeader != null)
				UnprotectedHeader.deleteValue(ValueName);
		}
	}
	
	/**
	 * Same placement and deletion rule as setIntValueInHeaders, for string values.
	 */
	protected final void setStringValueInHeaders(TElJsonObject ProtectedHeader, TElJsonObject UnprotectedHeader, TElJsonObject PerRecipientHeader, String ValueName, String Value)
	{
		if (PerRecipientHeader == null)
		{
			if ((UnprotectedHeader != null) && (UnprotectedHeader.valueExists(ValueName) || (this.FUnprotectedHeaderParamsList.indexOf(ValueName) >= 0)))
			{
				UnprotectedHeader.setStringValue(ValueName, Value);
				ProtectedHeader.deleteValue(ValueName);
			}
			else
				ProtectedHeader.setStringValue(ValueName, Value);
		}
		else
		{
			PerRecipientHeader.setStringValue(ValueName, Value);
			ProtectedHeader.deleteValue(ValueName);
			if (UnprotectedHeader != null)
				UnprotectedHeader.deleteValue(ValueName);
		}
	}
	
	/**
	 * Returns the stored array itself, so changes to it change the payload.
	 */
	protected final byte[] getData()
	{
		byte[] result = new byte[0];
		result = this.FData;
		return result;
	}
	
	/**
	 * Parses FData afresh on each call; the caller frees the result, as getToken does.
	 */
	protected final TElJsonObject getDataAsJSON()
	{
		TElJsonObject result = null;
		Object root = null;
		root = TElJsonEntity.read(TElJsonEntity.class, this.FData);
		result = SBJWCrypto.getJSONObject((TElJsonEntity)root, true);
		return result;
	}
	
	protected final String getDataAsString()
	{
		String result = "";
		result = SBStrUtils.utf8ToStr(this.FData);
		return result;
	}
	
	/**
	 * Stores the reference without copying.
	 */
	protected final void setData(byte[] Value)
	{
		this.FData = Value;
	}
	
	protected final void setDataAsJSON(TElJsonObject Value)
	{
		// This is the inverse of getDataAsJSON: the serialized object text is stored as UTF-8
		// bytes in FData, the form getDataAsJSON reads.
		this.FData = SBStrUtils.strToUTF8(Value.write());
	}
	
	protected final void setDataAsString(String Value)
	{
		this.FData = SBStrUtils.strToUTF8(Value);
	}
	
	/**
	 * Validation runs first, so a rejected string changes neither the field nor the list. Example:
	 * "kid,x5t" gives the list [kid, x5t]; "kid, x5t" throws because of the space.
	 */
	public final void setKeyHeaderParams(String Value)
	{
		checkHeaderParams(this.getClass(), Value);
		this.FKeyHeaderParams = Value;
		setParamsList(this.getClass(), this.FKeyHeaderParamsList, Value);
	}
	
	/**
	 * Copies Value into the owned header object; the field keeps the same object, so references
	 * from getProtectedHeader stay valid.
	 */
	public final void setProtectedHeader(TElJsonObject Value)
	{
		this.FProtectedHeader.assign(Value);
	}
	
	public final void setUnprotectedHeader(TElJsonObject Value)
	{
		this.FUnprotectedHeader.assign(Value);
	}
	
	/**
	 * Same validate-then-store sequence as setKeyHeaderParams, feeding the list the setters
	 * consult.
	 */
	public final void setUnprotectedHeaderParams(String Value)
	{
		checkHeaderParams(this.getClass(), Value);
		this.FUnprotectedHeaderParams = Value;
		setParamsList(this.getClass(), this.FUnprotectedHeaderParamsList, Value);
	}
	
	/**
	 * Splits on commas with empty tokens returned and checks every character of every token. Empty
	 * tokens have no characters, so "a,,b" passes, while "kid:1" throws EElJWCryptoError.
	 */
	protected static void checkHeaderParams(Class<? extends TElJWCryptoBase> cls, String HeaderParams)
	{
		try
		{
		String Token = "";
		int Pos = 0;
		Object Parser = null;
		Parser = new TElStringTokenizer();
		try
		{
			((TElStringTokenizer)Parser).setSourceString(HeaderParams);
			((TElStringTokenizer)Parser).setDelimiters(",");
			((TElStringTokenizer)Parser).setReturnEmptyTokens(true);
			// getNext hands the token back through a one-element array
			String[] TokenRef = new String[] { Token };
			while (((TElStringTokenizer)Parser).getNext(TokenRef))
			{
				Token = TokenRef[0];
				for (Pos = 1; Pos <= ((Token == null) ? 0 : Token.length()); Pos++)
				{
					if (SBStrUtils.stringIndexOf(checkHeaderParamsProhibitedChars, Token.charAt(Pos - 1)) >= 1)
						throw new EElJWCryptoError("Invalid header params");
				}
			}
		}
		finally
		{
			// The tokenizer is freed even when a prohibited character aborts the loop.
			SBUtils.freeAndNil(new Object[] { Parser });
		}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}
	
	/**
	 * Clearing first makes the list reflect only the latest Params string.
	 */
	protected static void setParamsList(Class<? extends TElJWCryptoBase> cls, TElStringList ParamsList, String Params)
	{
		Object Parser = null;
		ParamsList.clear();
		Parser = new TElStringTokenizer();
		try
		{
			((TElStringTokenizer)Parser).setSourceString(Params);
			((TElStringTokenizer)Parser).setDelimiters(",");
			((TElStringTokenizer)Parser).getAll(ParamsList);
		}
		finally
		{
			SBUtils.freeAndNil(new Object[] { Parser });
		}
	}
	
	/**
	 * For each member of the key's JSON whose name is in FKeyHeaderParamsList, copies the value
	 * into a header. A null key or an empty list does nothing. With the default "kid", only the
	 * key's kid member is copied.
	 */
	protected final void updateHeadersFromKey(TElJsonObject ProtectedHeader, TElJsonObject UnprotectedHeader, TElJsonObject PerRecipientHeader, TElJWKey Key)
	{
		String KeyParamName = "";
		int index = 0;
		TElJsonObject KeyJSON = null;
		TElJsonEntity KeyParamValue = null;
		if (Key != null && (this.FKeyHeaderParamsList.getCount() > 0))
		{
			KeyJSON = Key.saveToJSON(false, false);
			try
			{
				for (index = 0; index <= (KeyJSON.getCount() - 1); index++)
				{
					KeyParamName = KeyJSON.nameAtIndex(index);
					if (this.FKeyHeaderParamsList.indexOf(KeyParamName) >= 0)
					{
						// A clone is stored because KeyJSON, which owns the original value, is
						// freed in the finally block below.
						KeyParamValue = KeyJSON.valueAtIndex(index).clone_2();
						// Placement follows the same rule as setStringValueInHeaders: a
						// per-recipient header takes it, else one of the shared headers.
						if (PerRecipientHeader != null)
						{
							PerRecipientHeader.setValue(KeyParamName, KeyParamValue);
							ProtectedHeader.deleteValue(KeyParamName);
							if (UnprotectedHeader != null)
								UnprotectedHeader.deleteValue(KeyParamName);
						}
						else if (UnprotectedHeader != null && (UnprotectedHeader.valueExists(KeyParamName) || (this.FUnprotectedHeaderParamsList.indexOf(KeyParamName) >= 0)))
						{
							UnprotectedHeader.setValue(KeyParamName, KeyParamValue);
							ProtectedHeader.deleteValue(KeyParamName);
						}
						else
							ProtectedHeader.setValue(KeyParamName, KeyParamValue);
					}
				}
			}
			finally
			{
				SBUtils.freeAndNil(new Object[] { KeyJSON });
			}
		}
	}
	
	/**
	 * Builds HMAC key material from Key, hashes HashInput in one update with algorithm HashAlgID,
	 * and returns finish(). Both helpers are freed on every path.
	 */
	public final byte[] calcHMACSHA(int HashAlgID, byte[] Key, byte[] HashInput)
	{
		byte[] result = new byte[0];
		TElHashFunction HashFunction = null;
		Object KeyMaterial = null;
		KeyMaterial = new TElHMACKeyMaterial(this.getCPM(), null);
		try
		{
			((TElHMACKeyMaterial)KeyMaterial).setKey(Key);
			HashFunction = new TElHashFunction(HashAlgID, (TElHMACKeyMaterial)KeyMaterial, this.getCPM(), null);
			try
			{
				HashFunction.update(HashInput);
				result = HashFunction.finish();
			}
			finally
			{
				SBUtils.freeAndNil(new Object[] { HashFunction });
			}
		}
		finally
		{
			SBUtils.freeAndNil(new Object[] { KeyMaterial });
		}
		return result;
	}
	
	/**
	 * The new key is bound to this object but holds no material yet.
	 */
	public final TElJWKey createKey()
	{
		TElJWKey result = null;
		Object resultObj;
		resultObj = new TElJWKey(this);
		result = (TElJWKey)resultObj;
		return result;
	}
	
	/**
	 * Delegates with an empty password and the class-derived key use.
	 */
	public final TElJWKey createKey(String Value)
	{
		TElJWKey result = null;
		Object resultObj;
		resultObj = this.createKey(Value, "", false);
		result = (TElJWKey)resultObj;
		return result;
	}
	
	public final TElJWKey createKey(String Value, boolean IgnoreKeyUse)
	{
		TElJWKey result = null;
		Object resultObj;
		resultObj = this.createKey(Value, "", IgnoreKeyUse);
		result = (TElJWKey)resultObj;
		return result;
	}
	
	/**
	 * Loads Value with this object's key use and an unknown key type. On failure the half-built
	 * key is freed before the exception propagates, so callers never receive it.
	 */
	public final TElJWKey createKey(String Value, String Password, boolean IgnoreKeyUse)
	{
		TElJWKey result = null;
		Object resultObj;
		resultObj = new TElJWKey(this);
		try
		{
			((TElJWKey)resultObj).loadFromString(Value, Password, this.getKeyUse(IgnoreKeyUse), TSBJWKeyType.jwkUnknown);
			result = (TElJWKey)resultObj;
		}
		catch( Throwable _exception_on_variable )
		{
			SBUtils.freeAndNil(new Object[] { resultObj });
			throw _exception_on_variable;
		}
		return result;
	}
	
	public final TElJWKey createKeyFromJSON(TElJsonObject JSON)
	{
		TElJWKey result = null;
		Object resultObj;
		resultObj = this.createKeyFromJSON(JSON, false);
		result = (TElJWKey)resultObj;
		return result;
	}
	
	/**
	 * Same free-on-failure pattern as createKey, loading from a JSON object.
	 */
	public final TElJWKey createKeyFromJSON(TElJsonObject JSON, boolean IgnoreKeyUse)
	{
		TElJWKey result = null;
		Object resultObj;
		resultObj = new TElJWKey(this);
		try
		{
			((TElJWKey)resultObj).loadFromJSON(JSON, this.getKeyUse(IgnoreKeyUse), TSBJWKeyType.jwkUnknown);
			result = (TElJWKey)resultObj;
		}
		catch( Throwable _exception_on_variable )
		{
			SBUtils.freeAndNil(new Object[] { resultObj });
			throw _exception_on_variable;
		}
		return result;
	}
	
	public final TElJWKeySet createKeySet()
	{
		TElJWKeySet result = null;
		Object resultObj;
		resultObj = new TElJWKeySet(this);
		result = (TElJWKeySet)resultObj;
		return result;
	}
	
	public final TElJWKeySet createKeySet(String Value)
	{
		TElJWKeySet result = null;
		Object resultObj;
		resultObj = this.createKeySet(Value, "", false);
		result = (TElJWKeySet)resultObj;
		return result;
	}
	
	public final TElJWKeySet createKeySet(String Value, boolean IgnoreKeyUse)
	{
		TElJWKeySet result = null;
		Object resultObj;
		resultObj = this.createKeySet(Value, "", IgnoreKeyUse);
		result = (TElJWKeySet)resultObj;
		return result;
	}
	
	/**
	 * Same free-on-failure pattern as createKey, for a key set loaded from a string.
	 */
	public final TElJWKeySet createKeySet(String Value, String Password, boolean IgnoreKeyUse)
	{
		TElJWKeySet result = null;
		Object resultObj;
		resultObj = new TElJWKeySet(this);
		try
		{
			((TElJWKeySet)resultObj).loadFromString(Value, Password, this.getKeyUse(IgnoreKeyUse));
			result = (TElJWKeySet)resultObj;
		}
		catch( Throwable _exception_on_variable )
		{
			SBUtils.freeAndNil(new Object[] { resultObj });
			throw _exception_on_variable;
		}
		return result;
	}
	
	public final TElJWKeySet createKeySetFromJSON(TElJsonObject JSON)
	{
		TElJWKeySet result = null;
		Object resultObj;
		resultObj = this.createKeySetFromJSON(JSON, false);
		result = (TElJWKeySet)resultObj;
		return result;
	}
	
	/**
	 * Same free-on-failure pattern, for a key set loaded from JSON.
	 */
	public final TElJWKeySet createKeySetFromJSON(TElJsonObject JSON, boolean IgnoreKeyUse)
	{
		TElJWKeySet result = null;
		Object resultObj;
		resultObj = new TElJWKeySet(this);
		try
		{
			((TElJWKeySet)resultObj).loadFromJSON(JSON, this.getKeyUse(IgnoreKeyUse));
			result = (TElJWKeySet)resultObj;
		}
		catch( Throwable _exception_on_variable )
		{
			SBUtils.freeAndNil(new Object[] { resultObj });
			throw _exception_on_variable;
		}
		return result;
	}
	
	/**
	 * Wraps the raw bytes as an octet-sequence key with this object's key use.
	 */
	public final TElJWKey createPasswordKey(byte[] Password)
	{
		TElJWKey result = null;
		Object resultObj;
		resultObj = new TElJWKey(this);
		((TElJWKey)resultObj).setOctetSequence(Password, this.getKeyUse(false));
		result = (TElJWKey)resultObj;
		return result;
	}
	
	/**
	 * The string is encoded as UTF-8 before becoming key bytes.
	 */
	public final TElJWKey createPasswordKey(String Password)
	{
		TElJWKey result = null;
		Object resultObj;
		resultObj = this.createPasswordKey(SBStrUtils.strToUTF8(Password));
		result = (TElJWKey)resultObj;
		return result;
	}
	
	public final void getToken(TElJWToken Token)
	{
		// The inverse of setToken: the payload holds the claims, and the token header is the
		// unprotected header overlaid by the protected one (a name in both takes the protected
		// value).
		TElJsonObject Header = new TElJsonObject();
		try
		{
			Header.assign(this.FUnprotectedHeader);
			Header.append(this.FProtectedHeader);
			// getDataAsJSON returns a new object, so it is freed here once the token has loaded
			// it.
			TElJsonObject Claims = this.getDataAsJSON();
			try
			{
				Token.loadFromJSON(Header, Claims);
			}
			finally
			{
				SBUtils.freeAndNil(new Object[] { Claims });
			}
		}
		finally
		{
			SBUtils.freeAndNil(new Object[] { Header });
		}
	}
	
	/**
	 * The whole token header goes into one header, and the other is cleared so a later getToken
	 * merge does not mix in old values.
	 */
	public final void setToken(TElJWToken Token, boolean ProtectHeader)
	{
		this.setDataAsJSON(Token.getClaims());
		if (!ProtectHeader)
		{
			this.setUnprotectedHeader(Token.getHeader());
			this.FProtectedHeader.clear();
		}
		else
		{
			this.setProtectedHeader(Token.getHeader());
			this.FUnprotectedHeader.clear();
		}
	}
	
    /**
     * setKeyHeaderParams("kid") runs before the other fields are assigned; it works because it
     * uses only FKeyHeaderParamsList, which is set at declaration.
     */
    public TElJWCryptoBase()
    {
         super();
         this.setKeyHeaderParams("kid");
        this.FData = SBUtils.emptyArray();
        this.FProtectedHeader = new TElJsonObject();
        this.FUnprotectedHeader = new TElJsonObject();
        this.FUnprotectedHeaderParams = SBStrUtils.EmptyString;
		this.FUnprotectedHeaderParamsList = new TElStringList();
    }
    
    @Override
    public void Destroy()
    {
        // Each owned header and list is passed through a one-slot array so freeAndNil can clear
        // it, and the slot is written back to the field. FData and the crypto provider manager are
        // not freed here.
        Object[] ref = new Object[] { this.FUnprotectedHeader };
        SBUtils.freeAndNil(ref);
        this.FUnprotectedHeader = (TElJsonObject)ref[0];
        ref = new Object[] { this.FUnprotectedHeaderParamsList };
        SBUtils.freeAndNil(ref);
        this.FUnprotectedHeaderParamsList = (TElStringList)ref[0];
        ref = new Object[] { this.FProtectedHeader };
        SBUtils.freeAndNil(ref);
        this.FProtectedHeader = (TElJsonObject)ref[0];
        ref = new Object[] { this.FKeyHeaderParamsList };
        SBUtils.freeAndNil(ref);
        this.FKeyHeaderParamsList = (TElStringList)ref[0];
        super.Destroy();
    }
    
    public TElCustomCryptoProviderManager getCryptoProviderManager()
    {
        TElCustomCryptoProviderManager result = null;
        result = this.FCryptoProviderManager;
        return result;
    }
    
    /**
     * Takes effect on the next calcHMACSHA call; the reference is not owned by this object.
     */
    public void setCryptoProviderManager(TElCustomCryptoProviderManager value)
    {
        this.FCryptoProviderManager = value;
    }
    
    public String getKeyHeaderParams()
    {
        String result = "";
        result = this.FKeyHeaderParams;
        return result;
    }
    
    public TElJsonObject getProtectedHeader()
    {
        TElJsonObject result = null;
        result = this.FProtectedHeader;
        return result;
    }
    
    public TElJsonObject getUnprotectedHeader()
    {
        TElJsonObject result = null;
        result = this.FUnprotectedHeader;
        return result;
    }
    
    /**
     * Returns the string as last passed to setUnprotectedHeaderParams, or empty after
     * construction.
     */
    public String getUnprotectedHeaderParams()
    {
        String result = "";
        result = this.FUnprotectedHeaderParams;
        return result;
    }
	
	/**
	 * Empty; called once from the static initializer.
	 */
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	// Rethrows any throwable without wrapping it, checked or not
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

}
