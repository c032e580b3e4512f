/*
 * Client side of the SASL ANONYMOUS mechanism, driven by repeated processChallenge calls with
 * FStep as the state. The first call answers with an empty response. The second sends the AuthID
 * value, kept in the base class value list, as UTF-8, and getComplete reports true from then on.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElSASLAnonymousClient extends TElSASLClient 
{
	int FStep;

	public final String getAuthID() 
	{
		String result = "";
		result = getValue("AuthID");
		return result;
	}

	public final void setAuthID(String AValue) 
	{
		setValue("AuthID", AValue);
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
			
		public final TElSASLAnonymousClient invoke()
		{
			TElSASLAnonymousClient result = null;
			result = (TElSASLAnonymousClient) invokeObjectFunc(new Object[0]);
			return result;
		}

	}	
	
	/**
	 * Ignores clazz and always builds a plain TElSASLAnonymousClient.
	 */
	public static TElSASLAnonymousClient create__fpcvirtualclassmethod__(Class<? extends TElSASLClient> clazz)
	{
		TElSASLAnonymousClient result = null;
		result = new TElSASLAnonymousClient();
		return result;
	}
	
	/**
	 * Wraps create__fpcvirtualclassmethod__, named against clazz with one Class parameter, in a
	 * procedure variable, copies it into createVirtualRef and invokes that copy.
	 */
	public static TElSASLAnonymousClient create(Class<? extends TElSASLClient> clazz)
	{
		TElSASLAnonymousClient result = null;
		VirtualClassMethodProc createVirtualRef = new VirtualClassMethodProc();
		((VirtualClassMethodProc) new VirtualClassMethodProc(clazz, "create__fpcvirtualclassmethod__", new Class[]{Class.class})).fpcDeepCopy(createVirtualRef);
		result = createVirtualRef.invoke();
		return result;
	}
	
	@Override
	public boolean getComplete()
	{
		boolean result = false;
		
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
		result = "ANONYMOUS";
		return result;
	}
	
	@Override
	public void processChallenge(byte[] Challenge, byte[][] Response)
	{
		Response[0] = null;
		byte[] Buffer = new byte[0];
		int Size = 0;
		
		// Every path starts from an empty response, and the incoming challenge is never read. Once
		// FStep reaches 2 no case matches, so further calls return an empty array and leave the
		// state alone.
		Response[0] = new byte[0];
		switch (FStep)
		{
			case 0:
			{
				FStep++;
				break;
			}
			case 1:
			{
				Buffer = SBStrUtils.strToUTF8(requestValue("AuthID"));
				Size = (Buffer != null) ? Buffer.length : 0;
				// With no AuthID set, requestValue gives an empty string, so the response stays
				// empty but the step still advances; an AuthID of "guest" yields a 5-byte
				// response.
				if (Size > 0)
				{
					Response[0] = new byte[Size];
					SBUtils.sbMove(Buffer, 0, Response[0], 0, Size);
				}
				FStep++;
				break;
			}
		}
	}

    static
    {
        fpc_init_typed_consts_helper();
    }
    
    public static void fpc_init_typed_consts_helper()
    {

    }
    
}
