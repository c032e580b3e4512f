/*
 * Passes the details of a DNS query to a listener. invoke hands over the sender, server name and
 * address, port, query criteria and record type, in that order, to the method or Callback this
 * object was bound to.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final  class TSBDNSResolverPrepareEvent extends FpcBaseProcVarType
{

  public interface Callback {
    void tsbdnsResolverPrepareEventCallback (
              TObject Sender,
              String ServerName,
              String ServerAddress,
              short Port,
              String Criteria,
              TSBDNSResourceType InfoType); 
  }

  public TSBDNSResolverPrepareEvent(java.lang.Object inst, String methName, Class[] argTypes) {
    super (inst, methName, argTypes); 
  }

  public TSBDNSResolverPrepareEvent(TMethod meth) {
    super (meth); 
  }

  public TSBDNSResolverPrepareEvent() {
    super ();
  }

  public final void invoke(
              TObject Sender,
              String ServerName,
              String ServerAddress,
          short Port, 
              String Criteria,
              TSBDNSResourceType InfoType)
  {
    // Port is a signed short, so it is boxed to Short and any port above 32767 arrives negative,
    // for example 50000 as -15536.
    invokeObjectFunc (new Object[] {
              Sender,
              ServerName,
              ServerAddress,
          Port, 
              Criteria,
              InfoType}); 

  }

  public TSBDNSResolverPrepareEvent(Callback intf) {
    super (intf, "tsbdnsResolverPrepareEventCallback", new Class[] {
      TObject.class,
      java.lang.String.class,
      java.lang.String.class,
      short.class,
      java.lang.String.class,
      TSBDNSResourceType.class}); 
  }
}
