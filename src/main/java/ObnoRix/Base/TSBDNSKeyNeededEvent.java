/*
 * Wraps a bound callable that asks for a DNS public key given a sender, an owner name, a key tag,
 * an algorithm number, a key-record array and a TSBBoolean flag; it returns nothing. It binds by
 * object and method name, from a TMethod, or from a Callback, and invoke forwards all six in order
 * to invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBDNSKeyNeededEvent extends FpcBaseProcVarType {

    public interface Callback {

        void tsbdnsKeyNeededEventCallback(TObject Sender, String Owner, short KeyTag, byte Algorithm,
            TElDNSPublicKeyRecord[] Key, TSBBoolean ReleaseKey);
    }

    @SuppressWarnings("OverridableMethodCallInConstructor")
    public TSBDNSKeyNeededEvent(Object inst, String methodName, Class[] argTypes) {
        super(inst, methodName, argTypes);
    }

    public TSBDNSKeyNeededEvent(TMethod meth) {
        super(meth);
    }

    public TSBDNSKeyNeededEvent() {
        super();
    }

    /**
     * The key tag and algorithm arrive as raw short and byte bits; the comments mark them as
     * unsigned 16-bit and 8-bit values.
     */
    public final void invoke(TObject Sender, String Owner, /*UInt16*/short KeyTagValue, /*UInt8*/byte AlgorithmValue,
        TElDNSPublicKeyRecord[] Key, TSBBoolean ReleaseKey) {

        // The two values are widened here without sign extension and narrowed back when stored, so
        // the bits reach the handler unchanged: a tag of (short)-1 becomes 65535, then
        // (short)65535, which is -1 again, and an algorithm of (byte)-128 becomes 128, then
        // (byte)128, which is -128 again. A handler that needs the unsigned value must apply the
        // mask itself.
        int KeyTag = KeyTagValue & 0xFFFF;
        short Algorithm = (short) (AlgorithmValue & 0xFF);
        final Object[] args = new Object[6];
        args[0] = Sender;
        args[1] = Owner;
        args[2] = (short) KeyTag;
        args[3] = (byte) Algorithm;
        args[4] = Key;
        args[5] = ReleaseKey;
        invokeObjectFunc(args);
    }

    /**
     * "[LObnoRix.Base.TElDNSPublicKeyRecord;" is the JVM class name for TElDNSPublicKeyRecord[],
     * and looking it up is why this constructor declares ClassNotFoundException.
     */
    public TSBDNSKeyNeededEvent(Callback callback) throws ClassNotFoundException {
        // Binds through a temporary instance and copies its method pointer into this one.
        new FpcBaseProcVarType(callback, "tsbdnsKeyNeededEventCallback", new Class[]{TObject.class, String.class,
            short.class /* UInt16*/, byte.class /* UInt8*/,
            Class.forName("[LObnoRix.Base.TElDNSPublicKeyRecord;"), TSBBoolean.class}).method
            .fpcDeepCopy(method);
    }

}
