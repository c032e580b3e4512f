/*
 * Holds one DNS resource record: owner name, class, time to live, raw data bytes in FData, and a
 * type kept in step between a 16-bit code and an enumerated value. read copies a
 * 16-bit-length-prefixed block from a buffer into FData and advances a shared position holder.
 * write emits FData unchanged. prepare rebuilds FData from a canonical name, the type code, the
 * class, a TTL and a data length, then appends the bytes produced by saveRData, sizing the data
 * part with calcRData.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElDNSResourceRecord extends TSBBaseObject {
    /**
     * The class is a 16-bit value stored in a signed short and masked with 0xffff whenever it is
     * read.
     */
    protected short FClass;
    /**
     * Raw record bytes: read fills them from a buffer, prepare rebuilds them, and write emits them
     * as they are.
     */
    protected byte[] FData;
    protected String FName;
    protected int FTimeToLive;
    /**
     * FType and FTypeCode are kept in step by setCode and setType, and FType must stay non-null
     * because setType dereferences it.
     */
    protected TSBDNSResourceType FType;
    protected short FTypeCode;

    protected int calcRData() {
        try {
            String msg = "";
            String[] msgHolder = new String[1];
            system.fpc_initialize_array_unicodestring(msgHolder, 0);
            msgHolder[0] = msg;
            system.fpc_unicodestr_concat(msgHolder, "\"CalcRData\" is not implemented in class ", getClass().getName());
            msg = msgHolder[0];
            throw (new EObnoRixError(msg));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    protected void saveRData(byte[][] Buffer, int[] Index) {
        try {
            throw (new EObnoRixError("Not implemented"));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Masks the code to unsigned and recomputes FType only when the code changes, so repeating a
     * code changes nothing.
     */
    protected final void setCode(short code) {
        int Value = code & '\uffff';
        if ((FTypeCode & '\uffff') != Value) {
            FTypeCode = (short) Value;
            FType = SBDNSSECUtils.resourceCodeToType((short) Value);
        }

    }

    /**
     * Compares types by ordinal. A nonzero ordinal maps to its code through resourceTypeToCode,
     * and ordinal 0 sets the code to 0.
     */
    protected final void setType(TSBDNSResourceType Value) {
        if (Value.fpcOrdinal() != FType.fpcOrdinal()) {
            FType = Value;
            if (Value.fpcOrdinal() != 0) {
                FTypeCode = (short) (SBDNSSECUtils.resourceTypeToCode(Value) & '\uffff');
            } else {
                FTypeCode = 0;
            }
        }
    }

    public TElDNSResourceRecord() {
        TElDNSResourceRecord record = this;
        FClass = 0;
        FData = new byte[0];
        FName = SBStrUtils.EmptyString;
        FTimeToLive = 0;
        FType = TSBDNSResourceType.dnsUnknownResource;
        FTypeCode = 0;
    }

    /**
     * Copies name, TTL, type, code and class. FData is not copied, so the target keeps its own
     * data bytes.
     */
    public void assign(TElDNSResourceRecord Source) {
        FName = Source.FName;
        FTimeToLive = Source.FTimeToLive;
        FType = Source.FType;
        FTypeCode = Source.FTypeCode;
        FClass = Source.FClass;
    }

    /**
     * Reallocates FData to 12 fixed bytes plus the data size plus the name's character count. A
     * name of 11 characters with a size of 4 gives 27. The name, type code, class, OriginalTTL
     * (rather than FTimeToLive) and data length are then written in that order, followed by
     * saveRData's bytes.
     */
    public void prepare(String CanonicalName, int OriginalTTL) {
        int i = 0;
        int Index = 0;
        int Size = this.calcRData();
        byte[] oldData = FData;
        int nameLength;
        if (CanonicalName == null) {
            nameLength = 0;
        } else {
            nameLength = CanonicalName.length();
        }

        FData = (byte[]) system.fpc_setlength_dynarr_generic(oldData, new byte[2 + 4 + 2 + 2 + 2 + Size + nameLength], false, true);
        Index = 0;
        // Each writer receives FData and Index in one-element holders so it can replace the array
        // and advance the offset. Copying both back after every call keeps the next field from
        // landing on the old offset.
        byte[][] holderBase1 = new byte[1][];
        system.fpc_initialize_array_dynarr(holderBase1, 0);
        byte[][] dataHolder1 = holderBase1;
        dataHolder1[0] = FData;
        int[] indexHolder1 = new int[1];
        indexHolder1[0] = Index;
        SBDNSSECUtils.writeDomainName(CanonicalName, dataHolder1, indexHolder1);
        FData = dataHolder1[0];
        Index = indexHolder1[0];
        short code = (short) (FTypeCode & '\uffff');
        byte[][] holderBase2 = new byte[1][];
        system.fpc_initialize_array_dynarr(holderBase2, 0);
        byte[][] dataHolder2 = holderBase2;
        dataHolder2[0] = FData;
        int[] indexHolder2 = new int[1];
        indexHolder2[0] = Index;
        SBUtils.swapUInt16(code, dataHolder2, indexHolder2);
        FData = dataHolder2[0];
        Index = indexHolder2[0];
        short cls = (short) (FClass & '\uffff');
        byte[][] holderBase3 = new byte[1][];
        system.fpc_initialize_array_dynarr(holderBase3, 0);
        byte[][] dataHolder3 = holderBase3;
        dataHolder3[0] = FData;
        int[] indexHolder3 = new int[1];
        indexHolder3[0] = Index;
        SBUtils.swapUInt16(cls, dataHolder3, indexHolder3);
        FData = dataHolder3[0];
        Index = indexHolder3[0];
        byte[][] holderBase4 = new byte[1][];
        system.fpc_initialize_array_dynarr(holderBase4, 0);
        byte[][] dataHolder4 = holderBase4;
        dataHolder4[0] = FData;
        int[] indexHolder4 = new int[1];
        indexHolder4[0] = Index;
        // The TTL is the only 4-byte field, and the type code, class and data length take two
        // bytes each.
        SBUtils.swapUInt32(OriginalTTL, dataHolder4, indexHolder4);
        FData = dataHolder4[0];
        Index = indexHolder4[0];
        byte[][] holderBase5 = new byte[1][];
        system.fpc_initialize_array_dynarr(holderBase5, 0);
        byte[][] dataHolder5 = holderBase5;
        dataHolder5[0] = FData;
        int[] indexHolder5 = new int[1];
        indexHolder5[0] = Index;
        // The data length is cut to 16 bits, so it matches the data only when calcRData returns at
        // most 65535.
        SBUtils.swapUInt16((short) (Size & '\uffff'), dataHolder5, indexHolder5);
        FData = dataHolder5[0];
        Index = indexHolder5[0];
        byte[][] holderBase6 = new byte[1][];
        system.fpc_initialize_array_dynarr(holderBase6, 0);
        byte[][] dataHolder6 = holderBase6;
        dataHolder6[0] = FData;
        int[] indexHolder6 = new int[1];
        indexHolder6[0] = Index;
        this.saveRData(dataHolder6, indexHolder6);
        FData = dataHolder6[0];
        Index = indexHolder6[0];
    }

    /**
     * pos is a caller-owned holder of an unsigned 16-bit offset. A record at pos 10 with length 4
     * has its length at 10–11 and its data at 12–15, and it leaves pos at 16. A length of 0 leaves
     * FData empty and pos just past the length field.
     */
    public void read(byte[] Buffer, short[] pos) {
        int i = 0;
        FData = new byte[0];
        SBDNSSECUtils.checkBufferBounds(Buffer, (short) (pos[0] & '\uffff'));
        int Size = SBUtils.swapUInt16(Buffer, pos[0] & '\uffff') & '\uffff';
        pos[0] = (short) ((pos[0] & '\uffff') + 2 & '\uffff');
        if (Size > 0) {
            SBDNSSECUtils.checkBufferBounds(Buffer, (short) (pos[0] & '\uffff'));
            // endPos is the last data byte. checkBufferBounds takes a 16-bit position, so an end
            // beyond 65535 is compared with the buffer length directly instead.
            int endPos = (pos[0] & '\uffff') + Size - 1;
            if (endPos <= '\uffff') {
                SBDNSSECUtils.checkBufferBounds(Buffer, (short) endPos);
            } else if (endPos >= (Buffer != null ? Buffer.length : 0)) {
                try {
                    throw (new EObnoRixError("Resource data exceeds buffer bounds"));
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }
            FData = (byte[]) system.fpc_setlength_dynarr_generic(FData, new byte[Size], false, true);
            SBUtils.sbMove(Buffer, pos[0] & '\uffff', FData, 0, Size);
            int i1 = Size & '\uffff';
            short[] pos1 = pos;
            // The advance wraps at 65536 like every other offset kept in the short holder.
            pos1[0] = (short) ((pos1[0] & '\uffff') + i1 & '\uffff');
        }

    }

    public void write(TElStream Stream) {
        byte[] data = FData;
        // An empty FData writes nothing.
        if ((data != null ? data.length : 0) > 0) {
            data = FData;
            byte[] lengthSource = FData;
            Stream.write(data, 0, lengthSource != null ? lengthSource.length : 0);
        }

    }

    public byte[] getData() {
        byte[] result = new byte[0];
        result = FData;
        return result;
    }

    public String getName() {
        String result = "";
        result = FName;
        return result;
    }

    public void setName(String value) {
        FName = value;
    }

    /**
     * The class comes back as a signed short, so callers mask with 0xffff for values above 32767.
     */
    public short getResourceClass() {
        int result = 0;
        result = FClass & '\uffff';
        return (short) result;
    }

    public void setResourceClass(short value) {
        int newValue = value & '\uffff';
        FClass = (short) newValue;
    }

    public short getResourceCode() {
        int result = 0;
        result = FTypeCode & '\uffff';
        return (short) result;
    }

    /**
     * The public setter delegates to setCode so the enumerated type follows the code.
     */
    public final void setResourceCode(short code) {
        int Value = code & '\uffff';
        this.setCode((short) Value);
    }

    public TSBDNSResourceType getResourceType() {
        TSBDNSResourceType result = TSBDNSResourceType.dnsUnknownResource;
        result = FType;
        return result;
    }

    public final void setResourceType(TSBDNSResourceType Value) {
        this.setType(Value);
    }

    public int getTimeToLive() {
        int result = 0;
        result = FTimeToLive;
        return result;
    }

    public void setTimeToLive(int value) {
        FTimeToLive = value;
    }

    /**
     * Ignores c and always constructs a plain TElDNSResourceRecord.
     */
    public static TElDNSResourceRecord create__fpcvirtualclassmethod__(Class<? extends TElDNSResourceRecord> c) {
        TElDNSResourceRecord result = null;
        Object o = null;
        result = new TElDNSResourceRecord();
        return result;
    }

    /**
     * Binds create__fpcvirtualclassmethod__ on c into a CreateProc, copies that binding into proc,
     * and invokes it to get the new record.
     */
    public static TElDNSResourceRecord create(Class<? extends TElDNSResourceRecord> c) {
        TElDNSResourceRecord.CreateProc proc = new TElDNSResourceRecord.CreateProc();
        TElDNSResourceRecord result = null;
        Object o = null;
        Class[] cs = new Class[1];
        cs[0] = Class.class;
        ((TElDNSResourceRecord.CreateProc) (new TElDNSResourceRecord.CreateProc(c, "create__fpcvirtualclassmethod__", cs))).fpcDeepCopy(proc);
        result = ((TElDNSResourceRecord.CreateProc) proc).invoke();
        return result;
    }

    static {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {

    }

    /**
     * Erasure makes the cast unchecked, so any Throwable escapes undeclared, and the return type
     * lets callers write "throw rethrow(e)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final class CreateProc extends FpcBaseProcVarType {

        public CreateProc() {
        }

        public CreateProc(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateProc(TMethod meth) {
            super(meth);
        }

        /**
         * Invokes the bound method with no arguments and casts the result to the record type.
         */
        public final TElDNSResourceRecord invoke() {
            TElDNSResourceRecord result = null;
            Object[] args = new Object[0];
            Object[] argsCopy = args;
            result = (TElDNSResourceRecord) (this.invokeObjectFunc(args));
            return result;
        }
    }
}
