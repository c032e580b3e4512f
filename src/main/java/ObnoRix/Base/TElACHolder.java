/*
 * Parses and writes a holder as a SEQUENCE of up to three optional parts, each marked by a context
 * tag: [0] for the issuer serial, [1] for the general names and [2] for the object digest info.
 * Loading creates one object per tagged child, and saving writes only the non-null parts, in tag
 * order. Destroy frees all three, so objects passed to the setters become owned by the holder.
 */
package ObnoRix.Base;

public class TElACHolder extends TSBBaseObject
{
	protected TElACIssuerSerial FBaseCertID;
	protected TElGeneralNames FEntityName;
	protected TElACObjectDigestInfo FObjectDigestInfo;

	static
	{
		fpc_init_typed_consts_helper();
	}
	
	@Override
	public void Destroy()
	{
		Object[] tempRef_FBaseCertID = new Object[] { FBaseCertID };
		SBUtils.freeAndNil(tempRef_FBaseCertID);
		FBaseCertID = (TElACIssuerSerial)tempRef_FBaseCertID[0];
		Object[] tempRef_FEntityName = new Object[] { FEntityName };
		SBUtils.freeAndNil(tempRef_FEntityName);
		FEntityName = (TElGeneralNames)tempRef_FEntityName[0];
		Object[] tempRef_FObjectDigestInfo = new Object[] { FObjectDigestInfo };
		SBUtils.freeAndNil(tempRef_FObjectDigestInfo);
		FObjectDigestInfo = (TElACObjectDigestInfo)tempRef_FObjectDigestInfo[0];
		super.Destroy();
	}

	public final void loadFromTag(TElASN1ConstrainedTag Tag)
	{
		try
		{
			TElASN1ConstrainedTag SubC = null;
			int i = 0;


			// Children are accepted in any order, and a repeated tag replaces the object stored
			// for that tag.
			for (i = 0; i < Tag.getCount(); i++)
			{
				SubC = (TElASN1ConstrainedTag)Tag.getField(i);
				switch ((SubC.getTagId() & 0xFF))
				{
					// 0xA0, 0xA1 and 0xA2 are the constructed context-specific tags [0], [1] and
					// [2].
					case 0xA0:
						FBaseCertID = new TElACIssuerSerial();
						try
						{
							FBaseCertID.loadFromTag(SubC);
						}
						catch(Throwable e)
						{
							// On a failed parse the partly built part is handed to freeAndNil, and
							// the field takes back whatever reference the helper leaves in the
							// array before the error is rethrown.
							Object[] tempRef_FBaseCertID = new Object[] { FBaseCertID };
							SBUtils.freeAndNil(tempRef_FBaseCertID);
							FBaseCertID = (TElACIssuerSerial)tempRef_FBaseCertID[0];
							throw e;
						}
						break;
					case 0xA1:
						FEntityName = new TElGeneralNames();
						try
						{
							FEntityName.loadFromTag(SubC, false);
						}
						catch(Throwable e)
						{
							Object[] tempRef_FEntityName = new Object[] { FEntityName };
							SBUtils.freeAndNil(tempRef_FEntityName);
							FEntityName = (TElGeneralNames)tempRef_FEntityName[0];
							throw e;
						}
						break;
					case 0xA2:
						FObjectDigestInfo = new TElACObjectDigestInfo();
						try
						{
							FObjectDigestInfo.loadFromTag(SubC);
						}
						catch(Throwable e)
						{
							Object[] tempRef_FObjectDigestInfo = new Object[] { FObjectDigestInfo };
							SBUtils.freeAndNil(tempRef_FObjectDigestInfo);
							FObjectDigestInfo = (TElACObjectDigestInfo)tempRef_FObjectDigestInfo[0];
							throw e;
						}
						break;
					// Any other tag, including a universal one, rejects the whole holder.
					default:
						// bad tag.

						throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
				}
			}
		}
		catch (Throwable ex)
		{
			throw sneakyThrow(ex);
		}
	}

	public final void saveToTag(TElASN1ConstrainedTag Tag)
	{
		TElASN1ConstrainedTag SubC = null;

		// A holder with no parts set saves as an empty SEQUENCE.
		Tag.setTagId((byte)0x30);
		if (FBaseCertID != null)
		{
			SubC = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
			FBaseCertID.saveToTag(SubC);
			// The context tag is set after the part's own save, so that tag, rather than whatever
			// tag the save wrote, ends up on the field.
			SubC.setTagId((byte)0xA0);
		}
		if (FEntityName != null)
		{
			SubC = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
			FEntityName.saveToTag(SubC);
			SubC.setTagId((byte)0xA1);
		}
		// EntityName
		if (FObjectDigestInfo != null)
		{
			SubC = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
			FObjectDigestInfo.saveToTag(SubC);
			SubC.setTagId((byte)0xA2);
		}	// ObjectDigestInfo
		
	}

	public TElACIssuerSerial getBaseCertID()
	{
		TElACIssuerSerial result = null;
		result = FBaseCertID;
		return result;
	}
	
	public void setBaseCertID(TElACIssuerSerial value)
	{
		// Only the reference is stored. The previous object is not freed here, and the new one is
		// freed later by Destroy.
		FBaseCertID = value;
	}

	public TElGeneralNames getEntityName()
	{
		TElGeneralNames result = null;
		result = FEntityName;
		return result;
	}
	
	public void setEntityName(TElGeneralNames value)
	{
		FEntityName = value;
	}

	public TElACObjectDigestInfo getObjectDigestInfo()
	{
		TElACObjectDigestInfo result = null;
		result = FObjectDigestInfo;
		return result;
	}
	
	public void setObjectDigestInfo(TElACObjectDigestInfo value)
	{
		FObjectDigestInfo = value;
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T)thrown;
	}
}
