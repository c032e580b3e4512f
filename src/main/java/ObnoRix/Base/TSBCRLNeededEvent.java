/*
 * Wraps a bound callable that takes a sender, a certificate and its CA certificate and returns a
 * CRL storage object. A handler can be bound in three ways: by target object, method name and
 * parameter classes; from an existing TMethod; or from a Callback implementation. invoke packs the
 * three arguments in order and hands them to the inherited invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBCRLNeededEvent extends FpcBaseProcVarType {

    public interface Callback {

        TElCustomCRLStorage tsbcrlNeededEventCallback(
            TObject Sender, TElX509Certificate Certificate, TElX509Certificate CACertificate);
    }

    @SuppressWarnings("OverridableMethodCallInConstructor")
    public TSBCRLNeededEvent(Object inst, String methodName, Class[] argTypes) {
        super(inst, methodName, argTypes);
    }

    public TSBCRLNeededEvent(TMethod meth) {
        super(meth);
    }

    public TSBCRLNeededEvent() {
        super();
    }

    /**
     * The dispatcher's result is cast to TElCustomCRLStorage, so a bound method that returns some
     * other type fails here with ClassCastException, while a null result is passed through as
     * null.
     */
    public final TElCustomCRLStorage invoke(TObject Sender, TElX509Certificate Certificate, TElX509Certificate
        CACertificate) {
        TElCustomCRLStorage result;

        result = null;
        final Object[] args = new Object[3];
        args[0] = Sender;
        args[1] = Certificate;
        args[2] = CACertificate;
        result = (TElCustomCRLStorage) invokeObjectFunc(args);
        return result;
    }

    /**
     * The name string and class list restate the Callback method's signature in order, so a change
     * to one must be made in the other as well.
     */
    public TSBCRLNeededEvent(Callback callback) {
        // Binds through a temporary instance and copies its method pointer into this one.
        new FpcBaseProcVarType(callback, "tsbcrlNeededEventCallback", new Class[]{TObject.class,
            TElX509Certificate.class, TElX509Certificate.class}).method.fpcDeepCopy(method);
    }

}
