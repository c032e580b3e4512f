/*
 * Holds the notBefore and notAfter times of an attribute certificate and converts them to and from
 * a SEQUENCE of two GeneralizedTime values, in that order.
 */
package ObnoRix.Base;

import java.util.Date;

public class TElACValidityPeriod extends TSBBaseObject 
{
	public final void loadFromTag(TElASN1ConstrainedTag Tag) 
	{
		try
		{
			TElASN1SimpleTag SubS = null;
			if (!Tag.checkType((byte)(0x30), true))
				throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
			// Exactly two elements are required. Each must have tag 0x18 (GeneralizedTime), and
			// its bytes are read as text and parsed.
			if (Tag.getCount() != 2)
				throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
			SubS = (TElASN1SimpleTag)Tag.getField(0);
			if (!SubS.checkType((byte)(0x18), false))
				throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
			FNotBeforeTime = SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(SubS.getContent()));
			// If this second element fails its check, FNotBeforeTime has already been replaced
			// while FNotAfterTime keeps its old value.
			SubS = (TElASN1SimpleTag)Tag.getField(1);
			if (!SubS.checkType((byte)(0x18), false))
				throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);
			FNotAfterTime = SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(SubS.getContent()));
		}
		catch (Throwable undeclared)
		{
			throw sneakyThrow(undeclared);
		}
	}
	
	public final void saveToTag(TElASN1ConstrainedTag Tag) 
	{
		TElASN1SimpleTag SubS = null;
		Tag.setTagId((byte)(0x30));
		// Fields are appended, so an empty tag is expected. Both times are formatted back into
		// GeneralizedTime text.
		SubS = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
		SubS.setTagId((byte)(0x18));
		SubS.setContent(SBUtils.bytesOfString(SBUtils.dateTimeToGeneralizedTime(FNotBeforeTime)));
		SubS = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
		SubS.setTagId((byte)(0x18));
		SubS.setContent(SBUtils.bytesOfString(SBUtils.dateTimeToGeneralizedTime(FNotAfterTime)));
	}

	public Date getNotBeforeTime() 
	{
		Date result = null;
		
		result = FNotBeforeTime;

		return result;
	}
	public void setNotBeforeTime(Date newValue) 
	{
		FNotBeforeTime = newValue;
	}

	public Date getNotAfterTime() 
	{
		Date result = null;
		
		result = FNotAfterTime;

		return result;
	}
	public void setNotAfterTime(Date newValue) 
	{
		FNotAfterTime = newValue;
	}


	/**
	 * Field initializers run in order, so the default notAfter is ten minutes after the notBefore
	 * taken at construction. For example, 12:00:00 UTC gives 12:10:00 UTC.
	 */
	protected Date FNotBeforeTime = SBUtils.utcNow();
	protected Date FNotAfterTime = SBUtils.dateTimeAddMinutes(FNotBeforeTime, 10);
	
	public void Destroy()
	{
		super.Destroy();
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T)thrown;
	}
}
