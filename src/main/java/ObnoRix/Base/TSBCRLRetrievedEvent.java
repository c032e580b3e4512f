/*
 * Wraps a bound callable that is notified with six arguments and returns nothing: a sender, a
 * certificate, its CA certificate, a general-name kind, a location string and a CRL object.
 * Binding works as in the sibling event wrappers: by object, method name and parameter classes,
 * from a TMethod, or from a Callback. invoke forwards all six arguments by position to
 * invokeObjectFunc and ignores any value that call returns.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBCRLRetrievedEvent extends FpcBaseProcVarType {

    public interface Callback {

        void tsbcrlRetrievedEventCallback(
            TObject Sender, TElX509Certificate Certificate, TElX509Certificate CACertificate,
            TSBGeneralName NameType, String Location, TElCertificateRevocationList CRL);
    }

    @SuppressWarnings("OverridableMethodCallInConstructor")
    public TSBCRLRetrievedEvent(Object inst, String methodName, Class[] argTypes) {
        super(inst, methodName, argTypes);
    }

    public TSBCRLRetrievedEvent(TMethod meth) {
        super(meth);
    }

    public TSBCRLRetrievedEvent() {
        super();
    }

    /**
     * The array is the only thing passed on, so its order must match the bound method's parameter
     * order; Location goes at index 4 and CRL at index 5.
     */
    public final void invoke(TObject Sender, TElX509Certificate Certificate, TElX509Certificate CACertificate,
        TSBGeneralName NameType, String Location, TElCertificateRevocationList CRL) {

        final Object[] args = new Object[6];
        args[0] = Sender;
        args[1] = Certificate;
        args[2] = CACertificate;
        args[3] = NameType;
        args[4] = Location;
        args[5] = CRL;
        invokeObjectFunc(args);
    }

    /**
     * The six classes listed must stay in the same order as the Callback method's parameters,
     * because they are what select the method to bind.
     */
    public TSBCRLRetrievedEvent(Callback callback) {
        // Binds through a temporary instance and copies its method pointer into this one.
        new FpcBaseProcVarType(callback, "tsbcrlRetrievedEventCallback", new Class[]{
            TObject.class, TElX509Certificate.class, TElX509Certificate.class, TSBGeneralName.class,
            String.class, TElCertificateRevocationList.class}).method.fpcDeepCopy(method);
    }

}
