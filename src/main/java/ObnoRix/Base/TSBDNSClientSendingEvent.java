/*
 * Wraps a bound callable that takes a sender and a DNS request message and returns nothing.
 * Handlers are bound by object and method name, from a TMethod, or from a Callback, and invoke
 * forwards both arguments to invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBDNSClientSendingEvent extends FpcBaseProcVarType {

    public interface Callback {

        void tsbdnsClientSendingEventCallback(TObject Sender, TElDNSMessage Request);
    }

    @SuppressWarnings("OverridableMethodCallInConstructor")
    public TSBDNSClientSendingEvent(Object inst, String methodName, Class[] argTypes) {
        super(inst, methodName, argTypes);
    }

    public TSBDNSClientSendingEvent(TMethod meth) {
        super(meth);
    }

    public TSBDNSClientSendingEvent() {
        super();
    }

    /**
     * Request is placed at index 1 after Sender, matching the class list given to the Callback
     * binding.
     */
    public final void invoke(TObject Sender, TElDNSMessage Request) {
        final Object[] args = new Object[2];
        args[0] = Sender;
        args[1] = Request;
        invokeObjectFunc(args);
    }

    public TSBDNSClientSendingEvent(Callback callback) {
        // Binds through a temporary instance and copies its method pointer into this one.
        new FpcBaseProcVarType(callback, "tsbdnsClientSendingEventCallback", new Class[]{TObject.class,
            TElDNSMessage.class}).method.fpcDeepCopy(method);
    }

}
