/*
 * Lets a listener receive a DNS request message. invoke forwards the sender and the TElDNSMessage,
 * in that order, to the method or Callback bound at construction, and the Callback constructor
 * supplies the method name and the two parameter classes for that binding.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final  class TSBDNSResolverRequestEvent extends FpcBaseProcVarType
{

  public interface Callback {
    void tsbdnsResolverRequestEventCallback (
              TObject Sender,
          TElDNSMessage Request); 
  }

  public TSBDNSResolverRequestEvent(java.lang.Object inst, String methName, Class[] argTypes) {
    super (inst, methName, argTypes); 
  }

  public TSBDNSResolverRequestEvent(TMethod meth) {
    super (meth); 
  }

  public TSBDNSResolverRequestEvent() {
    super ();
  }

  public final void invoke(
              TObject Sender,
          TElDNSMessage Request)
  {
    invokeObjectFunc (new Object[] {
              Sender,
          Request}); 

  }

  public TSBDNSResolverRequestEvent(Callback intf) {
    super (intf, "tsbdnsResolverRequestEventCallback", new Class[] {
      TObject.class,
      TElDNSMessage.class}); 
  }
}
