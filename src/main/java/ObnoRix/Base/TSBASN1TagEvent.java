/*
 * Procedural type for tag callbacks carrying the tag type, a constructed flag, tag bytes and
 * length, the data size, data bytes, a bit remainder and a validity holder. It can be built from
 * an object and method name, a method pointer, or a Callback implementation.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBASN1TagEvent extends FpcBaseProcVarType
{
	public interface Callback
	{
		public void tsbasn1TagEventCallback(TObject sender, short tagType, boolean tagConstrained, byte[] tag, int tagSize, long size, byte[] data, int bitRest, TSBBoolean valid);
	}


	public TSBASN1TagEvent(Object inst, String methodName, Class[] argTypes) {
		super(inst, methodName, argTypes);
	}
	  
	/**
   	* Creates the routine from an existing method pointer.
   	* @param meth TMethod
   	*/
	public TSBASN1TagEvent(TMethod meth) {
		super(meth);
	}

  // Default constructor
	public TSBASN1TagEvent() {
		super();
	}
  
	@SuppressWarnings("unchecked") 
	public final void invoke(TObject Sender, short TagType, boolean TagConstrained, byte[] Tag, int TagSize, long Size, byte[] Data, int BitRest,
			TSBBoolean Valid) {
		// Primitive arguments are boxed into the array; Valid is passed as an object, so the
		// callee can change it.
		this.invokeObjectFunc(new Object[] {Sender, TagType, TagConstrained, Tag, TagSize, Size, Data, BitRest, Valid});
	}

	public TSBASN1TagEvent(Callback intf) throws ClassNotFoundException
	{
		// Parameter types must match the interface method exactly, in order; "[B" is the JVM class
		// name of byte[], used for both Tag and Data.
		super(intf, "tsbasn1TagEventCallback", new Class[]{TObject.class, short.class, boolean.class, Class.forName("[B"), int.class, long.class, Class.forName("[B"), int.class, TSBBoolean.class});
	}

}
