/*
 * Models a resource record carrying an algorithm byte, a flags byte, a 16-bit iteration count and
 * a salt preceded by a one-byte length, and converts it to and from wire bytes. read lets the base
 * class consume the record and fill FData, then decodes the fields from fixed offsets in FData.
 * calcRData sizes the payload and saveRData writes it in the same field order. Bit 0 of the flags
 * is exposed as the OptOut switch. The constructor tags the record with the dnsNextSecure3Param
 * resource type.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElDNSNextSecure3ParamRecord extends TElDNSResourceRecord {

    protected byte FAlgorithm = 0;

    protected byte FFlags = 0;

    protected short FIterations = 0;

    protected byte[] FSalt = new byte[0];

    public final boolean getOptOut() {
        boolean result = false;
        // Only bit 0 counts: flags 0x01 or 0x03 give true, 0x02 gives false.
        if (((FFlags & 0xff) & 1) == 0)
            result = false;
        else
            result = true;
        return result;
    }

    public final void setOptOut(boolean Value) {
        if (!Value) {
            // Clearing ANDs with 0xfe, keeping bits 1 to 7, for example 0x03 becomes 0x02.
            FFlags = (byte) (((FFlags & 0xff) & 0xfe) & 0xff);
        } else {
            FFlags = (byte) ((((FFlags & 0xff) | 1) & 0xff));
        }
    }

    public final void setSalt(byte[] V) {
        FSalt = SBUtils.cloneArray(V);
    }

    public TElDNSNextSecure3ParamRecord() {
        super();
        this.setResourceType(TSBDNSResourceType.dnsNextSecure3Param);

    }

    protected int calcRData() {
        int result = 0;
        // The fixed part is 5 bytes (algorithm, flags, 16-bit iterations, salt length), followed by the salt.
        // For example, an 8-byte salt gives 13, and a null salt gives 5.
        result = 5 + (FSalt != null ? FSalt.length : 0);
        return result;
    }

    protected void saveRData(byte[][] Buffer, int[] Index) {
        // Write order: algorithm, flags, iterations, salt length, then the raw salt bytes.
        Buffer[0][Index[0]] = (byte) ((FAlgorithm) & 0xff);
        Index[0]++;
        Buffer[0][Index[0]] = (byte) ((FFlags) & 0xff);
        Index[0]++;
        short tmp1 = (short) ((FIterations) & 0xffff);

        // The salt-length byte that follows is written at Index[0], so this call must leave Index
        // past the two iteration bytes.
        SBUtils.swapUInt16(tmp1, Buffer, Index);

        // Only the low 8 bits of this length reach the buffer.
        int SaltLength = (FSalt != null ? FSalt.length : 0);
        Buffer[0][Index[0]] = (byte) (SaltLength & 0xff);
        Index[0]++;
        // An empty or null salt writes nothing after the length byte.
        if (SaltLength > 0) {
            SBUtils.sbMove(FSalt, 0, Buffer[0], Index[0], SaltLength);
            Index[0] += SaltLength;
        }
    }

    public void assign(final TElDNSResourceRecord Source) {
        super.assign(Source);
        if (Source instanceof TElDNSNextSecure3ParamRecord) {
            FAlgorithm = (byte) ((((TElDNSNextSecure3ParamRecord) Source).FAlgorithm) & 0xff);
            FFlags = (byte) ((((TElDNSNextSecure3ParamRecord) Source).FFlags) & 0xff);
            FIterations = (short) ((((TElDNSNextSecure3ParamRecord) Source).FIterations) & 0xffff);
            FSalt = SBUtils.cloneArray(((TElDNSNextSecure3ParamRecord) Source).FSalt);
        }
    }

    public void read(byte[] buffer, short[] offset) {
        short[] tmp1 = new short[1];
        // The caller's offset goes through a copy and is then written back, so after read it holds
        // the position where the base class left it.
        tmp1[0] = (short) (offset[0] & 0xffff);
        super.read(buffer, /* var */ tmp1);
        offset[0] = (short) (tmp1[0] & 0xffff);
        // Offset 4, the salt-length byte, must exist before it is read; with salt length n the
        // last salt byte sits at 4+n (n=8 gives bytes 5 to 12), which is checked next.
        SBDNSSECUtils.checkBufferBounds(FData, (short) 4);
        int saltLength = (FData[4]) & 0xff;
        if (saltLength > 0) {
            SBDNSSECUtils.checkBufferBounds(FData, (short) (4 + saltLength));
        }
        // Fields come from fixed offsets: algorithm at 0, flags at 1, iterations at 2 and 3, salt
        // from 5.
        FAlgorithm = (byte) ((FData[0]) & 0xff);
        FFlags = (byte) ((FData[1]) & 0xff);
        FIterations = (short) ((SBUtils.swapUInt16(FData, 2) & 0xffff));
        // FSalt is sized to saltLength before the copy, so a zero length gives an empty salt and
        // the move copies nothing.
        FSalt = (byte[]) system.fpc_setlength_dynarr_generic(FSalt, new byte[saltLength], false, true);
        SBUtils.sbMove(FData, 5, FSalt, 0, saltLength);
    }

    public byte getAlgorithm() {
        short result = 0;
        result = (short) ((FAlgorithm) & 0xff);
        return (byte) result;
    }

    public void setAlgorithm(byte value) {
        short tmpValue = (short) ((value) & 0xff);
        FAlgorithm = (byte) tmpValue;
    }

    public byte getFlags() {
        short result = 0;
        result = (short) ((FFlags) & 0xff);
        return (byte) result;
    }

    public void setFlags(byte value) {
        short tmpValue = (short) ((value) & 0xff);
        FFlags = (byte) tmpValue;
    }

    /**
     * Iteration counts above 32767 come back negative; mask with 0xffff for the unsigned value.
     */
    public short getIterations() {
        int result = 0;
        result = (FIterations) & 0xffff;
        return (short) result;
    }

    public void setIterations(short value) {
        int tmpValue = (value) & 0xffff;
        FIterations = (short) tmpValue;
    }

    public byte[] getSalt() {
        byte[] result = new byte[0];
        // The stored array itself is returned, not a copy, so writes to it change the record.
        result = FSalt;
        return result;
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
        public final TElDNSNextSecure3ParamRecord invoke() {
            TElDNSNextSecure3ParamRecord result = null;
            Object [] args = new Object[]{};
            result = (TElDNSNextSecure3ParamRecord)invokeObjectFunc(args);
            return result;
        }
    }

    public static TElDNSNextSecure3ParamRecord create__fpcvirtualclassmethod__(Class<? extends TElDNSResourceRecord> cls) {
        TElDNSNextSecure3ParamRecord Self = null;
        Self = new TElDNSNextSecure3ParamRecord();
        return Self;
    }

    public static TElDNSNextSecure3ParamRecord create(Class<? extends TElDNSResourceRecord> cls) {
        ClassMethodProcVar outp = new ClassMethodProcVar();
        // create__fpcvirtualclassmethod__ ignores cls and always constructs a new record of this
        // class.
        new ClassMethodProcVar(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(outp);
        return outp.invoke();
    }

    public static void fpc_init_typed_consts_helper() {
    }

    static {
        fpc_init_typed_consts_helper();
    }

}
