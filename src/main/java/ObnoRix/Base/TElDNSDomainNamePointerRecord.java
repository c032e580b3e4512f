/*
 * Represents a DNS domain name pointer record, whose only data is one domain name; the constructor
 * sets its resource type. read takes the name from the buffer, and calcRData and saveRData size
 * and emit it as a wire-format domain name.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElDNSDomainNamePointerRecord extends TElDNSResourceRecord 
{
	/** 
	 * Domain name.
	 */
	protected String FDomain = SBStrUtils.EmptyString;

	static
	{
		fpc_init_typed_consts_helper();
	}

	@Override
	protected int calcRData()
	{
		int result = 0;
		// Wire size of a dotted name: each dot becomes a length byte, plus a leading length byte
		// and the closing zero, so "example.com" gives 13 and an empty name gives 2.
		result = 2 + ((FDomain == null) ? 0 : FDomain.length());
		return result;
	}
	
	@Override
	protected void saveRData(byte[][] Buffer, int[] Index)
	{
		SBDNSSECUtils.writeDomainName(FDomain, Buffer, Index);
	}
	
	public TElDNSDomainNamePointerRecord()
	{
		super();
		this.setResourceType(TSBDNSResourceType.dnsDomainNamePointer);
	}
	
	@Override
	public void assign(TElDNSResourceRecord Source)
	{
		super.assign(Source);
		if (Source instanceof TElDNSDomainNamePointerRecord)
		{
			// Strings are immutable, so sharing the reference is enough for a copy.
			this.FDomain = ((TElDNSDomainNamePointerRecord)Source).FDomain;
		}
	}
	
	@Override
	public void read(byte /*'[0..2147483647]'*/ []Buffer, short[] offset)
	{
		int Pos = 0;
		// Pos keeps the offset held before super.read as an unsigned 16-bit value, for example -1
		// as 65535. The name is read two bytes past that starting offset rather than from where
		// super.read leaves offset. The final Pos is never copied back into offset.
		Pos = offset[0] & 0xffff;
		super.read(Buffer, offset);
		Pos = (Pos + 2) & 0xffff;
		SBDNSSECUtils.checkBufferBounds(Buffer, (short) Pos);
		short[] PosRef = new short[] { (short) Pos };
		this.FDomain = SBDNSSECUtils.readDomainName(Buffer, PosRef);
		Pos = PosRef[0] & 0xffff;
	}
	
	public String getDomain()
	{
		String result = "";
		result = this.FDomain;
		return result;
	} 
	public void setDomain(String Value)
	{  
		this.FDomain = Value;
	} 
	
	public static TElDNSDomainNamePointerRecord create__fpcvirtualclassmethod__(Class<? extends TElDNSResourceRecord> cls)
	{
		TElDNSDomainNamePointerRecord result = new TElDNSDomainNamePointerRecord();
		return result;
	}
	
	public static TElDNSDomainNamePointerRecord create(Class<? extends TElDNSResourceRecord> cls)
	{
		Create pv = new Create();
		new Create(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class }).fpcDeepCopy(pv);
		TElDNSDomainNamePointerRecord result = pv.invoke();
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
		
		public final TElDNSDomainNamePointerRecord invoke()
		{
			Object result = null;
			result = this.invokeObjectFunc(new Object[0]);
			return (TElDNSDomainNamePointerRecord)result;
		}
	}
}
