/*
 * Holds a set of message-level extension values (an enabled switch, a 16-bit flags word, a payload
 * size, a response code and an 8-bit version) that callers read and change through accessors.
 * assign fills them either from another instance of this class or from a TElDNSExtensionsRecord.
 * clear returns every field to zero or false. getDNSSECOK and setDNSSECOK treat the top bit
 * (0x8000) of the flags word as a boolean and leave the other fifteen bits alone. Instances come
 * from the constructor or from create, which reaches create__fpcvirtualclassmethod__ through a
 * proc-var looked up by method name.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TElDNSMessageExtensions extends TSBBaseObject {

    protected boolean FEnabled = false;

    protected short FFlags = 0;

    protected short FPayloadSize = 0;

    protected short FResponseCode = 0;

    protected byte FVersion = 0;

    public final boolean getDNSSECOK() {
        boolean result = false;
        // Only bit 15 is tested, so flags 0x8010 give true and 0x0010 give false.
        if (((FFlags & 0xffff) & 0x8000) == 0)
            result = false;
        else
            result = true;
        return result;
    }

    public final void setDNSSECOK(boolean Value) {
        if (!Value) {
            // Clearing ANDs with 0x7fff so the low fifteen bits survive, for example 0x8010
            // becomes 0x0010; setting ORs in 0x8000 the same way.
            FFlags = (short) (((FFlags & 0xffff) & 0x7fff) & 0xffff);
        } else {
            FFlags = (short) ((FFlags & 0xffff) | 0x8000);
        }
    }

    public void assign(TObject Source) {
        // A source of any other type leaves every field unchanged.
        if (Source instanceof TElDNSMessageExtensions) {
            FEnabled = ((TElDNSMessageExtensions) Source).FEnabled;
            FFlags = ((TElDNSMessageExtensions) Source).FFlags;
            FPayloadSize = ((TElDNSMessageExtensions) Source).FPayloadSize;
            FResponseCode = ((TElDNSMessageExtensions) Source).FResponseCode;
            FVersion = ((TElDNSMessageExtensions) Source).FVersion;
        } else if (Source instanceof TElDNSExtensionsRecord) {
            // Copying from a record always marks the set as enabled, whatever Enabled was before.
            FEnabled = true;
            FFlags = ((TElDNSExtensionsRecord) Source).getFlags();
            FPayloadSize = ((TElDNSExtensionsRecord) Source).getPayloadSize();
            FResponseCode = ((TElDNSExtensionsRecord) Source).getResponseCode();
            FVersion = ((TElDNSExtensionsRecord) Source).getVersion();
        }
    }

    public void clear() {
        FEnabled = false;
        FFlags = 0;
        FPayloadSize = 0;
        FResponseCode = 0;
        FVersion = 0;
    }

    public boolean getEnabled() {
        boolean result = false;
        result = FEnabled;
        return result;
    }

    public void setEnabled(boolean value) {
        FEnabled = value;
    }

    public short getFlags() {
        int result = 0;
        // Masking and casting back to short returns the same bit pattern, so a payload of 65535
        // comes back as -1; callers wanting the unsigned value must mask with 0xffff themselves.
        result = (FFlags) & 0xffff;
        return (short) result;
    }

    public void setFlags(short value) {
        int tmpValue = (value) & 0xffff;
        FFlags = (short) tmpValue;
    }

    public short getPayloadSize() {
        int result = 0;
        result = (FPayloadSize) & 0xffff;
        return (short) result;
    }

    public void setPayloadSize(short value) {
        int tmpValue = (value) & 0xffff;
        FPayloadSize = (short) tmpValue;
    }

    public short getResponseCode() {
        int result = 0;
        result = (FResponseCode) & 0xffff;
        return (short) result;
    }

    public void setResponseCode(short value) {
        int tmpValue = (value) & 0xffff;
        FResponseCode = (short) tmpValue;
    }

    public byte getVersion() {
        short result = 0;
        // As with the 16-bit getters, the byte comes back signed, so a version of 255 reads as -1
        // unless masked with 0xff.
        result = (short) ((FVersion) & 0xff);
        return (byte) result;
    }

    public void setVersion(byte value) {
        short tmpValue = (short) ((value) & 0xff);
        FVersion = (byte) tmpValue;
    }


    private static final class ClassMethodProcVar extends FpcBaseProcVarType {
        public ClassMethodProcVar(Object inst, String methodName, Class [] argTypes) {
            super(inst, methodName, argTypes);
        }
        public ClassMethodProcVar(TMethod meth) {
            super(meth);
        }
        public ClassMethodProcVar() {
            super();
        }
        public final TElDNSMessageExtensions invoke() {
            TElDNSMessageExtensions result = null;
            Object [] args = new Object[]{};
            result = (TElDNSMessageExtensions)invokeObjectFunc(args);
            return result;
        }
    }

    public static TElDNSMessageExtensions create__fpcvirtualclassmethod__(Class<? extends TElDNSMessageExtensions> cls) {
        TElDNSMessageExtensions Self = null;
        Self = new TElDNSMessageExtensions();
        return Self;
    }

    public static TElDNSMessageExtensions create(Class<? extends TElDNSMessageExtensions> cls) {
        ClassMethodProcVar outp = new ClassMethodProcVar();
        // The proc-var is bound to cls and the method name, then copied into outp before invoking;
        // create__fpcvirtualclassmethod__ itself ignores cls and builds a fresh instance.
        new ClassMethodProcVar(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(outp);
        return outp.invoke();
    }

    /**
     * Has no body, so the static initializer below does no work.
     */
    public static void fpc_init_typed_consts_helper() {
    }

    static {
        fpc_init_typed_consts_helper();
    }

}
