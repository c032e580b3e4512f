/*
 * Wraps a handler that takes a sender, a socket, an integer event and a TSBBoolean abort flag. The
 * handler is bound to a named method, a TMethod or a Callback. invoke packs the four arguments in
 * declared order into an array for invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TElSocketSecondaryEvent extends FpcBaseProcVarType
{
    public TElSocketSecondaryEvent(Object inst, String methodName, Class[] argTypes) { super(inst, methodName, argTypes); }
    public TElSocketSecondaryEvent(TMethod meth) { super(meth); }
	public TElSocketSecondaryEvent() { super(); }
	public final void invoke(TObject Sender, TElSocket Socket, int Event, TSBBoolean AbortConnect)
	{
		Object[] __tempVar0 = new Object[4];
        Object[] __params = __tempVar0; 
		__params[0] = Sender;
        __params[1] = Socket;
        __params[2] = Event;
        __params[3] = AbortConnect;
		invokeObjectFunc(__params);
	}
	public TElSocketSecondaryEvent(Callback intf)
	{
		// The Class array must list the parameter types in the order invoke fills the array, with
		// int.class for Event.
		super(intf, "tElSocketSecondaryEventCallback", new Class[]{TObject.class, TElSocket.class, int.class, TSBBoolean.class});
    } 
    public static interface Callback
    {
        public void tElSocketSecondaryEventCallback(TObject Sender, TElSocket Socket, int Event, TSBBoolean AbortConnect);
    }
}
