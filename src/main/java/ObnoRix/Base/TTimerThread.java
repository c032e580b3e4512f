/*
 * A TElThread that, while enabled, sleeps in steps of FTimerStep milliseconds, adds each step to
 * FCounter, and fires OnTimer once the counter exceeds FInterval before counting again from zero.
 * Other threads steer it through setEnabled and setTerminateNow, both backed by volatile fields
 * that the loop rereads on each pass. When termination is requested the loop ends and OnFinish
 * runs. Both events are called on the timer thread itself, with the thread as sender.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TTimerThread extends TElThread
{
    // Thread that fires OnTimer each time the configured interval elapses.

    
	protected final void doTimer()
	{
		// An event whose method code is null counts as unassigned and is skipped.
		if (FOnTimer.method.code != null)
		FOnTimer.invoke(this);
	}

	public final void setInterval(int Interval)
	{
		FInterval = Interval;
	}

	public final void setEnabled(boolean Value)
	{
	    FEnabled = Value; 
	}

	public final boolean getEnabled()
	{
		boolean result = false;
		result = FEnabled;
		return result;
	}

	public TTimerThread()
	{
		// super(true) passes CreateSuspended as true; the timer starts disabled, with a 1000 ms
		// interval and a 100 ms step.
		super(true);
		FOnTimer = new TNotifyEvent();
		FOnFinish = new TNotifyEvent();
		FInterval = 1000;
		FCounter = 0;
		FTimerStep = 100;
		FTerminate = false;
		FEnabled = false;
	}
	
	@Override
	public void Destroy()
	{
		// Clearing FEnabled first means a loop that is still sleeping skips OnTimer when it wakes,
		// because the flag is checked again before firing.
		FEnabled = false;
		super.Destroy();
	}

	@Override
	public void execute()
	{
		try
		{
			while (!getTerminateNow())
			{
				if (!FEnabled)
				{
					// While the timer is disabled the counter is left as it is, so re-enabling
					// resumes from the time already counted.
					Thread.sleep(500);
				}
				else
				{
					Thread.sleep(FTimerStep);
					FCounter += FTimerStep;
					// The test is strict. With interval 1000 and step 100, the counter reaches
					// 1000 after ten steps and does not fire; OnTimer runs after the eleventh
					// step, at 1100. A step of 0 never advances the counter, and a negative step
					// makes Thread.sleep throw IllegalArgumentException.
					if (FInterval < FCounter)
					{
						// Checked again because setEnabled(false) may have been called during the
						// sleep; the counter is reset either way.
						if (FEnabled)
						{
							doTimer();
						}
						FCounter = 0;
					}
				}
			}
			// Reached only after a normal stop through setTerminateNow(true), which takes effect
			// within one sleep, up to 500 ms or FTimerStep.
			if (FOnFinish.method.code != null)
			FOnFinish.invoke(this);
		}
		catch (InterruptedException e)
		{
			// an interrupt ends the thread with the exception unchanged
			throw sneakyThrow(e);
		}
	}
	
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
	
	
   


    public TNotifyEvent getOnTimer()
    {
        // Returns a new TNotifyEvent filled from the field, not the field itself.
        TNotifyEvent result = new TNotifyEvent();
		FOnTimer.fpcDeepCopy(result);
        return result;
    }


    public void setOnTimer(TNotifyEvent newValue)
    {
        // The field object is kept and overwritten from newValue, so the loop keeps reading the
        // same FOnTimer instance.
        newValue.fpcDeepCopy(FOnTimer);;
    }


    public TNotifyEvent getOnFinish()
    {
        TNotifyEvent result = new TNotifyEvent();
		FOnFinish.fpcDeepCopy(result);
        return result;
    }


    public void setOnFinish(TNotifyEvent newValue)
    {
        newValue.fpcDeepCopy(FOnFinish);;
    }


    public int getInterval()
    {
        int result = 0;
        result = FInterval;
        return result;
    }


    public int getTimerStep()
    {
        int result = 0;
        result = FTimerStep;
        return result;
    }


    public void setTimerStep(int newValue)
    {
        // Read on each pass of the enabled loop, so a new step applies from the next sleep.
        FTimerStep = newValue;
    }


    public boolean getTerminateNow()
    {
        boolean result = false;
        result = FTerminate;
        return result;
    }


    public void setTerminateNow(boolean newValue)
    {
        FTerminate = newValue;
    }


    public TTimerThread(boolean CreateSuspended)
    {
        // Unlike the no-argument constructor, this one does not set FCounter, FTerminate or
        // FEnabled; Java's defaults give them the same 0 and false.
        super(CreateSuspended);
        FOnTimer = new TNotifyEvent();
        FOnFinish = new TNotifyEvent();
        FInterval = 1000;
        FTimerStep = 100;
    }


    public static TTimerThread create(Class<? extends TTimerThread> _cls  , boolean CreateSuspended)
     {
        VirtualClassMethodPv _pv =  new VirtualClassMethodPv();
        new VirtualClassMethodPv(_cls , "create__fpcvirtualclassmethod__", new Class[] { java.lang.Class.class  , Boolean.TYPE }).fpcDeepCopy(_pv);
        return (TTimerThread)_pv.invoke(CreateSuspended);
     }

    
    public static TTimerThread create__fpcvirtualclassmethod__(Class<? extends TTimerThread> _cls  , boolean CreateSuspended)
    {
        TTimerThread result = null;
        result = new TTimerThread(CreateSuspended);
        return result;
     }
    
    
    private final static class VirtualClassMethodPv extends FpcBaseProcVarType
    {
        public TTimerThread invoke(boolean CreateSuspended)
        {
            TTimerThread result = null;
            Object[] _targ = new Object[1];
            _targ[0] = CreateSuspended;
            result = (TTimerThread)invokeObjectFunc(_targ);
            return result;
        }


        public VirtualClassMethodPv(java.lang.Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }


        public VirtualClassMethodPv(TMethod m)
        {
            super(m);
        }


        public VirtualClassMethodPv()
        {
        }
   }


 
    int FTimerStep;
    /**
     * Milliseconds counted since the last firing or reset.
     */
    long FCounter;
    TNotifyEvent FOnTimer;
    TNotifyEvent FOnFinish;
    int FInterval;
    /**
     * Volatile, so writes from other threads reach the loop in execute.
     */
    volatile boolean FTerminate;
    volatile boolean FEnabled;

    static
    {
        fpc_init_typed_consts_helper();
    }
    
    public static void fpc_init_typed_consts_helper()
    {
    }
}
