/*
 * Collects copies of DNS resource records from other record sets into one growing set. `add` walks
 * the source set in index order and creates a new record of each source record's resource type
 * through `createResourceByType`. It fills that record from the source record with `assign` and
 * appends it to the inherited list. `create` builds an instance by calling
 * `create__fpcvirtualclassmethod__` by name on the given class.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElDNSCache extends TElDNSResourceRecordSet
{
	
	static 
	{
		{
			
			fpc_init_typed_consts_helper();
		}
	}
	
	
	public final void add(TElDNSResourceRecordSet Records)
	{
	  int I = 0;
		TElDNSResourceRecord RR = null;
		// A source set with `getCount()` of 0 gives an upper bound of -1, so nothing is added.
		for (I = 0; I <= (Records.getCount() - 1); I++)
		{
			// Each cached entry is a separate object made here, so the cache never holds the
			// source set's own record objects.
			RR = createResourceByType(Records.getItem(I).getResourceType());
			RR.assign(Records.getItem(I));
			FList.add_2(RR);
			RR = null;
		}
	}

	
	public static TElDNSCache create__fpcvirtualclassmethod__(Class<? extends TElDNSResourceRecordSet> Self)
	{
		return new TElDNSCache();
	}
	
	/** Creates an instance through the virtual class constructor. */
	public static TElDNSCache create(Class<? extends TElDNSResourceRecordSet> Self)
	{
		TElDNSCache result = null;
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
	  
	    public final TElDNSCache invoke()
	    {
	      TElDNSCache result = null;
	      Object[] args = new Object[0];
	      result = (TElDNSCache) this.invokeObjectFunc(args);
	      return result;
	    }
	  
	  }
	
}


/* End of class TElDNSCache */
