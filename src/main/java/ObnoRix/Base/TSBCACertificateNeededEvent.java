/*
 * Wraps a callable target that takes a sender and a certificate and returns a TElX509Certificate.
 * invoke puts both arguments into an Object array, passes it to the inherited invokeObjectFunc and
 * casts the result. The Callback constructor binds an interface implementation by method name and
 * parameter types.
 */
package ObnoRix.Base;

public final class TSBCACertificateNeededEvent extends org.freepascal.rtl.FpcBaseProcVarType
{
   static public interface Callback
   {
      public TElX509Certificate tsbcaCertificateNeededEventCallback(org.freepascal.rtl.TObject Sender, TElX509Certificate Certificate);
   }
   public TSBCACertificateNeededEvent(Object inst, String methodName, Class[] argTypes)
   {
      super(inst, methodName, argTypes);
   }
   public TSBCACertificateNeededEvent(org.freepascal.rtl.TMethod meth)
   {
      super(meth);
   }
   public TSBCACertificateNeededEvent()
   {
      super();
   }
   public TElX509Certificate invoke(org.freepascal.rtl.TObject Sender, TElX509Certificate Certificate)
   {
      TElX509Certificate func_result = null;
      Object[] args = new Object [2];
      args[0] = Sender;
      args[1] = Certificate;
      // The target must return a TElX509Certificate or null, or the cast fails.
      func_result = (TElX509Certificate)(invokeObjectFunc(args));
      return func_result;
   }
   public TSBCACertificateNeededEvent(Callback intf) 
   {
      // The name and class list must match the Callback method so that binding finds it.
      super(intf, "tsbcaCertificateNeededEventCallback", new Class[] {org.freepascal.rtl.TObject.class, TElX509Certificate.class});
   }
}
