/*
 * Wraps a bound callable that receives a sender, the certificate being checked, a storage of
 * additional certificates and a validation-parameters object, and returns nothing. Binding is by
 * object and method name, from a TMethod, or from a Callback, and invoke forwards the four
 * arguments in that order to invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBCertificateValidationEvent extends FpcBaseProcVarType {

    public interface Callback {

        void tsbCertificateValidationEventCallback(TObject Sender, TElX509Certificate Certificate,
            TElCustomCertStorage AdditionalCertificates, TElCertificateValidationEventParams Params);
    }

    @SuppressWarnings("OverridableMethodCallInConstructor")
    public TSBCertificateValidationEvent(Object inst, String methodName, Class[] argTypes) {
        super(inst, methodName, argTypes);
    }

    public TSBCertificateValidationEvent(TMethod meth) {
        super(meth);
    }

    public TSBCertificateValidationEvent() {
        super();
    }

    /**
     * Params is passed as an object reference, so the handler and the caller see the same
     * parameters object; any value invokeObjectFunc returns is discarded.
     */
    public final void invoke(TObject Sender, TElX509Certificate Certificate,
        TElCustomCertStorage AdditionalCertificates, TElCertificateValidationEventParams Params) {

        final Object[] args = new Object[4];
        args[0] = Sender;
        args[1] = Certificate;
        args[2] = AdditionalCertificates;
        args[3] = Params;
        invokeObjectFunc(args);
    }

    /**
     * The four classes here must match the Callback parameters in order, including the two
     * parameter types specific to this event.
     */
    public TSBCertificateValidationEvent(Callback callback) {
        // Binds through a temporary instance and copies its method pointer into this one.
        new FpcBaseProcVarType(callback, "tsbCertificateValidationEventCallback", new Class[]{TObject.class,
            TElX509Certificate.class, TElCustomCertStorage.class, TElCertificateValidationEventParams.class})
            .method.fpcDeepCopy(method);
    }

}
