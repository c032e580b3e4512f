/*
 * Wraps a callable target as an event that takes a sender, a certificate, its CA certificate and
 * an OCSP location string, and returns a TElOCSPClient. invoke puts the four arguments into an
 * Object array in declared order, hands the array to the inherited invokeObjectFunc and casts the
 * result. The Callback constructor binds an interface implementation by method name and parameter
 * types.
 */
package ObnoRix.Base;

public final class TSBBeforeOCSPClientUseEvent extends org.freepascal.rtl.FpcBaseProcVarType
{
   static public interface Callback
   {
      public TElOCSPClient tsbBeforeOCSPClientUseEventCallback(org.freepascal.rtl.TObject Sender, TElX509Certificate Certificate, TElX509Certificate CACertificate, String OCSPLocation);
   }
   public TSBBeforeOCSPClientUseEvent(Object inst, String methodName, Class[] argTypes)
   {
      super(inst, methodName, argTypes);
   }
   public TSBBeforeOCSPClientUseEvent(org.freepascal.rtl.TMethod meth)
   {
      super(meth);
   }
   public TSBBeforeOCSPClientUseEvent()
   {
      super();
   }
   public TElOCSPClient invoke(org.freepascal.rtl.TObject Sender, TElX509Certificate Certificate, TElX509Certificate CACertificate, String OCSPLocation)
   {
      TElOCSPClient func_result = null;
      Object[] args = new Object [4];
      args[0] = Sender;
      args[1] = Certificate;
      args[2] = CACertificate;
      args[3] = OCSPLocation;
      // The cast needs the target to return a TElOCSPClient or null. Any other type raises
      // ClassCastException.
      func_result = (TElOCSPClient)(invokeObjectFunc(args));
      return func_result;
   }
   public TSBBeforeOCSPClientUseEvent(Callback intf) 
   {
      // The name and class list must match the Callback method exactly, because together they pick
      // the method to bind.
      super(intf, "tsbBeforeOCSPClientUseEventCallback", new Class[] {org.freepascal.rtl.TObject.class, TElX509Certificate.class, TElX509Certificate.class, String.class});
   }
}
