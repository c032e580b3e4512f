/*
 * Procedural type for tag-header callbacks carrying the tag type, the tag length, the header
 * length and an undefined-length flag. It can be built from an object and method name, a method
 * pointer, or a Callback implementation.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBASN1TagHeaderEvent extends FpcBaseProcVarType
{
	

	public interface Callback
	{
		public void tsbasn1TagHeaderEventCallback(TObject sender, byte tagType, long tagLen, int headerLen, boolean undefLen);
	}


	public TSBASN1TagHeaderEvent(Object inst, String methodName, Class[] argTypes) {
	super(inst, methodName, argTypes);
	}
  
	/**
   	* Creates the routine from an existing method pointer.
   	* @param meth TMethod
   	*/
	public TSBASN1TagHeaderEvent(TMethod meth) {
		super(meth);
	}

	// Default constructor
	public TSBASN1TagHeaderEvent() {
		super();
	}

	@SuppressWarnings("unchecked") 
	public final void invoke(TObject Sender, byte TagType, long TagLen, int HeaderLen, boolean UndefLen) {
		short TagID = 0;
		// Widening to an unsigned short and casting back gives the same byte; for example, -96
		// becomes 160 and then -96 again.
		TagID = (short) (TagType & 0xFF);
		byte TagID8 = (byte) TagID;
		this.invokeObjectFunc(new Object[] {Sender, TagID8, TagLen, HeaderLen, UndefLen});
	}

	public TSBASN1TagHeaderEvent(Callback intf) 
	{
		// Declares TagType as primitive byte, so the bound method must take byte rather than
		// short.
		super(intf, "tsbasn1TagHeaderEventCallback", new Class[]{TObject.class, byte.class, long.class, int.class, boolean.class});
	}

}
