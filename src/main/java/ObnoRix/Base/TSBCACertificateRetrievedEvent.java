/*
 * Wraps a callable target that takes a sender, a certificate, a TSBGeneralName, a location string
 * and a CA certificate, and returns nothing. invoke puts the five arguments into an Object array
 * in declared order and hands it to the inherited invokeObjectFunc, ignoring any result. The
 * Callback constructor binds an interface implementation by method name and parameter types.
 */
package ObnoRix.Base;

public final class TSBCACertificateRetrievedEvent extends org.freepascal.rtl.FpcBaseProcVarType
{
   static public interface Callback
   {
      public void tsbcaCertificateRetrievedEventCallback(org.freepascal.rtl.TObject Sender, TElX509Certificate Certificate, TSBGeneralName NameType, String Location, TElX509Certificate CACertificate);
   }
   public TSBCACertificateRetrievedEvent(Object inst, String methodName, Class[] argTypes)
   {
      super(inst, methodName, argTypes);
   }
   public TSBCACertificateRetrievedEvent(org.freepascal.rtl.TMethod meth)
   {
      super(meth);
   }
   public TSBCACertificateRetrievedEvent()
   {
      super();
   }
   public void invoke(org.freepascal.rtl.TObject Sender, TElX509Certificate Certificate, TSBGeneralName NameType, String Location, TElX509Certificate CACertificate)
   {
      Object[] args = new Object [5];
      args[0] = Sender;
      args[1] = Certificate;
      args[2] = NameType;
      args[3] = Location;
      // The CA certificate goes last, after Location, in line with the Callback signature.
      args[4] = CACertificate;
      invokeObjectFunc(args);
   }
   public TSBCACertificateRetrievedEvent(Callback intf) 
   {
      // The class list must follow the same order as the arguments in invoke.
      super(intf, "tsbcaCertificateRetrievedEventCallback", new Class[] {org.freepascal.rtl.TObject.class, TElX509Certificate.class, TSBGeneralName.class, String.class, TElX509Certificate.class});
   }
}
