/*
 * Wraps a callable target that takes a sender and a TElCertificateLookup and returns a
 * TElX509Certificate. invoke puts both arguments into an Object array, passes it to the inherited
 * invokeObjectFunc and casts the result. The Callback constructor binds an interface
 * implementation by method name and parameter types.
 */
package ObnoRix.Base;

public final class TSBCMSCertificateNeededEvent extends org.freepascal.rtl.FpcBaseProcVarType
{
   static public interface Callback
   {
      public TElX509Certificate tsbcmsCertificateNeededEventCallback(org.freepascal.rtl.TObject Sender, TElCertificateLookup Lookup);
   }
   public TSBCMSCertificateNeededEvent(Object inst, String methodName, Class[] argTypes)
   {
      super(inst, methodName, argTypes);
   }
   public TSBCMSCertificateNeededEvent(org.freepascal.rtl.TMethod meth)
   {
      super(meth);
   }
   public TSBCMSCertificateNeededEvent()
   {
      super();
   }
   public TElX509Certificate invoke(org.freepascal.rtl.TObject Sender, TElCertificateLookup Lookup)
   {
      TElX509Certificate func_result = null;
      Object[] args = new Object [2];
      args[0] = Sender;
      args[1] = Lookup;
      // The target must return a TElX509Certificate or null, or the cast fails.
      func_result = (TElX509Certificate)(invokeObjectFunc(args));
      return func_result;
   }
   public TSBCMSCertificateNeededEvent(Callback intf) 
   {
      // The name and class list must match the Callback method so that binding finds it.
      super(intf, "tsbcmsCertificateNeededEventCallback", new Class[] {org.freepascal.rtl.TObject.class, TElCertificateLookup.class});
   }
}
