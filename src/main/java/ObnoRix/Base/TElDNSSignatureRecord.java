/*
 * Holds one signature record's fields and converts them to and from the record's raw data bytes in
 * FData. The covered type is kept both as a raw 16-bit code and as a TSBDNSResourceType, and the
 * two setters keep them matched. prepare writes the fixed fields and the signer name into FData.
 * read lets super.read fill FData and then parses the same layout back into the fields. validate
 * checks the parsed record against the supported algorithm set, the owner name and the current UTC
 * time. It returns 0 on success or a numeric error code.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.FpcBitSet;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElDNSSignatureRecord extends TElDNSResourceRecord
{
	protected byte FAlgorithm;
	/**
	 * Raw covered type code, kept matched with FCoveredType by setCoveredCode and setCoveredType;
	 * read also goes through setCoveredCode so both fields change together.
	 */
	protected short FCoveredCode;
	protected TSBDNSResourceType FCoveredType;
	protected Date FExpiration;
	protected Date FInception;
	protected short FKeyTag;
	protected byte FLabels;
	protected int FOriginalTTL;
	protected byte[] FSignature;
	protected String FSigner;
	/**
	 * Algorithm numbers that validate accepts, filled once in the static block below and looked up
	 * with the algorithm byte taken as unsigned.
	 */
	static FpcBitSet supportedAlgorithms = new FpcBitSet();
	
	static {
		system.fpc_bitset_copy(system.fpc_bitset_from_string("\u57a0"), supportedAlgorithms);
		fpc_init_typed_consts_helper();
	}
	
	public final void setCoveredCode(short Value)
	{
		// Compares as unsigned 16-bit values and remaps the type only when the code changes, so
		// setting the current code leaves FCoveredType alone; for example, setting the initial
		// code 0 keeps dnsUnknownResource.
		if ((FCoveredCode & 0xFFFF) != (Value & 0xFFFF))
		{
			FCoveredType = SBDNSSECUtils.resourceCodeToType(Value);
			FCoveredCode = (short)(Value & 0xFFFF);
		}
	}
	
	public final void setCoveredType(TSBDNSResourceType Value)
	{
		// Recomputes the code only when the type ordinal differs, mirroring setCoveredCode.
		if (Value.fpcOrdinal() != FCoveredType.fpcOrdinal())
		{
			FCoveredCode = (short)(SBDNSSECUtils.resourceTypeToCode(Value) & 0xFFFF);
			FCoveredType = Value;
		}
	}
	
	public final void setSignature(byte[] V)
	{
		// Stores a copy, so later changes to the caller's array do not reach the record.
		this.FSignature = SBUtils.cloneArray(V);
	}
	
	public TElDNSSignatureRecord()
	{
		super();
		this.FAlgorithm = 0;
		this.FCoveredCode = 0;
		this.FCoveredType = TSBDNSResourceType.dnsUnknownResource;
		this.FExpiration = new Date(0);
		this.FInception = new Date(0);
		this.FKeyTag = 0;
		this.FLabels = 0;
		this.FOriginalTTL = 0;
		this.FSignature = new byte[0];
		this.FSigner = "";
	}
	
	public void assign(TElDNSResourceRecord Source)
	{
		super.assign(Source);
		if (Source instanceof TElDNSSignatureRecord)
		{
			this.FAlgorithm = (byte)(((TElDNSSignatureRecord)Source).FAlgorithm & 0xFF);
			this.FCoveredCode = (short)(((TElDNSSignatureRecord)Source).FCoveredCode & 0xFFFF);
			this.FCoveredType = ((TElDNSSignatureRecord)Source).FCoveredType;
			// The two dates are shared with Source rather than copied, while the signature bytes
			// below are cloned.
			this.FExpiration = ((TElDNSSignatureRecord)Source).FExpiration;
			this.FInception = ((TElDNSSignatureRecord)Source).FInception;
			this.FKeyTag = (short)(((TElDNSSignatureRecord)Source).FKeyTag & 0xFFFF);
			this.FLabels = (byte)(((TElDNSSignatureRecord)Source).FLabels & 0xFF);
			this.FOriginalTTL = ((TElDNSSignatureRecord)Source).FOriginalTTL;
			this.FSignature = SBUtils.cloneArray(((TElDNSSignatureRecord)Source).FSignature);
			this.FSigner = ((TElDNSSignatureRecord)Source).FSigner;
		}
	}
	
	public void prepare(String CanonicalName, int AOriginalTTL)
	{
		int i = 0;
		// The fixed part is 18 bytes: covered code 2, algorithm 1, labels 1, original TTL 4,
		// expiration 4, inception 4, key tag 2; the buffer gets the signer length plus 20, so a
		// signer "example.com" of 11 characters gives 31 bytes.
		int Cnt = (FSigner == null ? 0 : FSigner.length()) + 18;
		i = Cnt + 2;
		this.FData = (byte[])system.fpc_setlength_dynarr_generic(this.FData, new byte[i], false, true);
		i = 0;
		// RRSIG RDATA fields up to and including the signer name
		byte[][] dataRef = new byte[][] { this.FData };
		int[] posRef = new int[] { i };
		SBUtils.swapUInt16((short)(FCoveredCode & 0xFFFF), dataRef, posRef);
		this.FData = dataRef[0];
		i = posRef[0];
		FData[i] = (byte)(FAlgorithm & 0xFF);
		i++;
		FData[i] = (byte)(FLabels & 0xFF);
		i++;
		dataRef[0] = this.FData;
		posRef[0] = i;
		SBUtils.swapUInt32(FOriginalTTL, dataRef, posRef);
		// Both times are written as 32-bit Unix seconds, narrowed from the long that
		// dateTimeToUnixTime returns.
		SBUtils.swapUInt32((int)SBUtils.dateTimeToUnixTime(FExpiration), dataRef, posRef);
		SBUtils.swapUInt32((int)SBUtils.dateTimeToUnixTime(FInception), dataRef, posRef);
		SBUtils.swapUInt16((short)(FKeyTag & 0xFFFF), dataRef, posRef);
		SBDNSSECUtils.writeDomainName(FSigner, dataRef, posRef);
		this.FData = dataRef[0];
	}
	
	public void read(byte[] Buffer, short[] index)
	{
		try
		{
			super.read(Buffer, index);
			// Needs the 18 fixed bytes plus at least one byte at offset 18, where the signer name
			// starts; shorter data raises EElDNSSECError with code 42811.
			if ((FData != null ? FData.length : 0) >= 19)
			{
				setCoveredCode((short)(SBUtils.swapUInt16(FData, 0) & 0xFFFF));
				FAlgorithm = (byte)(FData[2] & 0xFF);
				FLabels = (byte)(FData[3] & 0xFF);
				FOriginalTTL = SBUtils.swapUInt32(FData, 4);
				// The 32-bit times are masked to unsigned before conversion, so values of 2^31
				// seconds and above do not become negative.
				FExpiration = SBUtils.unixTimeToDateTime(SBUtils.swapUInt32(FData, 8) & 0xFFFFFFFFL);
				FInception = SBUtils.unixTimeToDateTime(SBUtils.swapUInt32(FData, 12) & 0xFFFFFFFFL);
				FKeyTag = (short)(SBUtils.swapUInt16(FData, 16) & 0xFFFF);
				int data_offset = 18;
				short[] offsetRef = new short[] { (short)data_offset };
				String signer = SBDNSSECUtils.readDomainName(FData, offsetRef);
				data_offset = offsetRef[0] & 0xFFFF;
				FSigner = signer;
				// readDomainName returns the position just after the name through offsetRef, and
				// every byte from there to the end of FData becomes the signature.
				FSignature = (byte[])system.fpc_setlength_dynarr_generic(FSignature, new byte[(FData != null ? FData.length : 0) - data_offset], false, true);
				SBUtils.sbMove(FData, data_offset, FSignature, 0, FSignature != null ? FSignature.length : 0);
			}
			else
			{
				throw (new EElDNSSECError(SBStrUtils.format("Invalid Signature (RRSIG) record data size: %d (expected at least 19 bytes)", 
				new Object[]{ (FData != null ? FData.length : 0) }), 42811));
			}
		}
		catch (Throwable undeclared)
		{
			// Passes any throwable on unchanged, including the size error thrown above.
			throw rethrow(undeclared);
		}
	}
	
	public final int validate()
	{
		int result;
		Date DT;
		result = 0;
		// Checks run in order and the first failure decides the code: an unsupported algorithm
		// gives 42773, a name that isSubdomain rejects against the signer gives 42770, too many
		// labels also gives 42770, an expired record gives 42771 and a not-yet-valid one gives
		// 42772; otherwise the result is 0.
		if (!supportedAlgorithms.contains(FAlgorithm & 0xFF))
		{
			result = 42773;
		}
		else if (!SBDNSSECUtils.isSubdomain(getName(), getSigner()))
		{
			result = 42770;
		}
		else if ((getLabels() & 0xFF) > SBDNSSECUtils.labelCount(getName()))
		{
			result = 42770;
		}
		else
		{
			DT = SBUtils.utcNow();
			// Times are compared as OLE Automation date values against the current UTC time, and a
			// record whose expiration equals now still passes because the test is strict.
			if (SBUtils.dateTimeToOADate(getExpiration()) < SBUtils.dateTimeToOADate(DT))
			{
				result = 42771;
			}
			else if (SBUtils.dateTimeToOADate(getInception()) > SBUtils.dateTimeToOADate(DT))
			{
				result = 42772;
			}
			else
			{
				result = 0;
			}
		}
		return result;
	}
    public byte getAlgorithm() {
        byte result = (byte)(0);
        result = (byte)(((FAlgorithm & 0xFF) & 0xff));
        return (result);
    }

    public void setAlgorithm(byte value) {
        FAlgorithm = (byte)((value & 0xFF));
    }

    public short getCoveredCode() {
        short result = (short)(0);
        result = (short)(((FCoveredCode & 0xFFFF) & 0xffff));
        return (result);
    }

    public TSBDNSResourceType getCoveredType() {
        TSBDNSResourceType result = TSBDNSResourceType.dnsUnknownResource;
        result = FCoveredType;
        return (result);
    }

    public java.util.Date getExpiration() {
        java.util.Date result = null;
        result = FExpiration;
        return (result);
    }

    public void setExpiration(java.util.Date value) {
        FExpiration = value;
    }

    public java.util.Date getInception() {
        java.util.Date result = null;
        result = FInception;
        return (result);
    }

    public void setInception(java.util.Date value) {
        FInception = value;
    }

    public short getKeyTag() {
        short result = (short)(0);
        result = (short)(((FKeyTag & 0xFFFF) & 0xffff));
        return (result);
    }

    public void setKeyTag(short value) {
        FKeyTag = (short)((value & 0xFFFF));
    }

    public byte getLabels() {
        byte result = (byte)(0);
        result = (byte)(((FLabels & 0xFF) & 0xff));
        return (result);
    }

    public void setLabels(byte value) {
        FLabels = (byte)((value & 0xFF));
    }

    public int getOriginalTTL() {
        int result = 0;
        result = FOriginalTTL;
        return (result);
    }

    public void setOriginalTTL(int value) {
        FOriginalTTL = value;
    }

    public byte[] getSignature() {
        byte[] result = null;
        result = FSignature;
        return (result);
    }

    public String getSigner() {
        String result = "";
        result = FSigner;
        return (result);
    }

    public void setSigner(String value) {
        FSigner = value;
    }

	/**
	 * Target of create's reflective call; cls is not used and a plain instance is built.
	 */
	public static TElDNSSignatureRecord create__fpcvirtualclassmethod__(Class<? extends TElDNSResourceRecord> cls) {
		return new TElDNSSignatureRecord();
	}
	
	public static TElDNSSignatureRecord create(Class<? extends TElDNSResourceRecord> cls) {
		ClassMethodCall pv = new ClassMethodCall();
		// Binds create__fpcvirtualclassmethod__ on cls by name and copies that binding into pv
		// before invoking it.
		new ClassMethodCall(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class }).fpcDeepCopy(pv);
		return pv.invoke();
	}
	
	public static void fpc_init_typed_consts_helper() {
		
	}
	
	/**
	 * Throws t unchanged; the generic cast lets checked throwables leave without a throws clause
	 * and without wrapping.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T)t;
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
		public final TElDNSSignatureRecord invoke() {
			Object result = null;
			Object[] params = new Object[0];
			result = (TElDNSSignatureRecord)invokeObjectFunc(params);
			return (TElDNSSignatureRecord)result;
		}
	}
}
