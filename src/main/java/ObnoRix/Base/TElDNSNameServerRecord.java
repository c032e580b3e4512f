package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

/**
 * DNS NS resource record (RFC 1035).
 */
public class TElDNSNameServerRecord extends TElDNSResourceRecord {

    /// <summary>
    /// Host name of the name server.
    /// </summary>
    protected String FHostName = SBStrUtils.EmptyString;

    /// <summary>
    /// Calculates the size needed to store data for the record.
    /// </summary>
    protected int calcRData() {
        // The name needs its text length plus 2 bytes; for example, "ns1.example" (11 chars) gives
        // 13. A null name counts as empty and gives 2.
        int result = 0;
        int hostNameLen = 0;
        if (FHostName == null) {
            hostNameLen = 0;
        } else {
            hostNameLen = FHostName.length();
        }
        result = hostNameLen + 2;
        return result;
    }

    /// <summary>
    /// Persists the record's resource data.
    /// 
    /// @param Buffer the buffer to save to
    /// @param Index current data offset
    /// </summary>
    protected void saveRData(byte Buffer[][], int[] Index) {
        // domain name host-name
        SBDNSSECUtils.writeDomainName(
                FHostName, Buffer, Index);
    }

    /**
     * Marks every new instance as an NS record.
     */
    public TElDNSNameServerRecord() {
        super();
        this.setResourceType(TSBDNSResourceType.dnsNameServer);

    }

    /**
     * The host name is copied only from another NS record; base fields are always copied.
     */
    public void assign(final TElDNSResourceRecord Source) {
        super.assign(Source);
        if (Source instanceof TElDNSNameServerRecord) {
            FHostName = ((TElDNSNameServerRecord) Source).FHostName;
        }
    }

    /// <summary>
    /// Populates the resource with data from a valid storage buffer.
    /// </summary>
    public void read(byte Buffer[], short tmpOffset[]) {
        int SaveOffset;
        String hostName;

        // The name is located from the record's original start plus 2, not from where the base
        // read leaves tmpOffset.
        SaveOffset = tmpOffset[0] & 0xffff;
        super.read(Buffer, tmpOffset);
        SaveOffset = (SaveOffset + 2) & 0xffff;
        // Checks that the computed position lies inside Buffer before parsing starts. Unlike
        // MINFO, the name is read even when the record has no data.
        SBDNSSECUtils.checkBufferBounds(Buffer, (short) SaveOffset);
        short[] nameOffset = new short[1];
        nameOffset[0] = (short) SaveOffset;
        hostName = SBDNSSECUtils.readDomainName(Buffer, nameOffset);
        SaveOffset = nameOffset[0] & 0xffff;
        FHostName = hostName;
    }

    /// <summary>
    /// Name server provides authoritative data for this zone.
    /// </summary>
    public String getHostName() {
        String result = "";
        result = FHostName;
        return result;
    }

    /// <summary>
    /// Setter for HostName.
    /// @seealso HostName
    /// </summary>
    public void setHostName(String value) {
        FHostName = value;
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
        public final TElDNSNameServerRecord invoke() {
            TElDNSNameServerRecord result = null;
            Object [] args = new Object[]{};
            result = (TElDNSNameServerRecord)invokeObjectFunc(args);
            return result;
        }
    }

    public static TElDNSNameServerRecord create__fpcvirtualclassmethod__(Class<? extends TElDNSResourceRecord> cls) {
        TElDNSNameServerRecord Self = null;
        Self = new TElDNSNameServerRecord();
        return Self;
    }

    public static TElDNSNameServerRecord create(Class<? extends TElDNSResourceRecord> cls) {
        ClassMethodProcVar outp = new ClassMethodProcVar();
        new ClassMethodProcVar(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(outp);
        return outp.invoke();
    }

    public static void fpc_init_typed_consts_helper() {
    }

    static {
        fpc_init_typed_consts_helper();
    }

}
