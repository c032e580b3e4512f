package ObnoRix.PKI;

import ObnoRix.Base.SBUtils;
import ObnoRix.XML.TElXMLDOMElement;
import ObnoRix.XML.TElXMLDOMNode;

import java.util.Date;

/**
 * A user of time-based one-time passwords (TOTP, RFC 6238): the HOTP value of the number of
 * whole TimeInterval-second steps since the Unix epoch, with the HMAC of HashAlgorithm (SHA-1 by
 * default, or SHA-256 / SHA-512). The interval and the algorithm are saved with the user.
 */
public class TElTOTPUser extends TElOTPUser
{
	protected int FTimeInterval = 30;
	protected int FHashAlgorithm = 0x7101;

	public TElTOTPUser()
	{
		super();
		FPasswordLen = 6;
	}

	protected static String getName__fpcvirtualclassmethod__(Class<? extends TElOTPUser> c)
	{
		return "TOTPUser";
	}

	public static TElOTPUser create__fpcvirtualclassmethod__(Class<? extends TElOTPUser> c)
	{
		return new TElTOTPUser();
	}

	@Override
	public TElOTPUser createInstance()
	{
		return new TElTOTPUser();
	}

	@Override
	public void assign(TElOTPUser Source)
	{
		super.assign(Source);
		if (Source instanceof TElTOTPUser)
		{
			FTimeInterval = ((TElTOTPUser)Source).FTimeInterval;
			FHashAlgorithm = ((TElTOTPUser)Source).FHashAlgorithm;
		}
	}

	@Override
	protected void loadFromXML(TElXMLDOMNode Node)
	{
		super.loadFromXML(Node);
		// as the base reads its children: a value that fails is skipped unless the handler asks for it
		try
		{
			String Value = TElHOTPUser.childText(Node, "TIMEINTERVAL");
			if (Value != null)
				FTimeInterval = Integer.parseInt(Value.trim());
		}
		catch (Exception e)
		{
			if (SBUtils.defaultExceptionHandler(e))
				throw e;
		}
		try
		{
			String Value = TElHOTPUser.childText(Node, "HASHALGORITHM");
			if (Value != null)
				FHashAlgorithm = Integer.parseInt(Value.trim());
		}
		catch (Exception e)
		{
			if (SBUtils.defaultExceptionHandler(e))
				throw e;
		}
	}

	@Override
	protected void saveToXML(TElXMLDOMNode Node)
	{
		super.saveToXML(Node);
		((TElXMLDOMElement)Node.appendChild(Node.getOwnerDocument().createElement("TimeInterval"))).setTextContent(Integer.toString(FTimeInterval));
		((TElXMLDOMElement)Node.appendChild(Node.getOwnerDocument().createElement("HashAlgorithm"))).setTextContent(Integer.toString(FHashAlgorithm));
	}

	public int getTimeInterval()
	{
		return FTimeInterval;
	}

	public void setTimeInterval(int Value)
	{
		FTimeInterval = Value;
	}

	public int getHashAlgorithm()
	{
		return FHashAlgorithm;
	}

	public void setHashAlgorithm(int Value)
	{
		FHashAlgorithm = Value;
	}

	/** The password valid at Time (an instant: Date.getTime() counts milliseconds since the epoch in UTC). */
	public String generatePassword(Date Time)
	{
		if (FTimeInterval <= 0)
			throw rethrow(new EElOTPError("Invalid time interval"));
		long Steps = Math.floorDiv(Math.floorDiv(Time.getTime(), 1000L), (long)FTimeInterval);
		return TElHOTPUser.generatePassword(FKeySecret, Steps, FPasswordLen, FHashAlgorithm);
	}
}
