/*
 * Runs one public-key operation of the owning TElPublicKeyCrypto on a TElThread. The caller sets
 * the operation, the stream flag and any streams and counts while the thread is suspended, then
 * starts it. execute picks either the owner's parameterless call or its stream overload by
 * FOperation's ordinal, and stores a verification result, the success flag and an error message.
 * It then hands itself back through FOwner.onThreadTerminate so the owner can read those values.
 * progressHandler copies the thread's terminated state into a cancel flag.
 */
package ObnoRix.Base;

import java.io.InputStream;
import java.io.OutputStream;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

//
//  Class that provide working thread for Public Key Crypto operatons
//
class TElPublicKeyCryptoWorkingThread extends TElThread
{
    /**
     * Becomes true only after the chosen owner call returns without an exception, so a false value
     * after the run means it failed.
     */
    boolean FSuccess;
    TElPublicKeyCrypto FOwner;

    /**
     * Only ordinals 0 to 5 run anything; any other ordinal skips both switches and still ends with
     * FSuccess set to true.
     */
    TSBPublicKeyOperation FOperation;

    InputStream FInStream;
    OutputStream FOutStream;
    InputStream FSigStream;
    /**
     * FCount goes to every stream overload, while FSigCount is used only, together with
     * FSigStream, by the detached verify (ordinal 5).
     */
    int FCount;
    int FSigCount;
	/**
	 * Only ordinals 4 and 5 assign this; the other operations leave whatever value it already
	 * held.
	 */
	TSBPublicKeyVerificationResult FVerificationResult;
    /**
     * False means the owner works on its own buffers through the parameterless calls; true passes
     * this object's streams and counts.
     */
    boolean FStreamInput;

    String FErrorMessage;

	@Override
	protected void execute()
	{
		// Both results are reset first, so a reused object never reports the outcome of an earlier
		// run.
		FSuccess = false;
		FErrorMessage = "";
		try {
			if (!FStreamInput)
			{
				switch (FOperation.fpcOrdinal())
				{
					case 0:
					{
						FOwner.internalEncrypt();
						break;
					}
					case 1:
					{
						FOwner.internalDecrypt();
						break;
					}
					case 2:
					{
						FOwner.internalSign();
						break;
					}
					case 3:
					{
						FOwner.internalSignDetached();
						break;
					}
					case 4:
					{
						FVerificationResult = FOwner.internalVerify();
						break;
					}
					case 5:
					{
						FVerificationResult = FOwner.internalVerifyDetached();
						break;
					}
				}
			}
			else
			{
				switch (FOperation.fpcOrdinal())
				{
					case 0:
					{
						FOwner.internalEncrypt(FInStream, FOutStream, FCount);
						break;
					}
					case 1:
					{
						FOwner.internalDecrypt(FInStream, FOutStream, FCount);
						break;
					}
					case 2:
					{
						FOwner.internalSign(FInStream, FOutStream, FCount);
						break;
					}
					case 3:
					{
						FOwner.internalSignDetached(FInStream, FOutStream, FCount);
						break;
					}
					case 4:
					{
						// Stream verify writes to FOutStream, but the detached verify below takes
						// FSigStream and FSigCount in place of an output stream.
						FVerificationResult = FOwner.internalVerify(FInStream, FOutStream, FCount);
						break;
					}
					case 5:
					{
						FVerificationResult =
                            FOwner.internalVerifyDetached(FInStream, FSigStream, FCount, FSigCount);
						break;
					}
				}
			}
			FSuccess = true;
		}
		catch (Exception E)
		{
			// When the handler returns true the exception propagates and onThreadTerminate below
			// is never reached; otherwise only its message is kept.
			if (SBUtils.defaultExceptionHandler(E))
            	throw(E);

			FErrorMessage = E.getMessage();
		}
		// Reached after success and after a handled failure, so the owner sees getSuccess,
		// getErrorMessage and getVerificationResult already set.
		FOwner.onThreadTerminate(this);
	}

	public TElPublicKeyCryptoWorkingThread(boolean CreateSuspended)
	{
		super(CreateSuspended);
		FOwner = null;
		FInStream = null;
		FOutStream = null;
        FSigStream = null;
		FStreamInput = false;
        FSuccess = false;
        FErrorMessage = "";
	}
	
	/**
	 * Always created suspended, so the operation and its inputs can be set before execute runs;
	 * FOperation, FCount and FSigCount keep Java defaults until set.
	 */
	public TElPublicKeyCryptoWorkingThread(TElPublicKeyCrypto Owner)
	{
		super(true);
		
		FInStream = null;
		FOutStream = null;
        FSigStream = null;
		FStreamInput = false;
        FSuccess = false;
        FErrorMessage = "";
        FOwner = Owner;
	}
	
	public InputStream getInStream()
	{
		InputStream result = null;
		result = FInStream;
		return result;
	}

	public void setInStream(InputStream value)
	{
		FInStream = value;
	}
	
	public OutputStream getOutStream()
	{
		OutputStream result = null;
		result = FOutStream;
		return result;
	}

	public void setOutStream(OutputStream value)
	{
		FOutStream = value;
	}
	
	public InputStream getSigStream()
	{
		InputStream result = null;
		result = FSigStream;
		return result;
	}

	public void setSigStream(InputStream value)
	{
		FSigStream = value;
	}
	
	public int getCount()
	{
		int result = 0;
		result = FCount;
		return result;
	}

	public void setCount(int value)
	{
		FCount = value;
	}
	
	public int getSigCount()
	{
		int result = 0;
		result = FSigCount;
		return result;
	}

	public void setSigCount(int value)
	{
		FSigCount = value;
	}
	
	public TSBPublicKeyOperation getOperation()
	{
		TSBPublicKeyOperation result = TSBPublicKeyOperation.pkoEncrypt;
		result = FOperation;
		return result;
	}

	public void setOperation(TSBPublicKeyOperation value)
	{
		FOperation = value;
	}
	
	public TSBPublicKeyVerificationResult getVerificationResult()
	{
		TSBPublicKeyVerificationResult result = TSBPublicKeyVerificationResult.pkvrSuccess;
		result = FVerificationResult;
		return result;
	}
	
	public boolean getStreamInput()
	{
		boolean result = false;
		result = FStreamInput;
		return result;
	}

	public void setStreamInput(boolean value)
	{
		FStreamInput = value;
	}
	
	public String getErrorMessage()
	{
		String result = "";
		result = FErrorMessage;
		return result;
	}
	
	public boolean getSuccess()
	{
		boolean result = false;
		result = FSuccess;
		return result;
	}

	/**
	 * Leaves every field of this class at its Java default, so FErrorMessage is null rather than
	 * empty.
	 */
	public TElPublicKeyCryptoWorkingThread()
	{
	}

	public static TElPublicKeyCryptoWorkingThread create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCryptoWorkingThread> c,
			boolean CreateSuspended)
	{
		TElPublicKeyCryptoWorkingThread result = new TElPublicKeyCryptoWorkingThread(CreateSuspended);
		return result;
	}

	// virtual class constructor: dispatched by name through the procedure variable
	public static TElPublicKeyCryptoWorkingThread create(Class<? extends TElPublicKeyCryptoWorkingThread> c,
			boolean CreateSuspended)
	{
		CreateProcVar pv = new CreateProcVar();
		Class[] argTypes = new Class[2];
		argTypes[0] = Class.class;
		argTypes[1] = boolean.class;
		// The lookup lists two parameter types, class and boolean, while invoke below supplies
		// only CreateSuspended in its argument array.
		new CreateProcVar(c, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
		TElPublicKeyCryptoWorkingThread result = pv.invoke(CreateSuspended);
		return result;
	}

	/**
	 * Total, Current and Data are ignored; Cancel is overwritten with getTerminated(), so
	 * terminating the thread turns a progress callback into a cancel request.
	 */
	final void progressHandler(long Total, long Current, TObject Data, TSBBoolean Cancel) {
		TSBBoolean.assign(getTerminated()).fpcDeepCopy(Cancel);
	}

	public static void fpc_init_typed_consts_helper() {
	}

	static {
		fpc_init_typed_consts_helper();
	}

	private static final class CreateProcVar extends FpcBaseProcVarType {
		public CreateProcVar(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public CreateProcVar(TMethod meth) {
			super(meth);
		}

		public CreateProcVar() {
		}

		public final TElPublicKeyCryptoWorkingThread invoke(boolean CreateSuspended) {
			TElPublicKeyCryptoWorkingThread result = null;
			Object[] args = new Object[1];
			args[0] = CreateSuspended;
			result = (TElPublicKeyCryptoWorkingThread) invokeObjectFunc(args);
			return result;
		}
	}

}
