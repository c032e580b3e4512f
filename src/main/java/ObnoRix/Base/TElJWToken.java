/*
 * Models a JSON Web Token whose header and claims live in two JSON objects, with fields mirroring
 * the registered values. Every setter stores its field and calls update, which writes aud, iss and
 * sub to the header or the claims according to FClaimsInHeader, writes exp, nbf, iat and jti to
 * the claims, and sets typ to JWT in the header. When FUseValidity is on, update first recomputes
 * the three dates from the current time. loadFromJSON copies external objects in and reads the
 * fields back out, saveToJSON copies them out after an update, and getCompactEncoded produces an
 * unsigned compact form.
 */
package ObnoRix.Base;

public class TElJWToken extends TSBBaseObject
{
	protected String FAudience = SBStrUtils.EmptyString;
	protected String FIssuer;
	protected String FSubject;
	protected String FID = SBStrUtils.EmptyString;
	protected java.util.Date FExpiration;
	protected java.util.Date FIssuedAt;
	protected java.util.Date FNotBefore;
	/**
	 * When true, each update overwrites FIssuedAt, FNotBefore and FExpiration from the current
	 * time, so dates set directly or loaded are replaced; it starts true.
	 */
	protected boolean FUseValidity;
	/**
	 * Offsets from the issue time used by update: FValidityBegin for nbf (default -1) and
	 * FValidityEnd for exp (default 5).
	 */
	protected double FValidityBegin;
	protected double FValidityEnd;
	/**
	 * Flags choosing header or claims for aud, iss and sub; this token creates and frees the
	 * object.
	 */
	protected TElJWTokenClaims FClaimsInHeader;
	protected TElJsonObject FHeader;
	protected TElJsonObject FClaims;

	static
	{
		fpc_init_typed_consts_helper();
	}

	final public String getCompactEncoded()
	{
		String Result = "";
		TElJsonObject TmpHeader = null;
		Object[] f1;
		TmpHeader = null;
		// alg is set to none on the clone, not on FHeader; the result is header and claims each
		// base64url-encoded, joined by dots and ending with a dot and an empty signature part. No
		// update runs here, so the JSON must already reflect the fields.
		TmpHeader = (TElJsonObject) FHeader.clone_2();
		try
		{
			TmpHeader.setStringValue("alg", "none");
			Result = SBJWCrypto.base64UrlEncode(TmpHeader.getText()) + "." + SBJWCrypto.base64UrlEncode(FClaims.getText()) + ".";
		}
		finally
		{
			f1 = new Object[1];
			f1[0] = TmpHeader;
			SBUtils.freeAndNil(f1);
			TmpHeader = (TElJsonObject) f1[0];
		}

		return Result;
	}

	protected final boolean loadIsValueInHeader(String ValueName)
	{
		boolean Result = false;
		Result = FHeader.valueExists(ValueName);
		return Result;
	}

	protected final String loadStringValue(String ValueName, boolean InHeader)
	{
		String Result = "";
		// Reads from the chosen object and deletes the same name from the other, so a name present
		// in both survives only on the chosen side; a missing value yields an empty string.
		if (!InHeader)
		{
			Result = FClaims.getStringValue(ValueName, SBStrUtils.EmptyString);
			FHeader.deleteValue(ValueName);
		}
		else
		{
			Result = FHeader.getStringValue(ValueName, SBStrUtils.EmptyString);
			FClaims.deleteValue(ValueName);
		}

		return Result;
	}

	protected final java.util.Date loadDateTimeValue(String ValueName, boolean InHeader)
	{
		java.util.Date Result = null;
		if (!InHeader)
		{
			// Stored numeric dates are treated as UTC and turned into local time here;
			// saveDateTimeValue converts back.
			Result = SBUtils.utcTimeToLocalTime(FClaims.getNumericDateValue(ValueName, SBUtils.emptyDateTime()));
			FHeader.deleteValue(ValueName);
		}
		else
		{
			Result = SBUtils.utcTimeToLocalTime(FHeader.getNumericDateValue(ValueName, SBUtils.emptyDateTime()));
			FClaims.deleteValue(ValueName);
		}

		return Result;
	}

	protected final void saveStringValue(String ValueName, boolean InHeader, String Value)
	{
		boolean Empty = false;
		// An empty string removes the name from both objects instead of writing an empty value.
		Empty = SBStrUtils.stringIsEmpty(Value);
		if (!InHeader)
		{
			if (!Empty)
				FClaims.setStringValue(ValueName, Value);
			else
				FClaims.deleteValue(ValueName);
			FHeader.deleteValue(ValueName);
		}
		else
		{
			if (!Empty)
				FHeader.setStringValue(ValueName, Value);
			else
				FHeader.deleteValue(ValueName);
			FClaims.deleteValue(ValueName);
		}
	}

	protected final void saveDateTimeValue(String ValueName, boolean InHeader, java.util.Date Value)
	{
		boolean Empty = false;
		// An empty date likewise removes the name from both sides; other dates are written as UTC
		// numeric dates.
		Empty = SBUtils.isEmptyDateTime(Value);
		if (!InHeader)
		{
			if (!Empty)
				FClaims.setNumericDateValue(ValueName, SBUtils.localTimeToUTCTime(Value));
			else
				FClaims.deleteValue(ValueName);
			FHeader.deleteValue(ValueName);
		}
		else
		{
			if (!Empty)
				FHeader.setNumericDateValue(ValueName, SBUtils.localTimeToUTCTime(Value));
			else
				FHeader.deleteValue(ValueName);
			FClaims.deleteValue(ValueName);
		}
	}

	final public void setAudience(String Value)
	{
		FAudience = Value;
		update();
	}

	final public void setExpiration(java.util.Date Value)
	{
		FExpiration = Value;
		update();
	}

	final public void setClaimsInHeader(TElJWTokenClaims Value)
	{
		// Only the three flags are copied; FClaimsInHeader stays the object owned by this token.
		FClaimsInHeader.FAudience = Value.FAudience;
		FClaimsInHeader.FIssuer = Value.FIssuer;
		FClaimsInHeader.FSubject = Value.FSubject;
		update();
	}

	final public void setID(String Value)
	{
		FID = Value;
		update();
	}

	final public void setIssuedAt(java.util.Date Value)
	{
		FIssuedAt = Value;
		update();
	}

	final public void setIssuer(String Value)
	{
		FIssuer = Value;
		update();
	}

	final public void setNotBefore(java.util.Date Value)
	{
		FNotBefore = Value;
		update();
	}

	final public void setSubject(String Value)
	{
		FSubject = Value;
		update();
	}

	final public void setUseValidity(boolean Value)
	{
		FUseValidity = Value;
		update();
	}

	final public void setValidityBegin(double Value)
	{
		FValidityBegin = Value;
		update();
	}

	final public void setValidityEnd(double Value)
	{
		FValidityEnd = Value;
		update();
	}

	protected final void update()
	{
		// Each save writes the value on one side and deletes it from the other, so flipping a flag
		// moves an existing value.
		saveStringValue("aud", FClaimsInHeader.FAudience, FAudience);
		saveStringValue("iss", FClaimsInHeader.FIssuer, FIssuer);
		saveStringValue("sub", FClaimsInHeader.FSubject, FSubject);
		if (FUseValidity)
		{
			// validity bounds are given in minutes relative to now
			FIssuedAt = SBUtils.dateTimeNow();
			// With the defaults -1 and 5, nbf becomes now minus 60 seconds and exp now plus 300
			// seconds; this runs on every update, including those caused by unrelated setters.
			FNotBefore = SBUtils.dateTimeAddSeconds(FIssuedAt, SBJWCrypto.doubleToInteger((double)(FValidityBegin * 60)));
			FExpiration = SBUtils.dateTimeAddSeconds(FIssuedAt, SBJWCrypto.doubleToInteger((double)(FValidityEnd * 60)));
		}

		// Dates and jti always go to the claims and typ always to the header, whatever
		// FClaimsInHeader says.
		saveDateTimeValue("exp", false, FExpiration);
		saveDateTimeValue("nbf", false, FNotBefore);
		saveDateTimeValue("iat", false, FIssuedAt);
		saveStringValue("jti", false, FID);
		saveStringValue("typ", true, "JWT");
	}

	final protected boolean validityNotUsed()
	{
		boolean Result = false;
		if (!FUseValidity)
			Result = true;
		else
			Result = false;
		return Result;
	}

	public TElJWToken()
	{
		super();
		FIssuer = SBStrUtils.EmptyString;
		FSubject = SBStrUtils.EmptyString;
		// The flags object gets this token so its setters can call update.
		FClaimsInHeader = new TElJWTokenClaims(this);
		FExpiration = SBUtils.emptyDateTime();
		FIssuedAt = SBUtils.emptyDateTime();
		FNotBefore = SBUtils.emptyDateTime();
		FUseValidity = true;
		FValidityBegin = -1;
		FValidityEnd = 5;
		FHeader = new TElJsonObject();
		FHeader.setSortValues(false);
		FClaims = new TElJsonObject();
		FClaims.setSortValues(false);
		// The closing update fills both objects from the defaults, so a new token already carries
		// typ, iat, nbf and exp, while the empty strings are left out.
		update();
	}

	@Override
	public void Destroy()
	{
		Object[] f1 = new Object[1];
		f1[0] = FHeader;
		SBUtils.freeAndNil(f1);
		FHeader = (TElJsonObject) f1[0];
		f1[0] = FClaims;
		SBUtils.freeAndNil(f1);
		FClaims = (TElJsonObject) f1[0];
		String[] s = new String[1];
		s[0] = FAudience;
		SBUtils.releaseString(s);
		FAudience = s[0];
		s[0] = FID;
		SBUtils.releaseString(s);
		FID = s[0];
		s[0] = FIssuer;
		SBUtils.releaseString(s);
		FIssuer = s[0];
		s[0] = FSubject;
		SBUtils.releaseString(s);
		FSubject = s[0];
		f1[0] = FClaimsInHeader;
		SBUtils.freeAndNil(f1);
		FClaimsInHeader = (TElJWTokenClaims) f1[0];
		super.Destroy();
	}

	public final boolean isValid()
	{
		boolean Result = false;
		java.util.Date Now = null;
		Now = SBUtils.dateTimeNow();
		// True only when the current time is after FNotBefore and before FExpiration as
		// dateTimeAfter and dateTimeBefore judge them; the fields are read as they stand, without
		// an update.
		if (SBUtils.dateTimeAfter(Now, FNotBefore))
			Result = SBUtils.dateTimeBefore(Now, FExpiration);
		else
			Result = false;
		return Result;
	}

	public final void loadFromJSON(TElJsonObject AHeader, TElJsonObject AClaims)
	{
		// A null argument empties the matching object instead of copying from it.
		if (AHeader == null)
			FHeader.clear();
		else
			FHeader.assign(AHeader);
		if (AClaims == null)
			FClaims.clear();
		else
			FClaims.assign(AClaims);
		// Header presence sets each flag, so a name found in the header is read from there and
		// dropped from the claims.
		FClaimsInHeader.FAudience = loadIsValueInHeader("aud");
		FClaimsInHeader.FIssuer = loadIsValueInHeader("iss");
		FClaimsInHeader.FSubject = loadIsValueInHeader("sub");
		FAudience = loadStringValue("aud", FClaimsInHeader.FAudience);
		FIssuer = loadStringValue("iss", FClaimsInHeader.FIssuer);
		FSubject = loadStringValue("sub", FClaimsInHeader.FSubject);
		// Dates and jti are read from the claims only; the closing update then rewrites
		// everything, and with FUseValidity on it replaces these loaded dates with ones computed
		// from now.
		FExpiration = loadDateTimeValue("exp", false);
		FIssuedAt = loadDateTimeValue("iat", false);
		FNotBefore = loadDateTimeValue("nbf", false);
		FID = loadStringValue("jti", false);
		update();
	}

	public final void saveToJSON(TElJsonObject AHeader, TElJsonObject AClaims)
	{
		// update runs first so the copies match the current fields; a null target is skipped.
		update();
		if (AHeader != null)
			AHeader.assign(FHeader);
		if (AClaims != null)
			AClaims.assign(FClaims);
	}

	public TElJsonObject getHeader()
	{
		TElJsonObject Result = null;
		// Returns the live object; names that update manages are rewritten or removed on the next
		// update, so edits to them here do not last.
		Result = FHeader;
		return Result;
	}

	public TElJsonObject getClaims()
	{
		TElJsonObject Result = null;
		Result = FClaims;
		return Result;
	}

	public String getAudience()
	{
		String Result = "";
		Result = FAudience;
		return Result;
	}

	public String getIssuer()
	{
		String Result = "";
		Result = FIssuer;
		return Result;
	}

	public String getSubject()
	{
		String Result = "";
		Result = FSubject;
		return Result;
	}

	public TElJWTokenClaims getClaimsInHeader()
	{
		TElJWTokenClaims Result = null;
		Result = FClaimsInHeader;
		return Result;
	}

	public String getID()
	{
		String Result = "";
		Result = FID;
		return Result;
	}

	public java.util.Date getExpiration()
	{
		java.util.Date Result = null;
		Result = FExpiration;
		return Result;
	}

	public java.util.Date getIssuedAt()
	{
		java.util.Date Result = null;
		Result = FIssuedAt;
		return Result;
	}

	public java.util.Date getNotBefore()
	{
		java.util.Date Result = null;
		Result = FNotBefore;
		return Result;
	}

	public boolean getUseValidity()
	{
		boolean Result = false;
		Result = FUseValidity;
		return Result;
	}

	public double getValidityBegin()
	{
		double Result = 0;
		Result = FValidityBegin;
		return Result;
	}

	public double getValidityEnd()
	{
		double Result = 0;
		Result = FValidityEnd;
		return Result;
	}

	public static void fpc_init_typed_consts_helper()
	{
	}
};
