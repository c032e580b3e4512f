package ObnoRix.Base;

public class Thread extends java.lang.Thread
{
	protected TThreadMethod FMethod = new TThreadMethod();

	@Override
	public void run()
	{
		// Only FMethod runs here; a Runnable passed to a constructor is not called by this
		// override.
		FMethod.invoke();
	}

	
	public Thread()
	{
		super();
	}

	public Thread(Runnable target)
	{
		super(target);
	}

	public Thread(ThreadGroup group, Runnable target)
	{
		super(group, target);
	}

	public Thread(String name)
	{
		super(name);
	}

	public Thread(ThreadGroup group, String name)
	{
		super(group, name);
	}

	public Thread(Runnable target, String name)
	{
		super(target, name);
	}

	public Thread(ThreadGroup group, Runnable target, String name)
	{
		super(group, target, name);
	}

	public Thread(ThreadGroup group, Runnable target, String name, long stackSize)
	{
		super(group, target, name, stackSize);
	}
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	
	public static void fpc_init_typed_consts_helper()
	{

	}

	/**
	 * The method record is copied through an intermediate record into FMethod, so FMethod is never
	 * the caller's object.
	 */
	public Thread(TThreadMethod method)
	{
		super();
		TThreadMethod methodCopy = new TThreadMethod();

		method.fpcDeepCopy(methodCopy);
		methodCopy.fpcDeepCopy(FMethod);
	}
}
