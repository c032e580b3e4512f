/*
 * Represents a DNS canonical-name record whose data is one domain name. `read` lets the base class
 * parse the shared record fields, then decodes the name from 2 bytes past the record's starting
 * offset. `saveRData` encodes the name at the caller's buffer position and advances it, and
 * `calcRData` gives the data size beforehand. The constructor fixes the resource type, and
 * `assign` carries the domain along with the base fields.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElDNSCanonicalNameRecord extends TElDNSResourceRecord
{
	
	static 
	{
		{
			
			fpc_init_typed_consts_helper();
		}
	}
	
	
	protected String FDomain = SBStrUtils.EmptyString;
	
	@Override
	protected int calcRData()
	{
	  int result = 0;
		// The size is the name's character count plus 2. For example, a 9-character name gives 11,
		// and a null or empty domain gives 2.
		result = (FDomain == null? 0 : FDomain.length()) + 2;
		return result;
	}
	
	@Override
	protected void saveRData(byte[][] Buffer, int[] Index)
	{
		String domain = FDomain;
		// The single-element arrays pass the buffer and index by reference. Whatever
		// `writeDomainName` leaves in them, a possibly replaced buffer and a moved index, is
		// copied back so the caller's next write continues after the name.
		byte[][] tmpbuffer = new byte[1][];
	  int[] tmpindex = new int[1];
		system.fpc_initialize_array_dynarr(tmpbuffer, 0);
		tmpbuffer[0] = Buffer[0];
		tmpindex[0] = Index[0];
		SBDNSSECUtils.writeDomainName(domain, tmpbuffer, tmpindex);
		Buffer[0] = tmpbuffer[0];
		Index[0] = tmpindex[0];
	}
	
	public TElDNSCanonicalNameRecord()
	{
		super();
		setResourceType(TSBDNSResourceType.dnsCanonicalName);
	}
	
	@Override
	public void assign(TElDNSResourceRecord Source)
	{
		super.assign(Source);
		// The domain is copied only when `Source` is also a canonical-name record. For any other
		// record type only the base fields change, and this record keeps its old domain.
		if (Source instanceof TElDNSCanonicalNameRecord)
		{
			FDomain = ((TElDNSCanonicalNameRecord) Source).FDomain;
		}
	}
	
	@Override
	public void read(byte[] Buffer, short[] offsetRef)
	{
	  int SaveOffset = 0;
		// The starting offset is saved before the base `read` moves `offsetRef`, because the name
		// is decoded relative to the start and not from where the base read stopped.
		SaveOffset = (offsetRef[0]) & 0xffff;
		super.read(Buffer, offsetRef);
		// The `& 0xffff` keeps the offset in unsigned 16-bit range, so a start of 65535 wraps to
		// 1.
		SaveOffset = (SaveOffset + 2) & 0xffff;
		SBDNSSECUtils.checkBufferBounds(Buffer, (short)(SaveOffset & 0xffff));
		// The name is decoded on a separate offset copy, so `offsetRef` keeps the position the
		// base `read` left it at.
		final short[] offsetRef2 = new short[1];
		offsetRef2[0] = (short)(SaveOffset & 0xffff);
		final String tmpFDomain = SBDNSSECUtils.readDomainName(Buffer, offsetRef2);
		SaveOffset = (offsetRef2[0]) & 0xffff;
		FDomain = tmpFDomain;
	}
	
	public String getDomain()
	{
		String result = "";
		result = FDomain;
		return result;
	}
	
	public void setDomain(String value)
	{
		FDomain = value;
	}
	
	
	public static TElDNSCanonicalNameRecord create__fpcvirtualclassmethod__(Class<? extends TElDNSResourceRecord> Self)
	{
		return new TElDNSCanonicalNameRecord();
	}
	
	/** Creates an instance through the virtual class constructor. */
	public static TElDNSCanonicalNameRecord create(Class<? extends TElDNSResourceRecord> Self)
	{
		TElDNSCanonicalNameRecord result = null;
		ClassCreateProcVar tmpv = null;
		tmpv = new ClassCreateProcVar(Self, "create__fpcvirtualclassmethod__", new Class<?>[]{Class.class});
		result = tmpv.invoke();
		return result;
	}
	
	
	public static void fpc_init_typed_consts_helper()
	{
		{
			
		}
	}
	
	  private final static class ClassCreateProcVar extends FpcBaseProcVarType
	  {
	
	    ClassCreateProcVar(Object Self, String MethodName, Class<?>[] MethodParams)
	    {
	      super(Self, MethodName, MethodParams);
	    }
	  
	    ClassCreateProcVar(TMethod m)
	    {
	      super(m);
	    }
	  
	    public ClassCreateProcVar()
	    {
	    }
	  
	    public final TElDNSCanonicalNameRecord invoke()
	    {
	      TElDNSCanonicalNameRecord result = null;
	      Object[] args = new Object[0];
	      result = (TElDNSCanonicalNameRecord) this.invokeObjectFunc(args);
	      return result;
	    }
	  
	  }
	
}


/* End of class TElDNSCanonicalNameRecord */
