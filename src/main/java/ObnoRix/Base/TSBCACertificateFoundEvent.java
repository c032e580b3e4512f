/*
 * Wraps a callable target that takes a sender, a certificate, its CA certificate, a trust flag and
 * a TSBBoolean, and returns nothing. invoke puts the five arguments into an Object array in
 * declared order and hands it to the inherited invokeObjectFunc, ignoring any result. The Callback
 * constructor binds an interface implementation by method name and parameter types.
 */
package ObnoRix.Base;

public final class TSBCACertificateFoundEvent extends org.freepascal.rtl.FpcBaseProcVarType
{
   static public interface Callback
   {
      public void tsbcaCertificateFoundEventCallback(org.freepascal.rtl.TObject Sender, TElX509Certificate Certificate, TElX509Certificate CACertificate, boolean Trusted, TSBBoolean Proceed);
   }
   public TSBCACertificateFoundEvent(Object inst, String methodName, Class[] argTypes)
   {
      super(inst, methodName, argTypes);
   }
   public TSBCACertificateFoundEvent(org.freepascal.rtl.TMethod meth)
   {
      super(meth);
   }
   public TSBCACertificateFoundEvent()
   {
      super();
   }
   public void invoke(org.freepascal.rtl.TObject Sender, TElX509Certificate Certificate, TElX509Certificate CACertificate, boolean Trusted, TSBBoolean Proceed)
   {
      Object[] args = new Object [5];
      args[0] = Sender;
      args[1] = Certificate;
      args[2] = CACertificate;
      args[3] = Trusted;
      // Proceed is passed as a TSBBoolean record, not a plain boolean, so the handler gets an
      // object whose value field it can set.
      args[4] = Proceed;
      invokeObjectFunc(args);
   }
   public TSBCACertificateFoundEvent(Callback intf) 
   {
      // The order of the class list must match the order in which invoke fills the argument array.
      super(intf, "tsbcaCertificateFoundEventCallback", new Class[] {org.freepascal.rtl.TObject.class, TElX509Certificate.class, TElX509Certificate.class, boolean.class, TSBBoolean.class});
   }
}
