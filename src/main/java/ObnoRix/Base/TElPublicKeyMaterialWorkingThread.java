/*
 * Generates key material for the owning TElPublicKeyMaterial on a TElThread. The caller sets the
 * sizes through setBits and setQBits, then starts the thread. execute calls the two-size
 * internalGenerate for a DSA owner with a nonzero QBits and the one-size version otherwise. It
 * records success or the error message, then reports back through FOwner.onThreadTerminate. create
 * and progressHandler behave as in the crypto working thread.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

//
//  Class that provide working thread for Public Key Material operatons
//
class TElPublicKeyMaterialWorkingThread extends TElThread
{
    boolean FSuccess;
    int FBits;
    int FQBits;
    String FErrorMessage;
    TElPublicKeyMaterial FOwner;

	@Override
	protected void execute()
	{
		// Only FSuccess is reset here; FErrorMessage keeps its previous value until a failure
		// overwrites it.
		FSuccess = false;
		try {
			// Example: a TElDSAKeyMaterial owner with Bits 2048 and QBits 256 calls
			// internalGenerate(2048, 256); QBits 0 or any other owner type calls
			// internalGenerate(Bits), and QBits is ignored.
			if (FOwner instanceof TElDSAKeyMaterial && FQBits != 0)
				((TElDSAKeyMaterial)FOwner).internalGenerate(FBits, FQBits);
			else
				FOwner.internalGenerate(FBits);

			FSuccess = true;
		}
		catch (Exception E)
		{
			// A true result rethrows and skips onThreadTerminate; otherwise the thread finishes
			// normally with FSuccess false.
			if (SBUtils.defaultExceptionHandler(E))
            	throw (E);
            
			FErrorMessage = E.getMessage();
		}
		FOwner.onThreadTerminate(this);
	}

	public TElPublicKeyMaterialWorkingThread(boolean CreateSuspended)
	{
		super(CreateSuspended);
        FSuccess = false;
        FBits = 0;
        FQBits = 0;
        FErrorMessage = "";
        FOwner = null;
	}
	
	/**
	 * Starts suspended so Bits and QBits can be set before generation begins.
	 */
	public TElPublicKeyMaterialWorkingThread(TElPublicKeyMaterial Owner)
	{
		super(true);
		
        FSuccess = false;
        FBits = 0;
        FQBits = 0;
        FErrorMessage = "";
        FOwner = Owner;
	}
	
	public boolean getSuccess()
	{
		boolean result = false;
		result = FSuccess;
		return result;
	}
	
	public int getBits()
	{
		int result = 0;
		result = FBits;
		return result;
	}

	public void setBits(int value)
	{
		FBits = value;
	}
	
	public int getQBits()
	{
		int result = 0;
		result = FQBits;
		return result;
	}

	public void setQBits(int value)
	{
		FQBits = value;
	}
	
	public String getErrorMessage()
	{
		String result = "";
		result = FErrorMessage;
		return result;
	}

	public TElPublicKeyMaterialWorkingThread()
	{
	}

	public static TElPublicKeyMaterialWorkingThread create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyMaterialWorkingThread> c,
			boolean CreateSuspended)
	{
		TElPublicKeyMaterialWorkingThread result = new TElPublicKeyMaterialWorkingThread(CreateSuspended);
		return result;
	}

	// virtual class constructor: dispatched by name through the procedure variable
	public static TElPublicKeyMaterialWorkingThread create(Class<? extends TElPublicKeyMaterialWorkingThread> c,
			boolean CreateSuspended)
	{
		CreateProcVar pv = new CreateProcVar();
		Class[] argTypes = new Class[2];
		argTypes[0] = Class.class;
		argTypes[1] = boolean.class;
		new CreateProcVar(c, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
		TElPublicKeyMaterialWorkingThread result = pv.invoke(CreateSuspended);
		return result;
	}

	/**
	 * Cancel always takes the thread's terminated state; the progress values are not used.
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

		public final TElPublicKeyMaterialWorkingThread invoke(boolean CreateSuspended) {
			TElPublicKeyMaterialWorkingThread result = null;
			Object[] args = new Object[1];
			args[0] = CreateSuspended;
			result = (TElPublicKeyMaterialWorkingThread) invokeObjectFunc(args);
			return result;
		}
	}

}
