/*
 * Wraps a bound callable that takes a sender and an ArrayList of certificate IDs and returns
 * nothing. The constructors bind by object and method name, from a TMethod, or from a Callback,
 * and invoke packs both arguments into an array for the inherited invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBCertIDsEvent extends FpcBaseProcVarType {

    public interface Callback {

        void tsbCertIDsEventCallback(TObject Sender, ArrayList CertIDs);
    }

    @SuppressWarnings("OverridableMethodCallInConstructor")
    public TSBCertIDsEvent(Object inst, String methodName, Class[] argTypes) {
        super(inst, methodName, argTypes);
    }

    public TSBCertIDsEvent(TMethod meth) {
        super(meth);
    }

    public TSBCertIDsEvent() {
        super();
    }

    /**
     * Sender goes at index 0 and CertIDs at index 1, matching the parameter order declared for the
     * Callback binding below.
     */
    public final void invoke(TObject Sender, ArrayList CertIDs) {
        final Object[] args = new Object[2];
        args[0] = Sender;
        args[1] = CertIDs;
        invokeObjectFunc(args);
    }

    public TSBCertIDsEvent(Callback callback) {
        // Binds through a temporary instance and copies its method pointer into this one.
        new FpcBaseProcVarType(callback, "tsbCertIDsEventCallback", new Class[]{TObject.class, ArrayList.class})
            .method.fpcDeepCopy(method);
    }

}
