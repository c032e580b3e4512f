/*
 * Wraps a bound callable that takes a sender, a DNS public-key record and a TSBBoolean named
 * Valid, and returns nothing. A handler is bound by object and method name, from a TMethod, or
 * from a Callback, and invoke forwards the three arguments in order to invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBDNSKeyValidateEvent extends FpcBaseProcVarType {

    public interface Callback {

        void tsbdnsKeyValidateEventCallback(TObject Sender, TElDNSPublicKeyRecord Key, TSBBoolean Valid);
    }

    @SuppressWarnings("OverridableMethodCallInConstructor")
    public TSBDNSKeyValidateEvent(Object inst, String methodName, Class[] argTypes) {
        super(inst, methodName, argTypes);
    }

    public TSBDNSKeyValidateEvent(TMethod meth) {
        super(meth);
    }

    public TSBDNSKeyValidateEvent() {
        super();
    }

    /**
     * Valid is a TSBBoolean object, not a primitive, so the handler is given the caller's
     * reference at index 2.
     */
    public final void invoke(TObject Sender, TElDNSPublicKeyRecord Key, TSBBoolean Valid) {
        final Object[] args = new Object[3];
        args[0] = Sender;
        args[1] = Key;
        args[2] = Valid;
        invokeObjectFunc(args);
    }

    public TSBDNSKeyValidateEvent(Callback callback) {
        // Binds through a temporary instance and copies its method pointer into this one.
        new FpcBaseProcVarType(callback, "tsbdnsKeyValidateEventCallback", new Class[]{TObject.class,
            TElDNSPublicKeyRecord.class, TSBBoolean.class}).method.fpcDeepCopy(method);
    }

}
