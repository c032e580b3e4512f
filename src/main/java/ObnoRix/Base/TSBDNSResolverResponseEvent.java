/*
 * Lets a listener receive a DNS response message. invoke forwards the sender and the
 * TElDNSMessage, in that order, to the method or Callback bound at construction, and the Callback
 * constructor supplies the method name and the two parameter classes for that binding.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final  class TSBDNSResolverResponseEvent extends FpcBaseProcVarType
{

  public interface Callback {
    void tsbdnsResolverResponseEventCallback (
              TObject Sender,
          TElDNSMessage Response); 
  }

  public TSBDNSResolverResponseEvent(java.lang.Object inst, String methName, Class[] argTypes) {
    super (inst, methName, argTypes); 
  }

  public TSBDNSResolverResponseEvent(TMethod meth) {
    super (meth); 
  }

  public TSBDNSResolverResponseEvent() {
    super ();
  }

  public final void invoke(
              TObject Sender,
          TElDNSMessage Response)
  {
    invokeObjectFunc (new Object[] {
              Sender,
          Response}); 

  }

  public TSBDNSResolverResponseEvent(Callback intf) {
    super (intf, "tsbdnsResolverResponseEventCallback", new Class[] {
      TObject.class,
      TElDNSMessage.class}); 
  }
}
