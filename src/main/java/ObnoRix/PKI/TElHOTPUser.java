package ObnoRix.PKI;

import ObnoRix.Base.SBHMAC;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TMACSHA256Context;
import ObnoRix.Base.TMACSHA512Context;
import ObnoRix.XML.TElXMLDOMElement;
import ObnoRix.XML.TElXMLDOMNode;

/**
 * A user of counter-based one-time passwords (HOTP, RFC 4226): the password is the HMAC-SHA-1
 * of the key secret over the counter, truncated to PasswordLen decimal digits. The counter is
 * saved with the user.
 */
public class TElHOTPUser extends TElOTPUser
{
	protected long FCounter;

	public TElHOTPUser()
	{
		super();
		FPasswordLen = 6;
	}

	protected static String getName__fpcvirtualclassmethod__(Class<? extends TElOTPUser> c)
	{
		return "HOTPUser";
	}

	public static TElOTPUser create__fpcvirtualclassmethod__(Class<? extends TElOTPUser> c)
	{
		return new TElHOTPUser();
	}

	@Override
	public TElOTPUser createInstance()
	{
		return new TElHOTPUser();
	}

	@Override
	public void assign(TElOTPUser Source)
	{
		super.assign(Source);
		if (Source instanceof TElHOTPUser)
			FCounter = ((TElHOTPUser)Source).FCounter;
	}

	@Override
	protected void loadFromXML(TElXMLDOMNode Node)
	{
		super.loadFromXML(Node);
		String Value = childText(Node, "COUNTER");
		// as the base reads its children: a value that fails is skipped unless the handler asks for it
		try
		{
			if (Value != null)
				FCounter = Long.parseLong(Value.trim());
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
		((TElXMLDOMElement)Node.appendChild(Node.getOwnerDocument().createElement("Counter"))).setTextContent(Long.toString(FCounter));
	}

	/** The text of the last child element of Node named Name (any case), or null when there is none. */
	static String childText(TElXMLDOMNode Node, String Name)
	{
		String result = null;
		for (int i = 0; i < Node.getChildNodes().getLength(); i++)
		{
			TElXMLDOMNode Child = Node.getChildNodes().getItem(i);
			if (SBStrUtils.stringEquals(SBStrUtils.stringToUpper(Child.getNodeName()), Name))
				result = ((TElXMLDOMElement)Child).getTextContent();
		}
		return result;
	}

	public long getCounter()
	{
		return FCounter;
	}

	public void setCounter(long Value)
	{
		FCounter = Value;
	}

	/** The password for the current counter (the counter is left as it is). */
	public String generatePassword()
	{
		return generatePassword(FKeySecret, FCounter, FPasswordLen, 0x7101);
	}

	/**
	 * HOTP (RFC 4226 section 5.3) with the HMAC of HashAlgorithm (0x7101 SHA-1, 0x7104 SHA-256,
	 * 0x7106 SHA-512, the ones RFC 6238 names): dynamic truncation to 31 bits, then Digits
	 * decimal digits with leading zeros.
	 */
	static String generatePassword(byte[] Key, long Counter, int Digits, int HashAlgorithm)
	{
		if ((Digits < 1) || (Digits > 10))
			throw rethrow(new EElOTPError("Invalid password length"));
		byte[] Msg = new byte[8];
		for (int i = 7; i >= 0; i--)
		{
			Msg[i] = (byte)Counter;
			Counter >>>= 8;
		}
		byte[] Hash;
		switch (HashAlgorithm)
		{
			case 0x7101 :
				Hash = SBUtils.digestToByteArray160(SBHMAC.hashMACSHA1(Msg, Key));
				break;
			case 0x7104 :
			{
				TMACSHA256Context Ctx = new TMACSHA256Context();
				SBHMAC.initializeMACSHA256(Ctx, Key);
				SBHMAC.hashMACSHA256(Ctx, Msg, 0, Msg.length);
				Hash = SBUtils.digestToByteArray256(SBHMAC.finalizeMACSHA256(Ctx));
				break;
			}
			case 0x7106 :
			{
				TMACSHA512Context Ctx = new TMACSHA512Context();
				SBHMAC.initializeMACSHA512(Ctx, Key);
				SBHMAC.hashMACSHA512(Ctx, Msg, 0, Msg.length);
				Hash = SBUtils.digestToByteArray512(SBHMAC.finalizeMACSHA512(Ctx));
				break;
			}
			default :
				throw rethrow(new EElOTPError("Unsupported hash algorithm"));
		}
		int Offset = Hash[Hash.length - 1] & 0x0F;
		long Bin = ((Hash[Offset] & 0x7F) << 24) | ((Hash[Offset + 1] & 0xFF) << 16) | ((Hash[Offset + 2] & 0xFF) << 8) | (Hash[Offset + 3] & 0xFF);
		long Modulus = 1;
		for (int i = 0; i < Digits; i++)
			Modulus *= 10;
		String result = Long.toString(Bin % Modulus);
		while (result.length() < Digits)
			result = "0" + result;
		return result;
	}
}
