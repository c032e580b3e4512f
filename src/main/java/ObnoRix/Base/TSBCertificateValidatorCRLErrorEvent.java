/*
 * Wraps a bound callable that reports a CRL-related error with a sender, a certificate, a location
 * string, the CRL retriever involved and an int error code; it returns nothing. It binds by object
 * and method name, from a TMethod, or from a Callback, and invoke forwards the five values in
 * order to invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBCertificateValidatorCRLErrorEvent extends FpcBaseProcVarType {

    public interface Callback {

        void tsbCertificateValidatorCRLErrorEventCallback(TObject Sender, TElX509Certificate Certificate,
            String Location, TElCustomCRLRetriever Retriever, int ErrorCode);
    }

    @SuppressWarnings("OverridableMethodCallInConstructor")
    public TSBCertificateValidatorCRLErrorEvent(Object inst, String methodName, Class[] argTypes) {
        super(inst, methodName, argTypes);
    }

    public TSBCertificateValidatorCRLErrorEvent(TMethod meth) {
        super(meth);
    }

    public TSBCertificateValidatorCRLErrorEvent() {
        super();
    }

    /**
     * ErrorCode is autoboxed to an Integer when it is stored in the Object array, while the
     * Callback binding declares it as the primitive int.class.
     */
    public final void invoke(TObject Sender, TElX509Certificate Certificate, String Location,
        TElCustomCRLRetriever Retriever, int ErrorCode) {

        final Object[] args = new Object[5];
        args[0] = Sender;
        args[1] = Certificate;
        args[2] = Location;
        args[3] = Retriever;
        args[4] = ErrorCode;
        invokeObjectFunc(args);
    }

    /**
     * The class list restates the Callback signature; its last entry is int.class, not
     * Integer.class, to match the primitive parameter.
     */
    public TSBCertificateValidatorCRLErrorEvent(Callback callback) {
        // Binds through a temporary instance and copies its method pointer into this one.
        new FpcBaseProcVarType(callback, "tsbCertificateValidatorCRLErrorEventCallback", new Class[]{TObject.class,
            TElX509Certificate.class, String.class, TElCustomCRLRetriever.class, int.class}).method
            .fpcDeepCopy(method);
    }

}
