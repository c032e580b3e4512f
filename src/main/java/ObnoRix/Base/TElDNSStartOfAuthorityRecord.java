/*
 * Holds a start-of-authority record: a server name, a person name and five 32-bit numbers.
 * calcRData gives the byte size of the record data, and saveRData writes the two names followed by
 * serial, refresh, retry, expire and minimum TTL through shared buffer and position references.
 * read lets super.read handle the common record header and then parses the same field order
 * straight from the raw buffer. It checks the bounds before each field. assign copies every field
 * when the source is the same type.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElDNSStartOfAuthorityRecord extends TElDNSResourceRecord
{
	protected int FExpire;
	protected int FMinimumTTL;
	protected String FPerson;
	protected int FRefresh;
	protected int FRefreshRetry;
	protected int FSerial;
	protected String FServer;
	
	protected int calcRData()
	{
		int result = 0;
		int i = 0;
		// The 22 fixed bytes include the 20 bytes of the five 32-bit fields that saveRData writes;
		// a server "ns1.x.org" (9 characters) and a person "admin.x.org" (11) give 22 + 11 + 11 =
		// 44.
		i = 22;
		i += (FServer == null ? 0 : FServer.length()) + 2;
		i += (FPerson == null ? 0 : FPerson.length());
		result = i;
		return result;
	}
	
	protected void saveRData(byte[][] Buffer, int[] Index)
	{
		// Names come first, then the numbers in the order serial, refresh, retry, expire, minimum
		// TTL; read expects exactly this order.
		SBDNSSECUtils.writeDomainName(FServer, Buffer, Index);
		SBDNSSECUtils.writeDomainName(FPerson, Buffer, Index);
		SBUtils.swapUInt32(FSerial, Buffer, Index);
		SBUtils.swapUInt32(FRefresh, Buffer, Index);
		SBUtils.swapUInt32(FRefreshRetry, Buffer, Index);
		SBUtils.swapUInt32(FExpire, Buffer, Index);
		SBUtils.swapUInt32(FMinimumTTL, Buffer, Index);
	}
	
	public TElDNSStartOfAuthorityRecord()
	{
		super();
		this.FExpire = 0;
		this.FMinimumTTL = 0;
		this.FPerson = SBStrUtils.EmptyString;
		this.FRefresh = 0;
		this.FRefreshRetry = 0;
		this.FSerial = 0;
		this.FServer = SBStrUtils.EmptyString;
		// Sets the type here so a new instance is already tagged as start of authority before any
		// read or assign.
		setResourceType(TSBDNSResourceType.dnsStartOfAuthority);
	}
	
	public void assign(TElDNSResourceRecord Source)
	{
		super.assign(Source);
		// Only base fields are copied when Source is another record type; the name strings are
		// shared, not duplicated.
		if (Source instanceof TElDNSStartOfAuthorityRecord)
		{
			this.FExpire = ((TElDNSStartOfAuthorityRecord)Source).FExpire;
			this.FMinimumTTL = ((TElDNSStartOfAuthorityRecord)Source).FMinimumTTL;
			this.FRefresh = ((TElDNSStartOfAuthorityRecord)Source).FRefresh;
			this.FRefreshRetry = ((TElDNSStartOfAuthorityRecord)Source).FRefreshRetry;
			this.FPerson = ((TElDNSStartOfAuthorityRecord)Source).FPerson;
			this.FSerial = ((TElDNSStartOfAuthorityRecord)Source).FSerial;
			this.FServer = ((TElDNSStartOfAuthorityRecord)Source).FServer;
		}
	}
	
	public void read(byte[] Buffer, short[] index)
	{
		int SavedOffset = 0;
		// SavedOffset keeps the position from before super.read moves index; parsing resumes two
		// bytes past that start, and index is left where super.read put it.
		SavedOffset = index[0] & 0xFFFF;
		super.read(Buffer, index);
		SavedOffset = SavedOffset + 2 & 0xFFFF;
		// checkBufferBounds runs on the current offset before each field, and offsets are kept as
		// unsigned 16-bit values, so they wrap at 65536.
		SBDNSSECUtils.checkBufferBounds(Buffer, (short)SavedOffset);
		short[] offsetRef = new short[] { (short)SavedOffset };
		String server = SBDNSSECUtils.readDomainName(Buffer, offsetRef);
		SavedOffset = offsetRef[0] & 0xFFFF;
		FServer = server;
		SBDNSSECUtils.checkBufferBounds(Buffer, (short)SavedOffset);
		offsetRef[0] = (short)SavedOffset;
		String person = SBDNSSECUtils.readDomainName(Buffer, offsetRef);
		SavedOffset = offsetRef[0] & 0xFFFF;
		FPerson = person;
		SBDNSSECUtils.checkBufferBounds(Buffer, (short)SavedOffset);
		// Each number takes 4 bytes: with the first number at offset o, serial is at o, refresh at
		// o+4, retry at o+8, expire at o+12 and minimum TTL at o+16.
		FSerial = SBUtils.swapUInt32(((byte[])Buffer), SavedOffset);
		SavedOffset = SavedOffset + 4 & 0xFFFF;
		SBDNSSECUtils.checkBufferBounds(Buffer, (short)SavedOffset);
		FRefresh = SBUtils.swapUInt32(((byte[])Buffer), SavedOffset);
		SavedOffset = SavedOffset + 4 & 0xFFFF;
		SBDNSSECUtils.checkBufferBounds(Buffer, (short)SavedOffset);
		FRefreshRetry = SBUtils.swapUInt32(((byte[])Buffer), SavedOffset);
		SavedOffset = SavedOffset + 4 & 0xFFFF;
		SBDNSSECUtils.checkBufferBounds(Buffer, (short)SavedOffset);
		FExpire = SBUtils.swapUInt32(((byte[])Buffer), SavedOffset);
		SavedOffset = SavedOffset + 4 & 0xFFFF;
		SBDNSSECUtils.checkBufferBounds(Buffer, (short)SavedOffset);
		FMinimumTTL = SBUtils.swapUInt32(((byte[])Buffer), SavedOffset);
		SavedOffset = SavedOffset + 4 & 0xFFFF;
	}
    public int getExpire() {
        int result = 0;
        result = FExpire;
        return (result);
    }

    public void setExpire(int value) {
        FExpire = value;
    }

    public int getMinimumTTL() {
        int result = 0;
        result = FMinimumTTL;
        return (result);
    }

    public void setMinimumTTL(int value) {
        FMinimumTTL = value;
    }

    public String getPerson() {
        String result = "";
        result = FPerson;
        return (result);
    }

    public void setPerson(String value) {
        FPerson = value;
    }

    public int getRefresh() {
        int result = 0;
        result = FRefresh;
        return (result);
    }

    public void setRefresh(int value) {
        FRefresh = value;
    }

    public int getRefreshRetry() {
        int result = 0;
        result = FRefreshRetry;
        return (result);
    }

    public void setRefreshRetry(int value) {
        FRefreshRetry = value;
    }

    public int getSerial() {
        int result = 0;
        result = FSerial;
        return (result);
    }

    public void setSerial(int value) {
        FSerial = value;
    }

    public String getServer() {
        String result = "";
        result = FServer;
        return (result);
    }

    public void setServer(String value) {
        FServer = value;
    }


	
	static {
		fpc_init_typed_consts_helper();
	}
	/**
	 * Target of create's reflective call; cls is not used.
	 */
	public static TElDNSStartOfAuthorityRecord create__fpcvirtualclassmethod__(Class<? extends TElDNSResourceRecord> cls) {
		return new TElDNSStartOfAuthorityRecord();
	}
	
	public static TElDNSStartOfAuthorityRecord create(Class<? extends TElDNSResourceRecord> cls) {
		ClassMethodCall pv = new ClassMethodCall();
		// Binds create__fpcvirtualclassmethod__ on cls by name, copies the binding into pv and
		// runs it.
		new ClassMethodCall(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class }).fpcDeepCopy(pv);
		return pv.invoke();
	}
	
	public static void fpc_init_typed_consts_helper() {
		
	}
	
	private static final class ClassMethodCall extends FpcBaseProcVarType {
		public ClassMethodCall(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}
		public ClassMethodCall(TMethod meth) {
			super(meth);
		}
		public ClassMethodCall() {
		}
		/**
		 * Runs the bound method with no arguments and casts its result to this record type.
		 */
		public final TElDNSStartOfAuthorityRecord invoke() {
			Object result = null;
			Object[] params = new Object[0];
			result = (TElDNSStartOfAuthorityRecord)invokeObjectFunc(params);
			return (TElDNSStartOfAuthorityRecord)result;
		}
	}
}
