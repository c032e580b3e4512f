/*
 * Holds a DNS extension pseudo-record. read moves the base class's class and time-to-live values
 * into four separate fields and zeroes them. write emits the record by hand with a root owner name
 * and packs those fields back into the same positions. The DNSSEC OK flag is the top bit of the
 * flags word.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElDNSExtensionsRecord extends TElDNSResourceRecord 
{
	/** 
	 * Flags.
	 */
	protected short/*Word*/ FFlags = 0;
	/** 
	 * Payload size.
	 */
	protected short/*Word*/ FPayloadSize = 0;
	/** 
	 * Response code.
	 */
	protected short/*Word*/ FResponseCode = 0;
	/** 
	 * Version.
	 */
	protected byte FVersion = 0;

	static
	{
		fpc_init_typed_consts_helper();
	}

	public final boolean getDNSSECOK()
	{
		boolean result = false;
		// DNSSEC OK is bit 15 of the flags: flags 0x8000 give true and 0x7fff give false.
		result =  ( (FFlags & 0x8000) != 0);
		return result;
	} 
	public final void setDNSSECOK(boolean Value)
	{  
		if (!Value)
		{
			// Clearing keeps the lower 15 bits, so 0x8001 becomes 0x0001; setting ORs in 0x8000
			// and leaves the other bits alone.
			FFlags = (short) (FFlags & 0x7fff);
		}
		else
		{
			FFlags = (short) ((FFlags & 0xffff) | 0x8000);
		}
	} 
	
	public TElDNSExtensionsRecord()
	{
		super();
		this.setResourceType(TSBDNSResourceType.dnsExtensions);
	}
	
	@Override
	public void assign(TElDNSResourceRecord Source)
	{
		super.assign(Source);
		if (Source instanceof TElDNSExtensionsRecord)
		{
			FFlags = ((TElDNSExtensionsRecord)Source).FFlags;
			FPayloadSize = ((TElDNSExtensionsRecord)Source).FPayloadSize;
			FResponseCode = ((TElDNSExtensionsRecord)Source).FResponseCode;
			FVersion = ((TElDNSExtensionsRecord)Source).FVersion;
		}
	}
	
	@Override
	public void read(byte /*'[0..2147483647]'*/ []Buffer, short[] offset)
	{
		// class carries the payload size, TTL carries extended response code, version and flags
		FName = "";
		FPayloadSize = (short) (FClass & 0xffff);
		FClass = 0;
		// The top time-to-live byte lands in bits 4 to 11 of FResponseCode. A TTL of 0x01008000
		// gives response code 16, version 0 and flags 0x8000, and write reverses this by shifting
		// right by 4.
		FResponseCode = (short) (FTimeToLive >>> 20 & 0xff0);
		FVersion = (byte) (FTimeToLive >>> 16 & 0xff);
		FFlags = (short) (FTimeToLive & 0xffff);
		FTimeToLive = 0;
		super.read(Buffer, offset);
	}
	
	@Override
	public void write(TElStream Stream)
	{
		// write skips the base layout and emits 11 header bytes: one zero byte for the root name,
		// then the type, the payload size, one extended response code byte, one version byte, the
		// flags and the data length, followed by FData. One 2-byte scratch buffer is reused for
		// every field.
		byte[] Buffer = new byte[0];
		Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[2], false, true);
		Buffer[0] = 0; // root domain
		Stream.write(Buffer, 0, 1);
		byte[][] BufferRef = new byte[][] { Buffer };
		SBUtils.swapUInt16((short) (FTypeCode & 0xffff), BufferRef);
		Buffer = BufferRef[0];
		Stream.write(Buffer, 0, 2);
		BufferRef = new byte[][] { Buffer };
		SBUtils.swapUInt16(FPayloadSize, BufferRef);
		Buffer = BufferRef[0];
		Stream.write(Buffer, 0, 2);
		// Only bits 4 to 11 survive here, so response code 16 is written as byte 1 and the low
		// four bits are dropped.
		Buffer[0] = (byte) ((FResponseCode & 0xffff) >>> 4 & 0xff);
		Buffer[1] = FVersion;
		Stream.write(Buffer, 0, 2);
		BufferRef = new byte[][] { Buffer };
		SBUtils.swapUInt16(FFlags, BufferRef);
		Buffer = BufferRef[0];
		Stream.write(Buffer, 0, 2);
		BufferRef = new byte[][] { Buffer };
		// The length field holds only the low 16 bits of FData's length.
		SBUtils.swapUInt16((short) (((FData != null) ? FData.length : 0) & 0xFFFF), BufferRef);
		Buffer = BufferRef[0];
		Stream.write(Buffer, 0, 2);
		if ((((FData != null) ? FData.length : 0) > 0))
		{
			Stream.write(FData, 0, ((FData != null) ? FData.length : 0));
		}
		BufferRef = new byte[][] { Buffer };
		SBUtils.releaseArray(BufferRef);
		Buffer = BufferRef[0];
	}
	
	public short getFlags()
	{
		short result = 0;
		result = FFlags;
		return result;
	} 
	public void setFlags(short Value)
	{  
		FFlags = Value;
	} 
	public short getPayloadSize()
	{
		short result = 0;
		result = FPayloadSize;
		return result;
	} 
	public void setPayloadSize(short Value)
	{  
		FPayloadSize = Value;
	} 
	public short getResponseCode()
	{
		short result = 0;
		result = FResponseCode;
		return result;
	} 
	public void setResponseCode(short Value)
	{  
		FResponseCode = Value;
	} 
	public byte getVersion()
	{
		byte result = 0;
		result = FVersion;
		return result;
	} 
	public void setVersion(byte Value)
	{  
		FVersion = Value;
	} 
	
	public static TElDNSExtensionsRecord create__fpcvirtualclassmethod__(Class<? extends TElDNSResourceRecord> cls)
	{
		TElDNSExtensionsRecord result = new TElDNSExtensionsRecord();
		return result;
	}
	
	/**
	 * Binds a Create callable to create__fpcvirtualclassmethod__ on cls, copies it into pv and
	 * invokes it, returning the cast result.
	 */
	public static TElDNSExtensionsRecord create(Class<? extends TElDNSResourceRecord> cls)
	{
		Create pv = new Create();
		new Create(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class }).fpcDeepCopy(pv);
		TElDNSExtensionsRecord result = pv.invoke();
		return result;
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	private static final class Create extends FpcBaseProcVarType
	{
		public Create(Object instance, String methodName, Class[] argumentTypes)
		{
			super(instance, methodName, argumentTypes);
		}
		
		public Create(TMethod method)
		{
			super(method);
		}
		
		public Create()
		{
		}
		
		public final TElDNSExtensionsRecord invoke()
		{
			Object result = null;
			result = this.invokeObjectFunc(new Object[0]);
			return (TElDNSExtensionsRecord)result;
		}
	}
}
