/*
 * Holds one service authentication entry: a service name, an identity name and an optional
 * authentication string, stored as a SEQUENCE of two or three elements. loadFromTag reads the
 * parts by position. saveToTag writes them back in the same order and adds the third element only
 * when the string is non-empty. The two name objects exist from construction and are refilled in
 * place on load.
 */
package ObnoRix.Base;

public class TElACSvceAuthInfo extends TSBBaseObject 
{
	protected TElGeneralName FService = new TElGeneralName();
	
	public TElGeneralName getService()    /* property Service:TElGeneralName read FService */

	{
		TElGeneralName result;
		result = FService;
		return result;
	}
	protected TElGeneralName FIdent = new TElGeneralName();
	
	public TElGeneralName getIdent() 
	/* property Ident:TElGeneralName read FIdent */

	{
		TElGeneralName result;
		result = FIdent;
		return result;
	}
	/**
	 * Optional. A null or empty value is not written, so after a round trip an empty string and a
	 * missing element look the same.
	 */
	protected String FAuthInfo = SBStrUtils.EmptyString;
	
	public String getAuthInfo() 
	/* property AuthInfo:String read FAuthInfo write FAuthInfo */

	{
		String result = "";
		result = FAuthInfo;
		return result;
	}
 
	
	public void setAuthInfo(String value) 
	{
		FAuthInfo = value;
	}
	
	@Override
	public void Destroy() 
	{
		Object[] tempObject = new Object[] { FService };
		SBUtils.freeAndNil(tempObject);
		FService = (TElGeneralName)tempObject[0];
		Object[] tempObject2 = new Object[] { FIdent };
		SBUtils.freeAndNil(tempObject2);
		FIdent = (TElGeneralName)tempObject2[0];
		String[] AuthInfoRef = new String[] { FAuthInfo };
		SBUtils.releaseString(AuthInfoRef);
		FAuthInfo = AuthInfoRef[0];
		super.Destroy();
	}
	
	public final void loadFromTag(TElASN1ConstrainedTag Tag) 
	{
		try
		{
			TElASN1CustomTag SubC = null;
			TElASN1SimpleTag SubS = null;
			if (!Tag.checkType((byte)48, true))
			{
				throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
			}
			// Two elements mean there is no authentication string. A third element, when present,
			// must be a primitive tag whose content bytes become the string.
			if ((Tag.getCount() != 2) && (Tag.getCount() != 3))
			{
				throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
			}
			SubC = Tag.getField(0);
			if (!FService.loadFromTag(SubC))
			{
				throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
			}
			SubC = Tag.getField(1);
			if (!FIdent.loadFromTag(SubC))
			{
				throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
			}
			if (Tag.getCount() == 3)
			{
				SubS = (TElASN1SimpleTag)Tag.getField(2);
				FAuthInfo = SBUtils.stringOfBytes(SubS.getContent());
			}
		}
		catch (Throwable __ex)
		{
			throw rethrow(__ex);
		}
	}
	
	public final void saveToTag(TElASN1ConstrainedTag Tag) 
	{
		TElASN1SimpleTag SubS = null;
		Tag.setTagId((byte)48);
		// The order must match loadFromTag: the service goes in element 0 and the identity in
		// element 1.
		SubS = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
		FService.saveToTag(SubS);
		SubS = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
		FIdent.saveToTag(SubS);
		if ((FAuthInfo != null) && (FAuthInfo.length() > 0))
		{
			SubS = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
			// Tag id 0x04 is the OCTET STRING type. The string is stored as bytes through
			// bytesOfString, the counterpart of the stringOfBytes used on load.
			SubS.setTagId((byte)0x04);
			SubS.setContent(SBUtils.bytesOfString(FAuthInfo));
		}
	}
	
	public static void fpc_init_typed_consts_helper() 
	{
	}
	static 
	{
		fpc_init_typed_consts_helper();
	}

	// Rethrows any exception without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}


/* TElACSvceAuthInfo */
