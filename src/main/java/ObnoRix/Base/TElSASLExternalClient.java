/*
 * Client side of the SASL EXTERNAL mechanism, driven by processChallenge with FStep as the state.
 * FComplete is a separate flag because completion can come after either the first or the second
 * call. A non-empty AuthID is sent as UTF-8 on the first call and ends the exchange at once.
 * Without one, the first response is empty and the second call completes the exchange.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElSASLExternalClient extends TElSASLClient 
{
	boolean FComplete;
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
			
		public final TElSASLExternalClient invoke()
		{
			TElSASLExternalClient result = null;
			result = (TElSASLExternalClient) invokeObjectFunc(new Object[0]);
			return result;
		}

	}	
	
	public static TElSASLExternalClient create__fpcvirtualclassmethod__(Class<? extends TElSASLClient> clazz)
	{
		TElSASLExternalClient result = null;
		result = new TElSASLExternalClient();
		return result;
	}
	
	public static TElSASLExternalClient create(Class<? extends TElSASLClient> clazz)
	{
		TElSASLExternalClient result = null;
		VirtualClassMethodProc createVirtualRef = new VirtualClassMethodProc();
		((VirtualClassMethodProc) new VirtualClassMethodProc(clazz, "create__fpcvirtualclassmethod__", new Class[]{Class.class})).fpcDeepCopy(createVirtualRef);
		result = createVirtualRef.invoke();
		return result;
	}
	
	@Override
	public boolean getComplete()
	{
		boolean result = false;
		result = FComplete;
		return result;
	}
	
	@Override
	public String getMechanismName()
	{
		String result = "";
		result = "EXTERNAL";
		return result;
	}
	
	@Override
	public void processChallenge(byte[] Challenge, byte[][] Response)
	{
		Response[0] = null;
		String ID = "";
		byte[] Buffer = new byte[0];
		int Size = 0;
		
		Response[0] = new byte[0];
		// The challenge is never read, and once FStep reaches 2 further calls return an empty
		// array and change nothing.
		switch (FStep)
		{
			case 0:
			{
				ID = requestValue("AuthID");
				// An AuthID of "admin" gives a 5-byte response and completes after one call. An
				// empty AuthID leaves FComplete false until step 1.
				if (((ID != null) ? ID.length() : 0) > 0)
				{
					Buffer = SBStrUtils.strToUTF8(ID);
					Size = (Buffer != null) ? Buffer.length : 0;
					if (Size > 0)
					{
						Response[0] = new byte[Size];
						SBUtils.sbMove(Buffer, 0, Response[0], 0, Size);
					}
					FComplete = true;
				}
				FStep++;
				break;
			}
			case 1:
			{
				FStep++;
				FComplete = true;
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
