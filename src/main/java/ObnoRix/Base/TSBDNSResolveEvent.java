/*
 * Wraps a bound method or a Callback object so that DNS resolve results can be delivered through a
 * single invoke call. invoke packs the sender, host name, record set, integer result and status
 * byte into an Object array for the base class to dispatch.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBDNSResolveEvent extends FpcBaseProcVarType
{

  public interface Callback {
    void tsbdnsResolveEventCallback (
              TObject Sender,
              String HostName,
          TElDNSResourceRecordSet Response, 
          int ResolveResult, 
          byte SecurityStatus); 
  }

  public TSBDNSResolveEvent(java.lang.Object inst, String methName, Class[] argTypes) {
    super (inst, methName, argTypes); 
  }

  public TSBDNSResolveEvent(TMethod meth) {
    super (meth); 
  }

  public TSBDNSResolveEvent() {
    super ();
  }

  public final void invoke(
              TObject Sender,
              String HostName,
          TElDNSResourceRecordSet Response, 
          int ResolveResult, 
          byte Status)
  {
    short SecurityStatus;
    // Masking to 0..255 and then casting back to byte leaves the bits unchanged. A Status of -1
    // becomes 255 here and is -1 again in the argument array.
    SecurityStatus = (short) (Status & 0xFF);
    invokeObjectFunc (new Object[] {
              Sender,
              HostName,
          Response, 
          ResolveResult, 
          (byte) SecurityStatus}); 

  }

  public TSBDNSResolveEvent(Callback intf) {
    super (intf, "tsbdnsResolveEventCallback", new Class[] {
      TObject.class,
      java.lang.String.class,
      TElDNSResourceRecordSet.class,
      int.class,
      byte.class}); 
  }
}
