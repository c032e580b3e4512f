/*
 * Procedural type for read callbacks of the form (sender, buffer, size). A callback can be given
 * as an object and method name, a method pointer, or a Callback implementation bound by name.
 * invoke forwards all three arguments as they are.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBASN1ReadEvent extends FpcBaseProcVarType
{
	/**
	 * Implement this to be bound through the constructor taking a Callback.
	 */
	public interface Callback
	{
		public void tsbasn1ReadEventCallback(TObject sender, byte[][] buffer, int[] size);
	}

	public TSBASN1ReadEvent(Object inst, String methodName, Class[] argTypes) {
		super(inst, methodName, argTypes);
	}
	  
	/**
   	* Creates the routine from an existing method pointer.
   	* @param meth TMethod
   	*/
	public TSBASN1ReadEvent(TMethod meth) {
		super(meth);
	}

  // Default constructor
	public TSBASN1ReadEvent() {
		super();
	}
  
	@SuppressWarnings("unchecked") 
	public final void  invoke(TObject Sender, byte[][] Buffer, int[] Size) {
		this.invokeObjectFunc(new Object[] {Sender, Buffer, Size});
	}

	public TSBASN1ReadEvent(Callback intf) throws ClassNotFoundException
	{
		// Binds the Callback method by name; "[[B" and "[I" are the JVM class names of byte[][]
		// and int[].
		super(intf, "tsbasn1ReadEventCallback", new Class[]{TObject.class, Class.forName("[[B"), Class.forName("[I")});
	}

}
