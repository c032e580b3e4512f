/*
 * Adapts a method reference or a Callback implementation into an error event. Its invoke forwards
 * the sender, an integer error code and a message to the bound target.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final  class TSBDNSResolverErrorEvent extends FpcBaseProcVarType
{

  public interface Callback {
    void tsbdnsResolverErrorEventCallback (
              TObject Sender,
              int ErrorCode,
              String ErrorMessage); 
  }

  public TSBDNSResolverErrorEvent(java.lang.Object inst, String methName, Class[] argTypes) {
    super (inst, methName, argTypes); 
  }

  public TSBDNSResolverErrorEvent(TMethod meth) {
    super (meth); 
  }

  public TSBDNSResolverErrorEvent() {
    super ();
  }

  public final void invoke(
              TObject Sender,
              int ErrorCode,
              String ErrorMessage)
  {
    // ErrorCode is boxed to Integer in the array, and the order must match the int then String
    // classes given when binding.
    invokeObjectFunc (new Object[] {
              Sender,
              ErrorCode,
              ErrorMessage}); 

  }

  public TSBDNSResolverErrorEvent(Callback intf) {
    super (intf, "tsbdnsResolverErrorEventCallback", new Class[] {
      TObject.class,
      int.class,
      java.lang.String.class}); 
  }
}
