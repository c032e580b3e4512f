/*
 * Extends java.lang.Thread so that a thread runs either a Runnable or a TThreadMethod.
 * Constructors given a non-null Runnable set FHasTarget, and run then defers to java.lang.Thread.
 * Every other constructor leaves it false, so run invokes FMethod, which is empty unless the
 * TThreadMethod constructor filled it.
 */
package ObnoRix.Base;

public class Thread extends java.lang.Thread
{
	protected TThreadMethod FMethod = new TThreadMethod();

	private boolean FHasTarget;

	@Override
	public void run()
	{
		// A Runnable passed to a constructor runs here; otherwise FMethod is invoked.
		if (FHasTarget)
			super.run();
		else
			FMethod.invoke();
	}

	
	public Thread()
	{
		super();
	}

	public Thread(Runnable target)
	{
		super(target);
		// A null Runnable leaves FHasTarget false, so run falls back to FMethod.
		FHasTarget = target != null;
	}

	public Thread(ThreadGroup group, Runnable target)
	{
		super(group, target);
		FHasTarget = target != null;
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
		FHasTarget = target != null;
	}

	public Thread(ThreadGroup group, Runnable target, String name)
	{
		super(group, target, name);
		FHasTarget = target != null;
	}

	public Thread(ThreadGroup group, Runnable target, String name, long stackSize)
	{
		super(group, target, name, stackSize);
		FHasTarget = target != null;
	}
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	
	public static void fpc_init_typed_consts_helper()
	{

	}

	public Thread(TThreadMethod method)
	{
		super();
		TThreadMethod methodCopy = new TThreadMethod();

		// The argument is copied into a temporary and then into FMethod, so FMethod never becomes
		// the caller's own object.
		method.fpcDeepCopy(methodCopy);
		methodCopy.fpcDeepCopy(FMethod);
	}
}
