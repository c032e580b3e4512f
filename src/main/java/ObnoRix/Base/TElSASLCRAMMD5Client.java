/*
 * Client side of the SASL CRAM-MD5 mechanism, advanced by processChallenge with FStep as the
 * state. The first call returns an empty response. The second call keys HMAC-MD5 with the Password
 * value over the server challenge. It answers with the UserName value, a space and the digest as
 * text. UserName and Password live in the base class value list, and getComplete turns true once
 * both steps have run.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElSASLCRAMMD5Client extends TElSASLClient 
{
	int FStep;

	public final String getPassword() 
	{
		String result = "";
		result = getValue("Password");
		return result;
	}

	public final String getUserName() 
	{
		String result = "";
		result = getValue("UserName");
		return result;
	}

	public final void setPassword(String AValue) 
	{
		setValue("Password", AValue);
	}

	public final void setUserName(String AValue) 
	{
		setValue("UserName", AValue);
	}

	private static final class VirtualClassMethodProc extends FpcBaseProcVarType
	{
		public VirtualClassMethodProc(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}
		
		public VirtualClassMethodProc(TMethod meth)
		{
			super(meth);
		}
		
		public VirtualClassMethodProc()
		{
		}
			
		public final TElSASLCRAMMD5Client invoke()
		{
			TElSASLCRAMMD5Client result = null;
			result = (TElSASLCRAMMD5Client) invokeObjectFunc(new Object[0]);
			return result;
		}

	}	
	
	public static TElSASLCRAMMD5Client create__fpcvirtualclassmethod__(Class<? extends TElSASLClient> clazz)
	{
		TElSASLCRAMMD5Client result = null;
		result = new TElSASLCRAMMD5Client();
		return result;
	}
	
	public static TElSASLCRAMMD5Client create(Class<? extends TElSASLClient> clazz)
	{
		TElSASLCRAMMD5Client result = null;
		VirtualClassMethodProc createVirtualRef = new VirtualClassMethodProc();
		((VirtualClassMethodProc) new VirtualClassMethodProc(clazz, "create__fpcvirtualclassmethod__", new Class[]{Class.class})).fpcDeepCopy(createVirtualRef);
		result = createVirtualRef.invoke();
		return result;
	}
	
	@Override
	public boolean getComplete()
	{
		boolean result = false;
		
		// FStep reaches 2 only after the second processChallenge call has built its response
		// without error.
		if (FStep <= 1)
			result = false;
		else
			result = true;
		return result;
	}
	
	@Override
	public String getMechanismName()
	{
		String result = "";
		result = "CRAM-MD5";
		return result;
	}
	
	@Override
	public void processChallenge(byte[] Challenge, byte[][] Response)
	{
		try
		{
			TMessageDigest128 Digest = new TMessageDigest128();
			Response[0] = null;
			byte[] Buffer = new byte[0];
			byte[] Temp = new byte[0];
			int Size = 0;
			int Index = 0;
			
			Response[0] = new byte[0];
			Temp = new byte[0];
			// Calls after the second one match no case and return an empty array.
			switch (FStep)
			{
				case 0:
				{
					FStep++;
					break;
				}
				case 1:
				{
					// An empty challenge throws before FStep moves, so the exchange stays at step
					// 1 and can be retried.
					if (((Challenge != null) ? Challenge.length : 0) == 0)
						throw new EElSASLError("Server challenge cannot be empty", 47697);
					
					Buffer = SBUtils.bytesOfString(requestValue("Password"));
					SBHMAC.hashMACMD5(Challenge, Challenge.length, Buffer).fpcDeepCopy(Digest);
					
					Temp = SBUtils.bytesOfString(requestValue("UserName"));
					// Reserves one byte for the space and 32 for the digest text, so a UserName of
					// "tim" gives a 36-byte response.
					Response[0] = new byte[((Temp != null) ? Temp.length : 0) + 33];
					Index = 0;
					Size = (Temp != null) ? Temp.length : 0;
					// An empty UserName makes the response start with the space.
					if (Size > 0)
					{
						SBUtils.sbMove(Temp, 0, Response[0], Index, Size);
						Index += Size;
					}
					Response[0][Index] = 0x20;
					Index++;
					Temp = SBUtils.bytesOfString(SBUtils.digestToStr128(Digest, true));
					SBUtils.sbMove(Temp, 0, Response[0], Index, (Temp != null) ? Temp.length : 0);
					FStep++;
					
					break;
				}
			}
		}
		catch (Throwable e)
		{
			// Passes any exception, such as the EElSASLError above, out unchanged without a throws
			// clause.
			throw rethrow(e);
		}
	}

    static
    {
        fpc_init_typed_consts_helper();
    }
    
    public static void fpc_init_typed_consts_helper()
    {

    }

	// Rethrows any throwable, checked or not, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
    
}
