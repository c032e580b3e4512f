/*
 * Wraps a bound callable that takes a sender, four byte arrays (hash algorithm OID, issuer name
 * hash, issuer key hash and certificate serial) and a parameters object, and returns nothing. A
 * handler is bound by object and method name, from a TMethod, or from a Callback. invoke forwards
 * the six arguments in order to invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBCertificateOCSPCheckEvent extends FpcBaseProcVarType {

    public interface Callback {

        void tsbCertificateOCSPCheckEventCallback(TObject Sender, byte[] HashAlgOID, byte[] IssuerNameHash,
            byte[] IssuerKeyHash, byte[] CertificateSerial, TElCertificateOCSPCheckParams Params);
    }

    @SuppressWarnings("OverridableMethodCallInConstructor")
    public TSBCertificateOCSPCheckEvent(Object inst, String methodName, Class[] argTypes) {
        super(inst, methodName, argTypes);
    }

    public TSBCertificateOCSPCheckEvent(TMethod meth) {
        super(meth);
    }

    public TSBCertificateOCSPCheckEvent() {
        super();
    }

    /**
     * The four byte arrays occupy indexes 1 to 4 in Callback parameter order; all share the type
     * byte[], so swapping two of them at a call site still compiles.
     */
    public final void invoke(TObject Sender, byte[] HashAlgOID, byte[] IssuerNameHash, byte[] IssuerKeyHash,
        byte[] CertificateSerial, TElCertificateOCSPCheckParams Params) {

        final Object[] args = new Object[6];
        args[0] = Sender;
        args[1] = HashAlgOID;
        args[2] = IssuerNameHash;
        args[3] = IssuerKeyHash;
        args[4] = CertificateSerial;
        args[5] = Params;
        invokeObjectFunc(args);
    }

    /**
     * "[B" is the JVM class name for byte[], used once for each byte-array parameter; these
     * lookups are why this constructor declares ClassNotFoundException, which callers must catch
     * or declare.
     */
    public TSBCertificateOCSPCheckEvent(Callback callback) throws ClassNotFoundException {
        // Binds through a temporary instance and copies its method pointer into this one.
        new FpcBaseProcVarType(callback, "tsbCertificateOCSPCheckEventCallback", new Class[]{TObject.class,
            Class.forName("[B"), Class.forName("[B"), Class.forName("[B"), Class.forName("[B"),
            TElCertificateOCSPCheckParams.class}).method.fpcDeepCopy(method);
    }

}
