/*
 * Reads and writes a certificate reference: an issuer/serial pair, then an optional name and an
 * optional digest info, all inside one SEQUENCE. FTargetCertificate exists from construction, so
 * loadFromTag fills it in place, while the other two objects are created only when their elements
 * appear. saveToTag emits the elements in the same order that loadFromTag reads them.
 */
package ObnoRix.Base;

public class TElACTargetCert extends TSBBaseObject 
{
	public final void loadFromTag(TElASN1ConstrainedTag Tag) 
	{
		try
		{
			TElASN1ConstrainedTag SubC = null;
			int i = 0;
			boolean Loaded = false;
			if (!Tag.checkType((byte)(0x30), true))
				throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
			// One to three elements are accepted: the issuer/serial alone, or followed by one or
			// two optional parts.
			if ((Tag.getCount() == 0) || (Tag.getCount() > 3))
				throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
			Loaded = false;
			SubC = (TElASN1ConstrainedTag)Tag.getField(0);
			FTargetCertificate.loadFromTag(SubC);
			// The bound works out to getCount() - 1, so elements 1 to count-1 are visited. Once a
			// name is loaded, later elements are only tried as digest info.
			for (i = 1; i <= (Tag.getCount() - 1 - 1 + 1); i++)
			{
				SubC = (TElASN1ConstrainedTag)Tag.getField(i);
				Loaded = false;
				if (FTargetName == null)
				{
					FTargetName = new TElGeneralName();
					try 
					{
						// The result tells whether the element was a name. On false, the finally
						// frees the attempt and the element falls through to digest info. On an
						// exception, the attempt is freed too and the exception propagates.
						Loaded = FTargetName.loadFromTag(SubC);
					}
					finally
					{
						if (!Loaded)
						{
							Object[] Ref = new Object[] { FTargetName };
							SBUtils.freeAndNil(Ref);
							FTargetName = (TElGeneralName)Ref[0];
						}
					}
				}
				if (!Loaded)
				{
					// With three elements and a name at index 1, index 2 reaches this point
					// because FTargetName is already set.
					FCertDigestInfo = new TElACObjectDigestInfo();
					try 
					{
						FCertDigestInfo.loadFromTag(SubC);
					}
					catch (Throwable e)
					{
						Object[] Ref = new Object[] { FCertDigestInfo };
						SBUtils.freeAndNil(Ref);
						FCertDigestInfo = (TElACObjectDigestInfo)Ref[0];
						throw sneakyThrow(e);
					}
				}
			}
		}
		catch (Throwable undeclared)
		{
			throw sneakyThrow(undeclared);
		}
	}
	
	public final void saveToTag(TElASN1ConstrainedTag Tag) 
	{
		TElASN1ConstrainedTag SubC = null;
		TElASN1SimpleTag SubS = null;
		Tag.setTagId((byte)(0x30));
		// Fields are appended, so the tag passed in should be empty.
		SubC = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
		FTargetCertificate.saveToTag(SubC);
		if (FTargetName != null)
		{
			// The name goes into a simple tag, because TElGeneralName.saveToTag takes one.
			SubS = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
			FTargetName.saveToTag(SubS);
		}
		if (FCertDigestInfo != null)
		{
			SubC = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
			FCertDigestInfo.saveToTag(SubC);
		}
	}
	
	public TElACIssuerSerial getTargetCertificate() 
	{
		TElACIssuerSerial result = null;
		
		result = FTargetCertificate;

		return result;
	}

	public TElGeneralName getTargetName() 
	{
		TElGeneralName result = null;
		
		result = FTargetName;

		return result;
	}
	public void setTargetName(TElGeneralName newValue) 
	{
		FTargetName = newValue;
	}

	public TElACObjectDigestInfo getCertDigestInfo() 
	{
		TElACObjectDigestInfo result = null;
		
		result = FCertDigestInfo;

		return result;
	}
	public void setCertDigestInfo(TElACObjectDigestInfo newValue) 
	{
		FCertDigestInfo = newValue;
	}

	/**
	 * Created eagerly and freed only in Destroy, so loadFromTag and saveToTag use it without a
	 * null check.
	 */
	protected TElACIssuerSerial FTargetCertificate = new TElACIssuerSerial();
	protected TElGeneralName FTargetName;
	protected TElACObjectDigestInfo FCertDigestInfo;
	
	public void Destroy()
	{
		Object[] Ref = new Object[] { FTargetCertificate };
		SBUtils.freeAndNil(Ref);
		FTargetCertificate = (TElACIssuerSerial)Ref[0];
		Ref = new Object[] { FTargetName };
		SBUtils.freeAndNil(Ref);
		FTargetName = (TElGeneralName)Ref[0];
		Ref = new Object[] { FCertDigestInfo };
		SBUtils.freeAndNil(Ref);
		FCertDigestInfo = (TElACObjectDigestInfo)Ref[0];
		super.Destroy();
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T)thrown;
	}
}
