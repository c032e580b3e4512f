/*
 * Wraps a bound callable that takes a sender and a second TObject and returns nothing. It binds by
 * object and method name, from a TMethod, or from a Callback, and invoke passes both values to
 * invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBCryptoProviderObjectEvent extends FpcBaseProcVarType {

    public interface Callback {

        void tsbCryptoProviderObjectEventCallback(TObject Sender, TObject Obj);
    }

    @SuppressWarnings("OverridableMethodCallInConstructor")
    public TSBCryptoProviderObjectEvent(Object inst, String methodName, Class[] argTypes) {
        super(inst, methodName, argTypes);
    }

    public TSBCryptoProviderObjectEvent(TMethod meth) {
        super(meth);
    }

    public TSBCryptoProviderObjectEvent() {
        super();
    }

    /**
     * Both parameters share the type TObject, so swapping Sender and Obj at a call site compiles;
     * only their order in the array tells them apart.
     */
    public final void invoke(TObject Sender, TObject Obj) {
        final Object[] args = new Object[2];
        args[0] = Sender;
        args[1] = Obj;
        invokeObjectFunc(args);
    }

    public TSBCryptoProviderObjectEvent(Callback callback) {
        // Binds through a temporary instance and copies its method pointer into this one.
        new FpcBaseProcVarType(callback, "tsbCryptoProviderObjectEventCallback", new Class[]{TObject.class,
            TObject.class}).method.fpcDeepCopy(method);
    }

}
