/*
 * Wraps a bound callable that reports an OCSP-related error with a sender, a certificate, a
 * location string, the OCSP client involved and an int error code; it returns nothing. It binds by
 * object and method name, from a TMethod, or from a Callback, and invoke forwards the five values
 * in order to invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBCertificateValidatorOCSPErrorEvent extends FpcBaseProcVarType {

    public interface Callback {

        void tsbCertificateValidatorOCSPErrorEventCallback(TObject Sender, TElX509Certificate Certificate,
            String Location, TElOCSPClient Client, int ErrorCode);
    }

    @SuppressWarnings("OverridableMethodCallInConstructor")
    public TSBCertificateValidatorOCSPErrorEvent(Object inst, String methodName, Class[] argTypes) {
        super(inst, methodName, argTypes);
    }

    public TSBCertificateValidatorOCSPErrorEvent(TMethod meth) {
        super(meth);
    }

    public TSBCertificateValidatorOCSPErrorEvent() {
        super();
    }

    /**
     * ErrorCode is boxed to an Integer in the array; Client sits at index 3, between Location and
     * the code.
     */
    public final void invoke(TObject Sender, TElX509Certificate Certificate, String Location,
        TElOCSPClient Client, int ErrorCode) {

        final Object[] args = new Object[5];
        args[0] = Sender;
        args[1] = Certificate;
        args[2] = Location;
        args[3] = Client;
        args[4] = ErrorCode;
        invokeObjectFunc(args);
    }

    /**
     * Its last class entry is the primitive int.class, to match the Callback's int parameter.
     */
    public TSBCertificateValidatorOCSPErrorEvent(Callback callback) {
        // Binds through a temporary instance and copies its method pointer into this one.
        new FpcBaseProcVarType(callback, "tsbCertificateValidatorOCSPErrorEventCallback", new Class[]{TObject.class,
            TElX509Certificate.class, String.class, TElOCSPClient.class, int.class}).method.fpcDeepCopy(method);
    }

}
