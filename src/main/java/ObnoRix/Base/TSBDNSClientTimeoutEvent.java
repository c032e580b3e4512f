/*
 * Wraps a bound callable that takes a sender and a TSBBoolean named Wait and returns nothing. It
 * binds by object and method name, from a TMethod, or from a Callback, and invoke passes both
 * arguments to invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBDNSClientTimeoutEvent extends FpcBaseProcVarType {

    public interface Callback {

        void tsbdnsClientTimeoutEventCallback(TObject Sender, TSBBoolean Wait);
    }

    @SuppressWarnings("OverridableMethodCallInConstructor")
    public TSBDNSClientTimeoutEvent(Object inst, String methodName, Class[] argTypes) {
        super(inst, methodName, argTypes);
    }

    public TSBDNSClientTimeoutEvent(TMethod meth) {
        super(meth);
    }

    public TSBDNSClientTimeoutEvent() {
        super();
    }

    /**
     * Wait is passed as a TSBBoolean object rather than a primitive boolean, so the handler
     * receives the caller's own reference.
     */
    public final void invoke(TObject Sender, TSBBoolean Wait) {
        final Object[] args = new Object[2];
        args[0] = Sender;
        args[1] = Wait;
        invokeObjectFunc(args);
    }

    public TSBDNSClientTimeoutEvent(Callback callback) {
        // Binds through a temporary instance and copies its method pointer into this one.
        new FpcBaseProcVarType(callback, "tsbdnsClientTimeoutEventCallback", new Class[]{TObject.class,
            TSBBoolean.class}).method.fpcDeepCopy(method);
    }

}
