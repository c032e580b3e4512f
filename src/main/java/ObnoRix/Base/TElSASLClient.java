/*
 * Abstract base for SASL mechanism clients. Settings such as a user name or password sit in
 * FValues as "Name=Value" lines, reached through getValue, setValue and valueExists. Subclasses
 * read them with requestValue while a caller feeds server challenges to processChallenge until
 * getComplete is true. Two event slots, one for challenges and one for value requests, are called
 * only when a handler is assigned. wrapData and unwrapData copy bytes unchanged, which matches the
 * auth-only level from getSecurityLevel.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public abstract class TElSASLClient extends TObject 
{
	TSBSASLChallengeEvent FOnChallenge;
	TSBSASLGetValueEvent FOnGetValue;
	TElStringList FValues;

	public final String getValue(String Name) 
	{
		try
		{
			String result = "";
			
			// Lookups pass the lowercased name. A null or empty name raises a plain Exception,
			// which rethrow lets out unchecked.
			if ((Name != null) && (Name.length() != 0))
				result = FValues.value(SBStrUtils.lowerCase(Name));
			else
				throw new Exception("Value name cannot be empty");
			return result;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	public final void setValue(String Name, String NewValue) 
	{
		try
		{
			int Index = 0;
			if ((Name != null) && (Name.length() != 0))
			{
				// Removing the entry found first makes a repeated set replace the value. A null
				// NewValue is stored as empty, so setValue("UserName", null) adds "UserName=".
				Index = FValues.indexOfName(SBStrUtils.lowerCase(Name));
				if (Index != -1)
					FValues.removeAt(Index);
				FValues.add(Name + "=" + ((NewValue != null) ? NewValue : ""));
			}
			else
				throw new Exception("Value name cannot be empty");
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	protected void doChallenge(TElStringList Options) 
	{
		// Calls the handler only when one is assigned.
		if (FOnChallenge.method.code != null)
			FOnChallenge.invoke(Options);
	}

	public abstract boolean getComplete();
	public abstract String getMechanismName();
	public TSBSASLSecurityLevel  getSecurityLevel()
	{
		TSBSASLSecurityLevel result = TSBSASLSecurityLevel.saslAuthOnly;
		
		result = TSBSASLSecurityLevel.saslAuthOnly;
		return result;
	}

	protected boolean requestValue(String Name, String[] OutValue)
	{
		OutValue[0] = null;
		boolean result = false;
		
		result = false;
		// OutValue is reset first, so with no handler the caller gets an empty string and false.
		OutValue[0] = "";
		result = (FOnGetValue.method.code != null);
		if (result)
			FOnGetValue.invoke(Name, OutValue);
		return result;
	}

	protected String requestValue(String Name)
	{
		String result = "";
		
		result = SBStrUtils.EmptyString;
		// A name with no entry gives an empty string; an empty name throws through valueExists.
		if (valueExists(Name))
			result = FValues.value(SBStrUtils.lowerCase(Name));
		return result;
	}

	/**
	 * Creating the event objects here keeps the method.code checks in doChallenge and requestValue
	 * from hitting null.
	 */
	public TElSASLClient()
	{
		FOnChallenge = new TSBSASLChallengeEvent();
		FOnGetValue = new TSBSASLGetValueEvent();
		FValues = new TElStringList();
	}

	@Override
	public void Destroy() 
	{
		Object[] objRef = new Object[1];
		objRef[0] = FValues;
		SBUtils.freeAndNil(objRef);
		FValues = (TElStringList) objRef[0];
		super.Destroy();
	}

	public abstract void processChallenge(byte[] Challenge, byte[][] Response);

	public boolean valueExists(String Name)
	{
		try
		{
			boolean result = false;
			
			if ((Name != null) && (Name.length() != 0))
			{
				if (FValues.indexOfName(SBStrUtils.lowerCase(Name)) == -1)
					result = false;
				else
					result = true;
			}
			else
				throw new Exception("Value name cannot be empty");
			
			return result;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	public boolean wrapData(byte[] InData, int InStartIndex, int InSize, byte[][] OutData, int OutStartIndex, int[] OutSize)
	{
		boolean result = false;
		
		// OutSize[0] comes in as the space available. The copy happens only if that space covers
		// InSize and the output array holds OutStartIndex plus that space.
		if (OutSize[0] < InSize)
			result = false;
		else if (((OutData[0] != null) ? OutData[0].length : 0) < (OutStartIndex + OutSize[0]))
			result = false;
		else
			result = true;

		if (result)
			SBUtils.sbMove(InData, InStartIndex, OutData[0], OutStartIndex, InSize);
		
		// The size is written back even on failure. For example, InSize 10 with OutSize 8 returns
		// false and leaves OutSize at 10, the room needed.
		OutSize[0] = InSize;
		
		return result;
	}

	public boolean unwrapData(byte[] InData, int InStartIndex, int InSize, byte[][] OutData, int OutStartIndex, int[] OutSize)
	{
		boolean result = false;
		
		// Same pass-through check and copy as wrapData, with no decoding applied.
		if (OutSize[0] < InSize)
			result = false;
		else if (((OutData[0] != null) ? OutData[0].length : 0) < (OutStartIndex + OutSize[0]))
			result = false;
		else
			result = true;

		if (result)
			SBUtils.sbMove(InData, InStartIndex, OutData[0], OutStartIndex, InSize);
		
		OutSize[0] = InSize;
		
		return result;
	}

	public TSBSASLChallengeEvent getOnChallenge()
	{
		// The getter hands out a new event object filled from the field, rather than the field
		// itself.
		TSBSASLChallengeEvent result = new TSBSASLChallengeEvent();

		FOnChallenge.fpcDeepCopy(result);
		return result;
	}

	public void setOnChallenge(TSBSASLChallengeEvent value)
	{
		value.fpcDeepCopy(FOnChallenge);
	}

	public TSBSASLGetValueEvent getOnGetValue()
	{
		TSBSASLGetValueEvent result = new TSBSASLGetValueEvent();

		FOnGetValue.fpcDeepCopy(result);
		return result;
	}

	public void setOnGetValue(TSBSASLGetValueEvent value)
	{
		value.fpcDeepCopy(FOnGetValue);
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
			
		public final TElSASLClient invoke()
		{
			TElSASLClient result = null;
			result = (TElSASLClient) invokeObjectFunc(new Object[0]);
			return result;
		}

	}	
	
	/**
	 * Returns null at this level.
	 */
	public static TElSASLClient create__fpcvirtualclassmethod__(Class<? extends TElSASLClient> clazz)
	{
		TElSASLClient result = null;
		return result;
	}
	
	public static TElSASLClient create(Class<? extends TElSASLClient> clazz)
	{
		TElSASLClient result = null;
		VirtualClassMethodProc createVirtualRef = new VirtualClassMethodProc();
		((VirtualClassMethodProc) new VirtualClassMethodProc(clazz, "create__fpcvirtualclassmethod__", new Class[]{Class.class})).fpcDeepCopy(createVirtualRef);
		result = createVirtualRef.invoke();
		return result;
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
