/*
 * Represents a service location record whose owner name has the form _SERVICE._PROTOCOL.DOMAIN.
 * read splits that name into service, protocol and domain, then decodes priority, weight, port and
 * target name from the record data. saveRData writes those four fields back in the same order, and
 * calcRData sizes that output. assign copies the fields from a record of the same class, and
 * create builds instances through a reflective class-method call.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElDNSServiceLocationRecord extends TElDNSResourceRecord {

	protected String FDomain;
	protected short FPort;
	protected short FPriority;
	protected String FProtocol;
	protected String FService;
	protected String FTarget;
	protected short FWeight;

	@Override
	protected int calcRData() {
		// The size is the target's character count plus 6 for the three 16-bit fields plus 2 more;
		// a 10-character target gives 18.
		int result = 0;
		{
			int i = 0;
			if (FTarget == null) {
				i = 0;
			} else {
				i = FTarget.length();
			}
			result = i + 6 + 2;
		}
		return result;
	}

	@Override
	protected void saveRData(byte[][] Buffer, int[] Index) {
		// Fields go out in the order read decodes them: priority, weight, port, then target.
		SBUtils.swapUInt16((short) (FPriority & 0xFFFF), Buffer, Index);
		SBUtils.swapUInt16((short) (FWeight & 0xFFFF), Buffer, Index);
		SBUtils.swapUInt16((short) (FPort & 0xFFFF), Buffer, Index);
		SBDNSSECUtils.writeDomainName(FTarget, Buffer, Index);
	}

	static {
		fpc_init_typed_consts_helper();
	}

	public TElDNSServiceLocationRecord() {
		super();
		// Strings start empty rather than null, and the resource type is fixed here.
		FDomain = "";
		FProtocol = "";
		FService = "";
		FTarget = "";

		setResourceType(TSBDNSResourceType.dnsServiceLocation);
	}

	@Override
	public void assign(TElDNSResourceRecord Source) {
		super.assign(Source);

		// From a record of another class only the base fields are copied; the service fields keep
		// their previous values.
		if (Source instanceof TElDNSServiceLocationRecord) {
			FDomain = ((TElDNSServiceLocationRecord) Source).FDomain;
			FPort = (short) ((TElDNSServiceLocationRecord) Source).FPort;
			FPriority = (short) ((TElDNSServiceLocationRecord) Source).FPriority;
			FProtocol = ((TElDNSServiceLocationRecord) Source).FProtocol;
			FService = ((TElDNSServiceLocationRecord) Source).FService;
			FTarget = ((TElDNSServiceLocationRecord) Source).FTarget;
			FWeight = (short) ((TElDNSServiceLocationRecord) Source).FWeight;
		}
	}

	@Override
	public void read(byte[] Buffer, short[] offset) {
		try {
			String Temp = "";
			int i = 0, P = 0;

			// The base read gets its own offset holder, and the advanced offset is copied back to
			// the caller; FName and FData, used below, come from that read.
			short[] offsetCopy = new short[1];
			offsetCopy[0] = (short) (offset[0] & 0xFFFF);
			super.read(Buffer, offsetCopy);
			offset[0] = (short) (offsetCopy[0] & 0xFFFF);
			FDomain = "";
			FProtocol = "";
			FService = "";
			{
				int i_1 = 0;
				if (FName == null) {
					i_1 = 0;
				} else {
					i_1 = FName.length();
				}
				i = i_1;
			}
			// A null or one-character name, or one not starting with an underscore, is rejected.
			// The length test comes first, so charAt is never reached on null.
			if ((i < 2) || (FName.charAt(0) != 95)) {
				throw new EElDNSSECError(SBStrUtils.format(
						"Invalid Service Location name format: %s (expected _SERVICE._PROTOCOL.DOMAIN.NAME)",
						new Object[] { FName }), 42813);
			}
			Temp = FName;
			// Positions count from 1. For _sip._tcp.example.com the first dot is at 5, so the
			// service is the 3 characters from position 2 (sip), and removing 5 characters leaves
			// _tcp.example.com.
			i = SBStrUtils.stringIndexOf(Temp, (char) 46);
			if (i >= 1) {
				FService = SBStrUtils.stringSubstring(Temp, 2, i - 1 - 1);
				Temp = SBStrUtils.stringRemove(Temp, 1, i);
				{
					int i_2 = 0;
					if (Temp == null) {
						i_2 = 0;
					} else {
						i_2 = Temp.length();
					}
					i = i_2;
				}
				if ((i < 2) || (Temp.charAt(0) != 95)) {
					throw new EElDNSSECError(SBStrUtils.format(
							"Invalid Service Location name format: %s (expected _SERVICE._PROTOCOL.DOMAIN.NAME)",
							new Object[] { FName }), 42813);
				}
				// The same split on _tcp.example.com gives protocol tcp and leaves example.com as
				// the domain.
				P = SBStrUtils.stringIndexOf(Temp, (char) 46);
				if (P >= 1) {
					FProtocol = SBStrUtils.stringSubstring(Temp, 2, P - 1 - 1);
					Temp = SBStrUtils.stringRemove(Temp, 1, P);
					FDomain = Temp;
					String[] tempRef = new String[1];
					tempRef[0] = Temp;
					SBUtils.releaseString(tempRef);
					Temp = tempRef[0];
					// Record data is decoded from offset 0: priority at bytes 0-1, weight at 2-3,
					// port at 4-5, and the target name from byte 6.
					P = 0;
					FPriority = (short) ((short) (SBUtils.swapUInt16(FData, P) & 0xFFFF) & 0xFFFF);
					P += 2;
					FWeight = (short) ((short) (SBUtils.swapUInt16(FData, P) & 0xFFFF) & 0xFFFF);
					P += 2;
					FPort = (short) ((short) (SBUtils.swapUInt16(FData, P) & 0xFFFF) & 0xFFFF);
					P += 2;
					P = P & 0xFFFF;
					short[] offsetRef = new short[1];
					offsetRef[0] = (short) P;
					FTarget = SBDNSSECUtils.readDomainName(FData, offsetRef);
					P = offsetRef[0] & 0xFFFF;
				} else {
					// Without a second dot, the whole remainder, underscore included, becomes the
					// protocol, and the data fields are not read.
					FProtocol = Temp;
				}
			} else {
				// Without any dot, the whole name becomes the service.
				FService = Temp;
			}
			return;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	public String getDomain() {
		String result = "";
		result = FDomain;
		return result;
	}

	public void setDomain(String value) {
		FDomain = value;
	}

	/**
	 * The 0xFFFF masks leave a short unchanged, so ports above 32767 come back negative; mask with
	 * 0xFFFF to get 0 to 65535.
	 */
	public short getPort() {
		int result = 0;
		result = (short) (FPort & 0xFFFF);
		return (short) (result & 0xFFFF);
	}

	public void setPort(short value) {
		FPort = (short) (value & 0xFFFF);
	}

	public short getPriority() {
		int result = 0;
		result = (short) (FPriority & 0xFFFF);
		return (short) (result & 0xFFFF);
	}

	public void setPriority(short value) {
		FPriority = (short) (value & 0xFFFF);
	}

	public String getProtocol() {
		String result = "";
		result = FProtocol;
		return result;
	}

	public void setProtocol(String value) {
		FProtocol = value;
	}

	public String getService() {
		String result = "";
		result = FService;
		return result;
	}

	public void setService(String value) {
		FService = value;
	}

	public String getTarget() {
		String result = "";
		result = FTarget;
		return result;
	}

	public void setTarget(String value) {
		FTarget = value;
	}

	public short getWeight() {
		int result = 0;
		result = (short) (FWeight & 0xFFFF);
		return (short) (result & 0xFFFF);
	}

	public void setWeight(short value) {
		FWeight = (short) (value & 0xFFFF);
	}

	public static TElDNSServiceLocationRecord create(
			Class<? extends TElDNSResourceRecord> cls) {
		CreateProcVar procVar = null;
		// The static method create__fpcvirtualclassmethod__ taking a Class is looked up on cls
		// through FpcBaseProcVarType, and its result is cast to this type.
		procVar = new CreateProcVar(cls, "create__fpcvirtualclassmethod__",
				new Class[] { Class.class });
		return procVar.invoke();
	}

	private static final class CreateProcVar extends FpcBaseProcVarType {
		public CreateProcVar(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}

		public CreateProcVar(TMethod meth) {
			super(meth);
		}

		public CreateProcVar() {
		}

		public final TElDNSServiceLocationRecord invoke() {
			TElDNSServiceLocationRecord result = null;
			result = (TElDNSServiceLocationRecord) invokeObjectFunc(new Object[] {});
			return result;
		}
	}

	/**
	 * This version ignores cls and returns a new instance of this class.
	 */
	static public TElDNSServiceLocationRecord create__fpcvirtualclassmethod__(
			Class<? extends TElDNSResourceRecord> cls) {
		Object obj = null;
		TElDNSServiceLocationRecord result = new TElDNSServiceLocationRecord();
		return result;
	}

	public static void fpc_init_typed_consts_helper() {
	}

	// Rethrows any throwable without having to declare checked exceptions
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable is thrown unchanged; the
		// RuntimeException return type lets callers write throw rethrow(e).
		throw (T) thrown;
	}
}
