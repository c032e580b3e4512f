/*
 * Wraps a bound callable that takes a sender, a certificate, a general-name kind and a location
 * string and returns a certificate. Handlers are bound by object, method name and parameter
 * classes, from a TMethod, or from a Callback. invoke packs the four arguments and casts whatever
 * invokeObjectFunc returns.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBCertificateRetrievalEvent extends FpcBaseProcVarType {

    public interface Callback {

        TElX509Certificate tsbCertificateRetrievalEventCallback(
            TObject Sender, TElX509Certificate Certificate, TSBGeneralName NameType, String Location);
    }

    @SuppressWarnings("OverridableMethodCallInConstructor")
    public TSBCertificateRetrievalEvent(Object inst, String methodName, Class[] argTypes) {
        super(inst, methodName, argTypes);
    }

    public TSBCertificateRetrievalEvent(TMethod meth) {
        super(meth);
    }

    public TSBCertificateRetrievalEvent() {
        super();
    }

    /**
     * A null result from the handler comes back as null; a non-certificate result fails the cast
     * with ClassCastException.
     */
    public final TElX509Certificate invoke(TObject Sender, TElX509Certificate Certificate, TSBGeneralName NameType,
        String Location) {
        TElX509Certificate result;

        result = null;
        final Object[] args = new Object[4];
        args[0] = Sender;
        args[1] = Certificate;
        args[2] = NameType;
        args[3] = Location;
        result = (TElX509Certificate) invokeObjectFunc(args);
        return result;
    }

    /**
     * The class list mirrors the Callback method's four parameters in order and must be edited
     * together with it.
     */
    public TSBCertificateRetrievalEvent(Callback callback) {
        // Binds through a temporary instance and copies its method pointer into this one.
        new FpcBaseProcVarType(callback, "tsbCertificateRetrievalEventCallback", new Class[]{TObject.class,
            TElX509Certificate.class, TSBGeneralName.class, String.class}).method.fpcDeepCopy(method);
    }

}
