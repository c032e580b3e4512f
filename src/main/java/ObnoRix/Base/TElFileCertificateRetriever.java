/*
 * Retrieves certificates by handing each request to a user-assigned event. With no handler
 * assigned, retrieveCertificate returns null. supportsLocation accepts every name type and URI, so
 * the handler alone decides what can be fetched. create binds CreateVirtualPv to the given class
 * and the name create__fpcvirtualclassmethod__ and invokes it, so the factory method called is
 * resolved from c at run time.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TElFileCertificateRetriever extends TElCustomCertificateRetriever
{
   protected TSBCertificateRetrievalEvent FOnCertificateNeeded = new TSBCertificateRetrievalEvent();

   public TElX509Certificate retrieveCertificate(
      TElX509Certificate Certificate, TSBGeneralName NameType, String URL)
   {
      TElX509Certificate result = null;
      // A null code pointer marks an unassigned event, and the result is then null.
      if (FOnCertificateNeeded.method.code != null)
         result = FOnCertificateNeeded.invoke(this, Certificate, NameType, URL
            );
      else result = (TElX509Certificate) null;
      return result;
   }

   public boolean supportsLocation(TSBGeneralName NameType, String URI)
   {
      boolean result;
      result = false;
      result = true;
      return result;
   }

   public TSBCertificateRetrievalEvent getOnCertificateNeeded()
   {
      TSBCertificateRetrievalEvent result = new TSBCertificateRetrievalEvent();
      // The getter returns a copy. The setter copies into the existing field, so the stored event
      // object is kept.
      FOnCertificateNeeded.fpcDeepCopy(result);
      return result;
   }

   public void setOnCertificateNeeded(TSBCertificateRetrievalEvent value)
   {
      value.fpcDeepCopy(FOnCertificateNeeded);
   }

   public TElFileCertificateRetriever(TSBBaseObject Owner)
   {
      super(Owner);
   }

   public TElFileCertificateRetriever()
   {
   }

   public static TElFileCertificateRetriever create__fpcvirtualclassmethod__(
      Class<? extends TElFileCertificateRetriever> c)
   {
      TElFileCertificateRetriever result = null;
      Object obj;
      obj = (TObject) null;
      // The class argument is not consulted here. This version builds a plain
      // TElFileCertificateRetriever with the no-argument constructor.
      result = new TElFileCertificateRetriever();
      return result;
   }

   public static TElFileCertificateRetriever create(
      Class<? extends TElFileCertificateRetriever> c)
   {
      TElFileCertificateRetriever result = null;
      // Dispatching constructor call to VMT
      CreateVirtualPv pv = new CreateVirtualPv();
      Object obj;
      obj = (TObject) null;
      // Binds to class c and the factory method name, then copies that binding into pv before
      // invoking it.
      new CreateVirtualPv(
         c, "create__fpcvirtualclassmethod__", new Class[] { Class.class }
         ).fpcDeepCopy(pv);
      result = (( TElFileCertificateRetriever )  pv.invoke());
      return result;
   }

   public static void fpc_init_typed_consts_helper()
   {
   }

   private static final class CreateVirtualPv extends FpcBaseProcVarType
      /* TMethod */
   {
         public CreateVirtualPv(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
         }

         public CreateVirtualPv(TMethod meth) {
            super(meth);
         }

         public CreateVirtualPv() {
         }

         /**
          * Invokes the bound method with no arguments and casts its result to the retriever type.
          */
         public final TElFileCertificateRetriever invoke()
         {
            TElFileCertificateRetriever result = null;
            result = (TElFileCertificateRetriever)
               super.invokeObjectFunc(new Object[] {});
            return result;
         }
   }
   static
   {
      fpc_init_typed_consts_helper();
   }
}
