/*
 * Procedural type for skip callbacks taking a sender and a count. It can be built from an object
 * and method name, a method pointer, or a Callback implementation bound by name. invoke forwards
 * both arguments as they are.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBASN1SkipEvent extends FpcBaseProcVarType
{

	public interface Callback
	{
		public void tsbasn1SkipEventCallback(TObject sender, long[] count);
	}
	

	public TSBASN1SkipEvent(Object inst, String methodName, Class[] argTypes) {
		super(inst, methodName, argTypes);
	}
	  
	/**
   	* Creates the routine from an existing method pointer.
   	* @param meth TMethod
   	*/
	public TSBASN1SkipEvent(TMethod meth) {
		super(meth);
	}

  // Default constructor
	public TSBASN1SkipEvent() {
		super();
	}
  
	@SuppressWarnings("unchecked") 
	public final void invoke(TObject Sender, long[] Count) {
		this.invokeObjectFunc(new Object[] {Sender, Count});
	}

	
	public TSBASN1SkipEvent(Callback intf) throws ClassNotFoundException
    {
		// Binds the Callback method by name; "[J" is the JVM class name of long[], and a lookup
		// failure surfaces as ClassNotFoundException.
		super(intf, "tsbasn1SkipEventCallback", new Class[]{TObject.class, Class.forName("[J")});
    }

}
