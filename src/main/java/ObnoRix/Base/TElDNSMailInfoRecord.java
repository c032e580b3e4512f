package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

/**
 * DNS MINFO resource record (RFC 1035).
 */
public class TElDNSMailInfoRecord extends TElDNSResourceRecord {

    /// <summary>
    /// A domain-name which specifies the mailbox which is to receive error messages related to the mailing list or mailbox specified by the owner of the MINFO RR
    /// </summary>
    protected String FMailboxForErrors = SBStrUtils.EmptyString;

    /// <summary>
    /// A domain-name which specifies a mailbox which is responsible for the mailing list or mailbox.
    /// </summary>
    protected String FResponsibleMailbox = SBStrUtils.EmptyString;

    /// <summary>
    /// Calculates the size needed to store data for the record.
    /// </summary>
    protected int calcRData() {
        // Each name is counted as its text length plus 2 bytes, e.g. "mail.example" (12 chars)
        // needs 14. Both fields are counted, so the result is never below 4.
        int result = 0;
        int mailboxForErrorsLen = 0;
        int responsibleMailboxLen = 0;
        // A null name counts as empty, so it still takes 2 bytes.
        if (FResponsibleMailbox == null) {
            responsibleMailboxLen = 0;
        } else {
            responsibleMailboxLen = FResponsibleMailbox.length();
        }
        if (FMailboxForErrors == null) {
            mailboxForErrorsLen = 0;
        } else {
            mailboxForErrorsLen = FMailboxForErrors.length();
        }
        result = mailboxForErrorsLen + 2 + responsibleMailboxLen + 2;
        return result;
    }

    /// <summary>
    /// Persists the record's resource data.
    /// 
    /// @param Buffer the buffer to save to
    /// @param Index current data offset
    /// </summary>
    protected void saveRData(byte[][] Buffer, int[] Index) {
        // domain name mailbox-for-errors
        SBDNSSECUtils.writeDomainName(
                FMailboxForErrors, Buffer, Index);

        // domain name responsible-mailbox
        SBDNSSECUtils.writeDomainName(
                FResponsibleMailbox, Buffer, Index);
    }

    /**
     * Sets the resource type so that every new instance identifies itself as MINFO.
     */
    public TElDNSMailInfoRecord() {
        super();
        this.setResourceType(TSBDNSResourceType.dnsMailInfo);

    }

    /**
     * Base fields are always copied. The two mailbox names are copied only when Source is also a
     * MINFO record; otherwise they keep their current values.
     */
    public void assign(final TElDNSResourceRecord Source) {
        super.assign(Source);
        if (Source instanceof TElDNSMailInfoRecord) {
            FMailboxForErrors = ((TElDNSMailInfoRecord) Source).FMailboxForErrors;
            FResponsibleMailbox = ((TElDNSMailInfoRecord) Source).FResponsibleMailbox;
        }
    }

    /// <summary>
    /// Populates the resource with data from a valid storage buffer.
    /// @seealso FData
    /// 
    /// @param Buffer Data buffer.
    /// @param Offset Position of resource record in data buffer.
    /// </summary>
    public void read(byte[] Buffer, short[] /* var */ Offset) {
        int SavedOffset = 0;
        // Keeps the record's starting offset, because the names are located relative to it rather
        // than to where the base read leaves Offset.
        SavedOffset = (Offset[0]) & 0xffff;
        super.read(Buffer, /* var */ Offset);
        SavedOffset = (SavedOffset + 2) & 0xffff;
        // Names are parsed only when the record carries RDATA. With empty data both mailbox fields
        // keep their previous values.
        if ((FData != null ? FData.length : 0) > 0) {
            String mailboxForErrors;
            String responsibleMailbox;
            short[] tmp1 = new short[1];
            tmp1[0] = (short) SavedOffset;
            // The error mailbox comes first on the wire, and the responsible mailbox starts where
            // it ends. Swapping these reads would swap the two fields.
            mailboxForErrors = SBDNSSECUtils.readDomainName(Buffer, /* var */ tmp1);
            SavedOffset = (tmp1[0]) & 0xffff;
            FMailboxForErrors = mailboxForErrors;

            short[] tmp2 = new short[1];
            tmp2[0] = (short) SavedOffset;
            responsibleMailbox = SBDNSSECUtils.readDomainName(Buffer, /* var */ tmp2);
            SavedOffset = (tmp2[0]) & 0xffff;
            FResponsibleMailbox = responsibleMailbox;
        }
    }

    /// <summary>
    /// A domain-name which specifies the mailbox which is to receive error
    /// messages related to the mailing list or mailbox specified by the 
    /// owner of the MINFO RR
    /// </summary>
    public String getMailboxForErrors() {
        String result = "";
        result = FMailboxForErrors;
        return result;
    }

    /// <summary>
    /// Setter for MailboxForErrors.
    /// @seealso MailboxForErrors
    /// 
    /// @param value the mailbox to store
    /// </summary>
    public void setMailboxForErrors(String value) {
        FMailboxForErrors = value;
    }

    /// <summary>
    /// A domain-name which specifies a mailbox which is responsible for the mailing list or mailbox.
    /// </summary>
    public String getResponsibleMailbox() {
        String result = "";
        result = FResponsibleMailbox;
        return result;
    }

    /// <summary>
    /// Setter for ResponsibleMailbox.
    /// @seealso ResponsibleMailbox
    /// 
    /// @param value the mailbox to store
    /// </summary>
    public void setResponsibleMailbox(String value) {
        FResponsibleMailbox = value;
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
        public final TElDNSMailInfoRecord invoke() {
            TElDNSMailInfoRecord result = null;
            Object [] args = new Object[]{};
            result = (TElDNSMailInfoRecord)invokeObjectFunc(args);
            return result;
        }
    }

    /**
     * The cls argument is ignored, so this always builds a plain MINFO record.
     */
    public static TElDNSMailInfoRecord create__fpcvirtualclassmethod__(Class<? extends TElDNSResourceRecord> cls) {
        TElDNSMailInfoRecord Self = null;
        Self = new TElDNSMailInfoRecord();
        return Self;
    }

    /**
     * Reaches the factory above by method name through a proc-var wrapper. Renaming that method
     * breaks this lookup at run time.
     */
    public static TElDNSMailInfoRecord create(Class<? extends TElDNSResourceRecord> cls) {
        ClassMethodProcVar outp = new ClassMethodProcVar();
        new ClassMethodProcVar(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(outp);
        return outp.invoke();
    }

    public static void fpc_init_typed_consts_helper() {
    }

    static {
        // The helper is empty, but the static block still runs it when the class loads.
        fpc_init_typed_consts_helper();
    }

}
